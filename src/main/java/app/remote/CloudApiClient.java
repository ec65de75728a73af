package app.remote;

import android.content.Context;

import app.core.CrashReporter;
import app.service2.ServerBaseService;
import app.util2.JsonChecker;

import com.dormevo.pos.bean.Account;
import com.dormevo.pos.bean.Response;
import com.dormevo.pos.bean.SyncBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public method serializes a map of parameters with Gson, posts it through the inherited
 * httpClient to a path under reportBaseUrl, and returns a map whose "serviceStatus" is "1" with
 * the parsed reply under "serviceData", or holds the raw reply text instead.
 */
public class CloudApiClient extends ServerBaseService {

    /**
     * Fixed in the constructor; each method appends its endpoint path, giving for example
     * reportBaseUrl + "syncUpload/login.action".
     */
    private final String reportBaseUrl;

    public CloudApiClient(Context context) {
        super(context);
        reportBaseUrl = "https://reports.example:8080/reportRetail/";
    }

    /**
     * API for login to cloud report server.
     */
    public Map<String, Object> login(String email, String password, boolean isManual) {
        // If the post throws IOException the exception is only logged and this map comes back
        // empty, so callers must treat a missing "serviceStatus" as a failure too.
        Map<String, Object> serviceResultMap = new HashMap<>();
        try {
            Map<String, Object> postParams = new HashMap<>();

            postParams.put("email", email);
            postParams.put("password", password);
            // The isManual flag is sent under the key "refresh" as a JSON boolean.
            postParams.put("refresh", isManual);

            final Gson gson = new Gson();
            String postData = gson.toJson(postParams);
            String urlStr = reportBaseUrl + "syncUpload/login.action";

            String response = httpClient.post(urlStr, postData);
            // The reply is parsed only if it passes the "{" check and is longer than 10
            // characters, so a short reply such as "{}" is returned as raw status text rather than
            // parsed.
            if (JsonChecker.containsValue(response, "{") && response.length() > 10) {
                Type type = new TypeToken<Response<Account>>() {
                }.getType();
                Response<Account> data = gson.fromJson(response, type);
                serviceResultMap.put("serviceStatus", "1");
                serviceResultMap.put("serviceData", data);
            } else {
                // Any reply that is not parsed becomes the status itself, so every value other
                // than "1" carries the server's text back to the caller.
                serviceResultMap.put("serviceStatus", response);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResultMap;
    }

    public Map<String, Object> register(Account account) {
        Map<String, Object> serviceResultMap = new HashMap<>();
        try {
            Map<String, Object> postParams = new HashMap<>();

            postParams.put("account", account);

            final Gson gson = new Gson();
            String postData = gson.toJson(postParams);
            String urlStr = reportBaseUrl + "syncUpload/register.action";

            String response = httpClient.post(urlStr, postData);
            // Unlike login there is no length check here, and the payload is parsed loosely as
            // Response<Object>.
            if (JsonChecker.containsValue(response, "{")) {
                Type type = new TypeToken<Response<Object>>() {
                }.getType();
                Response<Object> data = gson.fromJson(response, type);
                serviceResultMap.put("serviceStatus", "1");
                serviceResultMap.put("serviceData", data);
            } else {
                serviceResultMap.put("serviceStatus", response);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResultMap;
    }

    /**
     * API to upload sync data.
     */
    public Map<String, Object> uploadSync(List<SyncBean> syncBeanList) {
        // start upload to cloud report server
        Map<String, Object> serviceResultMap = new HashMap<>();
        try {
            Map<String, Object> postParams = new HashMap<>();
            postParams.put("syncBeanList", syncBeanList);

            final Gson gson = new Gson();
            String postData = gson.toJson(postParams);
            String urlStr = reportBaseUrl + "syncUpload/sync.action";
            String response = httpClient.post(urlStr, postData);
            // The caller's list is emptied once the post returns, whatever the reply; if the post
            // throws, this line is skipped and the list keeps its items.
            syncBeanList.clear();
            postParams.clear();
            if (JsonChecker.containsValue(response, "{")) {
                // The reply payload is read back as a list of SyncBean.
                Type type = new TypeToken<Response<List<SyncBean>>>() {
                }.getType();
                Response<List<SyncBean>> data = gson.fromJson(response, type);

                serviceResultMap.put("serviceStatus", "1");
                serviceResultMap.put("serviceData", data);
            } else {
                serviceResultMap.put("serviceStatus", response);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return serviceResultMap;
    }

}
