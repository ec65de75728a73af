/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of ForgotPINRequest (not served by a registry).
 */
class ForgotPINRequestCreator implements Parcelable.Creator<ForgotPINRequest> {

    @Override
    public ForgotPINRequest createFromParcel(Parcel source) {
        return new ForgotPINRequest(source);
    }

    @Override
    public ForgotPINRequest[] newArray(int size) {
        return new ForgotPINRequest[size];
    }
}
