/*
 * Holds a table group's id and name and can move between Android components as a Parcelable. The
 * Parcel constructor reads the int id and then the name, the same order writeToParcel writes them,
 * so both must change together.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity bean for TableGroup data object.
 *
 */
public class TableGroup implements Parcelable {

    private int tableGroupId;

    private String name;

    /**
     * Default constructor
     */
    public TableGroup() {

    }

    /**
     * Any field added to the class must be read here and written in writeToParcel at the same
     * position, or later fields read the wrong bytes.
     */
    protected TableGroup(Parcel in) {
        tableGroupId = in.readInt();
        name = in.readString();
    }

    public static final Creator<TableGroup> CREATOR = new Creator<TableGroup>() {
        @Override
        public TableGroup createFromParcel(Parcel in) {
            return new TableGroup(in);
        }

        @Override
        public TableGroup[] newArray(int size) {
            return new TableGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public int getTableGroupId() {
        return tableGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTableGroupId(int tableGroupId) {
        this.tableGroupId = tableGroupId;
    }

    @Override
    public String toString() {
        return "TableGroup{" +
                "tableGroupId=" + tableGroupId +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tableGroupId);
        dest.writeString(name);
    }
}
