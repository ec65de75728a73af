/*
 * Carries the result of a login step, two flags plus work-time, operation-time and user objects,
 * as a Parcelable for passing between Android components. The flags travel as single bytes and the
 * three nested objects through writeParcelable, so WorkTime, OperationTime and User must be
 * Parcelable. The Parcel constructor reads everything back in the same five-step order.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An LoginAfterDto bean.
 * 
 */
public class LoginAfterDto implements Parcelable {
    private boolean requirePunchIn;
    private boolean hasOpenTime;
    private WorkTime workTime;
    private OperationTime operationTime;
    private User user;

    public LoginAfterDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OperationTime getOperationTime() {
        return operationTime;
    }

    public User getUser() {
        return user;
    }

    public WorkTime getWorkTime() {
        return workTime;
    }

    public boolean isHasOpenTime() {
        return hasOpenTime;
    }

    public boolean isRequirePunchIn() {
        return requirePunchIn;
    }

    public void setHasOpenTime(boolean hasOpenTime) {
        this.hasOpenTime = hasOpenTime;
    }

    public void setOperationTime(OperationTime operationTime) {
        this.operationTime = operationTime;
    }

    public void setRequirePunchIn(boolean requirePunchIn) {
        this.requirePunchIn = requirePunchIn;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWorkTime(WorkTime workTime) {
        this.workTime = workTime;
    }

    @Override
    public String toString() {
        return "LoginAfterDto{" +
                "requirePunchIn=" + requirePunchIn +
                ", hasOpenTime=" + hasOpenTime +
                ", workTime=" + workTime +
                ", operationTime=" + operationTime +
                ", user=" + user +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.requirePunchIn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasOpenTime ? (byte) 1 : (byte) 0);
        // writeParcelable stores a class name before each object, or a null marker, so a null
        // field comes back as null.
        dest.writeParcelable(this.workTime, flags);
        dest.writeParcelable(this.operationTime, flags);
        dest.writeParcelable(this.user, flags);
    }

    protected LoginAfterDto(Parcel in) {
        this.requirePunchIn = in.readByte() != 0;
        this.hasOpenTime = in.readByte() != 0;
        // Each read passes the matching class's loader so the stored class name can be resolved.
        // Reading in a different order from the writes would meet the wrong class name or the
        // wrong bytes.
        this.workTime = in.readParcelable(WorkTime.class.getClassLoader());
        this.operationTime = in.readParcelable(OperationTime.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<LoginAfterDto> CREATOR = new Creator<LoginAfterDto>() {
        @Override
        public LoginAfterDto createFromParcel(Parcel source) {
            return new LoginAfterDto(source);
        }

        @Override
        public LoginAfterDto[] newArray(int size) {
            return new LoginAfterDto[size];
        }
    };
}
