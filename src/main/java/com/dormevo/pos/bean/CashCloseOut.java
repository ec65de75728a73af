/*
 * Holds one cash-drawer close-out record: start and end dates and times, staff and drawer names,
 * order ids, money in, out and from cash sales, start, expected, counted and over/short amounts, a
 * note and its list of CashInOut entries. Plain getters and setters carry the data, and the class
 * implements Parcelable so Android can move it between components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and the list is preceded by a
 * presence byte so that a null list and an empty list both survive the round trip.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * CashCloseOut bean.
 * 
 */
public class CashCloseOut implements Parcelable {

    private long id;
    private String startDate;
    private String startTime;
    private String waiterName;
    private String drawerName;
    /**
     * A single String, not a list: it is stored and parcelled as given, with no parsing here.
     */
    private String orderIds;

    private double inAmount;
    private double outAmount;
    private double cashSaleAmount;

    private String endDate;
    private String endTime;
    private double startAmount;
    // expected amount
    private double cashExpected;
    private double endCashTotal;
    private double endAmount;
    // over/short amount
    private double overShortAmount;
    private String note;
    /**
     * May be null; the default constructor leaves it null, and the parcel format keeps null apart
     * from an empty list.
     */
    private List<CashInOut> cashInOutList;
    private int drawerId;

    public double getCashExpected() {
        return cashExpected;
    }

    public List<CashInOut> getCashInOutList() {
        return cashInOutList;
    }

    public double getCashSaleAmount() {
        return cashSaleAmount;
    }

    public int getDrawerId() {
        return drawerId;
    }

    public String getDrawerName() {
        return drawerName;
    }

    public double getEndAmount() {
        return endAmount;
    }

    public double getEndCashTotal() {
        return endCashTotal;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public double getInAmount() {
        return inAmount;
    }

    public String getNote() {
        return note;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public double getOutAmount() {
        return outAmount;
    }

    public double getOverShortAmount() {
        return overShortAmount;
    }

    public double getStartAmount() {
        return startAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setCashExpected(double cashExpected) {
        this.cashExpected = cashExpected;
    }

    public void setCashInOutList(List<CashInOut> cashInOutList) {
        this.cashInOutList = cashInOutList;
    }

    public void setCashSaleAmount(double cashSaleAmount) {
        this.cashSaleAmount = cashSaleAmount;
    }

    public void setDrawerId(int drawerId) {
        this.drawerId = drawerId;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }

    public void setEndAmount(double endAmount) {
        this.endAmount = endAmount;
    }

    public void setEndCashTotal(double endCashTotal) {
        this.endCashTotal = endCashTotal;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInAmount(double inAmount) {
        this.inAmount = inAmount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public void setOutAmount(double outAmount) {
        this.outAmount = outAmount;
    }

    public void setOverShortAmount(double overShortAmount) {
        this.overShortAmount = overShortAmount;
    }

    public void setStartAmount(double startAmount) {
        this.startAmount = startAmount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    @Override
    public String toString() {
        // The nested list is printed through the list's own toString, which calls
        // CashInOut.toString on each entry, so the output grows with the list size.
        return "CashCloseOut{" + "id=" + id + ", startDate='" + startDate + '\''
                + ", startTime='" + startTime + '\'' + ", waiterName='" + waiterName + '\''
                + ", drawerName='" + drawerName + '\'' + ", inAmount=" + inAmount
                + ", outAmount=" + outAmount + ", cashSaleAmount=" + cashSaleAmount
                + ", endDate='" + endDate + '\'' + ", endTime='" + endTime + '\''
                + ", startAmount=" + startAmount + ", cashExpected=" + cashExpected
                + ", endCashTotal=" + endCashTotal + ", endAmount=" + endAmount
                + ", overShortAmount=" + overShortAmount + ", note='" + note + '\''
                + ", cashInOutList=" + cashInOutList + ", orderIds='" + orderIds + '\''
                + ", drawerId=" + drawerId + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here does not follow the field order (waiterName is written before
        // startDate), and the Parcel constructor reads in exactly this sequence; adding or moving
        // a field means changing both methods in step, or every later field is read from the wrong
        // bytes.
        dest.writeLong(this.id);
        dest.writeString(this.waiterName);
        dest.writeString(this.drawerName);
        dest.writeString(this.startDate);
        dest.writeString(this.startTime);
        dest.writeString(this.orderIds);
        dest.writeDouble(this.inAmount);
        dest.writeDouble(this.outAmount);
        dest.writeDouble(this.cashSaleAmount);
        dest.writeString(this.endDate);
        dest.writeString(this.endTime);
        dest.writeDouble(this.startAmount);
        dest.writeDouble(this.cashExpected);
        dest.writeDouble(this.endCashTotal);
        dest.writeDouble(this.endAmount);
        dest.writeDouble(this.overShortAmount);
        dest.writeString(this.note);
        // The flag byte lets the reader tell a null list from a present one: 0 means null, 1 means
        // a list follows.
        if (cashInOutList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element with writeValue, which tags every CashInOut with its
            // class name; that is why the reader needs a class loader.
            dest.writeList(cashInOutList);
        }
        // drawerId comes after the list, so the reader can only reach it once the flag byte and
        // any list data have been consumed.
        dest.writeInt(this.drawerId);
    }

    /**
     * Leaves every number at 0 and every String and the list at null until the setters are called.
     */
    public CashCloseOut() {}

    protected CashCloseOut(Parcel in) {
        this.id = in.readLong();
        this.waiterName = in.readString();
        this.drawerName = in.readString();
        this.startDate = in.readString();
        this.startTime = in.readString();
        this.orderIds = in.readString();
        this.inAmount = in.readDouble();
        this.outAmount = in.readDouble();
        this.cashSaleAmount = in.readDouble();
        this.endDate = in.readString();
        this.endTime = in.readString();
        this.startAmount = in.readDouble();
        this.cashExpected = in.readDouble();
        this.endCashTotal = in.readDouble();
        this.endAmount = in.readDouble();
        this.overShortAmount = in.readDouble();
        this.note = in.readString();
        // Only the value 1 restores a list; any other flag byte, including 0, yields null.
        if (in.readByte() == 1) {
            // A fresh ArrayList is filled in place, so a list written with zero entries comes back
            // as an empty list, not null.
            cashInOutList = new ArrayList<>();
            // The CashInOut class loader lets readValue find that class and its CREATOR for each
            // tagged element.
            in.readList(cashInOutList, CashInOut.class.getClassLoader());
        } else {
            cashInOutList = null;
        }
        this.drawerId = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<CashCloseOut> CREATOR =
            new Parcelable.Creator<CashCloseOut>() {
                @Override
                public CashCloseOut createFromParcel(Parcel source) {
                    return new CashCloseOut(source);
                }

                @Override
                public CashCloseOut[] newArray(int size) {
                    return new CashCloseOut[size];
                }
            };

}
