/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of GetReceiptRequest (not served by a registry).
 */
class GetReceiptRequestCreator implements Parcelable.Creator<GetReceiptRequest> {

    @Override
    public GetReceiptRequest createFromParcel(Parcel source) {
        return new GetReceiptRequest(source);
    }

    @Override
    public GetReceiptRequest[] newArray(int size) {
        return new GetReceiptRequest[size];
    }
}
