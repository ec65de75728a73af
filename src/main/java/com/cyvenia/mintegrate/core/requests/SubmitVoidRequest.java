package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the SubmitVoidRequest.
 * <p>
 * Use it if you want to send a request to process a transaction void.
 */
public final class SubmitVoidRequest extends SubmitRequestBase {


  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<SubmitVoidRequest> CREATOR =
      new SubmitVoidRequestCreator();

  /**
   * Instantiates a new empty SubmitVoidRequest object.
   */
  public SubmitVoidRequest() {

  }

  public SubmitVoidRequest(Parcel p) {
    super(p);

    // This is the only field after the SubmitRequestBase fields, so it is read last.
    setVoidSourceTransactionRequestId(p.readString());

  }

  @Override
  public int describeContents() {
    return 0;
  }

  /* The transaction reference to be voided*/
  private String voidSourceTransactionRequestId;

  /**
   * Gets the Request Identifier for the transaction to be voided.
   *
   * @return Returns the Request Identifier for the transaction.
   */
  public String getVoidSourceTransactionRequestId() {
    return voidSourceTransactionRequestId;
  }

  /**
   * Sets the Request Identifier for the specific transaction reference
   * that is supposed to be voided.
   *
   * @param voidSourceTransactionRequestId The Request Identifier of the transaction.
   */
  public void setVoidSourceTransactionRequestId(String voidSourceTransactionRequestId) {
    this.voidSourceTransactionRequestId = voidSourceTransactionRequestId;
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
    p.writeString(this.getVoidSourceTransactionRequestId());

  }
}
