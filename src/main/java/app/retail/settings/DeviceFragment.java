/*
 * Builds the retail device settings screen from an XML preference resource and opens the matching
 * device setup screen or dialog when an entry is tapped. onCreatePreferences loads the XML, runs
 * the base setup and then setupPreferences. That method binds six preferences to this fragment's
 * click handler and removes those the login user's permission bits exclude. Several entries are
 * removed for every user, so of the six only the cashier printer and customer display can stay on
 * screen. onPreferenceClick still keeps a branch for each of the six.
 */
package app.retail.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.CustomerDisplayDialog;

import com.dormevo.restpos.MgrPaymentGatewayActivity;
import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.SettingScaleBluetoothActivity;
import com.dormevo.retail.pos.server.R;

import app.setting.BaseServiceFeeFragment;

public class DeviceFragment extends BaseServiceFeeFragment {
    private Preference cashierPrinterPref;
    private Preference customerDisplayPref;
    private Preference paymentGatewayPref;
    private Preference reportPrinterPref;
    private Preference scalePref;
    private Preference wristbandPrinterPref;

    private void setupPreferences() {
        // Every preference gets this fragment as click handler so onPreferenceClick can dispatch on which one
        // was tapped.
        this.cashierPrinterPref = findPreference("prefPrinterCashier");
        this.cashierPrinterPref.setOnPreferenceClickListener(this);
        this.reportPrinterPref = findPreference("prefPrinterReport");
        this.reportPrinterPref.setOnPreferenceClickListener(this);
        this.wristbandPrinterPref = findPreference("prefPrinterWristband");
        this.wristbandPrinterPref.setOnPreferenceClickListener(this);
        this.customerDisplayPref = findPreference("prefCustomerDisplay");
        this.customerDisplayPref.setOnPreferenceClickListener(this);
        this.scalePref = findPreference("prefScale");
        this.scalePref.setOnPreferenceClickListener(this);
        this.paymentGatewayPref = findPreference("prefPaymentGateway");
        this.paymentGatewayPref.setOnPreferenceClickListener(this);
        // Remove entries the current user is not permitted to use
        if (!this.app.hasPermission(1019, 1)) {
            this.preferenceScreen.removePreference(this.cashierPrinterPref);
        }
        // The wristband printer is removed for every user, with no permission check.
        this.preferenceScreen.removePreference(this.wristbandPrinterPref);
        if (!this.app.hasPermission(1019, 8)) {
            this.preferenceScreen.removePreference(this.reportPrinterPref);
        }
        if (!this.app.hasPermission(1019, 32)) {
            this.preferenceScreen.removePreference(this.customerDisplayPref);
        }
        if (!this.app.hasPermission(1019, 64)) {
            this.preferenceScreen.removePreference(this.scalePref);
        }
        // Scale, report printer and payment gateway are then removed for every user, whatever the
        // checks above decided.
        this.preferenceScreen.removePreference(this.scalePref);
        this.preferenceScreen.removePreference(this.reportPrinterPref);
        this.preferenceScreen.removePreference(this.paymentGatewayPref);
    }

    private void showCustomerDisplayDialog() {
        // The dialog receives the shared settings object. Its callback ignores the result object
        // and rereads the IP from settings, so the summary shows whatever value settings now hold.
        CustomerDisplayDialog customerDisplayDialog = new CustomerDisplayDialog(this.settingActivity, this.settings);
        customerDisplayDialog.setTitle(getString(R.string.lbSetCustomerDisplay));
        customerDisplayDialog.setCallback(new ActionDialog.ValueCallback() {
            @Override
            public void onResult(Object obj) {
                DeviceFragment.this.customerDisplayPref.setSummary(DeviceFragment.this.settings.getCustomerDisplayIp());
            }
        });
        customerDisplayDialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Base handling runs first for every click. This method then returns true in all cases, so
        // every click counts as handled.
        super.onPreferenceClick(preference);
        if (preference == this.cashierPrinterPref) {
            Intent intent = new Intent();
            // Both printer entries open SettingDeviceActivity and differ only in the printerType
            // extra: 1 for the cashier printer and 9 for the wristband printer.
            intent.putExtra("printerType", 1);
            intent.setClass(this.settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
        } else if (preference == this.wristbandPrinterPref) {
            Intent intent = new Intent();
            intent.putExtra("printerType", 9);
            intent.setClass(this.settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
        } else if (preference == this.reportPrinterPref) {
            Intent intent = new Intent();
            // The report printer goes to SettingPrinterActivity instead, with printerType 3 and
            // printerId 30 packed in a Bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 3);
            bundle.putInt("printerId", 30);
            intent.putExtras(bundle);
            intent.setClass(this.settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == this.customerDisplayPref) {
            showCustomerDisplayDialog();
        } else if (preference == this.scalePref) {
            Intent intent = new Intent();
            intent.setClass(this.settingActivity, SettingScaleBluetoothActivity.class);
            startActivity(intent);
        } else if (preference == this.paymentGatewayPref) {
            Intent intent = new Intent();
            intent.setClass(this.settingActivity, MgrPaymentGatewayActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded before the base class runs so findPreference can find the keys used in
        // setupPreferences.
        addPreferencesFromResource(R.xml.preference_setting_retail_device);
        super.onCreatePreferences(savedInstanceState, rootKey);
        setupPreferences();
    }
}
