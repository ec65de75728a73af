/*
 * Each send checks the request with a new PaymentRequestRule, builds XML with a new
 * XmlMessageCodec, and hands it to the terminal as a Transaction request. The terminal answers
 * through its own callback. Every failure goes through fail, which logs when a logger is set and
 * then calls the caller's onError. Each path ends in a single onSuccess or onError call.
 */
package gateway.transport;

import android.text.TextUtils;

import com.welrador.dejapay.exception.JalvarioInvalidResponseException;
import com.welrador.dejapay.exception.JalvarioThrowable;

import jalvario.terminal.PaymentTerminal;
import payment.terminal.TransactionRequest;
import payment.terminal.TransactionResult;
import transport.TransactionCallback;

/**
 * Sends one transaction request to a payment terminal: checks it, writes it as XML, and decodes
 * the terminal's XML reply into a TransactionResult. A request that fails the checks is reported
 * through onError without reaching the terminal.
 */
public class GatewayClient {

    private final PaymentTerminal terminal;
    /**
     * Optional; when null nothing is logged. Set it before send to have the request XML logged.
     */
    private PrintJob2 logger;

    public GatewayClient(PaymentTerminal terminal) {
        this.terminal = terminal;
    }

    public void setLogger(PrintJob2 logger) {
        this.logger = logger;
    }

    public void send(TransactionRequest request, final TransactionCallback<TransactionResult> callback) {
        ErrorCollector errors = new ErrorCollector();
        if (!new PaymentRequestRule().validate(errors, request)) {
            // The rule's messages, joined with commas, become the error's message.
            String message = TextUtils.join(", ", errors.getMessages());
            fail(callback, new JalvarioThrowable(message), "invalid request: %s", message);
            return;
        }

        String xml = new XmlMessageCodec().buildRequest(request);
        if (logger != null) {
            logger.logInfo("request %s", xml);
        }
        terminal.send(PaymentTerminal.RequestType.Transaction, xml, new jalvario.terminal.TransactionCallback() {
            @Override
            public void onSuccess(String reply) {
                TransactionResult result = null;
                // Created up front so a parse exception can be attached as its cause. A reply that
                // parses to null fails with this error and no cause.
                JalvarioThrowable error = new JalvarioInvalidResponseException();
                try {
                    // A new codec each time: it keeps the ExtData state of the reply it parsed.
                    result = new XmlMessageCodec().parseResponse(reply);
                } catch (RuntimeException e) {
                    error.initCause(e);
                }
                if (result == null) {
                    fail(callback, error, "invalid reply %s", reply);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(JalvarioThrowable exception) {
                // Terminal errors reach the caller unchanged.
                fail(callback, exception, "terminal error");
            }
        });
    }

    /**
     * The message and args form a format pattern for the logger only; the callback receives just
     * the error.
     */
    private void fail(TransactionCallback<TransactionResult> callback, JalvarioThrowable error,
                      String message, Object... args) {
        if (logger != null) {
            logger.logError(error, message, args);
        }
        callback.onError(error);
    }
}
