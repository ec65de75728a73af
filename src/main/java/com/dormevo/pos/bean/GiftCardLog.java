/*
 * Records one gift card transaction: a time text, an int transaction type, amount, balance, the
 * linked card's int id, a payInOut flag, a note and an operator. As a Parcelable it writes nine
 * fields that the Parcel constructor reads back in the same order, and clone uses that pair to
 * produce a separate copy. Unlike GiftCard it defines no equals or hashCode, so two logs compare
 * by reference only.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftCardLog implements Parcelable {

    /**
     * id is a long, so it is written with writeLong and read with readLong. Changing its type
     * means changing both sides together.
     */
    private long id;
    private String transactionTime;
    /**
     * transactionType is an int code, and this class neither checks nor interprets its value.
     */
    private int transactionType;
    private double amount;
    private double balance;
    /**
     * giftCardId is an int, matching the int id of GiftCard, even though this log's own id is a
     * long.
     */
    private int giftCardId;
    private boolean payInOut;
    private String note;
    private String operator;

    public GiftCardLog() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public int getGiftCardId() {
        return giftCardId;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getOperator() {
        return operator;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public boolean isPayInOut() {
        return payInOut;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setGiftCardId(int giftCardId) {
        this.giftCardId = giftCardId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPayInOut(boolean payInOut) {
        this.payInOut = payInOut;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public String toString() {
        return "GiftCardLog{" +
                "id=" + id +
                ", transactionTime='" + transactionTime + '\'' +
                ", transactionType=" + transactionType +
                ", amount=" + amount +
                ", balance=" + balance +
                ", giftCardId=" + giftCardId +
                ", payInOut=" + payInOut +
                ", note='" + note + '\'' +
                ", operator='" + operator + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.transactionTime);
        dest.writeInt(this.transactionType);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.balance);
        dest.writeInt(this.giftCardId);
        // payInOut becomes one byte, 1 for true and 0 for false, and comes back true for any
        // non-zero byte.
        dest.writeByte(this.payInOut ? (byte) 1 : (byte) 0);
        dest.writeString(this.note);
        dest.writeString(this.operator);
    }

    /**
     * Reads in writeToParcel order: long, string, int, two doubles, int, byte, two strings. Each
     * typed read takes the next slot, so one misplaced read shifts every read that follows.
     */
    protected GiftCardLog(Parcel in) {
        this.id = in.readLong();
        this.transactionTime = in.readString();
        this.transactionType = in.readInt();
        this.amount = in.readDouble();
        this.balance = in.readDouble();
        this.giftCardId = in.readInt();
        this.payInOut = in.readByte() != 0;
        this.note = in.readString();
        this.operator = in.readString();
    }

    public static final Creator<GiftCardLog> CREATOR = new Creator<GiftCardLog>() {
        @Override
        public GiftCardLog createFromParcel(Parcel source) {
            return new GiftCardLog(source);
        }

        @Override
        public GiftCardLog[] newArray(int size) {
            return new GiftCardLog[size];
        }
    };

    @Override
    public GiftCardLog clone() {
        // Round-trips through a pooled Parcel: it writes with a class tag, rewinds to 0, reads
        // back via CREATOR using this class's loader, and recycles only once the copy is built.
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        GiftCardLog copy = (GiftCardLog) p.readValue(GiftCardLog.class.getClassLoader());
        p.recycle();
        return copy;
    }
}
