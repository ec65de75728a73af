/*
 * Client for the server's member gift actions: single add, batch add and delete, delete by id,
 * delete all, fetch, fetch of redeemable gifts, and update. Request bodies are JSON maps built
 * with Gson and posted to memberGiftService paths under baseUrl; fetch, fetchRedeemGift and
 * deleteAll use GET without a body. Most calls treat a reply containing "enable" as a MemberGift
 * list and return it under "serviceData" with "serviceStatus" "1". addList checks for "name"
 * instead, and deleteAll returns the raw reply as the status. Any IOException is logged and leaves
 * the returned map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.MemberGift;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class MemberGiftService extends ServerBaseService {

    public MemberGiftService(Context context) {
        super(context);
    }

    /**
     * Sends the gift under "memberGift". On success the reply is parsed as a whole gift list, not
     * as the single gift that was added.
     */
    public Map<String, Object> add(MemberGift memberGift) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("memberGift", memberGift);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "memberGiftService/add.action";
            json = HttpUtil.post(finalUrl, json);
            if (JsonChecker.containsValue(json, "enable")) {
                List<MemberGift> memberGifts = gson.fromJson(json,
                        new TypeToken<List<MemberGift>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGifts);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Applies additions and removals in one request, sending both lists together under
     * "memberGiftListAdd" and "memberGiftListDelete". The server then answers with one gift list.
     */
    public Map<String, Object> addList(List<MemberGift> addList,
                                       List<MemberGift> deleteList) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("memberGiftListAdd", addList);
            dataMap.put("memberGiftListDelete", deleteList);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "memberGiftService/addList.action";
            json = HttpUtil.post(finalUrl, json);
            // Unlike the other gift calls, success here is keyed on "name" rather than "enable". A
            // reply is parsed as a list whenever JsonChecker reports that field.
            if (JsonChecker.containsValue(json, "name")) {
                List<MemberGift> memberGifts = gson.fromJson(json,
                        new TypeToken<List<MemberGift>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGifts);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * The id is sent under the plain key "id", whereas the expense category and service fee
     * deletes use prefixed keys.
     */
    public Map<String, Object> delete(int id) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("id", id);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "memberGiftService/delete.action";
            json = HttpUtil.post(finalUrl, json);
            if (JsonChecker.containsValue(json, "enable")) {
                List<MemberGift> memberGifts = gson.fromJson(json,
                        new TypeToken<List<MemberGift>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGifts);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * A GET with no parameters. The reply is never parsed, so any text the server returns, an
     * error included, becomes "serviceStatus".
     */
    public Map<String, Object> deleteAll() {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            String json;
            String finalUrl = baseUrl + "memberGiftService/deleteAll.action";
            json = HttpUtil.get(finalUrl);
            serviceReturn.put("serviceStatus", json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Fetch gift list.
     */
    public Map<String, Object> fetch() {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            String json;
            String finalUrl = baseUrl + "memberGiftService/fetch.action";
            // Reads the full gift list; the "enable" check below separates list replies from
            // status text.
            json = HttpUtil.get(finalUrl);
            if (JsonChecker.containsValue(json, "enable")) {
                List<MemberGift> memberGifts = gson.fromJson(json,
                        new TypeToken<List<MemberGift>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGifts);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Fetch redeemable gift list.
     */
    public Map<String, Object> fetchRedeemGift() {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            String json;
            // Follows the same flow as fetch and differs only in the action path. Any narrowing to
            // redeemable gifts therefore happens on the server, not here.
            String finalUrl = baseUrl + "memberGiftService/fetchRedeemGift.action";
            json = HttpUtil.get(finalUrl);
            if (JsonChecker.containsValue(json, "enable")) {
                List<MemberGift> memberGifts = gson.fromJson(json,
                        new TypeToken<List<MemberGift>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGifts);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Uses the same body shape as add under "memberGift", posted to update.action. On success it
     * returns the list from the reply.
     */
    public Map<String, Object> update(MemberGift memberGift) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("memberGift", memberGift);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "memberGiftService/update.action";
            json = HttpUtil.post(finalUrl, json);
            System.out.println(json);
            if (JsonChecker.containsValue(json, "enable")) {
                List<MemberGift> memberGifts = gson.fromJson(json,
                        new TypeToken<List<MemberGift>>() {
                        }.getType());
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", memberGifts);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }
}
