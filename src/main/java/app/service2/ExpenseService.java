/*
 * Wraps the server's expense endpoints. Each public method packs its arguments into a map,
 * serializes it with Gson, posts it to a path appended to the inherited baseUrl through HttpUtil,
 * and turns the reply into a fresh result map. For add, delete, fetch and update, a reply in which
 * JsonChecker finds itemName is parsed into a list of Expense and stored under serviceData, with
 * serviceStatus set to "1". Any other reply is stored raw as serviceStatus, and deleteAllExpenses
 * stores its reply raw without any check. The methods share no fields besides baseUrl, so they can
 * be called in any order.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Expense;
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
 * The web service to handle Expense data.
 */
public class ExpenseService extends ServerBaseService {

    /**
     * The context is handed only to the superclass, which declares the baseUrl that every request
     * path below is appended to.
     */
    public ExpenseService(Context mContext) {
        super(mContext);
    }

    /**
     * Add expense.
     *
     * @param expense       the expense data
     * @param closeOutId    the close out id
     * @param fromTime      the expense start time
     * @param toTime        the expense end time
     * @param itemName      the item name
     * @return serviceStatus
     */
    public Map<String, Object> addExpense(Expense expense, long closeOutId, String fromTime,
                                          String toTime, String itemName) {
        // Stays empty when the post throws IOException, because every put happens after the post
        // returns. A caller must treat a missing serviceStatus key as a call that never completed,
        // not as a server reply.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // The Expense bean is nested whole under the expense key and serialized by Gson's
            // reflection. closeOutId is boxed to a Long and goes out as a JSON number, so an id of
            // 7 appears as "closeOutId":7.
            map.put("expense", expense);
            map.put("fromTime", fromTime);
            map.put("toTime", toTime);
            map.put("itemName", itemName);
            map.put("closeOutId", closeOutId);
            String jsonString = gson.toJson(map);
            // No separator is inserted here, so baseUrl has to end with one for the path to join
            // correctly.
            String url = baseUrl + "expenseService/add.action";

            String response = HttpUtil.post(url, jsonString);

            List<Expense> data;
            // The body is parsed only when JsonChecker finds itemName in it. For example, a reply
            // of "0" skips parsing and the result becomes {serviceStatus="0"} with no serviceData.
            if (JsonChecker.containsValue(response,"itemName")) {
                Type type = new TypeToken<List<Expense>>() {}.getType();
                // Only IOException is caught below. A body that passes the itemName check but is
                // not a JSON array of Expense makes Gson throw an unchecked exception, which
                // reaches the caller.
                data = gson.fromJson(response, type);
                result.put("serviceStatus", "1");
                result.put("serviceData", data);
            } else {
                result.put("serviceStatus", response);
            }
        } catch (IOException e) {
            // The exception is reported and swallowed, and the caller receives the empty map.
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Delete expense.
     *
     * @param expenseId expenseId
     * @param fromTime  the expense start time
     * @param toTime    the expense end time
     * @param itemName  the item name
     * @return serviceStatus
     */
    public Map<String, Object> deleteExpense(int expenseId, String fromTime, String toTime, String itemName) {
        // Sends the numeric id with the same time window and item name as addExpense, and handles
        // the reply with the identical itemName test and list parsing.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("expenseId", expenseId);
            map.put("fromTime", fromTime);
            map.put("toTime", toTime);
            map.put("itemName", itemName);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "expenseService/delete.action";
            String response = HttpUtil.post(url, jsonString);

            List<Expense> data;
            if (JsonChecker.containsValue(response,"itemName")) {
                Type type = new TypeToken<List<Expense>>() {
                }.getType();
                data = gson.fromJson(response, type);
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
     * Delete all expenses.
     *
     * @param fromTime      the expense start time
     * @param toTime        the expense end time
     * @param categoryName  the category name
     * @return serviceStatus
     */
    public Map<String, Object> deleteAllExpenses(String fromTime, String toTime, String categoryName) {
        // There is no parsing step, so serviceStatus holds the body exactly as the server sent it,
        // never the "1" the other methods set. The map is empty if the post fails.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fromTime", fromTime);
            map.put("toTime", toTime);
            map.put("categoryName", categoryName);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "expenseService/deleteAll.action";
            String response = HttpUtil.post(url, jsonString);
            result.put("serviceStatus", response);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * fetch expenses.
     *
     * @param fromTime      the expense start time
     * @param toTime        the expense end time
     * @param categoryName  the category name
     * @return serviceStatus
     */
    public Map<String, Object> fetchExpenses(String fromTime, String toTime, String categoryName) {
        // Filters by category name rather than item name, unlike the add, delete and update calls,
        // but it decides on parsing with the same itemName marker.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fromTime", fromTime);
            map.put("toTime", toTime);
            map.put("categoryName", categoryName);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "expenseService/fetch.action";
            String response = HttpUtil.post(url, jsonString);
            List<Expense> data;
            if (JsonChecker.containsValue(response,"itemName")) {
                Type type = new TypeToken<List<Expense>>() {}.getType();
                data = gson.fromJson(response, type);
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
     * Update expense.
     *
     * @param expense       the expense data
     * @param fromTime      the expense start time
     * @param toTime        the expense end time
     * @param itemName      the item name
     * @return serviceStatus
     */
    public Map<String, Object> updateExpense(Expense expense, String fromTime, String toTime, String itemName) {
        // Same request shape as addExpense without closeOutId, posted to update.action, with
        // identical reply handling.
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("expense", expense);
            map.put("fromTime", fromTime);
            map.put("toTime", toTime);
            map.put("itemName", itemName);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "expenseService/update.action";
            String response = HttpUtil.post(url, jsonString);
            List<Expense> data;
            if (JsonChecker.containsValue(response,"itemName")) {
                Type type = new TypeToken<List<Expense>>() {}.getType();
                data = gson.fromJson(response, type);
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
