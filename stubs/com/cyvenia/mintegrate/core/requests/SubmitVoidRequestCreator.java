/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SubmitVoidRequest (not served by a registry).
 */
class SubmitVoidRequestCreator implements Parcelable.Creator<SubmitVoidRequest> {

    @Override
    public SubmitVoidRequest createFromParcel(Parcel source) {
        return new SubmitVoidRequest(source);
    }

    @Override
    public SubmitVoidRequest[] newArray(int size) {
        return new SubmitVoidRequest[size];
    }
}
