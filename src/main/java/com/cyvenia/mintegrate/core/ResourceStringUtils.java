/*
 * Collects fixed English texts for error conditions, plus a set of uppercase operation codes, as
 * public static String fields. Most are final literals, which Java treats as compile-time
 * constants copied into every class that reads them, so editing a text here also needs those
 * classes rebuilt. The few fields without final are read at run time and can be reassigned by any
 * code.
 */
package com.cyvenia.mintegrate.core;

/**
 * Holder for strings resource
 */
public class ResourceStringUtils {

	/**
	 * Text for an unknown transaction state; it points to the history rather than stating success
	 * or failure.
	 */
	public static final String error_transaction_unknown_state = "Transaction might have not been processed. Check transaction history to see if transaction was successful.";
	public static final String error_reset_email_fail = "Unable to reset PIN at this time, please try again later or call support if error persists.";

	/**
	 * Connectivity and platform errors follow; they concern the phone and the service rather than
	 * the card or the reader.
	 */
	public static final String error_connectivity_issue = "Unable to connect, please ensure internet connection is available and try again.";
	/**
	 * Not final, so this value is fetched at run time and any code may replace it.
	 */
	public static String error_bluetooth_disable = "Bluetooth on your phone is not enabled";
	public static final String error_device_rooted = "Mintegrate is not supported on a rooted device.";
	public static final String error_service_temporarily_unavailable = "Service is temporarily unavailable, please try again later.";
	public static final String error_invalid_appid_clientid = "Authorisation failed. Invalid appid or client key.";

	/**
	 * The two tms texts cover a failed download and a failed verification of update files.
	 */
	public static final String error_tms_down_file_fail = "Download update files failed.";
	public static final String error_tms_validation_failed = "Update verification failed. Please try again.";

	/**
	 * Card reader and transaction errors follow, grouped roughly by stage: amount checks, refund
	 * checks, timeouts while waiting for card, signature, account selection or PIN, then card
	 * reading and fallback between contactless, chip and swipe.
	 */
	public static final String error_card_reader_battery_not_enough = "Low battery. Please recharge card reader and try again.";
	/**
	 * Amount errors: a zero amount, a general processing failure and amounts above the transaction
	 * maximum.
	 */
	public static final String error_payment_number_zero_null = "Transaction amount cannot be 0.";
	public static final String error_during_processing_payment = "Unable to process transaction, please try again.";
	public static final String error_amount_exceeds_transaction_amount = "Exceeds maximum transaction amount.";
	public static final String error_refund_amount_exceeds_transaction_amount = "Refund amount exceeds authorised amount.";
	public static final String error_transaction_already_refunded = "Transaction amount already refunded.";
	public static final String error_original_transaction_card_not_used = "Please use same card as original transaction.";
	/**
	 * The timeout texts all begin with Transaction cancelled and each names what was being waited
	 * for.
	 */
	public static final String error_waiting_card_timeout = "Transaction cancelled, timeout waiting for card.";
	public static final String error_card_removed_during_processing = "Card removed, during processing, transaction cancelled.";
	public static final String error_waiting_for_merchant_signature_timeout = "Transaction cancelled, timeout waiting for merchant signature.";
	public static final String error_waiting_for_account_selection_timeout = "Transaction cancelled, timeout waiting for account selection.";
	public static final String error_waiting_pin_timeout = "Transaction cancelled, timeout waiting for PIN.";
	/**
	 * Fallback texts ask for a different card entry method: insert after contactless, swipe after
	 * a chip read failure, insert or swipe after contactless, and insert when a chip is detected.
	 */
	public static final String error_contactless_transaction_declined_fallback_to_chip = "Transaction retry, please insert card.";
	public static final String error_card_not_supported = "Card type not supported, please use another card.";
	public static final String error_fallback = "Unable to read card data, please swipe card.";
	public static final String error_contactless_fallback = "Please Insert or Swipe card.";
	public static final String error_contactless_fallback_to_chip = "Please insert card.";
	/**
	 * Not final, unlike the surrounding fields, so it may be changed at run time.
	 */
	public static String error_unable_read_card_try_again = "Unable to read card data, please try again.";
	public static final String error_card_not_read_fallback_not_allowed = "Unable to read card data,transaction cancelled.";
	public static final String error_fallforward = "Chip card detected, please insert card.";
	/**
	 * Reader communication, activation and registration errors.
	 */
	public static final String error_card_reader_unable_to_communicate = "Unable to communicate with card reader, please try again.";
	public static final String error_card_reader_not_activated = "Card reader not yet active. Please call support.";
	public static final String error_card_reader_activation_not_register = "The connected card reader can't be registered.";
	public static final String error_card_reader_activation_slots_not_available = "Card reader activation failed, please call support.";
	public static final String error_card_reader_already_register_with_other_company = "Card reader activation failed, already registered with another company.";
	public static final String error_card_reader_update_security_setting_failed = "Unable to update card reader security settings, please try again.";
	public static final String error_transaction_cancel = "Transaction cancellation failed, please check last transaction status in history.";
	public static final String error_transaction_not_autorised_for_refund = "Transaction not authorised for refund. Please check your transaction request Id.";

