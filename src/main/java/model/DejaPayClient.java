/*
 * Builds terminal transaction requests for a payment gateway, and a client that sends them. The
 * constructor copies the URL, authentication key and register id from the gateway configuration,
 * and each request builder stamps the key and register id onto its request. A batch close gets a
 * fresh reference id. Void and tip-adjust requests reuse the payment's stored transaction request
 * id to point at the earlier sale. createGatewayClient connects to the stored URL over http on
 * port 22000 and sends logged errors to both the crash reporter and the Android log.
 */
package model;

import android.util.Log;

import app.core.CrashReporter;
import app.util.StringHelper;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentGateway;
import jalvario.terminal.JalvarioTerminal;
import gateway.transport.GatewayClient;
import gateway.transport.PrintJob2;
import payment.terminal.PaymentType;
import payment.terminal.TransactionRequest;
import payment.terminal.TransactionType;

public class DejaPayClient {

    /**
     * Read once from the gateway in the constructor, so later changes to the gateway object are
     * not seen here.
     */
    private final String url;
    private final String registerId;
    private final String authKey;

    public DejaPayClient(PaymentGateway gateway) {
        this.url = gateway.getUrl();
        this.authKey = gateway.getAuthenticationKey();
        this.registerId = gateway.getRegisterId();
    }

    /**
     * Removes the dashes from a random id and shortens it with StringHelper to 10 characters
     * starting at index 0, giving a new reference id on each call.
     */
    private String createRequestId() {
        String uuid = StringHelper.randomId().replace("-", "");
        return StringHelper.substringWithLength(uuid, 0, 10);
    }

    /**
     * A Settle request of Batch type with the parameter "Close"; it carries no amount and asks for
     * both receipts.
     */
    public TransactionRequest createBatchCloseRequest() {
        TransactionRequest req = new TransactionRequest();
        req.setPaymentType(PaymentType.Batch);
        req.setTransactionType(TransactionType.Settle);
        req.setAuthenticationKey(authKey);
        req.setRegisterId(registerId);
        req.setReferenceId(createRequestId());
        req.setParam("Close");
        req.setPrintReceipt(TransactionRequest.ReceiptOption.Both);
        return req;
    }

    /**
     * The payment's transaction request id is used as invoice, reference and table number so
     * the terminal can match the original sale. The gratuity is narrowed to float.
     */
    public TransactionRequest createTipAdjustRequest(OrderPayment p) {
        TransactionRequest req = new TransactionRequest();
        req.setPaymentType(PaymentType.Credit);
        req.setTransactionType(TransactionType.TipAdjust);
        req.setAuthenticationKey(authKey);
        req.setAmount(p.getAmount());
        req.setTip((float) p.getGratuityAmount());
        req.setInvoiceNumber(p.getTransactionRequestId());
        req.setReferenceId(p.getTransactionRequestId());
        req.setAccountLast4(p.getAcntLast4());
        req.setRegisterId(registerId);
        req.setTableNumber(p.getTransactionRequestId());
        return req;
    }

    /**
     * The void points at the sale through the payment's transaction request id, not through a new
     * reference, and resends the original amount.
     */
    public TransactionRequest createVoidRequest(OrderPayment p) {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setPaymentType(PaymentType.Credit);
        transactionRequest.setTransactionType(TransactionType.Void);
        transactionRequest.setAuthenticationKey(authKey);
        transactionRequest.setRegisterId(registerId);
        transactionRequest.setReferenceId(p.getTransactionRequestId());
        transactionRequest.setPrintReceipt(TransactionRequest.ReceiptOption.Both);
        transactionRequest.setAmount(p.getAmount());
        return transactionRequest;
    }

    /**
     * Each call creates a new terminal and client aimed at the stored URL, using the http scheme
     * and port 22000.
     */
    public GatewayClient createGatewayClient() {
        JalvarioTerminal terminal = new JalvarioTerminal("", "http", url, 22000);
        GatewayClient client = new GatewayClient(terminal);
        client.setLogger(new PrintJob2() {
            @Override
            public void logInfo(String message, Object... args) {
                // The formatted string is discarded, so info messages produce no output.
                String.format(message, args);
            }

            @Override
            public void logError(Throwable e, String message, Object... args) {
                // The formatted text goes into the crash-report keys between ">>" and "<<". The
                // reported exception is built from the unformatted message, while the Android log
                // gets the formatted text together with the original throwable.
                String msg = String.format(message, args);
                CrashReporter.logExceptionWithKeys(new Exception(message), new String[]{"DejaPay:", ">>" + msg + "<<"});
                Log.e("DejaPay", String.format(message, args), e);
            }
        });
        return client;
    }
}
