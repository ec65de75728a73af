/*
 * Lists, fetches and deletes pay-later orders on a server. Each method serializes its arguments
 * with Gson into a JSON object and posts it to a payLaterListService endpoint under the inherited
 * baseUrl. The list fetch parses a reply matching "orderNum" into a list of Order, and the single
 * fetch parses such a reply into one Order. The delete returns the raw reply as "serviceStatus"
 * without checking it. An IOException is logged and leaves the map empty.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayLaterService extends ServerBaseService {

    public PayLaterService(Context context) {
        super(context);
    }

    /**
     * Delete pay later.
     *
     * @param orderId order id
     * @return result
     */
    public Map<String, Object> deletePayLater(long orderId) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The order id is sent as a JSON number, e.g. {"orderId":1005}.
            map.put("orderId", orderId);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "payLaterListService/delete.action";
            String result = HttpUtil.post(uri, jsonInput);
            // No marker check: the reply text is the status whatever it says, and "serviceData" is
            // never set.
            serviceData.put("serviceStatus", result);
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }


    /**
     * Fetch pay later.
     *
     * @param startDateTime start date time
     * @param endDateTime   end date time
     * @param customerName  customer name
     * @return result
     */
    public Map<String, Object> fetchPayLaterOrders(String startDateTime,
                                                   String endDateTime, String customerName) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The three filters go in one object. With a default Gson, a null filter such as a
            // null customerName is omitted from the body rather than sent as null.
            map.put("startDateTime", startDateTime);
            map.put("endDateTime", endDateTime);
            map.put("customerName", customerName);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "payLaterListService/fetch.action";
            String result = HttpUtil.post(uri,jsonInput);

            // A reply matching "orderNum" is read as an Order array; any other reply is passed
            // back unchanged as the status.
            if (JsonChecker.containsValue(result, "orderNum")) {
                List<Order> list = gson.fromJson(result, new TypeToken<List<Order>>() {
                }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }
    /**
     * Fetch pay later order.
     *
     * @param order order
     * @return result
     */
    public Map<String, Object> fetchPayLaterOrder(Order order) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The whole Order object is serialized under "order", so the body carries all of its
            // non-null fields, not only an id.
            map.put("order", order);
            String jsonInput = gson.toJson(map);
            String result =HttpUtil.post(baseUrl + "payLaterListService/fetchOrder.action",jsonInput);
            if (JsonChecker.containsValue(result, "orderNum")) {
                // Unlike fetchPayLaterOrders, the reply is parsed as a single Order object, so
                // "serviceData" here holds an Order rather than a List.
                Order newOrder = gson.fromJson(result, Order.class);
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", newOrder);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }
}
