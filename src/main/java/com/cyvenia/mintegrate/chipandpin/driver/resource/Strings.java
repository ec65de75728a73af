/*
 * Holds the fixed texts and numeric error codes used by the chip-and-PIN card reader driver, all
 * as public static final constants that callers read without creating an instance. The texts fall
 * into groups: response texts, hyphenated display texts, timeout texts, and int error codes that
 * each sit beside a message string whose name adds _MESSAGE. Texts with %s placeholders must be
 * filled by a format call before they are shown, and the others are used as they stand.
 */
package com.cyvenia.mintegrate.chipandpin.driver.resource;

/**
 * Literal String and int finals are compile-time constants that the Java compiler copies into
 * every class that uses them, so a changed value reaches those classes only after they are
 * recompiled as well.
 */
public class Strings {

    /**
     * Ends with a period and has no placeholder, so it can be passed as a message as it stands.
     */
    public static final String MIURA_EXCEPTION_ILLEGAL_STATE_NOT_CONNECTED = "Card reader not connected.";

    /**
     * Display Response text (Success and Error) received from the Card terminal
     */
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_TRANSACTION_APPROVED = "Transaction Approved";
    /**
     * Texts in this group separate words with spaces, while the display texts further down carry
     * many of the same words joined by hyphens, so the two forms are never equal under equals.
     */
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_TRANSACTION_APPROVED_WITH_SIGNATURE = "Approved With Signature";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_TRANSACTION_DECLINED = "Transaction Declined";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_TRANSACTION_CANCELLED = "Transaction Cancelled";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_TRANSACTION_ABORTED = "Transaction Aborted";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_TRANSACTION_ERROR = "Transaction Error";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_ACCOUNT_SELECTION = "Please Select Account";
    /**
     * Joins its words with hyphens, as the display texts do, unlike most of its neighbours in this
     * group.
     */
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_ACCOUNT_NOT_LINKED_TO_CARD = "Transaction-Error-Account Selected-Not Linked to Card";
    /**
     * Takes one %s after "Amount:"; String.format with "12.50" gives "Please Insert or Swipe
     * Card.Amount:12.50", and no space follows the period before "Amount".
     */
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_PLEASE_INSERT_SWIPE_CARD = "Please Insert or Swipe Card.Amount:%s";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_AUTHORISING_PLEASE_WAIT = "Authorising Please Wait";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_PROCESSING_PLEASE_WAIT = "Processing Please Wait";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_PLEASE_REMOVE_CARD = "Please Remove Card";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_CANCELLING = "Cancelling";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_PLEASE_REMOVE_CARD_AND_TAP = "Please Remove Card And Tap";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_CHECKING_SECURITY_UPDATES = "Checking-Security Updates";
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_UPDATING_SECURITY_UPDATES = "Updating-Security Settings";

    /**
     * The embedded \n and the three spaces on each side are part of the value; String.format with
     * "5.00" gives "Please Swipe Card", a line break, then "   Amount:5.00   ".
     */
    public static final String MIURA_DISPLAY_RESPONSE_TEXT_PLEASE_SWIPE_CARD = "Please Swipe Card\n   Amount:%s   ";

    public static final String MIURA_DISPLAY_TRANSACTION_CANCELLED_BY_CARD = "Transaction Cancelled- By Card.";
    public static final String MIURA_DISPLAY_TRANSACTION_CANCELLED_CARD_REMOVED = "Transaction-Cancelled-Card Removed-During Transaction";

