package com.cyvenia.mintegrate.sdk;

import android.app.Activity;
import android.content.Context;

import com.cyvenia.mintegrate.chipandpin.driver.dto.ChipAndPinConfig;
import com.cyvenia.mintegrate.core.DefaultCallback;
import com.cyvenia.mintegrate.core.ErrorCallback;
import com.cyvenia.mintegrate.core.OperationRegistry;
import com.cyvenia.mintegrate.core.PaymentCallback;
import com.cyvenia.mintegrate.core.ReaderUpdateCallback;
import com.cyvenia.mintegrate.core.RefundCallback;
import com.cyvenia.mintegrate.core.ResponseCallback;
import com.cyvenia.mintegrate.core.Session;
import com.cyvenia.mintegrate.core.SessionManager;
import com.cyvenia.mintegrate.core.operations.ConfigureOperation;
import com.cyvenia.mintegrate.core.operations.ConfigureOperationFactory;
import com.cyvenia.mintegrate.core.operations.ForgotPinOperation;
import com.cyvenia.mintegrate.core.operations.ForgotPinOperationFactory;
import com.cyvenia.mintegrate.core.operations.LogoutOperation;
import com.cyvenia.mintegrate.core.operations.LoginOperation;
import com.cyvenia.mintegrate.core.operations.PaymentOperation;
import com.cyvenia.mintegrate.core.operations.ReaderDetailOperation;
import com.cyvenia.mintegrate.core.operations.ReaderDetailsOperation;
import com.cyvenia.mintegrate.core.operations.ReaderUpdateOperation;
import com.cyvenia.mintegrate.core.operations.ReaderUpdateOperationFactory;
import com.cyvenia.mintegrate.core.operations.ReceiptOperation;
import com.cyvenia.mintegrate.core.operations.ReceiptOperationFactory;
import com.cyvenia.mintegrate.core.operations.ReceiptSendOperation;
import com.cyvenia.mintegrate.core.operations.RefundOperation;
import com.cyvenia.mintegrate.core.operations.RequestOperation;
import com.cyvenia.mintegrate.core.operations.RkiOperation;
import com.cyvenia.mintegrate.core.operations.SendReceiptOperation;
import com.cyvenia.mintegrate.core.operations.SubmitLoginOperation;
import com.cyvenia.mintegrate.core.operations.SubmitLogoutOperation;
import com.cyvenia.mintegrate.core.operations.SubmitPaymentOperation;
import com.cyvenia.mintegrate.core.operations.SubmitRefundOperation;
import com.cyvenia.mintegrate.core.operations.TmsOperation;
import com.cyvenia.mintegrate.core.operations.TippingOperation;
import com.cyvenia.mintegrate.core.operations.TransactionDetailsOperation;
import com.cyvenia.mintegrate.core.operations.TransactionsOperation;
import com.cyvenia.mintegrate.core.operations.VTPaymentOperation;
import com.cyvenia.mintegrate.core.operations.ValidationOperation;
import com.cyvenia.mintegrate.core.operations.VoidOperation;
import com.cyvenia.mintegrate.core.exceptions.MintegrateError;
import com.cyvenia.mintegrate.core.exceptions.MintegrateException;
import com.cyvenia.mintegrate.core.requests.ConfigureRequest;
import com.cyvenia.mintegrate.core.requests.ForgotPINRequest;
import com.cyvenia.mintegrate.core.requests.GetReceiptRequest;
import com.cyvenia.mintegrate.core.requests.GetTransactionDetailsRequest;
import com.cyvenia.mintegrate.core.requests.GetTransactionsRequest;
import com.cyvenia.mintegrate.core.requests.ReaderDetailRequest;
import com.cyvenia.mintegrate.core.requests.RequestBase;
import com.cyvenia.mintegrate.core.requests.SendReceiptRequest;
import com.cyvenia.mintegrate.core.requests.SubmitLoginRequest;
import com.cyvenia.mintegrate.core.requests.SubmitLogoutRequest;
import com.cyvenia.mintegrate.core.requests.SubmitPaymentRequest;
import com.cyvenia.mintegrate.core.requests.SubmitRefundRequest;
import com.cyvenia.mintegrate.core.requests.SubmitVTPaymentRequest;
import com.cyvenia.mintegrate.core.requests.SubmitVoidRequest;
import com.cyvenia.mintegrate.core.responses.GetReceiptResponse;
import com.cyvenia.mintegrate.core.responses.GetTransactionDetailsResponse;
import com.cyvenia.mintegrate.core.responses.GetTransactionsResponse;
import com.cyvenia.mintegrate.core.responses.ReaderDetailsResponse;
import com.cyvenia.mintegrate.sdk.handlers.ConfigureHandler;
import com.cyvenia.mintegrate.sdk.handlers.ForgotPinHandler;
import com.cyvenia.mintegrate.sdk.handlers.LogoutHandler;
import com.cyvenia.mintegrate.sdk.handlers.LoginHandler;
import com.cyvenia.mintegrate.sdk.handlers.PaymentHandler;
import com.cyvenia.mintegrate.sdk.handlers.ReaderDetailsHandler;
import com.cyvenia.mintegrate.sdk.handlers.ReaderUpdateHandler;
import com.cyvenia.mintegrate.sdk.handlers.ReceiptHandler;
import com.cyvenia.mintegrate.sdk.handlers.RefundHandler;
import com.cyvenia.mintegrate.sdk.handlers.RkiHandler;
import com.cyvenia.mintegrate.sdk.handlers.TippingHandler;
import com.cyvenia.mintegrate.sdk.handlers.TmsHandler;
import com.cyvenia.mintegrate.sdk.handlers.ValidationHandler;
import com.cyvenia.mintegrate.sdk.handlers.VoidHandler;
import com.cyvenia.mintegrate.sdk.dto.RegionCodeRegistry;
import com.cyvenia.mintegrate.sdk.utils.Logger;
import com.cyvenia.mintegrate.sdk.utils.PinCrypto;
import com.cyvenia.mintegrate.sdk.utils.RootDetector;
import com.cyvenia.mintegrate.sdk.utils.SettingsStore;
import com.cyvenia.mintegrate.sdk.utils.SharedPreferencesUtil;

