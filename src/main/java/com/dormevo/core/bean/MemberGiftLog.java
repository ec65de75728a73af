/*
 * Records one gift redemption: the customer with phone and member type, the gift name, when it
 * happened and by whom, the reward points involved and the gift quantity. It is Parcelable so
 * entries can be passed between Android components. The Parcel constructor and writeToParcel must
 * keep the same ten-field order, because Parcel data carries no field names and a mismatch would
 * shift every later value. No value is computed or checked here.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberGiftLog implements Parcelable {

    public static final Creator<MemberGiftLog> CREATOR = new Creator<MemberGiftLog>() {
        @Override
        public MemberGiftLog createFromParcel(Parcel in) {
            return new MemberGiftLog(in);
        }

        @Override
        public MemberGiftLog[] newArray(int size) {
            return new MemberGiftLog[size];
        }
    };
    private int id;
    private int customerId;
    private String customerName;
    private String customerPhone;
    private String memberTypeName;
    private String giftName;
    /**
     * The time is held as a string, so any sorting or parsing of entries by time is left to the
     * code that uses them.
     */
    private String operationTime;
    private double rewardPoint;
    private String operator;
    /**
     * The quantity is a double, so fractional quantities can be stored and pass through the Parcel
     * unchanged.
     */
    private double giftQty;

    public MemberGiftLog() {
    }

    /**
     * Mirrors writeToParcel field for field: two ints (id, customerId), five strings, then
     * rewardPoint as a double, operator as a string and giftQty as a double.
     */
    protected MemberGiftLog(Parcel in) {
        id = in.readInt();
        customerId = in.readInt();
        customerName = in.readString();
        customerPhone = in.readString();
        memberTypeName = in.readString();
        giftName = in.readString();
        operationTime = in.readString();
        rewardPoint = in.readDouble();
        operator = in.readString();
        giftQty = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getGiftName() {
        return giftName;
    }

    public double getGiftQty() {
        return giftQty;
    }

    public int getId() {
        return id;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperator() {
        return operator;
    }

    public double getRewardPoint() {
        return rewardPoint;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftQty(double giftQty) {
        this.giftQty = giftQty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRewardPoint(double rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    /**
     * Prints giftQty under the label count and puts string fields in single quotes, so a null gift
     * name shows as 'null'.
     */
    @Override
    public String toString() {
        return "MemberGiftLog{"
                + "id="
                + id
                + ", customerId="
                + customerId
                + ", customerName='"
                + customerName
                + '\''
                + ", customerPhone='"
                + customerPhone
                + '\''
                + ", memberTypeName='"
                + memberTypeName
                + '\''
                + ", giftName='"
                + giftName
                + '\''
                + ", operationTime='"
                + operationTime
                + '\''
                + ", rewardPoint="
                + rewardPoint
                + ", operator='"
                + operator
                + '\''
                + ", count="
                + giftQty
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back, so a new
        // field has to go at the same position in both methods.
        dest.writeInt(id);
        dest.writeInt(customerId);
        dest.writeString(customerName);
        dest.writeString(customerPhone);
        dest.writeString(memberTypeName);
        dest.writeString(giftName);
        dest.writeString(operationTime);
        dest.writeDouble(rewardPoint);
        dest.writeString(operator);
        dest.writeDouble(giftQty);
    }
}
