/*
 * Holds a stock transfer document as a Parcelable bean: number, date, source and destination
 * locations, creator and remark. An instance is built either empty and filled by setters, or by
 * the six-argument constructor, which leaves id at 0 until setId is called. writeToParcel and the
 * Parcel constructor share one field order, and CREATOR rebuilds instances from that layout.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品库存调拨单.
 *
 */
public class InventoryTransfer implements Parcelable {

    /**
     * Id
     */
    private long id;

    private String transferNumber;

    /**
     * Kept as a plain string; the class parses and checks no date format.
     */
    private String transferDate;

    private String fromLocation;

    private String toLocation;

    private String creator;

    private String remark;

    public InventoryTransfer() {

    }
    public String getCreator() {
        return creator;
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public long getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getToLocation() {
        return toLocation;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public void setTransferNumber(String transferNumber) {
        this.transferNumber = transferNumber;
    }

    /**
     * Leaves out id, unlike the parcel methods, so two transfers that differ only by id print the
     * same.
     */
    @Override
    public String toString() {
        return "InventorTransfer [transferNumber=" + transferNumber + ", transferDate=" + transferDate + ", fromLocation="
                + fromLocation + ", toLocation=" + toLocation + ", creator=" + creator + ", remark=" + remark + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, transferNumber, transferDate, fromLocation, toLocation, creator, remark in that
     * order; InventoryTransfer(Parcel) must read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.transferNumber);
        dest.writeString(this.transferDate);
        dest.writeString(this.fromLocation);
        dest.writeString(this.toLocation);
        dest.writeString(this.creator);
        dest.writeString(this.remark);
    }

    /**
     * Sets every field except id, which keeps its default of 0 until setId or a parcel read
     * assigns it.
     */
    public InventoryTransfer(String transferNumber, String transferDate, String fromLocation, String toLocation, String creator, String remark) {
        this.transferNumber = transferNumber;
        this.transferDate = transferDate;
        this.fromLocation = fromLocation;
        this.toLocation = toLocation;
        this.creator = creator;
        this.remark = remark;
    }

    /**
     * Mirrors writeToParcel: id is read first because it was written first, followed by the six
     * strings in the same order.
     */
    protected InventoryTransfer(Parcel in) {
        this.id = in.readLong();
        this.transferNumber = in.readString();
        this.transferDate = in.readString();
        this.fromLocation = in.readString();
        this.toLocation = in.readString();
        this.creator = in.readString();
        this.remark = in.readString();
    }

    /**
     * The platform finds this field by name to rebuild instances; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<InventoryTransfer> CREATOR = new Creator<InventoryTransfer>() {
        @Override
        public InventoryTransfer createFromParcel(Parcel source) {
            return new InventoryTransfer(source);
        }

        @Override
        public InventoryTransfer[] newArray(int size) {
            return new InventoryTransfer[size];
        }
    };
}