/**
 * <h1>Mintegrate</h1>
 * <p>
 * This class is the entry point into the SDK. All requests to the SDK are made through this class, the results of which are collected via
 * callbacks.
 * </p>
 */
public class Mintegrate {
    /**
     * Tag passed to Logger for lifecycle messages.
     */
    private static final String TAG = "Mintegrate";

    public static final String READER_ACTION_REGISTER_COMPLETED = "com.mintegrate.reader.action.register.completed";
    public static final String READER_REGISTER_RESPONSE = "com.mintegrate.reader.register.response";

    static {
        OperationRegistry.register(ConfigureOperation.class, ConfigureHandler.class);
        OperationRegistry.register(TmsOperation.class, TmsHandler.class);
        OperationRegistry.register(TippingOperation.class, TippingHandler.class);
        OperationRegistry.register(ReceiptOperation.class, ReceiptHandler.class);
        OperationRegistry.register(LoginOperation.class, LoginHandler.class);
        OperationRegistry.register(LogoutOperation.class, LogoutHandler.class);
        OperationRegistry.register(ValidationOperation.class, ValidationHandler.class);
        OperationRegistry.register(RkiOperation.class, RkiHandler.class);
        OperationRegistry.register(PaymentOperation.class, PaymentHandler.class);
        OperationRegistry.register(RefundOperation.class, RefundHandler.class);
        OperationRegistry.register(ReaderDetailsOperation.class, ReaderDetailsHandler.class);
        OperationRegistry.register(ReaderUpdateOperation.class, ReaderUpdateHandler.class);
        OperationRegistry.register(ForgotPinOperation.class, ForgotPinHandler.class);
        OperationRegistry.register(ReceiptSendOperation.class, ReceiptHandler.class);
    }

    /**
     * Called first by every request method, so no operation or session work starts on a device
     * RootDetector reports as rooted.
     */
    private static void ensureNotRooted() throws MintegrateException {
        RootDetector rootDetector = new RootDetector();
        if (rootDetector.isRooted()) {
            throw new MintegrateException("Mintegrate is not supported on a rooted device.");
        }
    }

