/*
 * Client for order-list queries on the server. Each method sends a request to an orderListService
 * path under baseUrl and returns a map with "serviceStatus" and, on success, "serviceData".
 * Success depends on JsonChecker.containsValue finding a marker in the reply: "orderNum" for order
 * and print-job lists, or "price" for order items. Gson then parses the reply into the matching
 * bean list and the status becomes "1"; any other reply is kept as the status. checkAllOrderClose
 * instead expects a bare boolean. An IOException is logged, and the map comes back without a
 * status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.PrintJob;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListService extends ServerBaseService {
   public OrderListService(Context context) {
      super(context);
   }

   /**
    * Sends a GET with no body and returns the server's answer as a Boolean in serviceData.
    */
   public Map<String, Object> checkAllOrderClose() {
      HashMap result = new HashMap();

      try {
         String url = this.baseUrl + "orderListService/checkAllOrderClose.action";
         String response = this.httpHelper.get(url);
         // A reply that mentions neither literal is treated as an error message and returned as
         // the status without parsing.
         if (!JsonChecker.containsValue(response, "true") && !JsonChecker.containsValue(response, "false")) {
            result.put("serviceStatus", response);
         } else {
            // Gson parses the reply into a Boolean stored as serviceData; error text that does not
            // parse is returned as the status.
            try {
               result.put("serviceData", (new Gson()).fromJson(response, Boolean.class));
               result.put("serviceStatus", "1");
            } catch (JsonParseException e) {
               result.put("serviceStatus", response);
            }
         }
      } catch (IOException e) {
         CrashReporter.logException(e);
      }

      return result;
   }

   public Map<String, Object> fetchCourseOrder() {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         // An empty HashMap serializes to "{}", so the request body carries no filters.
         String json = gson.toJson(params);
         String url = this.baseUrl + "orderListService/fetchCourseOrder.action";
         String response = this.httpHelper.postJson(url, json);
         if (JsonChecker.containsValue(response, "orderNum")) {
            // The TypeToken subclass keeps List<Order> at runtime, so the elements are built as
            // Order objects.
            List data = gson.fromJson(response, (new TypeToken<List<Order>>() {
            }).getType());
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

   public Map<String, Object> fetchOrderByType(int orderType) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         // The int is boxed to an Integer, giving a body such as {"orderType":2}.
         params.put("orderType", orderType);
         String json = gson.toJson(params);
         String url = this.baseUrl + "orderListService/fetchOrderByType.action";
         String response = this.httpHelper.postJson(url, json);
         if (JsonChecker.containsValue(response, "orderNum")) {
            List data = gson.fromJson(response, (new TypeToken<List<Order>>() {
            }).getType());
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

   public Map<String, Object> fetchOrderItem(long orderId) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         params.put("orderId", orderId);
         String json = gson.toJson(params);
         String url = this.baseUrl + "orderListService/fetchOrderItem.action";
         String response = this.httpHelper.postJson(url, json);
         // Order items are recognized by "price" instead of "orderNum", and the reply is parsed as
         // OrderItem beans.
         if (JsonChecker.containsValue(response, "price")) {
            List data = gson.fromJson(response, (new TypeToken<List<OrderItem>>() {
            }).getType());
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

   public Map<String, Object> fetchPrintJobDetail(Map<Long, PrintJob> printJobMap) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         // Gson writes map keys in their string form, so a Long key 42 becomes the JSON name "42"
         // in {"printJobMap":{"42":{...}}}.
         params.put("printJobMap", printJobMap);
         String json = gson.toJson(params);
         String url = this.baseUrl + "orderListService/fetchPrintJobDetail.action";
         String response = this.httpHelper.postJson(url, json);
         // The reply counts as data only if it mentions "orderNum", and it is then parsed as
         // PrintJob beans.
         if (JsonChecker.containsValue(response, "orderNum")) {
            List data = gson.fromJson(response, (new TypeToken<List<PrintJob>>() {
            }).getType());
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

   public Map<String, Object> updateKitchenCount(List<OrderItem> orderItemList) {
      HashMap result = new HashMap();

      try {
         Gson gson = new Gson();
         Map params = new HashMap();
         // The item list is sent under "orderItemList"; a successful reply comes back as PrintJob
         // beans, the same type fetchPrintJobDetail returns.
         params.put("orderItemList", orderItemList);
         String json = gson.toJson(params);
         String url = this.baseUrl + "orderListService/updateKitchenCount.action";
         String response = this.httpHelper.postJson(url, json);
         if (JsonChecker.containsValue(response, "orderNum")) {
            List data = gson.fromJson(response, (new TypeToken<List<PrintJob>>() {
            }).getType());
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
}
