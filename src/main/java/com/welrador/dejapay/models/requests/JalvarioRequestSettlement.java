/*
 * Parcelable form of a settlement request that holds a batch-closed flag, a tender type and a
 * reference number. The Parcel constructor reads them back in the exact order writeToParcel writes
 * them.
 */
package com.welrador.dejapay.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrador.dejapay.models.JalvarioTypes;

/**
 * Represents request to perform settlement
 */

public class JalvarioRequestSettlement implements Parcelable {
    private final boolean batchClosed;
    private final JalvarioTypes.TenderType tenderType;
    private final String referenceNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is sent as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.batchClosed ? (byte) 1 : (byte) 0);
        // A null tender type is written as -1 and restored as null. Any other value is the enum
        // ordinal, which indexes values() on read.
        dest.writeInt(this.tenderType == null ? -1 : this.tenderType.ordinal());
        dest.writeString(this.referenceNumber);
    }

    protected JalvarioRequestSettlement(Parcel in) {
        this.batchClosed = in.readByte() != 0;
        int tmpTenderType = in.readInt();
        this.tenderType = tmpTenderType == -1 ? null : JalvarioTypes.TenderType.values()[tmpTenderType];
        this.referenceNumber = in.readString();
    }

    public static final Parcelable.Creator<JalvarioRequestSettlement> CREATOR = new Parcelable.Creator<JalvarioRequestSettlement>() {
        @Override
        public JalvarioRequestSettlement createFromParcel(Parcel source) {
            return new JalvarioRequestSettlement(source);
        }

        @Override
        public JalvarioRequestSettlement[] newArray(int size) {
            return new JalvarioRequestSettlement[size];
        }
    };
}
