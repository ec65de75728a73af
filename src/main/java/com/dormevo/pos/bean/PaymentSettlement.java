/*
 * Carries one payment settlement record as plain fields with getters and setters, and lets it
 * travel between Android components as a Parcelable. writeToParcel writes the nine fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two methods
 * together form one wire format. CREATOR is what the platform calls to rebuild an instance from a
 * Parcel, and it hands the work to that constructor.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentSettlement implements Parcelable {

    private long id;
    private String settlementTime;
    private String batchNum;
    private int numTrans;
    private double tipAmt;
    private double totalAmt;
    private int paymentGatewayId;
    private String registerId;
    private String staffName;

    /**
     * Returns 0 because none of the fields is a file descriptor that the Parcel would have to
     * treat specially.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public long getId() {
        return id;
    }

    public int getNumTrans() {
        return numTrans;
    }

    public int getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public String getStaffName() {
        return staffName;
    }

    public double getTipAmt() {
        return tipAmt;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumTrans(int numTrans) {
        this.numTrans = numTrans;
    }

    public void setPaymentGatewayId(int paymentGatewayId) {
        this.paymentGatewayId = paymentGatewayId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setTipAmt(double tipAmt) {
        this.tipAmt = tipAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    /**
     * Meant for logging; string fields are wrapped in single quotes, so an empty value prints as
     * '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "PaymentSettlement{" +
                "id=" + id +
                ", settlementTime='" + settlementTime + '\'' +
                ", batchNum='" + batchNum + '\'' +
                ", numTrans=" + numTrans +
                ", tipAmt=" + tipAmt +
                ", totalAmt=" + totalAmt +
                ", paymentGatewayId=" + paymentGatewayId +
                ", registerId='" + registerId + '\'' +
                ", staffName='" + staffName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte layout is long, string, string, int, double, double, int, string, string. Any
        // field added, removed or reordered here must be changed the same way in the Parcel
        // constructor, or every later read picks up the wrong bytes. The flags argument is not
        // used.
        dest.writeLong(this.id);
        dest.writeString(this.settlementTime);
        dest.writeString(this.batchNum);
        dest.writeInt(this.numTrans);
        dest.writeDouble(this.tipAmt);
        dest.writeDouble(this.totalAmt);
        dest.writeInt(this.paymentGatewayId);
        dest.writeString(this.registerId);
        dest.writeString(this.staffName);
    }

    /**
     * Lets callers build an empty instance and fill it through the setters; numbers start at 0 and
     * strings at null.
     */
    public PaymentSettlement() {
    }

    protected PaymentSettlement(Parcel in) {
        // Mirrors writeToParcel field for field; readString gives back null for a string written
        // as null, so null fields survive the round trip.
        this.id = in.readLong();
        this.settlementTime = in.readString();
        this.batchNum = in.readString();
        this.numTrans = in.readInt();
        this.tipAmt = in.readDouble();
        this.totalAmt = in.readDouble();
        this.paymentGatewayId = in.readInt();
        this.registerId = in.readString();
        this.staffName = in.readString();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR; newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<PaymentSettlement> CREATOR = new Parcelable.Creator<PaymentSettlement>() {
        @Override
        public PaymentSettlement createFromParcel(Parcel source) {
            return new PaymentSettlement(source);
        }

        @Override
        public PaymentSettlement[] newArray(int size) {
            return new PaymentSettlement[size];
        }
    };
}
