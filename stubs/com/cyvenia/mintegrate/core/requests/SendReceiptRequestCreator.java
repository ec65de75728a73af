/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SendReceiptRequest (not served by a registry).
 */
class SendReceiptRequestCreator implements Parcelable.Creator<SendReceiptRequest> {

    @Override
    public SendReceiptRequest createFromParcel(Parcel source) {
        return new SendReceiptRequest(source);
    }

    @Override
    public SendReceiptRequest[] newArray(int size) {
        return new SendReceiptRequest[size];
    }
}
