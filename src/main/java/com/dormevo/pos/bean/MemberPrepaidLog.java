/*
 * Records one prepaid-balance transaction for a member: the customer details, the amounts
 * deposited, paid and left, the payment method name, an operation label, and when and by whom it
 * happened. Values are set field by field; the bean computes nothing, so remainingAmount is
 * whatever the caller stores, not depositAmount minus paidAmount. It is Parcelable, so a log can
 * pass between Android components; writeToParcel and the protected Parcel constructor share one
 * fixed field order, and CREATOR uses that constructor.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean class of member prepaid record.
 */
public class MemberPrepaidLog implements Parcelable {

    /**
     * A long, matching customerId; both are written and read as longs in the parcel.
     */
    private long id;
    private long customerId;
    private String customerName;
    private String customerPhone;
    private String memberTypeName;
    /**
     * All three money fields are doubles with no rounding, so values such as 0.1 keep binary
     * floating-point error when printed or added.
     */
    private double depositAmount;
    private double paidAmount;
    /**
     * Stored independently of the other two amounts; a caller that changes depositAmount or
     * paidAmount must also set this if the figures are meant to agree.
     */
    private double remainingAmount;
    /**
     * The method's display name as text, with no numeric pay method id beside it.
     */
    private String payMethodName;
    /**
     * Free-text label for the kind of transaction; nothing here limits which values it can take.
     */
    private String operation;
    private String operationTime;
    private String operator;
    private String notes;

    public MemberPrepaidLog() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public long getId() {
        return id;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public String getNotes() {
        return notes;
    }

    public String getOperation() {
        return operation;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperator() {
        return operator;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    @Override
    public String toString() {
        // Concatenates every field and prints nulls as "null"; the money fields use Java's default
        // double formatting, so 100 prints as 100.0.
        return "MemberPrepaidLog [id=" + id + ", customerId=" + customerId + ", customerName=" + customerName
                + ", customerPhone=" + customerPhone + ", memberTypeName=" + memberTypeName + ", depositAmount="
                + depositAmount + ", paidAmount=" + paidAmount + ", remainingAmount=" + remainingAmount
                + ", payMethodName=" + payMethodName + ", operation=" + operation + ", operationTime=" + operationTime
                + ", operator=" + operator + ", notes=" + notes + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two longs, three strings, three doubles, then five strings; the constructor below
        // must read this same sequence.
        dest.writeLong(this.id);
        dest.writeLong(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.customerPhone);
        dest.writeString(this.memberTypeName);
        // The three doubles are written in the order deposit, paid, remaining; swapping any two
        // here without doing the same in the constructor would exchange their values after a round
        // trip.
        dest.writeDouble(this.depositAmount);
        dest.writeDouble(this.paidAmount);
        dest.writeDouble(this.remainingAmount);
        dest.writeString(this.payMethodName);
        dest.writeString(this.operation);
        dest.writeString(this.operationTime);
        dest.writeString(this.operator);
        dest.writeString(this.notes);
    }

    /**
     * Rebuilds a log in the same order writeToParcel used; strings written as null come back as
     * null.
     */
    protected MemberPrepaidLog(Parcel in) {
        this.id = in.readLong();
        this.customerId = in.readLong();
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.memberTypeName = in.readString();
        this.depositAmount = in.readDouble();
        this.paidAmount = in.readDouble();
        this.remainingAmount = in.readDouble();
        this.payMethodName = in.readString();
        this.operation = in.readString();
        this.operationTime = in.readString();
        this.operator = in.readString();
        this.notes = in.readString();
    }

    /**
     * Android finds this field by its exact name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<MemberPrepaidLog> CREATOR = new Creator<MemberPrepaidLog>() {
        @Override
        public MemberPrepaidLog createFromParcel(Parcel source) {
            return new MemberPrepaidLog(source);
        }

        @Override
        public MemberPrepaidLog[] newArray(int size) {
            return new MemberPrepaidLog[size];
        }
    };
}
