/*
 * Handles the payment picked from the payment list. If it resolves to an online payment on an
 * enabled gateway of type 1, the void goes to the terminal first and VoidPaymentCallback voids the
 * payment after approval. In every other case the chosen payment is voided through the presenter
 * at once.
 */
package app.setting;

import app.dialog.ResultDialog;
import app.pos.OrderItemUtils;
import app.presenter.ReceiptPresenter;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentGateway;

import java.util.List;

class VoidPaymentListener implements ResultDialog.OnResultListener<OrderPayment> {
    final ReceiptDetailDialog dialog;
    final ReceiptPresenter presenter;
    final Order order;

    VoidPaymentListener(ReceiptDetailDialog dialog, ReceiptPresenter presenter, Order order) {
        this.dialog = dialog;
        this.presenter = presenter;
        this.order = order;
    }

    @Override
    public void onResult(OrderPayment chosenPayment) {
        OrderPayment payment = OrderItemUtils.getOnlinePayment(chosenPayment);
        if (payment == null) {
            presenter.voidPayment(order, chosenPayment);
        } else {
            List<PaymentGateway> gateways = dialog.app.getGateways();
            PaymentGateway gateway = OrderItemUtils.findEnabledGateway(gateways, payment.getPaymentGatewayId());
            if (gateway != null && gateway.getType() == 1) {
                // The callback keeps the chosen payment rather than the resolved online one. The
                // terminal request uses the online payment, while the presenter voids the entry
                // the user picked.
                VoidPaymentCallback callback = new VoidPaymentCallback(this, chosenPayment);
                dialog.sendTerminalAdjust(payment, gateway, callback);
            } else {
                presenter.voidPayment(order, chosenPayment);
            }
        }
    }
}
