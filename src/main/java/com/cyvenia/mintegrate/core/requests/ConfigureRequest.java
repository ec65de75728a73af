package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the ConfigureRequest operation.
 * <p>
 * Use it if you want a Session to configure the device.
 */
public final class ConfigureRequest extends RequestBase {


  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<ConfigureRequest> CREATOR =
      new ConfigureRequestCreator();

  /**
   * Instantiates a new empty ConfigureRequest object.
   */
  public ConfigureRequest() {

  }

  public ConfigureRequest(Parcel p) {
    // The base fields (auth token, external data) come first in the Parcel, so super(p) must run
    // before any field of this class is read.
    super(p);

    setSignatureVerificationPIN(p.readString());
    // The flag travels as an int where 1 means true; anything else, including a null flag on
    // write, reads back as false.
    setEnableSignatureVerification(p.readInt() == 1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /* A boolean flag to let you know if signature verification is required */
  private Boolean enableSignatureVerification;

  /* A PIN used for the signature verification */
  private String signatureVerificationPIN;

  /**
   * Shows if the signature verification is enabled.
   *
   * @return True if signature verification is enabled, false otherwise.
   */
  public Boolean isEnableSignatureVerification() {
    return enableSignatureVerification;
  }

  /**
   * Gets the PIN used for the signature verification.
   *
   * @return Returns the PIN used for the signature verification.
   */
  public String getSignatureVerificationPIN() {
    return signatureVerificationPIN;
  }

  /**
   * Sets the value that signals if signature verification is enabled.
   *
   * @param enableSignatureVerification True to enable the signature verification, false otherwise.
   */
  public void setEnableSignatureVerification(Boolean enableSignatureVerification) {
    this.enableSignatureVerification = enableSignatureVerification;
  }

  /**
   * Sets the PIN used for signature verification.
   *
   * @param signatureVerificationPIN The PIN to be used for signature verification.
   */
  public void setSignatureVerificationPIN(String signatureVerificationPIN) {
    this.signatureVerificationPIN = signatureVerificationPIN;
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
    p.writeString(this.getSignatureVerificationPIN());
    // A null Boolean is written as 0, so null does not survive the round trip and comes back as
    // false.
    p.writeInt(Boolean.TRUE.equals(this.isEnableSignatureVerification()) ? 1 : 0);
  }

}
