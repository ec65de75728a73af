/*
 * Queries orders by date range or by id, and updates their status, choosing OnlineOrderService or
 * OrderDataService by the server flag. Both methods that take only a list of orders always go to
 * DeliveryService.operateOrders, whatever the flag.
 */
package app.facade;

import android.content.Context;

import app.service.OrderDataService;
import app.service2.DeliveryService;
import app.service2.OnlineOrderService;
import com.dormevo.pos.bean.Order;

import java.util.List;
import java.util.Map;

public class OrderListFacade extends BaseFacade {
    private final DeliveryService remoteListSource;
    private final OnlineOrderService remoteSource;
    private final OrderDataService localSource;

    public OrderListFacade(Context context) {
        super(context);
        localSource = new OrderDataService(context);
        remoteSource = new OnlineOrderService(context);
        remoteListSource = new DeliveryService(context);
    }

    /**
     * Calls the same DeliveryService method as getOrderListSummary and does not check the server
     * flag.
     */
    public Map<String, Object> getOrderList(List<Order> orders) {
        return remoteListSource.operateOrders(orders);
    }

    /**
     * The range, the filter and both flags go in the same order to fetchOrders remotely or
     * queryOrders locally.
     */
    public Map<String, Object> getOrderListRange(String from, String to, String filter, boolean includeDetails, boolean includeStatus) {
        if (service.isEnableServer()) {
            return remoteSource.fetchOrders(from, to, filter, includeDetails, includeStatus);
        }
        return localSource.queryOrders(from, to, filter, includeDetails, includeStatus);
    }

    /**
     * Locally the status fetch is a listing of the orders with the given ids.
     */
    public Map<String, Object> fetchOrderStatus(List<Long> ids) {
        if (service.isEnableServer()) {
            return remoteSource.fetchOrderStatus(ids);
        }
        return localSource.listOrdersByIds(ids);
    }

    public Map<String, Object> getOrderListSummary(List<Order> orders) {
        return remoteListSource.operateOrders(orders);
    }

    /**
     * The archive flag goes to both sides; locally the update goes through submitOrders.
     */
    public Map<String, Object> updateOrderStatus(List<Order> orders, boolean archive) {
        if (service.isEnableServer()) {
            return remoteSource.updateOrderStatus(orders, archive);
        }
        return localSource.submitOrders(orders, archive);
    }
}
