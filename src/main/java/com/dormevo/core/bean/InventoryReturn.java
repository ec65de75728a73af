/*
 * Holds the header of a return record (id, number, vendor name, return date, location, creator and
 * remark) and moves it through an Android Parcel in declaration order. The Parcel constructor and
 * writeToParcel are kept in step. Besides the empty constructor, it offers one that fills every
 * field except the id.
 */
package com.dormevo.core.bean;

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

	/**
	 * The id is not a parameter, so an object built this way has id 0 until setId is called.
	 */
	public InventoryReturn(String number, String vendorName, String returnDate, String location, String creator, String remark) {
		this.number = number;
		this.vendorName = vendorName;
		this.returnDate = returnDate;
		this.location = location;
		this.creator = creator;
		this.remark = remark;
	}

	/**
	 * Reads the long id first, then the six strings in the order writeToParcel wrote them.
	 * Inserting a field in one method but not the other shifts every later value.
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

	public static final Parcelable.Creator<InventoryReturn> CREATOR = new Parcelable.Creator<InventoryReturn>() {

		@Override
		public InventoryReturn createFromParcel(Parcel parcel) {
			return new InventoryReturn(parcel);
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

	/**
	 * Despite the parameter name remarkId, the value goes into location.
	 */
	public void setLocation(String remarkId) {
		this.location = remarkId;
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

	/**
	 * The id is not included in this text, so records that differ only in id print alike.
	 */
	@Override
	public String toString() {
		return "InventoryReturn [number=" + number + ", vendorName=" + vendorName + ", returnDate=" + returnDate + ", location=" + location + ", creator=" + creator + ", remark=" + remark
				+ "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.number);
		dest.writeString(this.vendorName);
		dest.writeString(this.returnDate);
		dest.writeString(this.location);
		dest.writeString(this.creator);
		dest.writeString(this.remark);
	}
}
