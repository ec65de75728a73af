/*
 * Records one expense entry: item, category name, time text, amount, staff name, remark and a
 * payInOut flag. It moves through Android Parcels. Category and staff are kept as names, not ids.
 * clone returns a separate Expense by round-tripping it through a Parcel, which yields an
 * independent copy because every field is a primitive or an immutable String.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Expense implements Parcelable {

    private int id;
    private boolean payInOut;
    private String itemName;
    private String categoryName;
    /**
     * time is kept as a String, and this class does no parsing or format check on it.
     */
    private String time;
    private double amount;
    private String remark;
    private String staffName;

    public Expense() {
        super();
    }

    public double getAmount() {
        return amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRemark() {
        return remark;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getTime() {
        return time;
    }

    public boolean isPayInOut() {
        return payInOut;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCategoryName(String category) {
        this.categoryName = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPayInOut(boolean payInOut) {
        this.payInOut = payInOut;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Expense{" +
                "id=" + id +
                ", itemName='" + itemName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", time='" + time + '\'' +
                ", amount=" + amount +
                ", payInOut=" + payInOut +
                ", remark='" + remark + '\'' +
                ", staffName='" + staffName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order (id, itemName, categoryName, time, amount, staffName, payInOut, remark)
        // differs from the field declaration order. Only agreement with the Parcel constructor
        // matters, so a new field must be added at the same position on both sides.
        dest.writeInt(this.id);
        dest.writeString(this.itemName);
        dest.writeString(this.categoryName);
        dest.writeString(this.time);
        dest.writeDouble(this.amount);
        dest.writeString(this.staffName);
        // payInOut travels as one byte, and reading maps any non-zero byte to true.
        dest.writeByte(this.payInOut ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
    }

    /**
     * Mirrors writeToParcel read for read. A mismatch would read values from the wrong positions.
     */
    protected Expense(Parcel in) {
        this.id = in.readInt();
        this.itemName = in.readString();
        this.categoryName = in.readString();
        this.time = in.readString();
        this.amount = in.readDouble();
        this.staffName = in.readString();
        this.payInOut = in.readByte() != 0;
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<Expense> CREATOR = new Parcelable.Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel source) {
            return new Expense(source);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };

    @Override
    public Expense clone() {
        // Uses a pooled Parcel. writeValue tags the data with the Parcelable's class name, and
        // setDataPosition(0) rewinds so readValue can find CREATOR through this class loader.
        // recycle runs only after the copy exists.
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        Expense copy = (Expense) p.readValue(Expense.class.getClassLoader());
        p.recycle();
        return copy;
    }
}
