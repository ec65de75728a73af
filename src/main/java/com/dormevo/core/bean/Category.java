package com.dormevo.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a menu category with colors, an optional image, a sequence, an enable flag and the
 * items it contains. Identity rests on id alone: equals and hashCode ignore every other field, so
 * two categories with the same id match in sets and maps even when their names or items differ.
 */
public class Category {
    private long id;
    private String name;
    private int sequence;
    private String backgroundColor;
    private String fontColor;
    private boolean enable;
    /**
     * Stored and returned as the same array, so callers that change it change this category's
     * image.
     */
    private byte[] image;
    private List<Item> itemList;
    /**
     * A double count that is only stored; nothing here updates it from itemList.
     */
    private double orderItemCount;

    /**
     * Leaves itemList null, unlike the two-argument constructor.
     */
    public Category() {

    }

    /**
     * The int id widens to long; itemList starts as an empty ArrayList.
     */
    public Category(int id, String name) {
        this.id = id;
        this.name = name;
        this.itemList = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a Category, even with the
        // same id.
        if (Category.class != obj.getClass()) {
            return false;
        }
        Category other = (Category) obj;
        // Only id is compared; name, colors, items and the rest do not matter.
        if (id != other.id) {
            return false;
        }
        return true;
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
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int. For id = 2^32 + 2, id >>> 32 is 1, the XOR keeps a low
        // part of 3, and the result is 31 + 3 = 34.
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
        // The image bytes are left out of the text.
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", sequence=" + sequence +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", enable=" + enable +
                ", itemList=" + itemList +
                ", orderItemCount=" + orderItemCount +
                '}';
    }
}
