/*
 * Stores, lists, reads and deletes held orders through HoldOrderDao. holdOrder saves an order with
 * a customer name and a tag, getOrderHolds lists the holds with each one's customer attached,
 * getOrderHoldItems returns the items of one hold, and deleteOrderHold removes it. Writes run
 * through daoManager.transact and reads through runAndFinish; each returns a map with
 * "serviceStatus" "1" and, for reads, the data under "serviceData".
 */
package app.service;

import app.dao.CategoryDao;
import app.dao.CustomerDao;
import app.dao.DaoManager;
import app.dao.HoldOrderDao;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderHold;
import com.dormevo.pos.bean.OrderItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHoldService extends BaseService {

    private final HoldOrderDao orderHoldDao;
    private final CustomerDao customerDao;
    private final CategoryDao categoryDao;

    public OrderHoldService() {
        categoryDao = daoManager.getCategoryDao();
        orderHoldDao = daoManager.getHoldOrderDao();
        customerDao = daoManager.getCustomerDao();
    }

    /**
     * This method is used to delete an order hold
     */
    public Map<String, Object> deleteOrderHold(final long orderHoldId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {

                // delete exist hold order
                orderHoldDao.deleteHoldOrder(orderHoldId);

                result.put("serviceStatus", "1");

            }

        });


        return result;
    }

    /**
     * This method is used to get order holds
     */
    public Map<String, Object> getOrderHolds() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                result.put("serviceStatus", "1");
                List<OrderHold> orderHolds = orderHoldDao.getOrderHolds();
                for (OrderHold orderHold : orderHolds) {
                    // One customer lookup per hold; the value getCustomer returns is set on the
                    // hold without a null check, unlike the customer handling in OrderService4.
                    Customer customer = customerDao.getCustomer(orderHold.getCustomerId());
                    orderHold.setCustomer(customer);
                }
                result.put("serviceData", orderHolds);
            }

        });


        return result;
    }

    /**
     * This method is used to get order hold items
     */
    public Map<String, Object> getOrderHoldItems(final long holdId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The hold id selects the items; the reply carries OrderItem rows, not the hold
                // itself.
                List<OrderItem> orderItems = orderHoldDao.getHoldItems(holdId);
                result.put("serviceStatus", "1");
                result.put("serviceData", orderItems);
            }

        });


        return result;
    }

    public Map<String, Object> holdOrder(final Order order, final String customerName, final String orderHoldTag) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {

                // The customer name and tag go to the DAO alongside the order rather than being
                // set on the order first.
                orderHoldDao.saveHoldOrder(order, customerName, orderHoldTag);
                result.put("serviceStatus", "1");

            }

        });

        return result;
    }
}
