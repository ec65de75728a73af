/*
 * Parcelable form of a sale response: the approval flag, status, amounts, card and receipt
 * details, a map of per-copy text keyed by CopyType, and a nested JalvarioTransactionResponse.
 * writeToParcel and the Parcel constructor together define one sequential layout, so every read
 * must match the type and position of its write. Reordering a line on one side without the other
 * shifts every later field.
 */
package com.welrador.dejapay.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrador.dejapay.models.JalvarioTransactionResponse;
import com.welrador.dejapay.models.ResponseStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents response to a SALE request
 */

public class JalvarioResponseSale implements Parcelable {
    private final boolean approved;
    private final String responseCode;
    private final ResponseStatus status;
    private final String authCode;
    private final String hostReference;
    private final String invoiceNumber;
    private final String cardNumber;
    private final String receiptText;
    private final double baseAmount;
    private final String timestamp;
    private final String merchantId;
    private final String terminalId;
    private final double tipAmount;

    private final JalvarioTransactionResponse transactionResponse;
    private final Map<JalvarioTransactionResponse.CopyType, String> fields;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeString(this.responseCode);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // baseAmount and tipAmount are written here, earlier than their declaration order
        // suggests, and the constructor reads them at the same point.
        dest.writeDouble(this.baseAmount);
        dest.writeDouble(this.tipAmount);
        dest.writeString(this.authCode);
        dest.writeString(this.cardNumber);
        dest.writeString(this.hostReference);
        dest.writeString(this.receiptText);
        // The map is flattened as a count followed by key/value pairs, so the reader knows how
        // many pairs to take. For example, two entries write 2, then ordinal, text, ordinal, text.
        dest.writeInt(this.fields.size());
        for (Map.Entry<JalvarioTransactionResponse.CopyType, String> entry : this.fields.entrySet()) {
            // A null map key is sent as -1 and becomes a null key again on read, which HashMap
            // accepts.
            dest.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            dest.writeString(entry.getValue());
        }
        // The nested response writes its own fields inline at this point, and the flags are passed
        // down to it unchanged.
        dest.writeParcelable(this.transactionResponse, flags);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.merchantId);
        dest.writeString(this.terminalId);
        dest.writeString(this.timestamp);
    }

    protected JalvarioResponseSale(Parcel in) {
        this.approved = in.readByte() != 0;
        this.responseCode = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : ResponseStatus.values()[tmpStatus];
        this.baseAmount = in.readDouble();
        this.tipAmount = in.readDouble();
        this.authCode = in.readString();
        this.cardNumber = in.readString();
        this.hostReference = in.readString();
        this.receiptText = in.readString();
        int fieldsSize = in.readInt();
        // The pair count from the parcel seeds the HashMap's initial capacity. A count of 0 gives
        // an empty map, not null.
        this.fields = new HashMap<>(fieldsSize);
        for (int i = 0; i < fieldsSize; i++) {
            int tmpCopyType = in.readInt();
            JalvarioTransactionResponse.CopyType key = tmpCopyType == -1 ? null : JalvarioTransactionResponse.CopyType.values()[tmpCopyType];
            String value = in.readString();
            this.fields.put(key, value);
        }
        // The class loader of JalvarioTransactionResponse is passed so the nested Parcelable can be
        // found when unparceling outside the app's default loader.
        this.transactionResponse = in.readParcelable(JalvarioTransactionResponse.class.getClassLoader());
        // These four strings follow the nested parcelable in the stream, matching the tail of
        // writeToParcel.
        this.invoiceNumber = in.readString();
        this.merchantId = in.readString();
        this.terminalId = in.readString();
        this.timestamp = in.readString();
    }

    public static final Parcelable.Creator<JalvarioResponseSale> CREATOR = new Parcelable.Creator<JalvarioResponseSale>() {
        @Override
        public JalvarioResponseSale createFromParcel(Parcel source) {
            return new JalvarioResponseSale(source);
        }

        @Override
        public JalvarioResponseSale[] newArray(int size) {
            return new JalvarioResponseSale[size];
        }
    };
}
