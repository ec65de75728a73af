/*
 * Parcelable form of a void response: status, message, a CopyType-to-text map, a nested
 * JalvarioTransactionResponse, the voided flag and a reference ID. It uses the same
 * ordinal-or-minus-one enum encoding and count-then-pairs map layout as the sale response. A
 * change to either encoding therefore has to be made on both the write and read sides.
 */
package com.welrador.dejapay.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrador.dejapay.models.JalvarioTransactionResponse;
import com.welrador.dejapay.models.ResponseStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a response to a VOID request
 */

public class JalvarioResponseVoid implements Parcelable {
    private final ResponseStatus status;
    private final String message;
    private final boolean voided;
    private final String referenceId;

    private final JalvarioTransactionResponse transactionResponse;
    private final Map<JalvarioTransactionResponse.CopyType, String> fields;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here differs from JalvarioResponseSale; the constructor below must mirror
        // this exact sequence, not that one.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.message);
        // The entry count comes before the pairs so the constructor knows how many ordinal/string
        // pairs to read. An empty map writes only 0.
        dest.writeInt(this.fields.size());
        for (Map.Entry<JalvarioTransactionResponse.CopyType, String> entry : this.fields.entrySet()) {
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeString(entry.getValue());
        }
        dest.writeParcelable(this.transactionResponse, flags);
        // voided and referenceId come last, after the nested parcelable, unlike their declaration
        // order, and the constructor reads them last too.
        dest.writeByte(this.voided ? (byte) 1 : (byte) 0);
        dest.writeString(this.referenceId);
    }

    protected JalvarioResponseVoid(Parcel in) {
        int tmpStatus = in.readInt();
        // An ordinal of -1 restores a null status. Other values index ResponseStatus.values(), so
        // the reader's enum must list its constants in the same order as the writer's.
        this.status = tmpStatus == -1 ? null : ResponseStatus.values()[tmpStatus];
        this.message = in.readString();
        int fieldsSize = in.readInt();
        // The map is rebuilt as a new HashMap sized from the count, so the sender's map type and
        // iteration order are not kept.
        this.fields = new HashMap<>(fieldsSize);
        for (int i = 0; i < fieldsSize; i++) {
            int tmpCopyType = in.readInt();
            JalvarioTransactionResponse.CopyType key = tmpCopyType == -1 ? null : JalvarioTransactionResponse.CopyType.values()[tmpCopyType];
            String value = in.readString();
            this.fields.put(key, value);
        }
        this.transactionResponse = in.readParcelable(JalvarioTransactionResponse.class.getClassLoader());
        this.voided = in.readByte() != 0;
        this.referenceId = in.readString();
    }

    public static final Parcelable.Creator<JalvarioResponseVoid> CREATOR = new Parcelable.Creator<JalvarioResponseVoid>() {
        @Override
        public JalvarioResponseVoid createFromParcel(Parcel source) {
            return new JalvarioResponseVoid(source);
        }

        @Override
        public JalvarioResponseVoid[] newArray(int size) {
            return new JalvarioResponseVoid[size];
        }
    };
}
