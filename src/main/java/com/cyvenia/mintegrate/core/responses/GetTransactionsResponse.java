/*
 * Carries a total string and a list of transaction summaries, and moves both through Android
 * Parcels. writeToParcel writes the total and then the list as a typed list; the Parcel
 * constructor reads them back in that order and rebuilds each element through
 * TransactionSummary.CREATOR. Each TransactionSummary keeps raw int codes for status, channel and
 * service alongside enum fields. The Parcel carries only the ints, and the enum getters recompute
 * their values from them on each call. The three enums are also used by
 * GetTransactionDetailsResponse.
 */
package com.cyvenia.mintegrate.core.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetTransactionsResponse extends BaseResponse implements Parcelable {
  private String total;
  /**
   * Created empty when the object is built and has no setter; the Parcel constructor fills this
   * same list object.
   */
  private ArrayList<TransactionSummary> transactionSummaries = new ArrayList<TransactionSummary>();

  public GetTransactionsResponse() {
  }

  /**
   * Reads in writeToParcel's order; readTypedList fills the existing list in place, which works
   * because the field initializer has already created it.
   */
  public GetTransactionsResponse(Parcel in) {
    setTotal(in.readString());
    in.readTypedList(transactionSummaries, TransactionSummary.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getTotal());
    dest.writeTypedList(getTransactionSummaries());
  }

  /**
   * Required by Parcelable; createFromParcel rebuilds through the Parcel constructor.
   */
  public static final Parcelable.Creator<GetTransactionsResponse> CREATOR = new Parcelable.Creator<GetTransactionsResponse>() {
    public GetTransactionsResponse createFromParcel(Parcel in) {
      return new GetTransactionsResponse(in);
    }

    public GetTransactionsResponse[] newArray(int size) {
      return new GetTransactionsResponse[size];
    }
  };

  public String getTotal() {
    return total;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  /**
   * Returns the live list, not a copy, so whatever is changed through it is what writeToParcel
   * later writes.
   */
  public ArrayList<TransactionSummary> getTransactionSummaries() {
    return transactionSummaries;
  }

  /**
   * One transaction row. Its enum values derive from transactionStatus, transactionChannel and
   * transactionService, which this class assigns only in the Parcel constructor. On an instance
   * from the no-argument constructor they stay 0, so all three getters return the UNKNOWN
   * constants.
   */
  public static class TransactionSummary implements Parcelable {
    private String amountAuthorized;
    private String transactionDate;
    private String transactionId;
    private String stan;
    private String approvalCode;
    private String cardType;
    private String maskedPAN;
    private String applicationLabel;
    private String transactionRequestId;
    private PAYMENT_STATUS paymentStatus = PAYMENT_STATUS.PAYMENT_UNKNOWN;
    private boolean refund;
    private String accountType;
    private PAYMENT_CHANNEL_TYPE paymentChannelType = PAYMENT_CHANNEL_TYPE.PAYMENT_CHANNEL_TYPE_UNKNOWN;
    private PAYMENT_SERVICE_TYPE paymentServiceType = PAYMENT_SERVICE_TYPE.PAYMENT_SERVICE_TYPE_UNKNOWN;

    public TransactionSummary() {
    }

    /**
     * Package-private, so Parcel-built instances come through CREATOR; fields are read in the
     * order writeToParcel writes them.
     */
    TransactionSummary(Parcel in) {
      amountAuthorized = in.readString();
      transactionDate = in.readString();
      transactionId = in.readString();
      stan = in.readString();
      approvalCode = in.readString();
      cardType = in.readString();
      maskedPAN = in.readString();
      applicationLabel = in.readString();
      transactionRequestId = in.readString();
      // The written value is the raw status code, but it is compared against ordinals (1, 3, 4)
      // here, while getPaymentStatus compares against codes (0, 100, 101, 103); the field assigned here is
      // recomputed by that getter.
      transactionStatus = in.readInt();
      if (transactionStatus == PAYMENT_STATUS.PAYMENT_APPROVED.ordinal())
        paymentStatus = PAYMENT_STATUS.PAYMENT_APPROVED;
      else if (transactionStatus == PAYMENT_STATUS.PAYMENT_PENDING_SIGNATURE.ordinal())
        paymentStatus = PAYMENT_STATUS.PAYMENT_PENDING_SIGNATURE;
      else if (transactionStatus == PAYMENT_STATUS.PAYMENT_DECLINED.ordinal())
        paymentStatus = PAYMENT_STATUS.PAYMENT_DECLINED;
      // refund travels as a single byte, matching writeByte; only 1 reads as true.
      refund = in.readByte() == 1;
      setAccountType(in.readString());
      // The raw channel and service ints are kept so writeToParcel can write them back unchanged.
      transactionChannel = in.readInt();
      transactionService = in.readInt();
      // Indexing values() with the int works because each constant's code equals its declaration
      // position; an int outside the range throws ArrayIndexOutOfBoundsException.
      paymentChannelType = PAYMENT_CHANNEL_TYPE.values()[transactionChannel];
      paymentServiceType = PAYMENT_SERVICE_TYPE.values()[transactionService];
    }

    /**
     * The codes are not contiguous (0, 100, 101, 103, 104), so a status must be found by comparing
     * codes; its ordinal (0 to 4) is a different number.
     */
    public enum PAYMENT_STATUS {
      PAYMENT_UNKNOWN(0),
      PAYMENT_APPROVED(100),
      PAYMENT_CANCELLED(101),
      PAYMENT_PENDING_SIGNATURE(103),
      PAYMENT_DECLINED(104);

      private final int code;

      private PAYMENT_STATUS(int code) {
        this.code = code;
      }

      public final int getPaymentStatus() {
        return code;
      }
    }

    /**
     * Codes 0 to 6 follow declaration order, so ordinal and code coincide; reordering or inserting
     * constants would change what stored ints decode to, here and in
     * GetTransactionDetailsResponse.
     */
    public enum PAYMENT_CHANNEL_TYPE {
      PAYMENT_CHANNEL_TYPE_UNKNOWN(0),
      PAYMENT_CHANNEL_TYPE_MPOS(1),
      PAYMENT_CHANNEL_TYPE_MVT(2),
      PAYMENT_CHANNEL_TYPE_PVT(3),
      PAYMENT_CHANNEL_TYPE_HPP(4),
      PAYMENT_CHANNEL_TYPE_REC(5),
      PAYMENT_CHANNEL_TYPE_ECOM(6);

      private final int code;

      PAYMENT_CHANNEL_TYPE(int code) {
        this.code = code;
      }

      public int getPaymentChannelType() {
        return code;
      }
    }

    /**
     * Codes 0 to 4 follow declaration order, so ordinal and code coincide, which the values()[int]
     * lookups depend on.
     */
    public enum PAYMENT_SERVICE_TYPE {
      PAYMENT_SERVICE_TYPE_UNKNOWN(0),
      PAYMENT_SERVICE_TYPE_CP(1),
      PAYMENT_SERVICE_TYPE_CNP_3D(2),
      PAYMENT_SERVICE_TYPE_CNP(3),
      PAYMENT_SERVICE_TYPE_DD(4);

      private final int code;

      PAYMENT_SERVICE_TYPE(int code) {
        this.code = code;
      }

      public int getPaymentServiceType() {
        return code;
      }
    }

    /**
     * Raw codes carried through the Parcel; the paymentStatus, paymentChannelType and
     * paymentServiceType fields are recomputed from these.
     */
    private int transactionStatus;
    private int transactionChannel;
    private int transactionService;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
      return 0;
    }


    /**
     * Writes the raw ints, not the enum fields, in the order the Parcel constructor reads them,
     * with refund as a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(getAmount());
      dest.writeString(getTransactionDate());
      dest.writeString(transactionId);
      dest.writeString(getStan());
      dest.writeString(getApprovalCode());
      dest.writeString(getCardType());
      dest.writeString(getMaskedPAN());
      dest.writeString(getApplicationLabel());
      dest.writeString(getTransactionRequestID());
      dest.writeInt(transactionStatus);
      dest.writeByte((byte) (refund ? 1 : 0));
      dest.writeString(getAccountType());
      dest.writeInt(transactionChannel);
      dest.writeInt(transactionService);
    }

    public static final Creator<TransactionSummary> CREATOR = new Creator<TransactionSummary>() {
      public TransactionSummary createFromParcel(Parcel in) {
        return new TransactionSummary(in);
      }

      public TransactionSummary[] newArray(int size) {
        return new TransactionSummary[size];
      }
    };

    public String getAmount() {
      return amountAuthorized;
    }

    /**
     * Strips commas, so "2,500.00" becomes "2500.00"; a null argument throws NullPointerException.
     */
    public void setAmount(String amountAuthorized) {
      this.amountAuthorized = amountAuthorized.replaceAll(",", "");
    }

    public String getApplicationLabel() {
      return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
      this.applicationLabel = applicationLabel;
    }

    public String getApprovalCode() {
      return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
      this.approvalCode = approvalCode;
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

    public boolean isRefund() {
      return refund;
    }

    public void setRefund(boolean refund) {
      this.refund = refund;
    }

    /**
     * Recomputed from transactionStatus on every call; any code other than 0, 100, 101 or 103
     * becomes PAYMENT_DECLINED.
     */
    public PAYMENT_STATUS getPaymentStatus() {

      // For example, 101 fails the first two tests and matches PAYMENT_CANCELLED; the result is
      // stored in paymentStatus as well as returned.
      if (transactionStatus == PAYMENT_STATUS.PAYMENT_APPROVED.getPaymentStatus())
        paymentStatus = PAYMENT_STATUS.PAYMENT_APPROVED;
      else if (transactionStatus == PAYMENT_STATUS.PAYMENT_PENDING_SIGNATURE.getPaymentStatus())
        paymentStatus = PAYMENT_STATUS.PAYMENT_PENDING_SIGNATURE;
      else if (transactionStatus == PAYMENT_STATUS.PAYMENT_CANCELLED.getPaymentStatus())
        paymentStatus = PAYMENT_STATUS.PAYMENT_CANCELLED;
      else if (transactionStatus == PAYMENT_STATUS.PAYMENT_UNKNOWN.getPaymentStatus())
        paymentStatus = PAYMENT_STATUS.PAYMENT_UNKNOWN;
      else paymentStatus = PAYMENT_STATUS.PAYMENT_DECLINED;
      return paymentStatus;
    }

    public String getStan() {
      return stan;
    }

    public void setStan(String stan) {
      this.stan = stan;
    }

    public String getTransactionDate() {
      return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
      this.transactionDate = transactionDate;
    }

    public String getTransactionRequestID() {
      return transactionRequestId;
    }

    public void setTransactionRequestID(String transactionRequestId) {
      this.transactionRequestId = transactionRequestId;
    }

    public String getAccountType() {
      return accountType;
    }

    public void setAccountType(String accountType) {
      this.accountType = accountType;
    }

    public PAYMENT_CHANNEL_TYPE getPaymentChannelType() {

      // Overwrites the cached field from transactionChannel, e.g. 4 gives
      // PAYMENT_CHANNEL_TYPE_HPP; a negative int or one above 6 throws
      // ArrayIndexOutOfBoundsException.
      paymentChannelType = PAYMENT_CHANNEL_TYPE.values()[transactionChannel];
      return paymentChannelType;
    }

    public PAYMENT_SERVICE_TYPE getPaymentServiceType() {

      // Same lookup for the service type: 2 gives PAYMENT_SERVICE_TYPE_CNP_3D, and only 0 to 4 are
      // valid.
      paymentServiceType = PAYMENT_SERVICE_TYPE.values()[transactionService];
      return paymentServiceType;
    }
  }
}
