/*
 * Builds the device settings screen from an XML preference resource, removes entries according to
 * feature checks on the inherited app object, and routes taps on what remains to device setup
 * activities or dialogs. onCreatePreferences must run first. It inflates the screen, stores each
 * entry in a field and registers this fragment as the click listener, and onPreferenceClick later
 * tells entries apart by comparing against those same fields. Of the twelve entries, only the
 * cashier printer and the customer display can remain after setup, each only when its own check
 * passes. Every other entry is removed unconditionally.
 */
package app.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.CustomerDisplayDialog;
import app.dialog.KooxlSettingDialog;

import com.dormevo.restpos.MgrPaymentGatewayActivity;
import com.dormevo.restpos.SettingCashDrawerActivity;
import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.SettingScaleBluetoothActivity;
import com.dormevo.retail.pos.server.R;

public class DevicePreferenceFragment extends BaseServiceFeeFragment {

	/**
	 * Each field holds the entry found by its key in onCreatePreferences; onPreferenceClick
	 * matches by reference against these, so they must be the very objects the screen reports
	 * clicks for.
	 */
	private Preference cashierPrinterPref;
	private Preference kitchenPrinterPref;
	private Preference labelPrinterPref;
	private Preference kitchenDisplayPref;
	private Preference customerDisplayPref;
	private Preference scalePref;
	private Preference cashDrawerPref;
	private Preference reportPrinterPref;
    private Preference orderPrinterPref;
    private Preference pickUpPrinterPref;
    private Preference paymentGatewayPref;
    private Preference kooxlPref;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The XML must be loaded before the superclass call and before any findPreference(key) lookup, because
		// those lookups read the inflated screen.
		addPreferencesFromResource(R.xml.preference_setting_device);
		super.onCreatePreferences(savedInstanceState, rootKey);
		// Each key must exist in the XML resource, because the returned entry is dereferenced at
		// once to attach the listener.
		cashierPrinterPref = findPreference("prefPrinterCashier");
		cashierPrinterPref.setOnPreferenceClickListener(this);
		reportPrinterPref = findPreference("prefPrinterReport");
		reportPrinterPref.setOnPreferenceClickListener(this);
        orderPrinterPref = findPreference("prefPrinterOrder");
        orderPrinterPref.setOnPreferenceClickListener(this);
        pickUpPrinterPref = findPreference("prefPrinterPickUp");
        pickUpPrinterPref.setOnPreferenceClickListener(this);
        kitchenPrinterPref = findPreference("prefPrinterKitchen");
        kitchenPrinterPref.setOnPreferenceClickListener(this);
        labelPrinterPref = findPreference("prefPrinterLabel");
        labelPrinterPref.setOnPreferenceClickListener(this);
        kitchenDisplayPref = findPreference("prefKitchenDisplay");
        kitchenDisplayPref.setOnPreferenceClickListener(this);
        customerDisplayPref = findPreference("prefCustomerDisplay");
        customerDisplayPref.setOnPreferenceClickListener(this);
        scalePref = findPreference("prefScale");
        scalePref.setOnPreferenceClickListener(this);
        cashDrawerPref = findPreference("prefCashDrawer");
        cashDrawerPref.setOnPreferenceClickListener(this);
        paymentGatewayPref = findPreference("prefPaymentGateway");
        paymentGatewayPref.setOnPreferenceClickListener(this);
        kooxlPref = findPreference("prefKooxl");
        kooxlPref.setOnPreferenceClickListener(this);

		// The cashier printer stays only if feature check 1019 with value 1 passes; the report
		// printer, customer display and scale checks below follow the same pattern.
		if (!app.isFeatureEnabled(1019, 1)) {
			preferenceScreen.removePreference(cashierPrinterPref);
		}

        // these preferences are hidden whatever the feature check returns
        app.isFeatureEnabled(1019, 2);
        preferenceScreen.removePreference(kitchenPrinterPref);

        app.isFeatureEnabled(1019, 256);
        preferenceScreen.removePreference(labelPrinterPref);

        app.isFeatureEnabled(1019, 4);
        preferenceScreen.removePreference(orderPrinterPref);

        app.isFeatureEnabled(1019, 128);
        preferenceScreen.removePreference(pickUpPrinterPref);

        // The report printer kept here when check 1019/8 passes is still removed later in this
        // method, whatever this check returns.
        if (!app.isFeatureEnabled(1019, 8)) {
            preferenceScreen.removePreference(reportPrinterPref);
        }

