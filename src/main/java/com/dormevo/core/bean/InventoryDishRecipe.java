/*
 * Holds one recipe line that ties a dish to an inventory item with a quantity, unit and type id,
 * and can be flattened into an Android Parcel and rebuilt from one. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order, which is not the declaration
 * order: id, dishId and itemId first, then itemName, unit, qty and typeId.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity class defining a dish recipe.
 * 
 *
 */
public class InventoryDishRecipe implements Parcelable {
	private long id;
	private long dishId;
	private String itemName;
	private long itemId;
	private String unit;
	private double qty;
	private int typeId;

	/**
	 * Android looks up this public static CREATOR field by name when it rebuilds the object from a
	 * Parcel, so the field must keep this name and type.
	 */
	public static final Parcelable.Creator<InventoryDishRecipe> CREATOR = new Parcelable.Creator<InventoryDishRecipe>() {

		@Override
		public InventoryDishRecipe createFromParcel(Parcel parcel) {
			return new InventoryDishRecipe(parcel);
		}

		@Override
		public InventoryDishRecipe[] newArray(int size) {
			return new InventoryDishRecipe[size];
		}
	};

	public InventoryDishRecipe() {

	}

	/**
	 * Reads values in the order writeToParcel wrote them. A new field must be added at the same
	 * position in both methods, or every later value is read from the wrong bytes.
	 */
	protected InventoryDishRecipe(Parcel in) {
		this.id = in.readLong();
		this.dishId = in.readLong();
		this.itemId = in.readLong();
		this.itemName = in.readString();
		this.unit = in.readString();
		this.qty = in.readDouble();
		this.typeId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getDishId() {
		return dishId;
	}

	public long getId() {
		return id;
	}

	public long getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public double getQty() {
		return qty;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getUnit() {
		return unit;
	}

	public void setDishId(long dishId) {
		this.dishId = dishId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "InventoryDishRecipe [id=" + id + ", dishId=" + dishId + ", itemId=" + itemId + ", itemName=" + itemName + ", unit=" + unit + ", qty=" + qty + ", typeId=" + typeId
				+ "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeLong(dishId);
		dest.writeLong(itemId);
		dest.writeString(itemName);
		dest.writeString(unit);
		dest.writeDouble(qty);
		dest.writeInt(typeId);
	}
}
