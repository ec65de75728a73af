/*
 * A redeemable gift whose value is its rewardPoint cost, with an enable flag and an optional
 * linked item and category. It is Parcelable, so it can be passed between Android components, and
 * clone reuses the same parcel format to make a copy. equals and hashCode look only at id, so two
 * gifts with the same id are equal even if their names or points differ.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberGift implements Parcelable{
    private int id;
    private String name;
    /**
     * Stored as a double, so fractional point costs are kept as given; nothing checks for negative
     * values.
     */
    private double rewardPoint;
    private boolean enable;
    /**
     * Kept separately from item; setItem does not update itemId, and setItemId does not update
     * item.
     */
    private long itemId;
    private Item item;
    private Category category;

    public MemberGift(int id, String name, double rewardPoint, boolean enable) {
        this.id = id;
        this.name = name;
        this.rewardPoint = rewardPoint;
        this.enable = enable;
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        MemberGift other = (MemberGift) obj;
        // Compares only id, which keeps equals consistent with hashCode; gifts used in hash sets
        // or maps must not change id while stored.
        return id == other.id;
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
        final int prime = 31;
        int result = 1;
        // For id 5 this gives 31 * 1 + 5 = 36; all other fields are ignored.
        result = prime * result + id;
        return result;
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

    @Override
    public String toString() {
        return "Gift [id=" + id + ", name=" + name + ", rewardPoint="
                + rewardPoint + ", enable=" + enable + ", itemId=" + itemId + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, since
        // a Parcel has no field names; adding a field means changing both places.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.rewardPoint);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.itemId);
        // writeValue also accepts null and records the runtime type, so item and category must be
        // types Parcel can write (for example Parcelable or Serializable) or writing fails at run
        // time.
        dest.writeValue(this.item);
        dest.writeValue(this.category);
    }

    public MemberGift() {
    }

    protected MemberGift(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.rewardPoint = in.readDouble();
        // Decodes the byte written for enable: any nonzero byte reads as true.
        this.enable = in.readByte() != 0;
        this.itemId = in.readLong();
        // Passing Item's class loader lets readValue find the Item class when it rebuilds the
        // nested object.
        this.item = (Item) in.readValue(Item.class.getClassLoader());
        this.category = (Category) in.readValue(Category.class.getClassLoader());
    }

    public static final Creator<MemberGift> CREATOR = new Creator<MemberGift>() {
        @Override
        public MemberGift createFromParcel(Parcel source) {
            return new MemberGift(source);
        }

        @Override
        public MemberGift[] newArray(int size) {
            return new MemberGift[size];
        }
    };

    /**
     * 複製物件
     *
     * @return 新的物件
     */
    @Override
    public MemberGift clone() {
        // Round-trips this gift through a fresh Parcel: writeValue stores the class name plus
        // writeToParcel output, setDataPosition(0) rewinds for reading, and readValue builds a new
        // instance through CREATOR, so nested item and category are copied by their own parcel
        // code. Recycle returns the Parcel to the pool after use.
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        MemberGift memberGift = (MemberGift) p.readValue(MemberGift.class.getClassLoader());
        p.recycle();
        return memberGift;
    }
}
