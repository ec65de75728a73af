/*
 * Carries one line of an inventory operation: the item and its units, category and location, and
 * float values for quantity, unit price, amount, rate and checkNum. It also holds the operation's
 * id and int type, an attached InventoryAnalysis, and an isUpdate flag. It is a mutable Parcelable
 * bean. writeToParcel sends fifteen of the sixteen fields, and the protected constructor reads
 * them back in the same order. No method here computes amount from quantity and unitPrice, so
 * callers must keep those values consistent.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryOperationItem implements Parcelable {
	private long id;
	private String itemName;
	private String unit;
	private String stockUnit;
	private String category;
	/**
	 * quantity, unitPrice, amount, rate and checkNum are float, so each keeps about seven
	 * significant decimal digits and may round large or very fine values.
	 */
	private float quantity;
	private float unitPrice;
	private float amount;
	private float rate;
	private float checkNum;
	private String location;
	private long itemId;
	private long operationId;
	/**
	 * operationType is a bare int that this class neither interprets nor validates.
	 */
	private int operationType;
	/**
	 * The nested analysis object is parcelled along with the line and may be null.
	 */
	private InventoryAnalysis analysis;
	/**
	 * isUpdate is not written to the Parcel, so a copy rebuilt by CREATOR always has it false,
	 * whatever the sender held.
	 */
	private boolean isUpdate;

	public InventoryOperationItem() {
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

	public boolean isUpdate() {
		return isUpdate;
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

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public String toString() {
		// Prints every field except analysis and isUpdate.
		return "InventoryOperationItem{" +
				"id=" + id +
				", itemName='" + itemName + '\'' +
				", unit='" + unit + '\'' +
				", stockUnit='" + stockUnit + '\'' +
				", category='" + category + '\'' +
				", quantity=" + quantity +
				", unitPrice=" + unitPrice +
				", amount=" + amount +
				", rate=" + rate +
				", checkNum=" + checkNum +
				", location='" + location + '\'' +
				", itemId=" + itemId +
				", operationId=" + operationId +
				", operationType=" + operationType +
				'}';
	}

	/**
	 * createFromParcel delegates to the protected constructor, and newArray only sizes an empty
	 * array.
	 */
	public static final Creator<InventoryOperationItem> CREATOR = new Creator<InventoryOperationItem>() {
		@Override
		public InventoryOperationItem createFromParcel(Parcel in) {
			return new InventoryOperationItem(in);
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

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(this.id);
		parcel.writeString(this.itemName);
		parcel.writeString(this.unit);
		parcel.writeString(this.stockUnit);
		parcel.writeString(this.category);
		parcel.writeFloat(this.quantity);
		parcel.writeFloat(this.unitPrice);
		parcel.writeFloat(this.amount);
		parcel.writeFloat(this.rate);
		parcel.writeFloat(this.checkNum);
		parcel.writeString(this.location);
		parcel.writeLong(this.itemId);
		parcel.writeLong(this.operationId);
		parcel.writeInt(this.operationType);
		parcel.writeParcelable(this.analysis, i);
	}

	/**
	 * Reads in the same order as writeToParcel; isUpdate has no slot in the Parcel and stays
	 * false.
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
		// readParcelable must be the last read, matching the last write. It is given
		// InventoryAnalysis's class loader so it can resolve the class name written above, and a
		// null marker comes back as null.
		this.analysis = in.readParcelable(InventoryAnalysis.class.getClassLoader());
	}
}
