/*
 * Holds one group of modifiers for an item with its id, name, default minimum and maximum modifier
 * quantities, sequence and a picked flag, and moves it across Android Parcels. writeToParcel and
 * the Parcel constructor must keep the same field order, and clone depends on both by writing the
 * group to a Parcel and reading it back. Equality and hashing use every field except picked.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the modifiers (extra items) that can be attached to an item.
 *
 */

public class ModifierGroup extends POSBean implements Parcelable {

    private long id;
    private String name;
    private int defaultModifierMinQty;
    private int defaultModifierMaxQty;
    /**
     * The no-arg constructor starts this as an empty ArrayList; setModifiers stores the caller's
     * list reference without copying it.
     */
    private List<Modifier> modifiers;
    private int sequence;

    /**
     * Left out of equals, hashCode and toString, yet written to the Parcel, so clone keeps its
     * value.
     */
    private boolean picked;

    public ModifierGroup() {
        modifiers = new ArrayList<>();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDefaultModifierMinQty() {
        return defaultModifierMinQty;
    }

    public void setDefaultModifierMinQty(int defaultModifierMinQty) {
        this.defaultModifierMinQty = defaultModifierMinQty;
    }

    public int getDefaultModifierMaxQty() {
        return defaultModifierMaxQty;
    }

    public void setDefaultModifierMaxQty(int defaultModifierMaxQty) {
        this.defaultModifierMaxQty = defaultModifierMaxQty;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    /**
     * Groups that differ only in picked are equal, in step with hashCode; the getClass check keeps
     * subclass instances from ever equalling a plain ModifierGroup.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModifierGroup that = (ModifierGroup) o;

        if (id != that.id) return false;
        if (defaultModifierMinQty != that.defaultModifierMinQty) return false;
        if (defaultModifierMaxQty != that.defaultModifierMaxQty) return false;
        if (sequence != that.sequence) return false;
        if (!POSBean.equals(name, that.name)) return false;

        return POSBean.equals(modifiers, that.modifiers);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half: for id
        // 4294967301 (2^32 + 5), 5 XOR 1 gives 4.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + defaultModifierMinQty;
        result = 31 * result + defaultModifierMaxQty;
        result = 31 * result + (modifiers != null ? modifiers.hashCode() : 0);
        result = 31 * result + sequence;
        return result;
    }

    @Override
    public String toString() {
        return "ModifierGroup{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", defaultModifierMinQty=" + defaultModifierMinQty +
                ", defaultModifierMaxQty=" + defaultModifierMaxQty +
                ", modifiers=" + modifiers +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values in exactly this order; changing one side alone
        // shifts every later read.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.defaultModifierMinQty);
        dest.writeInt(this.defaultModifierMaxQty);
        dest.writeTypedList(this.modifiers);
        dest.writeInt(this.sequence);
        // picked travels as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(picked ? (byte) 1 : (byte) 0);
    }

    @Override
    public ModifierGroup clone() {
        // Copies by round-tripping through a pooled Parcel: writeValue records the type and
        // fields, rewinding to 0 lets readValue rebuild a new group through CREATOR with its
        // modifiers rebuilt by Modifier.CREATOR, and recycle returns the Parcel to the pool.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        ModifierGroup modifierGroup = (ModifierGroup) parcel.readValue(ModifierGroup.class.getClassLoader());
        parcel.recycle();
        return modifierGroup;
    }

    protected ModifierGroup(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.defaultModifierMinQty = in.readInt();
        this.defaultModifierMaxQty = in.readInt();
        this.modifiers = in.createTypedArrayList(Modifier.CREATOR);
        this.sequence = in.readInt();
        this.picked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ModifierGroup> CREATOR = new Parcelable.Creator<ModifierGroup>() {
        @Override
        public ModifierGroup createFromParcel(Parcel source) {return new ModifierGroup(source);}

        @Override
        public ModifierGroup[] newArray(int size) {return new ModifierGroup[size];}
    };
}
