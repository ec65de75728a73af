/*
 * Takes the cancel reason from the void-reason dialog and cancels the dialog's order with it. It
 * records the current user's account as cancel person and cashier, sets the order status to 2,
 * recalculates the subtotal and copies it into the amount. It then voids through the presenter. If
 * the first payment resolves to an online payment on an enabled gateway of type 1, the void goes
 * to the terminal first, and CancelTerminalCallback finishes it after approval.
 */
package app.setting;

import app.dialog.SaveCancelDialog;
import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;
import app.presenter.ReceiptPresenter;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.User;

import java.util.List;

class CancelOrderListener implements SaveCancelDialog.ResultCallback<String> {
    /**
     * Package-visible so CancelTerminalCallback can reach the dialog's order and the presenter.
     */
    final ReceiptDetailDialog dialog;
    final User user;

    final ReceiptPresenter presenter;

    CancelOrderListener(ReceiptDetailDialog dialog, User user, ReceiptPresenter presenter) {
        this.dialog = dialog;
        this.user = user;
        this.presenter = presenter;
    }

    @Override
    public void onResult(String reason) {
        dialog.getOrder().setCancelPerson(user.getAccount());
        dialog.getOrder().setCancelReason(reason);
        dialog.getOrder().setCashierName(user.getAccount());
        dialog.getOrder().setStatus(2);
        OrderCalculator.calculateSubTotal(dialog.getOrder(), dialog.getOrder().getOrderItems());
        dialog.getOrder().setAmount(dialog.getOrder().getSubTotal());
        // Only the first payment is examined. get(0) throws on an empty list, but
        // ReceiptDetailDialog opens this listener only when the order has exactly one payment.
        OrderPayment first = dialog.getOrder().getOrderPayments().get(0);
        OrderPayment payment = OrderItemUtils.getOnlinePayment(first);
        if (payment == null) {
            presenter.voidOrder(dialog.getOrder());
        } else {
            List<PaymentGateway> gateways = dialog.app.getGateways();
            PaymentGateway gateway = OrderItemUtils.findEnabledGateway(gateways, payment.getPaymentGatewayId());
            // Without an enabled matching gateway, or with a gateway of another type, the order is
            // voided locally with no terminal round trip.
            if (gateway != null && gateway.getType() == 1) {
                CancelTerminalCallback callback = new CancelTerminalCallback(this);
                dialog.sendTerminalAdjust(payment, gateway, callback);
            } else {
                presenter.voidOrder(dialog.getOrder());
            }
        }
    }
}
