/*
 * Shows a settings screen with one customer-display preference whose summary is the stored display
 * IP. Clicking it opens a dialog, and any dialog result refreshes the summary and tells the host
 * activity to enable the display. The host must be a SettingDeviceActivity, captured in onAttach
 * before onCreatePreferences uses it for the title.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.CustomerDisplayDialog;

import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.retail.pos.server.R;

public class CustomerDisplayPreferenceFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceClickListener {

    private SettingDeviceActivity host;
    private Preference displayPreference;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other activity; host supplies the title,
        // the dialog context and the enable call.
        host = (SettingDeviceActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the summary matches the stored IP even if it changed while
        // another screen was showing.
        displayPreference.setSummary(settings.getCustomerDisplayIp());
        displayPreference.setTitle(R.string.lbCustomerDisplayCFD);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        host.setTitle(R.string.lbCustomerDisplayCFD);
        addPreferencesFromResource(R.xml.preference_cds);
        super.onCreatePreferences(savedInstanceState, rootKey);
        bindDisplayPreference();
    }

    private void bindDisplayPreference() {
        // findPreference returns null when the key is missing from preference_cds, which would
        // make the next line throw.
        displayPreference = findPreference("prefCustomerDisplay");
        displayPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == displayPreference) {
            showDisplayDialog();
        }
        // Returns true for any preference, so every click counts as handled.
        return true;
    }

    private void showDisplayDialog() {
        CustomerDisplayDialog dlg = new CustomerDisplayDialog(host, settings);
        dlg.setTitle(getString(R.string.lbSetCustomerDisplay));
        dlg.setCallback(new ActionDialog.ValueCallback() {
            @Override
            public void onResult(Object result) {
                displayPreference.setSummary(settings.getCustomerDisplayIp());
                // The result object is ignored; any result re-reads the IP from settings rather
                // than from the dialog and enables the display.
                host.setCustomerDisplayEnabled(true);
            }
        });
        dlg.show();
    }

}
