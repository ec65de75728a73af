package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the VerifySignatureRequest.
 * <p>
 * Use it if you want to start signature verification.
 */
public final class VerifySignatureRequest extends RequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<VerifySignatureRequest> CREATOR =
      new VerifySignatureRequestCreator();

  /**
   * Instantiates a new empty VerifySignatureRequest object.
   */
  public VerifySignatureRequest() {

  }

  public VerifySignatureRequest(Parcel p) {
    super(p);

    // The PIN is read first, then the two flags as ints where only 1 reads as true.
    setPin(p.readString());
    setCancelling(p.readInt() == 1);
    setLastAttempt(p.readInt() == 1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /* Set true if you are cancelling the transaction */
  private boolean cancelling;

  /* Set true if you are on your last attempt */
  private boolean lastAttempt;

  /* A PIN for the signature verification */
  private String pin;

  /**
   * Is the transaction cancelled?
   *
   * @return True if the transaction is cancelled, false otherwise.
   */
  public boolean isCancelling() {
    return cancelling;
  }

  /**
   * Is this the last attempt for the signature verification?
   *
   * @return True is this is the last attempt for the signature verification, false otherwise.
   */
  public boolean isLastAttempt() {
    return lastAttempt;
  }

  /**
   * Gets the PIN for the signature verification.
   *
   * @return The PIN for the signature verification.
   */
  public String getPin() {
    return pin;
  }

  /**
   * Sets the cancelling state for the signature verification.
   * Set to true if cancelling the transactions, false otherwise.
   *
   * @param cancelling The cancelling state to be set.
   */
  public void setCancelling(boolean cancelling) {
    this.cancelling = cancelling;
  }

  /**
   * Sets this as the last attempt for the signature verification.
   * Set to true if it the last attempt, false otherwise.
   *
   * @param lastAttempt True if it is the last attempt, false otherwise.
   */
  public void setLastAttempt(boolean lastAttempt) {
    this.lastAttempt = lastAttempt;
  }

  /**
   * Sets the PIN for the signature verification.
   *
   * @param pin The PIN for the signature verification.
   */
  public void setPin(String pin) {
    this.pin = pin;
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
    p.writeString(this.getPin());
    p.writeInt(this.isCancelling() ? 1 : 0);
    // The cancelling flag goes before lastAttempt, matching the constructor; swapping them would
    // silently exchange the two values.
    p.writeInt(this.isLastAttempt() ? 1 : 0);
  }

}
