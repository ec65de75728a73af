/*
 * Describes one modifier and can be passed between Android components as a Parcelable.
 * writeToParcel writes every field, including the unstored orderQty and recipes, and the Parcel
 * constructor reads them back in the same order through CREATOR. A new field must go at the same
 * position in both lists, or every later field is read shifted.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A modifier of a modifier group (table rest_modifier). orderQty and recipes are not stored.
 */
public class Modifier implements Parcelable {

    private long id;
    private long groupId;
    private String name;
    private double price;
    private double cost;
    private int type;
    /**
     * qty is a double, unlike the int orderQty, so this quantity can be fractional while orderQty
     * cannot.
     */
    private double qty;
    private boolean required;
    private int sequence;
    private int orderQty;
    /**
     * recipes may be null: writeTypedList marks a null list, and createTypedArrayList then returns
     * null, so null survives a round trip rather than turning into an empty list.
     */
    private List<InventoryDishRecipe> recipes;

    public Modifier() {
    }

    protected Modifier(Parcel in) {
        id = in.readLong();
        groupId = in.readLong();
        name = in.readString();
        price = in.readDouble();
        cost = in.readDouble();
        type = in.readInt();
        qty = in.readDouble();
        // The boolean travels as a single byte, written as 1 or 0, and any non-zero byte reads
        // back as true.
        required = in.readByte() != 0;
        sequence = in.readInt();
        orderQty = in.readInt();
        // Each recipe is rebuilt through InventoryDishRecipe's own CREATOR, so that class's parcel
        // order must stay consistent as well.
        recipes = in.createTypedArrayList(InventoryDishRecipe.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeLong(groupId);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeDouble(cost);
        dest.writeInt(type);
        dest.writeDouble(qty);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeInt(sequence);
        dest.writeInt(orderQty);
        dest.writeTypedList(recipes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Modifier> CREATOR = new Creator<Modifier>() {
        @Override
        public Modifier createFromParcel(Parcel in) {
            return new Modifier(in);
        }

        @Override
        public Modifier[] newArray(int size) {
            return new Modifier[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public List<InventoryDishRecipe> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<InventoryDishRecipe> recipes) {
        this.recipes = recipes;
    }
}
