/*
 * Shows two preference rows, and each one opens SettingPrinterActivity for one printer slot,
 * passing printerType 9 and printerId 201 or 202 in the intent extras. The host must be a
 * SettingDeviceActivity: onAttach casts it and keeps it, and onActivityCreated takes its
 * presenter, which onResume then uses to load device options. setPrinterNames lets a caller
 * retitle the two rows from a printer list.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import app.presenter.SettingDevicePresenter;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class KitchenPrinterSettingFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {

    private SettingDeviceActivity settingActivity;
    private SettingDevicePresenter presenter;
    private Preference kitchenPrinter1Pref;
    private Preference kitchenPrinter2Pref;

    /**
     * Needs the XML from onCreatePreferences already added, or findPreference returns null and the
     * listener call fails.
     */
    private void bindPreferences() {
        kitchenPrinter1Pref = findPreference("prefPrinterKitchen1");
        kitchenPrinter1Pref.setOnPreferenceClickListener(this);
        kitchenPrinter2Pref = findPreference("prefPrinterKitchen2");
        kitchenPrinter2Pref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // The two branches differ only in printerId, so a new slot needs its own key, row field
        // and id.
        if (preference == kitchenPrinter1Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 9);
            bundle.putInt("printerId", 201);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == kitchenPrinter2Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 9);
            bundle.putInt("printerId", 202);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = settingActivity.getPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        settingActivity = (SettingDeviceActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onActivityCreated having set presenter before the first resume.
        presenter.loadDeviceOptions();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        settingActivity.setTitle(R.string.prefPrinterWristbandTitle);
        addPreferencesFromResource(R.xml.preference_printer_wristband);
        super.onCreatePreferences(savedInstanceState, rootKey);
        bindPreferences();
    }

    /**
     * Expects at least two entries, in slot order: index 0 titles the first row and index 1 the
     * second; a shorter list throws IndexOutOfBoundsException.
     */
    public void setPrinterNames(List<POSPrinterSetting> list) {
        POSPrinterSetting p1 = list.get(0);
        kitchenPrinter1Pref.setTitle(p1.getPrinterName());
        POSPrinterSetting p2 = list.get(1);
        kitchenPrinter2Pref.setTitle(p2.getPrinterName());
    }

}
