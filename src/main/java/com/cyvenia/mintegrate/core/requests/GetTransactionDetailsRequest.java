package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenia.mintegrate.core.responses.GetTransactionsResponse.TransactionSummary;

/**
 * A class representing the GetTransactionDetailsRequest operation.
 * <p>
 * Use it if you want to send a request to get details of a certain transaction.
 */
public final class GetTransactionDetailsRequest extends RequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<GetTransactionDetailsRequest> CREATOR =
      new GetTransactionDetailsRequestCreator();

  /**
   * Instantiates a new empty GetTransactionDetailsRequest object.
   */
  public GetTransactionDetailsRequest() {

  }

  public GetTransactionDetailsRequest(Parcel p) {
    super(p);

    // The summary's own class loader is passed so the nested Parcelable can be found when
    // unmarshalling; a null summary written by writeParcelable reads back as null.
    setTransactionSummary((TransactionSummary) p.readParcelable(TransactionSummary.class.getClassLoader()));
    // 1 means search by invoice number; any other int reads as false.
    setSearchByInvoice(p.readInt() == 1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * A transaction summary holding information from the transaction
   * we are trying to get details for
   */
  private TransactionSummary transactionSummary;

  /**
   * Search by Invoice number?
   */
  private boolean searchByInvoice = false;

  /**
   * Gets the transaction summary describing the detailed transaction we are looking for.
   *
   * @return The transaction summary.
   */
  public TransactionSummary getTransactionSummary() {
    return transactionSummary;
  }

  /**
   * Shows if the search over Invoice number is enabled.
   *
   * @return True if the search by Invoice number is enabled, false otherwise.
   */
  public boolean isSearchByInvoice() {
    return searchByInvoice;
  }

  /**
   * Sets the search by Invoice number enabled.
   *
   * @param searchByInvoice True if the search by Invoice number is supposed to be enabled, false otherwise.
   */
  public void setSearchByInvoice(boolean searchByInvoice) {
    this.searchByInvoice = searchByInvoice;
  }

  /**
   * Sets the transaction summary with the transaction we are looking for.
   *
   * @param transactionSummary The transaction summary supposed to be set.
   */
  public void setTransactionSummary(TransactionSummary transactionSummary) {
    this.transactionSummary = transactionSummary;
  }

  /**
   * A method from Parcelable interface that writes the information into a Parcel.
   * <p>
   * Use CREATOR to create the object.
   *
   * @param p Parcel object to write the information to.
   */
  @Override
  public void writeToParcel(Parcel p, int flags) {
    super.writeToParcel(p, flags);
    // Written with flags 0 regardless of the flags passed in.
    p.writeParcelable(this.getTransactionSummary(), 0);
    p.writeInt(isSearchByInvoice() ? 1 : 0);
  }
}
