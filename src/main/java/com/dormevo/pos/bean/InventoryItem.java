/*
 * Describes one stock item as a mutable bean that Android can pass as a Parcel. It holds a name, a
 * stock unit and a purchase unit with purchaseStockRate alongside them, and warmQty. Category and
 * location are each kept both as a name and as an id. The ten fields are written by writeToParcel
 * and read back by the protected constructor in one fixed order: a long, three strings, two
 * doubles, two strings, then two longs. toString lists every field in declaration order and puts
 * the string values in single quotes.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryItem implements Parcelable{
	private long id;
	private String itemName;
	private String stockUnit;
	private String purchaseUnit;
	/**
	 * purchaseStockRate and warmQty are doubles that start at 0. No method in this class does
	 * arithmetic with them; they are only stored, parcelled and printed.
	 */
	private double purchaseStockRate;
	private double warmQty;
	private String category;
	private String location;
	/**
	 * The ids are set independently of the category and location names, and nothing ties one to
	 * the other.
	 */
	private long categoryId;
	private long locationId;

	/**
	 * All strings start null and all numbers start at 0 until the setters run.
	 */
	public InventoryItem() {
	}

	public String getCategory() {
		return category;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public long getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getLocation() {
		return location;
	}

	public long getLocationId() {
		return locationId;
	}

	public double getPurchaseStockRate() {
		return purchaseStockRate;
	}

	public String getPurchaseUnit() {
		return purchaseUnit;
	}

	public String getStockUnit() {
		return stockUnit;
	}

	public double getWarmQty() {
		return warmQty;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public void setPurchaseStockRate(double purchaseStockRate) {
		this.purchaseStockRate = purchaseStockRate;
	}

	public void setPurchaseUnit(String purchaseUnit) {
		this.purchaseUnit = purchaseUnit;
	}

	public void setStockUnit(String stockUnit) {
		this.stockUnit = stockUnit;
	}

	public void setWarmQty(double warmQty) {
		this.warmQty = warmQty;
	}

	@Override
	public String toString() {
		// Because string values are wrapped in single quotes, a null name prints as 'null', which
		// looks the same as the literal text null.
		return "InventoryItem{" +
				"id=" + id +
				", itemName='" + itemName + '\'' +
				", stockUnit='" + stockUnit + '\'' +
				", purchaseUnit='" + purchaseUnit + '\'' +
				", purchaseStockRate=" + purchaseStockRate +
				", warmQty=" + warmQty +
				", category='" + category + '\'' +
				", location='" + location + '\'' +
				", categoryId=" + categoryId +
				", locationId=" + locationId +
				'}';
	}

	/**
	 * Android finds this field by the name CREATOR. createFromParcel delegates to the protected
	 * constructor, and newArray only allocates an empty array.
	 */
	public static final Creator<InventoryItem> CREATOR = new Creator<InventoryItem>() {
		@Override
		public InventoryItem createFromParcel(Parcel in) {
			return new InventoryItem(in);
		}

		@Override
		public InventoryItem[] newArray(int size) {
			return new InventoryItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(this.id);
		parcel.writeString(this.itemName);
		parcel.writeString(this.stockUnit);
		parcel.writeString(this.purchaseUnit);
		parcel.writeDouble(this.purchaseStockRate);
		parcel.writeDouble(this.warmQty);
		parcel.writeString(this.category);
		parcel.writeString(this.location);
		parcel.writeLong(this.categoryId);
		parcel.writeLong(this.locationId);
	}

	/**
	 * Reads must mirror the write sequence exactly; moving one readDouble ahead of a readString,
	 * for example, would misread every later field.
	 */
	protected InventoryItem(Parcel in) {
		this.id = in.readLong();
		this.itemName = in.readString();
		this.stockUnit = in.readString();
		this.purchaseUnit = in.readString();
		this.purchaseStockRate = in.readDouble();
		this.warmQty = in.readDouble();
		this.category = in.readString();
		this.location = in.readString();
		this.categoryId = in.readLong();
		this.locationId = in.readLong();
	}
}
