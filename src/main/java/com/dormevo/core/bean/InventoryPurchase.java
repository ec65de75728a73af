/*
 * Holds the header of a purchase record and moves it through an Android Parcel: an id, number,
 * vendor name, purchase date, location, creator and remark, all text except the id. The Parcel
 * constructor and writeToParcel read and write the seven fields in declaration order, and the two
 * must keep that order in step.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryPurchase implements Parcelable {

	private long id;
	private String number;
	private String vendorName;
	/**
	 * The date is kept as a String, so no format is checked here; whatever text is set is what
	 * gets parceled.
	 */
	private String purchaseDate;
	private String location;
	private String creator;
	private String remark;

	public InventoryPurchase() {

	}

	/**
	 * Each readString returns what writeString stored, including null, so unset text fields
	 * survive a round trip as null.
	 */
	protected InventoryPurchase(Parcel in) {
		this.id = in.readLong();
		this.number = in.readString();
		this.vendorName = in.readString();
		this.purchaseDate = in.readString();
		this.location = in.readString();
		this.creator = in.readString();
		this.remark = in.readString();
	}

	public static final Parcelable.Creator<InventoryPurchase> CREATOR = new Parcelable.Creator<InventoryPurchase>() {

		@Override
		public InventoryPurchase createFromParcel(Parcel parcel) {
			return new InventoryPurchase(parcel);
		}

		@Override
		public InventoryPurchase[] newArray(int size) {
			return new InventoryPurchase[size];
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

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public String getRemark() {
		return remark;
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
	 * The parameter is named remarkId, but its value is stored in location, not in remark.
	 */
	public void setLocation(String remarkId) {
		this.location = remarkId;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/**
	 * The id is left out of this text, so two purchases that differ only in id print the same.
	 */
	@Override
	public String toString() {
		return "InventoryPurchase [number=" + number + ", vendorName=" + vendorName + ", purchaseDate=" + purchaseDate + ", location=" + location + ", creator=" + creator + ", remark="
				+ remark + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.number);
		dest.writeString(this.vendorName);
		dest.writeString(this.purchaseDate);
		dest.writeString(this.location);
		dest.writeString(this.creator);
		dest.writeString(this.remark);
	}
}
