package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Order;

import java.util.List;
import java.util.Map;

import app.service.OrderDeliveryService;
import app.service2.DeliveryService2;

/**
 * Delivery report calls go remote or local by the mode checked on each call.
 */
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
     * The refresh flag is used only by the local service.
     */
    public Map<String, Object> fetchDeliveryOrders(int index, boolean refresh) {
        if (service.isEnableServer()) {
            return mOrderDeliveryService2.fetchOrders(index);
        } else {
            return mOrderDeliveryService.listTableOrders(index, refresh);
        }
    }

    /**
     * Remote mode updates status; local mode searches orders, with the same arguments.
     */
    public Map<String, Object> updateDeliveryStatus(List<Order> orders, int quantity, String subject, String template) {
        if (service.isEnableServer()) {
            return mOrderDeliveryService2.updateStatus(orders, quantity, subject, template);
        } else {
            return mOrderDeliveryService.searchOrders(orders, quantity, subject, template);
        }
    }
}
