/*
 * Holds a user type's id, name and firstPage value, and can be passed between Android components
 * as a Parcelable.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 紀錄使用者類型和首選顯示物件
 */
public class UserType implements Parcelable {
    /**
     * Declared before the fields but behaves the same; Android looks it up by the static name
     * CREATOR.
     */
    public static final Creator<UserType> CREATOR = new Creator<UserType>() {
        @Override
        public UserType createFromParcel(Parcel in) {
            return new UserType(in);
        }

        @Override
        public UserType[] newArray(int size) {
            return new UserType[size];
        }
    };
    private int id;
    private String name;
    private int firstPage;

    /**
     * Default constructor
     */
    public UserType() {}

    /**
     * Reads id, firstPage, then name. This differs from the field declaration order but matches
     * writeToParcel. The two must stay in step, since swapping the two ints on one side would put
     * the id into firstPage.
     */
    protected UserType(Parcel in) {
        id = in.readInt();
        firstPage = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UserType [id=" + id + ", name=" + name + ", firstPage=" + firstPage + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(firstPage);
        dest.writeString(name);
    }
}
