package com.cyvenia.mintegrate.core.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the GetTransactionsRequest.
 * <p>
 * Use this if you want to send a request to list transactions.
 */
public final class GetTransactionsRequest extends RequestBase {

  /**
   * A creator used for Parcelable requests.
   */
  public static final Parcelable.Creator<GetTransactionsRequest> CREATOR =
      new GetTransactionsRequestCreator();

  /**
   * Instantiates a new empty GetTransactionRequest object.
   */
  public GetTransactionsRequest() {

  }

  public GetTransactionsRequest(Parcel p) {
    super(p);

    // Ten values follow the base fields in a fixed order: page, record count, search string,
    // request id, latest flag, cardholder name, sales notes, card number, start date, end date.
    // writeToParcel must keep the same order.
    setRequestWithPageNumber(p.readInt());
    setNumberOfRecords(p.readInt());
    setSearchString(p.readString());
    setTransactionsRequestId(p.readString());
    // The latest flag is sent as an int where only 1 reads as true.
    setLatest(p.readInt() == 1);
    setCardHolderName(p.readString());
    setSalesNotes(p.readString());
    setCardNumber(p.readString());
    // Dates are carried as plain strings; no format is checked here.
    setStartDate(p.readString());
    setEndDate(p.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The number of the page being requested.
   */
  private int requestWithPageNumber;

  /**
   * The number of records on the page.
   */
  private int numberOfRecords;

  /**
   * A string with search criteria.
   */
  private String searchString;

  /**
   * The transaction request identifier.
   */
  private String transactionsRequestId;

  /**
   * Should the latest record be returned first?
   */
  private boolean latest;

  /**
   * A user's entered cardholder name on a card.
   */
  private String cardHolderName;

  /**
   * A transaction's sales notes.
   */
  private String salesNotes;

  /**
   * A user's entered card number.
   */
  private String cardNumber;

  /**
   * The start date of the range to search for transactions.
   */
  private String startDate;

  /**
   * The end date of the range to search for transactions.
   */
  private String endDate;

  /**
   * Gets the cardholder name.
   *
   * @return The cardholder name.
   */
  public String getCardHolderName() {
    return cardHolderName;
  }

  /**
   * Gets the card number.
   *
   * @return The card number.
   */
  public String getCardNumber() {
    return cardNumber;
  }

  /**
   * Gets the end date of the range to return transactions.
   *
   * @return The end date of the range to return transactions.
   */
  public String getEndDate() {
    return endDate;
  }

  /**
   * Gets the number of records to return.
   *
   * @return The number of records to return.
   */
  public int getNumberOfRecords() {
    return numberOfRecords;
  }

  /**
   * Gets the number of the page being requested.
   *
   * @return The number of the page being requested.
   */
  public int getRequestWithPageNumber() {
    return requestWithPageNumber;
  }

  /**
   * Gets a string with sales notes added to the transaction.
   *
   * @return The string with sales notes added to the transaction.
   */
  public String getSalesNotes() {
    return salesNotes;
  }

  /**
   * Gets the search string.
   *
   * @return The search string.
   */
  public String getSearchString() {
    return searchString;
  }

  /**
   * Gets the start date of the range to return transactions.
   *
   * @return The start date of the range to return transactions.
   */
  public String getStartDate() {
    return startDate;
  }

  /**
   * Gets the Request Identifier of the transactions.
   *
   * @return The Request Identifier of the transactions.
   */
  public String getTransactionsRequestId() {
    return transactionsRequestId;
  }

  /**
   * Shows if the latest records is sent first.
   *
   * @return True if the latest records are sent first, false otherwise.
   */
  public boolean isLatest() {
    return latest;
  }

  /**
   * Sets a user's entered cardholder name on a card.
   *
   * @param cardHolderName The cardholder name to be set.
   */
  public void setCardHolderName(String cardHolderName) {
    this.cardHolderName = cardHolderName;
  }

  /**
   * Sets the user's entered card number.
   *
   * @param cardNumber The card number to be set.
   */
  public void setCardNumber(String cardNumber) {
    this.cardNumber = cardNumber;
  }

  /**
   * Sets the end date of the range to return transactions.
   *
   * @param endDate The end date of the range.
   */
  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  /**
   * Shows if the latest record should be returned.
   *
   * @param latest True if the latest record should be returned, false otherwise.
   */
  public void setLatest(boolean latest) {
    this.latest = latest;
  }

  /**
   * Sets the number of records to return.
   *
   * @param numberOfRecords The number of records.
   */
  public void setNumberOfRecords(int numberOfRecords) {
    this.numberOfRecords = numberOfRecords;
  }

  /**
   * Sets the number of the page being requested.
   *
   * @param requestWithPageNumber The page number.
   */
  public void setRequestWithPageNumber(int requestWithPageNumber) {
    this.requestWithPageNumber = requestWithPageNumber;
  }

  /**
   * Sets the sales notes added to the transaction.
   *
   * @param salesNotes The sales notes to be set to the transaction.
   */
  public void setSalesNotes(String salesNotes) {
    this.salesNotes = salesNotes;
  }

  /**
   * Sets the search criteria string.
   *
   * @param searchString The search criteria string.
   */
  public void setSearchString(String searchString) {
    this.searchString = searchString;
  }

  /**
   * Sets the start date of the range to return transactions.
   *
   * @param startDate The start date of the range.
   */
  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  /**
   * Sets the transaction request identifier.
   *
   * @param transactionsRequestId The transaction request identifier.
   */
  public void setTransactionsRequestId(String transactionsRequestId) {
    this.transactionsRequestId = transactionsRequestId;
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
    p.writeInt(this.getRequestWithPageNumber());
    p.writeInt(this.getNumberOfRecords());
    p.writeString(this.getSearchString());
    p.writeString(this.getTransactionsRequestId());
    // Reads the field directly instead of isLatest(); either gives the same value.
    p.writeInt(this.latest ? 1 : 0);
    p.writeString(this.getCardHolderName());
    p.writeString(this.getSalesNotes());
    p.writeString(this.getCardNumber());
    p.writeString(this.getStartDate());
    p.writeString(this.getEndDate());
  }
}
