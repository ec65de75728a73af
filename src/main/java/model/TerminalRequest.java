package model;

import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentGateway;

import gateway.transport.GatewayClient;
import payment.terminal.TransactionRequest;

/**
 * DejaPayClient under the names the screens call: the client that sends to the gateway's
 * terminal, and its settle, tip adjust and void requests.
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

    /** Tip adjust: sent after the gratuity dialog has set the payment's gratuity. */
    public TransactionRequest buildSaleRequest(OrderPayment payment) {
        return createTipAdjustRequest(payment);
    }

    /** Void of the payment's original sale. */
    public TransactionRequest buildAdjustRequest(OrderPayment payment) {
        return createVoidRequest(payment);
    }
}