        app.isFeatureEnabled(1019, 16);
		preferenceScreen.removePreference(kitchenDisplayPref);
		if (!app.isFeatureEnabled(1019, 32)) {
			preferenceScreen.removePreference(customerDisplayPref);
		}
        if (!app.isFeatureEnabled(1019, 64)) {
			preferenceScreen.removePreference(scalePref);
		}
        // The cash drawer entry is removed with no feature check.
        preferenceScreen.removePreference(cashDrawerPref);

		// This block runs after the conditional checks and removes the scale, report printer,
		// label printer, payment gateway and Kooxl entries unconditionally, so the earlier scale
		// and report printer checks do not change what is shown.
		preferenceScreen.removePreference(scalePref);
		preferenceScreen.removePreference(reportPrinterPref);
		preferenceScreen.removePreference(labelPrinterPref);
		preferenceScreen.removePreference(paymentGatewayPref);
		preferenceScreen.removePreference(kooxlPref);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The superclass sees every click first; its return value is ignored, and this method
		// returns true for every click, marking it handled.
		super.onPreferenceClick(preference);

        // The branches that open SettingDeviceActivity differ only in the printerType extra: 1 for
        // cashier, 7 order, 8 pick-up, 2 kitchen and 4 kitchen display.
        if (preference == cashierPrinterPref) {
			Intent intent = new Intent();
			intent.putExtra("printerType", 1);
			intent.setClass(settingActivity, SettingDeviceActivity.class);
			startActivity(intent);
        } else if (preference == orderPrinterPref) {
            Intent intent = new Intent();
            intent.putExtra("printerType", 7);
            intent.setClass(settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
        } else if (preference == pickUpPrinterPref) {
            Intent intent = new Intent();
            intent.putExtra("printerType", 8);
            intent.setClass(settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
        } else if (preference == kitchenPrinterPref) {
            Intent intent = new Intent();
            intent.putExtra("printerType", 2);
            intent.setClass(settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
        } else if (preference == labelPrinterPref) {
			// Unlike the SettingDeviceActivity branches, the label and report branches send a
			// printerId alongside printerType, packed into a Bundle and attached with putExtras,
			// and open SettingPrinterActivity.
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putInt("printerType", 2);
			b.putInt("printerId", 41);
			intent.putExtras(b);
			intent.setClass(settingActivity, SettingPrinterActivity.class);
			startActivity(intent);
        } else if (preference == kitchenDisplayPref) {
            Intent intent = new Intent();
            intent.putExtra("printerType", 4);
            intent.setClass(settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
		} else if (preference == cashDrawerPref) {
			Intent intent = new Intent();
			intent.setClass(settingActivity, SettingCashDrawerActivity.class);
			startActivity(intent);
		} else if (preference == reportPrinterPref) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putInt("printerType", 3);
			b.putInt("printerId", 30);
			intent.putExtras(b);
			intent.setClass(settingActivity, SettingPrinterActivity.class);
			startActivity(intent);
		} else if (preference == customerDisplayPref) {
			// The customer display opens a dialog in place instead of starting an activity.
			showCustomerDisplayDialog();
		} else if (preference == scalePref) {
			Intent intent = new Intent();
			intent.setClass(settingActivity, SettingScaleBluetoothActivity.class);
			startActivity(intent);
        } else if(preference == paymentGatewayPref){
            Intent intent = new Intent();
            intent.setClass(settingActivity, MgrPaymentGatewayActivity.class);
            startActivity(intent);
        } else if(preference == kooxlPref){
            // A new dialog is created on every click.
            new KooxlSettingDialog(settingActivity).show();
        }

		return true;
	}

	/**
	 * The dialog is built over settingActivity with the inherited settings object. When it reports
	 * a result, the result object is ignored and the summary is reread from
	 * settings.getCustomerDisplayIp(), so it shows the IP held in settings at that moment.
	 */
	private void showCustomerDisplayDialog() {
		CustomerDisplayDialog dialog = new CustomerDisplayDialog(settingActivity, settings);
		dialog.setTitle(getString(R.string.lbSetCustomerDisplay));
		dialog.setCallback(new ActionDialog.ValueCallback() {
			@Override
			public void onResult(Object result) {
				customerDisplayPref.setSummary(settings.getCustomerDisplayIp());
			}
		});
		dialog.show();
	}
}
