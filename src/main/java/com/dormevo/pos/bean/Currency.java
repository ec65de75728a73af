/*
 * Carries one currency row and is Parcelable. writeToParcel writes id, code, sign and desc, and
 * the protected Parcel constructor reads them back through CREATOR in the same order. A new field
 * must go at the same position in both methods, or every later value lands in the wrong field.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A currency (table rest_currency): code, sign and desc are the currencyCode, currencySymbol
 * and currencyDesc columns.
 */
public class Currency implements Parcelable {

    private int id;
    private String code;
    private String sign;
    private String desc;

    public Currency() {
    }

    protected Currency(Parcel in) {
        id = in.readInt();
        code = in.readString();
        // Parcel carries null strings as null, so a currency without a sign stays null after the
        // trip.
        sign = in.readString();
        desc = in.readString();
    }

    /**
     * The currency screen hands the picked currency back to the company screen in an Intent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(sign);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android locates this public static field by its name CREATOR to rebuild a Currency from a
     * Parcel. newArray supplies arrays of the right type.
     */
    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
