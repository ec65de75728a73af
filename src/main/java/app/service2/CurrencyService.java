/*
 * Wraps the four currency endpoints under the inherited baseUrl as blocking calls that each return
 * a fresh result map. Each method puts its argument under one named key of a JSON object, or sends
 * no body for the fetch, and calls HttpUtil: GET for fetching, POST otherwise. A reply that passes
 * the JsonChecker test for "code" is parsed as a list of Currency. Callers get "serviceStatus" "1"
 * with "serviceData" on success, the raw reply text as the status otherwise, and neither key when
 * an IOException was caught and logged.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Currency;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.CrashReporter;
import app.util2.JsonChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyService extends ServerBaseService {

    public CurrencyService(Context context) {
        super(context);
    }

    /**
     * Wrapping the bean under "currency" gives a body of the form {"currency":{...}}, so the
     * server reads the bean from that field and not from the top level of the body.
     */
    public Map<String, Object> addCurrency(Currency currency) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("currency", currency);
            String json = gson.toJson(posMap);
            String url = baseUrl + "currencyService/add.action";
            String jsonResponse = HttpUtil.post(url, json);
            // Parsing happens only after the "code" test passes. A reply that passes but is not a
            // JSON array makes fromJson throw JsonSyntaxException, which is not caught here and so
            // reaches the caller.
            if (JsonChecker.containsValue(jsonResponse, "code")) {
                java.lang.reflect.Type type = new TypeToken<List<Currency>>() {
                }.getType();
                List<Currency> listCurrency = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCurrency);
            } else {
                // A reply that fails the test is handed back unparsed as the status, so callers
                // can tell success only by comparing the status with "1".
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            // Only IOException is caught, and the map then comes back with no keys at all. Callers
            // must treat that case apart from a reply that failed the check.
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    public Map<String, Object> deleteCurrency(int currencyId) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            // The int id is written as a JSON number, so id 5 gives the body {"currencyId":5}.
            posMap.put("currencyId", currencyId);
            String json = gson.toJson(posMap);
            String url = baseUrl + "currencyService/delete.action";
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "code")) {
                java.lang.reflect.Type type = new TypeToken<List<Currency>>() {
                }.getType();
                List<Currency> listCurrency = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCurrency);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    public Map<String, Object> fetchCurrencies() {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            String url = baseUrl + "currencyService/fetch.action";
            // A plain GET with no body. The reply is gated and parsed the same way as in the POST
            // calls.
            String jsonResponse = HttpUtil.get(url);
            if (JsonChecker.containsValue(jsonResponse, "code")) {
                java.lang.reflect.Type type = new TypeToken<List<Currency>>() {
                }.getType();
                List<Currency> listCurrency = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCurrency);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }

    /**
     * Sends the same body shape as addCurrency and differs only in the endpoint. The reply is
     * again read as a list of Currency, not as the single bean sent.
     */
    public Map<String, Object> updateCurrency(Currency currency) {
        Map<String, Object> serviceMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> posMap = new HashMap<>();
            posMap.put("currency", currency);
            String json = gson.toJson(posMap);
            String url = baseUrl + "currencyService/update.action";
            String jsonResponse = HttpUtil.post(url, json);
            if (JsonChecker.containsValue(jsonResponse, "code")) {
                java.lang.reflect.Type type = new TypeToken<List<Currency>>() {
                }.getType();
                List<Currency> listCurrency = gson.fromJson(jsonResponse, type);
                serviceMap.put("serviceStatus", "1");
                serviceMap.put("serviceData", listCurrency);
            } else {
                serviceMap.put("serviceStatus", jsonResponse);
            }
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceMap;
    }
}
