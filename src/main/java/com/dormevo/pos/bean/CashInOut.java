/*
 * Holds one cash movement tied to a close-out by closeOutId: an amount, two integer type codes, a
 * date, a time, a note, a staff name and a boolean flag. It implements Parcelable, and clone
 * copies the object by writing it to a Parcel and reading it back, so the copy holds the same
 * field values without sharing the instance.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CashInOut bean.
 * 
 */
public class CashInOut implements Parcelable {

    private long id;
    private long closeOutId;
    private double amount;
    private int tranxType;
    private int cashInOutType;
    private String date;
    private String time;
    private String note;
    private String staffName;
    /**
     * A Parcel has no boolean writer here, so this flag is stored as a byte of 1 or 0.
     */
    private boolean lastTime;

    public double getAmount() {
        return amount;
    }

    public int getCashInOutType() {
        return cashInOutType;
    }

    public long getCloseOutId() {
        return closeOutId;
    }

    public String getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public boolean isLastTime() {
        return lastTime;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public int getTranxType() {
        return tranxType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCashInOutType(int cashInOutType) {
        this.cashInOutType = cashInOutType;
    }

    public void setCloseOutId(long closeOutId) {
        this.closeOutId = closeOutId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastTime(boolean lastTime) {
        this.lastTime = lastTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTranxType(int tranxType) {
        this.tranxType = tranxType;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    @Override
    public String toString() {
        return "CashInOut{" + "id=" + id + ", closeOutId=" + closeOutId + ", amount=" + amount
                + ", tranxType=" + tranxType + ", cashInOutType=" + cashInOutType + ", date='"
                + date + '\'' + ", time='" + time + '\'' + ", note='" + note + '\''
                + ", lastTime=" + lastTime + ", staffName='" + staffName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this same order; a field added to one method must
        // be added at the same place in the other.
        dest.writeLong(this.id);
        dest.writeLong(this.closeOutId);
        dest.writeDouble(this.amount);
        dest.writeInt(this.tranxType);
        dest.writeInt(this.cashInOutType);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.note);
        dest.writeByte(this.lastTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.staffName);
    }

    public CashInOut() {}

    protected CashInOut(Parcel in) {
        this.id = in.readLong();
        this.closeOutId = in.readLong();
        this.amount = in.readDouble();
        this.tranxType = in.readInt();
        this.cashInOutType = in.readInt();
        this.date = in.readString();
        this.time = in.readString();
        this.note = in.readString();
        // Any nonzero byte is read as true, so only a 0 byte gives false.
        this.lastTime = in.readByte() != 0;
        this.staffName = in.readString();
    }

    public static final Parcelable.Creator<CashInOut> CREATOR =
            new Parcelable.Creator<CashInOut>() {
                @Override
                public CashInOut createFromParcel(Parcel source) {
                    return new CashInOut(source);
                }

                @Override
                public CashInOut[] newArray(int size) {
                    return new CashInOut[size];
                }
            };

    @Override
    public CashInOut clone() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        CashInOut result = (CashInOut) parcel.readValue(CashInOut.class.getClassLoader());
        // Returns the Parcel to the pool; it must not be used after this call.
        parcel.recycle();
        return result;
    }
}
