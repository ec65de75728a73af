/*
 * Mutable record of one kitchen display, an int id, a name, an address string and an enable flag,
 * that can pass between Android components as a Parcel. The Parcel constructor must read id, name,
 * address and enable in the order writeToParcel writes them, or later fields pick up the wrong
 * values.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kitchen display (table rest_kitchen_display); address is the ip column.
 */
public class KitchenDisplay implements Parcelable {

    private int id;
    private String name;
    /**
     * Free-form string; nothing here checks its format.
     */
    private String address;
    private boolean enable;

    public KitchenDisplay() {
    }

    protected KitchenDisplay(Parcel in) {
        id = in.readInt();
        name = in.readString();
        address = in.readString();
        // The flag travels as one byte; any non-zero byte reads back as true.
        enable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(address);
        // Written as 1 or 0, matching the readByte() != 0 test in the constructor.
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by name; newArray only allocates an array whose slots are all
     * null.
     */
    public static final Creator<KitchenDisplay> CREATOR = new Creator<KitchenDisplay>() {
        @Override
        public KitchenDisplay createFromParcel(Parcel in) {
            return new KitchenDisplay(in);
        }

        @Override
        public KitchenDisplay[] newArray(int size) {
            return new KitchenDisplay[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
