/*
 * Describes a user type by integer id, name and integer firstPage, with value equality over all
 * three fields. Its Parcelable form serves both for passing between components and for clone. The
 * field order that writeToParcel writes and the order the Parcel constructor reads must stay in
 * step.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserType extends POSBean implements Parcelable {

    private int id;

    private String name;

    private int firstPage;

    public UserType() {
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
        // Writes id, then firstPage, then name; the Parcel constructor reads in this same order,
        // and changing one side alone would put values in the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.firstPage);
        dest.writeString(this.name);
    }

    protected UserType(Parcel in) {
        this.id = in.readInt();
        this.firstPage = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Copies the object by writing it to a parcel and reading it back
    @Override
    public UserType clone() {
        Parcel parcel = Parcel.obtain();
        // writeValue records the class ahead of the fields so that readValue can find CREATOR, and
        // the position must be rewound to 0 before reading back.
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        UserType copy =
                (UserType) parcel.readValue(UserType.class.getClassLoader());
        // Returns the parcel to Android's pool once the copy has been read.
        parcel.recycle();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UserType type = (UserType) o;

        if (id != type.id)
            return false;
        if (firstPage != type.firstPage)
            return false;
        return POSBean.equals(name, type.name);

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike; for example, id 2, a
        // null name and firstPage 3 give 2, then 62, then 1925.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + firstPage;
        return result;
    }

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
}