    /**
     * Display text received from the Card terminal
     */
    public static final String MIURA_DISPLAY_TEXT_APPLICATION_SELECTION = "Application-Selection";
    /**
     * Takes two %s values filled in order, the first after "Card- " and the second after
     * "Amount:"; String.format with "A" and "9.99" gives "Please Insert or-Swipe Card- A
     * -Amount:9.99", so swapping the arguments swaps their places in the text.
     */
    public static final String MIURA_DISPLAY_TEXT_PLEASE_INSERT_SWIPE_CARD_WITH_AMOUNT = "Please Insert or-Swipe Card- %s -Amount:%s";
    /**
     * Fills its two %s values in the same order as the text above, first after "Card- ", then
     * after "Amount:".
     */
    public static final String MIURA_DISPLAY_TEXT_PLEASE_INSERT_CARD_WITH_AMOUNT = "Please Insert-Card- %s -Amount:%s";
    public static final String MIURA_DISPLAY_TEXT_PLEASE_INSERT_SWIPE_CARD = "Please-Insert or-Swipe Card";
    /**
     * Takes a single %s; String.format with "A" gives "Please-Insert Card- A".
     */
    public static final String MIURA_DISPLAY_TEXT_PLEASE_INSERT_CARD_WITH_TYPE = "Please-Insert Card- %s";
    /**
     * Same argument order as the insert texts: first %s after "Card- ", second after "Amount:".
     */
    public static final String MIURA_DISPLAY_TEXT_PLEASE_SWIPE_CARD = "Please Swipe Card- %s -Amount:%s";
    /**
     * Holds exactly the same text as MIURA_DISPLAY_TEXT_CARD_ERROR_PLEASE_SWIPE_CARD, so a
     * comparison of the two values cannot tell them apart; equal string literals are even the same
     * interned object.
     */
    public static final String MIURA_DISPLAY_TEXT_PLEASE_SWIPE_CARD_TRY_AGAIN = "Card Error- -Please Swipe-Card";
    public static final String MIURA_DISPLAY_TEXT_AUTHORISING_PLEASE_WAIT = "Authorising-Please Wait";
    public static final String MIURA_DISPLAY_TEXT_PROCESSING_PLEASE_WAIT = "Processing-Please Wait";
    public static final String MIURA_DISPLAY_TEXT_PLEASE_REMOVE_CARD = "Please Remove-Card";
    public static final String MIURA_DISPLAY_TEXT_PLEASE_REMOVE_CARD_AND_TAP = "Please Remove Card-and Tap";
    public static final String MIURA_DISPLAY_TEXT_DUPLICATED_CANCELLED = "Transaction-Error-User cancelled";
    public static final String MIURA_DISPLAY_TEXT_CHECKING_UPDATES = "Checking-Updates";
    public static final String MIURA_DISPLAY_TEXT_INSTALLING_UPDATES = "Installing-Updates";
    public static final String MIURA_DISPLAY_TEXT_CARD_ERROR_PLEASE_REMOVE = "Card Error-Please Remove-Card and Try-Again";
    public static final String MIURA_DISPLAY_TEXT_CARD_ERROR_PLEASE_SWIPE_CARD = "Card Error- -Please Swipe-Card";
    public static final String MIURA_DISPLAY_TEXT_CANCELLING = "Cancelling-Transaction";
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_APPROVED = "Transaction-Approved";
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_DECLINED = "Transaction-Declined";
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_CANCELLED = "Transaction-Cancelled";
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_CANCELLED_REMOVE_CARD = "Transaction-Cancelled-Please Remove-Card";
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_ERROR = "Transaction-Error";
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_ABORTED = "Transaction-Aborted";
    /**
     * The leading space belongs to the value, so comparing it with " Waiting For -Signature"
     * trimmed gives false.
     */
    public static final String MIURA_DISPLAY_TEXT_TRANSACTION_Waiting_For_SIGNATURE = " Waiting For -Signature";
    /**
     * Takes two %s values, placed after the second and third hyphens; String.format with "x" and
     * "y" gives "Unable to read card-Please try again-x-y".
     */
    public static final String MIURA_DISPLAY_TEXT_INVALID_CARD = "Unable to read card-Please try again-%s-%s";
    public static final String MIURA_DISPLAY_TEXT_CARD_NOT_SUPPORTED = "Transaction-Error-Card Not-Supported";

    /**
     * Display Miura terminal status received from the Card terminal
     */
    public static final String MIURA_TERMINAL_STATUS_TRANS_ERROR_CANCEL_TRANS = "Transaction Error.\n Reverting Transaction.";

    /**
     * Display errors received from the Card terminal
     */
    public static final String MIURA_DISPLAY_TEXT_CHECK_RECEIPTS = "Check Transaction-Receipt";


    /**
     * Display errors received from the Card terminal
     */
    public static final String MIURA_DISPLAY_TEXT_WAIT_FOR_PIN_TIMEOUT = "Transaction-Cancelled-Time Out Waiting-for PIN";
    /**
     * Texts in this group take no placeholders and can be shown without a format call.
     */
    public static final String MIURA_DISPLAY_TEXT_WAIT_FOR_CARD_TAP_TIMEOUT = "Transaction-Cancelled-Time Out-Waiting for Card";
    /**
     * Starts with "Transaction Cancelled" joined by a space where its neighbours use
     * "Transaction-Cancelled", so a prefix check on the hyphenated form does not match it.
     */
    public static final String MIURA_DISPLAY_TEXT_WAITING_FOR_SIGNATURE_TIMEOUT = "Transaction Cancelled-Time Out-Waiting for-Signature";
    public static final String MIURA_DISPLAY_TEXT_UNABLE_PROCESS_TRANSACTION = "Transaction-Cancelled-Unable to Process-Transaction";

    /**
     * Each int code is tied to its text only by the shared name with _MESSAGE added; nothing here
     * maps a code to its message, so callers choose both constants by name.
     */
    public static final int MIURA_ERROR_SESSION_ALREADY_ACTIVE = 30000;
    public static final String MIURA_ERROR_SESSION_ALREADY_ACTIVE_MESSAGE = "There is already an active session. Please close and try again.";

