package app.service2;

import android.content.Context;

import app.base.ContextService;
import app.pos.AppPreferences;

/**
 * The basic service that include the server url.
 *
 */
public class ServerBaseService extends ContextService {

    /**
     * The URL always ends with "/", so subclasses append endpoint paths without a leading slash.
     */
    final String baseUrl;

    public ServerBaseService(Context context) {
        super(context);
        AppPreferences appPreferences = new AppPreferences(context);
        // Read once at construction. A changed server IP takes effect only for services created
        // afterwards.
        baseUrl = "http://" + appPreferences.getServerIp() + ":8080/posst/";
    }
}
