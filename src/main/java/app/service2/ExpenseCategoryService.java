/*
 * Wraps the server's expense category actions (add, delete, fetch, update) as blocking HTTP calls
 * that each return a result map. Each method builds a JSON body with Gson where one is needed and
 * sends it to a path under the inherited baseUrl through HttpUtil. It then checks the reply text.
 * If JsonChecker finds "categoryName" in the reply, the reply is parsed as a category list and
 * returned under "serviceData", with "serviceStatus" set to "1"; any other reply text becomes the
 * status itself. An IOException is only logged, so the map then comes back empty and a lookup of
 * "serviceStatus" gives null.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.ExpenseCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class ExpenseCategoryService extends ServerBaseService {

    public ExpenseCategoryService(Context context) {
        super(context);
    }

    /**
     * Sends the new category wrapped under the key "expenseCategory". On success the map holds the
     * list that the server sends back, not the single category that was added, so callers can
     * refresh their view from "serviceData" directly.
     */
    public Map<String, Object> add(ExpenseCategory expenseCategory) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("expenseCategory", expenseCategory);
            Gson gson = new Gson();
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "expenseCategoryService/add.action";
            json = HttpUtil.post(finalUrl, json);
            // Success is decided only by this field-name check, not by any HTTP status. Reply text
            // without "categoryName", such as an error code, is passed through unchanged as the
            // status.
            if (JsonChecker.containsValue(json, "categoryName")) {
                // The anonymous TypeToken keeps the generic List<ExpenseCategory> type at runtime,
                // so Gson builds ExpenseCategory objects instead of generic maps.
                List<ExpenseCategory> expenseCategories = gson.fromJson(json,
                        new TypeToken<List<ExpenseCategory>>() {
                        }.getType());
                serviceReturn.put("serviceData", expenseCategories);
                serviceReturn.put("serviceStatus", "1");
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Deletes by id, sent under the key "expenseCategoryId". Like add, it returns the list from
     * the reply on success.
     */
    public Map<String, Object> delete(int id) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("expenseCategoryId", id);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "expenseCategoryService/delete.action";
            json = HttpUtil.post(finalUrl, json);
            if (JsonChecker.containsValue(json, "categoryName")) {
                List<ExpenseCategory> expenseCategories = gson.fromJson(json,
                        new TypeToken<List<ExpenseCategory>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", expenseCategories);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Fetch expense category list.
     *
     * @return category list map
     */
    public Map<String, Object> fetch() {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            String json;
            String finalUrl = baseUrl + "expenseCategoryService/fetch.action";
            // A GET with no request body; the same "categoryName" check decides between list and
            // status.
            json = HttpUtil.get(finalUrl);
            if (JsonChecker.containsValue(json, "categoryName")) {
                List<ExpenseCategory> expenseCategories = gson.fromJson(json,
                        new TypeToken<List<ExpenseCategory>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", expenseCategories);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Uses the same request shape as add, under the same "expenseCategory" key, but posts to
     * update.action. The list and status handling are identical.
     */
    public Map<String, Object> update(ExpenseCategory expenseCategory) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("expenseCategory", expenseCategory);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "expenseCategoryService/update.action";
            json = HttpUtil.post(finalUrl, json);
            if (JsonChecker.containsValue(json, "categoryName")) {
                List<ExpenseCategory> expenseCategories = gson.fromJson(json,
                        new TypeToken<List<ExpenseCategory>>() {
                        }.getType());
                serviceReturn.put("serviceData", expenseCategories);
                serviceReturn.put("serviceStatus", "1");
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

}
