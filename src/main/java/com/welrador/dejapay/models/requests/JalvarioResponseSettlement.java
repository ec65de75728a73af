/*
 * Parcelable form of a settlement response made of a success flag, a nested
 * JalvarioTransactionResponse, the batch ID and a list of JalvarioResponseExtData entries. Both
 * writeToParcel and the Parcel constructor handle these in that same order, and CREATOR rebuilds
 * an instance from a parcel.
 */
package com.welrador.dejapay.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrador.dejapay.models.JalvarioResponseExtData;
import com.welrador.dejapay.models.JalvarioTransactionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents response to a SETTLEMENT request
 */

public class JalvarioResponseSettlement implements Parcelable {
    private final boolean success;
    private final JalvarioTransactionResponse response;
    private final String batchId;
    private final List<JalvarioResponseExtData> extDataList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The success flag is sent as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.response, flags);
        dest.writeString(this.batchId);
        // writeList stores each element with its type, so the reader needs a class loader that can
        // resolve JalvarioResponseExtData.
        dest.writeList(this.extDataList);
    }

    protected JalvarioResponseSettlement(Parcel in) {
        this.success = in.readByte() != 0;
        // The nested response is read with its own class's loader so the Parcel can resolve its
        // CREATOR.
        this.response = in.readParcelable(JalvarioTransactionResponse.class.getClassLoader());
        this.batchId = in.readString();
        // The list is created empty before readList fills it, so the field holds a list after
        // unparceling even when no entries were written.
        this.extDataList = new ArrayList<>();
        in.readList(this.extDataList, JalvarioResponseExtData.class.getClassLoader());
    }

    public static final Parcelable.Creator<JalvarioResponseSettlement> CREATOR = new Parcelable.Creator<JalvarioResponseSettlement>() {
        @Override
        public JalvarioResponseSettlement createFromParcel(Parcel source) {
            return new JalvarioResponseSettlement(source);
        }

        @Override
        public JalvarioResponseSettlement[] newArray(int size) {
            return new JalvarioResponseSettlement[size];
        }
    };
}
