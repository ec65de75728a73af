/*
 * Carries one reservation between Android components and lets the edit form detect changes.
 * writeToParcel and the Parcel constructor share one field order that ends with the attached
 * customer. clone uses that round trip to build a separate Reservation. equals looks only at the
 * reservation's own fields, so two reservations with different customers can still be equal, and
 * hashCode draws only from fields that equals compares.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A table reservation (table rest_reservation). customer is not stored.
 */
public class Reservation implements Parcelable {

    private int id;
    private String name;
    private String phone;
    private String email;
    private String notes;
    private int guestNumber;
    private int tableId;
    private String tableName;
    private String reservedDate;
    private String reservedTime;
    private int status;
    /**
     * Written and read as a nested Parcelable and may be null; a clone holds whatever Customer's
     * own CREATOR builds from it.
     */
    private Customer customer;

    public Reservation() {
    }

    /**
     * Reads in writeToParcel's order with the customer last, so a field added after customer on
     * the write side must also come after it here.
     */
    protected Reservation(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        notes = in.readString();
        guestNumber = in.readInt();
        tableId = in.readInt();
        tableName = in.readString();
        reservedDate = in.readString();
        reservedTime = in.readString();
        status = in.readInt();
        // readParcelable returns null when null was written; otherwise it uses Customer's CREATOR,
        // found through the given class loader.
        customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(notes);
        dest.writeInt(guestNumber);
        dest.writeInt(tableId);
        dest.writeString(tableName);
        dest.writeString(reservedDate);
        dest.writeString(reservedTime);
        dest.writeInt(status);
        // writeParcelable writes the class name and then the customer's own fields, or a null
        // marker when customer is null.
        dest.writeParcelable(customer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };

    /**
     * Deep copy made by a Parcel round trip, like the other beans' clone().
     */
    @Override
    public Reservation clone() {
        // This is the same round trip as the other clone methods: obtain, write, rewind, read,
        // recycle. The rewind lets readValue see the data just written.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        Reservation copy = (Reservation) parcel.readValue(Reservation.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    /**
     * Field-by-field over the stored fields (not customer), so the edit form can tell a clone from
     * an edited reservation; null and "" strings match, as in POSBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Reservation that = (Reservation) o;

        // guestNumber and status take part, so changing only the guest count or the status makes
        // an edited copy unequal to its clone.
        return id == that.id && guestNumber == that.guestNumber && tableId == that.tableId
                && status == that.status && POSBean.equals(name, that.name)
                && POSBean.equals(phone, that.phone) && POSBean.equals(email, that.email)
                && POSBean.equals(notes, that.notes) && POSBean.equals(tableName, that.tableName)
                && POSBean.equals(reservedDate, that.reservedDate)
                && POSBean.equals(reservedTime, that.reservedTime);
    }

    /**
     * reservedDate is mapped to "" the same way as name, so a null date and an empty one hash
     * alike. Differing phone, notes or time leave the hash unchanged.
     */
    @Override
    public int hashCode() {
        // A few of the fields equals compares; a null name hashes as "".
        return Objects.hash(id, tableId, name == null ? "" : name,
                reservedDate == null ? "" : reservedDate);
    }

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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getGuestNumber() {
        return guestNumber;
    }

    public void setGuestNumber(int guestNumber) {
        this.guestNumber = guestNumber;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getReservedDate() {
        return reservedDate;
    }

    public void setReservedDate(String reservedDate) {
        this.reservedDate = reservedDate;
    }

    public String getReservedTime() {
        return reservedTime;
    }

    public void setReservedTime(String reservedTime) {
        this.reservedTime = reservedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