	/**
	 * User, login and PIN errors follow.
	 */
	public static final String error_user_not_authenticated = "Invalid user Id or PIN, please check your details and try again.";
	public static final String error_user_with_no_refund_capability = "Refund not allowed, please call your system administrator.";
	/**
	 * The six-digit rule appears only in the text; nothing in this class checks it.
	 */
	public static final String error_new_pin_fail = "Unable to set new PIN, Please ensure your new PIN is 6 digits long and try again.";
	public static final String error_pin_mismatch = "PIN does not match.";
	public static final String error_max_daily_transaction_limit_reached = "Maximum Net Daily Sales Limit Exceeded";
	public static final String error_contactless_not_supported = "Contactless not supported.";
	public static final String error_common_invalid_version = "Please update the current version of the app to process this request.";
	public static final String error_login_password_used = "Password already been used. Please use a different password.";
	public static final String error_login_user_merchant_suspended_or_terminated = "There is a problem with your User access. Please contact your system administrator.";
	public static final String error_login_weak_new_pin = "Please create a PIN without repeating or sequential numbers.";
	public static final String error_logout = "Error during Logout";
	/**
	 * Transaction lookup and receipt errors.
	 */
	public static final String error_transaction_not_found = "No transactions found for this merchant.";
	public static final String error_transaction_not_found_for_invoice_number = "Transaction not found for Invoice Number.";
	public static final String error_invalid_email = "Unable to email receipt, please verify email address and try again.";
	/**
	 * Operation codes rather than messages: uppercase identifiers such as SUBMIT_PAYMENT, each
	 * naming one kind of request.
	 */
	public static final String operation_send_receipt = "SEND_RECEIPT";
	public static final String operation_submit_payment = "SUBMIT_PAYMENT";
	public static final String operation_submit_refund = "SUBMIT_REFUND";
	public static final String operation_card_reader_activation = "DEVICE_ACTIVATION";
	public static final String operation_login = "LOGIN";
	public static final String operation_logout = "LOGOUT";
	public static final String operation_get_trans_history = "GET_TRANS_HISTORY";
	public static final String operation_get_trans_details = "GET_TRANS_DETAIL";
	public static final String operation_forgot_pin = "FORGOT_PIN";
	/**
	 * The tms field holds CHECK_UPDATE, so the field name and the value differ.
	 */
	public static final String operation_tms = "CHECK_UPDATE";

	/**
	 * A second run of messages for activation codes, card reading, reader connection and update
	 * failures, history and receipt retrieval, and user cancellation.
	 */
	public static final String error_user_activation = "Invalid activation code,please verify activation code and try again.";
	public static final String error_read_error = "Unable to read the card. Please try again.";
	public static final String error_card_reader_not_connected = "Unable to connect to card reader, please ensure card reader is active and try again.";
	public static final String error_card_reader_not_updated = "Transaction cancelled. Card reader update required.";
	public static final String error_get_transactions = "Unable to retrieve transactions history, please try again or call support.";
	public static final String error_get_user_receipt = "Unable to get the receipt, please try again.";
	public static final String error_get_transaction_details = "Unable to retrieve transaction details, please try again.";
	public static final String error_user_cancelled = "Transaction cancelled by user.";
	public static final String error_common_incompatible_card_reader_connected = "The connected card reader is incompatible with this app.";
	public static final String error_invalid_muid_format = "User ID format is incorrect.";
	/**
	 * Reader update failures split by cause: not authorised, too many attempts, record not found,
	 * or a general failure that can be retried.
	 */
	public static final String error_card_reader_update_failed_reader_not_authorised = "Unauthorised card reader, please call support.";
	public static final String error_card_reader_update_failed_attempts_exceeded = "Unable to update card reader, please call support.";
	public static final String error_card_reader_update_failed_reader_not_found = "Unable to update card reader - record not found, please call support.";
	public static final String error_card_reader_update_failure = "Card reader update failed, please try again.";
	/**
	 * Session expiry and PIN-length errors.
	 */
	public static final String error_session_expired_login_again = "Session expired, please login again.";
	public static final String error_verification_pin_length = "Verification PIN doest not match the required length.";
	/**
	 * Payment and refund request errors: partial void, card not linked to the selected account,
	 * and no application selected.
	 */
	public static final String error_submit_payment_void_partial_void_not_supported = "Partial void is not supported.";
	/**
	 * Not final, so callers read its current value and it may be reassigned.
	 */
	public static String error_submit_payment_refund_card_not_linked_to_account = "The card is not linked to the account selected.";
	public static final String error_submit_payment_refund_no_application_selected = "No application selected, please select application.";

	/**
	 * App lifecycle, signature, receipt and session-count errors; the last one states that only
	 * one SDK session may be active.
	 */
	public static final String error_app_went_to_background = "The application went to background.";
	public static final String error_empty_signature = "The signature content is empty.";
	public static final String error_send_receipt = "Send receipt error";
	public static final String error_only_one_active_session_allowed = "Only one active sdk session is allowed.";

}
