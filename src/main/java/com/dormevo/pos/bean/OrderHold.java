/*
 * Holds the data of one held order: its id, number, amount, hold time, note, staff name and the
 * customer, kept both as an id and as an object. It is a plain holder with no Parcelable support
 * and no equals or hashCode, so instances compare by identity.
 */
package com.dormevo.pos.bean;

public class OrderHold {

    private long orderHoldId;
    private double amount;
    private String orderHoldNum;
    /**
     * Stored as a string with no parsing or format check here.
     */
    private String holdTime;
    /**
     * Set separately from customer; neither setter updates the other, so callers must keep the id
     * and the object in step.
     */
    private long customerId;
    private Customer customer;
    private String holdNote;
    private String staff;

    public long getOrderHoldId() {
        return orderHoldId;
    }

    public void setOrderHoldId(long orderHoldId) {
        this.orderHoldId = orderHoldId;
    }

    public String getOrderHoldNum() {
        return orderHoldNum;
    }

    public void setOrderHoldNum(String orderHoldNum) {
        this.orderHoldNum = orderHoldNum;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getHoldNote() {
        return holdNote;
    }

    public void setHoldNote(String holdNote) {
        this.holdNote = holdNote;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    @Override
    public String toString() {
        // The staff field is printed under the label waiterName, and customer is printed through
        // its own toString.
        return "OrderHold{" +
                "orderHoldId=" + orderHoldId +
                ", amount=" + amount +
                ", orderHoldNum='" + orderHoldNum + '\'' +
                ", holdTime='" + holdTime + '\'' +
                ", customerId=" + customerId +
                ", customer=" + customer +
                ", holdNote='" + holdNote + '\'' +
                ", waiterName='" + staff + '\'' +
                '}';
    }
}
