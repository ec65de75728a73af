/*
 * Describes a discount type by id, name, a discount value and a flag for whether it applies to the
 * total. equals and hashCode use only id and typeName, so two instances that differ in discount or
 * isTotal still count as the same key in a HashSet or HashMap. clone makes an independent copy by
 * writing the object into a Parcel and reading it back through CREATOR.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountType implements Parcelable {

    private int id;
    private String typeName;
    private boolean isTotal;
    private double discount;

    /**
     * constructor.
     * 
     * @param id discount type id
     * @param typeName type name
     * @param discount discount amount
     * @param isTotal check if is total discount
     */
    public DiscountType(int id, String typeName, double discount, boolean isTotal) {
        // Arguments arrive as id, name, discount, isTotal. discount is a double and isTotal a
        // boolean, so swapping those two arguments fails to compile.
        this.id = id;
        this.typeName = typeName;
        this.discount = discount;
        this.isTotal = isTotal;
    }

    public DiscountType() {
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // DiscountType, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DiscountType other = (DiscountType) obj;
        if (id != other.id) {
            return false;
        }
        // A null typeName equals only another null typeName.
        if (typeName == null) {
            if (other.typeName != null) {
                return false;
            }
        } else if (!typeName.equals(other.typeName)) {
            return false;
        }
        return true;
    }

    public double getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, id 3 with a null typeName gives 31 * (31 * 1 + 3) + 0 = 1054. Hashing the
        // same two fields that equals compares keeps equal objects on equal hashes.
        result = prime * result + id;
        result = prime * result + ((typeName == null) ? 0 : typeName.hashCode());
        return result;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotal(boolean isTotal) {
        this.isTotal = isTotal;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.typeName);
        dest.writeByte(this.isTotal ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.discount);
    }

    protected DiscountType(Parcel in) {
        this.id = in.readInt();
        this.typeName = in.readString();
        this.isTotal = in.readByte() != 0;
        this.discount = in.readDouble();
    }

    public static final Creator<DiscountType> CREATOR = new Creator<DiscountType>() {
        @Override
        public DiscountType createFromParcel(Parcel source) {
            return new DiscountType(source);
        }

        @Override
        public DiscountType[] newArray(int size) {
            return new DiscountType[size];
        }
    };

    @Override
    public DiscountType clone() {
        // Parcel.obtain takes a pooled parcel. writeValue records a type tag and the class name
        // ahead of the fields, and the parcel must be rewound to position 0 before readValue can
        // parse them back.
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        DiscountType copy = (DiscountType) p.readValue(DiscountType.class.getClassLoader());
        // recycle returns the parcel to the pool, so it must come after the copy has been read
        // out.
        p.recycle();
        return copy;
    }
}
