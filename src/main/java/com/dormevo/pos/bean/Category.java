/*
 * Holds a menu category: id, name, display order, colours, an enabled flag, its Item list, an
 * image and an order item count. Equality and hashCode both use only id, so two Category objects
 * with the same id match in sets and maps whatever their other fields hold. It implements
 * Parcelable; writeToParcel and the Parcel constructor handle fields in the same order, with the
 * items passed through the Item CREATOR.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Category bean.
 *
 */
public class Category implements Parcelable {

    private long id;
    private String name;
    private int sequence;
    private String backgroundColor;
    private String fontColor;
    private boolean enable;
    /**
     * Null after the no-argument constructor, an empty list after the (id, name) constructor.
     */
    private List<Item> itemList;
    private byte[] image;
    private double orderItemCount;

    public Category() {
    }

    /**
     * The int id is widened to the long field; the list is created empty so callers can add items
     * straight away.
     */
    public Category(int id, String name) {
        this.id = id;
        this.name = name;
        itemList = new ArrayList<>();
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public long getId() {
        return id;
    }

    public byte[] getImage() {
        return image;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public String getName() {
        return name;
    }

    public double getOrderItemCount() {
        return orderItemCount;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits with id ^ (id >>> 32), then 31 * 1 + that value. For id
        // 5 this gives 36; for id 4294967297 (2^32 + 1) the xor gives 2^32, which casts to 0,
        // giving 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderItemCount(double orderItemCount) {
        this.orderItemCount = orderItemCount;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Leaves out the image bytes; the item list is printed through each Item's toString.
        return "Category{" + "id=" + id + ", name='" + name + '\'' + ", sequence=" + sequence
                + ", backgroundColor='" + backgroundColor + '\'' + ", fontColor='" + fontColor
                + '\'' + ", enable=" + enable + ", itemList=" + itemList + ", orderItemCount="
                + orderItemCount + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sequence);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.fontColor);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // writeTypedList writes -1 for a null list and otherwise a count followed by each Item, so
        // a null list and an empty list stay distinct after reading.
        dest.writeTypedList(this.itemList);
        dest.writeDouble(this.orderItemCount);
        dest.writeByteArray(this.image);
    }

    protected Category(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.sequence = in.readInt();
        this.backgroundColor = in.readString();
        this.fontColor = in.readString();
        this.enable = in.readByte() != 0;
        // Rebuilds the items with Item.CREATOR; a -1 count gives back null.
        this.itemList = in.createTypedArrayList(Item.CREATOR);
        this.orderItemCount = in.readDouble();
        // The image is written last, so it must be read last; createByteArray returns null when a
        // null array was written.
        this.image = in.createByteArray();
    }

    public static final Parcelable.Creator<Category> CREATOR =
            new Parcelable.Creator<Category>() {
                @Override
                public Category createFromParcel(Parcel source) {
                    return new Category(source);
                }

                @Override
                public Category[] newArray(int size) {
                    return new Category[size];
                }
            };

    @Override
    public boolean equals(Object obj) {
        // Compares only id, keeping equals consistent with hashCode: two categories with the same
        // id but different names are equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof means a subclass instance is never equal to a plain
        // Category with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Category other = (Category) obj;
        return id == other.id;
    }
}
