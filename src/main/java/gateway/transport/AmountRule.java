/*
 * Amount check for PaymentRequestRule, reusing the MaxValueRule test but running it only when the
 * captured request needs an amount.
 */
package gateway.transport;

import payment.terminal.PaymentType;
import payment.terminal.TransactionRequest;
import payment.terminal.TransactionType;

final class AmountRule extends MaxValueRule {

    private PaymentRequestRule outer;
    private TransactionRequest request;

    AmountRule(PaymentRequestRule paymentRequestRule , String fieldName, TransactionRequest request) {
        super(fieldName);
        this.outer = paymentRequestRule;
        this.request = request;
    }

    /**
     * Only the captured request decides, and the value is ignored. A Batch payment, or a Void or
     * Status transaction, skips the check, so a null amount is accepted there.
     */
    @Override
    public final boolean appliesTo(ErrorCollector collector , Object value) {
        return this.request.getPaymentType() != PaymentType.Batch &&
                this.request.getTransactionType() != TransactionType.Void &&
                this.request.getTransactionType() != TransactionType.Status;
    }

}
