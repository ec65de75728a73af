/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of SubmitLoginRequest (not served by a registry).
 */
class SubmitLoginRequestCreator implements Parcelable.Creator<SubmitLoginRequest> {

    @Override
    public SubmitLoginRequest createFromParcel(Parcel source) {
        return new SubmitLoginRequest(source);
    }

    @Override
    public SubmitLoginRequest[] newArray(int size) {
        return new SubmitLoginRequest[size];
    }
}
