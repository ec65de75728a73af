/*
 * Holds one line item of a held order as a mutable bean: the item's ids and names, price, cost and
 * discount figures, quantity, time strings, gift flag and points, course, and the modifiers
 * attached to it. Each field has a plain getter and setter that store or return the value with no
 * checks, so callers own all validation. The modifier list starts empty and is handed out and
 * replaced by reference, so changes made through it show in this object. It does not implement
 * Parcelable, unlike OrderModifier and OrderPayment.
 */
package com.dormevo.pos.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderItemHold.
 * 
 */
public class OrderItemHold {
    private long itemId;
    private int status;
    private double discountAmt;
    private double discountPercentage;
    private int discountType;
    private double price;
    private double cost;
    /**
     * Quantity is a double, so fractional amounts such as 0.5 are stored as given; nothing in this
     * class rounds it.
     */
    private double qty;
    private long orderHoldId;
    private long orderItemHoldId;
    private String categoryName;
    private String itemName;
    private String remark;
    private String orderTime;
    private String endTime;
    private String discountName;
    private String kitchenItemName;
    /**
     * Read through isGift() and written through setGift(), the bean-style pair for a boolean field
     * whose name starts with is.
     */
    private boolean isGift;
    private double giftRewardPoint;
    private int courseId;
    private String courseName;
    /**
     * Starts as an empty ArrayList, so a new instance never returns null from
     * getOrderModifierHoldList(); only passing null to setOrderModifierHoldList() makes it null.
     * The capitalised field name is also the label printed by toString().
     */
    private List<OrderModifierHold> OrderModifierHoldList = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public double getCost() {
        return cost;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public String getDiscountName() {
        return discountName;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public int getDiscountType() {
        return discountType;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getGiftRewardPoint() {
        return giftRewardPoint;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getKitchenItemName() {
        return kitchenItemName;
    }

    public long getOrderHoldId() {
        return orderHoldId;
    }

    public long getOrderItemHoldId() {
        return orderItemHoldId;
    }

    /**
     * Returns the live list, not a copy: adding or removing modifiers through the result changes
     * this item directly.
     */
    public List<OrderModifierHold> getOrderModifierHoldList() {
        return OrderModifierHoldList;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public double getPrice() {
        return price;
    }

    public double getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setCategoryName(String txt) {
        categoryName = txt;
    }

    public void setCost(double costPrice) {
        cost = costPrice;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDiscountAmt(double discount) {
        this.discountAmt = discount;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public void setDiscountPercentage(double amt) {
        discountPercentage = amt;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGift(boolean isGift) {
        this.isGift = isGift;
    }

    public void setGiftRewardPoint(double giftRewardPoint) {
        this.giftRewardPoint = giftRewardPoint;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String txt) {
        itemName = txt;
    }

    public void setKitchenItemName(String kitchenItemName) {
        this.kitchenItemName = kitchenItemName;
    }

    public void setOrderHoldId(long orderId) {
        this.orderHoldId = orderId;
    }

    public void setOrderItemHoldId(long orderItemId) {
        orderItemHoldId = orderItemId;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * also show here; passing null replaces the default empty list with null.
     */
    public void setOrderModifierHoldList(List<OrderModifierHold> modifierList) {
        this.OrderModifierHoldList = modifierList;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPrice(double txt) {
        this.price = txt;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setRemark(String txt) {
        remark = txt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of every field, quoting string values; null strings print
        // as the text null, and the modifier list prints through List.toString(), which calls
        // toString() on each OrderModifierHold in it.
        return "OrderItemHold{" +
                "itemId=" + itemId +
                ", status=" + status +
                ", discountAmt=" + discountAmt +
                ", discountPercentage=" + discountPercentage +
                ", discountType=" + discountType +
                ", price=" + price +
                ", cost=" + cost +
                ", qty=" + qty +
                ", orderHoldId=" + orderHoldId +
                ", orderItemHoldId=" + orderItemHoldId +
                ", categoryName='" + categoryName + '\'' +
                ", itemName='" + itemName + '\'' +
                ", remark='" + remark + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", discountName='" + discountName + '\'' +
                ", kitchenItemName='" + kitchenItemName + '\'' +
                ", isGift=" + isGift +
                ", giftRewardPoint=" + giftRewardPoint +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", OrderModifierHoldList=" + OrderModifierHoldList +
                '}';
    }
}