    /**
     * Executes a request operation and then starts the session with the success, error, cancel, progress and failure callback adapters
     * of that operation. The session is released if the execution fails.
     *
     * @param requestOperation the request operation
     * @param session          the session
     * @throws MintegrateException if {@link RequestOperation#execute(Object...)} fails with an error
     */
    @SuppressWarnings("unchecked")
    private static void runOperation(final RequestOperation requestOperation, final Session session) throws MintegrateException {
        // If execution throws, the session is released before rethrowing. This frees the SDK for
        // the next request, since isReady otherwise keeps rejecting calls while busy.
        try {
            requestOperation.execute();
        } catch (MintegrateException ex) {
            SessionManager.releaseSession();
            throw ex;
        }

        // The session is started only after execute succeeds, so a failed execute never leaves
        // callbacks registered.
        SessionManager.startSession(session, new SuccessCallbackAdapter(requestOperation), new ErrorCallbackAdapter(requestOperation),
                new CancelCallbackAdapter(requestOperation), new ProgressCallbackAdapter(requestOperation), new FailureCallbackAdapter
                        (requestOperation));
    }

    /**
     * Only one operation may run at a time. When busy, error 70001 goes to the callback and the
     * caller gets false instead of an exception.
     */
    private static boolean isReady(ErrorCallback errorCallback) {
        if (SessionManager.isBusy()) {
            MintegrateError.postErrorMessage(errorCallback, null, 0, null, 70001, 0,
                    MintegrateError.DebugDetails.OriginStates.MARK_ORIGIN_AS_OTHER);
            return false;
        }

        return true;
    }

    /**
     * Checks whether an update is available for the reader
     *
     * @param request    the request
     * @param callback   contains a response or an error
     * @param activity   the calling activity
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session checkForReaderUpdate(RequestBase request, ReaderUpdateCallback callback, Activity activity) throws MintegrateException {
        // Same pattern as every request method: the root check throws, the busy check returns
        // null, then the current session is run and returned.
        ensureNotRooted();

        // A null return means the request was rejected because another operation is running. The
        // error has already been posted to the callback.
        if (!isReady(callback)) return null;

        Session session = SessionManager.getCurrentSession();

        // Exceptions from execute propagate to the caller after runOperation has released the
        // session.
        runOperation(ReaderUpdateOperationFactory.create(request, callback, session, activity), session);

        return session;
    }

    public static Session configureRequest(ConfigureRequest request, DefaultCallback callback) throws MintegrateException {
        ensureNotRooted();
        if (!isReady(callback)) {
            return null;
        }

        Session session = SessionManager.getCurrentSession();

        runOperation(ConfigureOperationFactory.create(request, callback, session), session);

        return session;
    }

    public static Session forgotPin(ForgotPINRequest request, DefaultCallback callback) throws MintegrateException {
        ensureNotRooted();
        if (!isReady(callback)) {
            return null;
        }

        Session session = SessionManager.getCurrentSession();

        runOperation(ForgotPinOperationFactory.create(request, callback, session), session);

        return session;
    }

    /**
     * Get the version number of Mintegrate
     */
    public static String getMintegrateVersionNumber() {return "4.1.1";}

    /**
     * Get the reader connection manager
     */
    public static ReaderConnectionManager getReaderConnectionManager() {
        return ReaderConnectionManager.getInstance();
    }

