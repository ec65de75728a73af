/*
 * Holds a group of tables, with an integer id, a name and a list of Table objects, and can be
 * passed between Android components as a Parcelable. A parcel carries only the id and the name, in
 * that order, and the table list stays in memory only.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TableGroup implements Parcelable {

    private int tableGroupId;
    private String name;

    private List<Table> tableList;

    public String getName() {
        return name;
    }

    public int getTableGroupId() {
        return tableGroupId;
    }

    public List<Table> getTableList() {
        return tableList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTableGroupId(int tableGroupId) {
        this.tableGroupId = tableGroupId;
    }

    public void setTableList(List<Table> tableList) {
        this.tableList = tableList;
    }

    @Override
    public String toString() {
        return "TableGroup{" + "tableGroupId=" + tableGroupId + ", name='" + name + '\''
                + ", tableList=" + tableList + '}';
    }

    /**
     * Android uses this creator to rebuild groups from a parcel; newArray only sizes an empty
     * array.
     */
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tableGroupId);
        dest.writeString(name);
    }

    /**
     * Reads the int and then the string in the order writeToParcel wrote them; tableList is not
     * set here, so a rebuilt group has a null list.
     */
    protected TableGroup(Parcel in) {
        tableGroupId = in.readInt();
        name = in.readString();
    }

    public TableGroup() {
    }
}
