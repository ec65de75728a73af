package com.cyvenia.mintegrate.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class representing a key (a Property) with associated Value.
 */
public class UserSetting implements Parcelable {

  public enum SubType {PERCENTAGE, AMOUNT, UNKNOW}

  public enum Type {NUMERIC, BOOLEAN, TEXT, UNKNOW}

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<UserSetting> CREATOR = new UserSettingCreator();

  private String property;
  private boolean enabled;
  private Type type;
  private SubType subType;
  private Object value;
  private boolean editAllowed;

  /**
   * Instantiates a new UserSetting object.
   */
  public UserSetting() {
    // Both enums start at UNKNOW rather than null, so a fresh setting never has a null type or
    // subType until a setter assigns null.
    type = Type.UNKNOW;
    subType = SubType.UNKNOW;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Gets the property name.
   *
   * @return The property name.
   */
  public String getProperty() {
    return property;
  }

  /**
   * Gets the subtype of the Value (AMOUNT or PERCENTAGE).
   *
   * @return The subtype of the Value (AMOUNT or PERCENTAGE).
   */
  public SubType getSubType() {
    return subType;
  }

  /**
   * Gets the type of operation associated with the setting (e.g. Numeric, Boolean, etc.).
   *
   * @return The type of operation
   */
  public Type getType() {
    return type;
  }

  /**
   * Gets the value of the Property.
   *
   * @return The value of the Property.
   */
  public Object getValue() {
    return value;
  }

  /**
   * Shows if the user is allowed to edit the setting.
   *
   * @return True if the setting can be edited, false otherwise.
   */
  public boolean isEditAllowed() {
    return editAllowed;
  }

  /**
   * Shows if the Property is enabled.
   *
   * @return True if enabled, false otherwise.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets whether the Property can be edited by the user.
   *
   * @param editAllowed True if Property can be edited by the user, false otherwise.
   */
  public void setEditAllowed(boolean editAllowed) {
    this.editAllowed = editAllowed;
  }

  /**
   * Sets whether the Property is enabled.
   *
   * @param enabled True if the Property is enabled, false otherwise.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Sets the Property name.
   *
   * @param property The name of the Property.
   */
  public void setProperty(String property) {
    this.property = property;
  }

  /**
   * Sets the subtype of the property (AMOUNT or PERCENTAGE).
   *
   * @param subType The subtype of the property.
   */
  public void setSubType(SubType subType) {
    this.subType = subType;
  }

  /**
   * Sets the type of operation associated with the setting (e.g. Numeric, Boolean, etc.).
   *
   * @param type The type of operation.
   */
  public void setType(Type type) {
    this.type = type;
  }

  /**
   * Sets the value of the Property.
   *
   * @param value The value of the Property.
   */
  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * A method from Parcelable interface that writes the information into a Parcel.
   * <p>
   * Use CREATOR as a creator.
   *
   * @param p Parcel object to write the information to.
   */
  @Override
  public void writeToParcel(Parcel p, int flags) {
    // Fields go out in the order property, enabled, type, subType, value, editAllowed; the Parcel
    // constructor must read them back in exactly this order.
    p.writeString(property);
    p.writeByte((byte) (enabled ? 1 : 0));
    // Enums go through Java serialization here, so reading back needs readSerializable and a cast
    // to the enum type.
    p.writeSerializable(type);
    p.writeSerializable(subType);
    // writeValue tags the value with its runtime kind, so value may be null or any type Parcel
    // supports; other types fail at write time.
    p.writeValue(value);
    p.writeByte((byte) (editAllowed ? 1 : 0));
  }
}
