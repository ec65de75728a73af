/*
 * Runs one card-payment transaction on an external terminal reached through a Connector, from the
 * amount prompt to the final approve, decline or reversal result. Commands go out as CommandPacket
 * bytes through sendCommand. Terminal replies come back as CardResponse events in onEvent, which
 * routes each one on the current TransactionState. Flow runs startTransactionWithAmount and
 * initTransaction, then card detection, application and account selection through
 * SelectionHandler, then PIN entry and an online-authorisation request to the listener. It resumes
 * in onFinishOnlineAuthorisation, then MAC verification or continueTransaction, then
 * updateTransactionStatus or card removal. State sits in the static currentState and pinWaitState
 * fields, per-start TransactionData, MIURATransactionResponse and EmvParser objects, and
 * DriverSession timers whose expiry lands in onTimerComplete.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.dto.AccountSelectionConfig;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.dto.TransactionData;
import com.cyvenia.mintegrate.chipandpin.driver.log.TransactionLog;
import com.cyvenia.mintegrate.chipandpin.driver.parser.EmvParser;
import com.cyvenia.mintegrate.chipandpin.driver.request.AbortRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.AmountRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.ApplicationSelectionRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DeviceSelectionRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.MIURAPaymentRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.MacDataWriteRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.PinRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.StatusRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.transaction.ContinueTransactionRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;
import com.cyvenia.mintegrate.chipandpin.driver.response.MIURAApplicationSummary;
import com.cyvenia.mintegrate.chipandpin.driver.response.MIURATransactionResponse;
import com.cyvenia.mintegrate.chipandpin.driver.response.OnlineAuthResponse;
import com.cyvenia.mintegrate.chipandpin.driver.response.ResponseAnalyzer;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvData;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvDecoder;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DateFormatter;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.HexUtil;
import com.cyvenia.mintegrate.chipandpin.driver.util.SelectionHandler;
import com.cyvenia.mintegrate.chipandpin.driver.util.TransactionFlags;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Listens to three sources: SelectionHandler reports account choices, DriverSession delivers card
 * events and timer expiry, and the MAC FileWriter reports write results. Public methods let the
 * host app start, resume and close the transaction.
 */
