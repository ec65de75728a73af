/*
 * Represents a kitchen note that can hold a nested list of child notes, and can be passed as a
 * Parcelable or deep-copied. writeToParcel writes the scalar fields, then a presence byte, then
 * the child list. The Parcel constructor reads them in the same order, so a null list comes back
 * as null and an empty list as empty. equals and hashCode use the same five fields, including the
 * child list, so both recurse through nested notes.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * kitchen note bean.
 * 
 */
public class KitchenNote extends POSBean implements Parcelable {

    private long id;
    private String name;
    private int groupId;
    /**
     * Starts as an empty list from the no-argument constructor, but can be null after
     * setListNote(null) or after reading a parcel that held a null list.
     */
    private List<KitchenNote> listNote;
    private int sequence;


    public KitchenNote() {
        listNote = new ArrayList<>();
    }

    public int getGroupId() {
        return groupId;
    }
    public long getId() {
        return id;
    }
    public List<KitchenNote> getListNote() {
        return listNote;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setListNote(List<KitchenNote> listNote) {
        this.listNote = listNote;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "KitchenNote{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", groupId=" + groupId +
                ", listNote=" + listNote +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.groupId);
        dest.writeInt(this.sequence);
        // The leading byte lets the reader restore null instead of an empty list.
        if (this.listNote == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each child with writeValue, which tags it as a Parcelable with its
            // class name, so every child is written recursively through this same method.
            dest.writeList(this.listNote);
        }
    }

    protected KitchenNote(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.groupId = in.readInt();
        this.sequence = in.readInt();

        // Only a byte of exactly 1 creates a list. readList fills it, using KitchenNote's class
        // loader to resolve the children's stored class names.
        if (in.readByte() == 1) {
            this.listNote = new ArrayList();
            in.readList(this.listNote, KitchenNote.class.getClassLoader());
        } else {
            this.listNote = null;
        }
    }

    public static final Parcelable.Creator<KitchenNote> CREATOR =
            new Parcelable.Creator<KitchenNote>() {
                @Override
                public KitchenNote createFromParcel(Parcel source) {
                    return new KitchenNote(source);
                }

                @Override
                public KitchenNote[] newArray(int size) {
                    return new KitchenNote[size];
                }
            };

    /**
     * Makes a deep copy by writing this note to a pooled Parcel, rewinding to position 0 and
     * reading it back. The child list and every nested note are rebuilt too, so editing the copy's
     * notes leaves the original untouched.
     */
    public KitchenNote clone() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        KitchenNote it = (KitchenNote) parcel.readValue(KitchenNote.class.getClassLoader());
        parcel.recycle();
        return it;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        KitchenNote that = (KitchenNote) o;

        if (id != that.id)
            return false;
        if (groupId != that.groupId)
            return false;
        if (sequence != that.sequence)
            return false;
        if (!equals(name, that.name))
            return false;
        if (!equals(listNote, that.listNote))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, then combines the
        // other fields with multiplier 31. For example, id 1 with name and list null and groupId
        // and sequence 0 gives 1, then 31, 961, 29791, and finally 923521. It uses the same fields
        // as equals, so equal notes hash alike.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + groupId;
        result = 31 * result + (listNote != null ? listNote.hashCode() : 0);
        result = 31 * result + sequence;
        return result;
    }
}
