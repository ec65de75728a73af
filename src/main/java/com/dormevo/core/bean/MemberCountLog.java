/*
 * Plain record for one member count log entry: the acting user, the operation type, the customer
 * and member type, a metered value, the payment method and amount paid, the remaining balance, a
 * store time and notes. It has only field accessors and a toString. There is no validation and
 * nothing is derived, so every value is exactly what the caller set. Unset numbers read as zero
 * and unset strings as null.
 */
package com.dormevo.core.bean;

public class MemberCountLog {

    private long id;
    private String num;
    private int doType;
    private String customerName;
    private int customerId;
    private String memberTypeName;
    private int memberTypeId;
    private int meteringValue;
    private int payMethod;
    private String payName;
    /**
     * paid is a double while balance and meteringValue are ints, so only paid can hold a
     * fractional amount; the other two would truncate any value converted into them.
     */
    private double paid;
    private int balance;
    /**
     * The store time is kept as text, so no date parsing or format rule is enforced here.
     */
    private String storeTime;
    private int doUserId;
    private String doUserName;
    private String notes;

    public int getBalance() {
        return balance;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * This accessor pair is the only way to read or write the memberTypeId field, despite its
     * customer-style name; toString prints the same value under the label memberTypeId.
     */
    public int getCustomerTypeId() {
        return memberTypeId;
    }

    public int getDoType() {
        return doType;
    }


    public int getDoUserId() {
        return doUserId;
    }

    public String getDoUserName() {
        return doUserName;
    }

    public long getId() {
        return id;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public int getMeteringValue() {
        return meteringValue;
    }

    public String getNotes() {
        return notes;
    }

    public String getNum() {
        return num;
    }

    public double getPaid() {
        return paid;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPayName() {
        return payName;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerTypeId(int memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    public void setDoType(int doType) {
        this.doType = doType;
    }

    public void setDoUserId(int doUserId) {
        this.doUserId = doUserId;
    }

    public void setDoUserName(String doUserName) {
        this.doUserName = doUserName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public void setMeteringValue(int meteringValue) {
        this.meteringValue = meteringValue;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    /**
     * Prints under the label MeteringLog in bracket form, with fields in declaration order and no
     * quoting, so a null string appears as the bare word null.
     */
    @Override
    public String toString() {
        return "MeteringLog [id="
                + id
                + ", num="
                + num
                + ", doType="
                + doType
                + ", customerName="
                + customerName
                + ", customerId="
                + customerId
                + ", memberTypeName="
                + memberTypeName
                + ", memberTypeId="
                + memberTypeId
                + ", meteringValue="
                + meteringValue
                + ", payMethod="
                + payMethod
                + ", payName="
                + payName
                + ", paid="
                + paid
                + ", balance="
                + balance
                + ", storeTime="
                + storeTime
                + ", doUserId="
                + doUserId
                + ", doUserName="
                + doUserName
                + ", notes="
                + notes
                + "]";
    }

}
