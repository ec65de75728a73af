/*
 * Holds one inventory check record as a mutable bean that Android can pass between components as a
 * Parcel. The record has an id, number, date, location, category, an amount, a creator and a
 * remark, and it keeps numeric ids for the location and the category as well. Getters and setters
 * read and write the fields directly with no checks, so any field may stay null or zero.
 * writeToParcel and the protected Parcel constructor must list the ten fields in the same order
 * and with the same types, because a Parcel stores values without their names.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryCheck implements Parcelable {
	private long id;
	private String number;
	private String checkDate;
	private String location;
	private double amount;
	private String creator;
	private String remark;
	/**
	 * The category and location names are set apart from categoryId and locationId, so nothing
	 * here keeps a name matching its id.
	 */
	private String category;
	private long locationId;
	private long categoryId;

	/**
	 * Leaves every field at its Java default: null for the strings, 0 for id, amount and the two
	 * ids.
	 */
	public InventoryCheck() {
	}

	public double getAmount() {
		return amount;
	}

	public String getCategory() {
		return category;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCheckDate() {
		return checkDate;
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

	public long getLocationId() {
		return locationId;
	}

	public String getNumber() {
		return number;
	}

	public String getRemark() {
		return remark;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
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

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "InventoryAdjust [number=" + number + ", checkDate=" + checkDate + ", " + "location=" + location
				+ ", creator=" + creator + ", " + "remark=" + remark
                + "," + "category=" + category + "," + "amount=" + amount + "]";
	}

	/**
	 * Android looks up this static field by the name CREATOR when it rebuilds an InventoryCheck;
	 * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
	 * an empty array of the given size.
	 */
	public static final Creator<InventoryCheck> CREATOR = new Creator<InventoryCheck>() {
		@Override
		public InventoryCheck createFromParcel(Parcel in) {
			return new InventoryCheck(in);
		}

		@Override
		public InventoryCheck[] newArray(int size) {
			return new InventoryCheck[size];
		}
	};

	/**
	 * Returns 0 because none of the fields holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(this.id);
		parcel.writeString(this.number);
		parcel.writeString(this.checkDate);
		parcel.writeString(this.location);
		parcel.writeDouble(this.amount);
		parcel.writeString(this.creator);
		parcel.writeString(this.remark);
		parcel.writeString(this.category);
		parcel.writeLong(this.locationId);
		parcel.writeLong(this.categoryId);
	}

	/**
	 * Reads in exactly the write order. Swapping two string reads, such as location and creator,
	 * would put each value in the other's field, and reading a long with readInt would shift every
	 * later value.
	 */
	protected InventoryCheck(Parcel in) {
		this.id = in.readLong();
		this.number = in.readString();
		this.checkDate = in.readString();
		this.location = in.readString();
		this.amount = in.readDouble();
		this.creator = in.readString();
		this.remark = in.readString();
		this.category = in.readString();
		this.locationId = in.readLong();
		this.categoryId = in.readLong();
	}
}