    /**
     * The codes fall into loose numeric bands (1001 to 1009, 2000 to 2015, 10001 to 10016) plus
     * single values such as 8103, 9001, 30000, 40741 and 40769, and they are not declared in
     * numeric order, so read the whole list before picking a new value.
     */
    public static final int MIURA_ERROR_GET_ONLINEPIN_ERROR = 10001;
    public static final String MIURA_ERROR_GET_ONLINEPIN_ERROR_MESSAGE = "Get Onine PIN Error";
    
    public static final int MIURA_ERROR_FILE_NOT_FOUND = 10002;
    public static final String MIURA_ERROR_FILE_NOT_FOUND_MESSAGE = "File not found to read";


    public static final int MIURA_ERROR_ICC_CHIP_ERROR = 1001;
    public static final String MIURA_ERROR_ICC_CHIP_ERROR_MESSAGE = "ICC Chip Error, Not EMV Compatible";
    
    /**
     * Has a different value and message from MIURA_ERROR_ICC_CHIP_ERROR (1001), so code that
     * switches on the code handles the two as separate cases.
     */
    public static final int MIURA_ERROR_ICC_CHIP_ERROR_ALLOW_FALL_BACK = 9001;
    public static final String MIURA_ERROR_ICC_CHIP_ERROR_ALLOW_FALL_BACK_MESSAGE = "ICC chip error, fall back allowed";
    
    public static final int MIURA_ERROR_ICC_CARD_NOT_DETECTED = 1004;
    public static final String MIURA_ERROR_ICC_CARD_NOT_DETECTED_MESSAGE = "ICC Card Not Detected";
    
    public static final int MIURA_ERROR_DEVICE_CONNECTION_LOST = 1007;
    /**
     * This message and the one for 1008 both end by asking the user to try again, while most other
     * messages only describe the error.
     */
    public static final String MIURA_ERROR_DEVICE_CONNECTION_LOST_MESSAGE = "Bluetooth connection lost. Please try again.";
    
    public static final int MIURA_ERROR_DEVICE_UNABLE_CONNECT = 1008;
    public static final String MIURA_ERROR_DEVICE_UNABLE_CONNECT_MESSAGE = "Unable to connect to the paired device. Please try again.";

    public static final int MIURA_ERROR_DEVICE_MALFUNCTION = 10003;
    public static final String MIURA_ERROR_DEVICE_MALFUNCTION_MESSAGE = "Device malfunction";

    public static final int MIURA_ERROR_BLUETOOTH_NOT_TURNED_ON = 1002;
    public static final String MIURA_ERROR_BLUETOOTH_NOT_TURNED_ON_MESSAGE = "Please turn on bluetooth.";
    
    public static final int MIURA_ERROR_TIMEOUT = 1005;
    public static final String MIURA_ERROR_TIMEOUT_MESSAGE = "Transaction cancelled due to timeout.";

    public static final int MIURA_ERROR_INVALID_RESPONSE_PACKET = 1006;
    public static final String MIURA_ERROR_INVALID_RESPONSE_PACKET_MESSAGE = "Invalid response packet.";

    public static final int MIURA_ERROR_CONTINUE_TRANSACTION_ERROR = 1009;
    public static final String MIURA_ERROR_CONTINUE_TRANSACTION_ERROR_MESSAGE = "Continue Transaction Error, Transaction needs to be reversed.";

    public static final int MIURA_ERROR_DEVICE_NOT_PAIRED = 10009;
    public static final String MIURA_ERROR_DEVICE_NOT_PAIRED_MESSAGE = "Card reader not paired.";

    public static final int MIURA_ERROR_BLUETOOTH_NOT_SUPPORTED = 10009;
    public static final String MIURA_ERROR_BLUETOOTH_NOT_SUPPORTED_MESSAGE = "This device does not support bluetooth";
    
    /**
     * Its message is written for the user, whereas MIURA_ERROR_MAG_STRIPE_DATA_READ_FAIL (2015)
     * carries the short text "MSR read fail", so the chosen code decides which wording reaches the
     * screen.
     */
    public static final int MIURA_ERROR_MAGSTRIPE_ERROR = 10016;
    public static final String MIURA_ERROR_MAGSTRIPE_ERROR_MESSAGE = "Unable to read card, please try again";

    public static final int MIURA_ERROR_TRANSACTION_NOT_SUPPPORTED = 10004;
    public static final String MIURA_ERROR_TRANSACTION_NOT_SUPPPORTED_MESSAGE = "Transaction not supported";

