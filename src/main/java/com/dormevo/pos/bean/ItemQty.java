/*
 * Pairs an id with a double quantity in a Parcelable bean, written and read back as one long
 * followed by one double.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Item quantity.
 *
 * 
 */
public class ItemQty implements Parcelable {

	private long id;
	/**
	 * A double, so fractional quantities are kept.
	 */
	private double qty;

	public ItemQty() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getId() {
		return id;
	}

	public double getQty() {
		return qty;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	@Override
	public String toString() {
		return "ItemQty{" +
				"id=" + id +
				", qty=" + qty +
				'}';
	}

	/**
	 * The protected constructor reads the long and then the double, so these two writes must stay
	 * in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeDouble(this.qty);
	}

	protected ItemQty(Parcel in) {
		this.id = in.readLong();
		this.qty = in.readDouble();
	}

	public static final Parcelable.Creator<ItemQty> CREATOR = new Parcelable.Creator<ItemQty>() {
		@Override
		public ItemQty createFromParcel(Parcel source) {
			return new ItemQty(source);
		}

		@Override
		public ItemQty[] newArray(int size) {
			return new ItemQty[size];
		}
	};
}
