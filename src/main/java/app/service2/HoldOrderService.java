/*
 * Sends held-order requests to the takeoutOrderService endpoints. Saving and deleting a hold
 * return the raw server reply as serviceStatus. The two fetch methods parse the reply into
 * OrderHold or OrderItem lists and report success with serviceStatus "1". Requests are
 * Gson-serialized maps posted to baseUrl, except fetchHoldOrders, which issues a plain GET. An
 * IOException is logged through CrashReporter and yields an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderHold;
import com.dormevo.pos.bean.OrderItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class HoldOrderService extends ServerBaseService {

    public HoldOrderService(Context context) {
        super(context);
    }

    public Map<String, Object> saveHoldOrder(Order od,
            String holdNote, String orderOpenStaff) {

        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The order, the note and the staff name are bundled into one request, with the staff
            // value sent under the key staff.
            inputMap.put("order", od);
            inputMap.put("holdNote", holdNote);
            inputMap.put("staff", orderOpenStaff);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "takeoutOrderService/addHoldOrder.action";
            String result = HttpUtil.post(urlPath, json);

            outMap.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    /**
     * Delete hold order.
     *
     * @param orderId
     *            hold order id
     * @return result
     */
    public Map<String, Object> deleteHoldOrder(long orderId) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            // The argument is sent as orderHoldId, the same key fetchHoldOrderItems uses, so it
            // names the hold record rather than any other order id.
            inputMap.put("orderHoldId", orderId);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "takeoutOrderService/deleteHoldOrder.action";
            String result = HttpUtil.post(urlPath, json);
            outMap.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    public Map<String, Object> fetchHoldOrders() {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            String urlPath = baseUrl + "takeoutOrderService/fetchHoldOrder.action";
            // No request body or filter is sent, so the server alone decides which held orders are
            // listed.
            String result = HttpUtil.get(urlPath);
            // A reply mentioning orderHoldNum is read as a list of OrderHold; otherwise the reply
            // text itself becomes the status.
            if (JsonChecker.containsValue(result, "orderHoldNum")) {
                Type type = new TypeToken<List<OrderHold>>() {
                }.getType();
                List<OrderHold> list = gson.fromJson(result, type);
                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", list);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

    public Map<String, Object> fetchHoldOrderItems(long orderId) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            inputMap.put("orderHoldId", orderId);
            String json = gson.toJson(inputMap);

            String urlPath = baseUrl + "takeoutOrderService/fetchHoldOrderItem.action";
            String result = HttpUtil.post(urlPath, json);

            // Items are recognised by the itemName key and parsed into OrderItem objects. The
            // second Gson instance behaves the same as the first, since neither is configured.
            if (JsonChecker.containsValue(result, "itemName")) {
                Gson gsonStr = new Gson();
                Type type = new TypeToken<List<OrderItem>>() {
                }.getType();
                List<OrderItem> orderItems = gsonStr.fromJson(result, type);

                outMap.put("serviceStatus", "1");
                outMap.put("serviceData", orderItems);
            } else {
                outMap.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return outMap;
    }

}
