/*
 * Serves kitchen order queries from KitchenOrderService or KdsCookService depending on
 * service.isEnableServer() at call time. Processing a single KDSCook entry is not switched: it
 * always goes to KdsCookService.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.KDSCook;

import java.util.Map;

import app.service.KdsCookService;
import app.service2.KitchenOrderService;

public class KitchenCookFacade extends BaseFacade {

    private final KdsCookService mKitchenCookService;

    private final KitchenOrderService mKitchenCookService2;

    public KitchenCookFacade(Context context) {
        super(context);
        mKitchenCookService2 = new KitchenOrderService(context);
        mKitchenCookService = new KdsCookService();
    }

    /**
     * Has no isEnableServer() check, so it runs against KdsCookService whatever the flag says.
     */
    public Map<String, Object> processKdsCook(KDSCook order) {
        return mKitchenCookService.processKdsCook(order);
    }

    /**
     * Both time strings pass through unchanged; the app.service branch maps this call to
     * getCompletedOrders, whereas fetchOrders maps to getPendingOrders.
     */
    public Map<String, Object> fetchLastOrders(String startTime, String endTime) {
        if (service.isEnableServer()) {
            return mKitchenCookService2.fetchLastOrders(startTime, endTime);
        } else {
            return mKitchenCookService.getCompletedOrders(startTime, endTime);
        }
    }

    public Map<String, Object> fetchOrders(String startTime, String endTime) {
        if (service.isEnableServer()) {
            return mKitchenCookService2.fetchOrders(startTime, endTime);
        } else {
            return mKitchenCookService.getPendingOrders(startTime, endTime);
        }
    }
}
