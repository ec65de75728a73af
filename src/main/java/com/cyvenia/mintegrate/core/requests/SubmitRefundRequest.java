package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing a SubmitRefundRequest.
 * <p>
 * Use it if you want to process a refund.
 */
public final class SubmitRefundRequest extends SubmitRequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<SubmitRefundRequest> CREATOR =
      new SubmitRefundRequestCreator();

  /**
   * Instantiates a new empty SubmitRefundRequest object.
   */
  public SubmitRefundRequest() {

  }

  public SubmitRefundRequest(Parcel p) {
    super(p);

    // This is the only field past the SubmitRequestBase fields, so it is the last string in the
    // Parcel.
    setRefundSourceTransactionRequestId(p.readString());

  }

  @Override
  public int describeContents() {
    return 0;
  }

  private String refundSourceTransactionRequestId;

  /**
   * Gets the Request Identifier for the refunded transaction.
   *
   * @return Returns the Request Identifier for the refunded transaction.
   */
  public String getRefundSourceTransactionRequestId() {
    return refundSourceTransactionRequestId;
  }

  /**
   * Sets the Request Identifier for the refunded transaction.
   *
   * @param refundSourceTransactionRequestId The Request Identifier for the refunded transaction.
   */
  public void setRefundSourceTransactionRequestId(String refundSourceTransactionRequestId) {
    this.refundSourceTransactionRequestId = refundSourceTransactionRequestId;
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
    p.writeString(this.getRefundSourceTransactionRequestId());

  }
}
