/*
 * Carries a pre-authorisation request (amount, reference, tender type, entry mode and sequence
 * number) across Android component or process boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, and Android uses CREATOR to
 * rebuild an instance from a parcel.
 */
package com.welrador.dejapay.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrador.dejapay.models.JalvarioTypes;
import com.welrador.dejapay.models.ResponseStatus;

/**
 * Represents request to perform preAuth
 */

public class JalvarioRequestPreAuth implements Parcelable {
    private final double amount;
    private final String referenceId;
    private final JalvarioTypes.TenderType cardType;
    private final ResponseStatus entryMode;
    private final int sequence;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeString(this.referenceId);
        // Each enum is sent as its ordinal, with -1 standing for null. For example, a tender type
        // with ordinal 2 is written as 2 and read back as TenderType.values()[2], so both sides
        // need the same constant order.
        dest.writeInt(this.cardType == null ? -1 : this.cardType.ordinal());
        dest.writeInt(this.entryMode == null ? -1 : this.entryMode.ordinal());
        dest.writeInt(this.sequence);
    }

    protected JalvarioRequestPreAuth(Parcel in) {
        this.amount = in.readDouble();
        this.referenceId = in.readString();
        int tmpCardType = in.readInt();
        this.cardType = tmpCardType == -1 ? null : JalvarioTypes.TenderType.values()[tmpCardType];
        int tmpEntryMode = in.readInt();
        this.entryMode = tmpEntryMode == -1 ? null : ResponseStatus.values()[tmpEntryMode];
        this.sequence = in.readInt();
    }

    public static final Parcelable.Creator<JalvarioRequestPreAuth> CREATOR = new Parcelable.Creator<JalvarioRequestPreAuth>() {
        @Override
        public JalvarioRequestPreAuth createFromParcel(Parcel source) {
            return new JalvarioRequestPreAuth(source);
        }

        @Override
        public JalvarioRequestPreAuth[] newArray(int size) {
            return new JalvarioRequestPreAuth[size];
        }
    };
}
