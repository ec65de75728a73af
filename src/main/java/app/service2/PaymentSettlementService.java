/*
 * Sends payment settlement batches to the server and reads them back: adding a list, and deleting
 * or fetching by a time window. Each method posts a Gson-built JSON map to baseUrl plus a
 * paymentSettlementService action. A reply is parsed into a List<PaymentSettlement> under
 * "serviceData", with "serviceStatus" set to "1", only when JsonChecker finds a marker field name
 * in it. The marker is "itemName" for add and "batchNum" for delete and fetch. Otherwise the reply
 * text itself becomes "serviceStatus". An IOException is logged and yields an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.PaymentSettlement;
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
 * Payment batch service.
 */
public class PaymentSettlementService extends ServerBaseService {

    public PaymentSettlementService(Context context) {
        super(context);
    }

    /**
     * add payment settlement pos api.
     *
     * @param paymentSettlements paymentSettlement objects
     * @return the response from server
     */
    public Map<String, Object> addPaymentSettlements(List<PaymentSettlement> paymentSettlements) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            // The list goes under "paymentSettlementList", so the body is an object
            // {"paymentSettlementList":[...]} rather than a bare array.
            postParams.put("paymentSettlementList", paymentSettlements);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "paymentSettlementService/add.action";
            String result = HttpUtil.postJson(url, jsonParam);
            // Success is decided by the text "itemName". A reply lacking it, such as an error
            // message or "[]", is returned as the status instead of being parsed.
            if (JsonChecker.containsValue(result, "itemName")) {
                Type returnType = new TypeToken<List<PaymentSettlement>>() {
                }.getType();
                List<PaymentSettlement> paymentSettlementList = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", paymentSettlementList);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    public Map<String, Object> deletePaymentSettlements(String fromTime, String toTime) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            // The window bounds are sent as strings exactly as given, and a null bound is omitted
            // from the body by Gson.
            postParams.put("fromTime", fromTime);
            postParams.put("toTime", toTime);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "paymentSettlementService/delete.action";
            String result = HttpUtil.postJson(url, jsonParam);
            // The reply counts as a settlement list only when it contains "batchNum". For example,
            // "[]" after deleting nothing lacks it and comes back as serviceStatus "[]".
            if (JsonChecker.containsValue(result, "batchNum")) {
                Type returnType = new TypeToken<List<PaymentSettlement>>() {
                }.getType();
                List<PaymentSettlement> paymentSettlementList = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", paymentSettlementList);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * fetch payment settlement pos api.
     *
     * @return the response from server
     */
    public Map<String, Object> fetchPaymentSettlements(String fromTime, String toTime) {
        Map<String, Object> serviceResult = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<>();
            postParams.put("fromTime", fromTime);
            postParams.put("toTime", toTime);
            String jsonParam = gson.toJson(postParams);
            String url = baseUrl + "paymentSettlementService/fetch.action";
            String result = HttpUtil.postJson(url, jsonParam);
            // Same test as delete, so an empty window yields status "[]" rather than status "1"
            // with an empty list.
            if (JsonChecker.containsValue(result, "batchNum")) {
                Type returnType = new TypeToken<List<PaymentSettlement>>() {
                }.getType();
                List<PaymentSettlement> paymentSettlementList = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", paymentSettlementList);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

}
