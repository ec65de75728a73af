/*
 * Maps integer SDK error codes to user-facing text and carries error details to callers. A static
 * table from code to message is filled on the first lookup by getDetailedError. That method
 * returns the code paired with its text, or null when the code has no usable entry.
 * postErrorMessage does no lookup: it takes a code and message already chosen and schedules their
 * delivery to an ErrorCallback on the Android main thread. Error and DebugDetails are plain
 * holders for a code, a message and extra diagnostic state, with DebugDetails recording which
 * backend or stage an error is marked as coming from.
 */
package com.cyvenia.mintegrate.core.exceptions;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.cyvenia.mintegrate.core.ErrorCallback;
import com.cyvenia.mintegrate.core.ResourceStringUtils;
import com.cyvenia.mintegrate.core.Session;

import java.util.HashMap;

/**
 * Codes are grouped by leading digits: 10xxx for payment, refund, void and tipping, 20xxx for card
 * reader connection and activation, 25xxx for login and PIN, 30xxx for transaction details, 40xxx
 * for transaction history, 45xxx for reader updates, 50xxx for receipts, 70xxx for common SDK
 * checks and 80xxx for virtual payment.
 */
public class MintegrateError {

    /**
     * Starts empty and is filled only by initMessages, so an empty map is the signal that filling
     * has not happened yet. Each code holds at most one message, so a second put for the same code
     * would silently replace the first.
     */
    private static HashMap<Integer, String> messages = new HashMap<>();

