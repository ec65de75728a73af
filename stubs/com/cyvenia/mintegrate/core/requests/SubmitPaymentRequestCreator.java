/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SubmitPaymentRequest (not served by a registry).
 */
class SubmitPaymentRequestCreator implements Parcelable.Creator<SubmitPaymentRequest> {

    @Override
    public SubmitPaymentRequest createFromParcel(Parcel source) {
        return new SubmitPaymentRequest(source);
    }

    @Override
    public SubmitPaymentRequest[] newArray(int size) {
        return new SubmitPaymentRequest[size];
    }
}
