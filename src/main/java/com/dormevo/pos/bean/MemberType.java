/*
 * A membership tier: its id and name, discount and member-price ids, whether prepaid and reward
 * features are on, the reward point unit, and an embedded Discount object. The no-arg constructor
 * starts with an empty Discount, so getDiscount returns an object until setDiscount or unparceling
 * replaces it. It is Parcelable; writeToParcel and the protected Parcel constructor share one
 * field order, and the Discount travels inside the same parcel through writeValue.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean class of member type.
 */
public class MemberType implements Parcelable {

    private int id;
    private String name;
    /**
     * An id kept separately from the discount object; setDiscount does not change it, and
     * setDiscountId does not change discount.
     */
    private int discountId;
    private int memberPriceId;
    /**
     * Both flags are parcelled as a single byte each, 1 for true and 0 for false.
     */
    private boolean isPrepaid;
    private boolean isReward;

    /**
     * A double stored as given; nothing here uses it to compute points.
     */
    private double rewardPointUnit;

    private Discount discount;

    public MemberType() {
        // A fresh Discount is made here so a newly constructed type never holds a null discount;
        // the Parcel constructor and setDiscount can still leave it null.
        discount = new Discount();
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
        // Labelled CustomerType in the output, and it nests the Discount's own toString, or "null"
        // when discount is null.
        return "CustomerType [id=" + id + ", name=" + name + ", discountId=" + discountId + ", memberPriceId="
                + memberPriceId + ", isPrepaid=" + isPrepaid + ", isReward=" + isReward + ", rewardPointUnit="
                + rewardPointUnit + ", discount=" + discount + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.discountId);
        dest.writeInt(this.memberPriceId);
        // On reading, any nonzero byte means true.
        dest.writeByte(this.isPrepaid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReward ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.rewardPointUnit);
        // writeValue records the Discount's runtime type and accepts null, so the Discount class
        // must be something Parcel can write.
        dest.writeValue(this.discount);
    }

    protected MemberType(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.discountId = in.readInt();
        this.memberPriceId = in.readInt();
        this.isPrepaid = in.readByte() != 0;
        this.isReward = in.readByte() != 0;
        this.rewardPointUnit = in.readDouble();
        // Uses Discount's class loader so readValue can find that class; a null written above
        // comes back as null, not as a fresh Discount.
        this.discount = (Discount) in.readValue(Discount.class.getClassLoader());
    }

    public static final Creator<MemberType> CREATOR = new Creator<MemberType>() {
        @Override
        public MemberType createFromParcel(Parcel source) {
            return new MemberType(source);
        }

        @Override
        public MemberType[] newArray(int size) {
            return new MemberType[size];
        }
    };
}
