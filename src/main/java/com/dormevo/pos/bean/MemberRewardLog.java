/*
 * Records one change to a member's reward points: the customer details, the points involved, the
 * points left afterwards, an operation label, and when and by whom it happened. It is a mutable
 * bean filled through setters, with toString for logging. It implements Parcelable, and
 * writeToParcel and the protected Parcel constructor must keep the same field order, because
 * CREATOR rebuilds instances through that constructor.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean class of member reward point record.
 */
public class MemberRewardLog implements Parcelable {

    /**
     * Record id and customerId are both longs and are parcelled with writeLong.
     */
    private long id;
    private long customerId;
    private String customerName;
    private String customerPhone;
    private String memberTypeName;
    /**
     * A double, so fractional points are kept; its sign is not checked, so the bean puts no limit
     * on the values it holds.
     */
    private double rewardPoint;
    /**
     * Stored as given; the bean does not compute it from rewardPoint, so the caller keeps the two
     * consistent.
     */
    private double remainingRewardPoint;
    /**
     * Free text naming the kind of change; the code places no limit on its values.
     */
    private String operation;
    /**
     * Time is held as a string and is not parsed or checked here.
     */
    private String operationTime;
    private String operator;
    /**
     * May be null; toString and parcelling both carry null through unchanged.
     */
    private String notes;

    public MemberRewardLog() {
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

    public double getRemainingRewardPoint() {
        return remainingRewardPoint;
    }

    public double getRewardPoint() {
        return rewardPoint;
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

    public void setRemainingRewardPoint(double remainingRewardPoint) {
        this.remainingRewardPoint = remainingRewardPoint;
    }

    public void setRewardPoint(double rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    @Override
    public String toString() {
        // Prints every field, including nulls, as one bracketed line, with the class name as its
        // label.
        return "MemberRewardLog [id=" + id + ", customerId=" + customerId + ", customerName=" + customerName
                + ", customerPhone=" + customerPhone + ", memberTypeName=" + memberTypeName + ", rewardPoint="
                + rewardPoint + ", remainingRewardPoint=" + remainingRewardPoint + ", operation=" + operation
                + ", operationTime=" + operationTime + ", operator=" + operator + ", notes=" + notes + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two longs, three strings, two doubles, then four strings; the constructor below reads
        // this exact sequence, since a Parcel has no field names.
        dest.writeLong(this.id);
        dest.writeLong(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.customerPhone);
        dest.writeString(this.memberTypeName);
        // rewardPoint is written before remainingRewardPoint; reversing only one side of the pair
        // would swap the two values after unparceling.
        dest.writeDouble(this.rewardPoint);
        dest.writeDouble(this.remainingRewardPoint);
        dest.writeString(this.operation);
        dest.writeString(this.operationTime);
        dest.writeString(this.operator);
        dest.writeString(this.notes);
    }

    /**
     * Called by CREATOR; the reads mirror writeToParcel one for one, and a field added to one
     * method but not the other shifts every later value.
     */
    protected MemberRewardLog(Parcel in) {
        this.id = in.readLong();
        this.customerId = in.readLong();
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.memberTypeName = in.readString();
        this.rewardPoint = in.readDouble();
        this.remainingRewardPoint = in.readDouble();
        this.operation = in.readString();
        this.operationTime = in.readString();
        this.operator = in.readString();
        this.notes = in.readString();
    }

    /**
     * Android reads this static field by name to unparcel and to build typed arrays, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<MemberRewardLog> CREATOR = new Creator<MemberRewardLog>() {
        @Override
        public MemberRewardLog createFromParcel(Parcel source) {
            return new MemberRewardLog(source);
        }

        @Override
        public MemberRewardLog[] newArray(int size) {
            return new MemberRewardLog[size];
        }
    };
}
