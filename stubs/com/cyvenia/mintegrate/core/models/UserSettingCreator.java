/*
 * Each boolean is read from one byte, and any nonzero value means true.
 */
package com.cyvenia.mintegrate.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Mintegrate card-reader SDK's Parcelable creator of UserSetting (not served by a registry): reads the
 * fields in the order UserSetting.writeToParcel writes them.
 */
class UserSettingCreator implements Parcelable.Creator<UserSetting> {

    @Override
    public UserSetting createFromParcel(Parcel p) {
        UserSetting setting = new UserSetting();
        setting.setProperty(p.readString());
        setting.setEnabled(p.readByte() != 0);
        setting.setType((UserSetting.Type) p.readSerializable());
        setting.setSubType((UserSetting.SubType) p.readSerializable());
        setting.setValue(p.readValue(UserSetting.class.getClassLoader()));
        setting.setEditAllowed(p.readByte() != 0);
        return setting;
    }

    @Override
    public UserSetting[] newArray(int size) {
        return new UserSetting[size];
    }
}
