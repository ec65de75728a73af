/*
 * Holds the header of one purchase record as a mutable bean that Android can pass in a Parcel. The
 * header has an id, number, vendor name, purchase date, location, creator and remark. Apart from
 * id every field is a String, the date included, so no format is checked and any value, null among
 * them, is kept as given. writeToParcel and the protected constructor move the seven fields in one
 * fixed order and must be changed together.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryPurchase implements Parcelable {
	private long id;
	private String number;
	private String vendorName;
	private String purchaseDate;
	private String location;
	private String creator;
	private String remark;

	public InventoryPurchase() {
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

	public void setLocation(String location) {
		this.location = location;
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

	@Override
	public String toString() {
		// Leaves out id, so two purchases with equal text fields print identically.
		return "InventoryPurchase [" + "number=" + number + ", vendorName=" + vendorName + ", purchaseDate="
				+ purchaseDate + ", location=" + location + ", creator=" + creator + ", remark="
				+ remark + "]";
	}

	/**
	 * Android finds this field by the name CREATOR. createFromParcel delegates to the protected
	 * constructor, and newArray only allocates an empty array.
	 */
	public static final Creator<InventoryPurchase> CREATOR = new Creator<InventoryPurchase>() {
		@Override
		public InventoryPurchase createFromParcel(Parcel in) {
			return new InventoryPurchase(in);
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

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(this.id);
		parcel.writeString(this.number);
		parcel.writeString(this.vendorName);
		parcel.writeString(this.purchaseDate);
		parcel.writeString(this.location);
		parcel.writeString(this.creator);
		parcel.writeString(this.remark);
	}

	/**
	 * Reads follow the write order: one long, then six strings. Reordering the strings on one side
	 * alone would swap their values without any error.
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
}
