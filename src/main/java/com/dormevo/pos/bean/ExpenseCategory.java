/*
 * Pairs an expense category id with its name and carries the pair across Android components as a
 * Parcelable. The two fields are written as an int and then a string, and read back in that same
 * order.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseCategory implements Parcelable {

    private int id;
    private String categoryName;

    /**
     * constructor.
     * 
     * @param id id
     * @param categoryName category
     */
    public ExpenseCategory(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    /**
     * The no-argument form leaves id 0 and categoryName null, to be filled in through the setters.
     */
    public ExpenseCategory() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }

    public void setCategoryName(String category) {
        this.categoryName = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ExpenseCategory [id=" + id + ", categoryName=" + categoryName + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.categoryName);
    }

    /**
     * Must read the int before the string to match writeToParcel. A null name written by
     * writeString comes back as null.
     */
    protected ExpenseCategory(Parcel in) {
        this.id = in.readInt();
        this.categoryName = in.readString();
    }

    public static final Parcelable.Creator<ExpenseCategory> CREATOR =
            new Parcelable.Creator<ExpenseCategory>() {
                @Override
                public ExpenseCategory createFromParcel(Parcel source) {
                    return new ExpenseCategory(source);
                }

                @Override
                public ExpenseCategory[] newArray(int size) {
                    return new ExpenseCategory[size];
                }
            };
}