    /**
     * Registers one message per code. It can refer to constants declared further down because they
     * are compile-time int constants. Several codes share the same text: 25003, 25005 and 25011
     * all map to the "problem with your User access" message. The four virtual payment codes 80000
     * to 80003 are not registered, so lookups for them give null.
     */
    private static void initMessages() {
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_PROCESSING_ERROR, "Unable to process transaction, please try again.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_EMPTY_SIGNATURE, "The signature content is empty.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_PIN_MISMATCH, "PIN does not match.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_VERIFICATION_PIN_LENGTH, "Verification PIN doest not match the required length.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_AMOUNT_CANNOT_BE_NULL_ZERO, "Transaction amount cannot be 0.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_FALLBACK, "Unable to read card data, please swipe card.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_FALLFORWARD, "Chip card detected, please insert card.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_AMOUNT_EXCEEDS_MAX_TRANSACTION_AMOUNT, "Exceeds maximum transaction amount.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_MAX_DAILY_TRANSACTION_LIMIT_EXCEEDED, "Maximum Net Daily Sales Limit Exceeded");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_USER_CANCELLED, "Transaction cancelled by user.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CARD_REMOVED, "Card removed, during processing, transaction cancelled.");
        messages.put(ERROR_SET_NEW_PIN_FAIL, "Unable to set new PIN, Please ensure your new PIN is 6 digits long and try again.");
        messages.put(ERROR_LOG_OUT, "Error during Logout");
        messages.put(ERROR_LOGIN_ACTIVATION_ACCOUNT_SUSPENDED, "There is a problem with your User access. Please contact your system administrator.");
        messages.put(ERROR_USER_ACTIVATION_FAIL, "Invalid activation code,please verify activation code and try again.");
        messages.put(ERROR_COMMON_ONLY_ONE_ACTIVE_SESSION_ALLOWED, "Only one active sdk session is allowed.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CARD_READER_NOT_ACTIVATED, "Card reader not yet active. Please call support.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_WAITING_FOR_CARD_TIMEOUT, "Transaction cancelled, timeout waiting for card.");
        messages.put(ERROR_COMMON_INVALID_CLIENTKEY_APPID_BUNDLEID, "Authorisation failed. Invalid appid or client key.");
        messages.put(ERROR_COMMON_CONNECTIVITY_ISSUE, "Unable to connect, please ensure internet connection is available and try again.");
        messages.put(ERROR_COMMON_SERVICE_TEMPORARILY_UNAVAILABLE, "Service is temporarily unavailable, please try again later.");
        messages.put(ERROR_COMMON_CARD_READER_NOT_CONNECTED, "Unable to connect to card reader, please ensure card reader is active and try again.");
        messages.put(ERROR_SEND_RECEIPT, "Send receipt error");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CARD_READ_ERROR, "Unable to read the card. Please try again.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_CANCEL_FAILED, "Transaction cancellation failed, please check last transaction status in history.");
        messages.put(ERROR_SEND_RECEIPT_INVALID_EMAIL, "Unable to email receipt, please verify email address and try again.");
        messages.put(ERROR_GET_TRANSACTION_DETAILS, "Unable to retrieve transaction details, please try again.");
        messages.put(ERROR_GET_TRANSACTIONS, "Unable to retrieve transactions history, please try again or call support.");
        messages.put(ERROR_TRANSACTIONS_NOT_FOUND, "No transactions found for this merchant.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_NOT_ORIGINAL_TRANSACTION_CARD, "Please use same card as original transaction.");
        messages.put(ERROR_CARD_READER_ACTIVATION_FAILED, "The connected card reader can't be registered.");
        messages.put(ERROR_CARD_READER_UPDATE_FAILED_BATTERY_NOT_ENOUGH, "Low battery. Please recharge card reader and try again.");
        messages.put(ERROR_CARD_READER_UPDATE_FAILED_ATTEMPTS_EXCEEDED, "Unable to update card reader, please call support.");
        messages.put(ERROR_CARD_READER_UPDATE_FAILED, "Card reader update failed, please try again.");
        messages.put(ERROR_CARD_READER_UPDATE_RECORD_NOT_FOUND, "Unable to update card reader - record not found, please call support.");
        messages.put(ERROR_CARD_READER_NOT_AUTHORISED, "Unauthorised card reader, please call support.");
        messages.put(ERROR_CARD_READER_UPDATE_SECURITY_SETTINGS_FAILED, "Unable to update card reader security settings, please try again.");
        messages.put(ERROR_CARD_READER_NOT_UPDATED, "Transaction cancelled. Card reader update required.");
        messages.put(ERROR_SUBMIT_REFUND_NO_REFUND_CAPABILITY, "Refund not allowed, please call your system administrator.");
        messages.put(ERROR_LOGIN_USER_NOT_AUTHENTICATED, "Invalid user Id or PIN, please check your details and try again.");
        messages.put(ERROR_FORGOT_PIN_INVALID_MUID_FORMAT, "User ID format is incorrect.");
        messages.put(ERROR_FORGOT_PIN_SEND_RESET_EMAIL_FAIL, "Unable to reset PIN at this time, please try again later or call support if error persists.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CARD_NOT_SUPPORTED, "Card type not supported, please use another card.");
        messages.put(ERROR_CARD_READER_UPDATE_FILE_DOWNLOAD_FAILED, "Download update files failed.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_WAIT_FOR_PIN_TIME_OUT, "Transaction cancelled, timeout waiting for PIN.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_UNKNOWN_STATUS, "Transaction might have not been processed. Check transaction history to see if transaction was successful.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_INVALID_CARD_NO_FALLBACK_ALLOWED, "Unable to read card data,transaction cancelled.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_WAIT_FOR_ACCOUNT_SELECTION_TIME_OUT, "Transaction cancelled, timeout waiting for account selection.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_NOT_AUTHORISED_FOR_REFUND, "Transaction not authorised for refund. Please check your transaction request Id.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_REFUNDED, "Transaction amount already refunded.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_AMOUNT_EXCEEDS_AUTHORISED_AMOUNT, "Refund amount exceeds authorised amount.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_NOT_SUPPORTED, "Contactless not supported.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_FALLBACK_TO_CHIP_OR_SWIPE, "Please Insert or Swipe card.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_FALLBACK_TO_CHIP, "Please insert card.");
        messages.put(ERROR_CARD_READER_UPDATE_VERIFICATION_FAILED, "Update verification failed. Please try again.");
        messages.put(ERROR_SESSION_EXPIRED, "Session expired, please login again.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_TRANSACTION_DECLINED_FALLBACK_TO_CHIP, "Transaction retry, please insert card.");
        messages.put(ERROR_TRANSACTION_DETAIL_NOT_FOUND_FOR_INVOICE_NUMBER, "Transaction not found for Invoice Number.");
        messages.put(ERROR_LOGIN_PASSWORD_USED, "Password already been used. Please use a different password.");
        messages.put(ERROR_SUBMIT_REFUND_WAITING_FOR_MERCHANT_SIGNATURE_TIMEOUT, "Transaction cancelled, timeout waiting for merchant signature.");
        messages.put(ERROR_GET_USER_RECEIPT, "Unable to get the receipt, please try again.");
        messages.put(ERROR_COMMON_INCOMPATIBLE_CARD_READER_CONNECTED, "The connected card reader is incompatible with this app.");
        messages.put(ERROR_COMMON_INVALID_MINTEGRATE_VERSION, "Please update the current version of the app to process this request.");
        messages.put(ERROR_LOGIN_WEAK_NEW_PIN, "Please create a PIN without repeating or sequential numbers.");
        messages.put(ERROR_LOGIN_FAILED_USER_MERCHANT_SUSPENDED, "There is a problem with your User access. Please contact your system administrator.");
        messages.put(ERROR_LOGIN_ACTIVATION_ACCOUNT_TERMINATED, "There is a problem with your User access. Please contact your system administrator.");
        messages.put(ERROR_CARD_READER_ACTIVATION_ALREADY_REGISTERED_WITH_ANOTHER_COMPANY, "Card reader activation failed, already registered with another company.");
        messages.put(ERROR_CARD_READER_ACTIVATION_SLOTS_NOT_AVAILABLE, "Card reader activation failed, please call support.");
        messages.put(ERROR_CARD_READER_UNABLE_TO_COMMUNICATE, "Unable to communicate with card reader, please try again.");
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_NO_APPLICATION_SELECTED, "No application selected, please select application.");
        messages.put(ERROR_SUBMIT_VOID_PARTIAL_VOID_NOT_SUPPORTED, "Partial void is not supported.");
        // These three entries take their text from ResourceStringUtils fields rather than
        // literals. If such a field holds null when the map is filled, the key is still stored,
        // but getDetailedError treats it as having no message and returns null.
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_INCORRECT_ACCOUNT_TYPE, ResourceStringUtils.error_submit_payment_refund_card_not_linked_to_account);
        messages.put(ERROR_SUBMIT_PAYMENT_REFUND_MAG_STRIPE_DATA_READ_ERROR, ResourceStringUtils.error_unable_read_card_try_again);
        messages.put(ERROR_COMMON_SERVICE_BLUETOOTH_DISABLE, ResourceStringUtils.error_bluetooth_disable);
        // Tipping cancel uses 10035, inside the payment range, and its text is separate from
        // ERROR_SUBMIT_PAYMENT_REFUND_USER_CANCELLED (10014), so the two cancellations can be told
        // apart by code.
        messages.put(ERROR_TIPPING_USER_CANCEL,"User Cancelled Transaction");
    }

