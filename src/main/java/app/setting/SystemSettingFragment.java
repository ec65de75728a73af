/*
 * Company and staff settings screen built from a preference XML. Each of the five preferences uses
 * this fragment as its click listener. onPreferenceClick either opens the matching management
 * activity or, for tax, passes the shared company object to settingsHelper.editCompany. When
 * app.isRestricted reports the check below as restricted, the user, staff type and permission
 * entries are removed from the screen.
 */
package app.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dormevo.restpos.MgrRolePermissionActivity;
import com.dormevo.restpos.MgrUserActivity;
import com.dormevo.restpos.MgrUserTypeActivity;
import com.dormevo.restpos.SettingCompanyActivity;
import com.dormevo.retail.pos.server.R;

public class SystemSettingFragment extends BaseServiceFeeFragment {

    private Preference companyPref;
    private Preference taxPref;
    private Preference userPref;
    private Preference staffTypePref;
    private Preference permissionPref;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The base class handles the click first. This method then always returns true, reporting
        // the click as handled whichever branch ran, including none.
        super.onPreferenceClick(preference);
        Intent intent;
        if (preference == companyPref) {
            intent = new Intent();
            intent.setClass(settingActivity, SettingCompanyActivity.class);
            startActivity(intent);
        } else if (preference == taxPref) {
            settingsHelper.editCompany(company);
        } else if (preference == userPref) {
            intent = new Intent();
            intent.setClass(settingActivity, MgrUserActivity.class);
            startActivity(intent);
        } else if (preference == staffTypePref) {
            intent = new Intent();
            intent.setClass(settingActivity, MgrUserTypeActivity.class);
            startActivity(intent);
        } else if (preference == permissionPref) {
            intent = new Intent();
            intent.setClass(settingActivity, MgrRolePermissionActivity.class);
            startActivity(intent);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, so the summary shows the company
        // name as the company object holds it then, for example after the company screen opened
        // above closes.
        companyPref.setSummary(company.getName());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML is added before the base class setup and before any findPreference call. If a
        // key is missing from it, findPreference returns null and the listener call that follows
        // throws.
        addPreferencesFromResource(R.xml.preference_setting_company);
        super.onCreatePreferences(savedInstanceState, rootKey);
        companyPref = findPreference("prefCompany");
        companyPref.setOnPreferenceClickListener(this);
        taxPref = findPreference("prefTax");
        taxPref.setOnPreferenceClickListener(this);
        userPref = findPreference("prefUser");
        userPref.setOnPreferenceClickListener(this);
        staffTypePref = findPreference("prefStaffType");
        staffTypePref.setOnPreferenceClickListener(this);
        permissionPref = findPreference("prefUserPermission");
        permissionPref.setOnPreferenceClickListener(this);

        //check permission
        if (app.isRestricted(10701)) {
            // The three removed preferences keep this fragment as their listener, but once off the
            // screen they cannot be clicked.
            preferenceScreen.removePreference(staffTypePref);
            preferenceScreen.removePreference(permissionPref);
            preferenceScreen.removePreference(userPref);
        }
    }
}
