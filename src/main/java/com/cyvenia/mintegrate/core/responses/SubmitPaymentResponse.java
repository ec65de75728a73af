/*
 * Holds the result of a card payment or refund and carries it between Android components through
 * Parcelable. writeToParcel writes a fixed sequence of strings, one byte and three enum ordinals.
 * The Parcel constructor reads them back in the same order and maps each ordinal back to an enum
 * constant, falling back to a default when a value is not recognised. Receipt bytes, the internal
 * error code and message, and the void flag are held only in memory and never go into the parcel.
 */
package com.cyvenia.mintegrate.core.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitPaymentResponse extends BaseResponse implements Parcelable {

    private String mTransactionDate;
    private String mTransactionRequestID;
    private String mMaskedPAN;
    private String mApplicationLabel;
    private String mCardHolderName;
    private boolean mIsRefund;  //refund or payment
    private Status mTransactionStatus;
    /**
     * Scheme defaults to NONE and account type to UNKNOWN, so a fresh instance can be written
     * without setting them. Status has no default, so writeToParcel throws a NullPointerException
     * until setTransactionStatus has been called.
     */
    private CARD_SCHEMES mCardScheme = CARD_SCHEMES.NONE;
    private String mTransactionAmount;
    private AccountType mAccountType = AccountType.UNKNOWN;
    private String mDeclineReason;
    /**
     * Raw receipt bytes, stored and returned as the same array reference and not written to the
     * parcel.
     */
    private byte[] data;
    private String mMerchantTradingName;
    private String mSurchargeAmount;

    /**
     * These fields are set only through setters. Neither they nor mIsVoid are parcelled, so an
     * instance rebuilt from a parcel has code 0, a null message and mIsVoid false.
     */
    private int mInternalErrorCode;
    private String mInternamErrorMsg;

    private boolean mIsVoid;

    public SubmitPaymentResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, the refund byte, the status
     * ordinal, the scheme ordinal, the amount, the account type ordinal, the trading name and the
     * surcharge. Any field that is added or moved must change both methods together, or later
     * values are read from the wrong position.
     */
    public SubmitPaymentResponse(Parcel in) {
        mTransactionDate = in.readString();
        mTransactionRequestID = in.readString();
        mMaskedPAN = in.readString();
        mApplicationLabel = in.readString();
        mCardHolderName = in.readString();
        mDeclineReason = in.readString();
        // Only a byte of 1 gives true, and writeToParcel writes either 1 or 0.
        mIsRefund = (in.readByte() == 1);

        int mTransactionStatusIndex = in.readInt();
        // Ordinal 0 restores APPROVED, 1 DECLINED and 2 CANCELLED, while 3 and any unexpected
        // value such as 9 fall through to PENDING.
        if (Status.APPROVED.ordinal() == mTransactionStatusIndex) mTransactionStatus = Status.APPROVED;
        else if (Status.CANCELLED.ordinal() == mTransactionStatusIndex)
            mTransactionStatus = Status.CANCELLED;
        else if (Status.DECLINED.ordinal() == mTransactionStatusIndex)
            mTransactionStatus = Status.DECLINED;
        else mTransactionStatus = Status.PENDING;

        // MASTERCARD, VISA and AMEX are restored. Any other value comes back as NONE.
        int mCardSchemeIndex = in.readInt();
        if (CARD_SCHEMES.MASTERCARD.ordinal() == mCardSchemeIndex)
            mCardScheme = CARD_SCHEMES.MASTERCARD;
        else if (CARD_SCHEMES.VISA.ordinal() == mCardSchemeIndex)
            mCardScheme = CARD_SCHEMES.VISA;
        else if (CARD_SCHEMES.AMEX.ordinal() == mCardSchemeIndex)
            mCardScheme = CARD_SCHEMES.AMEX;
        else mCardScheme = CARD_SCHEMES.NONE;

        mTransactionAmount = in.readString();

        // CHEQUE, SAVING, CREDIT, CURRENT, CREDIT_LINE and DEFAULT are restored. Any other value
        // comes back as UNKNOWN.
        int mAccountTypeIndex = in.readInt();
        // With the current constant order, 3 restores CHEQUE and 6 DEFAULT, while 0 or an
        // out-of-range value such as 10 gives UNKNOWN.
        if (AccountType.CHEQUE.ordinal() == mAccountTypeIndex)
            mAccountType = AccountType.CHEQUE;
        else if (AccountType.SAVING.ordinal() == mAccountTypeIndex)
            mAccountType = AccountType.SAVING;
        else if (AccountType.CREDIT.ordinal() == mAccountTypeIndex)
            mAccountType = AccountType.CREDIT;
        else if (AccountType.CURRENT.ordinal() == mAccountTypeIndex)
            mAccountType = AccountType.CURRENT;
        else if (AccountType.CREDIT_LINE.ordinal() == mAccountTypeIndex)
            mAccountType = AccountType.CREDIT_LINE;
        else if (AccountType.DEFAULT.ordinal() == mAccountTypeIndex)
            mAccountType = AccountType.DEFAULT;
        else mAccountType = AccountType.UNKNOWN;

        setMerchantTradingName(in.readString());
        setSurchargeAmount(in.readString());
    }

    public boolean isVoidTransaction() {
        return mIsVoid;
    }

    public void setIsTransactionVoid(boolean isVoid) {
        mIsVoid = isVoid;
    }

    /**
     * Constant order matters here and in the two enums below, because ordinals are what go into
     * the parcel, and inserting or reordering constants shifts the numbers that both sides use.
     */
    public enum AccountType {
        UNKNOWN,
        CREDIT,
        SAVING,
        CHEQUE,
        CURRENT,
        CREDIT_LINE,
        DEFAULT;

        public static AccountType parse(String id) {
            // The name must match a constant exactly, case included; an unknown name throws
            // IllegalArgumentException and a null name throws NullPointerException.
            return AccountType.valueOf(AccountType.class, id);
        }

        public static AccountType[] copyValues() {
            // Returns the constants in ordinal order as a separate array, so the caller can change
            // it without affecting the enum.
            return values().clone();
        }
    }

    public enum CARD_SCHEMES {
        NONE,
        MASTERCARD,
        VISA,
        AMEX
    }

    public enum Status {
        APPROVED,
        DECLINED,
        CANCELLED,
        PENDING
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<SubmitPaymentResponse> CREATOR = new SubmitPaymentResponseCreator();

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTransactionDate);
        out.writeString(mTransactionRequestID);
        out.writeString(mMaskedPAN);
        out.writeString(mApplicationLabel);
        out.writeString(mCardHolderName);
        out.writeString(mDeclineReason);
        out.writeByte((byte) (mIsRefund ? 1 : 0));
        // ordinal() on this line and the two below throws a NullPointerException if status, scheme
        // or account type is null.
        out.writeInt(mTransactionStatus.ordinal());

        out.writeInt(mCardScheme.ordinal());
        out.writeString(mTransactionAmount);

        out.writeInt(mAccountType.ordinal());
        out.writeString(getMerchantTradingName());
        out.writeString(getSurchargeAmount());
    }

    /**
     * Returns the stored array itself, so any change the caller makes shows up in this response.
     */
    public byte[] getReceiptData() {
        return data;
    }

    public void setReceiptData(byte[] data) {
        this.data = data;
    }

    public String getDeclineReason() {
        return mDeclineReason;
    }

    public void setDeclineReason(String declineReason) {
        mDeclineReason = declineReason;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public void setAccountType(AccountType accountType) {
        mAccountType = accountType;
    }

    public boolean isRefund() {
        return mIsRefund;
    }

    public void setIsTransactionRefund(boolean isRefund) {
        mIsRefund = isRefund;
    }

    public String getTransactionRequestID() {
        return mTransactionRequestID;
    }

    public void setTransactionRequestID(String transactionRequestID) {
        mTransactionRequestID = transactionRequestID;
    }

    public String getMaskedPAN() {
        return mMaskedPAN;
    }

    public void setMaskedPAN(String pan) {
        mMaskedPAN = pan;
    }

    public String getApplicationLabel() {
        return mApplicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        mApplicationLabel = applicationLabel;
    }

    public String getCardHolderName() {
        return mCardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        mCardHolderName = cardHolderName;
    }

    public Status getTransactionStatus() {
        return mTransactionStatus;
    }

    public void setTransactionStatus(Status transactionStatus) {
        mTransactionStatus = transactionStatus;
    }

    public CARD_SCHEMES getCardScheme() {
        return mCardScheme;
    }

    public void setCardScheme(CARD_SCHEMES cardScheme) {
        mCardScheme = cardScheme;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public void setTransactionDate(String mTransactionDate) {
        this.mTransactionDate = mTransactionDate;
    }

    public String getTransactionAmount() {
        return mTransactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.mTransactionAmount = transactionAmount;
    }

    public int getInternalErrorCode() {
        return mInternalErrorCode;
    }

    public void setInternalErrorCode(int internalErrorCode) {
        this.mInternalErrorCode = internalErrorCode;
    }

    public String getInternalErrorMsg() {
        return mInternamErrorMsg;
    }

    public void setInternalErrorMsg(String internalErrorMsg) {
        this.mInternamErrorMsg = internalErrorMsg;
    }

    public String getMerchantTradingName() {
        return mMerchantTradingName;
    }

    public void setMerchantTradingName(String mMerchantTradingName) {
        this.mMerchantTradingName = mMerchantTradingName;
    }

    public String getSurchargeAmount() {
        return mSurchargeAmount;
    }

    public void setSurchargeAmount(String surchargeAmount) {
        this.mSurchargeAmount = surchargeAmount;
    }
}