    /**
     * Returns the code together with its registered text, or null when the code is unknown or its
     * text is null. For example, 10014 gives (10014, "Transaction cancelled by user."), while
     * 80002 gives null. Callers must check for null before reading the pair.
     */
    public static Pair<Integer,String> getDetailedError(int code){
        Pair<Integer,String> detail=null;
        // Lazy fill: the first call populates the table, and later calls skip this step because
        // the map is no longer empty.
        if(messages.size()==0){
            initMessages();
        }
        // containsKey and the null check together cover both a missing code and a code stored with
        // a null message; in both cases detail stays null.
        if(messages.containsKey(code)){
            String message = messages.get(code);
            if(message!=null) {
                detail = new Pair<>(code,message);
            }
        }

        return detail;
    }

    /**
     * Schedules the error for delivery on the main thread and returns at once. It can therefore be
     * called from a background thread, and the callback runs later, after the current main-thread
     * task finishes. The message is used as given and the table is not consulted here, so a caller
     * wanting the standard text must fetch it through getDetailedError first. errorOrigin and
     * errorState are raw ints, while markAsOrigin is the enum form of the origin.
     */
    public static void postErrorMessage(final ErrorCallback delegate, final Session session, final int code, final String message, final int errorOrigin, final int errorState, final DebugDetails.OriginStates markAsOrigin){
        // Binding the Handler to Looper.getMainLooper() rather than to the calling thread's looper
        // moves delivery onto the main thread. It also lets callers on threads without a looper
        // use this method.
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable takes the arguments in a different order from this method's parameters:
        // origin, code, message, state, mark, delegate, session. Keep that order if either
        // signature changes.
        handler.post(new ErrorPostRunnable(errorOrigin,code,message,errorState,markAsOrigin,delegate,session));
    }



