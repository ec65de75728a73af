/*
 * Posts an account to a remote login endpoint as JSON and turns the reply into a result map. If
 * the reply passes the userName check, serviceStatus is "1" and serviceData holds the parsed
 * License; otherwise serviceStatus carries the raw reply text.
 */
package app.remote2;

import android.content.Context;

import com.dormevo.pos.bean.Account;
import com.dormevo.pos.product.bean.License;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.ApiClient;
import app.core.CrashReporter;
import app.util2.JsonChecker;

/**
 * Account service client.
 *
 */
public class AccountServiceClient {

    private final String baseUrl;
    private final ApiClient httpClient;

    public AccountServiceClient(Context context) {
        this.baseUrl = "https://util.vendor.example/util/";
        this.httpClient = ApiClient.getInstance(context);
    }

    /**
     * Login.
     *
     * @param account account
     * @return return map
     */
    public Map<String, Object> login(Account account) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();

            Map<String, Object> params = new HashMap<>();
            // The account is nested under the key account, so the body is a JSON object holding it
            // rather than the bare account.
            params.put("account", account);
            String jsonParam = gson.toJson(params);

            String url = baseUrl + "accountService/login.action";
            String returnStr = httpClient.postJson(url, jsonParam);

            if (
                    !JsonChecker.containsValue(returnStr, "userName")
            ) {
                // Any status other than "1" is the server's own reply text, and serviceData is
                // absent.
                result.put("serviceStatus", returnStr);
            } else {
                License userData = gson.fromJson(returnStr, License.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", userData);
            }

        } catch (IOException e) {
            // After an IOException the map is returned empty, with no serviceStatus key, so
            // callers must handle a missing status.
            CrashReporter.logException(e);
        }
        return result;
    }
}
