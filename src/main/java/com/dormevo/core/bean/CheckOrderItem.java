package com.dormevo.core.bean;

/**
 * Plain holder pairing an item name and unit with two quantities, qty and totalQty, whose relation
 * is up to callers, since nothing here computes or checks it.
 */
public class CheckOrderItem {

    private String itemName;
    /**
     * Doubles allow fractional quantities such as 0.5.
     */
    private double qty;
    private double totalQty;
    private String unit;

    public String getItemName() {
        return itemName;
    }

    public double getQty() {
        return qty;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public String getUnit() {
        return unit;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints all four fields, with null strings shown as "null".
     */
    @Override public String toString() {
        return "CheckOrderItem [itemName=" + itemName + ", qty=" + qty
                + ", totalQty=" + totalQty
                + ", unit=" + unit + "]";
    }

}
