/*
 * Describes a member reward gift: an id, a name, a reward point cost, an enabled flag and a linked
 * item id, plus optional Item and Category objects. Parcelable support lets it travel between
 * Android components. clone reuses the same parcel path, so the write and read order also governs
 * copying. Equality and hashing look only at id, so two gifts with the same id are equal even when
 * their other fields differ.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberGift implements Parcelable {

    public static final Creator<MemberGift> CREATOR = new Creator<MemberGift>() {
        @Override
        public MemberGift createFromParcel(Parcel in) {
            return new MemberGift(in);
        }

        @Override
        public MemberGift[] newArray(int size) {
            return new MemberGift[size];
        }
    };
    private int id;
    private String name;
    private double rewardPoint;
    private boolean enable;
    private long itemId;
    private Item item;
    private Category category;

    public MemberGift() {
    }

    /**
     * Leaves itemId at 0 and item and category null.
     */
    public MemberGift(int id, String name, double rewardPoint, boolean enable) {
        this.id = id;
        this.name = name;
        this.rewardPoint = rewardPoint;
        this.enable = enable;
    }

    /**
     * Reads in the same order writeToParcel writes; item and category come back through readValue,
     * which also restores a null that writeValue stored.
     */
    protected MemberGift(Parcel in) {
        id = in.readInt();
        name = in.readString();
        rewardPoint = in.readDouble();
        enable = in.readByte() != 0;
        itemId = in.readLong();
        item = (Item) in.readValue(Item.class.getClassLoader());
        category = (Category) in.readValue(Category.class.getClassLoader());
    }

    // Deep copy through a Parcel round trip
    @Override
    public MemberGift clone() {
        // writeValue stores a type marker and this object's class name ahead of its fields, which
        // is why readValue needs a class loader to find CREATOR. setDataPosition(0) rewinds so the
        // read starts at that marker, and recycle returns the Parcel to Android's pool once the
        // copy exists.
        Parcel src = Parcel.obtain();
        src.writeValue(this);
        src.setDataPosition(0);
        MemberGift result = (MemberGift) src.readValue(MemberGift.class.getClassLoader());
        src.recycle();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so an instance of any subclass is
        // never equal to a plain MemberGift.
        if (MemberGift.class != obj.getClass()) {
            return false;
        }
        MemberGift other = (MemberGift) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }

    public Category getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public Item getItem() {
        return item;
    }

    public long getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public double getRewardPoint() {
        return rewardPoint;
    }

    @Override
    public int hashCode() {
        // Depends only on id, which keeps it consistent with equals; for example, id 5 hashes to
        // 31 + 5 = 36.
        return 31 + id;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardPoint(double rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    /**
     * Shows only the scalar fields; item and category are left out of the text.
     */
    @Override
    public String toString() {
        return "Gift [id="
                + id
                + ", name="
                + name
                + ", rewardPoint="
                + rewardPoint
                + ", enable="
                + enable
                + ", itemId="
                + itemId
                + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeDouble(rewardPoint);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeLong(itemId);
        dest.writeValue(item);
        dest.writeValue(category);
    }
}
