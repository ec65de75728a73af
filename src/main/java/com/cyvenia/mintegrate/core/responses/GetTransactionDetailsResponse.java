/*
 * Holds the details of one transaction (amounts, card data, dates, status, service and channel
 * types, and optional receipt bytes) and moves them through Android Parcels. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, because a Parcel stores
 * bare values with no names. The status travels as its numeric code, the service and channel types
 * as enum ordinals, booleans as 1/0 ints, and the receipt as a length followed by the bytes. The
 * three enum types come from GetTransactionsResponse.TransactionSummary. Both amount setters strip
 * commas.
 */
package com.cyvenia.mintegrate.core.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class GetTransactionDetailsResponse extends BaseResponse implements Parcelable {
  private String amount;
  private String refundedAmount;
  private String transactionDate;
  private String stan;
  private String cardType;
  private String maskedPAN;
  private String applicationLabel;
  private String transactionRequestID;
  private String cardHolderName;
  private String notes;
  private boolean refund = false;
  private boolean refundable = false;
  /**
   * Starts as PAYMENT_UNKNOWN; a Parcel round trip restores it by its code, and any unknown code
   * is read back as PAYMENT_DECLINED.
   */
  private GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS paymentStatus = GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_UNKNOWN;
  private String transLocalDate;
  private String transTimezoneDSTString;
  private String transactionUTCDate;
  private String accountType;
  private String transactionTime;
  private String surcharge;
  private boolean canPerformVT = false;
  private String merchantTradingName;
  /**
   * Optional raw receipt bytes; null until set, and left null when a Parcel carries a zero receipt
   * length.
   */
  private byte[] receipt;
  /**
   * Both types default to their UNKNOWN constants at ordinal 0, which writeToParcel emits when no
   * type was set.
   */
  private GetTransactionsResponse.TransactionSummary.PAYMENT_SERVICE_TYPE paymentServiceType = GetTransactionsResponse.TransactionSummary.PAYMENT_SERVICE_TYPE.PAYMENT_SERVICE_TYPE_UNKNOWN;
  private GetTransactionsResponse.TransactionSummary.PAYMENT_CHANNEL_TYPE paymentChannelType = GetTransactionsResponse.TransactionSummary.PAYMENT_CHANNEL_TYPE.PAYMENT_CHANNEL_TYPE_UNKNOWN;
  private String tipAmount;

  /**
   * Leaves every field at its declared default: Strings null, booleans false, enums at their
   * UNKNOWN constants.
   */
  public GetTransactionDetailsResponse() {
  }

  /**
   * Rebuilds the object from a Parcel produced by writeToParcel; each read has to line up with the
   * matching write, since one skipped or swapped read shifts every later value.
   */
  public GetTransactionDetailsResponse(Parcel in) {
    // Read values from the Parcel in this function.
    setAmount(in.readString());
    setRefundedAmount(in.readString());
    setTransactionDate(in.readString());
    setStan(in.readString());
    setCardType(in.readString());
    setMaskedPAN(in.readString());
    setApplicationLabel(in.readString());
    setTransactionRequestID(in.readString());
    setCardHolderName(in.readString());
    setNotes(in.readString());
    // The status arrives as its numeric code, not an ordinal: PAYMENT_CANCELLED is written as 101
    // and matched by the third test, while PAYMENT_DECLINED (104) has no test of its own and is
    // reached through the final else.
    int paymentStatus = in.readInt();
    if (paymentStatus == GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_APPROVED.getPaymentStatus())
      setPaymentStatus(GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_APPROVED);
    else if (paymentStatus == GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_PENDING_SIGNATURE.getPaymentStatus())
      setPaymentStatus(GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_PENDING_SIGNATURE);
    else if (paymentStatus == GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_CANCELLED.getPaymentStatus())
      setPaymentStatus(GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_CANCELLED);
    else if (paymentStatus == GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_UNKNOWN.getPaymentStatus())
      setPaymentStatus(GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_UNKNOWN);
    else
      setPaymentStatus(GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS.PAYMENT_DECLINED);

    // Booleans travel as ints; only exactly 1 reads as true, matching the 1 or 0 that
    // writeToParcel emits.
    setIsRefund(in.readInt() == 1);
    setRefundable(in.readInt() == 1);
    setTransLocalDate(in.readString());
    setTransactionUTCDate(in.readString());
    setTransTimezoneDSTString(in.readString());
    setAccountType(in.readString());
    setTransactionTime(in.readString());
    setSurcharge(in.readString());
    setMerchantTradingName(in.readString());
    // The explicit length lets an array of the right size be allocated first, because
    // readByteArray fills a caller-supplied array whose size must equal the stored one. A zero
    // length is taken to mean no array follows, and receipt stays at its null default.
    byte[] readBytes = new byte[in.readInt()];
    if (readBytes.length != 0) {
      in.readByteArray(readBytes);
      setReceipt(readBytes);
    }
    // Both types are decoded by indexing values() with an ordinal, so their constants must keep
    // their declaration order, and an out-of-range int throws ArrayIndexOutOfBoundsException; here
    // each ordinal also equals the constant's code, e.g. 3 decodes to PAYMENT_SERVICE_TYPE_CNP.
    setPaymentServiceType(GetTransactionsResponse.TransactionSummary.PAYMENT_SERVICE_TYPE.values()[in.readInt()]);
    setPaymentChannelType(GetTransactionsResponse.TransactionSummary.PAYMENT_CHANNEL_TYPE.values()[in.readInt()]);
    // These last two reads mirror the final two writes in writeToParcel.
    setTipAmount(in.readString());
    setCanPerformVT(in.readInt() == 1);
  }

  /**
   * Parcelable requires this public static CREATOR: createFromParcel delegates to the Parcel
   * constructor, and newArray only allocates an array of nulls.
   */
  public static final Creator<GetTransactionDetailsResponse> CREATOR = new Creator<GetTransactionDetailsResponse>() {
    public GetTransactionDetailsResponse createFromParcel(Parcel in) {
      return new GetTransactionDetailsResponse(in);
    }

    public GetTransactionDetailsResponse[] newArray(int size) {
      return new GetTransactionDetailsResponse[size];
    }
  };

  /**
   * Returns 0 because no file descriptors are written into the Parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }


  /**
   * Writes the fields in the order the Parcel constructor reads them; paymentStatus,
   * paymentServiceType and paymentChannelType must be non-null here, since their code or ordinal
   * is read.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getAmount());
    dest.writeString(getRefundedAmount());
    dest.writeString(getTransactionDate());
    dest.writeString(getStan());
    dest.writeString(getCardType());
    dest.writeString(getMaskedPAN());
    dest.writeString(getApplicationLabel());
    dest.writeString(getTransactionRequestID());
    dest.writeString(getCardHolderName());
    dest.writeString(getNotes());
    // Writes the code (e.g. 100 for PAYMENT_APPROVED), not the ordinal, because the reader matches
    // by code.
    dest.writeInt(getPaymentStatus().getPaymentStatus());
    dest.writeInt(refund ? 1 : 0);
    dest.writeInt(refundable ? 1 : 0);
    dest.writeString(getTransLocalDate());
    dest.writeString(getTransactionUTCDate());
    dest.writeString(getTransTimezoneDSTString());
    dest.writeString(getAccountType());
    dest.writeString(getTransactionTime());
    dest.writeString(getSurcharge());
    dest.writeString(getMerchantTradingName());
    // A null receipt writes only the zero length; otherwise the length goes first, then
    // writeByteArray, which adds its own length prefix before the bytes.
    if (getReceipt() != null) {
      dest.writeInt(getReceipt().length);
      dest.writeByteArray(getReceipt());
    } else
      dest.writeInt(0);
    // Ordinals rather than codes are written for these two types, because the reader indexes
    // values() with them.
    dest.writeInt(getPaymentServiceType().ordinal());
    dest.writeInt(getPaymentChannelType().ordinal());
    dest.writeString(getTipAmount());
    dest.writeInt(canPerformVT ? 1 : 0);
  }

  public String getAccountType() {
    return accountType;
  }

  public String getAmount() {
    return amount;
  }

  /**
   * Removes every comma, so "1,234.50" is stored as "1234.50"; the argument must be non-null, or
   * replaceAll throws NullPointerException.
   */
  public void setAmount(String amount) {
    this.amount = amount.replaceAll(",", "");
  }

  public String getApplicationLabel() {
    return applicationLabel;
  }

  public void setApplicationLabel(String applicationLabel) {
    this.applicationLabel = applicationLabel;
  }

  public boolean isCanPerformVT() {
    return canPerformVT;
  }

  public void setCanPerformVT(boolean canPerformVT) {
    this.canPerformVT = canPerformVT;
  }

  public String getCardHolderName() {
    return cardHolderName;
  }

  public void setCardHolderName(String cardHolderName) {
    this.cardHolderName = cardHolderName;
  }

  public String getCardType() {
    return cardType;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public String getMaskedPAN() {
    return maskedPAN;
  }

  public void setMaskedPAN(String maskedPAN) {
    this.maskedPAN = maskedPAN;
  }

  public String getMerchantTradingName() {
    return merchantTradingName;
  }

  public void setMerchantTradingName(String merchantTradingName) {
    this.merchantTradingName = merchantTradingName;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public GetTransactionsResponse.TransactionSummary.PAYMENT_CHANNEL_TYPE getPaymentChannelType() {
    return paymentChannelType;
  }

  public void setPaymentChannelType(GetTransactionsResponse.TransactionSummary.PAYMENT_CHANNEL_TYPE paymentChannelType) {
    this.paymentChannelType = paymentChannelType;
  }

  public GetTransactionsResponse.TransactionSummary.PAYMENT_SERVICE_TYPE getPaymentServiceType() {
    return paymentServiceType;
  }

  public void setPaymentServiceType(GetTransactionsResponse.TransactionSummary.PAYMENT_SERVICE_TYPE paymentServiceType) {
    this.paymentServiceType = paymentServiceType;
  }

  public GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(GetTransactionsResponse.TransactionSummary.PAYMENT_STATUS paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  /**
   * Returns the stored array itself, not a copy, so changes made through it also show up in a
   * later writeToParcel.
   */
  public byte[] getReceipt() {
    return receipt;
  }

  /**
   * Keeps the caller's array reference without copying it.
   */
  public void setReceipt(byte[] receipt) {
    this.receipt = receipt;
  }

  public String getRefundedAmount() {
    return refundedAmount;
  }

  /**
   * Strips commas like setAmount, so "1,000" becomes "1000"; a null argument throws
   * NullPointerException.
   */
  public void setRefundedAmount(String refundedAmount) {
    this.refundedAmount = refundedAmount.replaceAll(",", "");
  }

  public boolean isRefund() {
    return refund;
  }

  public boolean isRefundable() {
    return refundable;
  }

  public String getStan() {
    return stan;
  }

  public void setStan(String stan) {
    this.stan = stan;
  }

  public String getSurcharge() {
    return surcharge;
  }

  public void setSurcharge(String surcharge) {
    this.surcharge = surcharge;
  }

  public String getTransLocalDate() {
    return transLocalDate;
  }

  public void setTransLocalDate(String transLocalDate) {
    this.transLocalDate = transLocalDate;
  }

  public String getTransTimezoneDSTString() {
    return transTimezoneDSTString;
  }

  public void setTransTimezoneDSTString(String transTimezoneDSTString) {
    this.transTimezoneDSTString = transTimezoneDSTString;
  }

  public String getTransactionDate() {
    return transactionDate;
  }

  public void setTransactionDate(String transactionDate) {
    this.transactionDate = transactionDate;
  }

  public String getTransactionRequestID() {
    return transactionRequestID;
  }

  public void setTransactionRequestID(String transactionRequestID) {
    this.transactionRequestID = transactionRequestID;
  }

  public String getTransactionTime() {
    return transactionTime;
  }

  public void setTransactionTime(String transactionTime) {
    this.transactionTime = transactionTime;
  }

  public String getTransactionUTCDate() {
    return transactionUTCDate;
  }

  public void setTransactionUTCDate(String transactionUTCDate) {
    this.transactionUTCDate = transactionUTCDate;
  }

  /**
   * Sets the flag that isRefund returns and that writeToParcel emits as 1 or 0.
   */
  public void setIsRefund(boolean refund) {
    this.refund = refund;
  }

  public void setRefundable(boolean refundable) {
    this.refundable = refundable;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public String getTipAmount() {
    return tipAmount;
  }

  public void setTipAmount(String tipAmount) {
    this.tipAmount = tipAmount;
  }
}