    public static final int MIURA_ERROR_COMMON_COMMAND_APDU_FAIL = 2000;
    public static final String MIURA_ERROR_COMMON_COMMAND_APDU_FAIL_MESSAGE = "MIURA Command Fail";

    public static final int MIURA_ERROR_REQUIRED_FILES_NOT_FOUND = 2001;
    public static final String MIURA_ERROR_REQUIRED_FILES_NOT_FOUND_MESSAGE = "The required files are not found in the device. Try factory reset.";

    public static final int MIURA_ERROR_TIMEOUT_WAIT_FOR_CARD = 2002;
    public static final String MIURA_ERROR_TIMEOUT_WAIT_FOR_CARD_MESSAGE = "Time Out Wait for Card";

    public static final int MIURA_ERROR_TIMEOUT_WAIT_FOR_PIN = 2003;
    public static final String MIURA_ERROR_TIMEOUT_WAIT_FOR_PIN_MESSAGE = "Time Out Wait for PIN";

    public static final int MIURA_ERROR_TIMEOUT_WAIT_FOR_ACCOUNT_SELECTION = 2004;
    public static final String MIURA_ERROR_TIMEOUT_WAIT_FOR_ACCOUNT_SELECTION_MESSAGE = "Time Out Wait for Account Selection";

    public static final int MIURA_ERROR_CONTACTLESS_TO_CHIP_SWIPE_FALLBACK = 2005;
    /**
     * This message and the other contactless codes up to 2008 tell the user which card action to
     * take next, not just what failed.
     */
    public static final String MIURA_ERROR_CONTACTLESS_TO_CHIP_SWIPE_FALLBACK_MESSAGE = "Please insert or swipe card";

    public static final int MIURA_ERROR_INVALID_EMV_CARD = 2006;
    public static final String MIURA_ERROR_INVALID_EMV_CARD_MESSAGE = "Invalid EMV Card.";

    public static final int MIURA_ERROR_CONTACTLESS_TO_CHIP_FALLBACK = 2007;
    public static final String MIURA_ERROR_CONTACTLESS_TO_CHIP_FALLBACK_MESSAGE = "Please insert card";

    public static final int MIURA_ERROR_CONTACTLESS_DECLINED_FALLBACK_TO_CHIP = 2008;
    public static final String MIURA_ERROR_CONTACTLESS_DECLINED_FALLBACK_TO_CHIP_MESSAGE = "Transaction retry, please insert card";

    public static final int MIURA_ERROR_CONTACTLESS_NOT_SUPPORTED = 2009;
    public static final String MIURA_ERROR_CONTACTLESS_NOT_SUPPORTED_MESSAGE = "Contactless transaction not supported";

    public static final int MIURA_ERROR_WRITE_FILE_ERROR = 2010;
    public static final String MIURA_ERROR_WRITE_FILE_ERROR_MESSAGE = "Could not write contents to card reader";
    
    /**
     * The message text concerns message authentication; it comes with the int code like its
     * neighbours and carries no placeholder.
     */
    public static final int MIURA_ERROR_INVALID_MAC = 2011;
    public static final String MIURA_ERROR_INVALID_MAC_MESSAGE = "Message Authentication failed.";
    
    public static final int MIURA_ERROR_INVALID_FILE_CONTENTS = 2012;
    public static final String MIURA_ERROR_INVALID_FILE_CONTENTS_MESSAGE = "Invalid file contents.";

    public static final int MIURA_ERROR_MAG_STRIPE_DATA_READ_FAIL = 2015;
    public static final String MIURA_ERROR_MAG_STRIPE_DATA_READ_FAIL_MESSAGE = "MSR read fail";
    
    public static final int MIURA_ERROR_FALLBACK_NOT_ALLOWED = 40741;
    
    /**
     * Sits outside the 2000 band used by the other magstripe and read-failure codes near it, so
     * range checks on 2000 to 2015 do not include it.
     */
    public static final int MIURA_ERROR_MAGSTRIPE_ERROR_FALL_FORWARD = 8103;
    public static final String MIURA_ERROR_MAGSTRIPE_ERROR_FALL_FORWARD_MESSAGE = "Magstripe not allowed, fall forward";
    
    /**
     * Its text "User cancelled" differs from the display text
     * MIURA_DISPLAY_TEXT_DUPLICATED_CANCELLED, "Transaction-Error-User cancelled", so the two are
     * separate values even though both speak of a user cancel.
     */
    public static final int MIURA_ERROR_USER_CANCELLED_TRANSACTION = 40769;
    public static final String MIURA_ERROR_USER_CANCELLED_TRANSACTION_MESSAGE = "User cancelled";

    /*
     * BER - TLV parsing error
     */
    public static final String BER_TLV_PARSING_ERROR = "Response parsing error.";
}
