/*
 * Runs a sales query for a filter and time range, through DeliveryService2.fetchReport when
 * service.isEnableServer() is true and OrderQueryService.listOrdersByCriteria otherwise.
 */
package app.facade;

import android.content.Context;

import java.util.Map;

import app.service.OrderQueryService;
import app.service2.DeliveryService2;

public class SalesQueryFacade extends BaseFacade {

    private final OrderQueryService mOrderQueryService;

    private final DeliveryService2 mOrderQueryService2;

    public SalesQueryFacade(Context context) {
        super(context);
        mOrderQueryService2 = new DeliveryService2(context);
        mOrderQueryService = new OrderQueryService();
    }

    /**
     * The three strings pass unchanged and in the same order to either delegate; nothing is parsed
     * here.
     */
    public Map<String, Object> querySales(String filter, String startTime, String endTime) {
        if (service.isEnableServer()) {
            return mOrderQueryService2.fetchReport(filter, startTime, endTime);
        } else {
            return mOrderQueryService.listOrdersByCriteria(filter, startTime, endTime);
        }
    }
}
