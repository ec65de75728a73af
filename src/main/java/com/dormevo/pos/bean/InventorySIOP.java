/*
 * Holds the header values of one stock-in or stock-out document as a mutable bean that can be
 * passed between Android components as a Parcelable. Values come in through the setters after the
 * no-argument constructor. writeToParcel flattens them in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR is the hook the platform calls to
 * rebuild an instance. No field is validated, so any string may be null and amount may hold any
 * double.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Inventory Stock in and Out document.
 *
 */
public class InventorySIOP implements Parcelable {

    private long id;
    private String operationNum;
    private String operationDate;
    private String operator;
    private String vendor;
    /**
     * Stored as a raw int; this class gives its values no meaning and checks no range.
     */
    private int operationType;
    private double amount;
    private String remark;


    public InventorySIOP() {

    }

    public double getAmount() {
        return amount;
    }

    public long getId() {
        return id;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public String getOperationNum() {
        return operationNum;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getOperator() {
        return operator;
    }

    public String getRemark() {
        return remark;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public void setOperationNum(String operationNum) {
        this.operationNum = operationNum;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        return "InventorySIOP{" +
                "id=" + id +
                ", operationNum='" + operationNum + '\'' +
                ", operationDate='" + operationDate + '\'' +
                ", operator='" + operator + '\'' +
                ", vendor='" + vendor + '\'' +
                ", operationType=" + operationType +
                ", amount=" + amount +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case that needs a
     * content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, operationNum, operationDate, operator, vendor, operationType, amount, remark in
     * that order. Adding, removing or reordering a field here needs the same change in
     * InventorySIOP(Parcel), or every later value is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.operationNum);
        dest.writeString(this.operationDate);
        dest.writeString(this.operator);
        dest.writeString(this.vendor);
        dest.writeInt(this.operationType);
        dest.writeDouble(this.amount);
        dest.writeString(this.remark);
    }

    /**
     * Reads in exactly the writeToParcel order; writeString and readString carry a null string
     * through as null.
     */
    protected InventorySIOP(Parcel in) {
        this.id = in.readLong();
        this.operationNum = in.readString();
        this.operationDate = in.readString();
        this.operator = in.readString();
        this.vendor = in.readString();
        this.operationType = in.readInt();
        this.amount = in.readDouble();
        this.remark = in.readString();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR; newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<InventorySIOP> CREATOR = new Creator<InventorySIOP>() {
        @Override
        public InventorySIOP createFromParcel(Parcel source) {
            return new InventorySIOP(source);
        }

        @Override
        public InventorySIOP[] newArray(int size) {
            return new InventorySIOP[size];
        }
    };
}
