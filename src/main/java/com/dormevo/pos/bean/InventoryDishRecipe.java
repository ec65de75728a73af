/*
 * Links one dish to one inventory item with a quantity, a unit and a typeId, as a mutable bean
 * that Android can send in a Parcel. writeToParcel and the protected constructor handle the seven
 * fields in one fixed order of three longs, two strings, a double and an int, and the two must
 * stay in step. toString lists all seven fields.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryDishRecipe implements Parcelable{
	private long id;
	/**
	 * dishId and itemId are plain numbers. Nothing here checks that they refer to existing
	 * records, and itemName and unit are set independently of itemId.
	 */
	private long dishId;
	private long itemId;
	private String itemName;
	private String unit;
	private double qty;
	/**
	 * typeId is a bare int that this class neither interprets nor checks.
	 */
	private int typeId;

	public InventoryDishRecipe() {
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
		return "InventoryDishRecipe [id=" + id + ", dishId=" + dishId
				+ ", itemId=" + itemId + ", itemName=" + itemName + ", unit="
				+ unit + ", qty=" + qty + ", typeId=" + typeId + "]";
	}

	/**
	 * createFromParcel delegates to the protected constructor, and newArray only sizes an empty
	 * array.
	 */
	public static final Creator<InventoryDishRecipe> CREATOR = new Creator<InventoryDishRecipe>() {
		@Override
		public InventoryDishRecipe createFromParcel(Parcel in) {
			return new InventoryDishRecipe(in);
		}

		@Override
		public InventoryDishRecipe[] newArray(int size) {
			return new InventoryDishRecipe[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(this.id);
		parcel.writeLong(this.dishId);
		parcel.writeLong(this.itemId);
		parcel.writeString(this.itemName);
		parcel.writeString(this.unit);
		parcel.writeDouble(this.qty);
		parcel.writeInt(this.typeId);
	}

	/**
	 * Reads back in the write order. qty is a double on both sides and typeId an int, so changing
	 * a type on one side alone would misread that value and every value after it.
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
}
