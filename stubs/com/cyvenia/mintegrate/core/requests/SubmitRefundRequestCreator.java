/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SubmitRefundRequest (not served by a registry).
 */
class SubmitRefundRequestCreator implements Parcelable.Creator<SubmitRefundRequest> {

    @Override
    public SubmitRefundRequest createFromParcel(Parcel source) {
        return new SubmitRefundRequest(source);
    }

    @Override
    public SubmitRefundRequest[] newArray(int size) {
        return new SubmitRefundRequest[size];
    }
}
