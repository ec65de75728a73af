/*
 * Represents a named group of modifiers with a default quantity, a sequence and a selection flag,
 * and can be sent through a Parcel or deep-copied. Identity is the id alone: equals and hashCode
 * ignore every other field. clone writes the object into a Parcel and reads it back, so only what
 * writeToParcel writes (id, name, default quantity and the modifiers list) survives the copy, and
 * sequence and isSelected come back as 0 and false.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ModifierGroup implements Parcelable {

    private long id;
    private String name;
    private int defaultModifierQty;
    private List<Modifier> modifiers;
    private int sequence;
    private boolean isSelected;

    /**
     * Starts with an empty list so callers can add modifiers at once.
     */
    public ModifierGroup() {
        modifiers = new ArrayList<>();
    }

    /**
     * A flag byte of 0x01 means a list follows; any other value leaves modifiers null, so a group
     * parceled with a null list stays null rather than turning into an empty one.
     */
    protected ModifierGroup(Parcel in) {
        id = in.readLong();
        name = in.readString();
        defaultModifierQty = in.readInt();
        if (in.readByte() == 0x01) {
            modifiers = new ArrayList<>();
            in.readList(modifiers, Modifier.class.getClassLoader());
        } else {
            modifiers = null;
        }
    }

    /**
     * Deep copy a modifier group object.
     */
    public ModifierGroup clone() {
        // Parcel.obtain takes a pooled Parcel. After writeValue the position sits at the end, so
        // it is reset to 0 before reading, and recycle returns the Parcel once the copy exists.
        // The Modifier elements are rebuilt from the parcel as well, so the copy does not reuse
        // the original's list object.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        ModifierGroup modifierGroup = (ModifierGroup) parcel.readValue(ModifierGroup.class.getClassLoader());
        parcel.recycle();
        return modifierGroup;
    }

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
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a ModifierGroup.
        if (ModifierGroup.class != obj.getClass())
            return false;
        ModifierGroup other = (ModifierGroup) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public int getDefaultModifierQty() {
        return defaultModifierQty;
    }

    public long getId() {
        return id;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XOR-ing its two halves; for id 5 the result is 31 *
        // 1 + 5 = 36.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDefaultModifierQty(int defaultModifierQty) {
        this.defaultModifierQty = defaultModifierQty;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiers(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "ModifierGroup{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", defaultModifierQty=" + defaultModifierQty +
                ", modifiers=" + modifiers +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(defaultModifierQty);
        // The flag byte keeps null and empty apart: an empty list writes 0x01 followed by a list
        // of size zero.
        if (modifiers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(modifiers);
        }
    }

    public static final Creator<ModifierGroup> CREATOR = new Creator<ModifierGroup>() {
        @Override
        public ModifierGroup createFromParcel(Parcel in) {
            return new ModifierGroup(in);
        }

        @Override
        public ModifierGroup[] newArray(int size) {
            return new ModifierGroup[size];
        }
    };
}
