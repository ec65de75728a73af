/*
 * Pulls item and table data from the server, and checks or uploads the local database, returning
 * each outcome as a map with "serviceStatus" and, on success, "serviceData". The sync calls follow
 * one pattern: build a JSON body or a GET, look for a marker word in the reply, and parse it into
 * items, a VersionData or a map from table name to version. The four methods other than
 * uploadDatabase also turn a NoRouteToHostException into status "92" and a SocketTimeoutException
 * into "93". A general IOException is only logged and leaves the map empty.
 */
package app.service2;

import android.content.Context;
import android.util.Base64;

import app.util2.FileUtil;
import app.util2.JsonChecker;
import app.core.CrashReporter;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.VersionData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataService extends ServerBaseService {

    public DataService(Context context) {
        super(context);
    }

    /**
     * Passes startIndex and itemSize unchanged in the body, so 100 and 50 give
     * {"startIndex":100,"itemSize":50}. The reply counts as a List<Item> only if it contains
     * "name".
     */
    public Map<String, Object> fetchItems(int startIndex, int itemSize) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("startIndex", startIndex);
            params.put("itemSize", itemSize);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "dataService/fetchItemData.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "name")) {
                Type type = new TypeToken<List<Item>>() {
                }.getType();
                List<Item> list = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", list);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (NoRouteToHostException e) {
            map.put("serviceStatus", "92");
            CrashReporter.logException(e);
        } catch (SocketTimeoutException e) {
            map.put("serviceStatus", "93");
            CrashReporter.logException(e);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends the names of the tables to refresh as "updateTableList". When the reply contains
     * "tableList", the whole reply is parsed as one VersionData object rather than as a list.
     */
    public Map<String, Object> fetchOtherData(List<String> updateTableList) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("updateTableList", updateTableList);
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "dataService/fetchOtherData.action";
            String json = httpClient.postJson(url, jsonParams);
            if (JsonChecker.containsValue(json, "tableList")) {
                VersionData vd = gson.fromJson(json, VersionData.class);
                map.put("serviceStatus", "1");
                map.put("serviceData", vd);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (NoRouteToHostException e) {
            map.put("serviceStatus", "92");
            CrashReporter.logException(e);
        } catch (SocketTimeoutException e) {
            map.put("serviceStatus", "93");
            CrashReporter.logException(e);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends a GET whose reply is a JSON object mapping each table name to an integer version. The
     * key "rest_user" serves as the marker, so a reply without that table is passed back as the
     * status even when it is otherwise valid JSON.
     */
    public Map<String, Object> fetchTableVersion() {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            String url = baseUrl + "dataService/fetchTableVersion.action";
            String json = httpClient.fetchJson(url);
            if (JsonChecker.containsValue(json, "rest_user")) {
                Type type = new TypeToken<Map<String, Integer>>() {
                }.getType();
                Map<String, Integer> tableVersionMap = gson.fromJson(json, type);
                map.put("serviceStatus", "1");
                map.put("serviceData", tableVersionMap);
            } else {
                map.put("serviceStatus", json);
            }
        } catch (NoRouteToHostException e) {
            map.put("serviceStatus", "92");
            CrashReporter.logException(e);
        } catch (SocketTimeoutException e) {
            map.put("serviceStatus", "93");
            CrashReporter.logException(e);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    /**
     * Sends the fixed value 151 as "appDbVersion" and returns the reply text unparsed as the
     * status, leaving it to the caller to interpret the server's answer.
     */
    public Map<String, Object> matchDbVersion() {
        Map<String, Object> map = new HashMap<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("appDbVersion", 151);

            Gson gson = new Gson();
            String jsonParams = gson.toJson(params);
            String url = baseUrl + "dataService/matchDbVersion.action";
            String json = httpClient.postJson(url, jsonParams);
            map.put("serviceStatus", json);

        } catch (NoRouteToHostException e) {
            map.put("serviceStatus", "92");
            CrashReporter.logException(e);
        } catch (SocketTimeoutException e) {
            map.put("serviceStatus", "93");
            CrashReporter.logException(e);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }

    public Map<String, Object> uploadDatabase(File zipDatabase, String ip) {
        Map<String, Object> map = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            // The file's bytes go as Base64 text, as the printer images do.
            params.put("zipDatabase", Base64.encodeToString(FileUtil.readBytes(zipDatabase.getPath()), Base64.DEFAULT));
            String jsonParams = gson.toJson(params);
            String url = "http://" + ip + ":8080/posst/dataService/uploadDatabase.action";
            String json = httpClient.postJson(url, jsonParams);
            map.put("serviceStatus", json);

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return map;
    }
}
