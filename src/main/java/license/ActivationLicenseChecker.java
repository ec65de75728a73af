/*
 * Asks the license service for the current state of the stored license in verify, and on a "1"
 * serviceStatus saves the returned license details locally. onResult then calls the valid listener
 * only for that same status, reading the status field that verify left behind, so any other status
 * reaches no listener.
 */
package license;

import android.content.Context;
import android.text.TextUtils;

import com.dormevo.pos.product.bean.License;

import java.util.Map;

/**
 * Refreshes the stored license from the license service.
 */
public class ActivationLicenseChecker extends LicenseChecker {

    /**
     * serviceStatus from the last verify call; it stays null until verify runs, and then onResult
     * notifies nobody.
     */
    private String status;

    public ActivationLicenseChecker(Context context) {
        super(context);
    }

    @Override
    public void onResult() {
        if ("1".equals(status) && validListener != null) {
            validListener.onValid();
        }
    }

    @Override
    public void verify() {
        Map<String, Object> responseMap = licenseApi.fetchLicense(licenseStore.getLicense());
        status = (String) responseMap.get("serviceStatus");

        if ("1".equals(status)) {
            License license = (License) responseMap.get("serviceData");
            new StringBuilder().append("====check license===").append(license);
            if (license != null) {
                licenseStore.saveLicenseDetails(license);
                // an activated license that is no longer enabled gets reset
                if (!TextUtils.isEmpty(license.getActivationKey()) && !license.isEnable()){
                    licenseStore.clearActivationKey();
                }
            }
        }
    }

}
