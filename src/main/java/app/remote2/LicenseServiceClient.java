/*
 * Wraps several remote license operations, each posting a License, plus a certificate list for
 * install, as JSON to a path appended to baseUrl. Each call builds its own result map. When a
 * reply passes the userName check, the map gets serviceStatus "1" and a parsed License in
 * serviceData; otherwise the raw reply becomes serviceStatus. updateCompany skips that check and
 * stores the reply as is. An IOException is logged through CrashReporter and leaves the map empty.
 */
package app.remote2;

import android.content.Context;

import com.dormevo.pos.product.bean.Certificate;
import com.dormevo.pos.product.bean.License;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ApiClient;
import app.core.CrashReporter;
import app.util2.JsonChecker;

/**
 * License service client.
 *
 */
public class LicenseServiceClient {

    /**
     * Paths are appended with no separator, so this value needs a trailing slash, e.g. the root
     * followed by licenseService/register.action.
     */
    private final String baseUrl;
    private final String serviceUrl;
    private final ApiClient httpClient;

    /**
     * The system property license.server.url, when set, points the client at another address on
     * this machine, such as the refusing stand-in that runs and tests use.
     */
    public LicenseServiceClient(Context context) {
        // The property is read once, at construction, so setting it later does not affect an
        // existing client; when it is unset, the built-in default is used.
        this.baseUrl = System.getProperty("license.server.url", "https://util.vendor.example/util/");
        this.serviceUrl = this.baseUrl;
        this.httpClient = ApiClient.getInstance(context);
    }

    /**
     * Register.
     *
     * @param license license
     * @return register result
     */
    public Map<String, Object> register(License license) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();

            Map<String, Object> params = new HashMap<>();
            // The License is nested under the key license, so the body is an object holding it
            // rather than the bare License.
            params.put("license", license);
            String jsonParam = gson.toJson(params);

            String url = baseUrl + "licenseService/register.action";
            String returnStr = httpClient.postJson(url, jsonParam);

            // Only replies passing the userName check are parsed; any other text, including an
            // error message, becomes serviceStatus unchanged.
            if (!JsonChecker.containsValue(returnStr, "userName")) {
                result.put("serviceStatus", returnStr);
            } else {
                License userData = gson.fromJson(returnStr, License.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", userData);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Install.
     *
     * @param license license
     * @param cList   certificate list
     * @return install result
     */
    public Map<String, Object> install(List<Certificate> cList, License license) {
        // Behaves exactly like installWithCertificates: both pass baseUrl to installLicense.
        return installLicense(cList, license, baseUrl);
    }

    /**
     * Install.
     *
     * @param license license
     * @param cList   certificate list
     * @return install result
     */
    public Map<String, Object> installWithCertificates(List<Certificate> cList, License license) {
        return installLicense(cList, license, baseUrl);
    }

    /**
     * Shared body of both install calls. url is the root that licenseService/install.action is
     * appended to, and the JSON carries the certificates under certificateList beside the license.
     */
    private Map<String, Object> installLicense(List<Certificate> cList, License license,
                                               String url) {

        Map<String, Object> result = new HashMap<>();

        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("certificateList", cList);
            params.put("license", license);
            String jsonParam = gson.toJson(params);
            String installUrl = url + "licenseService/install.action";
            String returnStr = httpClient.postJson(installUrl, jsonParam);
            if (!JsonChecker.containsValue(returnStr, "userName")) {
                result.put("serviceStatus", returnStr);
            } else {
                License userData = gson.fromJson(returnStr, License.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", userData);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }

        return result;

    }

    /**
     * Update company.
     *
     * @param license license
     * @return result
     */
    public Map<String, Object> updateCompany(License license) {
        Map<String, Object> result = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("license", license);
            String jsonParam = gson.toJson(params);
            String url = baseUrl + "licenseService/updateCompany.action";
            String returnStr = httpClient.postJson(url, jsonParam);
            // The userName check is skipped here, so serviceData is never set and callers must
            // read the raw reply text themselves.
            result.put("serviceStatus", returnStr);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Update license info in cloud service.
     *
     * @param license license
     * @return result
     */
    public Map<String, Object> updateInfo(License license) {
        Map<String, Object> result = new HashMap<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("license", license);

            Gson gson = new Gson();
            String jsonParam = gson.toJson(params);

            // Unlike register, install and updateCompany, this path and the two fetch paths have
            // no .action suffix.
            String url = baseUrl + "licenseService/updateInfo";
            String returnStr = httpClient.postJson(url, jsonParam);

            if (!JsonChecker.containsValue(returnStr, "userName")) {
                result.put("serviceStatus", returnStr);
            } else {
                License userData = gson.fromJson(returnStr, License.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", userData);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Fetch license info from cloud service.
     *
     * @param license license
     * @return result
     */
    public Map<String, Object> fetchLicense(License license) {
        Map<String, Object> result = new HashMap<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("license", license);

            Gson gson = new Gson();
            String jsonParam = gson.toJson(params);

            String url = baseUrl + "licenseService/fetch";
            String returnStr = httpClient.postJson(url, jsonParam);

            if (!JsonChecker.containsValue(returnStr, "userName")) {
                result.put("serviceStatus", returnStr);
            } else {
                // Gson builds a new License from the reply, so the fetched fields arrive on that
                // object and the argument is left unchanged.
                License userData = gson.fromJson(returnStr, License.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", userData);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return result;
    }

    /**
     * Fetch license installed date.
     *
     * @param license license
     * @return result
     */
    public Map<String, Object> fetchInstalledDate(License license) {
        Map<String, Object> result = new HashMap<>();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("license", license);

            Gson gson = new Gson();
            String jsonParam = gson.toJson(params);

            String url = baseUrl + "licenseService/fetchInstalledDate";
            String returnStr = httpClient.postJson(url, jsonParam);

            if (!JsonChecker.containsValue(returnStr, "userName")) {
                result.put("serviceStatus", returnStr);
            } else {
                // The whole reply is parsed as a License and stored as is; no separate date value
                // is extracted here.
                License userData = gson.fromJson(returnStr, License.class);
                result.put("serviceStatus", "1");
                result.put("serviceData", userData);
            }

        } catch (IOException e) {
            // A failure leaves the map without a serviceStatus key, so a missing status means the
            // request never completed.
            CrashReporter.logException(e);
        }
        return result;
    }
}
