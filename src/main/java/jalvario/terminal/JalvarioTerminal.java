/*
 * Adapts an HTTP client to the PaymentTerminal interface. send picks transact or print by request
 * type, strips newlines from the body, enqueues the request and turns the raw ApiResponse into a
 * TransactionCallback outcome. Only HTTP 200 with a non-empty body counts as success. Other codes
 * and empty bodies become Jalvario failures, and transport errors are mapped through the base
 * class. pendingRequest holds the in-flight request and is cleared when it finishes.
 */
package jalvario.terminal;

import com.welrador.dejapay.exception.JalvarioInvalidResponseException;
import com.welrador.dejapay.exception.JalvarioRequestFailedException;

import gateway.transport.PrintJob2;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * A Jalvario device reached over HTTP GET. Only one request is tracked at a time.
 */
public class JalvarioTerminal extends BaseTerminal implements PaymentTerminal {
    private final String terminalId;
    private PendingRequest<String> pendingRequest;

    private static String buildBaseUrl(String protocol, String host, Integer port) {
        return String.format(Locale.ROOT, "%s://%s:%d", protocol, host, port);
    }

    public JalvarioTerminal(String terminalId, String protocol, String host, Integer port) {
        // Defaults both connect and read timeouts to 800 seconds.
        this(terminalId, protocol, host, port, 800);
    }

    public JalvarioTerminal(String terminalId, String protocol, String host, Integer port, int readerTimeoutSeconds) {
        // One value serves as both the connect and the read timeout; GetHttpClient converts
        // seconds to milliseconds, so 800 becomes 800000 ms.
        super(buildBaseUrl(protocol, host, port), new GetHttpClient(buildBaseUrl(protocol, host, port), readerTimeoutSeconds, readerTimeoutSeconds));
        this.terminalId = terminalId;
    }

    @Override
    public void send(RequestType type, String body, TransactionCallback callback) {
        if (type == RequestType.Transaction) {
            // Every "\n" is removed before sending, while "\r" characters are left in place.
            pendingRequest = primaryClient.transact(body.replace("\n",""));
        } else {
            pendingRequest = primaryClient.print(body.replace("\n",""));
        }

        // Each send replaces pendingRequest, and whichever request finishes sets the field to
        // null.
        pendingRequest.enqueue(new ResponseCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> result) {
                pendingRequest = null;

                // Any status other than 200, including other 2xx codes such as 204, is reported as
                // a request failure.
                if (result.getCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 reply with a null or empty body is treated as an invalid response
                    // rather than a success.
                    if (result.getBody() != null && !result.getBody().isEmpty()) {
                        callback.onSuccess(result.getBody());
                    } else {
                        callback.onError(new JalvarioInvalidResponseException());
                    }
                } else {
                    callback.onError(new JalvarioRequestFailedException());
                }
            }

            @Override
            public void onError(Throwable error) {
                pendingRequest = null;
                // Maps network exceptions to Jalvario types. Anything unrecognised becomes a plain
                // JalvarioThrowable.
                callback.onError(toJalvarioException(error));
            }
        });
    }

    @Override
    public void printJob(PrintJob2 printJob) {
        // not implemented
    }

    @Override
    public String getVersion() {
        // Fixed version string; the device is not queried.
        return "1";
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getTerminalId() {
        // Never returns null, so an unset id reaches callers as an empty string.
        return terminalId != null ? terminalId : "";
    }
}
