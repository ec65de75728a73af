/*
 * Builds via the Parcel constructor; new arrays hold nulls.
 */
package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of ConfigureRequest (not served by a registry).
 */
class ConfigureRequestCreator implements Parcelable.Creator<ConfigureRequest> {

    @Override
    public ConfigureRequest createFromParcel(Parcel source) {
        return new ConfigureRequest(source);
    }

    @Override
    public ConfigureRequest[] newArray(int size) {
        return new ConfigureRequest[size];
    }
}
