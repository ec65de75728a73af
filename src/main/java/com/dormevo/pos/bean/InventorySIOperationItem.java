/*
 * Holds one line of a stock in/out operation as a Parcelable bean: an item, its name, quantities,
 * price, cost, amount and an update flag. writeToParcel and the protected Parcel constructor must
 * keep the same field order. The nested Item goes through writeParcelable, so Item must itself be
 * Parcelable and is rebuilt with Item's class loader. clone() reuses that same round trip to make
 * a deep copy, so a field left out of the parcel methods would also be lost from clones.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Inventory stock in/out operation item bean.
 *
 */
public class InventorySIOperationItem implements Parcelable {

    private long id;
    /**
     * An int, so its range is that of int rather than the long used by id.
     */
    private int operationId;
    private String itemName;
    private Item item;
    private float qty;
    private double price;
    private double cost;
    private float checkQty;
    private double amount;
    /**
     * A boolean in memory, but sent through the parcel as a single byte, 1 for true and 0 for
     * false.
     */
    private boolean isUpdate;


    public InventorySIOperationItem() {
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

    public long getId() {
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


    public boolean isUpdate() {
        return isUpdate;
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

    public void setId(long id) {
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


    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    @Override
    public String toString() {
        return "InventorySIOperationItem{" +
                "id=" + id +
                ", operationId=" + operationId +
                ", itemName='" + itemName + '\'' +
                ", item=" + item +
                ", qty=" + qty +
                ", price=" + price +
                ", cost=" + cost +
                ", checkQty=" + checkQty +
                ", amount=" + amount +
                ", isUpdate=" + isUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.operationId);
        dest.writeString(this.itemName);
        // writeParcelable stores the item's class name before its data, or a null marker when item
        // is null, so a null item comes back as null.
        dest.writeParcelable(this.item, flags);
        dest.writeFloat(this.qty);
        dest.writeDouble(this.price);
        dest.writeDouble(this.cost);
        dest.writeFloat(this.checkQty);
        dest.writeDouble(this.amount);
        dest.writeByte(this.isUpdate ? (byte) 1 : (byte) 0);
    }

    protected InventorySIOperationItem(Parcel in) {
        this.id = in.readLong();
        this.operationId = in.readInt();
        this.itemName = in.readString();
        // Item's class loader is passed so the class name stored by writeParcelable can be
        // resolved to the right type.
        this.item = (Item) in.readParcelable(Item.class.getClassLoader());
        this.qty = in.readFloat();
        this.price = in.readDouble();
        this.cost = in.readDouble();
        this.checkQty = in.readFloat();
        this.amount = in.readDouble();
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.isUpdate = in.readByte() != 0;
    }

    public static final Creator<InventorySIOperationItem> CREATOR = new Creator<InventorySIOperationItem>() {
        @Override
        public InventorySIOperationItem createFromParcel(Parcel source) {
            return new InventorySIOperationItem(source);
        }

        @Override
        public InventorySIOperationItem[] newArray(int size) {
            return new InventorySIOperationItem[size];
        }
    };

    /**
     * Makes a deep copy by writing this object into a pooled Parcel and reading it back.
     * writeValue tags the value as a Parcelable and stores its class name. setDataPosition(0)
     * rewinds, so readValue starts at that tag; without the rewind, reading would begin past the
     * written data. readValue then builds the copy through CREATOR. recycle() returns the Parcel
     * to the pool only after the copy exists. The nested Item is rebuilt too, so editing the copy
     * leaves the original unchanged.
     */
    public InventorySIOperationItem clone(){
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        InventorySIOperationItem it=(InventorySIOperationItem)parcel.readValue(InventorySIOperationItem.class.getClassLoader());
        parcel.recycle();
        return it;
    }
}
