/*
 * Rebuilds through the Parcel constructor; new arrays start all null.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of GetTransactionDetailsRequest (not served by a registry).
 */
class GetTransactionDetailsRequestCreator implements Parcelable.Creator<GetTransactionDetailsRequest> {

    @Override
    public GetTransactionDetailsRequest createFromParcel(Parcel source) {
        return new GetTransactionDetailsRequest(source);
    }

    @Override
    public GetTransactionDetailsRequest[] newArray(int size) {
        return new GetTransactionDetailsRequest[size];
    }
}
