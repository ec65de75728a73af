/*
 * A rule holding a payment type, which PaymentRequestRule applies to the transaction type; its
 * check records no error and returns true.
 */
package gateway.transport;

import payment.terminal.PaymentType;

final class PaymentTypeRule extends AbstractRule implements ValidationRule {

    private final PaymentType paymentType;

    public PaymentTypeRule(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public final boolean validate(ErrorCollector collector , Object transactionType) {
        return true;
    }

}
