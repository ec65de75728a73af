/*
 * Records one operation on a member's prepaid account: customer details, the deposit, paid and
 * remaining amounts, the payment method name, an operation label, its time, the operator and
 * notes. It is Parcelable so entries can move between Android components. The Parcel constructor
 * and writeToParcel share a fixed order of thirteen fields. Getters and setters do no checks, so
 * values are stored exactly as given.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberPrepaidLog implements Parcelable {

    public static final Creator<MemberPrepaidLog> CREATOR = new Creator<MemberPrepaidLog>() {
        @Override
        public MemberPrepaidLog createFromParcel(Parcel in) {
            return new MemberPrepaidLog(in);
        }

        @Override
        public MemberPrepaidLog[] newArray(int size) {
            return new MemberPrepaidLog[size];
        }
    };
    /**
     * id is a long while customerId is an int, so the Parcel format writes and reads id with the
     * long calls; changing either type means changing both Parcel methods together.
     */
    private long id;
    private int customerId;
    private String customerName;
    private String customerPhone;
    private String memberTypeName;
    /**
     * The three amounts are independent doubles. Nothing here derives remainingAmount from
     * depositAmount or paidAmount, and as binary floating point, decimal amounts such as 0.1 are
     * held only approximately.
     */
    private double depositAmount;
    private double paidAmount;
    private double remainingAmount;
    private String payMethodName;
    /**
     * operation and operationTime are free text; this class enforces no set of allowed operations
     * and no time format.
     */
    private String operation;
    private String operationTime;
    private String operator;
    private String notes;

    public MemberPrepaidLog() {
    }

    /**
     * Reads in the order writeToParcel writes: the long id, the int customerId, three strings,
     * three doubles, then five strings. Any reordering would misread every later field.
     */
    protected MemberPrepaidLog(Parcel in) {
        id = in.readLong();
        customerId = in.readInt();
        customerName = in.readString();
        customerPhone = in.readString();
        memberTypeName = in.readString();
        depositAmount = in.readDouble();
        paidAmount = in.readDouble();
        remainingAmount = in.readDouble();
        payMethodName = in.readString();
        operation = in.readString();
        operationTime = in.readString();
        operator = in.readString();
        notes = in.readString();
    }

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

    public void setCustomerId(int customerId) {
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

    /**
     * Uses bracket form with unquoted values in declaration order, so a null string prints as the
     * bare word null.
     */
    @Override
    public String toString() {
        return "MemberPrepaidLog [id="
                + id
                + ", customerId="
                + customerId
                + ", customerName="
                + customerName
                + ", customerPhone="
                + customerPhone
                + ", memberTypeName="
                + memberTypeName
                + ", depositAmount="
                + depositAmount
                + ", paidAmount="
                + paidAmount
                + ", remainingAmount="
                + remainingAmount
                + ", payMethodName="
                + payMethodName
                + ", operation="
                + operation
                + ", operationTime="
                + operationTime
                + ", operator="
                + operator
                + ", notes="
                + notes
                + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the layout the Parcel constructor expects, so a new field has to be written and
        // read at matching positions in both methods.
        dest.writeLong(id);
        dest.writeInt(customerId);
        dest.writeString(customerName);
        dest.writeString(customerPhone);
        dest.writeString(memberTypeName);
        dest.writeDouble(depositAmount);
        dest.writeDouble(paidAmount);
        dest.writeDouble(remainingAmount);
        dest.writeString(payMethodName);
        dest.writeString(operation);
        dest.writeString(operationTime);
        dest.writeString(operator);
        dest.writeString(notes);
    }
}
