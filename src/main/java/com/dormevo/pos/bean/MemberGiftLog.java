/*
 * Records one gift redemption: which customer (id, name, phone, member type) received which gift,
 * when, how many, the reward points involved, and who did it. It is a mutable bean with a no-arg
 * constructor for filling through setters, and it is Parcelable so Android components can pass it
 * along. writeToParcel and the protected Parcel constructor must stay in the same field order,
 * because CREATOR rebuilds instances by calling that constructor.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean class of member gift record.
 */
public class MemberGiftLog implements Parcelable {
    /**
     * No equals or hashCode is defined, so two logs compare by identity even when every field
     * matches.
     */
    private long id;
    private long customerId;
    private String customerName;
    private String customerPhone;
    private String memberTypeName;
    private String giftName;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String operationTime;
    /**
     * The stored point figure; nothing here derives it from the quantity or any gift cost.
     */
    private double rewardPoint;
    private String operator;
    /**
     * A double, so fractional quantities survive the parcel round trip; toString prints it under
     * the label count.
     */
    private double giftQty;

    public MemberGiftLog() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCustomerId() {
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

    public long getId() {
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

    public void setCustomerId(long customerId) {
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

    public void setId(long id) {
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

    @Override
    public String toString() {
        // Quotes the text fields so that empty strings and nulls can be told apart in logs.
        return "MemberGiftLog{" +
                "id=" + id +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", memberTypeName='" + memberTypeName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", operationTime='" + operationTime + '\'' +
                ", rewardPoint=" + rewardPoint +
                ", operator='" + operator + '\'' +
                ", count=" + giftQty +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: two longs, five strings, a double, a string, a double; the Parcel constructor
        // reads exactly this sequence.
        dest.writeLong(this.id);
        dest.writeLong(this.customerId);
        // writeString accepts null, so unset text fields come back as null after unparceling.
        dest.writeString(this.customerName);
        dest.writeString(this.customerPhone);
        dest.writeString(this.memberTypeName);
        dest.writeString(this.giftName);
        dest.writeString(this.operationTime);
        dest.writeDouble(this.rewardPoint);
        dest.writeString(this.operator);
        dest.writeDouble(this.giftQty);
    }

    /**
     * Used only through CREATOR; reading fields in a different order from writeToParcel would
     * silently move values into the wrong fields.
     */
    protected MemberGiftLog(Parcel in) {
        this.id = in.readLong();
        this.customerId = in.readLong();
        this.customerName = in.readString();
        this.customerPhone = in.readString();
        this.memberTypeName = in.readString();
        this.giftName = in.readString();
        this.operationTime = in.readString();
        this.rewardPoint = in.readDouble();
        this.operator = in.readString();
        this.giftQty = in.readDouble();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<MemberGiftLog> CREATOR = new Creator<MemberGiftLog>() {
        @Override
        public MemberGiftLog createFromParcel(Parcel source) {
            return new MemberGiftLog(source);
        }

        @Override
        public MemberGiftLog[] newArray(int size) {
            return new MemberGiftLog[size];
        }
    };
}