public class MIURATransactionService extends BaseConnectorService implements SelectionHandler.SelectionListener,
        DriverSession.DriverEventListener, FileWriter.FileWriteListener {

    //Used for the terminal status event. Has values TERMINAL_STATUS_PIN_ENTRY, TERMINAL_STATUS_APPLICATION_SELECTION, TERMINAL_STATUS_TRANSACTION_PROCESSING
    public enum TerminalStatus {
        /**
         * Ordinals are passed as the int status of onTerminalStatusChanged: PIN_ENTRY is 0,
         * APPLICATION_SELECTION is 1 and TRANSACTION_PROCESSING is 2, so reordering the constants
         * changes the numbers the listener receives.
         */
        TERMINAL_STATUS_PIN_ENTRY, TERMINAL_STATUS_APPLICATION_SELECTION, TERMINAL_STATUS_TRANSACTION_PROCESSING;
        /**
         * Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
         * NullPointerException for null.
         */
        public static TerminalStatus fromName(String enumName) {
            return Enum.valueOf(TerminalStatus.class, enumName);
        }
        /**
         * Returns the constants in declaration order, so an ordinal can be used as an index into
         * the array.
         */
        public static TerminalStatus[] copyValues() {
            return values().clone();
        }
    }
    //used to keep track of what the payment terminal expects
    private enum WaitState {
        /**
         * Read by onTimerComplete to choose the timeout message and error code; WAIT_FOR_PIN is
         * set before the details request and before PIN prompts, WAIT_FOR_ACCOUNT_SELECTION when
         * the selection prompt is sent, and NONE once a PIN or final result arrives.
         */
        NONE, WAIT_FOR_PIN, WAIT_FOR_CARD, WAIT_FOR_ACCOUNT_SELECTION;
        public static WaitState fromName(String enumName) {
            return Enum.valueOf(WaitState.class, enumName);
        }
        public static WaitState[] copyValues() {
            return values().clone();
        }
    }
    /**
     * onEvent switches on this value to decide which handler gets each terminal response, so a
     * state must be set before the reply to the command it waits on can arrive.
     */
    enum TransactionState {
        Initial,
        Payment_Selection,
        WaitingFor_CardStatusChange_CardInserted,
        Transaction_Processing,
        Application_Selection,
        Online_Authorization,
        Verify_Response,
        Update_Transaction_Status,
        Remove_Card,
        CardStatusChange_CardRemoved,
        Transaction_Complete;
        public static TransactionState fromName(String enumName) {
            return Enum.valueOf(TransactionState.class, enumName);
        }
        public static TransactionState[] copyValues() {
            return values().clone();
        }
    }

    /**
     * Callbacks that report progress to the host app; most calls are guarded by a null check
     * because closeTransaction clears the listener.
     */
    public interface MIURATransactionServiceListener extends BaseDriverListener {
        void onCardDetected();
        void onApplicationSelection(ArrayList<MIURAApplicationSummary> appList);
        void onTerminalStatusChanged(int status, String message);
        /**
         * Called when the card flow is finished and the host must call updateTransactionStatus
         * with the final result.
         */
        void onWaitForUpdateTransactionStatus(MIURATransactionResponse response);
        /**
         * Receives the EMV data and MAC data taken from TransactionData; the host answers through
         * onFinishOnlineAuthorisation.
         */
        void onOnlineAuthorisationRequired(String second, String data, MIURATransactionResponse response);
        void onWaitForRemoveCard(MIURATransactionResponse response);
        void onPrepareWaitForCard();
        void onTransactionFinished(MIURATransactionResponse response);
    }

    /**
     * Chip failures allowed before a swipe is accepted; handleFallback, handleCardInserted,
     * handleBerTlvEvent, isFallForward and handleMagStripeData all compare fallbackCount against
     * it.
     */
    private final int maxFallbacks = 3;
    private String tag = MIURATransactionService.class.getSimpleName();
    private MIURATransactionServiceListener listener;
    /**
     * Static, so this state and pinWaitState are shared by every instance of the service; the
     * constructor of a new instance resets it to Initial.
     */
    private static TransactionState currentState;
    private static WaitState pinWaitState;
    private String amount;
    /**
     * Holds the ASCII track 2 text from a swipe, or the DFAE57 value from a chip; requestPin uses
     * it for the card label and the PinRequest card data.
     */
    private String track2;
    private MIURATransactionResponse response;
    private TransactionData transactionData;
    private MIURATransactionResponse.AccountType accountType;

    /**
     * Kept with selectionDetail, applicationList and accountOptions so handleAccountSelection can
     * show the same selection prompt again when the terminal reports an UNKNOWN account.
     */
    String selectionLabel;
    String selectionDetail;
    private ArrayList<AccountSelectionConfig.AccountItem> applicationList;
    private ArrayList<AccountSelectionConfig.SelectionOption> accountOptions;

    /**
     * Counts chip failures in the current transaction; reset only by startTransactionWithAmount.
     */
    private int fallbackCount = 0;
    private boolean contactlessEnabled;
    private MIURAPaymentRequest paymentRequest;
    private TransactionFlags transactionFlags;
    /**
     * Holds one TLV-encoded DFA208 entry carrying the account result code written by
     * storeResultCode; it is appended to transaction data that lacks DFA208 and its last two
     * characters feed sendOnlineAuthorisation.
     */
    private StringBuffer commandBuffer = new StringBuffer();
    private EmvParser emvParser;
    /**
     * Tag-to-value pairs gathered from PIN and magstripe responses. sendOnlineAuthorisation
     * encodes them. The map is cleared when each transaction starts.
     */
    private HashMap<String, String> tlvMap = new HashMap<>();
    /**
     * Host authorisation data, upper-cased so the hex tag searches in verifyMac and isApprovedCode
     * match; a non-empty value also marks that the host has already replied when a cancel is
     * handled.
     */
    private String rawResponse;
    /**
     * Set from the host's 8A response code; a later card decline or timeout with this set to true
     * is reported as error 1009 needing a reversal.
     */
    private boolean approved;
    /**
     * Three characters cut from track 2; the first decides fall-forward in isFallForward and the
     * third decides online, PIN or unsupported handling in handleMagStripePostCardTypeSelection.
     */
    private String serviceCode;
    private FileWriter macWriter;
    /**
     * Hex MAC value cut out of the host response by verifyMac and sent to the terminal only after
     * the stripped response has been written.
     */
    private String macValue;
    private TransactionLog transactionLog;

    private SelectionHandler selectionHandler;
    /**
     * Guards sendWaitCommand so the wait-for-card status request and its timer are sent once per
     * start.
     */
    private boolean timerStarted;

    /**
     * Events are cleared at construction so a previous registration cannot feed this instance; the
     * state reset also affects other instances because currentState is static.
     */
    public MIURATransactionService(MIURATransactionServiceListener listener, Connector connector) {
        super(connector);
        this.listener = listener;
        setTransactionState(TransactionState.Initial);
        this.transactionLog = new TransactionLog();
        unregisterEvents();
    }

    public void startTransactionWithAmount(MIURAPaymentRequest request) {
        // Both sides are evaluated because of the single ampersand; contactless is enabled only
        // when the request supports it and its mode is CONTACTLESS or ALL.
        this.contactlessEnabled = request.isContactlessSupported() &
                (request.getPaymentMode() == MIURAPaymentRequest.PaymentMode.MIURA_PAYMENT_MODE_CONTACTLESS
                        || (request.getPaymentMode() == MIURAPaymentRequest.PaymentMode.MIURA_PAYMENT_MODE_ALL));
        this.paymentRequest = request;
        setConnectionTimeout(100);
        // Resets per-transaction counters and flags before initTransaction, because fallback
        // handling, the approval flag, gathered tags and the wait-timer guard all carry over from
        // a previous run otherwise.
        this.fallbackCount = 0;
        this.amount = request.getAmount();
        approved = false;
        setTransactionState(TransactionState.Initial);
        tlvMap.clear();
        timerStarted = false;
        // transactionData is cleared first, so initTransaction rebuilds the response and parser
        // for every start.
        this.transactionData = null;
        initTransaction();
    }

    /**
     * Host's final answer after onWaitForUpdateTransactionStatus. An approval on a chip card still
     * inserted moves to Remove_Card and waits for the removal event; otherwise the approval is
     * reported and the transaction finished. A decline cancels with a receipt message.
     */
    public void updateTransactionStatus(boolean approved) {
        if (approved) {
            response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_APPROVED);
            if (response.isChipnPin()) {
                // The card-removed flag is set by cancel checks and removal events; when the card
                // is already out there is no removal event to wait for, so the result is reported
                // at once.
                if (!this.transactionData.isCardRemoved()) {
                    waitForRemoveCard();
                    setTransactionState(TransactionState.Remove_Card);
                    showMessage("Please Remove-Card");
                } else {
                    showMessage("Transaction-Approved");
                    listener.onTransactionFinished(response);
                    finishTransaction();
                }
            } else {
                // For swipe and contactless the result is reported only when a listener is still
                // attached, so after closeTransaction an approval here changes only the response
                // status.
                if (listener != null) {
                    showMessage("Transaction-Approved");
                    listener.onTransactionFinished(response);
                    finishTransaction();
                }
            }
        } else {
            abortAndUnregisterEvents("Check Transaction-Receipt");
        }
    }

    /**
     * Entry point for every terminal response. Delivery is cancelled so lower-priority EventBus
     * subscribers do not also handle it; the response then goes to the handler for the current
     * state.
     */
    @Override
    public void onEvent(CardResponse response) {
        DebugLog.log(tag, "onEvent: ");
        EventBus.getDefault().cancelEventDelivery(response);
        DebugLog.log(tag, response);
        switch (getTransactionState()) {
            case WaitingFor_CardStatusChange_CardInserted:
                handleCardInserted(response);
                break;
            case Payment_Selection:
                handleAccountSelection(response);
                break;
            case Application_Selection:
                handleSelectionResponse(response);
                break;
            case Transaction_Processing:
                handleProcessingResponse(response);
                break;
            case Verify_Response:
                handleVerifyMacResponse(response);
                break;
            case Online_Authorization:
                //attempt to intercept cancel
                emvParser.parse(response);
                if ( response.isError() ) {
                    handleErrorResponse(response);
                } else if ( this.response.isChipnPin() ) {
                    if (emvParser.checkCancel(response, this.transactionData)) {
                        // The cancel-pending check makes a repeated cancel signal run
                        // handleCancelTransaction only once while the host has not answered.
                        if (!transactionData.isCancelPending()) {
                            transactionData.setCardRemoved(true);
                            if (this.response != null) {
                                this.response.setReversalReason(MIURATransactionResponse.ReversalReason.CUSTOMER_CANCELLED);
                            }
                            handleCancelTransaction();
                        }
                    }
                }
                break;
            // Events are ignored here because the flow resumes only when the host calls
            // updateTransactionStatus.
            case Update_Transaction_Status:
                break;
            case Remove_Card:
                handleRemoveCardResponse(response);
                break;
            case CardStatusChange_CardRemoved:
                handleBerTlvEvent(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    /**
     * DriverSession timer expiry. The terminal is told to abort first, then a message is chosen
     * from the state and wait state, then an error code. An approval already received takes
     * priority: a timeout in WAIT_FOR_PIN after approval gives 1009 with PROCESSOR_TIMEOUT rather
     * than 2003.
     */
    @Override
    public void onTimerComplete() {
        DebugLog.log(tag, "Timeout occured");
        sendCommand(new AbortRequest(), false, 0);
        if (currentState == TransactionState.WaitingFor_CardStatusChange_CardInserted) {
            showMessage("Transaction-Cancelled-Time Out-Waiting for Card");
        } else if (getWaitState() == WaitState.WAIT_FOR_PIN) {
            showMessage("Transaction-Cancelled-Time Out Waiting-for PIN");
        } else if (getWaitState() == WaitState.WAIT_FOR_ACCOUNT_SELECTION) {
            if (response.isChipnPin()) {
                showMessage("Transaction-Cancelled-Please Remove-Card");
            } else {
                showMessage("Transaction-Cancelled");
            }
        } else {
            showMessage("Transaction-Aborted");
        }
        MIURAError error = new MIURAError();
        if (approved){
            DebugLog.log(tag, "Continue Transaction error");
            error.setErrorCode(1009);
            error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
            error.setReversalReasonCode(MIURATransactionResponse.ReversalReason.PROCESSOR_TIMEOUT);
        } else if (currentState == TransactionState.WaitingFor_CardStatusChange_CardInserted) {
            error.setErrorCode(2002);
            error.setErrorMessage("Time Out Wait for Card");
        } else if (getWaitState() == WaitState.WAIT_FOR_PIN) {
            error.setErrorCode(2003);
            error.setErrorMessage("Time Out Wait for PIN");
        } else if (getWaitState() == WaitState.WAIT_FOR_ACCOUNT_SELECTION) {
            error.setErrorCode(2004);
            error.setErrorMessage("Time Out Wait for Account Selection");
        } else {
            error.setErrorCode(1005);
            error.setErrorMessage("Transaction cancelled due to timeout.");
        }
        // The wait state is reset before handleError so a later timeout in a new phase does not
        // reuse the old reason; handleError with abort set also cancels the timer and clears
        // events.
        setWaitState(WaitState.NONE);

        handleError(error, true);

    }

    /**
     * Second step of MAC checking. Once the stripped host response has been written, the MAC value
     * itself is sent with a 60 second timer, and the terminal's EE reply is handled by
     * handleVerifyMacResponse. A write finishing after the state has moved on is ignored.
     */
    @Override
    public void onCompleteWriteFile(String filename) {
        if (getTransactionState() == TransactionState.Verify_Response) {
            MacDataWriteRequest macDataWriteRequest = new MacDataWriteRequest();
            macDataWriteRequest.setData("MAC.data", macValue);
            sendCommand(macDataWriteRequest, true, 60000);
        }
    }

    /**
     * A failed write while verifying is treated as a MAC failure: the terminal is aborted and the
     * host is told to reverse with reason MAC_VALIDATION_ERROR.
     */
    @Override
    public void onErrorWriteFile(MIURAError error) {
        if (getTransactionState() == TransactionState.Verify_Response) {
            abortAndUnregisterEvents("Transaction-Error");
            MIURAError reversalError = new MIURAError();
            reversalError.setErrorCode(1009);
            reversalError.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
            reversalError.setReversalReasonCode(MIURATransactionResponse.ReversalReason.MAC_VALIDATION_ERROR);
            handleError(reversalError, true);
        }
    }

    /**
     * SelectionHandler reports the chosen account. Its code replaces the DFA208 entry in
     * commandBuffer, and the type is copied into the response through the ordinal index, giving
     * the same constant. The flow then goes to PIN entry for chip or the magstripe path otherwise.
     */
    @Override
    public void onAccountSelProcessCompleted(MIURATransactionResponse.AccountType accountType, int accountCode) {
        this.storeResultCode(accountCode);
        this.accountType = accountType;
        response.setAccountType(MIURATransactionResponse.AccountType.copyValues()[this.accountType.ordinal()]);
        proceedAfterCardType();
    }

    /**
     * Builds the terminal's account prompt from the configured options. Only codes 1, 2 and 3 fill
     * a slot; others are skipped and a non-numeric code or value throws NumberFormatException.
     * Options code 1 value 4 and code 3 value 7 give configure(true, 4, false, 0, true, 7).
     */
    @Override
    public void onUserSelectionRequired(String label, String detail, ArrayList<AccountSelectionConfig.SelectionOption> options,
                                        ArrayList<AccountSelectionConfig.AccountItem> applications) {
        //Configure a ApplicationSelectRequest object as per the indexed options (1, 2, 3).
        applicationList = applications;
        accountOptions = options;
        selectionLabel = label;
        selectionDetail = detail;
        ApplicationSelectionRequest request = new ApplicationSelectionRequest();
        boolean check1 = false, check2 = false, check3 = false;
        int text1 = 0, text2 = 0, text3 = 0;

        for (AccountSelectionConfig.SelectionOption option : options) {
            int idx = Integer.valueOf(option.getCode());
            switch (idx) {
                case 1:
                    text1 = Integer.valueOf(option.getValue());
                    check1 = true;
                    break;
                case 2:
                    text2 = Integer.valueOf(option.getValue());
                    check2 = true;
                    break;
                case 3:
                    text3 = Integer.valueOf(option.getValue());
                    check3 = true;
                    break;
            }
        }
        request.configure(check1, text1, check2, text2, check3, text3);
        // The reply to this prompt arrives in Payment_Selection and is read by
        // handleAccountSelection; the 60 second timer expiring in WAIT_FOR_ACCOUNT_SELECTION
        // yields error 2004.
        sendCommand(request, true, 60000);
        setTransactionState(TransactionState.Payment_Selection);
        setWaitState(WaitState.WAIT_FOR_ACCOUNT_SELECTION);
        //trigger terminal status on handler.
        if (listener != null) {
            listener.onTerminalStatusChanged(TerminalStatus.TERMINAL_STATUS_APPLICATION_SELECTION.ordinal(), "Please Select Account");
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void abortTransactionOnError(String message) {
        abortAndUnregisterEvents(message);
    }

    /**
     * Tears the service down. An abort is sent only while waiting for a card, before any card
     * step, or during online authorisation. Afterwards connector and listener are null, so later
     * sendCommand calls send nothing and guarded callbacks are skipped.
     */
    public void closeTransaction() {
        if (currentState == TransactionState.WaitingFor_CardStatusChange_CardInserted
                || currentState == TransactionState.Initial
                || currentState == TransactionState.Online_Authorization) {
            sendCommand(new AbortRequest(), false, 0);
        }
        unregisterEvents();
        DriverSession.cancelTimer();

        if (null != transactionData) {
            transactionData.setCancelPending(false);
        }
        // Cancelling the writer stops a MAC write in progress from calling back into
        // onCompleteWriteFile or onErrorWriteFile.
        if( null != macWriter ) {
            macWriter.cancel();
            macWriter = null;
        }
        connector = null;
        listener = null;
    }

    /**
     * Host reply to onOnlineAuthorisationRequired. When isSuccessful returns true the transaction
     * is ended here: retried on chip, ended with an account message, or aborted. When it returns
     * false the outcome depends on whether a cancel is pending: a decline or reversal is reported,
     * or the host data is stored and the flow goes on.
     */
    public void onFinishOnlineAuthorisation(OnlineAuthResponse onlineAuthResponse) {
        DebugLog.log(tag, "onFinishOnlineAuthorisation: ");
        if (onlineAuthResponse == null) {
            return;
        }
        this.transactionData.setOnlineAuthResponse(onlineAuthResponse);

        if (onlineAuthResponse.isSuccessful()) {
            transactionData.setCancelPending(false);
            setTransactionState(TransactionState.Transaction_Complete);
            //check for RetryContactless here
            if ((response.isContactlessTransaction()) && (onlineAuthResponse.getResponseCode() == 65)
                    && !this.paymentRequest.isRefund() && !this.paymentRequest.isVoid()) {
                cancelWithMessage((String)null);
                MIURAError error = new MIURAError();
                error.setErrorCode(2008);
                error.setErrorMessage("Transaction retry, please insert card");

                // Abort is false so events stay registered and the following card insertion still
                // reaches handleCardInserted; promptForCard(false) shows the insert-only prompt
                // and disallows fallback.
                handleError(error, false);
                setTransactionState(TransactionState.WaitingFor_CardStatusChange_CardInserted);
                promptForCard(false);
            } else if (onlineAuthResponse.getResponseCode() == 1052) {
                cancelWithMessage("Transaction-Error-Account Selected-Not Linked to Card");
            } else {
                abortAndUnregisterEvents("Transaction-Cancelled-Unable to Process-Transaction");
            }
        } else {

            // A cancel arrived while the host was deciding. If the host data holds a declining 8A
            // code the transaction is simply declined; any other result, including missing data,
            // is reported as error 1009 so the host reverses it.
            if (transactionData.isCancelPending()) {
                DebugLog.log(tag, "mNeedToCancelTransaction: True: " + onlineAuthResponse.getAuthData());
                transactionData.setCancelPending(false);
                if ( ( null != onlineAuthResponse.getAuthData() ) && !onlineAuthResponse.getAuthData().isEmpty() ) {
                    StringBuilder builder = new StringBuilder();
                    // isApprovedCode also records the ASCII 8A value in the builder and in
                    // transactionData's partial result, which the decline-reason lookup uses.
                    approved = isApprovedCode(onlineAuthResponse.getAuthData(), builder);
                    if(!approved) {
                        response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_DECLINED);
                        String declineReason = null;
                        // A reason already stored in the decline info takes precedence over the
                        // parser's lookup by response code.
                        if(this.transactionData.getDeclineInfo() != null && this.transactionData.getDeclineInfo().getReason() != null && !this.transactionData.getDeclineInfo().getReason().isEmpty())
                            declineReason = this.transactionData.getDeclineInfo().getReason();
                        else
                            declineReason = this.emvParser.getDeclineReasonFor(builder.toString());
                        response.setDeclineReason(declineReason);
                        // Passing null makes handleRemoveCardResponse rely only on the
                        // card-removed flag; if the card is still in, it waits for the removal
                        // event in the current state.
                        handleRemoveCardResponse(null);
                        return;
                    }
                }
                if (listener != null) {
                    MIURAError error = new MIURAError();
                    error.setErrorCode(1009);
                    error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
                    if ( null != response ) {
                        error.setReversalReasonCode(response.getReversalReason());
                    }

                    handleError(error, false);
                }
            } else {
                // Upper-casing with a fixed locale keeps hex letters matchable by the DFAE06
                // search in verifyMac and the 8A lookup in isApprovedCode.
                this.rawResponse = onlineAuthResponse.getAuthData().toUpperCase(Locale.US);
                setTransactionState(TransactionState.Transaction_Processing);
                response.setTransactionRequestId(onlineAuthResponse.getRequestId());
                // With EFTPOS support online, chip cards that the flags say still need online auth
                // go straight to continueTransaction, and everything else must first pass MAC
                // verification. Without it, chip continues and other cards complete offline.
                if (this.paymentRequest != null && this.paymentRequest.isEFTPOSSupported() && !this.paymentRequest.isOfflineMode()) {
                    if (response.isChipnPin() && this.transactionFlags.requiresOnlineAuth(this.isEftposAccount(), this.transactionData.isOfflineCapable())) {
                        continueTransaction();
                    } else {
                        verifyMac();
                    }
                } else if (response.isChipnPin()) {
                    continueTransaction();
                } else {
                    completeOfflineTransaction();
                }
            }
        }
    }

    public void onTransactionApproved() {
        showMessage("Transaction-Approved");
    }

    /**
     * Shows the cancel outcome only while the terminal is connected. The card-removed flag is
     * cleared after its message is shown so a later cancel does not repeat it.
     */
    public void onFinishCancelTransaction(boolean transactionCancelled, String message) {
        DebugLog.log(tag, "onFinishCancelTransaction");
        if (connector != null && connector.isConnected()) {
            if (transactionCancelled) {
                if (message != null) {
                    showMessage(message);
                } else if (transactionData.isCardRemoved()) {
                    transactionData.setCardRemoved(false);
                    showMessage("Transaction-Cancelled-Card Removed-During Transaction");
                } else {
                    showMessage("Transaction-Cancelled");
                }
            } else {
                showMessage("Transaction-Error");
            }
        }
    }

    /**
     * Host's choice from the list given to onApplicationSelection, also called directly for EFTPOS
     * accounts with the first summary. A timeout of 0 starts the DriverSession default timer.
     */
    public void onFinishApplicationSelection(MIURAApplicationSummary summarySelected) {
        DebugLog.log(tag, "onFinishApplicationSelection: ");
        setTransactionState(TransactionState.Transaction_Processing);
        showMessage("Processing-Please Wait");
        //trigger terminal status on handler.
        if (listener != null) {
            listener.onTerminalStatusChanged(TerminalStatus.TERMINAL_STATUS_TRANSACTION_PROCESSING.ordinal(), "Processing Please Wait");
        }

        sendCommand(new ContinueTransactionRequest().build(summarySelected), true, 0);
    }

    /**
     * Handles the first card event while waiting for a card. An E1 template reports insertion or
     * swipe state; E3 to E6 templates carry a contactless result and are processed only when the
     * response is still marked contactless. A template that ResponseAnalyzer cannot analyse is
     * ignored.
     */
    private void handleCardInserted(CardResponse cardResponse) {
        if (cardResponse.isError()) {
            emvParser.parse(cardResponse);
            handleErrorResponse(cardResponse);
            return;
        }

        if (cardResponse.getTemplate() != null && cardResponse.getTemplate().getList() != null) {
            TlvData tlv = cardResponse.getTemplate();
            TlvData.TemplateType type = tlv.getTemplateType();
            String dataString;
            if (type == TlvData.TemplateType.E1) {
                ArrayList<String> items = cardResponse.getTemplate().getList();
                ResponseAnalyzer responseAnalyzer = new ResponseAnalyzer();

                if (responseAnalyzer.analyze(items)) {
                    // Inserted without a swipe means a card is seated in the chip reader.
                    if ( (responseAnalyzer.isInserted()) && (!responseAnalyzer.isSwipe())) {
                        DriverSession.stopTimer();
                        // Chip reading is tried only while fewer than three fallbacks have
                        // happened; otherwise the card is asked to be swiped.
                        if ( fallbackCount < maxFallbacks ) {
                            if ( responseAnalyzer.isChip() ) {
                                response.setChipnPin(true);
                                response.setContactlessTransaction(false);
                                if (listener != null) {
                                    listener.onCardDetected();
                                }

                                setTransactionState(TransactionState.Transaction_Processing);
                                showMessage("Processing-Please Wait");
                                //trigger terminal status on handler.
                                if (listener != null) {
                                    listener.onTerminalStatusChanged(TerminalStatus.TERMINAL_STATUS_TRANSACTION_PROCESSING.ordinal(), "Processing Please Wait");
                                }

                                // The wait state is set before the details request so a timeout
                                // from here on reports a PIN timeout, error 2003.
                                setWaitState(WaitState.WAIT_FOR_PIN);
                                sendDetailsRequest();
                            }  else {
                                handleFallback();
                            }
                        } else {
                            // Fallback limit reached: error 9001 is reported, a 60 second timer
                            // started and the state moved to CardStatusChange_CardRemoved, where
                            // handleBerTlvEvent prompts for a swipe once the card is removed.
                            if (listener != null) {
                                MIURAError error = new MIURAError();
                                error.setErrorCode(9001);
                                error.setErrorMessage("ICC chip error, fall back allowed");
                                listener.onError(error);
                                DebugLog.log(tag, "Fall back error");
                                DriverSession.startTimer(60000);
                                setTransactionState(TransactionState.CardStatusChange_CardRemoved);
                                showMessage("Card Error- -Please Swipe-Card");
                            }
                        }
                    } else {
                        if ( responseAnalyzer.isSwipe() ) {
                            DriverSession.stopTimer();
                            handleMagStripeData(cardResponse);
                        } else if ( responseAnalyzer.isMsr() && transactionData.isFallbackAllowed() ) {
                            //MSR failure retry
                            if ( !transactionData.isPinBypassed() ) {
                                transactionData.setMsrFallback(true);
                            } else {
                                MIURAError error = new MIURAError();
                                error.setErrorCode(2015);
                                error.setErrorMessage("MSR read fail");
                                handleError(error, false);
                                DecimalFormat f = new DecimalFormat("0.00");
                                // The amount is in minor units: "1250" becomes 12.5 and is
                                // formatted as "12.50", shown as "$12.50" or "S$12.50". A
                                // non-numeric amount throws NumberFormatException.
                                Double value = Double.valueOf(amount) / 100;
                                String cur = "$";
                                if ( this.transactionFlags.isSingaporeCurrency() ) {
                                    cur = "S$";
                                }
                                dataString = String.format("Unable to read card-Please try again-%s-%s", getTransactionLabel(), cur + f.format(value));
                                showMessage(dataString);
                            }
                        }
                    }
                }

            } else if ( ( cardResponse.getTemplate().getTemplateType() == TlvData.TemplateType.E4 ) ||
                    ( cardResponse.getTemplate().getTemplateType() == TlvData.TemplateType.E5 ) ||
                    ( cardResponse.getTemplate().getTemplateType() == TlvData.TemplateType.E3 ) ||
                    ( cardResponse.getTemplate().getTemplateType() == TlvData.TemplateType.E6 )
                    ) {
                if (response.isContactlessTransaction()) {
                    response.setSignatureRequired(false);
                    response.setChipnPin(false);
                    DriverSession.stopTimer();
                    if (listener != null) {
                        listener.onCardDetected();
                    }

                    setTransactionState(TransactionState.Transaction_Processing);
                    // The DFA208 result code 33 is stored before processing so
                    // handleProcessingResponse and the handlers it calls can append it to
                    // contactless transaction data lacking DFA208.
                    storeResultCode(Integer.valueOf("33"));
                    handleProcessingResponse(cardResponse);
                }
            }
        }
    }


    /*
     * handleFallback
     * Function handles the magstripe fallback
     */
    private void handleFallback() {
        // Counts a chip failure and decides the next prompt. With fallbackCount after the
        // increment at 1 or 2, error 1001 asks for a chip retry and a swipe would be ignored. At
        // 3, error 9001 asks for a swipe and fallback is allowed. The new state sends the removal
        // event to handleBerTlvEvent.
        DebugLog.log(tag, "handleFallback");
        response.setContactlessTransaction(false);
        fallbackCount++;
        setTransactionState(TransactionState.CardStatusChange_CardRemoved);
        MIURAError error = new MIURAError();
        if (fallbackCount < maxFallbacks) {
            error.setErrorCode(1001);
            error.setErrorMessage("ICC Chip Error, Not EMV Compatible");
            showMessage("Card Error-Please Remove-Card and Try-Again");
            transactionData.setFallbackAllowed(false);
        } else {
            error.setErrorCode(9001);
            error.setErrorMessage("ICC chip error, fall back allowed");
            showMessage("Card Error- -Please Swipe-Card");
            transactionData.setFallbackAllowed(true);
        }
        if (listener != null) {
            handleError(error, false);
        }
    }


    /*
     * E1 template response
     */
    private void handleE1Template(CardResponse response) {
        // A short-form E1 is only checked for removal or cancel. A long-form one carries PIN data
        // when a PIN is pending, or online-PIN data for an EFTPOS chip card; other long-form E1
        // responses are ignored.
        if (!response.isLongForm()) {
            transactionData.setCardRemoved(emvParser.checkCancel(response, transactionData));
        } else {
            if (transactionData.isPinRequired()) {
                handlePinResponse(response, false);
            } else {
                if ( (isEftposAccount()) && (this.response.isChipnPin()) ) {
                    handleOnlineAuthResponse(response);
                }
            }
        }
    }

    /**
     * EFTPOS mode is updated in the flags before the request because TransactionFlags answers
     * later PIN and online questions from it. Refund or void is sent as one flag.
     */
    private void sendDetailsRequest() {
        DeviceSelectionRequest request = new DeviceSelectionRequest();
        transactionFlags.setEftposMode(isEftposAccount());

        request.configure(amount, paymentRequest.isDeviceHandleApplicationSelection(),
                this.transactionData.isMagstripeAllowed(), this.paymentRequest.isRefund() | this.paymentRequest.isVoid());
        sendCommand(request, true, 60000);
    }

    /**
     * Main handler while processing. The response is parsed first so every branch reads its tags
     * from the parser. A template picks the handler by type. A bare value is checked only when a
     * PIN is required or the account is EFTPOS: "08" reports a user cancel without ending events,
     * and "0c" on a non-EFTPOS PIN flow is treated as the PIN response.
     */
    private void handleProcessingResponse(CardResponse response) {
        emvParser.parse(response);
        if (!response.isError()) {
            TlvData tlv = response.getTemplate();
            if (tlv != null) {
                switch (tlv.getTemplateType()) {
                    case E0: {
                        DebugLog.log(tag, "E0 template");
                        break;
                    }
                    case E1: {
                        DebugLog.log(tag, "E1 template");
                        handleE1Template(response);
                        break;
                    }
                    case E2: {
                        DebugLog.log(tag, "E2 template");
                        handleApplicationList(response);
                        break;
                    }
                    case E3: {
                        DebugLog.log(tag, "E3 template");
                        handleSecondGenCrypto(response);
                        break;
                    }
                    case E4: {
                        DebugLog.log(tag, "E4 template");
                        completeChipTransaction(response);
                        break;
                    }
                    case E5: {
                        DebugLog.log(tag, "E5 template");
                        handleDeclineResponse(response);
                        break;
                    }
                    case E6: {
                        DebugLog.log(tag, "E6 template");
                        handleE6Template(response);
                        break;
                    }
                    case EE: {
                        DebugLog.log(tag, "EE template");
                        if (isEftposAccount()) {
                            handleEETemplate(response);
                        }
                        break;
                    }
                    default: {
                        DebugLog.log(tag, "default case! Nothing to process the response");
                        break;
                    }
                }
            } else if ((this.transactionData.isPinRequired()) || (isEftposAccount())) {
                if ((response != null) && (response.getValue() != null) && response.getValue().toString().compareToIgnoreCase("08") == 0) {
                    this.response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_CANCELLED);
                    this.response.setSignatureRequired(false);
                    MIURAError error = new MIURAError();
                    error.setErrorCode(40769);
                    error.setErrorMessage("User cancelled");
                    showMessage(error.getErrorMessage());
                    listener.onError(error);
                } else if ((response.getValue().toString().compareToIgnoreCase("0c") == 0) && (!isEftposAccount())) {
                    if (this.transactionData.isPinRequired()) {
                        // Passing true skips the DFAE04 and DFAE05 presence check, since this bare
                        // response has no template to read them from.
                        handlePinResponse(response, true);
                    }
                }
            }
        } else {
            handleErrorResponse(response);
        }

    }

    /*
     * E3 template response
     */
    private void handleSecondGenCrypto(CardResponse response) {
        // Handles an E3 template. The parsed card values are copied into the response first.
        // Purchases, and refunds or voids already sent online, are finished here. A card result
        // without an earlier online request is rejected. A refund or void not yet online is sent
        // for online authorisation with its card data.
        DriverSession.cancelTimer();
        emvParser.applyResponse(this.response);

        // True unless this is a refund or void that has not yet been sent online.
        if ( ( !this.paymentRequest.isRefund() && !this.paymentRequest.isVoid() ) || transactionData.isOnlineRequested() ) {
            if (!transactionData.isOnlineRequested()) {
                abortInvalidCard();
                return;
            }
            if (isEftposAccount()) {
                this.response.setSignatureRequired(false);
            }
            this.response.setSecondGenCrypto(response.getValue().toString());
            // Signature cards end as pending and need card removal before the result is reported;
            // others wait for the host's updateTransactionStatus.
            if (this.response.isSignatureRequired()) {
                this.response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_PENDING);
                if (!transactionData.isCardRemoved()) {
                    showMessage("Please Remove-Card");
                    setTransactionState(TransactionState.Remove_Card);
                    waitForRemoveCard();
                } else {
                    handleRemoveCardResponse(response);
                }
            } else {
                waitForStatusUpdate();
            }
            return;
        }

        String second = response.getValue().toString();
        // The stored account result code is appended only when the card data lacks a DFA208 tag
        // and EFTPOS is supported or the card is contactless.
        if (!response.getValue().toString().contains("DFA208") &&
                (this.paymentRequest.isEFTPOSSupported() || this.response.isContactlessTransaction() ) ){
            second += commandBuffer;
        }
        transactionData.setTransactionData(second);
        requestOnlineAuthorisation();
    }

    /*
     * E5 template response
     */
    private void handleDeclineResponse(CardResponse response) {
        // Handles an E5 template. completeChipTransaction sets pinPending just before sending an
        // abort; when that flag is seen here it is cleared and the flow goes to online
        // authorisation if EMV is done or a retry is pending, else to a PIN request. Otherwise a
        // refund or void goes online, an unrequested result is rejected, and an online transaction
        // ends as a card decline.
        DebugLog.log(tag, "processE5Response");
        DriverSession.cancelTimer();
        emvParser.applyResponse(this.response);

        if (isEftposAccount()) {
            this.response.setSignatureRequired(false);
        }

        if (transactionData.isPinPending()) {
            transactionData.setPinPending(false);
            if ((transactionData.isEmvDone()) || (transactionData.isRetryPending())) {
                requestOnlineAuthorisation();
            } else {
                requestPin();
            }
        } else {
            if ( ( this.paymentRequest.isRefund() || this.paymentRequest.isVoid() ) && !transactionData.isOnlineRequested() && (listener != null) ) {
                String second = response.getValue().toString();
                if (!response.getValue().toString().contains("DFA208") &&
                        (this.paymentRequest.isEFTPOSSupported() || this.response.isContactlessTransaction() ) ){
                    second += commandBuffer;
                }
                setTransactionState(TransactionState.Online_Authorization);
                showMessage("Authorising-Please Wait");
                transactionData.setOnlineRequested(true);
                transactionData.setTransactionData(second);
                requestOnlineAuthorisation();
            } else {
                if (!transactionData.isOnlineRequested()) {
                    abortInvalidCard();
                } else {
                    this.response.setSecondGenCrypto(response.getValue().toString());
                    // The host already approved but the card declined, so the host is told to
                    // reverse with reason CHIP_DECLINED.
                    if (approved) {
                        if (listener != null) {
                            listener.onTerminalStatusChanged(0, "Cancelling");
                        }
                        if (listener != null) {
                            DebugLog.log(tag, "Continue Transaction error");
                            showMessage("Cancelling");
                            MIURAError error = new MIURAError();
                            error.setErrorCode(1009);
                            error.setErrorMessage("Transaction Cancelled- By Card.");
                            error.setSecondGenCryptoEMV(response.getValue().toString());
                            if (this.response != null) {
                                this.response.setReversalReason(MIURATransactionResponse.ReversalReason.CHIP_DECLINED);
                            }
                            error.setReversalReasonCode(MIURATransactionResponse.ReversalReason.CHIP_DECLINED);
                            handleError(error, false);
                        }
                    } else {
                        // Without an approval the transaction is declined; chip cards wait for
                        // removal before the result is reported, contactless ones finish
                        // immediately.
                        this.response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_DECLINED);
                        if (this.response.isChipnPin()) {
                            if (!transactionData.isCardRemoved()) {
                                if (listener != null) {
                                    listener.onWaitForRemoveCard(this.response);
                                }

                                setTransactionState(TransactionState.Remove_Card);
                                showMessage("Please Remove-Card");
                            } else {
                                handleRemoveCardResponse(response);
                            }
                        }
                        else if (listener != null && this.response.isContactlessTransaction())
                        {
                            showMessage("Transaction-Declined");
                            listener.onTransactionFinished(this.response);
                            finishTransaction();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether the card is out. The card-removed flag gives the default and an analysable
     * E1 template overrides it. Once out, the matching message is shown, a decline also aborts the
     * terminal, and the result is reported and the transaction finished. While the card is still
     * in, nothing happens until the next event.
     */
    private void handleRemoveCardResponse(CardResponse response) {
        boolean isInserted = (!this.transactionData.isCardRemoved());

        if ( ( null != response ) && ( null != response.getTemplate() ) ) {
            ArrayList<String> items = response.getTemplate().getList();

            ResponseAnalyzer responseAnalyzer = new ResponseAnalyzer();

            if ( responseAnalyzer.analyze(items) ) {
                isInserted = responseAnalyzer.isInserted();
            }
        }

        if (!isInserted) {
            if ((this.response.getTransactionStatus() == MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_APPROVED) || (this.response.getTransactionStatus() == MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_PENDING)) {
                if (this.response.isSignatureRequired()) {
                    showMessage(" Waiting For -Signature");
                } else {
                    showMessage("Transaction-Approved");
                }
            } else if (this.response.getTransactionStatus() == MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_DECLINED) {
                showMessage("Transaction-Declined");
                abortAndUnregisterEvents(null);
            }
            if (listener != null) {
                listener.onTransactionFinished(this.response);
            }

            finishTransaction();
        }

    }

    /**
     * Only chip transactions have a card to remove, so swipe and contactless never get this
     * callback.
     */
    private void waitForRemoveCard() {
        if (listener != null && response.isChipnPin()) {
            listener.onWaitForRemoveCard(response);
        }
    }

    /*
     * handleCancelTransaction
     * Function cancels the transaction and reports the cancellation.
     */
    private void handleCancelTransaction() {
        DebugLog.log(tag, "handleCancelTransaction: " + currentState);
        transactionData.setCancelPending(true);
        this.response.setReversalReason(MIURATransactionResponse.ReversalReason.CUSTOMER_CANCELLED);

        if (currentState != TransactionState.Online_Authorization) {
            sendCommand(new AbortRequest(), false, 0);
            if (listener != null) {
                MIURAError error = new MIURAError();

                if ((rawResponse != null) && !rawResponse.isEmpty()) {
                    error.setErrorCode(1009);
                    error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
                    error.setReversalReasonCode(this.response.getReversalReason());
                    showMessage("Cancelling-Transaction");
                } else {
                    if (transactionData.isCardRemoved()) {
                        showMessage("Transaction-Cancelled-Card Removed-During Transaction");
                    } else {
                        showMessage("Transaction-Cancelled");
                    }
                    error.setErrorCode(1004);
                    error.setErrorMessage("ICC Card Not Detected");
                }
                // Reads the field response, so the reason set at the start of the method is copied
                // to both error kinds.
                error.setReversalReasonCode(response.getReversalReason());

                handleError(error, false);
            }
        } else {
            MIURAError error = new MIURAError();
            error.setErrorCode(40769);
            error.setErrorMessage("User cancelled");
            showMessage(error.getErrorMessage());
            handleError(error, true);
        }
    }



    /**
     * Handles a terminal error. Status code and detail are joined and lower-cased, for example
     * "9F" and "41" give "9f41", and compared against fixed codes. Waiting-for-card errors are
     * handled first, then codes ignored here, then code-specific actions. Every remaining code
     * comes from the parser's error and ends the transaction.
     */
    private void handleErrorResponse(CardResponse response) {
        if (response.isError()) {
            String responseString = (response.getStatusCode() + response.getStatusDetail()).toLowerCase();
            DriverSession.cancelTimer();
            // While waiting for a card, a contactless start routes every code to
            // handleCardStatusCode; otherwise 9f41 and 9fff only restart the 60 second card timer
            // and keep waiting.
            if ( currentState == TransactionState.WaitingFor_CardStatusChange_CardInserted ) {
                if (this.response.isContactlessTransaction()) {
                    handleCardStatusCode(responseString);
                    return;
                } else {
                    if ((responseString.equalsIgnoreCase("9f41")) || (responseString.equalsIgnoreCase("9fff"))) {
                        DriverSession.startTimer(60000);
                        return;
                    }
                }
            }

            // these codes need no further handling here
            if ( ( this.response.isContactlessMagStripeTransaction()
                    && ( ( currentState == TransactionState.Transaction_Processing ) || ( currentState == TransactionState.Online_Authorization ) )
                    && responseString.equalsIgnoreCase("9f41") )
                    || responseString.equalsIgnoreCase("9f43") ) {
                return;
            }

            // With pinPending set this status follows the abort sent by completeChipTransaction,
            // so the flow goes on to the PIN request; otherwise it is a user cancel that aborts
            // and ends events.
            if ( responseString.equalsIgnoreCase("9f41") ) {
                if ( this.transactionData.isPinPending() ) {
                    transactionData.setPinPending(false);
                    requestPin();
                } else {
                    sendCommand(new AbortRequest(), false, 0);
                    MIURAError error = new MIURAError();
                    error.setErrorCode(40769);
                    error.setErrorMessage("User cancelled");
                    showMessage(error.getErrorMessage());
                    handleError(error, true);
                }
            } else if ( responseString.equalsIgnoreCase("9f28") || responseString.equalsIgnoreCase("9f30") ) {
                //return to EMV flow for MSR fallback
                handleFallback();
            } else {
                MIURAError errorPck = emvParser.getError();

                DebugLog.log(tag, "Error: " + errorPck.getErrorCode());

                // Error 40739 is handled as the card being removed, reported through the cancel
                // path rather than as a plain error.
                if (errorPck.getErrorCode() == 40739) {
                    transactionData.setCardRemoved(true);
                    handleCancelTransaction();
                } else {
                    if (listener != null) {
                        handleError(errorPck, false);
                    }
                    showMessage(errorPck.getErrorMessage());
                }

                // State, timer and events are ended after the parser-error branch only; the codes
                // handled above leave them as they are.
                setTransactionState(TransactionState.Transaction_Complete);
                DriverSession.cancelTimer();
                unregisterEvents();
            }
        }
    }

    /**
     * Chip cards go to PIN entry on the terminal; swipes use the service code to choose online,
     * PIN or unsupported handling.
     */
    private void proceedAfterCardType() {
        if (this.response.isChipnPin()) {
            requestPinEntry();
        } else {
            handleMagStripePostCardTypeSelection();
        }
    }

    /**
     * These accessors lock this instance while the fields they guard are static.
     */
    private synchronized void setTransactionState(TransactionState state) {
        currentState = state;
    }

    private synchronized void setWaitState(WaitState state) {
        pinWaitState = state;
    }

    private synchronized TransactionState getTransactionState() {
        return currentState;
    }

    private synchronized WaitState getWaitState() {
        return pinWaitState;
    }

    /**
     * Contactless start failed or changed while waiting for a card, so the contactless flag is
     * cleared first. 9f43 resends the wait request with a fresh timer, 9f41 is a user cancel, 9f42
     * is treated like a timeout, and 9f44 allows fallback and keeps waiting. Any other code
     * reports 2009, 2007 or 2005 and prompts for insert or swipe.
     */
    private void handleCardStatusCode(String responseString) {
        this.response.setContactlessTransaction(false);

        if ( responseString.equalsIgnoreCase("9f43") ) {
            // Clearing the guard lets sendWaitCommand send a new status request and start a new 60
            // second timer.
            timerStarted = false;
            sendWaitCommand();
        } else if ( responseString.equalsIgnoreCase("9f41") ) {
            MIURAError error = new MIURAError();
            error.setErrorCode(40769);
            error.setErrorMessage("User cancelled");
            showMessage(error.getErrorMessage());
            handleError(error, true);
        } else if ( responseString.equalsIgnoreCase("9f42") ) {
            onTimerComplete();
        } else if ( responseString.equalsIgnoreCase("9f44") ) {
            //allow fallback this time around
            transactionData.setFallbackAllowed(true);
        } else {
            MIURAError error = new MIURAError();
            if ( responseString.equalsIgnoreCase("9f0d") ) {
                error.setErrorCode(2009);
                error.setErrorMessage("Contactless transaction not supported");
            } else if ( responseString.equalsIgnoreCase("9fc3") ) {
                error.setErrorCode(2007);
                error.setErrorMessage("Please insert card");
            } else {
                error.setErrorCode(2005);
                error.setErrorMessage("Please insert or swipe card");
            }

            handleError(error, false);
            promptForCard(true);
        }
    }

    private void initTransaction() {
        // Everything is rebuilt when transactionData is missing or the payment mode changed.
        // Otherwise nothing is sent and the previous state is kept.
        if ( ( null == transactionData ) || ( paymentRequest.getPaymentMode() != transactionData.getPaymentMode() ) ) {
            // Fresh response, parser and transaction data mean no tag, flag or result from an
            // earlier attempt can leak into this one.
            this.response = new MIURATransactionResponse();
            emvParser = new EmvParser();
            this.transactionData = new TransactionData();
            //Register event handler for driver events.
            DriverSession.registerListener(this);

            //Cancel previous Timeout
            DriverSession.cancelTimer();

            // Account type and response both start as CREDIT until SelectionHandler reports a
            // choice.
            this.accountType = MIURATransactionResponse.AccountType.CREDIT;


            this.transactionFlags = new TransactionFlags(paymentRequest, this.transactionData);

            this.selectionHandler = new SelectionHandler(this);

            this.selectionHandler.configure(paymentRequest.getAccountSelectionConfig());

            response.setAccountType(MIURATransactionResponse.AccountType.CREDIT);

            this.commandBuffer.delete(0, this.commandBuffer.length());

            this.transactionData.setPaymentMode(paymentRequest.getPaymentMode());
            // Chip is assumed; enabling contactless adds that flag, and a contactless-only mode
            // also turns chip off.
            this.response.setChipnPin(true);

            if (this.contactlessEnabled) {
                this.response.setContactlessTransaction(true);
                if (this.paymentRequest.getPaymentMode() != MIURAPaymentRequest.PaymentMode.MIURA_PAYMENT_MODE_ALL) {
                    this.response.setChipnPin(false);
                }
            }
            setTransactionState(TransactionState.Initial);
            // In mode ALL the card-status wait starts before the contactless amount request so an
            // inserted card is still detected; contactless-only sends just the amount request, and
            // other modes prompt for insert or swipe.
            if (this.response.isContactlessTransaction()) {
                if (this.paymentRequest.getPaymentMode() == MIURAPaymentRequest.PaymentMode.MIURA_PAYMENT_MODE_ALL) {
                    sendWaitCommand();
                }
                sendPaymentStart();
            } else {
                promptForCard(true);
            }

            // State is set to waiting for a card after the start commands, so card events are
            // routed to handleCardInserted.
            setTransactionState(TransactionState.WaitingFor_CardStatusChange_CardInserted);
            if (listener != null) {
                listener.onPrepareWaitForCard();
            }
        }
    }

    /**
     * Prompts for a card and starts the 60 second card timer. Clearing the contactless flag makes
     * handleCardInserted ignore later contactless templates. isReshow also sets whether fallback
     * is allowed and picks the text: true shows insert-or-swipe with the amount, false shows
     * insert only without it. Amount "500" shows "$5.00".
     */
    private void promptForCard(boolean isReshow) {
        if (this.response != null) {
            this.response.setContactlessTransaction(false);
        }

        transactionData.setFallbackAllowed(isReshow);

        DecimalFormat f = new DecimalFormat("0.00");
        Double value = Double.valueOf(amount) / 100;
        String cur = "$";
        if ( transactionFlags.isSingaporeCurrency() ) {
            cur = "S$";
        }

        String dataString = String.format("Please Insert or-Swipe Card- %s -Amount:%s", getTransactionLabel(), cur + f.format(value));
        if (!isReshow) {
            dataString = String.format("Please-Insert Card- %s", getTransactionLabel());
        }
        showMessage(dataString);

        sendCommand(new StatusRequest(), true, 60000);
    }

    /**
     * Refund is checked before void, so a request flagged as both is labelled Refund.
     */
    private String getTransactionLabel() {
        if ( paymentRequest.isRefund() ) {
            return "Refund";
        }

        if ( paymentRequest.isVoid() ) {
            return "Void";
        }

        return "Purchase";
    }

    /**
     * Swipe path after account selection, keyed on the third service-code character; for "201"
     * that is "1". Non-EFTPOS accounts go online for an online code, stop with error 10004 for "3"
     * or "4", and otherwise need a PIN that may be bypassed. EFTPOS accounts always request a PIN.
     */
    public void handleMagStripePostCardTypeSelection() {
        setTransactionState(TransactionState.Transaction_Processing);
        String code = serviceCode.substring(2, 3);
        if(!this.isEftposAccount()) {
            if (this.transactionFlags.isOnlineCode(code)) {
                sendOnlineAuthorisation();
            } else {
                if ((code.compareToIgnoreCase("3") == 0) || (code.compareToIgnoreCase("4") == 0)) {
                    showMessage("Transaction-Error-Card Not-Supported");
                    DriverSession.cancelTimer();
                    clearEvents();
                    MIURAError error = new MIURAError();
                    error.setErrorCode(10004);
                    error.setErrorMessage("Transaction not supported");
                    // Reported straight to the listener without handleError, so events stay
                    // registered after the unsupported-card message.
                    listener.onError(error);
                } else {
                    this.transactionData.setPinRequired(true);
                    if ( this.transactionFlags.isPinCode(code) ) {
                        this.transactionData.setPinBypassed(true);
                    }

                    // A PIN is prompted only when the request forces online PIN for credit;
                    // otherwise the swipe data goes online without one.
                    if ( this.paymentRequest.isForceOnlinePinForCredit() ) {
                        requestPin();
                    } else
                        sendOnlineAuthorisation();
                }
            }
        } else {
            //Call Get Online Pin
            this.transactionData.setPinRequired(true);
            requestPin();
        }
    }

    /**
     * Rejects a swipe of a card whose first service-code digit is 2 or 6 while chip attempts
     * remain, for example "201". It asks for the card to be inserted, reports error 8103 and sets
     * forward fallback. That flag makes handleMagStripeData ignore later swipes. Returns true when
     * the swipe was rejected.
     */
    public boolean isFallForward() {
        String code = serviceCode.substring(0, 1);
        if ( ( code.compareToIgnoreCase("2") == 0 ) || ( code.compareToIgnoreCase("6") == 0 ) ) {
            if ( fallbackCount < maxFallbacks ) {
                this.transactionData.setForwardFallback(true);
                this.transactionData.setFallbackAllowed(false);

                DecimalFormat f = new DecimalFormat("0.00");
                Double value = Double.valueOf(amount) / 100;
                String cur = "$";
                if ( transactionFlags.isSingaporeCurrency() ) {
                    cur = "S$";
                }

                String dataString = String.format("Please Insert-Card- %s -Amount:%s", getTransactionLabel(), cur + f.format(value));
                showMessage(dataString);
                MIURAError error = new MIURAError();
                error.setErrorCode(8103);
                error.setErrorMessage("Magstripe not allowed, fall forward");
                handleError(error, false);
                return true;
            }
        }

        return false;
    }

    /**
     * Events are cleared before the state changes, so a response arriving late is not handled as
     * part of this transaction.
     */
    private void finishTransaction() {
        unregisterEvents();
        setTransactionState(TransactionState.Transaction_Complete);
        DriverSession.cancelTimer();
    }

    /**
     * Used in CardStatusChange_CardRemoved after a chip failure. When an E1 event shows the card
     * out, the service goes back to waiting for a card with a fresh 60 second timer. Below the
     * fallback limit it asks for insertion, at the limit for a swipe.
     */
    private void handleBerTlvEvent(CardResponse response) {
        if ( ( null != response.getTemplate() ) && ( null != response.getTemplate().getList() ) ) {
            DebugLog.log(tag, "MIURABERTLVEvent received: " + response.getTemplate().getList().toString());
            TlvData tlv = response.getTemplate();
            TlvData.TemplateType type = tlv.getTemplateType();
            String dataString;
            if (type == TlvData.TemplateType.E1) {
                ArrayList<String> items = response.getTemplate().getList();
                // The timer is stopped for every E1 event here, even one that shows the card still
                // inserted, which leaves no timer running.
                DriverSession.stopTimer();
                ResponseAnalyzer responseAnalyzer = new ResponseAnalyzer();
                if ( responseAnalyzer.analyze(items) ) {
                    if ( !responseAnalyzer.isInserted() ) {
                        setTransactionState(TransactionState.WaitingFor_CardStatusChange_CardInserted);
                        DecimalFormat f = new DecimalFormat("0.00");
                        Double value = Double.valueOf(amount) / 100;
                        String cur = "$";
                        if ( transactionFlags.isSingaporeCurrency() ) {
                            cur = "S$";
                        }

                        if (fallbackCount < maxFallbacks) {
                            dataString = String.format("Please Insert-Card- %s -Amount:%s", getTransactionLabel(), cur + f.format(value));
                        } else {
                            dataString = String.format("Please Swipe Card- %s -Amount:%s", getTransactionLabel(), cur + f.format(value));
                        }

                        DriverSession.startTimer(60000);
                        showMessage(dataString);
                    }
                }
            }
        }
    }


    /**
     * Reply to the account prompt. The parser returns a null type while the user has not chosen,
     * and the reply is then ignored. UNKNOWN looks up the DFA208 value in the application list and
     * shows the prompt again when nothing matches. Debit-type accounts drop the signature
     * requirement and CREDIT keeps it.
     */
    private void handleAccountSelection(CardResponse response) {
        emvParser.parse(response);
        // Parsing and type selection run before the error check, so the parser also holds an error
        // response for handleErrorResponse.
        accountType = emvParser.selectAccountType(this.commandBuffer, this.applicationList);
        if ( response.isError() ) {
            handleErrorResponse(response);
        } else if ( accountType == null ) {
            // pending user input
        } else {
            DriverSession.stopTimer();
            this.response.setAccountType(accountType);
            String aid;
            DebugLog.log(tag, "selectionType: " + this.accountType);
            switch (accountType) {
                case UNKNOWN: {
                    aid = emvParser.getTagValue("DFA208");
                    if (selectionHandler.hasMatchingAccount(applicationList, aid)) {
                        selectionHandler.selectAccount(applicationList, aid);
                    } else {
                        onUserSelectionRequired(selectionLabel, selectionDetail, accountOptions, applicationList);
                    }

                    break;
                }
                case CHEQUE:
                case SAVING:
                case CURRENT:
                case CREDIT_LINE:
                case DEFAULT: {
                    this.response.setSignatureRequired(false);
                    proceedAfterCardType();
                    break;
                }
                case CREDIT: {
                    proceedAfterCardType();
                    break;
                }
            }

        }
    }

    /**
     * Events are ignored in Update_Transaction_Status, so nothing progresses until the host calls
     * updateTransactionStatus.
     */
    private void waitForStatusUpdate() {
        response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_PENDING);
        setTransactionState(TransactionState.Update_Transaction_Status);

        if (listener != null) {
            listener.onWaitForUpdateTransactionStatus(response);
        }
    }

    /**
     * Starts the contactless read with the amount and country code; no timer is started here, so
     * in mode ALL the timer from sendWaitCommand covers the wait.
     */
    private void sendPaymentStart() {
        AmountRequest request = new AmountRequest();
        request.configure(amount, this.paymentRequest.getCountryCode(), paymentRequest.isRefund() | paymentRequest.isVoid());
        sendCommand(request, false, 0);
    }

    private void sendWaitCommand() {
        // Only the first call since timerStarted was last cleared sends the status request and
        // starts the timer. It is cleared at each start and on a 9F43 status.
        if ( !timerStarted ) {
            sendCommand(new StatusRequest(), true, 60000);
            timerStarted = true;
        }
    }

    /**
     * Stores PIN data for the online request. Unless eftposEMV is set, a response lacking DFAE04
     * or DFAE05 is ignored with the timer still running. Tags then go into tlvMap, the timer
     * stops, the wait state clears and the online request is sent. An error reports 10001 without
     * ending the transaction.
     */
    private void handlePinResponse(CardResponse response, boolean eftposEMV) {
        emvParser.parse(response);
        if ( !response.isError() ) {
            if (!eftposEMV) {
                String pinValue = emvParser.getTagValue("DFAE04");
                String ksnValue = emvParser.getTagValue("DFAE05");
                if ( ( null == pinValue ) || ( null == ksnValue ) ) {
                    return;
                }
            }

            TlvData tlv = response.getTemplate();
            if ( tlv != null ) {
                ArrayList<String> list = tlv.getList();
                if ( list != null ) {
                    // tag/value pairs follow the first two entries
                    for ( int idx = 2; idx < list.size(); idx += 2 ) {
                        tlvMap.put(list.get(idx), list.get(idx + 1));
                    }
                }
            }

            DriverSession.stopTimer();
            setWaitState(WaitState.NONE);
            sendOnlineAuthorisation();
        } else {
            MIURAError error = new MIURAError();
            error.setErrorCode(10001);
            error.setErrorMessage("Get Onine PIN Error");
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    /**
     * Chooses the account label shown with the PIN prompt: CREDIT uses a card label derived from
     * track2, each debit type a fixed text, and any other type the default label. The prompt then
     * starts a 60 second timer with WAIT_FOR_PIN.
     */
    private void requestPin() {
        String label = null;

        switch (accountType) {
            case CHEQUE:
                label = "CHQ Account";
                break;
            case CREDIT: {
                label = emvParser.getCardLabel(track2);
                break;
            }
            case SAVING:
                label = "SAV Account";
                break;
            case CURRENT:
                label = "Current Account";
                break;
            case CREDIT_LINE:
                label = "Credit Line";
                break;
            case DEFAULT:
                label = "Default Account";
                break;
            default:
                label = "MAG test";
                break;
        }

        //request PIN
        setWaitState(WaitState.WAIT_FOR_PIN);
        //configure the PinRequest class with the details we setup above and send it to the terminal
        PinRequest pinRequest = new PinRequest();
        pinRequest.setAmount(this.amount);
        pinRequest.setAccountLabel(label);
        pinRequest.setCardData(track2);
        //if pin bypass supported & allowed
        if(this.paymentRequest.isPinBypassSupported() && this.transactionData.isPinBypassAllowed())
            pinRequest.setBypassAllowed(true);
        pinRequest.configure(this.transactionData.isPinRequired(), this.paymentRequest.getCountryCode());
        sendCommand(pinRequest, true, 60000);
    }

    /**
     * Sends swipe data online. Every gathered tag is TLV-encoded and appended in HashMap order,
     * which is not fixed, then stored as transaction data. The state moves to online authorisation
     * and the listener receives the EMV and MAC data. PIN required is cleared first so a later
     * bare response is not taken as PIN data.
     */
    private void sendOnlineAuthorisation() {
        transactionData.setPinRequired(false);
        StringBuilder builder = new StringBuilder();
        TlvEncoder encoder = new TlvEncoder();
        if ( commandBuffer != null ) {
            // The last two characters of the stored DFA208 entry become the DFA208 value sent to
            // the host.
            tlvMap.put("DFA208", commandBuffer.substring(commandBuffer.length() - 2));
        }
        String command;
        for ( String key : tlvMap.keySet() ) {
            encoder.addTag(key);
            encoder.addValue(tlvMap.get(key));
            command = encoder.build();
            builder.append(command);
        }

        setTransactionState(TransactionState.Online_Authorization);
        showMessage("Authorising-Please Wait");
        transactionData.setOnlineRequested(true);
        transactionData.setTransactionData(builder.toString());
        if (listener != null) {
            listener.onTerminalStatusChanged(TerminalStatus.TERMINAL_STATUS_TRANSACTION_PROCESSING.ordinal(), "Authorising Please Wait");
            listener.onOnlineAuthorisationRequired(transactionData.getEmvData(), transactionData.getMacData(), response);
        }
    }

    /**
     * Online-PIN result for an EFTPOS chip card. Responses without DFAE04 and DFAE05 are partial
     * and are ignored while the timer runs. A complete one is stored as the online response and
     * sent to the host. An error clears events and the timer and reports 10001.
     */
    private void handleOnlineAuthResponse(CardResponse response) {
        if ( !response.isError() ) {
            String pinValue;
            String ksnValue;
            emvParser.parse(response);
            //check if needs more data.
            pinValue = emvParser.getTagValue("DFAE04");
            ksnValue = emvParser.getTagValue("DFAE05");
            if ( ( null == pinValue ) || ( null == ksnValue ) ) {
                return;
            }

            DriverSession.stopTimer();
            setWaitState(WaitState.NONE);
            this.transactionData.setOnlineResponse(response.getValue().toString());
            showMessage("Authorising-Please Wait");
            setTransactionState(TransactionState.Online_Authorization);
            transactionData.setOnlineRequested(true);
            requestOnlineAuthorisation();
        } else {
            clearEvents();
            DriverSession.cancelTimer();
            MIURAError error = new MIURAError();
            error.setErrorCode(10001);
            error.setErrorMessage("Get Onine PIN Error");
            if (listener != null) {
                listener.onError(error);
            }
        }

    }

    /**
     * Delegates to clearEvents in the base service, which is also what closeTransaction and
     * finishTransaction rely on.
     */
    public void unregisterEvents() {
        clearEvents();
    }

    /**
     * Unlike sendOnlineAuthorisation this builds no data, so callers store transaction data first;
     * it only moves state, shows the message and asks the host.
     */
    protected void requestOnlineAuthorisation() {
        setTransactionState(TransactionState.Online_Authorization);
        showMessage("Authorising-Please Wait");
        this.transactionData.setOnlineRequested(true);
        if (listener != null) {
            listener.onTerminalStatusChanged(TerminalStatus.TERMINAL_STATUS_TRANSACTION_PROCESSING.ordinal(), "Authorising Please Wait");
            listener.onOnlineAuthorisationRequired(transactionData.getEmvData(), transactionData.getMacData(), response);
        }
    }

    /**
     * Handles an E4 template. Parsed values go into the response, and the card data with DFA208
     * appended as needed is stored. If the flags need a PIN and the card is a chip card that is
     * not offline-capable, the method records CVM details, sets pinPending and aborts the terminal
     * so the PIN step can follow. Otherwise the host is asked to authorise.
     */
    protected void completeChipTransaction(CardResponse response) {

        this.emvParser.applyResponse(this.response);
        if (this.isEftposAccount()) {
            this.response.setSignatureRequired(false);
        }
        DriverSession.stopTimer();
        setWaitState(WaitState.NONE);
        if (null != listener) {
            String fieldString = response.getValue().toString();
            StringBuilder b = new StringBuilder();

            b.append(fieldString);
            if ( !fieldString.contains("DFA208") && (this.paymentRequest.isEFTPOSSupported() || this.response.isContactlessTransaction()) ) {
                b.append(this.commandBuffer);
            }

            this.transactionData.setTransactionData(b.toString());

            if ( transactionFlags.isPinRequired(isEftposAccount()) && !this.transactionData.isOfflineCapable() && this.response.isChipnPin()) {
                // The second-generation flag records whether the card response already carried
                // DFAE04 PIN data.
                transactionData.setSecondGenFlag(emvParser.getTagValue("DFAE04") != null);
                String tag9F34 = emvParser.getTagValue("9F34");


                if ((tag9F34 != null) && !transactionData.isEmvDone()) {
                    // Six characters are needed because characters 4 to 6 are read. "040000"
                    // matches on its first pair, "440002" on first pair 44 with third pair 02;
                    // either one with acquirer code "0205" sets the continuation flag.
                    if ((tag9F34.length() >= 6)) {
                        String mode3 = tag9F34.substring(0, 2);
                        String mode4 = tag9F34.substring(4, 6);
                        boolean fromMode3;
                        boolean fromMode4;
                        fromMode3 = ((mode3.equals("04")) || (mode3.equals("05")));
                        fromMode4 = ((mode3.equals("44")) && (mode4.equals("02")));

                        if ((fromMode3 || fromMode4) && (this.transactionData.getAcquirerCode().equals("0205"))) {

                            transactionData.setContinuationFlag(true);
                        }
                    }
                }
                setTransactionState(TransactionState.Transaction_Processing);

                //request PIN
                transactionData.setPinPending(true);
                // The abort's reply is what continues the flow: an E5 template reaches
                // handleDeclineResponse, a 9f41 status reaches handleErrorResponse, and both see
                // pinPending and request the PIN.
                sendCommand(new AbortRequest(), false, 0);
            } else {
                requestOnlineAuthorisation();
            }
        }
    }


    /**
     * Finishes a swipe or contactless transaction from the host data alone. An approval with auth
     * code "08" ends pending signature and is reported at once, and any other approval waits for
     * updateTransactionStatus. A decline is reported with its reason. A RuntimeException, such as
     * one from missing host data, aborts and asks the host to reverse.
     */
    private void completeOfflineTransaction() {
        StringBuilder builder = new StringBuilder();

        response.setTransactionDate(DateFormatter.format("yyMMdd"));
        response.setAmountAuthorized(this.amount);
        try {
            approved = isApprovedCode(this.rawResponse, builder);
            if (approved) {
                if ((this.transactionData.getAuthCode().compareToIgnoreCase("08") == 0)) {
                    response.setSignatureRequired(true);
                    response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_PENDING);
                    showMessage(" Waiting For -Signature");
                    if (listener != null) {
                        listener.onTransactionFinished(this.response);
                        finishTransaction();
                    }
                } else {
                    waitForStatusUpdate();
                }
            } else {
                response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_DECLINED);
                String declineReason = null;
                if(this.transactionData.getDeclineInfo() != null && this.transactionData.getDeclineInfo().getReason() != null && !this.transactionData.getDeclineInfo().getReason().isEmpty())
                    declineReason = this.transactionData.getDeclineInfo().getReason();
                else
                    declineReason = this.emvParser.getDeclineReasonFor(builder.toString());

                this.response.setDeclineReason(declineReason);
                //set response flags here
                response.setSignatureRequired(false);
                showMessage("Transaction-Declined");
                if (listener != null) {
                    listener.onTransactionFinished(response);
                    finishTransaction();
                }
            }
        } catch (RuntimeException exc) {
            exc.printStackTrace();
            abortAndUnregisterEvents("Transaction-Error");
            MIURAError error = new MIURAError();
            error.setErrorCode(1009);
            error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
            handleError(error, true);
        }
    }

    /**
     * Handles swipe data. Outside contactless magstripe, a swipe while chip attempts remain is
     * ignored if fall forward is set or fallback is not allowed, and the 60 second timer restarts.
     * Otherwise DFAE02, DFAE03 and DFAE22 are all required; DFAE22 converted to ASCII is track 2.
     * It gives the masked PAN, the service code and then account selection.
     */
    private void handleMagStripeData(CardResponse response) {
        if (!(this.response.isContactlessMagStripeTransaction()) &&
                (((fallbackCount < maxFallbacks) && transactionData.isForwardFallback()) || ((fallbackCount < maxFallbacks) && !transactionData.isFallbackAllowed()))) {
            DriverSession.startTimer(60000);
        } else {
            this.response.setIsMagStripe(true);
            this.response.setChipnPin(false);
            this.response.setContactlessTransaction(false);
            emvParser.parse(response);
            TlvData tlv = response.getTemplate();

            if (tlv != null) {
                ArrayList<String> list = tlv.getList();

                if (list != null && list.size() > 0) {
                    String second;
                    String third;
                    String fourth;

                    second = emvParser.getTagValue("DFAE02");
                    third = emvParser.getTagValue("DFAE03");
                    fourth = emvParser.getTagValue("DFAE22");

                    try {
                        if ((second == null) || (third == null) || (fourth == null)) {
                            if (listener != null) {
                                MIURAError mError = new MIURAError();
                                mError.setErrorCode(10016);
                                mError.setErrorMessage("Unable to read card, please try again");
                                handleError(mError, false);
                            }
                            return;
                        }
                        tlvMap.put("DFAE02", second);
                        tlvMap.put("DFAE03", third);
                        tlvMap.put("DFAE22", fourth);
                        track2 = HexUtil.toAscii(fourth);
                        // Only a track with exactly one "=" is used. The PAN part drops its first
                        // character, and characters 4 to 6 after "=" become the service code:
                        // "2512201000" gives "201".
                        String[] trackData = track2.split("=");
                        if (trackData.length == 2) {
                            String masked = trackData[0].substring(1);
                            this.response.setMaskedPan(masked);
                            serviceCode = trackData[1].substring(4, 7);
                            if (isFallForward()) {
                                DriverSession.startTimer(60000);
                                return;
                            }
                            // Called without a null check, so this path expects a listener still
                            // attached.
                            this.listener.onCardDetected();
                            //Select Account type from APM Config
                            selectionHandler.selectAccount(this.transactionData.getTlvList(), this.response.getMaskedPan());
                        }
                    } catch (NumberFormatException exc) {
                        exc.printStackTrace();
                        MIURAError mError = new MIURAError();
                        mError.setErrorCode(10016);
                        mError.setErrorMessage("Unable to read card, please try again");
                        handleError(mError, false);
                    }
                }
            }
        }
    }

    /**
     * Handles an E2 template. With application summaries, an EFTPOS account takes the first one
     * automatically, otherwise the host is asked to choose. Without summaries, a tag 61 or a
     * finished parser continues the terminal with no timer. A chip card carrying DFAE57 stores it
     * as track2, records the AID from tag 84 and the selection result, and starts account
     * selection.
     */
    private void handleApplicationList(CardResponse response) {
        String emvTest2;
        ArrayList<MIURAApplicationSummary> summaries;
        ArrayList<MIURAApplicationSummary> completeList;

        emvParser.parse(response);
        summaries = emvParser.getApplications();
        completeList = emvParser.getSelectionList();
        if (completeList != null) {
            transactionData.setApplicationSummaries(completeList);
        }
        emvTest2 = emvParser.getTagValue("61");

        if ( summaries != null ) {
            DriverSession.stopTimer();
            if ( this.isEftposAccount() ) {
                onFinishApplicationSelection(summaries.get(0));
            } else {
                showMessage("Application-Selection");
                setTransactionState(TransactionState.Application_Selection);
                if (listener != null) {
                    listener.onApplicationSelection(summaries);
                }
            }
        } else {
            if ((emvTest2 != null) || (emvParser.isFinished())) {
                sendCommand(new ContinueTransactionRequest().build(), false, 0);
            } else {
                if ((this.response.isChipnPin())) {
                    emvTest2 = emvParser.getTagValue("DFAE57");
                    if (emvTest2 != null) {
                        track2 = emvTest2;

                        // The tag list is stored once per parser, and only when the parser says it
                        // needs one.
                        if (!emvParser.hasStoredTags() && emvParser.needsStoredTags()) {
                            emvParser.storeTagList(response.getTemplate().getList());
                        }

                        DriverSession.stopTimer();
                        this.transactionData.setAid(this.emvParser.getTagValue("84"));


                        this.transactionData.setSelectionResult(this.emvParser.buildSelection(this.transactionData.getTlvList(), this.paymentRequest));

                        selectionHandler.selectAccount(this.transactionData.getTlvList(), track2);

                    }
                }
            }
        }
    }

    /**
     * During application selection only an E1 showing the card removed matters: it cancels with a
     * message and reports error 1004.
     */
    private void handleSelectionResponse(CardResponse response) {
        if ( response != null ) {
            TlvData tlv = response.getTemplate();

            if ( tlv != null ) {
                ArrayList<String> items = tlv.getList();

                ResponseAnalyzer responseAnalyzer = new ResponseAnalyzer();
                if ( responseAnalyzer.analyze(items) ) {
                    if (!responseAnalyzer.isInserted()) {
                        transactionData.setCardRemoved(true);
                        abortAndUnregisterEvents("Transaction-Cancelled-Card Removed-During Transaction");
                        if (listener != null) {
                            MIURAError error = new MIURAError();
                            error.setErrorCode(1004);
                            error.setErrorMessage("ICC Card Not Detected");
                            listener.onError(error);
                        }
                    }
                }
            }
        }
    }

    private void handleEETemplate(CardResponse response) {
        DebugLog.log(tag, "Processing EE Response..");
    }

    /*
     * E6 response.
     */
    private void handleE6Template(CardResponse response) {
        handleUnsolicitedEvent(response);
    }

    // Reports terminal status changes carried in C3/C4 of an E6 template
    private void handleUnsolicitedEvent(CardResponse response) {
        DebugLog.log(tag, "Processing unsolicited events..");
        // Values are found by position, right after their tag name in the list. The C3 value is
        // read as a decimal integer and the C4 value is converted from hex to text, and both go to
        // onTerminalStatusChanged. A DFA102 value is kept only when it is "02" or "05". A
        // non-numeric status is caught and skipped.
        if (!response.isLongForm() && !response.isError()) {
            TlvData tlv = response.getTemplate();
            if (tlv != null && tlv.getList() != null) {
                ArrayList<String> items = tlv.getList();
                if (items.contains("e6") || items.contains("E6")) {
                    int statusIndex = items.indexOf("C3");
                    int messageIndex = items.indexOf("C4");
                    int detailIndex = items.indexOf("DFA102");
                    if (statusIndex != -1 && messageIndex != -1) {
                        String status = items.get(statusIndex + 1);
                        String message = items.get(messageIndex + 1);
                        String detail = items.get(detailIndex + 1);
                        if (detail != null && (detail.equals("02") || detail.equals("05"))) {
                            transactionData.setStatusDetail(detail);
                        }
                        try {
                            if (listener != null) {
                                String statusText = HexUtil.toAscii(message);
                                listener.onTerminalStatusChanged(Integer.valueOf(status), statusText);
                            }
                        } catch (NumberFormatException exc) {
                            exc.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the MAC out of the upper-cased host data. Two hex characters after DFAE06 give the
     * MAC byte count: "DFAE0604AABBCCDD" gives 4*2+8=16 characters, removed from the response,
     * with macValue "AABBCCDD". The stripped response is written to MAC.data, and
     * onCompleteWriteFile then sends the MAC. A cut past the end reports a reversal.
     */
    private void verifyMac() {
        setTransactionState(TransactionState.Verify_Response);

        int macTag = rawResponse.indexOf("DFAE06");
        StringBuffer stripResponse;
        if (macTag != -1) {
            int len;
            try {
                stripResponse = new StringBuffer(rawResponse);
                DebugLog.log(tag, "WithMAC: " + rawResponse);
                len = HexUtil.hexToInt(rawResponse.substring(macTag + 6, macTag + 8)) * 2 + 8;
                stripResponse = stripResponse.delete(macTag, macTag + len);
                macValue = rawResponse.substring(macTag + 8, macTag + len);
                DebugLog.log(tag, "Without MAC: " + stripResponse);
                DebugLog.log(tag, "MAC: " + macValue);
                //WriteFile
                macWriter = new FileWriter(this, connector);
                macWriter.write("MAC.data", stripResponse.toString());
            } catch (StringIndexOutOfBoundsException exc) {
                abortAndUnregisterEvents("Transaction-Error");
                if (listener != null) {
                    DebugLog.log(tag, "Continue Transaction error");
                    MIURAError error = new MIURAError();
                    error.setErrorCode(1009);
                    error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
                    error.setReversalReasonCode(MIURATransactionResponse.ReversalReason.MAC_VALIDATION_ERROR);

                    handleError(error, true);
                }
            }
        } else {
            // A host reply without a MAC cannot be verified, so it is rejected like a bad MAC.
            abortAndUnregisterEvents("Transaction-Error");
            if (listener != null) {
                MIURAError error = new MIURAError();
                error.setErrorCode(1009);
                error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
                error.setReversalReasonCode(MIURATransactionResponse.ReversalReason.MAC_VALIDATION_ERROR);

                handleError(error, true);
            }
        }
    }

    /**
     * Sends the host result to the card or settles the result. Either way the 8A code sets
     * approved, and a decline reason is recorded. If the flags still need online auth and offline
     * mode is off, the host data goes to the card and its next template continues the flow.
     * Otherwise refunds and voids abort the terminal, and the result comes from the code.
     */
    private void continueTransaction() {
        StringBuilder builder = new StringBuilder();
        approved = isApprovedCode(this.rawResponse, builder);

        if(!approved) {
            String declineReason = null;
            if(this.transactionData.getDeclineInfo() != null && this.transactionData.getDeclineInfo().getReason() != null && !this.transactionData.getDeclineInfo().getReason().isEmpty())
                declineReason = this.transactionData.getDeclineInfo().getReason();
            else
                declineReason = this.emvParser.getDeclineReasonFor(builder.toString());
            this.response.setDeclineReason(declineReason);
        }
        if (this.transactionFlags.requiresOnlineAuth(isEftposAccount(), this.transactionData.isOfflineCapable()) && !this.paymentRequest.isOfflineMode())
        {
            DebugLog.log(tag, "MIURAContinueTransactionPacket: ");
            sendCommand(new ContinueTransactionRequest().build(this.rawResponse), true, 0);
        } else {
            DebugLog.log(tag, "MIURAContinueTransactionPacket: else ");
            if ( this.paymentRequest.isRefund() || this.paymentRequest.isVoid() ) {
                sendCommand(new AbortRequest(), false, 0);
            }

            if(!approved) {
                this.response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_DECLINED);
                if ( !this.transactionData.isCardRemoved() ) {
                    showMessage("Please Remove-Card");
                    setTransactionState(TransactionState.Remove_Card);
                    waitForRemoveCard();
                } else {
                    handleRemoveCardResponse(null);
                }
            } else if (builder.toString().compareToIgnoreCase("08") == 0 && this.response.getAccountType() == MIURATransactionResponse.AccountType.CREDIT) {
                this.response.setSignatureRequired(true);
                this.response.setTransactionStatus(MIURATransactionResponse.MIURATransactionStatus.MIURA_TRANSACTION_PENDING);
                if ( !this.transactionData.isCardRemoved() ) {
                    showMessage("Please Remove-Card");
                    setTransactionState(TransactionState.Remove_Card);
                    waitForRemoveCard();
                } else {
                    handleRemoveCardResponse(null);
                }
            } else {
                waitForStatusUpdate();
            }
        }
    }

    /**
     * Replaces the buffer with a single DFA208 entry; storeResultCode(33) encodes the value "33"
     * under that tag, so only the latest code is kept.
     */
    private void storeResultCode(int resCode) {
        commandBuffer.delete(0, commandBuffer.length());
        TlvEncoder encoder = new TlvEncoder();
        encoder.addTag("DFA208");
        encoder.addValue(String.valueOf(resCode));
        commandBuffer.append(encoder.build());
    }

    /**
     * Decodes the host data as TLV and looks up the value after tag 8A. It is converted from hex
     * to ASCII, so 3030 becomes "00". Codes 00, 08, 10 and 11 approve. The code goes into the
     * builder and transaction data's partial result. Without an 8A tag the result is false and the
     * builder stays empty.
     */
    private boolean isApprovedCode(String code, StringBuilder builder) {
        TlvDecoder decoder = new TlvDecoder();
        decoder.setInput(code.toUpperCase());
        decoder.parse();
        TlvData tlv = decoder.getResult();
        decoder.clear();
        boolean approved = false;
        if (tlv != null) {
            ArrayList<String> list = tlv.getList();
            if (list != null && list.contains("8A")) {
                String testResult = HexUtil.toAscii(list.get(list.indexOf("8A") + 1));
                if ( ( testResult.compareToIgnoreCase("00") == 0 ) || ( testResult.compareToIgnoreCase("08") == 0 ) || ( testResult.compareToIgnoreCase("10") == 0 ) || ( testResult.compareToIgnoreCase("11") == 0 ) ) {
                    approved = true;
                }
                builder.append(testResult);
                transactionData.setPartialResult(builder.toString());
            }
        }
        return approved;
    }

    /**
     * A missing connector skips only the send; a requested timer is still started. Timeout 0 uses
     * the DriverSession default, any other value its milliseconds.
     */
    private void sendCommand(CommandPacket command, boolean isTimerEvent, int timeout) {
        // send our command to the payment device
        DebugLog.log("SendCommand: ", command.getClass().getSimpleName());
        if (connector != null) {
            connector.sendCommand(command.getBytes());
        }
        if (isTimerEvent) {
            DebugLog.log(tag, "Add timer - send command");
            if ( timeout == 0 ) {
                DriverSession.startTimer();
            } else {
                DriverSession.startTimer(timeout);
            }
        }
    }

    // Used to cancel the transaction and clear pending events
    public void abortAndUnregisterEvents(String message) {
        cancelWithMessage(message);
        this.unregisterEvents();
    }

    /**
     * Timer and state are ended before the abort is sent, so a reply to the abort is routed as a
     * completed transaction; a null message shows nothing.
     */
    private void cancelWithMessage(String message) {
        DriverSession.cancelTimer();
        currentState = TransactionState.Transaction_Complete;

        sendCommand(new AbortRequest(), false, 0);

        if (message != null) {
            showMessage(message);
        }
    }

    /**
     * Null or empty text sends nothing; other text is encoded for the terminal display and sent
     * without a timer.
     */
    private void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            //send the message request
            sendCommand(new DisplayMessageRequest(DisplayEncoder.encode(message)), false, 0);
        }
    }

    /**
     * EFTPOS applies only when the request supports it and the chosen account is a debit type;
     * CREDIT, UNKNOWN and a null type return false.
     */
    private boolean isEftposAccount() {
        if (paymentRequest.isEFTPOSSupported() && (accountType != null) &&
                ((accountType == MIURATransactionResponse.AccountType.CHEQUE) || (accountType == MIURATransactionResponse.AccountType.SAVING) ||
                        (accountType == MIURATransactionResponse.AccountType.CURRENT) || (accountType == MIURATransactionResponse.AccountType.CREDIT_LINE) ||
                        (accountType == MIURATransactionResponse.AccountType.DEFAULT))) {
            return true;
        }
        return false;
    }

    /**
     * Aborts with a not-supported message and reports error 2006 while keeping the listener
     * informed.
     */
    private void abortInvalidCard() {
        abortAndUnregisterEvents("Transaction-Error-Card Not-Supported");

        if (listener != null) {
            MIURAError error = new MIURAError();
            error.setErrorCode(2006);
            error.setErrorMessage("Invalid EMV Card.");
            handleError(error, false);
        }
    }

    /**
     * Reply to the MAC write. A short-form E1 is only checked for cancel and other non-EE
     * templates are ignored; EE or template-less replies are parsed. A valid MAC continues chip
     * cards and completes the others offline, aborting contactless first. A failure aborts and
     * asks for a reversal with MAC_VALIDATION_ERROR.
     */
    private void handleVerifyMacResponse(CardResponse response) {
        TlvData tlv = response.getTemplate();

        if (null != tlv) {
            TlvData.TemplateType type = tlv.getTemplateType();

            if ( !response.isLongForm() && ( TlvData.TemplateType.E1 == type ) ) {
                emvParser.checkCancel(response, this.transactionData);

                return;
            } else if ( ( null == type ) || ( type != TlvData.TemplateType.EE ) ) {
                return;
            }
        }
        DriverSession.cancelTimer();
        emvParser.parse(response);
        if ((!response.isError()) && emvParser.isMacValid(response)) {
            DebugLog.log(tag, "handleVerifyMACResponse: SUCCESS");
            setTransactionState(TransactionState.Transaction_Processing);

            if (this.response.isChipnPin()) {
                continueTransaction();
            } else {
                if ( this.response.isContactlessTransaction() ) {
                    abortAndUnregisterEvents(null);
                }
                completeOfflineTransaction();
            }
        } else {
            DebugLog.log(tag, "handleVerifyMACResponse: FAILED");
            abortAndUnregisterEvents("Transaction-Error");

            setTransactionState(TransactionState.Transaction_Complete);
            if (listener != null) {
                MIURAError error = new MIURAError();
                error.setErrorCode(1009);
                error.setErrorMessage("Continue Transaction Error, Transaction needs to be reversed.");
                error.setReversalReasonCode(MIURATransactionResponse.ReversalReason.MAC_VALIDATION_ERROR);

                handleError(error, false);
            }
        }
    }

    /**
     * Starts chip PIN entry on the terminal with a 60 second timer in WAIT_FOR_PIN; PIN bypass is
     * offered only when the request supports it and the account is not EFTPOS.
     */
    private void requestPinEntry() {
        setTransactionState(TransactionState.Transaction_Processing);
        setWaitState(WaitState.WAIT_FOR_PIN);

        final boolean isSupported = this.paymentRequest.isPinBypassSupported() & !(isEftposAccount());

        sendCommand(new ContinueTransactionRequest().build(isSupported), true, 60000);
    }

    /**
     * With isAbort set the timer stops and events are cleared before the listener is told, so no
     * later response is handled after the error.
     */
    private void handleError(MIURAError error, boolean isAbort){
        if (isAbort) {
            DriverSession.cancelTimer();
            unregisterEvents();
        }

        if (listener != null ) {
            listener.onError(error);
        }
    }

}
