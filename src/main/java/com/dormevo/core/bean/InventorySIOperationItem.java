/*
 * Holds one operation line: ids, an item name, an Item object, quantity, price, cost, checked
 * quantity and amount. It parcels itself through the Parcel constructor and writeToParcel in
 * matching order. clone reuses that same path to make a copy, so whatever the parcel methods carry
 * is exactly what clone copies.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity class defining a inventory si Operation Item.
 * 
 *
 */
public class InventorySIOperationItem implements Parcelable {

	private int id;
	private int operationId;
	private String itemName;
	private float qty;
	private double price;
	private double cost;
	private float checkQty;
	private double amount;
	private Item item;


	public InventorySIOperationItem() {

	}

	protected InventorySIOperationItem(Parcel in) {
		this.id = in.readInt();
		this.operationId = in.readInt();
		this.itemName = in.readString();
		// readValue pairs with writeValue, which stores a type tag before the value, so the item
		// must be written with writeValue rather than a typed call. The Item class loader lets the
		// Parcel find that class when rebuilding it.
		this.item = (Item) in.readValue(Item.class.getClassLoader());
		this.qty = in.readFloat();
		this.price = in.readDouble();
		this.cost = in.readDouble();
		this.checkQty = in.readFloat();
		this.amount = in.readDouble();
	}

	public static final Creator<InventorySIOperationItem> CREATOR = new Creator<InventorySIOperationItem>() {

		@Override
		public InventorySIOperationItem createFromParcel(Parcel parcel) {
			return new InventorySIOperationItem(parcel);
		}

		@Override
		public InventorySIOperationItem[] newArray(int size) {
			return new InventorySIOperationItem[size];
		}
	};

	@Override
	public InventorySIOperationItem clone() {
		// Copies by round-tripping. It writes this object into a fresh pooled Parcel, rewinds to
		// position 0, reads a new instance back through CREATOR, and returns the Parcel to the
		// pool with recycle. Without setDataPosition(0), the read would start after the written
		// data.
		Parcel in = Parcel.obtain();
		in.writeValue(this);
		in.setDataPosition(0);
		InventorySIOperationItem clone = (InventorySIOperationItem) in.readValue(InventorySIOperationItem.class.getClassLoader());
		in.recycle();
		return clone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public double getAmount() {
		return amount;
	}

	public float getCheckQty() {
		return checkQty;
	}

	public double getCost() {
		return cost;
	}

	public int getId() {
		return id;
	}

	public Item getItem() {
		return item;
	}

	public String getItemName() {
		return itemName;
	}

	public int getOperationId() {
		return operationId;
	}

	public double getPrice() {
		return price;
	}

	public float getQty() {
		return qty;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCheckQty(float checkQty) {
		this.checkQty = checkQty;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setOperationId(int operationId) {
		this.operationId = operationId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setQty(float qty) {
		this.qty = qty;
	}

	@Override
	public String toString() {
		// The item is not included in this text, only its separately stored itemName.
		return "InventorySIOperationItem{" + "id=" + id + ", operationId=" + operationId + ", itemName='" + itemName + '\'' + ", qty=" + qty + ", price=" + price + ", cost=" + cost + ", checkQty=" + checkQty + ", amount=" + amount + '}';
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.id);
		parcel.writeInt(this.operationId);
		parcel.writeString(this.itemName);
		parcel.writeValue(this.item);
		parcel.writeFloat(this.qty);
		parcel.writeDouble(this.price);
		parcel.writeDouble(this.cost);
		parcel.writeFloat(this.checkQty);
		parcel.writeDouble(this.amount);
	}
}
