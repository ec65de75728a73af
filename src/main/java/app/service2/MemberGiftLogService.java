/*
 * Queries and clears member gift log records on the server, filtered by a start date, an end date
 * and namePhone. Both methods send the same three-field JSON body (startDateTime, endDateTime,
 * namePhone) to a memberGiftLogService path under baseUrl. fetch parses a reply containing
 * "giftName" into a MemberGiftLog list under "serviceData", with status "1". deleteAll returns the
 * raw reply as the status, and an IOException leaves either map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.MemberGiftLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class MemberGiftLogService extends ServerBaseService {

    public MemberGiftLogService(Context context) {
        super(context);
    }

    /**
     * The parameters are passed through as strings, with no check of format or order. The reply is
     * never parsed, so whatever text the server returns becomes "serviceStatus".
     */
    public Map<String, Object> deleteAll(String startDate, String endDate,
                                         String namePhone) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("startDateTime", startDate);
            dataMap.put("endDateTime", endDate);
            dataMap.put("namePhone", namePhone);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "memberGiftLogService/deleteAll.action";
            json = HttpUtil.post(finalUrl, json);
            serviceReturn.put("serviceStatus", json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * The date arguments go out under "startDateTime" and "endDateTime" despite their shorter
     * names here. This matches deleteAll, so both calls act on the same filter.
     */
    public Map<String, Object> fetch(String sDate, String eDate, String namePhone) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("startDateTime", sDate);
            dataMap.put("endDateTime", eDate);
            dataMap.put("namePhone", namePhone);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "memberGiftLogService/fetch.action";
            json = HttpUtil.post(finalUrl, json);
            System.out.println(json);
            // Reply text without "giftName" is returned as the status, so callers compare
            // "serviceStatus" with "1" before casting "serviceData" to a list.
            if (JsonChecker.containsValue(json, "giftName")) {
                List<MemberGiftLog> memberGiftLogs = gson.fromJson(json,
                        new TypeToken<List<MemberGiftLog>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGiftLogs);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }
}
