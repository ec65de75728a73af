/*
 * Client calls for the order payment, refund, split, receipt and stock-check endpoints, all under
 * "paymentService/" except the stock check, which is under "inventoryService/". Each method puts
 * its beans and flags under named fields of one JSON object, POSTs it with HttpUtil, and parses
 * the reply into an Order, a list of Orders or a map when it passes the JsonChecker test for a
 * marker. The marker depends on the call: "inventoryDishRecipeMap" for the full, partial and
 * updatePayment calls, "{" for the stock check, none for tip adjustment, and "orderNum" for the
 * rest. Results come back in the same serviceStatus/serviceData map used by the other services.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentService extends ServerBaseService {

    public PaymentService(Context context) {
        super(context);
    }

    /**
     * The reply is never checked or parsed. Whatever text the server returns, including an error
     * message, is stored as serviceStatus with no serviceData, so callers must read the raw text
     * themselves.
     */
    public Map<String, Object> adjustTip(OrderPayment orderPayment) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("orderPayment", orderPayment);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/adjustTip.action";

            String jsonResponse = HttpUtil.post(url, json);
            serviceMap.put("serviceStatus", jsonResponse);

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Posts to inventoryService rather than paymentService. module and allowInventoryQtyMinus are
     * passed through unchanged for the server to apply.
     */
    public Map<String, Object> checkInventoryQty(List<OrderItem> orderItemList, int module, boolean allowInventoryQtyMinus) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("orderItemList", orderItemList);
            posMap.put("module", module);
            posMap.put("allowInventoryQtyMinus", allowInventoryQtyMinus);
            String json = gson.toJson(posMap);
            String url = baseUrl + "inventoryService/checkInventoryQty.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "{")) {
                java.lang.reflect.Type type = new TypeToken<Map<String, List<CheckOrderItem>>>() {
                }.getType();
                // The reply is read as a map from string keys to lists of CheckOrderItem, whose
                // keys and contents come from the server.
                Map<String, List<CheckOrderItem>> returnItemMap = gson.fromJson(jsonResponse, type);
                // An empty map gives status "1" with no data, and any entry gives status "21" with
                // the whole map as data. For example, a reply that parses to {} yields "1", while
                // one with a single key yields "21" plus that map.
                if (returnItemMap.isEmpty()) {
                    serviceMap.put("serviceStatus", "1");
                } else {
                    serviceMap.put("serviceStatus", "21");
                    serviceMap.put("serviceData", returnItemMap);
                }
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Uses the same request shape as paymentFullNewOrder, but the reply is gated on "orderNum" and
     * parsed as a single Order.
     */
    public Map<String, Object> payLater(Order order, int module, boolean allowInventoryQtyMinus) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            posMap.put("module", module);
            posMap.put("allowInventoryQtyMinus", allowInventoryQtyMinus);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/payLater.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                Order newOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", newOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    public Map<String, Object> paymentFullNewOrder(Order order, int module, boolean allowInventoryQtyMinus) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            posMap.put("module", module);
            posMap.put("allowInventoryQtyMinus", allowInventoryQtyMinus);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/paymentFullNewOrder.action";

            String jsonResponse = HttpUtil.post(url, json);
            // Success here requires the "inventoryDishRecipeMap" test rather than "orderNum" as in
            // payLater. A reply that fails it is returned unparsed as the status, even when it is
            // otherwise an order.
            if (JsonChecker.containsValue(jsonResponse, "inventoryDishRecipeMap")) {
                Order newOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", newOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends the existing order together with the payment to apply, in the body
     * {"order":...,"orderPayment":...}. The reply is gated like paymentFullNewOrder.
     */
    public Map<String, Object> paymentFullOldOrder(Order order, OrderPayment orderPayment) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            posMap.put("orderPayment", orderPayment);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/paymentFullOldOrder.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "inventoryDishRecipeMap")) {
                Order newOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", newOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Uses the same body shape and gate as paymentFullOldOrder and differs only in the endpoint.
     */
    public Map<String, Object> paymentPartial(Order order, OrderPayment orderPayment) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            posMap.put("orderPayment", orderPayment);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/paymentPartial.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "inventoryDishRecipeMap")) {
                Order newOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", newOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * The first argument goes under "order" and the second under "oldOrder", so argument order
     * matters: swapping them sends the previous state as the new one.
     */
    public Map<String, Object> updatePayment(Order newOrder, Order oldOrder) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", newOrder);
            posMap.put("oldOrder", oldOrder);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/updatePayment.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "inventoryDishRecipeMap")) {
                Order order = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", order);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    public Map<String, Object> printReceipt(Order order) {
        Map serviceMap = new HashMap();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/printReceipt.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                // The status is set before parsing, but if fromJson throws, the exception leaves
                // the method and the partly filled map is never returned.
                serviceMap.put("serviceStatus", "1");
                Order tempOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceData", tempOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * module travels alongside the order, as in payLater. The reply is parsed as a single Order.
     */
    public Map<String, Object> refund(Order order, int module) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            posMap.put("module", module);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/refund.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                Order refundOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", refundOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    public Map<String, Object> splitOrder(List<Order> orderList) {
        Map serviceMap = new HashMap();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("orderList", orderList);
            String json = gson.toJson(posMap);
            // The endpoint is splitOrderNew.action, not a name matching the method. The orders go
            // out as a list under "orderList".
            String url = baseUrl + "paymentService/splitOrderNew.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                // A second Gson instance is created for parsing; both use default settings, so the
                // result matches parsing with the first. The reply is read as a list of Order.
                Gson gsonJson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> returnList = gsonJson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", returnList);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends only the order under "order". It uses the same gate, ordering of steps and parse as
     * printReceipt, with a different endpoint.
     */
    public Map<String, Object> updatePaymentOrder(Order order) {
        Map serviceMap = new HashMap();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/updatePaymentOrder.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                serviceMap.put("serviceStatus", "1");
                Order tempOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceData", tempOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Uses the same body and reply handling as updatePaymentOrder and differs only in the
     * endpoint.
     */
    public Map<String, Object> updatePaymentTax(Order order) {
        Map serviceMap = new HashMap();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/updatePaymentTax.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                serviceMap.put("serviceStatus", "1");
                Order tempOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceData", tempOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Uses the same body and reply handling as updatePaymentOrder and differs only in the
     * endpoint.
     */
    public Map<String, Object> updateReceiptNote(Order order) {
        Map serviceMap = new HashMap();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/updateReceiptNote.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                serviceMap.put("serviceStatus", "1");
                Order tempOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceData", tempOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * The payment to void travels beside its order under "orderPayment", as in paymentPartial, but
     * success is gated on "orderNum".
     */
    public Map<String, Object> voidPayment(Order order, OrderPayment op) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("order", order);
            posMap.put("orderPayment", op);
            String json = gson.toJson(posMap);
            String url = baseUrl + "paymentService/voidPayment.action";

            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "orderNum")) {
                Order resultOrder = gson.fromJson(jsonResponse, Order.class);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", resultOrder);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

}
