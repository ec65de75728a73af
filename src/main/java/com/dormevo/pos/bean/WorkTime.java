/*
 * Records one work shift for a user: ids, user name, punch-in and punch-out times as strings, a
 * punch status code, pay figures, BreakTime entries and a dataType code. It is Parcelable, but
 * only id, userId, userName, the two punch strings, punchStatus and hourlyPay cross a parcel. A
 * shift rebuilt from a parcel has workHour and salary at 0.0, breakTimeList null and dataType 0.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WorkTime implements Parcelable {

    private long id;
    private long userId;
    private String userName;
    /**
     * Punch times are stored as given, with no format or order check between punchIn and punchOut
     * in this class.
     */
    private String punchIn;
    private String punchOut;
    private int punchStatus;

    /**
     * Nothing in this class derives workHour or salary from hourlyPay; each of the three is set on
     * its own through its setter.
     */
    private double hourlyPay;
    private double workHour;
    private double salary;

    private List<BreakTime> breakTimeList;

    private int dataType;

    public List<BreakTime> getBreakTimeList() {
        return breakTimeList;
    }

    public int getDataType() {
        return dataType;
    }

    public double getHourlyPay() {
        return hourlyPay;
    }

    public long getId() {
        return id;
    }

    public String getPunchIn() {
        return punchIn;
    }

    public String getPunchOut() {
        return punchOut;
    }

    public int getPunchStatus() {
        return punchStatus;
    }

    public double getSalary() {
        return salary;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public double getWorkHour() {
        return workHour;
    }

    public void setBreakTimeList(List<BreakTime> breakTimeList) {
        this.breakTimeList = breakTimeList;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHourlyPay(double hourlyPay) {
        this.hourlyPay = hourlyPay;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPunchIn(String punchIn) {
        this.punchIn = punchIn;
    }

    public void setPunchOut(String punchOut) {
        this.punchOut = punchOut;
    }

    public void setPunchStatus(int punchStatus) {
        this.punchStatus = punchStatus;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkHour(double workHour) {
        this.workHour = workHour;
    }

    @Override
    public String toString() {
        // The text leaves out workHour, salary and dataType.
        return "WorkTime{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", punchIn='" + punchIn + '\'' +
                ", punchOut='" + punchOut + '\'' +
                ", punchStatus=" + punchStatus +
                ", breakTimeList=" + breakTimeList +
                ", hourlyPay=" + hourlyPay +
                '}';
    }

    public static final Creator<WorkTime> CREATOR = new Creator<WorkTime>() {
        @Override
        public WorkTime createFromParcel(Parcel in) {
            return new WorkTime(in);
        }

        @Override
        public WorkTime[] newArray(int size) {
            return new WorkTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes long, long, three strings, int and then double; the Parcel constructor must read
        // the same types in the same order, since a Parcel stores no field names.
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(punchIn);
        dest.writeString(punchOut);
        dest.writeInt(punchStatus);
        dest.writeDouble(hourlyPay);
    }
    protected WorkTime(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        punchIn = in.readString();
        punchOut = in.readString();
        punchStatus = in.readInt();
        hourlyPay = in.readDouble();
    }
    public WorkTime() {

    }
}
