/*
 * Describes one permission entry for a role: the function it refers to, its value, a display name,
 * optional detail rows and a sequence number. It is Parcelable, but only the five int fields id,
 * role, functionId, functionValue and sequence cross a Parcel; name and details stay behind. Two
 * entries are equal and hash alike whenever their functionId matches, whatever their role.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Entity bean for RolePermission data object.
 *
 */
public class RolePermission implements Parcelable {

    private int id;

    private int role;

    /**
     * The sole key for equals and hashCode.
     */
    private int functionId;

    private int functionValue;

    private String name;

    /**
     * Not parceled, so a copy rebuilt from a Parcel has null details and a null name.
     */
    private List<FunctionDetail> details;

    private boolean isHidden = false;

    private int sequence;

    /**
     * Default constructor
     */
    public RolePermission() {

    }

    /**
     * Reads the five ints in the same order writeToParcel writes them. Reordering one side alone
     * swaps values between fields.
     */
    protected RolePermission(Parcel in) {
        id = in.readInt();
        role = in.readInt();
        functionId = in.readInt();
        functionValue = in.readInt();
        sequence = in.readInt();
    }

    public static final Creator<RolePermission> CREATOR = new Creator<RolePermission>() {
        @Override
        public RolePermission createFromParcel(Parcel in) {
            return new RolePermission(in);
        }

        @Override
        public RolePermission[] newArray(int size) {
            return new RolePermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass()) {
            return false;
        }
        RolePermission other = (RolePermission) obj;
        // Entries with the same functionId but a different role or functionValue compare equal, so
        // a set keeps only one of them.
        if (functionId != other.functionId) {
            return false;
        }

        return true;
    }

    public List<FunctionDetail> getDetails() {
        return details;
    }

    public int getFunctionId() {
        return functionId;
    }

    public int getFunctionValue() {
        return functionValue;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public int hashCode() {
        // Adds 31 to functionId, so functionId 7 hashes to 38. This stays in step with equals,
        // which also looks only at functionId.
        int prime = 31;
        return prime + functionId;
    }

    public void setDetails(List<FunctionDetail> details) {
        this.details = details;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setFunctionValue(int functionValue) {
        this.functionValue = functionValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "RolePermission{" +
                "id=" + id +
                ", role=" + role +
                ", functionId=" + functionId +
                ", functionValue=" + functionValue +
                ", name='" + name + '\'' +
                ", details=" + details +
                ", isHidden=" + isHidden +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(role);
        dest.writeInt(functionId);
        dest.writeInt(functionValue);
        dest.writeInt(sequence);
    }
}
