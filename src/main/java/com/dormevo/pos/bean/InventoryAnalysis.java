/*
 * Carries one row of inventory analysis: an item with its name, unit, cost, qty, maxQty and
 * amount, plus location and category given both as names and as long ids. All twelve fields pass
 * through a Parcel in one fixed order, written by writeToParcel and read back by the Parcel
 * constructor. amount, cost and qty are set independently, and nothing in the class derives one
 * from the others.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryAnalysis implements Parcelable {

    private long id;
    private String itemName;
    private String unit;
    private double cost;
    private double qty;
    /**
     * maxQty is stored as given. No setter compares it with qty, so qty can exceed it.
     */
    private double maxQty;
    private double amount;
    private String location;
    private String category;
    private long itemId;
    private long locationId;
    private long categoryId;

    /**
     * Leaves the numeric fields at 0 and the text fields null until setters fill them.
     */
    public InventoryAnalysis() {
    }

    @Override
    public int describeContents() {
        return 0;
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

    public double getCost() {
        return cost;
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

    public long getLocationId() {
        return locationId;
    }

    public double getMaxQty() {
        return maxQty;
    }

    public double getQty() {
        return qty;
    }

    public String getUnit() {
        return unit;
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

    public void setCost(double cost) {
        this.cost = cost;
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

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setMaxQty(double maxQty) {
        this.maxQty = maxQty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order on the wire is id, then itemName and unit, then four doubles (cost, qty,
        // maxQty, amount), then location and category, and finally three longs (itemId,
        // locationId, categoryId). The Parcel constructor must match it exactly.
        dest.writeLong(this.id);
        dest.writeString(this.itemName);
        dest.writeString(this.unit);
        dest.writeDouble(this.cost);
        dest.writeDouble(this.qty);
        dest.writeDouble(this.maxQty);
        dest.writeDouble(this.amount);
        dest.writeString(this.location);
        dest.writeString(this.category);
        dest.writeLong(this.itemId);
        dest.writeLong(this.locationId);
        dest.writeLong(this.categoryId);
    }

    /**
     * This constructor is public, unlike the protected Parcel constructors of the other beans, so
     * code outside the package can call it directly. It still has to be given a Parcel positioned
     * at the start of data that writeToParcel produced.
     */
    public InventoryAnalysis(Parcel in) {
        this.id = in.readLong();
        this.itemName = in.readString();
        this.unit = in.readString();
        this.cost = in.readDouble();
        this.qty = in.readDouble();
        this.maxQty = in.readDouble();
        this.amount = in.readDouble();
        this.location = in.readString();
        this.category = in.readString();
        this.itemId = in.readLong();
        this.locationId = in.readLong();
        this.categoryId = in.readLong();
    }

    /**
     * CREATOR delegates to the Parcel constructor, which is how analysis rows, singly or in typed
     * arrays, are rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<InventoryAnalysis> CREATOR =
            new Parcelable.Creator<InventoryAnalysis>() {
                @Override
                public InventoryAnalysis createFromParcel(Parcel source) {
                    return new InventoryAnalysis(source);
                }

                @Override
                public InventoryAnalysis[] newArray(int size) {
                    return new InventoryAnalysis[size];
                }
            };
}
