/*
 * Holds the outcome of a card transaction as mutable fields with getters and setters, plus three
 * nested enums for account type, transaction status and reversal reason. Nothing is validated or
 * derived: each setter stores its argument as given. A fresh instance reports status
 * MIURA_TRANSACTION_UNKNOWN and false for every boolean flag, either set explicitly or by Java
 * default. Every other field is null until it is set. ReversalReason pairs each constant with a
 * numeric code that is read through getCode.
 */
package com.cyvenia.mintegrate.chipandpin.driver.response;

public class MIURATransactionResponse {
	/**
	 * Not given a default, so getAccountType returns null rather than UNKNOWN until setAccountType
	 * is called.
	 */
	private AccountType accountType;
	private String amountAuthorized;
	private String applicationLabel;
	private String cardHoldersName;
	private boolean chipnPin;
	private boolean contactlessMagStripeTransaction = false;
	private boolean contactlessTransaction = false;
	private String declineReason;
	private boolean magStripe;
	private String maskedPan;
	private ReversalReason reversalReason;
	private String scheme;
	private String secondGenCrypto;
	private boolean signatureRequired = false;
	private String transactionDate;
	private String transactionRequestId;
	/**
	 * Starts at UNKNOWN, so getTransactionStatus is non-null unless null is passed to
	 * setTransactionStatus.
	 */
	private MIURATransactionStatus transactionStatus = MIURATransactionStatus.MIURA_TRANSACTION_UNKNOWN;

	public AccountType getAccountType() {
		return accountType;
	}

	public String getAmountAuthorized() {
		return amountAuthorized;
	}

	public String getApplicationLabel() {
		return applicationLabel;
	}

	public String getCardHoldersName() {
		return cardHoldersName;
	}

	public String getDeclineReason() {
		return declineReason;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public ReversalReason getReversalReason() {
		return reversalReason;
	}

	public String getScheme() {
		return scheme;
	}

	public String getSecondGenCrypto() {
		return secondGenCrypto;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionRequestId() {
		return transactionRequestId;
	}

	public MIURATransactionStatus getTransactionStatus() {
		return transactionStatus;
	}

	public boolean isChipnPin() {
		return chipnPin;
	}

	public boolean isContactlessMagStripeTransaction() {
		return contactlessMagStripeTransaction;
	}

	public boolean isContactlessTransaction() {
		return contactlessTransaction;
	}

	public boolean isMagStripe() {
		return magStripe;
	}

	public boolean isSignatureRequired() {
		return signatureRequired;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setAmountAuthorized(String amountAuthorized) {
		this.amountAuthorized = amountAuthorized;
	}

	public void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}

	public void setCardHoldersName(String cardHoldersName) {
		this.cardHoldersName = cardHoldersName;
	}

	public void setChipnPin(boolean chipnPin) {
		this.chipnPin = chipnPin;
	}

	public void setContactlessMagStripeTransaction(boolean contactlessMagStripeTransaction) {
		this.contactlessMagStripeTransaction = contactlessMagStripeTransaction;
	}

	public void setContactlessTransaction(boolean contactlessTransaction) {
		this.contactlessTransaction = contactlessTransaction;
	}

	public void setDeclineReason(String declineReason) {
		this.declineReason = declineReason;
	}

	/**
	 * Named setIsMagStripe rather than setMagStripe; callers must use this name to change the
	 * value read by isMagStripe.
	 */
	public void setIsMagStripe(boolean magStripe) {
		this.magStripe = magStripe;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public void setReversalReason(ReversalReason reversalReason) {
		this.reversalReason = reversalReason;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void setSecondGenCrypto(String secondGenCrypto) {
		this.secondGenCrypto = secondGenCrypto;
	}

	public void setSignatureRequired(boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionRequestId(String transactionRequestId) {
		this.transactionRequestId = transactionRequestId;
	}

	public void setTransactionStatus(MIURATransactionStatus transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public enum AccountType {
		UNKNOWN,
		CREDIT,
		SAVING,
		CHEQUE,
		CURRENT,
		CREDIT_LINE,
		DEFAULT;

		/**
		 * Returns the enum constant of this type with the specified name.
		 * The string must match exactly an identifier used to declare an
		 * enum constant in this type.  (Extraneous whitespace characters are
		 * not permitted.)
		 *
		 * @param name the name of the enum constant to be returned.
		 * @return the enum constant with the specified name
		 * @throws IllegalArgumentException if this enum type has no constant with the specified name
		 * @throws NullPointerException     if the argument is null
		 */
		public static AccountType fromString(String name) {
			return valueOf(AccountType.class, name);
		}

		/**
		 * Returns a copy of the enum values.
		 *
		 * @return cloned AccountType array
		 */
		public static AccountType[] copyValues() {
			return values().clone();
		}
	}

	/**
	 * Of these constants, this class itself uses only MIURA_TRANSACTION_UNKNOWN, as the default
	 * status.
	 */
	public enum MIURATransactionStatus {
		MIURA_TRANSACTION_UNKNOWN,
		MIURA_TRANSACTION_APPROVED,
		MIURA_TRANSACTION_DECLINED,
		MIURA_TRANSACTION_CANCELLED,
		MIURA_TRANSACTION_PENDING
	}

	public enum ReversalReason {
		ERROR_REASON_UNKNOWN(0x00),
		TERMINAL_ERROR(0x18),
		CUSTOMER_CANCELLED(0x1C),
		/**
		 * 0x021 is the hex value 0x21 (33); the extra leading zero does not change it.
		 */
		PROCESSOR_TIMEOUT(0x021),
		MAC_VALIDATION_ERROR(0x23),
		CHIP_DECLINED(0x28),
		CUSTOMER_SIGNATURE_TIMEOUT(0x29),
		TERMINAL_DISCONNECTED(0x2A);
		/**
		 * Fixed per constant at declaration; getCode is the only way to read it.
		 */
		private final int code;

		ReversalReason(int code) {
			this.code = code;
		}

		/**
		 * Matches by constant name, such as "CHIP_DECLINED", not by the numeric code. Any other
		 * name throws IllegalArgumentException, and null throws NullPointerException.
		 */
		public static ReversalReason fromString(String name) {
			return valueOf(ReversalReason.class, name);
		}

		/**
		 * Returns a copy of the enum values.
		 *
		 * @return cloned ReversalReason array
		 */
		public static ReversalReason[] copyValues() {
			// Returns a fresh array each call, so a caller may modify it without affecting other
			// callers.
			return values().clone();
		}

		public final int getCode() {
			return code;
		}
	}
}
