package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing a SubmitPaymentRequest.
 * <p>
 * Use it if you want to process a payment.
 */
public final class SubmitPaymentRequest extends SubmitRequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<SubmitPaymentRequest> CREATOR =
      new SubmitPaymentRequestCreator();

  /**
   * Instantiates a new empty SubmitPaymentRequest object.
   */
  public SubmitPaymentRequest() {

  }

  public SubmitPaymentRequest(Parcel p) {
    super(p);

    // The surcharge is read before the tipping flag and the tip, after all SubmitRequestBase fields.
    setSurchargeAmount(p.readString());
    setTippingEnabled(p.readInt() == 1);
    setTipAmount(p.readString());
  }

  private String tipAmount;

  private String surchargeAmount;

  private boolean tippingEnabled = false;

  /**
   * Gets the surcharge amount.
   *
   * @return The surcharge amount.
   */
  public String getSurchargeAmount() {
    return surchargeAmount;
  }

  /**
   * Gets the tip amount.
   *
   * @return The tip amount.
   */
  public String getTipAmount() {
    return tipAmount;
  }

  /**
   * Can user tip during payment process?
   *
   * @return True if tip is enabled, false otherwise.
   */
  public boolean isTippingEnabled() {
    return tippingEnabled;
  }

  /**
   * Sets the surcharge amount.
   *
   * @param surchargeAmount The surcharge amount to be set.
   */
  public void setSurchargeAmount(String surchargeAmount) {
    this.surchargeAmount = surchargeAmount;
  }

  /**
   * Sets the tip amount.
   *
   * @param tipAmount The tip amount to be set.
   */
  public void setTipAmount(String tipAmount) {
    this.tipAmount = tipAmount;
  }

  /**
   * Sets the tipping during payment process enabled.
   *
   * @param tippingEnabled True if tipping is enabled, false otherwise.
   */
  public void setTippingEnabled(boolean tippingEnabled) {
    this.tippingEnabled = tippingEnabled;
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
    p.writeString(this.getSurchargeAmount());
    p.writeInt(this.tippingEnabled ? 1 : 0);
    p.writeString(this.getTipAmount());
  }
}
