package app.service;

import app.dao.DaoManager;
import app.dao.OrderDao2;

import java.util.HashMap;
import java.util.Map;

/**
 * This class includes functionality for order report.
 */
public class OrderReportController extends BaseService {

    /**
     * Order reports are served by the same order DAO, limited to member orders by the method names
     * used below.
     */
    private final OrderDao2 orderDao;

    public OrderReportController() {
        orderDao = daoManager.getOrderDao2();
    }

    /**
     * Delete orders from date range, and keyword.
     *
     * @param startDate start date
     * @param endDate   end date
     * @param keyword   keyword
     */
    public Map<String, Object> deleteOrders(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Removes member orders matching the date range and keyword in one transaction;
                // only the status is returned.
                orderDao.deleteMemberOrders(startDate, endDate, keyword);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Get order reports from date range, and keyword.
     *
     * @param startDate start date
     * @param endDate   end date
     * @param keyword   keyword
     */
    public Map<String, Object> listOrderReports(final String startDate, final String endDate, final String keyword) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The report list is put straight into the map; status "1" is set only if the
                // query returns without throwing.
                result.put("serviceData", orderDao.getMemberOrdersForReport(startDate, endDate, keyword));
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
