/*
 * Holds an inventory adjustment record: a number text, an adjustment date text, the location as
 * both a name and a long id, a creator, a remark and an amount. It crosses Android component
 * boundaries as a Parcelable, and writeToParcel and the Parcel constructor share one fixed field
 * order. Unlike some of the neighbouring beans it has no clone, equals or hashCode, so copies and
 * comparisons fall back to Object behaviour.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryAdjust implements Parcelable {
    private long id;
    private String number;
    private String adjustDate;
    /**
     * location and locationId are set separately, and nothing here keeps the name in step with the
     * id.
     */
    private String location;
    private String creator;
    private String remark;
    /**
     * amount is a single double, and the class does not compute it from any other field.
     */
    private double amount;
    private long locationId;

    public InventoryAdjust() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdjustDate() {
        return adjustDate;
    }

    public double getAmount() {
        return amount;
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

    public long getLocationId() {
        return locationId;
    }

    public String getNumber() {
        return number;
    }

    public String getRemark() {
        return remark;
    }

    public void setAdjustDate(String adjustDate) {
        this.adjustDate = adjustDate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "InventoryAdjust [id=" + id + ", number=" + number + ", adjustDate=" + adjustDate + ", location="
                + location + ", amount=" + amount + ", creator=" + creator + ", remark=" + remark + ", locationId="
                + locationId + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, number, adjustDate, location, creator, remark, amount, locationId, with
        // the two longs at either end and the double just before the last.
        dest.writeLong(this.id);
        dest.writeString(this.number);
        dest.writeString(this.adjustDate);
        dest.writeString(this.location);
        dest.writeString(this.creator);
        dest.writeString(this.remark);
        dest.writeDouble(this.amount);
        dest.writeLong(this.locationId);
    }

    /**
     * Reads must follow that same order. readString returns null where null was written, so unset
     * text fields stay null after unmarshalling.
     */
    protected InventoryAdjust(Parcel in) {
        this.id = in.readLong();
        this.number = in.readString();
        this.adjustDate = in.readString();
        this.location = in.readString();
        this.creator = in.readString();
        this.remark = in.readString();
        this.amount = in.readDouble();
        this.locationId = in.readLong();
    }

    /**
     * Android finds this public static CREATOR by name, and newArray lets parcelled arrays of
     * adjustments be allocated with the right type.
     */
    public static final Parcelable.Creator<InventoryAdjust> CREATOR =
            new Parcelable.Creator<InventoryAdjust>() {
                @Override
                public InventoryAdjust createFromParcel(Parcel source) {
                    return new InventoryAdjust(source);
                }

                @Override
                public InventoryAdjust[] newArray(int size) {
                    return new InventoryAdjust[size];
                }
            };
}
