/*
 * Registers the license given at construction with the license service, but only when the device
 * is online. verify records connectivity and the raw response in fields, and onResult reads them
 * afterwards. A "1" serviceStatus saves the returned license and calls the valid listener. Any
 * other status goes to the error listener with that status, and being offline goes to the invalid
 * listener.
 */
package license;

import android.content.Context;

import com.dormevo.pos.product.bean.License;

import java.util.Map;

import app.core.NetworkUtils;

/**
 * Registers the given license with the license service when online and stores
 * the returned license on success.
 */
public class CachedLicenseChecker extends LicenseChecker {

    private final License license;
    private boolean active;
    private Map<String, Object> response;

    public CachedLicenseChecker(Context context, License license) {
        super(context);
        this.license = license;
    }

    @Override
    public void verify() {
        active = NetworkUtils.isOnline(context);
        if (active) {
            response = licenseApi.register(license);
        }
    }

    @Override
    public void onResult() {
        if (active) {
            String errorCode = (String) response.get("serviceStatus");
            if ("1".equals(errorCode)) {
                License license = (License) response.get("serviceData");
                licenseStore.saveLicenseDetails(license);
                if (validListener != null) {
                    validListener.onValid();
                }
            } else if (errorListener != null) {
                errorListener.onError(errorCode);
            }
        } else if (invalidListener != null) {
            invalidListener.onInvalid();
        }
    }

}
