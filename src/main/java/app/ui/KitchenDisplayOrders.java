/*
 * Loads kitchen orders and narrows them per kitchen display. fetchOrders and fetchHistoryOrders
 * turn the company's time-in and time-out into a range through DateUtils and return the facade's
 * serviceData, or an empty list after a toast. getPendingOrders and getCompletedOrders first cut
 * each order down to clones holding only items whose kitchen id list contains the given id. They
 * then split the orders by whether any remaining item has status 0, 2, 7 or 6. The app, company
 * and facade are read once in the constructor.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.facade.KitchenCookFacade;
import app.util.DateUtils;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KitchenDisplayOrders {

    private final POSApp posApp;
    private final Company company;
    private final KitchenCookFacade kdsService;

    public KitchenDisplayOrders() {
        posApp = POSApp.getInstance();
        company = posApp.getCompany();
        kdsService = new KitchenCookFacade(posApp);
    }

    private static List<Order> filterByMode(int mode, List<Order> orders) {
        // Mode 1 keeps pending orders and -1 keeps completed ones. Any other value returns the
        // same list object unfiltered.
        switch (mode) {
            case 1:
                return filterPendingOrders(orders);
            case -1:
                return filterCompletedOrders(orders);
            default:
                return orders;
        }
    }

    // Item statuses 0, 2, 7 and 6 count as not yet done.
    private boolean allItemsServed(List<OrderItem> items) {
        // An empty list yields true. filterPendingOrders and filterCompletedOrders test the same
        // four statuses, so the three must change together.
        for (OrderItem item : items) {
            if (item.getStatus() == 0 ||
                    item.getStatus() == 2 ||
                    item.getStatus() == 7 ||
                    item.getStatus() == 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps orders with at least one item in status 0, 2, 7 or 6, which
     * getPendingOrders relies on.
     */
    private static List<Order> filterPendingOrders(List<Order> orders) {
        // The break adds each order at most once even when several items match, and an order with
        // no items is never added.
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            for (OrderItem item : order.getOrderItems()) {
                if (item.getStatus() == 0 ||
                        item.getStatus() == 2 ||
                        item.getStatus() == 7 ||
                        item.getStatus() == 6) {
                    result.add(order);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Exact complement of filterPendingOrders: each order lands in exactly one of the two lists,
     * and an order with no items counts as completed. For example, item statuses [1, 6] give
     * pending, while [1, 3] give completed.
     */
    private static List<Order> filterCompletedOrders(List<Order> orders) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            boolean isReady = true;
            for (OrderItem item : order.getOrderItems()) {
                if (item.getStatus() == 0 ||
                        item.getStatus() == 2 ||
                        item.getStatus() == 7 ||
                        item.getStatus() == 6) {
                    isReady = false;
                    break;
                }
            }
            if (isReady) {
                result.add(order);
            }
        }
        return result;
    }

    /**
     * Filter orders that have at least one item assigned to the given kitchen.
     */
    private List<Order> filterByKitchen(List<Order> orders, String kitchenId) {
        // An item matches when its comma-separated id list holds kitchenId exactly, with nothing
        // trimmed, so "3,12" matches "12" but "3, 12" does not. Items with a null or empty list
        // never match, and a null kitchenId throws NullPointerException once any item has ids.
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            List<OrderItem> kitchenItems = new ArrayList<>();
            for (OrderItem item : order.getOrderItems()) {
                String displayIds = item.getKitchenDisplayIds();
                if (!TextUtils.isEmpty(displayIds)) {
                    String[] ids = displayIds.split(",");
                    for (String id : ids) {
                        if (kitchenId.equals(id)) {
                            kitchenItems.add(item);
                            break;
                        }
                    }
                }
            }
            if (!kitchenItems.isEmpty()) {
                // Skip orders with status 1 whose kitchen items are all done
                if (order.getStatus() == 1 &&
                        allItemsServed(kitchenItems)) {
                    continue;
                }
                // Create a clone so we can replace order items without mutating the original
                Order filteredOrder = order.clone();
                // The copy keeps only this kitchen's items, so later status checks see nothing
                // from other kitchens.
                filteredOrder.setOrderItems(kitchenItems);
                result.add(filteredOrder);
            }
        }
        return result;
    }

    /**
     * Filter orders that have at least one item assigned to the given kitchen,
     * without any status-based filtering.
     */
    private List<Order> filterAnyKitchen(List<Order> orders, String kitchenId) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            List<OrderItem> kitchenItems = new ArrayList<>();
            for (OrderItem item : order.getOrderItems()) {
                String displayIds = item.getKitchenDisplayIds();
                if (!TextUtils.isEmpty(displayIds)) {
                    String[] ids = displayIds.split(",");
                    for (String id : ids) {
                        if (kitchenId.equals(id)) {
                            kitchenItems.add(item);
                            break;
                        }
                    }
                }
            }
            if (!kitchenItems.isEmpty()) {
                Order filteredOrder = order.clone();
                filteredOrder.setOrderItems(kitchenItems);
                result.add(filteredOrder);
            }
        }
        return result;
    }

    public List<Order> fetchOrders() {
        // The first element is the query start and the second is the end.
        String[] dateTimeRange = DateUtils.getDateTimeRange(company.getTimeIn(), company.getTimeOut());
        String timeIn = dateTimeRange[0];
        String timeOut = dateTimeRange[1];
        Map<String, Object> result = kdsService.fetchOrders(timeIn, timeOut);
        List<Order> orderList = new ArrayList<>();
        // Only the string "1" counts as success; any other or missing status gives the toast and
        // an empty list. On success the returned list is serviceData as stored, which is null if
        // that entry is absent.
        if ("1".equals((String) result.get("serviceStatus"))) {
            orderList = (List<Order>) result.get("serviceData");
        } else {
            Toast.makeText(posApp, R.string.msgKDSGetDataFail, Toast.LENGTH_LONG).show();
        }
        return orderList;
    }

    public List<Order> fetchHistoryOrders() {
        String[] dateTimeRange = DateUtils.getDateTimeRange(company.getTimeIn(), company.getTimeOut());
        String timeIn = dateTimeRange[0];
        String timeOut = dateTimeRange[1];
        // Same flow as fetchOrders, but the source is fetchLastOrders.
        Map<String, Object> result = kdsService.fetchLastOrders(timeIn, timeOut);
        List<Order> orderList = new ArrayList<>();
        if ("1".equals((String) result.get("serviceStatus"))) {
            orderList = (List<Order>) result.get("serviceData");
        } else {
            Toast.makeText(posApp, R.string.msgKDSGetDataFail, Toast.LENGTH_LONG).show();
        }
        return orderList;
    }

    public List<Order> getPendingOrders(List<Order> orders, String cookDeviceId) {
        // Kitchen filtering runs first, so only this kitchen's items are judged. An order with a
        // status-0 item for another kitchen and a status-3 item for this one counts as completed
        // here.
        return filterByMode(1, filterByKitchen(orders, cookDeviceId));
    }

    public List<Order> getCompletedOrders(List<Order> orders, String cookDeviceId) {
        return filterByMode(-1, filterByKitchen(orders, cookDeviceId));
    }

    public List<Order> getOrdersForKitchen(List<Order> orders, String kitchenId) {
        return filterAnyKitchen(orders, kitchenId);
    }

}
