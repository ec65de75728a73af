package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the figures of one cash close-out and parcels them between Android components. The figures
 * are start and end dates and times, waiter and drawer names, amounts in, out and from cash sales,
 * start, expected, end and over/short amounts, a note, the related CashInOut entries and an order
 * id string. The class computes none of these amounts: each comes from a setter or from a parcel.
 * writeToParcel and the Parcel constructor use one field sequence that differs from declaration
 * order, so they must be changed together.
 */
public class CashCloseOut implements Parcelable {

    private long id;
    private String startDate;
    private String startTime;
    private String waiterName;
    private String drawerName;
    /**
     * Amounts are doubles and are stored exactly as set; no rounding or summing happens in this
     * class.
     */
    private double inAmount;
    private double outAmount;
    private double cashSaleAmount;
    private String endDate;
    private String endTime;
    private double startAmount;
    private double cashExpected;
    private double endCashTotal;
    private double endAmount;
    private double overShortAmount;
    private String note;
    /**
     * Null after the no-arg constructor until it is set; the parcel format keeps null apart from
     * empty.
     */
    private List<CashInOut> cashInOutList;
    /**
     * A single String rather than a list; it is parcelled as is, and its format is not defined
     * here.
     */
    private String orderIds;

    public double getCashExpected() {
        return cashExpected;
    }

    public List<CashInOut> getCashInOutList() {
        return cashInOutList;
    }

    public double getCashSaleAmount() {
        return cashSaleAmount;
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
        // cashInOutList prints through each CashInOut's toString.
        return "CashCloseOut{" +
                "id=" + id +
                ", startDate='" + startDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", waiterName='" + waiterName + '\'' +
                ", drawerName='" + drawerName + '\'' +
                ", inAmount=" + inAmount +
                ", outAmount=" + outAmount +
                ", cashSaleAmount=" + cashSaleAmount +
                ", endDate='" + endDate + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startAmount=" + startAmount +
                ", cashExpected=" + cashExpected +
                ", endCashTotal=" + endCashTotal +
                ", endAmount=" + endAmount +
                ", overShortAmount=" + overShortAmount +
                ", note='" + note + '\'' +
                ", cashInOutList=" + cashInOutList +
                ", orderIds=" + orderIds +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: id, the two names, start date and time, orderIds, the three running amounts,
        // end date and time, the five closing amounts, note, and the list.
        dest.writeLong(this.id);
        dest.writeString(this.waiterName);
        dest.writeString(this.drawerName);
        dest.writeString(this.startDate);
        dest.writeString(this.startTime);
        // orderIds is written right after startTime, not last as declared; the reader expects it
        // in this slot.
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
        // A 0 byte with no payload stands for a null list.
        if (this.cashInOutList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Each CashInOut element goes through writeValue, which writes it as a Parcelable.
            dest.writeList(this.cashInOutList);
        }
    }

    /**
     * Leaves every amount at 0.0 and every string and the list null.
     */
    public CashCloseOut() {
    }

    /**
     * Mirrors writeToParcel read for read; if one side is reordered alone, every later field gets
     * the wrong bytes.
     */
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
        // Only a marker of 1 means list data follows; otherwise the list stays null.
        if (in.readByte() == 0x01) {
            cashInOutList = new ArrayList<CashInOut>();
            // The CashInOut class loader lets readList find CashInOut.CREATOR for each element.
            in.readList(cashInOutList, CashInOut.class.getClassLoader());
        } else {
            cashInOutList = null;
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point; it forwards the parcel to the protected constructor.
     */
    public static final Creator<CashCloseOut> CREATOR = new Creator<CashCloseOut>() {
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
