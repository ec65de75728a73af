/*
 * Reads and writes licence and trial data held in the inherited prefs, encrypting the purchase
 * type and installed date with ExpiryCipher and storing other fields as plain strings.
 * saveDeviceLicense records device details and a serial number, saveLicenseDetails stores what a
 * licence carries, and getLicense or getRawLicense rebuild a License from those keys. isTrialValid
 * takes the trial path while no activation key is stored and otherwise defers to isActivated.
 * Failures are logged through CrashReporter and turned into empty strings, 0 or skipped writes
 * rather than thrown.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.CrashReporter;
import com.dormevo.license.util.LicenseException;
import com.dormevo.pos.product.bean.License;

import app.crypto.ExpiryCipher;
import com.dormevo.license.util.DeviceIdProvider;
import com.dormevo.retail.pos.server.R;

import java.util.Locale;

public class ConnectionChecker extends AppSettings {
    /**
     * Stays null when construction fails; every method using it then fails inside its own try and
     * falls back or logs.
     */
    private ExpiryCipher cipher;
    private final Context context;

    public ConnectionChecker(Context context) {
        super(context);
        this.context = context;
        try {
            this.cipher = new ExpiryCipher();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * 0 when staff salaries are not used (the reports then leave out the salary section), else 1.
     */
    public int getSalaryMode() {
        return prefs.getBoolean("prefUseStaffSalary", true) ? 1 : 0;
    }

    public String getActivationKey() {
        return prefs.getString("licenseActivationKey", "");
    }

    /**
     * The device licence: the serial number saveDeviceLicense stores on the first run, empty
     * before. Whether the licence is activated is the activation key's matter (isActivated).
     */
    public String getLicenseKey() {
        return prefs.getString("licenseSerialNumber", "");
    }

    public int getPurchaseType() {
        String encrypted = "";
        try {
            encrypted = prefs.getString("licensePurchaseType", "");
            // Any failure, including a null cipher, an empty or bad stored string or a non-number,
            // is logged and gives 0.
            return NumberParser.parseInt(this.cipher.decrypt(encrypted));
        } catch (Exception e2) {
            CrashReporter.logExceptionWithKeys(e2, new String[][]{new String[]{"purchase type:", ">>" + encrypted + "<<"}});
            return 0;
        }
    }

    public String getInstalledDate() {
        String decrypted = "";
        try {
            // On failure decrypted is still "", so callers see an empty installed date.
            decrypted = this.cipher.decrypt(prefs.getString("licenseInstalledDate", ""));
        } catch (Exception e) {
            // getRawLicense calls getPurchaseType, so a broken purchase type is logged there as
            // well.
            CrashReporter.logExceptionWithKeys(e, new String[]{"raw license:", ">>" + getRawLicense() + "<<"}, new String[]{"installed date:", ">>" + decrypted + "<<"});
        }
        return decrypted;
    }

    public License getLicense() {
        License license = new License();
        license.setActivationKey(prefs.getString("licenseActivationKey", ""));
        license.setSerialNumber(prefs.getString("licenseSerialNumber", ""));
        license.setUserName(prefs.getString("licenseUserName", ""));
        license.setPhone(prefs.getString("licensePhone", ""));
        license.setEmail(prefs.getString("licenseEmail", ""));
        license.setWebsite(prefs.getString("licenseWebsite", ""));
        license.setItem(prefs.getString("licenseItemId", ""));
        license.setDeviceModel(prefs.getString("licenseDeviceModel", ""));
        license.setLocale(prefs.getString("licenseDeviceLocale", ""));
        license.setDeviceSerial(prefs.getString("licenseDeviceSerial", ""));
        license.setDeviceMacAddress(prefs.getString("licenseDeviceMacAddress", ""));
        license.setDeviceMacAddress6(prefs.getString("licenseDeviceMacAddress6", ""));
        license.setAndroidId(prefs.getString("licenseAndroidId", ""));
        license.setPurchaseType(getPurchaseType());
        license.setAppVersion(prefs.getString("licenseAppVersion", ""));
        // The raw pref is the encrypted text; when present the result is the decrypted date, a
        // bar, then that encrypted text.
        String installedDateDevice = prefs.getString("licenseInstalledDate", "");
        if (!TextUtils.isEmpty(installedDateDevice)) {
            license.setInstalledDateDevice(getInstalledDate() + "|" + installedDateDevice);
        }
        license.setAppInfo(LabelRenderer.getAppInfo(this.context).trim());
        return license;
    }

    /**
     * Unlike getLicense, installed date and purchase type come back as stored, except purchase
     * type which is still decrypted, and the database favor is included while website and app info
     * are not.
     */
    public License getRawLicense() {
        License license = new License();
        license.setActivationKey(prefs.getString("licenseActivationKey", ""));
        license.setSerialNumber(prefs.getString("licenseSerialNumber", ""));
        license.setUserName(prefs.getString("licenseUserName", ""));
        license.setPhone(prefs.getString("licensePhone", ""));
        license.setEmail(prefs.getString("licenseEmail", ""));
        license.setPurchaseType(getPurchaseType());
        license.setInstalledDate(prefs.getString("licenseInstalledDate", ""));
        license.setItem(prefs.getString("licenseItemId", ""));
        license.setDeviceModel(prefs.getString("licenseDeviceModel", ""));
        license.setLocale(prefs.getString("licenseDeviceLocale", ""));
        license.setDeviceSerial(prefs.getString("licenseDeviceSerial", ""));
        license.setDeviceMacAddress(prefs.getString("licenseDeviceMacAddress", ""));
        license.setDeviceMacAddress6(prefs.getString("licenseDeviceMacAddress6", ""));
        license.setAndroidId(prefs.getString("licenseAndroidId", ""));
        license.setAppVersion(prefs.getString("licenseAppVersion", ""));
        license.setFavor(prefs.getString("licenseDbFavor", ""));
        return license;
    }

    /**
     * The License is fresh, so activation key, user name, phone and email are written as whatever
     * it holds by default; website and installed date are not written here.
     */
    public void saveDeviceLicense( String item, int purchaseType, String dbFavor) {
        SharedPreferences.Editor editor = prefs.edit();
        License license = new License();
        license.setItem(item);
        license.setDeviceModel(Build.MODEL + " " + Build.VERSION.SDK_INT);
        license.setLocale(Locale.getDefault() + "");
        license.setPurchaseType(purchaseType);
        license.setFavor(dbFavor);

        // apply comes last, so if any device lookup or encryption throws, the editor is dropped
        // and no pref changes.
        try {
            license.setDeviceSerial(Build.SERIAL);
            license.setDeviceMacAddress(DeviceIdProvider.getMacAddress(this.context));
            license.setDeviceMacAddress6(DeviceIdProvider.getMacAddress6(this.context));
            license.setAndroidId(DeviceIdProvider.getAndroidId(this.context));

            String serialNumber = DeviceIdProvider.getSerialNumber(this.context, item);
            license.setSerialNumber(serialNumber);

            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            license.setAppVersion(packageInfo.versionName);

            editor.putString("licenseActivationKey", license.getActivationKey());
            editor.putString("licenseSerialNumber", license.getSerialNumber());
            editor.putString("licenseUserName", license.getUserName());
            editor.putString("licensePhone", license.getPhone());
            editor.putString("licenseEmail", license.getEmail());
            editor.putString("licenseItemId", license.getItem());
            editor.putString("licenseDeviceModel", license.getDeviceModel());
            editor.putString("licenseDeviceLocale", license.getLocale());
            editor.putString("licenseDeviceSerial", license.getDeviceSerial());
            editor.putString("licenseDeviceMacAddress", license.getDeviceMacAddress());
            editor.putString("licenseDeviceMacAddress6", license.getDeviceMacAddress6());
            editor.putString("licenseAndroidId", license.getAndroidId());
            // Stored encrypted so getPurchaseType can decrypt and parse it back.
            editor.putString("licensePurchaseType", this.cipher.encrypt(license.getPurchaseType() + ""));
            editor.putString("licenseAppVersion", license.getAppVersion());
            editor.putString("licenseDbFavor", license.getFavor());
            editor.apply();
        } catch (LicenseException e) {
            CrashReporter.logException(e);
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.logException(e);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Without an activation key, the count from daysSinceInstall must lie in 1 to profileId + 1;
     * with profileId 30, 31 passes and 32 or 0 fail. An empty or failing install date leaves -1,
     * which fails and shows "0" in the message. With a key, isActivated decides and no message
     * shows.
     */
    public boolean isTrialValid(long profileId, Context context, boolean displayTrialMessage) {
        boolean isValid = true;
        if (TextUtils.isEmpty(getActivationKey())) {
            int daysRemaining = -1;
            try {
                String installDate = getInstalledDate();
                new StringBuilder().append("installDate:").append(installDate);
                if (!TextUtils.isEmpty(installDate)) {
                    daysRemaining = DeviceIdProvider.daysSinceInstall(installDate, profileId);
                }
            } catch (LicenseException e) {
                CrashReporter.logException(e);
            }
            isValid = daysRemaining > 0 && daysRemaining <= profileId + 1;
            if (displayTrialMessage) {
                if (daysRemaining < 0) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, String.format(context.getString(R.string.trialDaysRemaining), "0"), 1).show();
                } else {
                    Toast.makeText(context, String.format(context.getString(R.string.trialDaysRemaining), daysRemaining + ""), 1).show();
                }
            }
        } else {
            // A stored key that fails validation makes the whole check false, with no trial
            // fallback.
            isValid = isActivated();
        }
        return isValid;
    }

    public boolean isActivated() {
        License license = getLicense();
        // Validity depends on the stored item and serial number as well as the key, so changing
        // either invalidates an existing key.
        if (!TextUtils.isEmpty(license.getActivationKey()) && DeviceIdProvider.isActivationValid(license.getItem(), license.getSerialNumber(), license.getActivationKey())) {
            return true;
        }
        return false;
    }

    /**
     * With the key gone, isTrialValid goes back to the install-date trial path.
     */
    public void clearActivationKey() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("licenseActivationKey");
        editor.apply();
    }

    public void saveLicenseDetails(License license) {
        try {
            // A fresh cipher, so this works even when the field cipher failed; if this one fails,
            // nothing is written.
            ExpiryCipher cipher = new ExpiryCipher();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("licenseSerialNumber", license.getSerialNumber());
            editor.putString("licenseActivationKey", license.getActivationKey());
            editor.putString("licenseUserName", license.getUserName());
            editor.putString("licenseEmail", license.getEmail());
            editor.putString("licensePhone", license.getPhone());
            editor.putString("licenseWebsite", license.getWebsite());
            editor.putString("licensePurchaseType", cipher.encrypt(license.getPurchaseType() + ""));
            editor.putString("licenseItemId", license.getItem());
            // Encrypted here and decrypted in getInstalledDate with the field cipher.
            editor.putString("licenseInstalledDate", cipher.encrypt(license.getInstalledDate()));
            editor.apply();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void saveAppVersion(String versionName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("licenseAppVersion", versionName);
        editor.apply();
    }

    public void savePurchaseType( int purchaseType) {
        try {
            ExpiryCipher cipher = new ExpiryCipher();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("licensePurchaseType", cipher.encrypt(purchaseType + ""));
            editor.apply();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void saveInstalledDate(String installedDate) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Uses the field cipher, so a failed constructor means the date is logged and not
            // saved.
            editor.putString("licenseInstalledDate", this.cipher.encrypt(installedDate));
            editor.apply();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
