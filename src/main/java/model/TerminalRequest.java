/*
 * getTransport and service both return whatever createGatewayClient gives on that call.
 * createSettleRequest forwards to createBatchCloseRequest.
 */
package model;

import com.dormevo.pos.bean.PaymentGateway;

import gateway.transport.GatewayClient;
import payment.terminal.TransactionRequest;

/**
 * DejaPayClient under the names the screens call: the client that sends to the gateway's
 * terminal, and its settle request.
 */
public class TerminalRequest extends DejaPayClient {

    public TerminalRequest(PaymentGateway gateway) {
        super(gateway);
    }

    public GatewayClient getTransport() {
        return createGatewayClient();
    }

    public GatewayClient service() {
        return createGatewayClient();
    }

    public TransactionRequest createSettleRequest() {
        return createBatchCloseRequest();
    }
}
