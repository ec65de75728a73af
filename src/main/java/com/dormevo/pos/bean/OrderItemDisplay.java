/*
 * Holds one receipt line whose quantity, price, amount and discount are already Strings, so no
 * arithmetic or formatting happens here and the values are shown exactly as set. Each line owns
 * its list of modifier lines. The constructor does not create that list, so it stays null until
 * set.
 */
package com.dormevo.pos.bean;

import java.util.List;

/**
 * One item line of a printed receipt, already formatted.
 */
public class OrderItemDisplay {

    private String name;
    private String num;
    private String price;
    private String amount;
    private String discount;
    private String remark;
    /**
     * The void flag is a boolean beside the text, and setting it leaves the formatted fields
     * unchanged.
     */
    private boolean isVoid;
    private List<OrderModifierDisplay> modifierList;

    public OrderItemDisplay() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isVoid() {
        return isVoid;
    }

    public void setVoid(boolean isVoid) {
        this.isVoid = isVoid;
    }

    public List<OrderModifierDisplay> getModifierList() {
        return modifierList;
    }

    public void setModifierList(List<OrderModifierDisplay> modifierList) {
        this.modifierList = modifierList;
    }
}
