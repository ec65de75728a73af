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
		// The XML must be loaded before the superclass call and before any d(key) lookup, because
		// those lookups read the inflated screen.
		i(R.xml.preference_setting_device);
		super.onCreatePreferences(savedInstanceState, rootKey);
		// Every key here must exist in preference_setting_device, otherwise d returns nothing and
		// the u0 call on the next line fails.
		cashierPrinterPref = d("prefPrinterCashier");
		cashierPrinterPref.u0(this);
		reportPrinterPref = d("prefPrinterReport");
		reportPrinterPref.u0(this);
        orderPrinterPref = d("prefPrinterOrder");
        orderPrinterPref.u0(this);
        pickUpPrinterPref = d("prefPrinterPickUp");
        pickUpPrinterPref.u0(this);
        kitchenPrinterPref = d("prefPrinterKitchen");
        kitchenPrinterPref.u0(this);
        labelPrinterPref = d("prefPrinterLabel");
        labelPrinterPref.u0(this);
        kitchenDisplayPref = d("prefKitchenDisplay");
        kitchenDisplayPref.u0(this);
        customerDisplayPref = d("prefCustomerDisplay");
        customerDisplayPref.u0(this);
        scalePref = d("prefScale");
        scalePref.u0(this);
        cashDrawerPref = d("prefCashDrawer");
        cashDrawerPref.u0(this);
        paymentGatewayPref = d("prefPaymentGateway");
        paymentGatewayPref.u0(this);
        kooxlPref = d("prefKooxl");
        kooxlPref.u0(this);

		// Each preference starts out shown; Q0 takes it off the screen, so a failed feature check
		// means the entry is hidden.
		if (!featureChecker.isEnabled(1019, 1)) {
			prefScreen.Q0(cashierPrinterPref);
		}

        // these preferences are hidden whatever the feature check returns
        featureChecker.isEnabled(1019, 2);
        prefScreen.Q0(kitchenPrinterPref);

        featureChecker.isEnabled(1019, 256);
        prefScreen.Q0(labelPrinterPref);

        featureChecker.isEnabled(1019, 4);
        prefScreen.Q0(orderPrinterPref);

        featureChecker.isEnabled(1019, 128);
        prefScreen.Q0(pickUpPrinterPref);

        if (!featureChecker.isEnabled(1019, 8)) {
            // This preference is removed again further down, so it never stays visible even when
            // the feature check passes.
            prefScreen.Q0(reportPrinterPref);
        }

        featureChecker.isEnabled(1019, 16);
		prefScreen.Q0(kitchenDisplayPref);
		if (!featureChecker.isEnabled(1019, 32)) {
			prefScreen.Q0(customerDisplayPref);
		}
        if (!featureChecker.isEnabled(1019, 64)) {
			prefScreen.Q0(scalePref);
		}
        // The cash drawer, payment gateway and Kooxl entries are taken off with no feature check,
        // so their click branches below cannot be reached from this screen.
        prefScreen.Q0(cashDrawerPref);

		// Scale, report printer and label printer are removed here a second time, so whatever the
		// checks above decided, they never stay on screen.
		prefScreen.Q0(scalePref);
		prefScreen.Q0(reportPrinterPref);
		prefScreen.Q0(labelPrinterPref);
		prefScreen.Q0(paymentGatewayPref);
		prefScreen.Q0(kooxlPref);
	}

	@Override
	public boolean b(Preference preference) {
		super.b(preference);

        if (preference == cashierPrinterPref) {
			Intent intent = new Intent();
			// printerType picks which device list SettingDeviceActivity shows; cashier is 1,
			// kitchen 2, kitchen display 4, order 7 and pick-up 8.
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
			Intent intent = new Intent();
			// Label and report printers open SettingPrinterActivity straight away with a fixed
			// printerId (41 and 30) rather than going through the device list.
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
            new KooxlSettingDialog(settingActivity).show();
        }

		return true;
	}

	private void showCustomerDisplayDialog() {
		CustomerDisplayDialog dialog = new CustomerDisplayDialog(settingActivity, settings);
		dialog.setTitle(getString(R.string.lbSetCustomerDisplay));
		dialog.setCallback(new ActionDialog.ValueCallback() {
			@Override
			public void onResult(Object result) {
				// Once the dialog reports a result, the summary is read again from settings so the
				// row shows the value that was saved.
				customerDisplayPref.x0(settings.getCustomerDisplaySummary());
			}
		});
		dialog.show();
	}
}