    /**
     * Mutable holder for an error's code, message and optional DebugDetails. Nothing here checks
     * the values: an unset code reads as 0, and an unset message or details read as null.
     */
    public static class Error {
        private int code;
        private String message;
        private DebugDetails debugDetails;

        public int getCode() {
            return code;
        }

        public DebugDetails getDebugDetails() {
            return debugDetails;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDebugDetails(DebugDetails debugDetails) {
            this.debugDetails = debugDetails;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Extra diagnostic state attached to an Error. Because it extends Error, it also has its own
     * code, message and debugDetails fields, which are separate from those of the Error it is
     * attached to.
     */
    public static class DebugDetails extends Error {

        /**
         * Free-form int: nothing in this class gives it a range or meaning, and it reads as 0
         * until set.
         */
        private int errorState;
        /**
         * Set to MARK_ORIGIN_AS_OTHER by the constructor, so it is non-null unless a caller passes
         * null to setErrorOrigin.
         */
        private OriginStates errorOrigin;

        /**
         * Values reach callers by position, not by name, through getErrorOrigin:
         * MARK_ORIGIN_AS_PAYMENT_SERVER is 0 and MARK_ORIGIN_AS_OTHER is 7. Inserting or
         * reordering constants changes the numbers callers see, so new values belong at the end.
         */
        public enum OriginStates {
            MARK_ORIGIN_AS_PAYMENT_SERVER,
            MARK_ORIGIN_AS_AUTH_SERVER,
            MARK_ORIGIN_AS_ACCESS_CONTROL_SERVER,
            MARK_ORIGIN_AS_KEY_INJECTION,
            MARK_ORIGIN_AS_TMS,
            MARK_ORIGIN_AS_DEVICE_INFO,
            MARK_ORIGIN_AS_UPDATE_TRAN_STATUS,
            MARK_ORIGIN_AS_OTHER;
        }


        /**
         * Returns the enum ordinal so callers get a plain int. The origin must be non-null when
         * this is read, because ordinal() is called on it directly.
         */
        public int getErrorOrigin() {
            return errorOrigin.ordinal();
        }

        public int getErrorState() {
            return errorState;
        }

        public void setErrorOrigin(OriginStates errorOrigin) {
            this.errorOrigin = errorOrigin;
        }

        /**
         * The value is stored as given; no range is enforced.
         */
        public void setErrorState(int errorState) {
            this.errorState = errorState;
        }


        /**
         * Sets a default origin so that getErrorOrigin works on a fresh instance without a setter
         * call, reporting 7.
         */
        public DebugDetails(){
            this.errorOrigin = OriginStates.MARK_ORIGIN_AS_OTHER;
        }
    }


    // Common
    public static final int ERROR_COMMON_INVALID_MINTEGRATE_VERSION = 70000;
    /**
     * These are compile-time constants, so their values are copied into client code when it is
     * compiled. Renumbering one takes effect in other modules only after they are rebuilt.
     */
    public static final int ERROR_COMMON_ONLY_ONE_ACTIVE_SESSION_ALLOWED = 70001;
    public static final int ERROR_COMMON_INVALID_CLIENTKEY_APPID_BUNDLEID = 70002;
    public static final int ERROR_COMMON_CONNECTIVITY_ISSUE = 70003;
    public static final int ERROR_COMMON_SERVICE_TEMPORARILY_UNAVAILABLE = 70004;
    public static final int ERROR_COMMON_SERVICE_BLUETOOTH_DISABLE = 70005;
    /**
     * The 20xxx range is shared between reader connection codes (20000, 20002) and activation
     * codes (20001, 20003, 20004) declared further down. A new code here must avoid all five
     * values.
     */
    public static final int ERROR_COMMON_CARD_READER_NOT_CONNECTED = 20000;
    public static final int ERROR_COMMON_INCOMPATIBLE_CARD_READER_CONNECTED = 20002;

    // Submit Payment
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_PROCESSING_ERROR = 10001;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_EMPTY_SIGNATURE = 10002;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_PIN_MISMATCH = 10003;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_VERIFICATION_PIN_LENGTH = 10004;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_AMOUNT_CANNOT_BE_NULL_ZERO = 10005;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_FALLBACK = 10006;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_FALLFORWARD = 10007;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_AMOUNT_EXCEEDS_MAX_TRANSACTION_AMOUNT = 10008;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_MAX_DAILY_TRANSACTION_LIMIT_EXCEEDED = 10009;
    /**
     * The declaration order here does not follow the numbers: 10014 and 10028 appear before 10010.
     * Taken with the refund and tipping codes below, the payment range covers every value from
     * 10001 to 10035 with no gaps.
     */
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_USER_CANCELLED = 10014;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CARD_REMOVED = 10028;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CARD_READER_NOT_ACTIVATED = 10016;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_WAITING_FOR_CARD_TIMEOUT = 10015;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CARD_READ_ERROR = 10010;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_CANCEL_FAILED = 10011;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_NOT_ORIGINAL_TRANSACTION_CARD = 10012;

    /**
     * Every code in the payment range has an entry in the message table, so getDetailedError
     * returns a non-null pair for each of them as long as the ResourceStringUtils-backed texts are
     * set.
     */
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_UNKNOWN_STATUS = 10013;

    public static final int ERROR_SUBMIT_PAYMENT_REFUND_WAIT_FOR_PIN_TIME_OUT = 10021;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_WAIT_FOR_ACCOUNT_SELECTION_TIME_OUT = 10018;

    public static final int ERROR_SUBMIT_PAYMENT_REFUND_INVALID_CARD_NO_FALLBACK_ALLOWED = 10017;

    // Refund
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_NOT_AUTHORISED_FOR_REFUND = 10019;
    /**
     * The refund codes share the 100xx numbering with payment codes rather than having their own
     * range, so the leading digits alone cannot tell a refund error from a payment error.
     */
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_TRANSACTION_REFUNDED = 10022;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_AMOUNT_EXCEEDS_AUTHORISED_AMOUNT = 10020;

    /**
     * 10023 to 10026 are the contactless outcomes; 10024 and 10025 differ only in whether swiping
     * is offered besides inserting the card, so they must not be merged.
     */
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_NOT_SUPPORTED = 10023;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_FALLBACK_TO_CHIP_OR_SWIPE = 10024;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_FALLBACK_TO_CHIP = 10025;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CONTACTLESS_TRANSACTION_DECLINED_FALLBACK_TO_CHIP = 10026;
    public static final int ERROR_SUBMIT_REFUND_WAITING_FOR_MERCHANT_SIGNATURE_TIMEOUT = 10027;
    public static final int ERROR_SUBMIT_REFUND_NO_REFUND_CAPABILITY = 10029;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_CARD_NOT_SUPPORTED = 10030;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_NO_APPLICATION_SELECTED = 10031;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_MAG_STRIPE_DATA_READ_ERROR = 10032;
    public static final int ERROR_SUBMIT_VOID_PARTIAL_VOID_NOT_SUPPORTED = 10033;
    public static final int ERROR_SUBMIT_PAYMENT_REFUND_INCORRECT_ACCOUNT_TYPE = 10034;

    // Get Transaction
    public static final int ERROR_GET_TRANSACTION_DETAILS = 30000;
    /**
     * Transaction detail codes 30000 and 30001 both have messages registered in the table.
     */
    public static final int ERROR_TRANSACTION_DETAIL_NOT_FOUND_FOR_INVOICE_NUMBER = 30001;

    // Get Transactions
    public static final int ERROR_GET_TRANSACTIONS = 40000;
    /**
     * 40001 is the "no transactions found" case, kept apart from the general history failure 40000
     * so callers can show an empty list instead of an error.
     */
    public static final int ERROR_TRANSACTIONS_NOT_FOUND = 40001;

    // Send Receipt
    public static final int ERROR_SEND_RECEIPT_INVALID_EMAIL = 50000;
    /**
     * Note the receipt numbering: 50000 is the invalid-email case and 50001 the general send
     * failure, the reverse of the order in the message table.
     */
    public static final int ERROR_SEND_RECEIPT = 50001;
    public static final int ERROR_GET_USER_RECEIPT = 50002;

    // Card reader Activation / Update
    public static final int ERROR_CARD_READER_ACTIVATION_FAILED = 20001;
    /**
     * 20003 and 20004 both describe failed reader activation but carry different messages, so
     * callers can tell the two causes apart.
     */
    public static final int ERROR_CARD_READER_ACTIVATION_ALREADY_REGISTERED_WITH_ANOTHER_COMPANY = 20003;
    public static final int ERROR_CARD_READER_ACTIVATION_SLOTS_NOT_AVAILABLE = 20004;

    /**
     * Reader update codes run from 45001 to 45010 with no gaps, and each has an entry in the
     * message table.
     */
    public static final int ERROR_CARD_READER_UPDATE_FAILED_BATTERY_NOT_ENOUGH = 45001;
    public static final int ERROR_CARD_READER_UPDATE_FAILED_ATTEMPTS_EXCEEDED = 45002;
    public static final int ERROR_CARD_READER_UPDATE_FAILED = 45003;
    public static final int ERROR_CARD_READER_UPDATE_RECORD_NOT_FOUND = 45004;
    public static final int ERROR_CARD_READER_NOT_AUTHORISED = 45005;
    public static final int ERROR_CARD_READER_UPDATE_SECURITY_SETTINGS_FAILED = 45006;
    public static final int ERROR_CARD_READER_NOT_UPDATED = 45007;
    public static final int ERROR_CARD_READER_UPDATE_FILE_DOWNLOAD_FAILED = 45008;
    public static final int ERROR_CARD_READER_UPDATE_VERIFICATION_FAILED = 45009;
    public static final int ERROR_CARD_READER_UNABLE_TO_COMMUNICATE = 45010;

    // User Activation / Login
    public static final int ERROR_LOGIN_FAILED_USER_MERCHANT_SUSPENDED = 25003;
    /**
     * Login codes run from 25000 to 25011 with no gaps. 25003, 25005 and 25011 share one message
     * text, so only the code distinguishes them.
     */
    public static final int ERROR_LOGIN_ACTIVATION_ACCOUNT_SUSPENDED = 25005;
    public static final int ERROR_LOGIN_PASSWORD_USED = 25001;
    public static final int ERROR_LOGIN_USER_NOT_AUTHENTICATED = 25000;
    public static final int ERROR_LOGIN_WEAK_NEW_PIN = 25002;
    public static final int ERROR_LOGIN_ACTIVATION_ACCOUNT_TERMINATED = 25011;
    public static final int ERROR_SET_NEW_PIN_FAIL = 25004;
    public static final int ERROR_LOG_OUT = 25006;
    public static final int ERROR_USER_ACTIVATION_FAIL = 25007;
    public static final int ERROR_FORGOT_PIN_INVALID_MUID_FORMAT = 25009;
    public static final int ERROR_FORGOT_PIN_SEND_RESET_EMAIL_FAIL = 25008;
    public static final int ERROR_SESSION_EXPIRED = 25010;

    // Virtual Payment
    public static final int ERROR_VIRTUAL_PAYMENT_ERROR = 80000;
    /**
     * This group (80000 to 80003) holds the only codes declared here with no entry in the message
     * table, so getDetailedError returns null for all four, and callers must give postErrorMessage
     * their own text.
     */
    public static final int ERROR_VIRTUAL_PAYMENT_WEB_CONTAINER_EMPTY = 80001;
    public static final int ERROR_VIRTUAL_PAYMENT_SERVER_TIMEOUT = 80002;
    public static final int ERROR_VIRTUAL_PAYMENT_PROCESS_ERROR = 80003;

    //Tipping
    public static final int ERROR_TIPPING_USER_CANCEL = 10035;
}
