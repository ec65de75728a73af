/*
 * Holds the data of an order put on hold: its id, number, amount, hold time, note and staff, plus
 * the customer both as an id and as a full Customer object. It is a plain bean with no Parcelable
 * support and no logic. setCustomer and setCustomerId are independent, so code that changes one
 * must update the other itself.
 */
package com.dormevo.core.bean;

/**
 * hold order bean
 */
public class OrderHold {

    private long orderHoldId;
    private double amount;
    private String orderHoldNum;
    private String holdTime;
    private long customerId;
    private Customer customer;
    private String holdNote;
    private String staff;

    public double getAmount() {
        return amount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getHoldNote() {
        return holdNote;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public long getOrderHoldId() {
        return orderHoldId;
    }

    public String getOrderHoldNum() {
        return orderHoldNum;
    }

    public String getStaff() {
        return staff;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setHoldNote(String holdNote) {
        this.holdNote = holdNote;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public void setOrderHoldId(long orderHoldId) {
        this.orderHoldId = orderHoldId;
    }

    public void setOrderHoldNum(String orderHoldNum) {
        this.orderHoldNum = orderHoldNum;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    @Override
    public String toString() {
        // staff is printed under the label waiterName, so log output shows that name for this
        // field.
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
