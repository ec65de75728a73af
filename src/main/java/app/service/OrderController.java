/*
 * Serves the order screen: it lists tables by area and flags, lists the kitchen barcodes of recent
 * orders and fetches one order by such a barcode. It also lists a table's open orders with their
 * customer, items and active payments attached, and writes back item statuses. Five DAOs are taken
 * from the inherited daoManager in the constructor and shared by all methods. Reads go through
 * runAndFinish and the status write through transact; each method returns a new map with
 * serviceStatus and, for reads, serviceData.
 */
package app.service;

import app.dao.CustomerDao;
import app.dao.DaoManager;
import app.dao.OrderDao2;
import app.dao.OrderItemDao;
import app.dao.OrderPaymentDao;
import app.dao.TableDao;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class includes functionality for order.
 */
public class OrderController extends BaseService {

    /**
     * Used in the shown methods only by listTables.
     */
    private final TableDao tableDao;

    /**
     * Orders come from OrderDao2.
     */
    private final OrderDao2 orderDao;
    private final OrderItemDao orderItemDao;
    private final CustomerDao customerDao;
    private final OrderPaymentDao orderPaymentDao;

    public OrderController() {
        tableDao = daoManager.getTableDao();

        orderDao = daoManager.getOrderDao2();
        orderItemDao = daoManager.getOrderItemDao();
        customerDao = daoManager.getCustomerDao();
        orderPaymentDao = daoManager.getOrderPaymentDao();
    }

    /**
     * List sent order to kitchen.
     */
    public Map<String, Object> listKitchenBarcodes() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Each barcode can be passed to getOrder.
                List<String> barcodes = orderItemDao.getRecentKitchenBarcodes();
                result.put("serviceStatus", "1");
                result.put("serviceData", barcodes);
            }
        });
        return result;
    }

    /**
     * Get order.
     *
     * @param kitchenBarcode kitchen barcode
     */
    public Map<String, Object> getOrder(final String kitchenBarcode) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                Order order = orderDao.findByKitchenBarcode(kitchenBarcode);
                result.put("serviceStatus", "1");
                result.put("serviceData", order);
            }
        });
        return result;
    }

    /**
     * List order.
     *
     * @param tableId table id
     */
    public Map<String, Object> listOrders(final long tableId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Each open order is filled in place, so the same list stored as serviceData
                // carries the attached customer, items and payments.
                List<Order> orders = orderDao.getOpenOrdersByTable(tableId);
                for (Order order : orders) {
                    long customerId = order.getCustomerId();
                    // A customerId of zero or below skips the lookup. For example, an order with
                    // customerId 7 triggers getCustomer(7), while one with customerId 0 gets no
                    // customer but still receives its items and payments below.
                    if (customerId > 0) {
                        Customer customer = customerDao.getCustomer(customerId);
                        // A customerId above zero with no matching customer leaves the customer
                        // fields unset.
                        if (customer != null) {
                            order.setCustomer(customer);
                            // The phone and member type are copied from the customer onto the
                            // order itself, in addition to the customer object.
                            order.setCustomerPhone(customer.getTel());
                            order.setOrderMemberType(customer.getMemberTypeId());
                        }
                    }
                    // Items and active payments are fetched per order by its id. A table with n
                    // open orders therefore costs up to 3n further DAO calls after
                    // getOpenOrdersByTable, counting the customer lookup.
                    List<OrderItem> orderItems = orderItemDao.getOrderItems(order.getId());
                    order.setOrderItems(orderItems);
                    order.setOrderPayments(orderPaymentDao.findActiveByOrderId(order.getId()));
                }
                result.put("serviceData", orders);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * List tables.
     *
     * @param areaId  area id
     * @param showOcc occupied flag
     * @param showRes reservation status
     */
    public Map<String, Object> listTables(final int areaId, final boolean showOcc, final int showRes) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The three arguments go to getTables unchanged; showRes is an int, not a boolean
                // like showOcc.
                List<Table> tables = tableDao.getTables(areaId, showOcc, showRes);
                result.put("serviceData", tables);
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    /**
     * Save order items.
     *
     * @param orderItems list of order items
     */
    public Map<String, Object> saveOrderItems(final List<OrderItem> orderItems) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Each item's status is written one at a time inside a single transact call. An
                // empty list writes nothing and still sets serviceStatus.
                for (OrderItem item : orderItems) {
                    orderItemDao.updateOrderItemStatus(item);
                }
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }
}
