/*
 * Mutable record of one vendor, a long id plus five contact strings, that can pass between Android
 * components as a Parcel. writeToParcel and the Parcel constructor share one fixed order: id,
 * contactPerson, companyName, phone, email, address. Both must change together, because a field
 * moved in only one of them makes every later string land in the wrong field.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An inventory vendor (table inventory_vendor).
 */
public class InventoryVendor implements Parcelable {

    /**
     * Parcelled as a long, so it must be read back with readLong and not readInt.
     */
    private long id;
    private String contactPerson;
    private String companyName;
    private String phone;
    private String email;
    private String address;

    public InventoryVendor() {
    }

    /**
     * Reached through CREATOR. readString gives back null wherever null was written, so an unset
     * contact field stays null after a round trip.
     */
    protected InventoryVendor(Parcel in) {
        id = in.readLong();
        contactPerson = in.readString();
        companyName = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeString(contactPerson);
        dest.writeString(companyName);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by name to rebuild vendors. newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<InventoryVendor> CREATOR = new Creator<InventoryVendor>() {
        @Override
        public InventoryVendor createFromParcel(Parcel in) {
            return new InventoryVendor(in);
        }

        @Override
        public InventoryVendor[] newArray(int size) {
            return new InventoryVendor[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
