/*
 * Rebuilds and emits a transaction record through Android's Parcel. The constructor and
 * writeToParcel walk the same fixed sequence of fields: booleans as single bytes, enums as
 * ordinals with -1 standing for null, the nested ext data as a Parcelable, and the index last.
 * Instances are created only from a Parcel, via CREATOR, so the two methods must stay in lockstep.
 * Adding, removing or reordering a field in one without the other misaligns every value read after
 * it.
 */
package com.welrador.dejapay.models;

import android.os.Parcel;
import android.os.Parcelable;

public class JalvarioTransactionRecord implements Parcelable {

    /**
     * Starts at -1 but is always replaced by the value read last in the Parcel constructor.
     */
    private int index = -1;

    // Fields
    private final boolean approved;
    private final String referenceId;
    private final String authCode;
    private final String terminalId;
    private final String maskedCard;
    private final String date;
    private final String time;
    private final String batchNumber;
    private final ResponseStatus transactionType;
    private final TransactionCategory category;
    private final String message;
    private final EntryMode entryMode;
    private final JalvarioResponseExtData extData;
    private final boolean signatureRequired;
    private final boolean receiptPrinted;

    protected JalvarioTransactionRecord(Parcel in) {
        approved = in.readByte() != 0;
        referenceId = in.readString();
        authCode = in.readString();
        terminalId = in.readString();
        maskedCard = in.readString();
        date = in.readString();
        time = in.readString();
        batchNumber = in.readString();
        int transactionTypeOrdinal = in.readInt();
        // An ordinal of -1 restores null; any other value indexes values(), so reordering
        // ResponseStatus constants between write and read would map, say, ordinal 1 to a different
        // constant.
        transactionType = transactionTypeOrdinal == -1 ? null : ResponseStatus.values()[transactionTypeOrdinal];
        int categoryOrdinal = in.readInt();
        category = categoryOrdinal == -1 ? null : TransactionCategory.values()[categoryOrdinal];
        message = in.readString();
        int entryModeOrdinal = in.readInt();
        entryMode = entryModeOrdinal == -1 ? null : EntryMode.values()[entryModeOrdinal];
        // The ext data's class loader lets the Parcel find JalvarioResponseExtData.CREATOR; a null
        // written by writeParcelable comes back as null.
        extData = in.readParcelable(JalvarioResponseExtData.class.getClassLoader());
        signatureRequired = in.readByte() != 0;
        receiptPrinted = in.readByte() != 0;
        index = in.readInt();
    }

    public static final Creator<JalvarioTransactionRecord> CREATOR = new Creator<JalvarioTransactionRecord>() {
        @Override
        public JalvarioTransactionRecord createFromParcel(Parcel in) {
            return new JalvarioTransactionRecord(in);
        }

        @Override
        public JalvarioTransactionRecord[] newArray(int size) {
            return new JalvarioTransactionRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeString(referenceId);
        dest.writeString(authCode);
        dest.writeString(terminalId);
        dest.writeString(maskedCard);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(batchNumber);
        dest.writeInt(transactionType == null ? -1 : transactionType.ordinal());
        dest.writeInt(category == null ? -1 : category.ordinal());
        dest.writeString(message);
        dest.writeInt(entryMode == null ? -1 : entryMode.ordinal());
        dest.writeParcelable(extData, flags);
        dest.writeByte((byte) (signatureRequired ? 1 : 0));
        dest.writeByte((byte) (receiptPrinted ? 1 : 0));
        dest.writeInt(index);
    }
}
