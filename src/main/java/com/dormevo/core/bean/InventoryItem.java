/*
 * Describes one stock item and lets it travel in an Android Parcel. It holds a name, a category
 * and a location (each as both a name and an id), stock and purchase units, a purchase-to-stock
 * rate and a warmQty value. Reading and writing go through the Parcel constructor and
 * writeToParcel, which share one fixed field order that differs from the declaration order.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity class defining a Inventory Item.
 * 
 *
 */
public class InventoryItem implements Parcelable {

	private String itemName;
	private long id;
	private String category;
	private String location;
	private String stockUnit;
	private String purchaseUnit;
	private double purchaseStockRate;
	private double warmQty;
	private long categoryId;
	private long locationId;

	public InventoryItem() {

	}

	/**
	 * The read order is id, itemName, stockUnit, purchaseUnit, purchaseStockRate, warmQty,
	 * category, location, categoryId, locationId, and it must match writeToParcel. For example,
	 * swapping the two double reads would silently exchange purchaseStockRate and warmQty.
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

	/**
	 * Android uses this to rebuild items from a Parcel, and whole arrays of them through newArray.
	 */
	public static final Parcelable.Creator<InventoryItem> CREATOR = new Parcelable.Creator<InventoryItem>() {

		@Override
		public InventoryItem createFromParcel(Parcel parcel) {
			return new InventoryItem(parcel);
		}

		@Override
		public InventoryItem[] newArray(int size) {
			return new InventoryItem[size];
		}
	};

	/**
	 * Zero means the flattened form contains no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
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

	/**
	 * The flags argument goes unused because no nested Parcelable is written; every field is a
	 * primitive or a String.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(itemName);
		dest.writeString(stockUnit);
		dest.writeString(purchaseUnit);
		dest.writeDouble(purchaseStockRate);
		dest.writeDouble(warmQty);
		dest.writeString(category);
		dest.writeString(location);
		dest.writeLong(categoryId);
		dest.writeLong(locationId);
	}
}
