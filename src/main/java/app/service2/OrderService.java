/*
 * Client for the takeOrderService endpoints. Every method serializes its arguments with Gson into
 * one JSON object, posts it to baseUrl plus a takeOrderService action path through HttpUtil, and
 * builds a new result map from the reply. A JsonChecker test for a marker field picks the parse
 * shape: fontColor for an Item, name for tables, orderNum for an Order or list of Order, and
 * inventoryDishRecipeMap or totalQty for the two order submission calls. Parsed replies set
 * serviceStatus to "1", or "21" for the stock check map, while other replies come back raw. An
 * IOException is logged and yields an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web service for order operation service.
 */
public class OrderService extends ServerBaseService {

    /**
     * The context goes only to the superclass, whose baseUrl prefixes every request path below.
     */
    public OrderService(Context mContext) {
        super(mContext);
    }

    /**
     * Web service to fetch item.
     *
     * @param itemId itemId
     * @return serviceData
     */
    public Map<String, Object> fetchItem(long itemId) {

        // Stays empty on IOException because nothing is put before the post returns, so a missing
        // serviceStatus is the only sign that the call never reached a reply.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // The id is boxed to a Long and written as a JSON number, so itemId 42 produces the
            // body {"itemId":42}.
            map.put("itemId", itemId);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/fetchItem.action";
            String response = HttpUtil.post(url, jsonString);

            Item data;
            // fontColor marks an Item body. Without it the body is not parsed and is passed back
            // raw as serviceStatus.
            if (JsonChecker.containsValue(response, "fontColor")) {
                // Parsed as a single Item, not a list. Only IOException is caught, so a body that
                // contains fontColor but is not an Item object lets Gson's unchecked exception
                // reach the caller.
                data = gson.fromJson(response, Item.class);
                result.put("serviceData", data);
                result.put("serviceStatus", "1");
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            // Logged and swallowed, and the empty result is returned.
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to fetch item detail.
     *
     * @param itemId itemId
     * @param module the module
     * @return serviceData
     */
    public Map<String, Object> fetchItemDetail(long itemId, int module) {

        // Same as fetchItem except that module is added to the request and the detail action is
        // called. The fontColor check and the Item parsing are identical.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("itemId", itemId);
            map.put("module", module);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/fetchItemDetail.action";
            String response = HttpUtil.post(url, jsonString);

            Item data;
            if (JsonChecker.containsValue(response, "fontColor")) {
                data = gson.fromJson(response, Item.class);
                result.put("serviceData", data);
                result.put("serviceStatus", "1");
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to fetch a complete order.
     *
     * @param orderId order ID
     * @return order
     */
    public Map<String, Object> fetchOrder(long orderId) {

        // Reads the reply as one Order only when JsonChecker finds orderNum. Most methods below
        // reuse this marker and shape, so an endpoint reply without orderNum always goes back raw
        // in serviceStatus.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/fetchOrder.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to fetch other orders.
     *
     * @param orderId order ID
     * @return serviceData
     */
    public Map<String, Object> fetchOtherOrder(long orderId) {

        // Uses the same orderNum marker as fetchOrder but parses the body as a list of Order, so
        // here the reply has to be a JSON array.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/fetchOtherOrder.action";
            String response = HttpUtil.post(url, jsonString);

            List<Order> orderList;
            if (JsonChecker.containsValue(response, "orderNum")) {
                gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<Order> type at runtime.
                // A plain List.class would lose the element type and leave Gson building generic
                // maps instead of Order objects.
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                orderList = gson.fromJson(response, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", orderList);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to fetch seating tables.
     *
     * @return serviceData
     */
    public Map<String, Object> fetchTable(long areaId, int reservationMinute) {
        // The areaId argument is sent under the key tableId, so the server reads it from that key
        // and not from an areaId key.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // For example, areaId 3 and reservationMinute 30 give a body holding tableId 3 and
            // reservationMinute 30.
            map.put("tableId", areaId);
            map.put("reservationMinute", reservationMinute);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/fetchTable.action";
            String response = HttpUtil.post(url, jsonString);

            // The marker is the generic field name, which is looser than orderNum: any body in
            // which JsonChecker finds name is parsed as a list of Table.
            if (JsonChecker.containsValue(response, "name")) {
                gson = new Gson();
                Type type = new TypeToken<List<Table>>() {
                }.getType();
                List<Table> data = gson.fromJson(response, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to fetch the unpaid orders of a customer.
     *
     * @param customer customer
     * @return serviceData
     */
    public Map<String, Object> fetchUnpaidOrder(Customer customer) {

        // Only the customer's id is sent. customer must be non-null, because the
        // NullPointerException from getId is not an IOException and escapes the catch below.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("customerId", customer.getId());
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/fetchUnpaidOrder.action";
            String response = HttpUtil.post(url, jsonString);

            List<Order> orderList;
            // Parsed as a list of Order when orderNum is present; otherwise the raw body ends up
            // in serviceStatus.
            if (JsonChecker.containsValue(response, "orderNum")) {
                gson = new Gson();
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                orderList = gson.fromJson(response, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", orderList);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Add a new order and check if stock qty is enough.
     *
     * @param order                 the order
     * @param module                the module
     * @param allowInventoryQtyMinus allow stock qty minus
     * @return serviceStatus
     */
    public Map<String, Object> newOrder(Order order, int module, boolean allowInventoryQtyMinus) {
        // Has three outcomes: an Order with status "1", a stock check map with status "21", or the
        // raw reply. Marker fields in the reply pick the branch.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("module", module);
            // The caller's flag is sent as a JSON boolean next to the order and module.
            map.put("allowInventoryQtyMinus", allowInventoryQtyMinus);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/newOrder.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            Map<String, List<CheckOrderItem>> dataMap;
            // inventoryDishRecipeMap is tested first, so a body that contains both markers is
            // parsed as an Order and never as the check map.
            if (JsonChecker.containsValue(response, "inventoryDishRecipeMap")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else if (JsonChecker.containsValue(response, "totalQty")) {
                // The TypeToken keeps both the String key type and the List<CheckOrderItem> value
                // type, so the values are built as CheckOrderItem objects rather than Gson's
                // default maps.
                Type type = new TypeToken<Map<String, List<CheckOrderItem>>>() {
                }.getType();
                dataMap = gson.fromJson(response, type);
                result.put("serviceData", dataMap);
                // The value 21 separates this reply from the Order reply under "1". Callers must
                // read serviceStatus before casting serviceData to an Order or to this map.
                result.put("serviceStatus", "21");
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Update an order and check if stock qty is enough.
     *
     * @param order                 the order
     * @param module                the module
     * @param allowInventoryQtyMinus allow stock qty minus
     * @param updateKDSTime         whether to update the kitchen display time
     * @return serviceStatus
     */
    public Map<String, Object> addOrder(Order order, int module, boolean allowInventoryQtyMinus, boolean updateKDSTime) {
        // Mirrors newOrder against addOrder.action and adds the updateKDSTime flag. The reply is
        // decoded with the same two markers, tested in the same order.
        Map<String, Object> result = new HashMap<>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("module", module);
            map.put("allowInventoryQtyMinus", allowInventoryQtyMinus);
            // Both flags are boxed Booleans and are serialized as plain true or false.
            map.put("updateKDSTime", updateKDSTime);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/addOrder.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            Map<String, List<CheckOrderItem>> dataMap;
            if (JsonChecker.containsValue(response, "inventoryDishRecipeMap")) {
                data = gson.fromJson(response, Order.class);
                // Writes the parsed order's toString to standard output before the result is
                // filled.
                System.out.println(data);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else if (JsonChecker.containsValue(response, "totalQty")) {
                Type type = new TypeToken<Map<String, List<CheckOrderItem>>>() {
                }.getType();
                dataMap = gson.fromJson(response, type);
                result.put("serviceData", dataMap);
                result.put("serviceStatus", "21");
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            // As elsewhere, the map returned after this is empty, since no status was put before
            // the post failed.
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Update the status of order items.
     *
     * @param order order
     * @return serviceStatus
     */
    public Map<String, Object> updateOrderItemStatus(Order order, List<OrderItem> orderItemList) {

        // Sends the whole order together with the list of items whose status is being changed. A
        // reply carrying orderNum is parsed as one Order.
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("orderItemList", orderItemList);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateOrderItemStatus.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Void the order.
     *
     * @param order order
     * @return serviceStatus
     */
    public Map<String, Object> voidOrder(Order order, int module) {

        // module is sent next to the order. The reply becomes a single Order when it contains
        // orderNum and is returned raw otherwise.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("module", module);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/voidOrder.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Void an order item.
     *
     * @param order order
     * @return serviceStatus
     */
    public Map<String, Object> voidOrderItem(Order order, OrderItem orderItem, int module) {

        // The item to void travels as its own key beside its order and module, so the server gets
        // both the item and the full order in one body.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("orderItem", orderItem);
            map.put("module", module);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/voidOrderItem.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to combine order.
     *
     * @param fromOrder from Order
     * @param toOrder   to Order
     * @param account   user name
     * @return serviceData
     */
    public Map<String, Object> combineOrder(Order fromOrder, Order toOrder, String account) {

        // Both orders are serialized in full along with the account name. A reply with orderNum is
        // parsed as one Order, not as a pair.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fromOrder", fromOrder);
            map.put("toOrder", toOrder);
            map.put("account", account);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/combineOrder.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to delete order item.
     *
     * @param orderItem Order Item
     * @param order     Order
     * @return serviceData
     */
    public Map<String, Object> deleteOrderItem(Order order, OrderItem orderItem) {
        // The body holds the order and the item to delete, and the reply handling matches
        // fetchOrder.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("orderItem", orderItem);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/deleteOrderItem.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to discount order item.
     *
     * @param orderItem Order Item
     * @param order     Order
     * @return serviceData
     */
    public Map<String, Object> discountOrderItem(Order order, OrderItem orderItem) {

        // No discount value is passed separately; only the order and orderItem are sent, so any
        // discount must already be set on them before this call.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("orderItem", orderItem);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/discountOrderItem.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to split order.
     *
     * @param newOrder          create new order after spliting
     * @param oldOrder          old order
     * @param orderItemList     order items of new order
     * @param oldOrderItemList  order items of old order
     * @return serviceData
     */
    public Map<String, Object> splitOrder(Order newOrder, Order oldOrder,
                                          List<OrderItem> orderItemList, List<OrderItem> oldOrderItemList) {

        // The parameter names differ from the JSON keys: newOrder is sent as toOrder and oldOrder
        // as fromOrder, the same keys that combineOrder and transferOrderItem use.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("toOrder", newOrder);
            map.put("fromOrder", oldOrder);
            map.put("orderItemList", orderItemList);
            map.put("oldOrderItemList", oldOrderItemList);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/splitOrder.action";
            String response = HttpUtil.post(url, jsonString);

            List<Order> orderList;
            // Parsed as a list of Order, unlike the single Order that most methods in this class
            // expect.
            if (JsonChecker.containsValue(response, "orderNum")) {
                gson = new Gson();
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                orderList = gson.fromJson(response, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", orderList);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to transfer order item.
     *
     * @param orderItem Order Item
     * @param toOrder   To Order
     * @param fromOrder From Order
     * @return serviceData
     */
    public Map<String, Object> transferOrderItem(Order toOrder, OrderItem orderItem,
                                                 Order fromOrder) {

        // The argument order is toOrder, then the item, then fromOrder. Swapping the two orders at
        // a call site would send the item in the opposite direction.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("toOrder", toOrder);
            map.put("orderItem", orderItem);
            map.put("fromOrder", fromOrder);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/transferOrderItem.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to transfer table.
     *
     * @param fromOrder order
     * @param toTable   to table
     * @param account   user name
     * @return serviceData
     */
    public Map<String, Object> transferTable(Order fromOrder, Table toTable, String account) {

        // The target here is a Table rather than an Order, and the account name goes along with
        // it. A reply with orderNum is read as one Order.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fromOrder", fromOrder);
            map.put("toTable", toTable);
            map.put("account", account);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/transferTable.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                gson = new Gson();
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update order customer.
     *
     * @param order update customer
     * @return serviceData
     */
    public Map<String, Object> updateCustomer(Order order) {

        // The customer is not passed separately; only the order is sent, so the new customer must
        // already be set on it.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateCustomer.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update estimate delivery time.
     *
     * @param order update delivery time order
     * @return serviceData
     */
    public Map<String, Object> updateDeliveryTime(Order order) {

        // The estimated delivery time has to be on the order already, since the order is the only
        // value posted.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateDeliveryTime.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update order item price.
     *
     * @param orderItem Order Item
     * @return serviceData
     */
    public Map<String, Object> updateItemPrice(Order order, OrderItem orderItem) {

        // The new price must already be on orderItem, because only the order and the item are
        // serialized.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            map.put("orderItem", orderItem);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateItemPrice.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update open order status.
     *
     * @param order Order
     * @return serviceData
     */
    public Map<String, Object> updateOpenOrderStatus(Order order) {

        // Only the order is posted, so the status carried on the order is exactly what the server
        // receives.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateOpenOrderStatus.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update waiter.
     *
     * @param order order
     * @return serviceData
     */
    public Map<String, Object> updateWaiter(Order order) {

        // The waiter assignment must already be on the order, which is the only value sent.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateWaiter.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update person number.
     *
     * @param order order
     * @return serviceData
     */
    public Map<String, Object> updatePersonNum(Order order) {

        // The person count must already be set on the order, which is the only value sent.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updatePersonNum.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Web service to update kitchen display system order time.
     *
     * @param order Order
     * @return serviceData
     */
    public Map<String, Object> updateKdsOrderTime(Order order) {

        // Posts only the order. addOrder can also change the kitchen display time, through its
        // updateKDSTime flag, in the same call that submits the order.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("order", order);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "takeOrderService/updateKdsOrderTime.action";
            String response = HttpUtil.post(url, jsonString);

            Order data;
            if (JsonChecker.containsValue(response, "orderNum")) {
                data = gson.fromJson(response, Order.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        // Each call returns its own new map, so a caller can keep or modify it without affecting
        // later calls.
        return result;
    }
}
