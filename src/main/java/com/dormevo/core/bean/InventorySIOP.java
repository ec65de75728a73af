/*
 * Holds one InventorySIOP operation record: an int id, an operation number, date, operator and
 * vendor, an int operation type, a double amount and a remark. It is parceled in declaration
 * order, with the Parcel constructor and writeToParcel matching field by field.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity class defining a inventory si operation.
 * 
 *
 */
public class InventorySIOP implements Parcelable {

	/**
	 * Unlike the long ids of the other inventory beans, this id is an int, so it is read and
	 * written with readInt and writeInt. Widening it means changing both parcel methods.
	 */
	private int id;
	private String operationNum;
	private String operationDate;
	private String operator;
	private String vendor;
	/**
	 * The meaning of each operationType value is not defined in this class; it is stored and
	 * parceled as a plain int.
	 */
	private int operationType;
	private double amount;
	private String remark;

	public InventorySIOP() {

	}

	/**
	 * The read order id, operationNum, operationDate, operator, vendor, operationType, amount,
	 * remark mirrors writeToParcel. A mismatch here would hand every later field the wrong value.
	 */
	protected InventorySIOP(Parcel in) {
		this.id = in.readInt();
		this.operationNum = in.readString();
		this.operationDate = in.readString();
		this.operator = in.readString();
		this.vendor = in.readString();
		this.operationType = in.readInt();
		this.amount = in.readDouble();
		this.remark = in.readString();
	}

	public static final Parcelable.Creator<InventorySIOP> CREATOR = new Parcelable.Creator<InventorySIOP>() {

		@Override
		public InventorySIOP createFromParcel(Parcel parcel) {
			return new InventorySIOP(parcel);
		}

		@Override
		public InventorySIOP[] newArray(int size) {
			return new InventorySIOP[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public double getAmount() {
		return amount;
	}

	public int getId() {
		return id;
	}

	public String getOperationDate() {
		return operationDate;
	}

	public String getOperationNum() {
		return operationNum;
	}

	public int getOperationType() {
		return operationType;
	}

	public String getOperator() {
		return operator;
	}

	public String getRemark() {
		return remark;
	}

	public String getVendor() {
		return vendor;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOperationDate(String operationDate) {
		this.operationDate = operationDate;
	}

	public void setOperationNum(String operationNum) {
		this.operationNum = operationNum;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	/**
	 * Unlike the other toString methods in these beans, this one includes the id.
	 */
	@Override
	public String toString() {
		return "InventorySIOP{" + "id=" + id + ", operationNum='" + operationNum + '\'' + ", operationDate='" + operationDate + '\'' + ", operator='" + operator + '\'' + ", vendor='"
				+ vendor + '\'' + ", operationType=" + operationType + ", amount=" + amount + ", remark='" + remark + '\'' + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.operationNum);
		dest.writeString(this.operationDate);
		dest.writeString(this.operator);
		dest.writeString(this.vendor);
		dest.writeInt(this.operationType);
		dest.writeDouble(this.amount);
		dest.writeString(this.remark);
	}
}
