/*
 * Holds one discount as an id, a reason text, a percentage flag and an amount, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must stay
 * in step, because CREATOR rebuilds an instance by reading the same four fields in the same order
 * they were written.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Discount implements Parcelable {

    private int id;
    private String reason;
    private boolean percentage;
    private double amount;

    /**
     * Leaves every field at its default: id 0, reason null, percentage false, amount 0.0.
     */
    public Discount() {
        super();

    }

    public Discount(String reason) {
        super();
        this.reason = reason;
    }

    /**
     * constructor with name, percentage and discount.
     * 
     * @param reason name
     * @param isPercentage percentage
     * @param discount discount
     */
    public Discount(String reason, boolean isPercentage, double discount) {
        super();
        this.reason = reason;
        this.percentage = isPercentage;
        // The flag is only stored. Nothing in this class applies amount as a percentage or as a
        // fixed sum, so callers decide how it is used.
        this.amount = discount;

    }

    public double getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public void setAmount(double discount) {
        this.amount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPercentage(boolean isPercentage) {
        this.percentage = isPercentage;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "Discount [id=" + id + ", reason=" + reason + ", percentage=" + percentage + ", amount=" + amount + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.reason);
        // The boolean goes over as a single byte, 1 for true and 0 for false. The Parcel
        // constructor reads any non-zero byte as true.
        dest.writeByte(this.percentage ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.amount);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: int, string, byte, double.
     * Reordering either side makes every later read take the wrong slot.
     */
    protected Discount(Parcel in) {
        this.id = in.readInt();
        this.reason = in.readString();
        this.percentage = in.readByte() != 0;
        this.amount = in.readDouble();
    }

    /**
     * Android looks up this public static field by name to unmarshal a Discount, and newArray
     * supplies typed arrays for parcelled collections.
     */
    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
}
