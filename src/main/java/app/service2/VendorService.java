/*
 * Manages inventory vendors on the server (add, delete, update, fetch all) through
 * inventoryService vendor actions under baseUrl. Add and update post the vendor nested under
 * "vendor", delete posts only its id, and fetch sends no body. Every method reads the reply the
 * same way. Text in which JsonChecker finds "{" is parsed into a List<InventoryVendor> under
 * "serviceData", with "serviceStatus" set to "1". Other text is stored as "serviceStatus". An
 * IOException is logged to CrashReporter and leaves the map empty.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.InventoryVendor;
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
 * Vendor service.
 */
public class VendorService extends ServerBaseService {

    public VendorService(Context context) {
        super(context);
    }

    /**
     * add vendor pos api.
     *
     * @param vendor inventory vendor object
     * @return the response from server
     */
    public Map<String, Object> addVendor(InventoryVendor vendor) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/addVendor.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<String, Object>();
            // The body becomes {"vendor":{...}}, and Gson skips the vendor's null fields by
            // default.
            postParams.put("vendor", vendor);
            String jsonParam = gson.toJson(postParams);
            String result = HttpUtil.postJson(url, jsonParam);

            // The test is for a brace, so an empty vendor list "[]" has none and is returned as
            // status "[]" rather than as an empty list with status "1".
            if (JsonChecker.containsValue(result, "{")) {
                Type returnType = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> inventoryVendors = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", inventoryVendors);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * delete vendor pos api.
     *
     * @param vendor inventory vendor object
     * @return the response from server
     */
    public Map<String, Object> deleteVendor(InventoryVendor vendor) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/deleteVendor.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            // Only the id is sent, so just the vendor's id needs to be set. A null vendor throws
            // NullPointerException here, outside the IOException catch, before any request.
            params.put("id", vendor.getId());
            String jsonInput = gson.toJson(params);
            String result = HttpUtil.postJson(url, jsonInput);

            // The reply is parsed as the vendor list that remains after the deletion.
            if (JsonChecker.containsValue(result, "{")) {
                Type returnType = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> inventoryVendors = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", inventoryVendors);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * Fetch vendor pos api.
     *
     * @return the response from server
     */
    public Map<String, Object> fetchVendors() {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/fetchVendor.action";
        try {
            // A plain request with no parameters that returns the whole vendor list.
            String result = HttpUtil.fetchText(url);
            Gson gson = new Gson();

            if (JsonChecker.containsValue(result, "{")) {
                Type returnType = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> inventoryVendors = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", inventoryVendors);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

    /**
     * update vendor pos api.
     *
     * @param vendor inventory vendor object
     * @return the response from server
     */
    public Map<String, Object> updateVendor(InventoryVendor vendor) {
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        String url = baseUrl + "inventoryService/updateVendor.action";
        try {
            Gson gson = new Gson();
            Map<String, Object> postParams = new HashMap<String, Object>();
            // Same "vendor" wrapper as addVendor; only the updateVendor action path differs.
            postParams.put("vendor", vendor);
            String jsonParam = gson.toJson(postParams);
            String result = HttpUtil.postJson(url, jsonParam);

            if (JsonChecker.containsValue(result, "{")) {
                Type returnType = new TypeToken<List<InventoryVendor>>() {
                }.getType();
                List<InventoryVendor> inventoryVendors = gson.fromJson(result, returnType);
                serviceResult.put("serviceStatus", "1");
                serviceResult.put("serviceData", inventoryVendors);
            } else {
                serviceResult.put("serviceStatus", result);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceResult;
    }

}
