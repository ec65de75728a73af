/*
 * Validates a whole TransactionRequest by running per-field rules through a nested
 * RequestValidator. That validator writes into the caller's ErrorCollector, so every field error
 * lands in the same list.
 */
package gateway.transport;

import payment.terminal.TransactionRequest;

final class PaymentRequestRule extends AbstractRule implements ValidationRule {

    @Override
    public final boolean validate(ErrorCollector collector , Object requestValue) {

        TransactionRequest request = (TransactionRequest) requestValue;

        if (request == null) {
            collector.addError("Request can't be null");
            return false;
        }

        // Validity comes from the shared collector, so messages added before this rule ran also
        // make the result false. Messages appear in the order the rules are listed.
        return RequestValidator
                .createWith(collector)
                .addRule(request.getPaymentType() , new RequiredRule("paymentType"))
                .addRule(request.getTransactionType() , new PaymentTypeRule(request.getPaymentType()))
                .addRule(request.getAmount() , new AmountRule(this, "Amount" , request))
                .addRule(request.getReferenceId() , new RequiredRule("RefId"))
                .addRule(request.getParam() , new BatchParamRule(this, "Param" , request))
                .validate()
                .isValid();
    }

}
