/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of RequestBase (not served by a registry).
 */
class RequestBaseCreator implements Parcelable.Creator<RequestBase> {

    @Override
    public RequestBase createFromParcel(Parcel source) {
        return new RequestBase(source);
    }

    @Override
    public RequestBase[] newArray(int size) {
        return new RequestBase[size];
    }
}
