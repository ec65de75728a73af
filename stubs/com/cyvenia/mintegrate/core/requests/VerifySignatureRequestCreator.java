/*
 * Rebuilds through the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of VerifySignatureRequest (not served by a registry).
 */
class VerifySignatureRequestCreator implements Parcelable.Creator<VerifySignatureRequest> {

    @Override
    public VerifySignatureRequest createFromParcel(Parcel source) {
        return new VerifySignatureRequest(source);
    }

    @Override
    public VerifySignatureRequest[] newArray(int size) {
        return new VerifySignatureRequest[size];
    }
}
