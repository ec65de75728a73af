/*
 * Rebuilds through the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SubmitVTPaymentRequest (not served by a registry).
 */
class SubmitVTPaymentRequestCreator implements Parcelable.Creator<SubmitVTPaymentRequest> {

    @Override
    public SubmitVTPaymentRequest createFromParcel(Parcel source) {
        return new SubmitVTPaymentRequest(source);
    }

    @Override
    public SubmitVTPaymentRequest[] newArray(int size) {
        return new SubmitVTPaymentRequest[size];
    }
}
