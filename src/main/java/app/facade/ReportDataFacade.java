/*
 * Reads delivery customers and delivery orders and updates delivery status, using DeliveryService2
 * when service.isEnableServer() is true and OrderDeliveryService otherwise, with the flag read per
 * call.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Order;

import java.util.List;
import java.util.Map;

import app.service.OrderDeliveryService;
import app.service2.DeliveryService2;

public class ReportDataFacade extends BaseFacade {

    private final OrderDeliveryService mOrderDeliveryService;

    private final DeliveryService2 mOrderDeliveryService2;

    public ReportDataFacade(Context context) {
        super(context);
        mOrderDeliveryService2 = new DeliveryService2(context);
        mOrderDeliveryService = new OrderDeliveryService();
    }

    public Map<String, Object> fetchDeliveryCustomers() {
        if (service.isEnableServer()) {
            return mOrderDeliveryService2.fetch();
        } else {
            return mOrderDeliveryService.getDeliveryCustomers();
        }
    }

    /**
     * refresh reaches only OrderDeliveryService; the DeliveryService2 call takes deliveryStatus
     * alone, so refresh has no effect when the flag is true.
     */
    public Map<String, Object> fetchDeliveryOrders(int deliveryStatus, boolean refresh) {
        if (service.isEnableServer()) {
            return mOrderDeliveryService2.fetchOrders(deliveryStatus);
        } else {
            return mOrderDeliveryService.listDeliveryOrders(deliveryStatus, refresh);
        }
    }

    /**
     * All four arguments are forwarded in the same order to either delegate; time and deliveryMan
     * are passed as given strings.
     */
    public Map<String, Object> updateDeliveryStatus(List<Order> orders, int deliveryStatus, String time, String deliveryMan) {
        if (service.isEnableServer()) {
            return mOrderDeliveryService2.updateStatus(orders, deliveryStatus, time, deliveryMan);
        } else {
            return mOrderDeliveryService.updateDeliveryStatus(orders, deliveryStatus, time, deliveryMan);
        }
    }
}
