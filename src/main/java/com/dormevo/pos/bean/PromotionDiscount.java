/*
 * Holds one promotion row and moves it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order, and clone builds a separate copy by
 * sending the object through a Parcel and reading it back through CREATOR. equals compares every
 * field so that an edited copy can be told apart from the copy it was cloned from. hashCode hashes
 * a subset of those fields, so equal objects still hash alike. The remaining members are plain
 * accessors with no checks or defaults.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * A promotion or price schedule (table rest_promotion_discount). itemIds and itemDiscountIds
 * are stored as id lists in text columns.
 */
public class PromotionDiscount implements Parcelable {

    private long id;
    private String name;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * enable and the seven weekday flags each travel through a Parcel as one byte, 1 for true and
     * 0 for false.
     */
    private boolean enable;
    private double amtRate;
    private double requireQuantity;
    private boolean sun;
    private boolean mon;
    private boolean tue;
    private boolean wed;
    private boolean thu;
    private boolean fri;
    private boolean sat;
    /**
     * Both id lists may be null; writeList and readArrayList carry a null list through a Parcel as
     * null rather than as an empty list.
     */
    private List<Long> itemIds;
    private List<Long> itemDiscountIds;
    private int discountType;
    private int promotionType;
    private int discountItemType;
    private int sequence;

    public PromotionDiscount() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * spot on both sides, or every later value is read from the wrong bytes.
     */
    protected PromotionDiscount(Parcel in) {
        id = in.readLong();
        name = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // Any nonzero byte reads back as true, so the 1 written for true comes back as true.
        enable = in.readByte() != 0;
        amtRate = in.readDouble();
        requireQuantity = in.readDouble();
        sun = in.readByte() != 0;
        mon = in.readByte() != 0;
        tue = in.readByte() != 0;
        wed = in.readByte() != 0;
        thu = in.readByte() != 0;
        fri = in.readByte() != 0;
        sat = in.readByte() != 0;
        // The Long class loader is passed so the boxed ids can be resolved. readArrayList builds a
        // new ArrayList, so a clone gets its own list rather than sharing this one.
        itemIds = in.readArrayList(Long.class.getClassLoader());
        itemDiscountIds = in.readArrayList(Long.class.getClassLoader());
        discountType = in.readInt();
        promotionType = in.readInt();
        discountItemType = in.readInt();
        sequence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeDouble(amtRate);
        dest.writeDouble(requireQuantity);
        dest.writeByte((byte) (sun ? 1 : 0));
        dest.writeByte((byte) (mon ? 1 : 0));
        dest.writeByte((byte) (tue ? 1 : 0));
        dest.writeByte((byte) (wed ? 1 : 0));
        dest.writeByte((byte) (thu ? 1 : 0));
        dest.writeByte((byte) (fri ? 1 : 0));
        dest.writeByte((byte) (sat ? 1 : 0));
        dest.writeList(itemIds);
        dest.writeList(itemDiscountIds);
        dest.writeInt(discountType);
        dest.writeInt(promotionType);
        dest.writeInt(discountItemType);
        dest.writeInt(sequence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name when it rebuilds the object, which is how clone's
     * readValue reaches the Parcel constructor.
     */
    public static final Creator<PromotionDiscount> CREATOR = new Creator<PromotionDiscount>() {
        @Override
        public PromotionDiscount createFromParcel(Parcel in) {
            return new PromotionDiscount(in);
        }

        @Override
        public PromotionDiscount[] newArray(int size) {
            return new PromotionDiscount[size];
        }
    };

    /**
     * Deep copy made by a Parcel round trip, like the other beans' clone().
     */
    @Override
    public PromotionDiscount clone() {
        // Parcel.obtain takes a Parcel from a shared pool; it is recycled once the copy is read
        // and must not be used after that.
        Parcel parcel = Parcel.obtain();
        // writeValue records the class name before the fields, so readValue can find CREATOR
        // without being told the type.
        parcel.writeValue(this);
        // Rewinds to the start; without this, readValue would begin after the data just written.
        parcel.setDataPosition(0);
        PromotionDiscount copy = (PromotionDiscount) parcel.readValue(PromotionDiscount.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    /**
     * Field-by-field over the stored fields, so the edit form can tell a clone from an edited
     * promotion; null and "" strings match, as in POSBean, and the id lists compare by content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PromotionDiscount that = (PromotionDiscount) o;

        // Doubles go through Double.compare, so two NaN rates are equal and 0.0 differs from -0.0.
        // This keeps equals in step with the Double hashing in hashCode.
        return id == that.id && enable == that.enable
                && Double.compare(amtRate, that.amtRate) == 0
                && Double.compare(requireQuantity, that.requireQuantity) == 0
                && sun == that.sun && mon == that.mon && tue == that.tue && wed == that.wed
                && thu == that.thu && fri == that.fri && sat == that.sat
                && discountType == that.discountType && promotionType == that.promotionType
                && discountItemType == that.discountItemType && sequence == that.sequence
                && POSBean.equals(name, that.name) && POSBean.equals(startDate, that.startDate)
                && POSBean.equals(endDate, that.endDate) && POSBean.equals(startTime, that.startTime)
                && POSBean.equals(endTime, that.endTime) && POSBean.equals(itemIds, that.itemIds)
                && POSBean.equals(itemDiscountIds, that.itemDiscountIds);
    }

    /**
     * Two promotions that differ only in dates, weekdays, types or item lists get the same hash;
     * that is allowed, since equals still tells them apart.
     */
    @Override
    public int hashCode() {
        // A few of the fields equals compares; a null name hashes as "".
        return Objects.hash(id, name == null ? "" : name, amtRate, promotionType);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public double getAmtRate() {
        return amtRate;
    }

    public void setAmtRate(double amtRate) {
        this.amtRate = amtRate;
    }

    public double getRequireQuantity() {
        return requireQuantity;
    }

    public void setRequireQuantity(double requireQuantity) {
        this.requireQuantity = requireQuantity;
    }

    public boolean isSun() {
        return sun;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean isMon() {
        return mon;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean isTue() {
        return tue;
    }

    public void setTue(boolean tue) {
        this.tue = tue;
    }

    public boolean isWed() {
        return wed;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean isThu() {
        return thu;
    }

    public void setThu(boolean thu) {
        this.thu = thu;
    }

    public boolean isFri() {
        return fri;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean isSat() {
        return sat;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here; clone is the
     * way to get an independent copy.
     */
    public void setItemIds(List<Long> itemIds) {
        this.itemIds = itemIds;
    }

    public List<Long> getItemDiscountIds() {
        return itemDiscountIds;
    }

    public void setItemDiscountIds(List<Long> itemDiscountIds) {
        this.itemDiscountIds = itemDiscountIds;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getDiscountItemType() {
        return discountItemType;
    }

    public void setDiscountItemType(int discountItemType) {
        this.discountItemType = discountItemType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
