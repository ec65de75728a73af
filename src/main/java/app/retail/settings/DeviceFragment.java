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

/**
 * Device settings page: printers, customer display, scale and payment gateway, each opening its
 * own screen or dialog.
 */
public class DeviceFragment extends BaseServiceFeeFragment {
    private Preference cashierPrinterPref;
    private Preference customerDisplayPref;
    private Preference paymentGatewayPref;
    private Preference reportPrinterPref;
    private Preference scalePref;
    private Preference wristbandPrinterPref;

    private void setupPreferences() {
        // Every preference gets this fragment as click handler so b() can dispatch on which one
        // was tapped.
        this.cashierPrinterPref = d("prefPrinterCashier");
        this.cashierPrinterPref.u0(this);
        this.reportPrinterPref = d("prefPrinterReport");
        this.reportPrinterPref.u0(this);
        this.wristbandPrinterPref = d("prefPrinterWristband");
        this.wristbandPrinterPref.u0(this);
        this.customerDisplayPref = d("prefCustomerDisplay");
        this.customerDisplayPref.u0(this);
        this.scalePref = d("prefScale");
        this.scalePref.u0(this);
        this.paymentGatewayPref = d("prefPaymentGateway");
        this.paymentGatewayPref.u0(this);
        // Remove entries the current user is not permitted to use
        if (!this.app.hasPermission(1019, 1)) {
            // Removal depends on permission 1019 with a per-entry flag: 1 cashier printer, 8
            // report printer, 32 customer display, 64 scale.
            this.preferenceScreen.Q0(this.cashierPrinterPref);
        }
        // The wristband printer is removed for every user.
        this.preferenceScreen.Q0(this.wristbandPrinterPref);
        if (!this.app.hasPermission(1019, 8)) {
            this.preferenceScreen.Q0(this.reportPrinterPref);
        }
        if (!this.app.hasPermission(1019, 32)) {
            this.preferenceScreen.Q0(this.customerDisplayPref);
        }
        if (!this.app.hasPermission(1019, 64)) {
            this.preferenceScreen.Q0(this.scalePref);
        }
        // Scale, report printer and payment gateway are removed unconditionally after the
        // permission checks, so only the cashier printer and customer display can remain.
        this.preferenceScreen.Q0(this.scalePref);
        this.preferenceScreen.Q0(this.reportPrinterPref);
        this.preferenceScreen.Q0(this.paymentGatewayPref);
    }

    private void showCustomerDisplayDialog() {
        CustomerDisplayDialog customerDisplayDialog = new CustomerDisplayDialog(this.settingActivity, this.settings);
        customerDisplayDialog.setTitle(getString(R.string.lbSetCustomerDisplay));
        customerDisplayDialog.setCallback(new ActionDialog.ValueCallback() {
            @Override
            public void onResult(Object obj) {
                // Once the dialog returns, the summary is refreshed from settings, so it reflects
                // the stored name rather than the dialog value.
                DeviceFragment.this.customerDisplayPref.x0(DeviceFragment.this.settings.getCustomerDisplayIp());
            }
        });
        customerDisplayDialog.show();
    }

    @Override
    public boolean b(Preference preference) {
        super.b(preference);
        if (preference == this.cashierPrinterPref) {
            Intent intent = new Intent();
            // printerType tells SettingDeviceActivity which printer to edit: 1 cashier, 9
            // wristband.
            intent.putExtra("printerType", 1);
            intent.setClass(this.settingActivity, SettingDeviceActivity.class);
            startActivity(intent);
        } else if (preference == this.wristbandPrinterPref) {
            Intent intent2 = new Intent();
            intent2.putExtra("printerType", 9);
            intent2.setClass(this.settingActivity, SettingDeviceActivity.class);
            startActivity(intent2);
        } else if (preference == this.reportPrinterPref) {
            Intent intent3 = new Intent();
            Bundle bundle = new Bundle();
            // The report printer goes to SettingPrinterActivity with type 3 and a fixed printer id
            // 30 in a Bundle.
            bundle.putInt("printerType", 3);
            bundle.putInt("printerId", 30);
            intent3.putExtras(bundle);
            intent3.setClass(this.settingActivity, SettingPrinterActivity.class);
            startActivity(intent3);
        } else if (preference == this.customerDisplayPref) {
            showCustomerDisplayDialog();
        } else if (preference == this.scalePref) {
            Intent intent4 = new Intent();
            intent4.setClass(this.settingActivity, SettingScaleBluetoothActivity.class);
            startActivity(intent4);
        } else if (preference == this.paymentGatewayPref) {
            Intent intent5 = new Intent();
            intent5.setClass(this.settingActivity, MgrPaymentGatewayActivity.class);
            startActivity(intent5);
        }
        // Returns true for every preference, marking the click as handled.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        // The XML must be loaded before the base class runs so d() can find the keys used in
        // setupPreferences.
        i(R.xml.preference_setting_retail_device);
        super.onCreatePreferences(bundle, str);
        setupPreferences();
    }
}
