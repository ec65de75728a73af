/*
 * Requires the Param field only for Batch payments, which lets PaymentRequestRule demand it
 * conditionally.
 */
package gateway.transport;

import payment.terminal.PaymentType;
import payment.terminal.TransactionRequest;

final class BatchParamRule extends RequiredRule {

    private PaymentRequestRule outer;
    private TransactionRequest request;

    BatchParamRule(PaymentRequestRule paymentRequestRule , String fieldName, TransactionRequest request) {
        super(fieldName);
        this.outer = paymentRequestRule;
        this.request = request;
    }

    @Override
    public final boolean appliesTo(ErrorCollector collector , Object value) {
        // The value itself is not consulted, so for any other payment type a null Param is
        // accepted without error.
        return this.request.getPaymentType() == PaymentType.Batch;
    }

}
