package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Order;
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
 * The web service to handle member transaction data.
 */
public class MemberTransactionService extends ServerBaseService {

    /**
     * Sets up the base service; the inherited baseUrl prefixes each "memberTransactionService"
     * path.
     */
    public MemberTransactionService(Context mContext) {
        super(mContext);
    }

    /**
     * Delete all transactions.
     *
     * @param startDateTime the start date time
     * @param endDateTime   the end date time
     * @param namePhoneCard the name or phone filter
     * @return serviceStatus
     */
    public Map<String, Object> deleteAllTransactions(String startDateTime, String endDateTime, String namePhoneCard) {
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("startDateTime", startDateTime);
            map.put("endDateTime", endDateTime);
            // The filter goes out under the key "namePhone" even though the parameter is
            // namePhoneCard.
            map.put("namePhone", namePhoneCard);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "memberTransactionService/deleteAll.action";
            String response = HttpUtil.post(url, jsonString);
            result.put("serviceStatus", response);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * fetch transactions.
     *
     * @param startDateTime the start date time
     * @param endDateTime   the end date time
     * @param namePhoneCard the name or phone filter
     * @return serviceStatus
     */
    public Map<String, Object> fetchTransactions(String startDateTime, String endDateTime, String namePhoneCard) {
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("startDateTime", startDateTime);
            map.put("endDateTime", endDateTime);
            map.put("namePhone", namePhoneCard);
            String jsonString = gson.toJson(map);
            String url = baseUrl + "memberTransactionService/fetch.action";
            String response = HttpUtil.post(url, jsonString);
            List<Order> data;
            if (JsonChecker.containsValue(response,"customer")) {
                Type type = new TypeToken<List<Order>>() {}.getType();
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
