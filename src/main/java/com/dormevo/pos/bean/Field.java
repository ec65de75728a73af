/*
 * Id and name pair that can travel in a Parcel between Android components, and that copies itself
 * by writing into a fresh Parcel and reading back. The Parcel constructor must read the id and
 * then the name, in the order writeToParcel writes them.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain id and name pair: inventory locations and categories, kitchen note groups.
 */
public class Field implements Parcelable {

    private long id;
    private String name;

    public Field() {
    }

    public Field(long id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Field(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    /**
     * Deep copy made by a Parcel round trip, like the other beans' clone().
     */
    @Override
    public Field clone() {
        Parcel parcel = Parcel.obtain();
        // writeValue stores the class name ahead of the fields, so readValue can find CREATOR
        // through the class loader passed below.
        parcel.writeValue(this);
        // Rewinds to the start, since writing leaves the position at the end where there is
        // nothing to read.
        parcel.setDataPosition(0);
        Field copy = (Field) parcel.readValue(Field.class.getClassLoader());
        // The pooled Parcel goes back only after the copy has been read out of it.
        parcel.recycle();
        return copy;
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
}
