/*
 * Holds one entry of a member's reward-point history (the customer, the member type, the points of
 * the entry, the points left, the operation, its time, its operator and notes) and carries it
 * between Android components as a Parcelable. Values arrive through setters or the Parcel
 * constructor and leave through getters, and writeToParcel flattens them again. The Parcel
 * constructor and writeToParcel must list the fields in the same order and with the same types, or
 * every later field is read from the wrong bytes.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberRewardLog implements Parcelable{

    private long id;

    private int customerId;
    private String customerName;
    private String customerPhone;
    private String memberTypeName;

    private double rewardPoint;
    private double remainingRewardPoint;
    private String operation;
    private String operationTime;
    private String operator;
    private String notes;

    /**
     * Android calls this factory to rebuild instances from a Parcel; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<MemberRewardLog> CREATOR = new Creator<MemberRewardLog>() {
        @Override
        public MemberRewardLog createFromParcel(Parcel in) {
            return new MemberRewardLog(in);
        }

        @Override
        public MemberRewardLog[] newArray(int size) {
            return new MemberRewardLog[size];
        }
    };

    /**
     * Leaves every field at its default, 0 for numbers and null for strings, until the setters
     * fill them.
     */
    public MemberRewardLog(){}

    /**
     * Reads in exactly the order writeToParcel writes: a long id, an int customerId, three
     * strings, two doubles, then four strings. Moving or adding a field on one side only shifts
     * every later read; swapping the two doubles, for example, would put the remaining balance
     * into rewardPoint. Null strings survive the round trip because writeString and readString
     * carry null.
     */
    protected MemberRewardLog(Parcel in) {
        id = in.readLong();
        customerId = in.readInt();
        customerName = in.readString();
        customerPhone = in.readString();
        memberTypeName = in.readString();
        rewardPoint = in.readDouble();
        remainingRewardPoint = in.readDouble();
        operation = in.readString();
        operationTime = in.readString();
        operator = in.readString();
        notes = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getCustomerId() {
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

    public void setCustomerId(int customerId) {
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
        // Null strings print as the word null and doubles print in Java's default form, so 10
        // points shows as 10.0.
        return "MemberRewardLog [id=" + id + ", customerId=" + customerId + ", customerName=" + customerName + ", customerPhone=" + customerPhone + ", memberTypeName=" + memberTypeName + ", rewardPoint=" + rewardPoint + ", remainingRewardPoint=" + remainingRewardPoint + ", operation=" + operation + ", operationTime=" + operationTime + ", operator=" + operator + ", notes=" + notes + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here at the same position where the Parcel constructor
        // reads it.
        dest.writeLong(id);
        dest.writeInt(customerId);
        dest.writeString(customerName);
        dest.writeString(customerPhone);
        dest.writeString(memberTypeName);
        dest.writeDouble(rewardPoint);
        dest.writeDouble(remainingRewardPoint);
        dest.writeString(operation);
        dest.writeString(operationTime);
        dest.writeString(operator);
        dest.writeString(notes);
    }
}
