/*
 * Rebuilds through the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of GetTransactionsRequest (not served by a registry).
 */
class GetTransactionsRequestCreator implements Parcelable.Creator<GetTransactionsRequest> {

    @Override
    public GetTransactionsRequest createFromParcel(Parcel source) {
        return new GetTransactionsRequest(source);
    }

    @Override
    public GetTransactionsRequest[] newArray(int size) {
        return new GetTransactionsRequest[size];
    }
}
