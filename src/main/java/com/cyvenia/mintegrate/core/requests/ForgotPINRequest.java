package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the ForgotPINRequest operation.
 */
public final class ForgotPINRequest extends RequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<ForgotPINRequest> CREATOR =
      new ForgotPINRequestCreator();

  /**
   * Instantiates a new empty ForgotPINRequest object.
   */
  public ForgotPINRequest() {

  }

  public ForgotPINRequest(Parcel p) {

    // The base fields are read first; the muid follows as the last string, matching writeToParcel.
    super(p);
    setMuid(p.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private String muid;

  /**
   * Gets the Unique Identifier.
   *
   * @return Returns the Unique Identifier.
   */
  public String getMuid() {
    return muid;
  }

  /**
   * Sets the value of the Unique Identifier.
   *
   * @param muid The Unique Identifier to be set to the class.
   */
  public void setMuid(String muid) {
    this.muid = muid;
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
    super.writeToParcel(p, flags);
    // Must stay after super.writeToParcel so the order matches the Parcel constructor.
    p.writeString(this.getMuid());
  }
}
