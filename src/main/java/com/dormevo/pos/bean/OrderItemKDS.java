/*
 * Carries three optional strings for a kitchen item and lets them move between Android components
 * as a Parcelable. writeToParcel() and the Parcel constructor handle the values in the fixed order
 * arg1, arg2, arg3.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderItemKDS implements Parcelable {

    private String arg1;
    private String arg2;
    private String arg3;

    public OrderItemKDS() {
    }

    /**
     * Leaves arg3 null; it can be set afterwards with setArg3().
     */
    public OrderItemKDS(String arg1,String arg2) {
        this.arg1 = arg1;
        this.arg2=arg2;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }
    public String getArg3() {
        return arg3;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }
    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    @Override
    public String toString() {
        return "OrderItemKDS{" +
                "arg1='" + arg1 + '\'' +
                ", arg2='" + arg2 + '\'' +
                ", arg3='" + arg3 + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below; because all three values are
        // strings, swapping two writes would silently swap the fields on the reading side.
        dest.writeString(arg1);
        dest.writeString(arg2);
        dest.writeString(arg3);
    }

    public static final Parcelable.Creator<OrderItemKDS> CREATOR = new Parcelable
            .Creator<OrderItemKDS>() {
        @Override
        public OrderItemKDS createFromParcel(Parcel in) {
            return new OrderItemKDS(in);
        }

        @Override
        public OrderItemKDS[] newArray(int size) {
            return new OrderItemKDS[size];
        }
    };

    /**
     * Reads the strings in the same order writeToParcel() wrote them; a null written there comes
     * back as null.
     */
    protected OrderItemKDS(Parcel in) {
        arg1 = in.readString();
        arg2 = in.readString();
        arg3 = in.readString();
    }
}
