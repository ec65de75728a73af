/*
 * Lists six kitchen-printer entries, hides those whose slot is restricted, and opens the printer
 * settings screen for the tapped slot. onAttach stores the host as SettingDeviceActivity, which
 * onCreatePreferences needs for the title. onActivityCreated takes the presenter from the host,
 * and onResume asks that presenter to load device types. showPrinterNames is public so outside
 * code can retitle all six entries from a list of printer settings, including entries taken off
 * the screen.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.presenter.SettingDevicePresenter;

public class PrinterKitchenFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {

    private Preference printerKitchen1Pref;
    private Preference printerKitchen2Pref;
    private Preference printerKitchen3Pref;
    private Preference printerKitchen4Pref;
    private Preference printerKitchen5Pref;
    private Preference printerKitchen6Pref;


    /**
     * Null until onActivityCreated, so onResume depends on that callback having run first.
     */
    private SettingDevicePresenter printerSettingManager;
    /**
     * Set in onAttach and used as the context for titles and intents, so onAttach must run before
     * onCreatePreferences.
     */
    private SettingDeviceActivity settingActivity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Uses settingActivity, so a NullPointerException follows if the fragment is created
        // without onAttach having stored the host.
        settingActivity.setTitle(R.string.prefPrinterKitchenTitle);
        addPreferencesFromResource(R.xml.preference_printer_kitchen);
        // The resource is added before super.onCreatePreferences and before bindKitchenPrefs,
        // which looks the keys up in it.
        super.onCreatePreferences(savedInstanceState, rootKey);
        bindKitchenPrefs();
    }

    /**
     * Every key must exist in preference_printer_kitchen. A missing one makes
     * setOnPreferenceClickListener throw a NullPointerException.
     */
    private void bindKitchenPrefs() {
        printerKitchen1Pref = findPreference("prefPrinterKitchen1");
        printerKitchen1Pref.setOnPreferenceClickListener(this);
        printerKitchen2Pref = findPreference("prefPrinterKitchen2");
        printerKitchen2Pref.setOnPreferenceClickListener(this);
        printerKitchen3Pref = findPreference("prefPrinterKitchen3");
        printerKitchen3Pref.setOnPreferenceClickListener(this);
        printerKitchen4Pref = findPreference("prefPrinterKitchen4");
        printerKitchen4Pref.setOnPreferenceClickListener(this);
        printerKitchen5Pref = findPreference("prefPrinterKitchen5");
        printerKitchen5Pref.setOnPreferenceClickListener(this);
        printerKitchen6Pref = findPreference("prefPrinterKitchen6");
        printerKitchen6Pref.setOnPreferenceClickListener(this);

        // Slot 1 has no restriction check, so the first kitchen printer stays listed. Removed
        // entries keep their field and listener, so showPrinterNames can still retitle them.
        if (app.isRestricted(10903)) {
            preferenceScreen.removePreference(printerKitchen2Pref);
        }
        if (app.isRestricted(10904)) {
            preferenceScreen.removePreference(printerKitchen3Pref);
        }
        if (app.isRestricted(10905)) {
            preferenceScreen.removePreference(printerKitchen4Pref);
        }
        if (app.isRestricted(10906)) {
            preferenceScreen.removePreference(printerKitchen5Pref);
        }
        if (app.isRestricted(10907)) {
            preferenceScreen.removePreference(printerKitchen6Pref);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The six branches differ only in printerId, which runs from 21 to 26. printerType is 2 in
        // every branch, so tapping the third entry sends printerType 2 and printerId 23. These
        // keys must match what SettingPrinterActivity reads.
        if (preference == printerKitchen1Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 2);
            bundle.putInt("printerId", 21);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == printerKitchen2Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 2);
            bundle.putInt("printerId", 22);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == printerKitchen3Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 2);
            bundle.putInt("printerId", 23);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == printerKitchen4Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 2);
            bundle.putInt("printerId", 24);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == printerKitchen5Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 2);
            bundle.putInt("printerId", 25);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        } else if (preference == printerKitchen6Pref) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", 2);
            bundle.putInt("printerId", 26);
            intent.putExtras(bundle);
            intent.setClass(settingActivity, SettingPrinterActivity.class);
            startActivity(intent);
        }
        // Returning true marks the click as handled, so androidx does not also run a default
        // intent or fragment for the preference.
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the host once its creation has finished, and kept for onResume.
        printerSettingManager = settingActivity.getPresenter();
    }


    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if any activity other than SettingDeviceActivity
        // hosts this fragment.
        settingActivity = (SettingDeviceActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from SettingPrinterActivity opened in
        // onPreferenceClick.
        printerSettingManager.loadDeviceTypes();
    }

    /**
     * The list must hold at least six settings in slot order: index 0 titles kitchen 1 and index 5
     * titles kitchen 6. A shorter list throws IndexOutOfBoundsException partway through, leaving
     * the earlier titles already changed.
     */
    public void showPrinterNames(List<POSPrinterSetting> printerSettings) {
        printerKitchen1Pref.setTitle(printerSettings.get(0).getPrinterName());
        printerKitchen2Pref.setTitle(printerSettings.get(1).getPrinterName());
        printerKitchen3Pref.setTitle(printerSettings.get(2).getPrinterName());
        printerKitchen4Pref.setTitle(printerSettings.get(3).getPrinterName());
        printerKitchen5Pref.setTitle(printerSettings.get(4).getPrinterName());
        printerKitchen6Pref.setTitle(printerSettings.get(5).getPrinterName());
    }

}
