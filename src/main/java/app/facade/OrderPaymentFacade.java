/*
 * Deletes and fetches pay-later orders, using PayLaterService when the server flag is on and
 * LocalOrderPaymentSource otherwise.
 */
package app.facade;

import android.content.Context;

import app.service.LocalOrderPaymentSource;
import app.service2.PayLaterService;
import com.dormevo.pos.bean.Order;

import java.util.Map;

public class OrderPaymentFacade extends BaseFacade {
    private final PayLaterService remoteSource;
    private final LocalOrderPaymentSource localSource;

    public OrderPaymentFacade(Context context) {
        super(context);
        remoteSource = new PayLaterService(context);
        localSource = new LocalOrderPaymentSource();
    }

    /**
     * The order id goes through unchanged to deletePayLater on either side.
     */
    public Map<String, Object> deletePayLater(long orderId) {
        return service.isEnableServer()
                ? remoteSource.deletePayLater(orderId)
                : localSource.deletePayLater(orderId);
    }

    /**
     * Takes the whole order rather than an id and forwards it to the chosen side.
     */
    public Map<String, Object> fetchPayLaterOrder(Order order) {
        return service.isEnableServer()
                ? remoteSource.fetchPayLaterOrder(order)
                : localSource.fetchPayLaterOrder(order);
    }

    /**
     * from, to and filter go through unchanged and in order.
     */
    public Map<String, Object> fetchPayLaterOrders(String from, String to, String filter) {
        return service.isEnableServer()
                ? remoteSource.fetchPayLaterOrders(from, to, filter)
                : localSource.fetchPayLaterOrders(from, to, filter);
    }
}
