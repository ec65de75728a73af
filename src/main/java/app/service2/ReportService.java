/*
 * Fetches report data from the reportListService endpoints under baseUrl. fetchReport packs the
 * report options into one JSON object and picks the shift or general report endpoint depending on
 * whether a user is given. It parses a reply matched for "name" into Report objects. The tax and
 * void reports post a date range and parse a reply matched for "{" into orders. Each method
 * returns serviceStatus "1" with serviceData on a match, the raw reply otherwise, and an empty map
 * after a logged IOException.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.pos.ArrayConverter;
import app.util2.JsonChecker;

public class ReportService extends ServerBaseService {

    public ReportService(Context context) {
        super(context);
    }


    /**
     * requireReport is sent as a JSON array of booleans, while inventoryModule and
     * creditCardCharge go as plain numbers and isRetail as a JSON boolean. The dates are passed
     * through as strings without checks.
     */
    public Map<String, Object> fetchReport(boolean[] requireReport, Map<Integer, String[]> reportItemNameMap,
                                           String fromDate, String toDate, int inventoryModule, boolean isRetail, User user,
                                           float creditCardCharge) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("requireReport", requireReport);
            // The map passes through ArrayConverter.toStringListMap before serialization and is
            // sent under "reportItemNameConvertMap", a key that differs from the parameter name.
            params.put("reportItemNameConvertMap", ArrayConverter.toStringListMap(reportItemNameMap));
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("inventoryModule", inventoryModule);
            params.put("isRetail", isRetail);
            params.put("creditCardCharge", creditCardCharge);
            // With a user, the request gains "userName" from getAccount. Both this check and the
            // endpoint choice below test the same condition, so a non-null user always pairs
            // userName with fetchShiftReport.action.
            if (user != null) {
                params.put("userName", user.getAccount());
            }
            String param = gson.toJson(params);
            String url;
            // With user null, no userName is sent and fetchReport.action is used. Either
            // endpoint's reply is handled the same way.
            if (user != null) {
                url = baseUrl + "reportListService/fetchShiftReport.action";
            } else {
                url = baseUrl + "reportListService/fetchReport.action";
            }

            String rtn = HttpUtil.post(url, param);
            // Report replies use "name" as their marker, unlike the "{" used by the two order
            // reports below. A reply without it is returned as the status.
            if (JsonChecker.containsValue(rtn, "name")) {
                Type type = new TypeToken<List<Report>>() {
                }.getType();
                List<Report> serviceData = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", serviceData);
            } else {
                map.put("serviceStatus", rtn);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return map;
    }

    /**
     * orderType is passed through as an int. The reply is read as a list of orders, not Report
     * objects.
     */
    public Map<String, Object> fetchTaxReport(String fromDate, String toDate, int orderType) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("orderType", orderType);
            String param = gson.toJson(params);
            String url = baseUrl + "reportListService/fetchTaxReport.action";
            String rtn = HttpUtil.post(url, param);
            if (JsonChecker.containsValue(rtn, "{")) {
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> orders = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", orders);
            } else {
                map.put("serviceStatus", rtn);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return map;
    }

    /**
     * Same as fetchTaxReport without orderType, posting to fetchVoidReport.action and parsing a
     * matching reply into orders.
     */
    public Map<String, Object> fetchVoidReport(String fromDate, String toDate) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            String param = gson.toJson(params);
            String url = baseUrl + "reportListService/fetchVoidReport.action";
            String rtn = HttpUtil.post(url, param);
            if (JsonChecker.containsValue(rtn, "{")) {
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                List<Order> orders = gson.fromJson(rtn, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", orders);
            } else {
                map.put("serviceStatus", rtn);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return map;
    }
}
