/*
 * Rebuilds through the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SubmitPaymentResponse (not served by a registry).
 */
class SubmitPaymentResponseCreator implements Parcelable.Creator<SubmitPaymentResponse> {

    @Override
    public SubmitPaymentResponse createFromParcel(Parcel source) {
        return new SubmitPaymentResponse(source);
    }

    @Override
    public SubmitPaymentResponse[] newArray(int size) {
        return new SubmitPaymentResponse[size];
    }
}
