package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Records one cash movement tied to a close-out through closeOutId, with an amount, two integer
 * type codes, date, time, note and a lastTime flag, and makes it Parcelable. clone builds its copy
 * by sending the object through a Parcel, so the copy holds exactly what writeToParcel and the
 * Parcel constructor carry between them.
 */
public class CashInOut implements Parcelable {

	private long id;
	private long closeOutId;
	private double amount;
	/**
	 * tranxType and cashInOutType are plain int codes whose values are not defined in this class.
	 */
	private int tranxType;
	private int cashInOutType;
	private String date;
	private String time;
	private String note;
	private boolean lastTime;

	/**
	 * Works without Cloneable or super.clone, building a new object by a parcel round trip.
	 */
	@Override public CashInOut clone() {
		Parcel p = Parcel.obtain();
		// writeValue records a type tag and the class name, then this object's fields.
		p.writeValue(this);
		// Rewinds to the start; without it, readValue would start reading past the data just
		// written.
		p.setDataPosition(0);
		CashInOut c = (CashInOut)p.readValue(CashInOut.class.getClassLoader());
		// Returns the Parcel to the pool, so p must not be used after this line.
		p.recycle();
		return c;
	}

	@Override public int describeContents() {
		return 0;
	}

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

	public String getNote() {
		return note;
	}
	public String getTime() {
		return time;
	}

	public int getTranxType() {
		return tranxType;
	}

	public boolean isLastTime() {
		return lastTime;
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

	public void setTranxType(int type) {
		this.tranxType = type;
	}

	@Override public String toString() {
		return "CashInOut{" +
				"id=" + id +
				", closeOutId=" + closeOutId +
				", amount=" + amount +
				", tranxType=" + tranxType +
				", cashInOutType=" + cashInOutType +
				", date='" + date + '\'' +
				", time='" + time + '\'' +
				", note='" + note + '\'' +
				", lastTime=" + lastTime +
				'}';
	}

	/**
	 * Nine fields in a fixed sequence, which the Parcel constructor reads in the same sequence.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(this.closeOutId);
		dest.writeDouble(this.amount);
		dest.writeInt(this.tranxType);
		dest.writeInt(this.cashInOutType);
		dest.writeString(this.date);
		dest.writeString(this.time);
		dest.writeString(this.note);
		// The boolean goes as one byte, 1 or 0, since it is written with writeByte.
		dest.writeByte(this.lastTime ? (byte)1 : (byte)0);
	}

	public CashInOut() {
	}

	/**
	 * Must read the same nine fields in the sequence writeToParcel writes them.
	 */
	protected CashInOut(Parcel in) {
		this.id = in.readLong();
		this.closeOutId = in.readLong();
		this.amount = in.readDouble();
		this.tranxType = in.readInt();
		this.cashInOutType = in.readInt();
		this.date = in.readString();
		this.time = in.readString();
		this.note = in.readString();
		// Any nonzero byte reads as true.
		this.lastTime = in.readByte() != 0;
	}

	public static final Parcelable.Creator<CashInOut> CREATOR = new Parcelable.Creator<CashInOut>() {
		@Override public CashInOut createFromParcel(Parcel source) {
			return new CashInOut(source);
		}

		@Override public CashInOut[] newArray(int size) {
			return new CashInOut[size];
		}
	};
}
