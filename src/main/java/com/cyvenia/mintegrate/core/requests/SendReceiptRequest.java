package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the SendReceiptRequest operation.
 * <p>
 * Use it if you want to send a receipt via phone or email to a customer.
 */
public final class SendReceiptRequest extends RequestBase {


  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<SendReceiptRequest> CREATOR =
      new SendReceiptRequestCreator();

  /**
   * Instantiates a new empty SendReceiptRequest object.
   */
  public SendReceiptRequest() {

  }

  public SendReceiptRequest(Parcel p) {
    super(p);

    // The order sms, email, transaction id must match writeToParcel.
    setSMS(p.readString());
    setEmail(p.readString());
    setTransactionRequestId(p.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /* An SMS to be sent the receipt to*/
  private String sms;

  /* An email address to be sent the receipt to */
  private String email;

  /* A Transaction Request Identifier to identify which transaction receipt you want to send */
  private String transactionRequestId;

  /**
   * Gets the email address to send the receipt to.
   *
   * @return The email address to send the receipt to.
   */
  public String getEmail() {
    return email;
  }

  /**
   * Gets the phone number to send the receipt via sms to.
   *
   * @return The phone number to sent the receipt to.
   */
  public String getSMS() {
    return sms;
  }

  /**
   * Gets the Request Identifier for the transaction.
   *
   * @return The Request Identifier for the transaction.
   */
  public String getTransactionRequestId() {
    return transactionRequestId;
  }

  /**
   * Sets the email address the receipt is supposed to be sent to
   *
   * @param email The email address to be set.
   */
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * Sets the SMS the receipt is supposed to be sent to.
   *
   * @param sms The SMS to be set.
   */
  public void setSMS(String sms) {
    this.sms = sms;
  }

  /**
   * Sets the Request Identifier of the transaction.
   *
   * @param transactionRequestId The Request Identifier of the transaction.
   */
  public void setTransactionRequestId(String transactionRequestId) {
    this.transactionRequestId = transactionRequestId;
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
    p.writeString(this.getSMS());
    p.writeString(this.getEmail());
    p.writeString(this.getTransactionRequestId());
  }
}
