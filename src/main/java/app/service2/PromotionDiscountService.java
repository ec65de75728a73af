/*
 * Maintains promotion discounts on the server: add, delete, update, fetch all, and reorder. The
 * first four methods share one reply rule. Text in which JsonChecker finds "name" is parsed with
 * Gson into a List<PromotionDiscount> under "serviceData", with "serviceStatus" set to "1".
 * Anything else is stored as "serviceStatus". The write methods post a Gson-built JSON map to
 * baseUrl plus a promotionDiscountService action, and fetch sends a plain request.
 * updatePromotionSequence returns the reply unparsed. Every IOException goes to CrashReporter and
 * leaves the map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.PromotionDiscount;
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
 * Promotion discount communication service.
 */
public class PromotionDiscountService extends ServerBaseService {

    public PromotionDiscountService(Context context) {
        super(context);
    }

    /**
     * add pos api.
     *
     * @param promotionDiscount promotionDiscount object
     * @return the response from server
     */
    public Map<String, Object> addPromotionDiscount(PromotionDiscount promotionDiscount) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<String, Object>();
            // The object is nested under "promotionDiscount", giving {"promotionDiscount":{...}}.
            // The reply is read back as a whole list, not as the single added item.
            postParams.put("promotionDiscount", promotionDiscount);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "promotionDiscountService/add.action";
            String result = HttpUtil.postJson(url, jsonParam);
            // The test only looks for the text "name", so an error reply or an empty "[]" without
            // it is returned as the raw status.
            if (JsonChecker.containsValue(result, "name")) {
                Type returnType = new TypeToken<List<PromotionDiscount>>() {
                }.getType();
                List<PromotionDiscount> promotionDiscounts = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", promotionDiscounts);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * delete pos api.
     *
     * @param promotionDiscountId the id of promotionDiscount
     * @return the response from server
     */
    public Map<String, Object> deletePromotionDiscount(long promotionDiscountId) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<String, Object>();
            // The id is sent as a JSON number, e.g. 9 gives {"promotionDiscountId":9}.
            postParams.put("promotionDiscountId", promotionDiscountId);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "promotionDiscountService/delete.action";
            String result = HttpUtil.postJson(url, jsonParam);
            // After a delete the reply is parsed as the remaining list. If no discount is left,
            // the reply lacks "name" and is returned as the status text.
            if (JsonChecker.containsValue(result, "name")) {
                Type returnType = new TypeToken<List<PromotionDiscount>>() {
                }.getType();
                List<PromotionDiscount> promotionDiscounts = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", promotionDiscounts);
            } else {
                serviceResult.put("serviceStatus", result);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * fetch pos api.
     *
     * @return the response from server
     */
    public Map<String, Object> fetchPromotionDiscounts() {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        Gson gson = new Gson();
        try {
            String url = baseUrl + "promotionDiscountService/fetch.action";
            // No body is sent; the whole list comes from a plain request to the fetch action.
            String result = HttpUtil.fetchText(url);
            if (JsonChecker.containsValue(result, "name")) {
                Type returnType = new TypeToken<List<PromotionDiscount>>() {
                }.getType();
                List<PromotionDiscount> promotionDiscounts = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", promotionDiscounts);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResult;
    }

    /**
     * update pos api.
     *
     * @param promotionDiscount promotionDiscount object
     * @return the response from server
     */
    public Map<String, Object> updatePromotionDiscount(PromotionDiscount promotionDiscount) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<String, Object>();
            // Uses the same "promotionDiscount" wrapper as addPromotionDiscount; only the action
            // path differs.
            postParams.put("promotionDiscount", promotionDiscount);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "promotionDiscountService/update.action";
            String result = HttpUtil.postJson(url, jsonParam);
            if (JsonChecker.containsValue(result, "name")) {
                Type returnType = new TypeToken<List<PromotionDiscount>>() {
                }.getType();
                List<PromotionDiscount> promotionDiscounts = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", promotionDiscounts);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * Keys are ids as strings and values are positions. For example, {"12":1,"15":2} is sent as
     * {"sequenceMap":{"12":1,"15":2}}.
     */
    public Map<String, Object> updatePromotionSequence(Map<String,Integer> idSequenceMap) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            postParams.put("sequenceMap", idSequenceMap);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "promotionDiscountService/updateSequence.action";
            String result = HttpUtil.postJson(url, jsonParam);
            // The reply is not parsed, and no discount list comes back from this call, only the
            // server text.
            serviceResult.put("serviceStatus", result);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

}
