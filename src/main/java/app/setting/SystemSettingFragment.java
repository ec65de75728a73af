package app.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dormevo.restpos.MgrRolePermissionActivity;
import com.dormevo.restpos.MgrUserActivity;
import com.dormevo.restpos.MgrUserTypeActivity;
import com.dormevo.restpos.SettingCompanyActivity;
import com.dormevo.retail.pos.server.R;

/**
 * Preference screen linking to the company, user, staff type and permission management screens.
 */
public class SystemSettingFragment extends BaseServiceFeeFragment {

    private Preference companyPref;
    private Preference userPref;
    private Preference staffTypePref;
    private Preference permissionPref;

    /**
     * Each known preference opens its own activity. Any other preference does nothing here, and
     * true is returned in every case.
     */
    @Override
    public boolean b(Preference preference) {
        super.b(preference);
        Intent intent;
        if (preference == companyPref) {
            intent = new Intent();
            intent.setClass(settingActivity, SettingCompanyActivity.class);
            startActivity(intent);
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

    /**
     * The company name is refreshed on every resume so an edit made on the company screen shows
     * when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        companyPref.x0(company.getName());
    }

    @Override
    public void q(Bundle savedInstanceState, String rootKey) {
        i(R.xml.preference_setting_company);
        super.q(savedInstanceState, rootKey);
        // Each key must exist in the loaded preference XML, or the following call on the null
        // result throws.
        companyPref = d("prefCompany");
        companyPref.u0(this);
        userPref = d("prefUser");
        userPref.u0(this);
        staffTypePref = d("prefStaffType");
        staffTypePref.u0(this);
        permissionPref = d("prefUserPermission");
        permissionPref.u0(this);

        //check permission
        if (app.isRestricted(10701)) {
            preferenceScreen.Q0(staffTypePref);
            preferenceScreen.Q0(permissionPref);
            preferenceScreen.Q0(userPref);
        }
    }
}
