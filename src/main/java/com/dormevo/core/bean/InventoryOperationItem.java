/*
 * Represents one line of an inventory operation, with an optional InventoryAnalysis attached. The
 * line holds the item it concerns, its units, quantity, prices, amount, rate, check number and
 * operation type. It passes between Android components as a Parcel, and the Parcel constructor and
 * writeToParcel share one field order, with the nested analysis written last through
 * writeParcelable. The isModified flag lives only in memory and is not part of the parceled form.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity class defining a Inventory operation Item.
 * 
 *
 */
public class InventoryOperationItem implements Parcelable {

	private long id;
	private long operationId;
	private long itemId;
	private String itemName;
	private String category;
	private String location;
	private String unit;
	private String stockUnit;
	private int operationType;
	/**
	 * quantity, unitPrice, amount, rate and checkNum are floats, so they are read and written with
	 * readFloat and writeFloat. Changing any of them to double means changing both parcel methods
	 * together.
	 */
	private float quantity;
	private float unitPrice;
	private float amount;
	private float rate;
	private float checkNum;
	/**
	 * Set through setModified and read through isModified. writeToParcel does not write it, so a
	 * copy rebuilt from a Parcel always starts with false.
	 */
	private boolean isModified;

	/**
	 * May be null; writeParcelable and readParcelable carry a null through the Parcel as well as a
	 * present value.
	 */
	private InventoryAnalysis analysis;

	public InventoryOperationItem() {

	}

	/**
	 * Fields are read in writeToParcel order: the strings and floats first, then location, itemId,
	 * operationId and operationType. Any new field must go in at the same place in both methods.
	 */
	protected InventoryOperationItem(Parcel in) {
		this.id = in.readLong();
		this.itemName = in.readString();
		this.unit = in.readString();
		this.stockUnit = in.readString();
		this.category = in.readString();
		this.quantity = in.readFloat();
		this.unitPrice = in.readFloat();
		this.amount = in.readFloat();
		this.rate = in.readFloat();
		this.checkNum = in.readFloat();
		this.location = in.readString();
		this.itemId = in.readLong();
		this.operationId = in.readLong();
		this.operationType = in.readInt();
		// The class loader of InventoryAnalysis is passed so the Parcel can find that class when
		// it creates the nested object. This must stay the last read, matching the last write.
		this.analysis = in.readParcelable(InventoryAnalysis.class.getClassLoader());
	}

	public static final Parcelable.Creator<InventoryOperationItem> CREATOR = new Parcelable.Creator<InventoryOperationItem>() {

		@Override
		public InventoryOperationItem createFromParcel(Parcel parcel) {
			return new InventoryOperationItem(parcel);
		}

		@Override
		public InventoryOperationItem[] newArray(int size) {
			return new InventoryOperationItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public float getAmount() {
		return amount;
	}

	public InventoryAnalysis getAnalysis() {
		return analysis;
	}

	public String getCategory() {
		return category;
	}

	public float getCheckNum() {
		return checkNum;
	}

	public long getId() {
		return id;
	}

	public long getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getLocation() {
		return location;
	}

	public long getOperationId() {
		return operationId;
	}

	public int getOperationType() {
		return operationType;
	}

	public float getQuantity() {
		return quantity;
	}

	public float getRate() {
		return rate;
	}

	public String getStockUnit() {
		return stockUnit;
	}

	public String getUnit() {
		return unit;
	}

	public float getUnitPrice() {
		return unitPrice;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setAnalysis(InventoryAnalysis analysis) {
		this.analysis = analysis;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCheckNum(float checkNum) {
		this.checkNum = checkNum;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}

	public void setOperationId(long operationId) {
		this.operationId = operationId;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setQuantity(float quantity) {
		this.quantity = quantity;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setStockUnit(String stockUnit) {
		this.stockUnit = stockUnit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * The text lists each parceled field except analysis, and isModified does not appear either.
	 */
	@Override
	public String toString() {
		return "InventoryOperationItem{" + "id=" + id + ", itemName='" + itemName + '\'' + ", unit='" + unit + '\'' + ", stockUnit='" + stockUnit + '\'' + ", category='" + category + '\'' + ", quantity=" + quantity + ", unitPrice=" + unitPrice + ", amount=" + amount + ", rate=" + rate + ", checkNum=" + checkNum + ", location='" + location + '\'' + ", itemId=" + itemId + ", operationId=" + operationId + ", operationType=" + operationType + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.itemName);
		dest.writeString(this.unit);
		dest.writeString(this.stockUnit);
		dest.writeString(this.category);
		dest.writeFloat(this.quantity);
		dest.writeFloat(this.unitPrice);
		dest.writeFloat(this.amount);
		dest.writeFloat(this.rate);
		dest.writeFloat(this.checkNum);
		dest.writeString(this.location);
		dest.writeLong(this.itemId);
		dest.writeLong(this.operationId);
		dest.writeInt(this.operationType);
		dest.writeParcelable(this.analysis, flags);
	}
}
