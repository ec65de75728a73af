/*
 * Wraps the server's expense-item endpoints: each method builds a JSON body with Gson (or none,
 * for GET calls), sends it through HttpUtil to a path under the inherited baseUrl, and returns a
 * new map. When the reply passes the "itemName" check, the map holds serviceStatus "1" and the
 * parsed item list under serviceData. Any other reply is stored as serviceStatus. An IOException
 * is logged through CrashReporter and the map comes back empty, so a missing serviceStatus key
 * means the request itself failed.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.ExpenseItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class ExpenseItemService extends ServerBaseService {

    public ExpenseItemService(Context context) {
        super(context);
    }

    /**
     * The item goes into the body under the key "expenseItem", so the server receives an object
     * with that one field rather than the bare item. On success the reply is read as a whole list
     * of items, not just the added one.
     */
    public Map<String, Object> addExpenseItem(ExpenseItem expenseItem) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> data = new HashMap<>();
            data.put("expenseItem", expenseItem);
            String jsonRequest = gson.toJson(data);
            String jsonUrl = baseUrl + "expenseItemService/add.action";
            // send json data and parse json result
            String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
            // Only a reply accepted by JsonChecker.containsValue for "itemName" is decoded. Any
            // other text, such as a server message, is returned verbatim as serviceStatus for the
            // caller to show or compare.
            if (JsonChecker.containsValue(jsonResult, "itemName")) {
                // The anonymous TypeToken subclass keeps the generic List<ExpenseItem> type at
                // runtime, which Gson needs in order to build ExpenseItem objects rather than
                // generic maps.
                Type type = new TypeToken<List<ExpenseItem>>() {
                }.getType();
                List<ExpenseItem> itemList = gson.fromJson(jsonResult, type);
                result.put("serviceData", itemList);
                result.put("serviceStatus", "1");
            } else {
                result.put("serviceStatus", jsonResult);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * The item is named only by its int id under "expenseItemId". As in add, a matching reply is
     * taken as the item list the server returns.
     */
    public Map<String, Object> deleteExpenseItem(int id) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();
            HashMap<String, Object> data = new HashMap<>();
            data.put("expenseItemId", id);
            String jsonRequest = gson.toJson(data);

            String jsonUrl = baseUrl + "expenseItemService/delete.action";
            // send json data and parse json result
            String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
            if (JsonChecker.containsValue(jsonResult, "itemName")) {
                Type type = new TypeToken<List<ExpenseItem>>() {
                }.getType();
                List<ExpenseItem> itemList = gson.fromJson(jsonResult, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", itemList);
            } else {
                result.put("serviceStatus", jsonResult);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * A plain GET with no body whose reply is never parsed: serviceStatus is whatever text the
     * server sends, so here success is not reported as "1".
     */
    public Map<String, Object> deleteAllExpenseItems() {
        Map<String, Object> result = new HashMap<>();
        try {
            String jsonUrl = baseUrl + "expenseItemService/deleteAll.action";
            String jsonResult = HttpUtil.get(jsonUrl);
            result.put("serviceStatus", jsonResult);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * A GET with no parameters. The same "itemName" check chooses between a parsed list with
     * status "1" and the raw reply as status.
     */
    public Map<String, Object> fetchExpenseItems() {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();

            String jsonUrl = baseUrl + "expenseItemService/fetch.action";
            String jsonResult = HttpUtil.get(jsonUrl);
            if (JsonChecker.containsValue(jsonResult, "itemName")) {
                Type type = new TypeToken<List<ExpenseItem>>() {
                }.getType();
                List<ExpenseItem> itemList = gson.fromJson(jsonResult, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", itemList);
            } else {
                result.put("serviceStatus", jsonResult);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Same flow as addExpenseItem except for the update path: the whole item is sent under
     * "expenseItem", and a matching reply is read as the item list.
     */
    public Map<String, Object> updateExpenseItem(ExpenseItem expenseItem) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> data = new HashMap<>();
            data.put("expenseItem", expenseItem);
            String jsonRequest = gson.toJson(data);

            String jsonUrl = baseUrl + "expenseItemService/update.action";
            // send json data and parse json result
            String jsonResult = HttpUtil.postJson(jsonUrl, jsonRequest);
            if (JsonChecker.containsValue(jsonResult, "itemName")) {
                Type type = new TypeToken<List<ExpenseItem>>() {
                }.getType();
                List<ExpenseItem> itemList = gson.fromJson(jsonResult, type);
                result.put("serviceData", itemList);
                result.put("serviceStatus", "1");
            } else {
                result.put("serviceStatus", jsonResult);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }
}
