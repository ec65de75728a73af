/*
 * Runs after the terminal approves a payment void and then voids the stored payment on the
 * listener's order through the listener's presenter.
 */
package app.setting;

import com.dormevo.pos.bean.OrderPayment;

class VoidPaymentCallback implements ReceiptDetailDialog.TerminalCallback {
    final VoidPaymentListener listener;
    final OrderPayment payment;

    VoidPaymentCallback(VoidPaymentListener listener, OrderPayment payment) {
        this.listener = listener;
        this.payment = payment;
    }

    @Override
    public void onComplete() {
        listener.presenter.voidPayment(listener.order, payment);
    }
}
