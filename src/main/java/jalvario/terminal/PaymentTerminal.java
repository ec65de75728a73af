package jalvario.terminal;

import gateway.transport.PrintJob2;

/**
 * Contract for a payment device reached by its base URL. Requests complete asynchronously through
 * callbacks.
 */
public interface PaymentTerminal {

    /**
     * Picks which endpoint a request body is sent to.
     */
    enum RequestType {
        Transaction,
        Printout
    }

    /**
     * Send data to the terminal (non-blocking).
     * <p>
     * Callback notifies when request is completed.
     */
    void send(PaymentTerminal.RequestType type, String body, TransactionCallback callback);

    void printJob(PrintJob2 printJob);

    String getVersion();

    String getToken();

    String getTerminalId();

}
