/*
 * Handles login, logout and a reachability probe against the server. login posts the user together
 * with the magneticStripe flag, the default Locale and a force flag. If the reply contains
 * "password", it is parsed into a single User rather than a list. Network failures during login
 * are mapped to distinct status strings by exception type. logout and checkServerReady only log an
 * IOException and return an empty map.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.User;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class UserService extends ServerBaseService {

    public UserService(Context context) {
        super(context);
    }

    /**
     * Login.
     */
    public Map<String, Object> login(User user, boolean isMagneticStripe,
                                     boolean forceLogin) {
        // Both boolean flags are sent as they are, under "magneticStripe" and "force", next to the
        // user object in a single JSON body.
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("user", user);
            dataMap.put("magneticStripe", isMagneticStripe);
            // Locale.getDefault() is read at call time, so the server receives whatever default
            // locale is active when login runs.
            Locale locale = Locale.getDefault();
            dataMap.put("locale", locale);
            dataMap.put("force", forceLogin);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "loginService/login.action";
            json = HttpUtil.post(finalUrl, json);
            // A reply containing "password" is taken as success and deserialised into a single
            // User. That result replaces the user argument and is returned under "serviceData".
            if (JsonChecker.containsValue(json, "password")) {
                user = gson.fromJson(json, User.class);
                serviceReturn.put("serviceStatus", "1");
                serviceReturn.put("serviceData", user);
            } else {
                serviceReturn.put("serviceStatus", json);
            }
        } catch (NoRouteToHostException e) {
            serviceReturn.put("serviceStatus", "92");
            CrashReporter.logException(e);
        } catch (SocketTimeoutException e) {
            serviceReturn.put("serviceStatus", "93");
            CrashReporter.logException(e);
        } catch (ConnectException e) {
            serviceReturn.put("serviceStatus", "94");
            CrashReporter.logException(e);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Logout.
     */
    public Map<String, Object> logout(User user) {
        // Posts the user under "user" and never parses the reply, so the raw server text becomes
        // "serviceStatus".
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("user", user);
            String json;
            json = gson.toJson(dataMap);
            String finalUrl = baseUrl + "loginService/logout.action";
            json = HttpUtil.post(finalUrl, json);
            serviceReturn.put("serviceStatus", json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }

    /**
     * Does not use the inherited baseUrl. It builds its own from the given ip with a fixed port
     * and path, so any address can be probed regardless of the configured server.
     */
    public Map<String, Object> checkServerReady(String ip) {
        Map<String, Object> serviceReturn = new HashMap<>();
        try {
            // The ip is inserted into the URL as given, with no validation. A local variable named
            // baseUrl shadows the inherited field for the rest of this method.
            String baseUrl = "http://" + ip + ":8080/posst/";
            String finalUrl = baseUrl + "loginService/serverReady.action";
            String json = HttpUtil.get(finalUrl);
            serviceReturn.put("serviceStatus", json);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return serviceReturn;
    }
}
