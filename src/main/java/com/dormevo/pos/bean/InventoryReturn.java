/*
 * Holds the header of one return record as a mutable bean that Android can pass in a Parcel. It
 * uses the same field layout as InventoryPurchase, except that returnDate takes the place of
 * purchaseDate. Every field except id is a String, so the date is kept as text with no format
 * check. writeToParcel and the protected constructor move the seven fields in one fixed order and
 * must stay in step.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryReturn implements Parcelable {
	private long id;
	private String number;
	private String vendorName;
	private String returnDate;
	private String location;
	private String creator;
	private String remark;

	public InventoryReturn() {
	}

	public String getCreator() {
		return creator;
	}

	public long getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getNumber() {
		return number;
	}

	public String getRemark() {
		return remark;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	@Override
	public String toString() {
		// Leaves out id, so two returns with equal text fields print identically.
		return "InventoryReturn [" + "number=" + number + ", vendorName=" + vendorName + ", returnDate="
				+ returnDate + ", location=" + location + ", creator=" + creator
				+ ", remark=" + remark + "]";
	}

	/**
	 * createFromParcel delegates to the protected constructor, and newArray only sizes an empty
	 * array.
	 */
	public static final Creator<InventoryReturn> CREATOR = new Creator<InventoryReturn>() {
		@Override
		public InventoryReturn createFromParcel(Parcel in) {
			return new InventoryReturn(in);
		}

		@Override
		public InventoryReturn[] newArray(int size) {
			return new InventoryReturn[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(this.id);
		parcel.writeString(this.number);
		parcel.writeString(this.vendorName);
		parcel.writeString(this.returnDate);
		parcel.writeString(this.location);
		parcel.writeString(this.creator);
		parcel.writeString(this.remark);
	}

	/**
	 * Reads follow the write order: one long, then six strings. Moving any one read shifts the
	 * values between fields with no error raised.
	 */
	protected InventoryReturn(Parcel in) {
		this.id = in.readLong();
		this.number = in.readString();
		this.vendorName = in.readString();
		this.returnDate = in.readString();
		this.location = in.readString();
		this.creator = in.readString();
		this.remark = in.readString();
	}
}
