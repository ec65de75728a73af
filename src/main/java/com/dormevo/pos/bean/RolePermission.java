/*
 * Represents one function entry for a role, with a value, a display name, detail rows and a
 * sequence, and can be passed through Android Parcels. Only the five int fields go into a Parcel.
 * name and details are not written, so any copy built from a Parcel, including one made by clone,
 * has both set to null. Equality and hashing use functionId alone.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RolePermission implements Parcelable {
    private int id;
    private int role;
    private int functionId;
    private int functionValue;
    private String name;
    private List<FunctionDetail> details;
    /**
     * Always false: it is final, initialized here, has no setter, and is read only by toString.
     */
    private final boolean isHidden = false;
    private int sequence;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Only functionId is compared, so entries with different role, id or functionValue are
        // still equal when their functionId matches.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RolePermission other = (RolePermission) obj;
        if (functionId != other.functionId)
            return false;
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
        // Works out to 31 + functionId; for example, functionId 4 gives 35.
        final int prime = 31;
        int result = 1;
        result = prime * result + functionId;
        return result;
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
        // Writes id, role, functionId, functionValue and sequence, in the order the Parcel
        // constructor reads them; name and details are left out.
        dest.writeInt(this.id);
        dest.writeInt(this.role);
        dest.writeInt(this.functionId);
        dest.writeInt(this.functionValue);
        dest.writeInt(this.sequence);
    }

    public RolePermission() {
    }

    protected RolePermission(Parcel in) {
        // name and details stay null after this constructor.
        this.id = in.readInt();
        this.role = in.readInt();
        this.functionId = in.readInt();
        this.functionValue = in.readInt();
        this.sequence = in.readInt();
    }

    /**
     * Public static CREATOR as the Parcelable contract requires; readValue in clone looks this
     * field up to rebuild the copy.
     */
    public static final Parcelable.Creator<RolePermission> CREATOR = new Parcelable.Creator<RolePermission>() {
        @Override
        public RolePermission createFromParcel(Parcel source) {
            return new RolePermission(source);
        }

        @Override
        public RolePermission[] newArray(int size) {
            return new RolePermission[size];
        }
    };

    /** Copies the parcelled fields through a Parcel. */
    @Override
    public RolePermission clone() {
        // obtain takes a Parcel from a shared pool, and recycle below returns it once the copy has
        // been read.
        Parcel p = Parcel.obtain();
        // writeValue records the class name ahead of the fields, which lets readValue find CREATOR
        // through the given class loader.
        p.writeValue(this);
        // Rewinds to the start, because after writing the position sits at the end and reading
        // begins from the current position.
        p.setDataPosition(0);
        // The result is a new instance holding the five int fields, with name and details null.
        RolePermission obj = (RolePermission) p.readValue(RolePermission.class.getClassLoader());
        p.recycle();
        return obj;
    }
}
