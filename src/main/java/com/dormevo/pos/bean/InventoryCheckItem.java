/*
 * Holds one line of an inventory check as a mutable Parcelable bean: an item's id, member,
 * barcode, name and unit, plus a float unit price, quantity and checkNum. The protected
 * constructor reads the eight fields back in the same order and with the same types that
 * writeToParcel writes them, so both methods must change together.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryCheckItem implements Parcelable{
    private long id;
    private String member;
    private String barcode;
    private String itemName;
    private String unit;
    /**
     * Price and the two counts are float, which keeps about seven significant decimal digits, so
     * large or very fine values are rounded when stored.
     */
    private float unitPrice;
    private float quantity;
    private float checkNum;

    public InventoryCheckItem() {
    }

    /**
     * Returns the same CREATOR instance that Android uses to rebuild items from a Parcel. The
     * static field is set when the class initialises, which happens before any call can reach this
     * method.
     */
    public static Creator<InventoryCheckItem> getCreator() {
        return CREATOR;
    }

    public String getBarcode() {
        return barcode;
    }

    public float getCheckNum() {
        return checkNum;
    }

    public long getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMember() {
        return member;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCheckNum(float checkNum) {
        this.checkNum = checkNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only sizes an empty
     * array.
     */
    public static final Creator<InventoryCheckItem> CREATOR = new Creator<InventoryCheckItem>() {
        @Override
        public InventoryCheckItem createFromParcel(Parcel in) {
            return new InventoryCheckItem(in);
        }

        @Override
        public InventoryCheckItem[] newArray(int size) {
            return new InventoryCheckItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.member);
        parcel.writeString(this.barcode);
        parcel.writeString(this.itemName);
        parcel.writeString(this.unit);
        parcel.writeFloat(this.unitPrice);
        parcel.writeFloat(this.quantity);
        parcel.writeFloat(this.checkNum);
    }

    /**
     * Only CREATOR calls this. Reading in any order other than the one writeToParcel uses would
     * move values into the wrong fields without any error.
     */
    protected InventoryCheckItem(Parcel in) {
        this.id = in.readLong();
        this.member = in.readString();
        this.barcode = in.readString();
        this.itemName = in.readString();
        this.unit = in.readString();
        this.unitPrice = in.readFloat();
        this.quantity = in.readFloat();
        this.checkNum = in.readFloat();
    }
}
