/*
 * Routes order payments, tips, tax, receipt notes, printing, refunds, splits, merges and inventory
 * checks between PaymentService and the local OrderService, using the server flag checked on each
 * call. Methods that touch stock pass the captured inventory module, and most of them also pass
 * the negative-stock flag, so both sides use the same stock settings for the facade's lifetime.
 * Local method names often differ from the remote ones, so each method must be read to see which
 * local call pairs with which remote call.
 */
package app.facade;

import android.content.Context;

import app.service.OrderService;
import app.service2.PaymentService;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;

import java.util.List;
import java.util.Map;

/**
 * Payment and checkout calls. The inventory module and the negative-stock flag are captured once
 * at construction.
 */
public class OrderPaymentReportFacade extends BaseFacade {
    /**
     * Fixed at construction; a new facade must be built to pick up a changed module setting.
     */
    private final int inventoryModule;
    /**
     * Read once from isUseInventoryMinus, like the module, and likewise not refreshed afterwards.
     */
    private final boolean allowNegativeStock;
    private final PaymentService remoteSource;
    private final OrderService localSource;

    public OrderPaymentReportFacade(Context context) {
        super(context);
        inventoryModule = service.getInventoryManageModule();
        allowNegativeStock = service.isUseInventoryMinus();
        remoteSource = new PaymentService(context);
        localSource = new OrderService(context);
    }

    /**
     * Remotely the call goes to adjustTip; locally the payment goes to savePayment.
     */
    public Map<String, Object> adjustTip(OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.adjustTip(payment);
        }
        return localSource.savePayment(payment);
    }

    /**
     * Both sides receive the items plus the two captured stock settings.
     */
    public Map<String, Object> checkInventoryQty(List<OrderItem> items) {
        if (service.isEnableServer()) {
            return remoteSource.checkInventoryQty(items, inventoryModule, allowNegativeStock);
        }
        return localSource.checkInventoryQty(items, inventoryModule, allowNegativeStock);
    }

    /**
     * The order goes to one side with the inventory module and the negative-stock flag.
     */
    public Map<String, Object> payLater(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.payLater(order, inventoryModule, allowNegativeStock);
        }
        return localSource.checkoutOrder(order, inventoryModule, allowNegativeStock);
    }

    /**
     * A new order paid in full carries both stock settings, to payOrder locally.
     */
    public Map<String, Object> paymentFullNewOrder(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.paymentFullNewOrder(order, inventoryModule, allowNegativeStock);
        }
        return localSource.payOrder(order, inventoryModule, allowNegativeStock);
    }

    /**
     * Paying an existing order in full passes the order and payment only, with no stock settings.
     */
    public Map<String, Object> paymentFullOldOrder(Order order, OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.paymentFullOldOrder(order, payment);
        }
        return localSource.completeOrderPayment(order, payment);
    }

    /**
     * A partial payment passes the order and the payment to paymentPartial on both sides.
     */
    public Map<String, Object> paymentPartial(Order order, OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.paymentPartial(order, payment);
        }
        return localSource.paymentPartial(order, payment);
    }

    /**
     * Two orders go in; locally they go to mergeOrder in the same order, first then second.
     */
    public Map<String, Object> updatePayment(Order first, Order second) {
        if (service.isEnableServer()) {
            return remoteSource.updatePayment(first, second);
        }
        return localSource.mergeOrder(first, second);
    }

    /**
     * Locally a receipt print is recorded through markOrderPrinted.
     */
    public Map<String, Object> printReceipt(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.printReceipt(order);
        }
        return localSource.markOrderPrinted(order);
    }

    /**
     * Only the inventory module is passed here, not the negative-stock flag.
     */
    public Map<String, Object> refund(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.refund(order, inventoryModule);
        }
        return localSource.refundOrder(order, inventoryModule);
    }

    /**
     * The list of orders is forwarded whole; locally it goes to batchUpdateOrders.
     */
    public Map<String, Object> splitOrder(List<Order> orders) {
        if (service.isEnableServer()) {
            return remoteSource.splitOrder(orders);
        }
        return localSource.batchUpdateOrders(orders);
    }

    /**
     * Locally the order is saved through saveOrder.
     */
    public Map<String, Object> updatePaymentOrder(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.updatePaymentOrder(order);
        }
        return localSource.saveOrder(order);
    }

    /**
     * Locally the tax change goes to updateTaxStatus.
     */
    public Map<String, Object> updatePaymentTax(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.updatePaymentTax(order);
        }
        return localSource.updateTaxStatus(order);
    }

    public Map<String, Object> updateReceiptNote(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.updateReceiptNote(order);
        }
        return localSource.updateReceiptNote(order);
    }

    /**
     * Voiding a payment locally goes to deletePayment with both the order and the payment.
     */
    public Map<String, Object> voidPayment(Order order, OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.voidPayment(order, payment);
        }
        return localSource.deletePayment(order, payment);
    }
}
