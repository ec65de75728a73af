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
 * Payment and checkout calls. Precision and the inventory flag are captured once at construction.
 */
public class OrderPaymentReportFacade extends BaseFacade {
    private final int precision;
    private final boolean includeTax;
    private final PaymentService remoteSource;
    private final OrderService localSource;

    /**
     * Both preferences are read only here; changing them later requires a new facade.
     */
    public OrderPaymentReportFacade(Context context) {
        super(context);
        precision = service.getInventoryManageModule();
        includeTax = service.isUseInventoryMinus();
        remoteSource = new PaymentService(context);
        localSource = new OrderService(context);
    }

    /**
     * Takes the payment alone, without the captured settings.
     */
    public Map<String, Object> adjustTip(OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.adjustTip(payment);
        }
        return localSource.savePayment(payment);
    }

    /**
     * Both captured settings go along with the item list on either side.
     */
    public Map<String, Object> checkInventoryQty(List<OrderItem> items) {
        if (service.isEnableServer()) {
            return remoteSource.checkInventoryQty(items, precision, includeTax);
        }
        return localSource.checkInventoryQty(items, precision, includeTax);
    }

    /**
     * The order goes to one side with precision and the inventory flag.
     */
    public Map<String, Object> payLater(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.payLater(order, precision, includeTax);
        }
        return localSource.checkoutOrder(order, precision, includeTax);
    }

    /**
     * Same captured settings, sent to the other pair of service methods.
     */
    public Map<String, Object> paymentFullNewOrder(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.paymentFullNewOrder(order, precision, includeTax);
        }
        return localSource.payOrder(order, precision, includeTax);
    }

    /**
     * Order and payment are passed together; no captured settings are added.
     */
    public Map<String, Object> paymentFullOldOrder(Order order, OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.paymentFullOldOrder(order, payment);
        }
        return localSource.completeOrderPayment(order, payment);
    }

    /**
     * Order and payment are forwarded together to the selected side.
     */
    public Map<String, Object> paymentPartial(Order order, OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.paymentPartial(order, payment);
        }
        return localSource.paymentPartial(order, payment);
    }

    /**
     * Argument order is kept: the first order stays first on both sides.
     */
    public Map<String, Object> updatePayment(Order first, Order second) {
        if (service.isEnableServer()) {
            return remoteSource.updatePayment(first, second);
        }
        return localSource.mergeOrder(first, second);
    }

    /**
     * Takes the order alone, with no captured settings.
     */
    public Map<String, Object> printReceipt(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.printReceipt(order);
        }
        return localSource.markOrderPrinted(order);
    }

    /**
     * Only precision is passed here, not the inventory flag.
     */
    public Map<String, Object> refund(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.refund(order, precision);
        }
        return localSource.refundOrder(order, precision);
    }

    /**
     * The whole list goes to one side in a single call.
     */
    public Map<String, Object> splitOrder(List<Order> orders) {
        if (service.isEnableServer()) {
            return remoteSource.splitOrder(orders);
        }
        return localSource.batchUpdateOrders(orders);
    }

    /**
     * Forwards the order alone to the selected side.
     */
    public Map<String, Object> updatePaymentOrder(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.updatePaymentOrder(order);
        }
        return localSource.saveOrder(order);
    }

    /**
     * Forwards the order alone to the selected side.
     */
    public Map<String, Object> updatePaymentTax(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.updatePaymentTax(order);
        }
        return localSource.updateTaxStatus(order);
    }

    /**
     * Forwards the order alone to the selected side.
     */
    public Map<String, Object> updateReceiptNote(Order order) {
        if (service.isEnableServer()) {
            return remoteSource.updateReceiptNote(order);
        }
        return localSource.updateReceiptNote(order);
    }

    /**
     * Order and payment are forwarded together to the selected side.
     */
    public Map<String, Object> voidPayment(Order order, OrderPayment payment) {
        if (service.isEnableServer()) {
            return remoteSource.voidPayment(order, payment);
        }
        return localSource.deletePayment(order, payment);
    }
}