    /**
     * Queries a reader to obtain its details
     *
     * @param request    the reader detail request
     * @param callback   contains a response or an error
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session getReaderDetails(ReaderDetailRequest request,
                                           ResponseCallback<ReaderDetailsResponse> callback) throws MintegrateException {
        // Rooted devices are rejected by exception before the busy check, so no error is posted to
        // the callback in that case.
        ensureNotRooted();

        if (!isReady(callback)) return null;

        Session session = SessionManager.getCurrentSession();

        runOperation(ReaderDetailOperation.create(request, callback, session), session);

        return session;
    }

    /**
     * Get the receipt data of a payment.
     *
     * @param request  the receipt request
     * @param callback contains a response or an error
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session getReceipt(GetReceiptRequest request, ResponseCallback<GetReceiptResponse> callback) throws MintegrateException {
        ensureNotRooted();
        if (!isReady(callback)) {
            return null;
        }
        Session session = SessionManager.getCurrentSession();

        runOperation(ReceiptOperationFactory.create(request, callback, session), session);

        return session;
    }

    /**
     * This method retrieves the details of the given transaction from the Mintegrate server
     *
     * @param request  the details of the user requesting the transaction and which transaction to receive
     * @param callback contains a response or an error
     * @return session
     * @throws MintegrateException if an error occurs
     */
    public static Session getTransactionDetails(final GetTransactionDetailsRequest request,
                                                final ResponseCallback<GetTransactionDetailsResponse>
                                                        callback) throws MintegrateException {
        ensureNotRooted();
        if (!isReady(callback)) {
            return null;
        }
        Session session = SessionManager.getCurrentSession();

        runOperation(TransactionDetailsOperation.create(request, callback, session), session);

        return session;
    }

    /**
     * This method retrieves transactions from the Mintegrate server
     *
     * @param request  the transactions request
     * @param callback contains a response or an error
     * @return session
     * @throws MintegrateException if an error occurs
     */
    public static Session getTransactions(final GetTransactionsRequest request,
                                          final ResponseCallback<GetTransactionsResponse> callback) throws MintegrateException {
        ensureNotRooted();
        if (!isReady(callback)) {
            return null;
        }
        Session session = SessionManager.getCurrentSession();

        runOperation(TransactionsOperation.create(request, callback, session), session);

        return session;
    }

    /**
     * This should be called when the app goes into the background
     */
    public static void handleGoingToBackground() {
        Logger.log(TAG, "handleGoingToBackground");
        // Does nothing when idle or when no handler is registered for the current session.
        // Otherwise it forwards the event to that session's background operation.
        if (SessionManager.isBusy()) {
            Session session = SessionManager.getCurrentSession();
            if (session != null) {
                SessionManager.SessionHandler sessionHandler = SessionManager.getSessionHandler(session);
                if (sessionHandler != null) {
                    sessionHandler.getBackgroundOperation().handle(null);
                }
            }
        }
    }

    /**
     * This should be called when the app goes into the foreground
     */
    public static void handleGoingToForeground() {
        Logger.log(TAG, "handleGoingToForeground");
        // Mirrors handleGoingToBackground, notifying the session's foreground operation instead.
        if (SessionManager.isBusy()) {
            Session session = SessionManager.getCurrentSession();
            if (session != null) {
                SessionManager.SessionHandler sessionHandler = SessionManager.getSessionHandler(session);
                if (sessionHandler != null) {
                    sessionHandler.getForegroundOperation().handle(null);
                }
            }
        }
    }

    /**
     * Perform initialisation with your application context.  This needs to be called before any other methods are called.
     *
     * @param applicationContext the application context
     */
    public static void initialise(Context applicationContext) {
        Logger.log(TAG, "Initialize");

        // The init calls run before the PIN step because getPin, savePin and encrypt depend on
        // SharedPreferencesUtil and PinCrypto being initialised.
        SettingsStore.init(applicationContext);
        // Every initialise call resets debug mode to false.
        SettingsStore.setDebugMode(false);

        ChipAndPinConfig.init(applicationContext);
        SharedPreferencesUtil.init(applicationContext);
        PinCrypto.init(applicationContext);

        // store an encrypted default PIN when none is saved yet
        String pin = SharedPreferencesUtil.getPin(applicationContext);
        // A stored PIN is never overwritten. The default is saved only when none exists or the
        // stored value is empty.
        if (pin == null || pin.isEmpty()) {
            SharedPreferencesUtil.savePin(PinCrypto.getInstance().encrypt("0000"), applicationContext);
        }
    }

    public static Session sendReceipt(SendReceiptRequest request, DefaultCallback callback) throws MintegrateException {
        ensureNotRooted();

        if (!isReady(callback)) {
            return null;
        }

        Session session = SessionManager.getCurrentSession();

        runOperation(SendReceiptOperation.create(request, callback, session), session);

        return session;
    }

