/*
 * Carries one staff user between Android components and lets the edit form detect changes. The
 * Parcel form holds every field, including roleName, loginStatus and enable, so clone copies those
 * too, while equals and hashCode use only the stored ones. The Parcel constructor must read in the
 * same order that writeToParcel writes.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A staff user (table rest_user). roleName comes from rest_user_type; loginStatus and enable
 * are not stored.
 */
public class User implements Parcelable {

    private int id;
    private String account;
    private String password;
    private String magneticStripe;
    private int role;
    private double hourlyPay;
    private String roleName;
    /**
     * Travels with the Parcel and so survives clone, but takes no part in equals; two users
     * differing only here compare equal.
     */
    private int loginStatus;
    private boolean enable;

    public User() {
    }

    /**
     * Each read matches one write in writeToParcel. Reordering just one side would pull every
     * later value from the wrong bytes.
     */
    protected User(Parcel in) {
        id = in.readInt();
        account = in.readString();
        password = in.readString();
        magneticStripe = in.readString();
        role = in.readInt();
        hourlyPay = in.readDouble();
        roleName = in.readString();
        loginStatus = in.readInt();
        // Any nonzero byte reads back as true.
        enable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(magneticStripe);
        dest.writeInt(role);
        dest.writeDouble(hourlyPay);
        dest.writeString(roleName);
        dest.writeInt(loginStatus);
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Deep copy made by a Parcel round trip, like the other beans' clone().
     */
    @Override
    public User clone() {
        // Parcel.obtain and recycle pair up so that the pooled Parcel is returned. The copy is a
        // separate User that can be edited while this one is left unchanged.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        User copy = (User) parcel.readValue(User.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    /**
     * Field-by-field over the stored fields (not roleName, loginStatus or enable), so the edit
     * form can tell a clone from an edited user; null and "" strings match, as in POSBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        User that = (User) o;

        // hourlyPay goes through Double.compare, in step with the Double hashing in hashCode, so
        // 0.0 and -0.0 count as different.
        return id == that.id && role == that.role
                && Double.compare(hourlyPay, that.hourlyPay) == 0
                && POSBean.equals(account, that.account)
                && POSBean.equals(password, that.password)
                && POSBean.equals(magneticStripe, that.magneticStripe);
    }

    /**
     * Hashes exactly the six fields that equals compares, so users differing only in roleName,
     * loginStatus or enable share a hash as well as being equal.
     */
    @Override
    public int hashCode() {
        // Null strings hash as "", matching equals.
        return Objects.hash(id, role, hourlyPay, account == null ? "" : account,
                password == null ? "" : password, magneticStripe == null ? "" : magneticStripe);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMagneticStripe() {
        return magneticStripe;
    }

    public void setMagneticStripe(String magneticStripe) {
        this.magneticStripe = magneticStripe;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public double getHourlyPay() {
        return hourlyPay;
    }

    public void setHourlyPay(double hourlyPay) {
        this.hourlyPay = hourlyPay;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
