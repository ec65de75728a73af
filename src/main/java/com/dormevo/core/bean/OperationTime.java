/*
 * Records one opening and closing of operations: an id, when it opened and who opened it, and when
 * it closed and who closed it. Times are kept as strings and are never parsed here. It is a
 * Parcelable whose constructor reads the long id and the four strings in the order writeToParcel
 * writes them.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationTime implements Parcelable {

    private long id;

    private String openTime;

    private String openStaff;

    private String closeTime;

    private String closeStaff;

    public static final Creator<OperationTime> CREATOR = new Creator<OperationTime>() {
        @Override
        public OperationTime createFromParcel(Parcel in) {
            return new OperationTime(in);
        }

        @Override
        public OperationTime[] newArray(int size) {
            return new OperationTime[size];
        }
    };

    /**
     * All fields start as 0 or null. closeTime and closeStaff stay null until they are set, and
     * null strings round-trip through the Parcel.
     */
    public OperationTime() {
    }

    /**
     * Reordering these reads without matching writeToParcel would, for example, put the opening
     * staff into openTime.
     */
    protected OperationTime(Parcel in) {
        id = in.readLong();
        openTime = in.readString();
        openStaff = in.readString();
        closeTime = in.readString();
        closeStaff = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCloseStaff() {
        return closeStaff;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public long getId() {
        return id;
    }

    public String getOpenStaff() {
        return openStaff;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setCloseStaff(String closeStaff) {
        this.closeStaff = closeStaff;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOpenStaff(String openStaff) {
        this.openStaff = openStaff;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null field prints as 'null' and looks the
        // same as the literal text null.
        return "OperationTime{" +
                "id=" + id +
                ", openTime='" + openTime + '\'' +
                ", openStaff='" + openStaff + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", closeStaff='" + closeStaff + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(openTime);
        dest.writeString(openStaff);
        dest.writeString(closeTime);
        dest.writeString(closeStaff);
    }
}