    /**
     * Sets the API key, client secret key and region code to use for server calls
     *
     * @param apiKey the API key to use
     * @param clientSecretKey the client secret key to use
     * @param regionCode the region code to use
     */
    public static void setApiKeyClientSecretKey(String apiKey, String clientSecretKey, String regionCode) {
        // Checks run in this order: region missing, region not in RegionCodeRegistry, then empty
        // keys. Nothing is stored unless all three checks pass.
        if(regionCode == null || regionCode.isEmpty()){
            throw new IllegalArgumentException("Region Code is not set");
        }
        if (!RegionCodeRegistry.getInstance().isValidRegionCode(regionCode)) {
            throw new IllegalArgumentException("Region Code is not valid for this version of your SDK");
        }
        if (apiKey == null || clientSecretKey == null || apiKey.length() == 0 || clientSecretKey.length() == 0) {
            throw new IllegalArgumentException("API key or Client key is invalid");
        }
        // All three values are written together, and only after validation, so a rejected call
        // leaves the previous settings in place.
        SettingsStore.setApiKey(apiKey);
        SettingsStore.setClientKey(clientSecretKey);
        SettingsStore.setRegionCode(regionCode);
    }

    /**
     * Submits a login request to the Mintegrate server
     *
     * @param request    the user's username and password
     * @param callback   contains a response or an error
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session submitLogin(SubmitLoginRequest request, SubmitLoginRequest.LoginCallback callback)
            throws MintegrateException {
        ensureNotRooted();

        if (!isReady(callback)) return null;

        Session session = SessionManager.getCurrentSession();

        runOperation(SubmitLoginOperation.create(request, callback, session), session);

        return session;
    }

    /**
     * Submits a logout request to the Mintegrate server
     *
     * @param request    the logout request
     * @throws MintegrateException if an error occurs
     */
    public static void submitLogout(SubmitLogoutRequest request) throws MintegrateException {
        // Logout skips the busy check and session handling. It runs directly even while another
        // operation is in progress, and it returns no session.
        ensureNotRooted();
        SubmitLogoutOperation.create(request).execute(request);
    }

    /**
     * Creates and executes a payment request
     *
     * @param request    the payment request
     * @param callback   contains a response or an error
     * @param activity   the calling activity
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session submitPayment(SubmitPaymentRequest request, PaymentCallback callback,
                                        Activity activity) throws MintegrateException {
        ensureNotRooted();

        // Returns null without starting a payment if another operation is running. The caller must
        // treat null as not started.
        if (!isReady(callback)) return null;

        Session session = SessionManager.getCurrentSession();

        runOperation(SubmitPaymentOperation.create(request, callback, session, activity), session);

        return session;
    }

    /**
     * Creates and executes a refund request
     *
     * @param request    the refund request
     * @param callback   contains a response or an error
     * @param activity   the calling activity
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session submitRefund(SubmitRefundRequest request,
                                       RefundCallback callback,
                                       Activity activity) throws MintegrateException {
        ensureNotRooted();

        // Refunds follow the same busy rule. Voids and VT payments below do too, and voids report
        // through RefundCallback.
        if (!isReady(callback))
            return null;

        Session session = SessionManager.getCurrentSession();

        runOperation(SubmitRefundOperation.create(request, callback, session, activity), session);

        return session;
    }

    public static Session submitVTPayment(SubmitVTPaymentRequest request, SubmitVTPaymentRequest.VTPaymentCallback callback,
                                          Activity activity) throws MintegrateException {
        ensureNotRooted();

        if (!isReady(callback)) return null;

        Session session = SessionManager.getCurrentSession();

        runOperation(VTPaymentOperation.create(request, callback, session, activity), session);

        return session;
    }

    /**
     * Creates and executes a void request
     *
     * @param request    the void request
     * @param callback   contains a response or an error
     * @param activity   the calling activity
     * @return the session
     * @throws MintegrateException if an error occurs
     */
    public static Session submitVoid(SubmitVoidRequest request, RefundCallback callback,
                                     Activity activity) throws MintegrateException {
        ensureNotRooted();

        if (!isReady(callback)) return null;

        Session session = SessionManager.getCurrentSession();

        runOperation(VoidOperation.create(request, callback, session, activity), session);

        return session;
    }
}
