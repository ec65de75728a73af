/*
 * Held order operations, sent by the inherited server flag either to HoldOrderService or to the
 * local OrderHoldService. Both sources are built in the constructor, and the flag is read per
 * call. Holds are identified by long ids, which pass unchanged to delete or restore a hold.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Order;

import java.util.Map;

import app.service.OrderHoldService;
import app.service2.HoldOrderService;

/**
 * Held orders, sent to the POS server or the local database by the server flag.
 */
public class OrderHoldRepository extends BaseFacade {
    private final HoldOrderService remoteSource;
    private final OrderHoldService localSource;

    public OrderHoldRepository(Context context) {
        super(context);
        remoteSource = new HoldOrderService(context);
        localSource = new OrderHoldService();
    }

    /**
     * The order, the hold name and the staff name pass together, in this order: to saveHoldOrder
     * remotely, to holdOrder locally.
     */
    public Map<String, Object> holdOrder(Order order, String holdName, String staffName) {
        return service.isEnableServer()
                ? remoteSource.saveHoldOrder(order, holdName, staffName)
                : localSource.holdOrder(order, holdName, staffName);
    }

    /**
     * Takes a long id, unlike most facades here, which use int ids.
     */
    public Map<String, Object> deleteOrderHold(long holdId) {
        return service.isEnableServer()
                ? remoteSource.deleteHoldOrder(holdId)
                : localSource.deleteOrderHold(holdId);
    }

    /**
     * The held orders.
     */
    public Map<String, Object> fetchOrderHolds() {
        return service.isEnableServer()
                ? remoteSource.fetchHoldOrders()
                : localSource.getOrderHolds();
    }

    /**
     * The items of the held order, to restore it.
     */
    public Map<String, Object> fetchOrderHold(long holdId) {
        return service.isEnableServer()
                ? remoteSource.fetchHoldOrderItems(holdId)
                : localSource.getOrderHoldItems(holdId);
    }
}
