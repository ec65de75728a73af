package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenia.mintegrate.core.ResponseCallback;
import com.cyvenia.mintegrate.core.responses.SubmitPaymentResponse;

/**
 * A class representing the SubmitVTPaymentRequest.
 * <p>
 * Use it in order to process a payment through a Virtual Terminal page.
 */
public final class SubmitVTPaymentRequest extends RequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<SubmitVTPaymentRequest> CREATOR =
      new SubmitVTPaymentRequestCreator();

  /**
   * Instantiates a new empty SubmitVTPaymentRequest object.
   */
  public SubmitVTPaymentRequest() {

  }

  public SubmitVTPaymentRequest(Parcel p) {
    super(p);

    // The order amount, refund flag, transaction id, container id must match writeToParcel.
    setAmount(p.readString());
    setRefund(p.readInt() == 1);
    setTransactionRequestId(p.readString());
    setContainerResID(p.readInt());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private String amount;

  private boolean refund;

  private String transactionRequestId;

  /**
   * 0 is the default when no container resource has been set.
   */
  private int containerResID = 0;

  /**
   * Gets the transaction amount (pre tip, pre surcharge).
   *
   * @return Returns the transaction amount (pre tip, pre surcharge).
   */
  public String getAmount() {
    return amount;
  }

  /**
   * Gets the Resource Identifier for the container which loads the Virtual Terminal page.
   *
   * @return Returns the container Resource Identifier.
   */
  public int getContainerResID() {
    return containerResID;
  }

  /**
   * Gets the Request Identifier for the transaction.
   *
   * @return Returns the Request Identifier for the transaction.
   */
  public String getTransactionRequestId() {
    return transactionRequestId;
  }

  /**
   * Shows if the transaction is a refund operation.
   *
   * @return True if the transaction is a refund, false otherwise.
   */
  public boolean isRefund() {
    return refund;
  }

  /**
   * Sets the transaction amount.
   *
   * @param amount The amount (pre tip, pre surcharge) to be set.
   */
  public void setAmount(String amount) {
    this.amount = amount;
  }

  /**
   * Sets the resource identifier for the container which is going to host
   * the Virtual Terminal page.
   *
   * @param containerResID The resource ID of the container.
   */
  public void setContainerResID(int containerResID) {
    this.containerResID = containerResID;
  }

  /**
   * Sets the transaction to be a refund operation.
   *
   * @param refund True if the transaction is supposed to be refund, false otherwise.
   */
  public void setRefund(boolean refund) {
    this.refund = refund;
  }

  /**
   * Sets the Request Identifier for the specific transaction.
   *
   * @param transactionRequestId The identifier used for the specific transaction.
   */
  public void setTransactionRequestId(String transactionRequestId) {
    this.transactionRequestId = transactionRequestId;
  }

  /**
   * A method from Parcelable Interface that writes the information into a Parcel.
   * <p>
   * Use CREATOR as a creator.
   *
   * @param p Parcel object to write the information to.
   */
  @Override
  public void writeToParcel(Parcel p, int flags) {
    super.writeToParcel(p, flags);
    p.writeString(this.getAmount());
    p.writeInt(this.refund ? 1 : 0);
    p.writeString(this.getTransactionRequestId());
    p.writeInt(this.getContainerResID());
  }

  /**
   * Callback for a Virtual Terminal payment; besides the final response it reports page load and
   * payment progress.
   */
  public interface VTPaymentCallback extends ResponseCallback<SubmitPaymentResponse> {

    void onPageLoaded();

    void onPaymentProgress();

  }
}
