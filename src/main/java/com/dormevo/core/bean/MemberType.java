/*
 * Describes a membership tier: its name, a linked discount id and member-price id, whether it is
 * prepaid and whether it earns rewards, a reward point unit, and a full Discount object. It is a
 * Parcelable whose constructor reads the fields in the order writeToParcel writes them. The two
 * booleans are packed as single bytes, and the Discount is written as a tagged value.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberType implements Parcelable {

    private int id;

    private String name;

    private int discountId;

    private int memberPriceId;

    private boolean isPrepaid;

    private boolean isReward;

    private double rewardPointUnit;

    private Discount discount;

    public static final Creator<MemberType> CREATOR = new Creator<MemberType>() {
        @Override
        public MemberType createFromParcel(Parcel in) {
            return new MemberType(in);
        }

        @Override
        public MemberType[] newArray(int size) {
            return new MemberType[size];
        }
    };

    /**
     * Starts with an empty Discount, so getDiscount is not null on an instance built this way; the
     * Parcel path can still yield null.
     */
    public MemberType() {
        discount = new Discount();
    }

    /**
     * The order must match writeToParcel. Any nonzero byte counts as true, so the 1 and 0 written
     * there map back to true and false.
     */
    protected MemberType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        discountId = in.readInt();
        memberPriceId = in.readInt();
        isPrepaid = in.readByte() != 0;
        isReward = in.readByte() != 0;
        rewardPointUnit = in.readDouble();
        // readValue reads the type tag that writeValue stored and returns null when null was
        // written, so a MemberType parceled with a null discount comes back with null rather than
        // a new Discount.
        discount = (Discount) in.readValue(Discount.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Discount getDiscount() {
        return discount;
    }

    public int getDiscountId() {
        return discountId;
    }

    public int getId() {
        return id;
    }

    public boolean getIsPrepaid() {
        return isPrepaid;
    }

    public boolean getIsReward() {
        return isReward;
    }

    public int getMemberPriceId() {
        return memberPriceId;
    }

    public String getName() {
        return name;
    }

    public double getRewardPointUnit() {
        return rewardPointUnit;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    /**
     * Only the id changes here; the Discount object held by discount is not touched, and
     * setDiscount leaves discountId alone as well.
     */
    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPrepaid(boolean isPrepaid) {
        this.isPrepaid = isPrepaid;
    }

    public void setIsReward(boolean isReward) {
        this.isReward = isReward;
    }

    public void setMemberPriceId(int memberPriceId) {
        this.memberPriceId = memberPriceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardPointUnit(double rewardPointUnit) {
        this.rewardPointUnit = rewardPointUnit;
    }

    @Override
    public String toString() {
        return "CustomerType [id=" + id + ", name=" + name + ", discountId=" + discountId + ", memberPriceId=" + memberPriceId + ", isPrepaid=" + isPrepaid + ", isReward=" + isReward + ", rewardPointUnit=" + rewardPointUnit + ", discount=" + discount + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(discountId);
        dest.writeInt(memberPriceId);
        dest.writeByte((byte) (isPrepaid ? 1 : 0));
        dest.writeByte((byte) (isReward ? 1 : 0));
        dest.writeDouble(rewardPointUnit);
        // writeValue records the value's type before its data, which lets the reading side rebuild
        // the Discount through its class loader.
        dest.writeValue(discount);
    }
}
