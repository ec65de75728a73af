/*
 * Routes order operations between PreOrderService and OrderService2 by service.isEnableServer(),
 * checked on each call, while queryNewOrders and updateDeliveryStatus always go to
 * DeliveryService. The inventory manage module value is read once in the constructor and reused
 * for every batch save in the app.service branch.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Order;

import java.util.List;
import java.util.Map;

import app.service.OrderService2;
import app.service2.DeliveryService;
import app.service2.PreOrderService;

public class OrderFacade extends BaseFacade {

    private final OrderService2 mOrderService;

    private final DeliveryService mOrderService3;

    private final PreOrderService mOrderService2;
    private final int orderMode;

    public OrderFacade(Context context) {
        super(context);
        // Captured at construction, so a later change in what getInventoryManageModule returns is
        // not seen by this instance.
        orderMode = service.getInventoryManageModule();
        mOrderService3 = new DeliveryService(context);
        mOrderService2 = new PreOrderService(context);
        mOrderService = new OrderService2(context);

    }

    /**
     * In the app.service branch a pre-order is removed through the general deleteOrder call.
     */
    public Map<String, Object> deletePreOrder(Order order) {
        if (service.isEnableServer()) {
            return mOrderService2.deletePreOrder(order);
        } else {
            return mOrderService.deleteOrder(order);
        }
    }

    public Map<String, Object> queryNewOrders(long orderId) {
        return mOrderService3.queryNewOrders(orderId);
    }

    public Map<String, Object> findOpenOrders() {
        if (service.isEnableServer()) {
            return mOrderService2.fetchPreOrders();
        } else {
            return mOrderService.listOrders();
        }
    }

    public Map<String, Object> saveOrders(List<Order> orders) {
        if (service.isEnableServer()) {
            return mOrderService2.saveOrders(orders);
        } else {
            // Only this branch receives orderMode; the server-branch saveOrders call gets the list
            // alone.
            return mOrderService.processOrders(orders, orderMode);
        }
    }

    public Map<String, Object> updateDeliveryStatus(List<Order> orders) {
        return mOrderService3.updateDeliveryStatus(orders);
    }
}
