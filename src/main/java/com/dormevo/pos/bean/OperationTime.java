/*
 * Carries one open/close record (an id, the open and close times and the staff for each, with
 * times kept as plain strings and no format check) and passes it between Android components as a
 * Parcelable. It has no equals or hashCode, so two instances compare by identity.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationTime implements Parcelable {

    private long id;
    private String openTime;
    private String openStaff;
    private String closeTime;
    private String closeStaff;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOpenStaff() {
        return openStaff;
    }

    public void setOpenStaff(String openStaff) {
        this.openStaff = openStaff;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCloseStaff() {
        return closeStaff;
    }

    public void setCloseStaff(String closeStaff) {
        this.closeStaff = closeStaff;
    }

    @Override
    public String toString() {
        return "OperationTime{" +
                "id=" + id +
                ", openTime='" + openTime + '\'' +
                ", openStaff='" + openStaff + '\'' +
                ", closeTime='" + closeTime + '\'' +
                ", closeStaff='" + closeStaff + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them; any of the four strings may
        // be null, which writeString and readString carry through as null.
        dest.writeLong(this.id);
        dest.writeString(this.openTime);
        dest.writeString(this.openStaff);
        dest.writeString(this.closeTime);
        dest.writeString(this.closeStaff);
    }

    /**
     * Leaves every field at its default, id 0 and all strings null, until the setters run.
     */
    public OperationTime() {
    }

    protected OperationTime(Parcel in) {
        this.id = in.readLong();
        this.openTime = in.readString();
        this.openStaff = in.readString();
        this.closeTime = in.readString();
        this.closeStaff = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and keep that name.
     */
    public static final Parcelable.Creator<OperationTime> CREATOR = new Parcelable.Creator<OperationTime>() {
        @Override
        public OperationTime createFromParcel(Parcel source) {
            return new OperationTime(source);
        }

        @Override
        public OperationTime[] newArray(int size) {
            return new OperationTime[size];
        }
    };
}
