/*
 * Describes one payment method: its id, name, type, rounding settings, the openDrawer, beDefault
 * and enable switches, and a chosen flag. It can be built empty or through the six-argument
 * constructor. It moves between Android components as a Parcelable, written by writeToParcel and
 * read back by the protected Parcel constructor in the same order. clone copies it through a
 * temporary Parcel, so only the fields that writeToParcel writes carry over.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * payment.
 *
 */
public class PaymentMethod implements Parcelable {
    private int id;
    private String name;
    private int type;
    private int roundType;
    /**
     * rounding is parcelled with writeDouble, so a copy keeps its exact double value; roundType
     * goes out as an int just before it.
     */
    private double rounding;
    private boolean openDrawer;
    private boolean beDefault;
    private boolean enable;

    /**
     * chosen is not part of the parcel data, so an instance rebuilt from a Parcel, including the
     * result of clone, always has chosen false whatever the source held.
     */
    private boolean chosen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoundType() {
        return roundType;
    }

    public void setRoundType(int roundType) {
        this.roundType = roundType;
    }

    public double getRounding() {
        return rounding;
    }

    public void setRounding(double rounding) {
        this.rounding = rounding;
    }

    public boolean isOpenDrawer() {
        return openDrawer;
    }

    public void setOpenDrawer(boolean openDrawer) {
        this.openDrawer = openDrawer;
    }

    public boolean isBeDefault() {
        return beDefault;
    }

    public void setBeDefault(boolean beDefault) {
        this.beDefault = beDefault;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "PaymentMethod [id=" + id + ", name=" + name + ", type=" + type
                + ", roundType=" + roundType + ", rounding=" + rounding
                + ", openDrawer=" + openDrawer + ", beDefault=" + beDefault
                + ", enable=" + enable + "]";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors, since only ints, a string, a
        // double and bytes are written.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the format that the Parcel constructor expects: id, name, type, roundType,
        // rounding, then openDrawer, beDefault and enable as 1/0 bytes. A change on one side needs
        // the same change on the other.
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeInt(this.type);
        out.writeInt(this.roundType);
        out.writeDouble(this.rounding);
        out.writeByte((byte) (this.openDrawer ? 1 : 0));
        out.writeByte((byte) (this.beDefault ? 1 : 0));
        out.writeByte((byte) (this.enable ? 1 : 0));
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, for example when
     * readValue runs inside clone.
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    /**
     * Constructor.
     *
     * @param id       payment method id.
     * @param name     payment method name.
     * @param type     payment method.
     * @param drawer   drawer.
     * @param beEnable          enable.
     * @param beDefault         default.
     */
    public PaymentMethod(int id, String name, int type, boolean drawer,
                         boolean beEnable, boolean beDefault) {
        // roundType and rounding are not parameters, so an object made here keeps 0 and 0.0 for
        // them until their setters are called. Note the parameter order: drawer maps to
        // openDrawer, beEnable to enable, and beDefault comes last.
        this.id = id;
        this.name = name;
        this.type = type;
        this.openDrawer = drawer;
        this.enable = beEnable;
        this.beDefault = beDefault;
    }

    public PaymentMethod() {
        // nothing to do
    }

    @Override
    public PaymentMethod clone() {
        // Writes this object with its class name, rewinds with setDataPosition(0), reads a new
        // object back through CREATOR using the class loader, and then recycles the Parcel. The
        // copy is separate from the original, but its chosen flag comes back false.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        PaymentMethod obj = (PaymentMethod) parcel
                .readValue(PaymentMethod.class.getClassLoader());
        parcel.recycle();
        return obj;
    }

    protected PaymentMethod(Parcel in) {
        // Reads in the exact order that writeToParcel wrote, and any nonzero flag byte becomes
        // true.
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.roundType = in.readInt();
        this.rounding = in.readDouble();
        this.openDrawer = in.readByte() != 0;
        this.beDefault = in.readByte() != 0;
        this.enable = in.readByte() != 0;
    }
}
