package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCardLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

/**
 * Client for the gift card log endpoints. Results use the same map shape as the other services:
 * "1" plus "serviceData" on success, the raw response otherwise, and an empty map on IOException.
 */
public class GiftCardLogService extends ServerBaseService {

    public GiftCardLogService(Context context) {
        super(context);
    }

    /**
     * add gift card detail.
     *
     * @param gcLog
     *            gclog data
     * @param cashInOut
     *            cashinout data
     * @return result
     */
    public Map<String, Object> addGiftCardLog(GiftCardLog gcLog, CashInOut cashInOut) {
        // The log entry and the cash movement go in one request, so the server gets both together
        // under "giftCardLog" and "cashInOut".
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            inputMap.put("giftCardLog", gcLog);
            inputMap.put("cashInOut", cashInOut);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "giftCardLogService/add.action";
            String result = HttpUtil.post(urlPath, json);

            // The test for "{" inside a reply starting with "[" accepts any JSON array holding object
            // text, so success means "a list with some object text" and not a particular field. An
            // empty array "[]" counts as a match in JsonChecker and gives an empty list.
            if (JsonChecker.containsValue(result, "{") && result.trim().startsWith("[")) {
                Type type = new TypeToken<List<GiftCardLog>>() {
                }.getType();
                // The add call parses its reply as a list of log entries, not as the single entry
                // that was sent.
                List<GiftCardLog> list = gson.fromJson(result, type);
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

    /**
     * fetch gift card log detail.
     *
     * @param giftCardId
     *            gift card id
     * @return result map
     */
    public Map<String, Object> fetchGiftCardLogs(long giftCardId) {
        Map<String, Object> outMap = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> inputMap = new HashMap<String, Object>();
            inputMap.put("giftCardId", giftCardId);
            String json = gson.toJson(inputMap);
            String urlPath = baseUrl + "giftCardLogService/fetch.action";
            String result = HttpUtil.post(urlPath, json);
            // Same test as in addGiftCardLog. A card with no log entries ("[]") gives an empty
            // list.
            if (JsonChecker.containsValue(result, "{") && result.trim().startsWith("[")) {
                Type type = new TypeToken<List<GiftCardLog>>() {
                }.getType();
                List<GiftCardLog> list = gson.fromJson(result, type);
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

}
