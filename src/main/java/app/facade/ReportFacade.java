/*
 * Deletes and fetches order history, sending each call to OrderHistoryService when the server flag
 * is on and to the local OrderService3 otherwise.
 */
package app.facade;

import android.content.Context;

import app.service.OrderService3;
import app.service2.OrderHistoryService;

import java.util.Map;

public class ReportFacade extends BaseFacade {
    private final OrderService3 localSource;
    private final OrderHistoryService remoteSource;

    public ReportFacade(Context context) {
        super(context);
        localSource = new OrderService3();
        remoteSource = new OrderHistoryService(context);
    }

    /**
     * The order id goes to deleteOrderHistory remotely or deleteOrder locally.
     */
    public Map<String, Object> deleteOrderHistory(long orderId) {
        return service.isEnableServer()
                ? remoteSource.deleteOrderHistory(orderId)
                : localSource.deleteOrder(orderId);
    }

    /**
     * Locally the range delete goes through deleteOrdersEndedBetween with the same from and to
     * dates.
     */
    public Map<String, Object> deleteAllOrderHistory(String fromDate, String toDate) {
        return service.isEnableServer()
                ? remoteSource.deleteAllOrderHistory(fromDate, toDate)
                : localSource.deleteOrdersEndedBetween(fromDate, toDate);
    }

    /**
     * All six arguments go unchanged and in order to either side; locally the method is
     * getOrderList.
     */
    public Map<String, Object> fetchOrderHistory(String fromDate, String toDate, String filter, boolean byDate, boolean byItem, int detailType) {
        if (service.isEnableServer()) {
            return remoteSource.fetchOrderHistory(fromDate, toDate, filter, byDate, byItem, detailType);
        }
        return localSource.getOrderList(fromDate, toDate, filter, byDate, byItem, detailType);
    }
}
