/*
 * Fetches the installed date for the stored license from the license service. On a "1"
 * serviceStatus with a non-null license in serviceData, it saves that date locally. onResult is
 * empty, so no listener is notified.
 */
package license;

import android.content.Context;

import com.dormevo.pos.product.bean.License;

import java.util.Map;

/**
 * Updates the stored installation date from the license service.
 */
public class InstalledDateLicenseChecker extends LicenseChecker {

    public InstalledDateLicenseChecker(Context context) {
        super(context);
    }

    @Override
    public void onResult() {
    }

    @Override
    public void verify() {

        Map<String, Object> responseMap = licenseApi.fetchInstalledDate(licenseStore.getLicense());
        String status = (String) responseMap.get("serviceStatus");

        if ("1".equals(status)) {
            License license = (License) responseMap.get("serviceData");
            new StringBuilder().append("====check license===").append(license);
            if (license != null) {
                licenseStore.saveInstalledDate(license.getInstalledDate());
            }
        }
    }

}
