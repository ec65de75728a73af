/*
 * Plain holder that pairs a category, given by id and by name, with a discount type id and a
 * discount value. It does not implement Parcelable, so it cannot be written into a Parcel the way
 * the discount classes around it can.
 */
package com.dormevo.pos.bean;

public class DiscountNum {
    private int id;
    /**
     * categoryId is a long while id and discountTypeId are ints, and each setter takes the same
     * width, so no narrowing happens here.
     */
    private long categoryId;
    private String categoryName;
    private int discountTypeId;
    private double discount;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public double getDiscount() {
        return discount;
    }

    public int getDiscountTypeId() {
        return discountTypeId;
    }

    public int getId() {
        return id;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountTypeId(int discountTypeId) {
        this.discountTypeId = discountTypeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DiscountNum [id=" + id + ", categoryId=" + categoryId + ", categoryName=" + categoryName
                + ", discountTypeId=" + discountTypeId + ", discount=" + discount + "]";
    }

}
