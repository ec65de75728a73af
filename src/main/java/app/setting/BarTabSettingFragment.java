/*
 * Edits two settings on one preference screen: a free-text name stored under "prefTabName" and the
 * service fee for order type 3, which is picked through ServiceFeeChooseDialog. Each resume asks
 * settingsHelper to load the fee list, and onServiceDataLoaded stores that list and refreshes the
 * fee summary. onServiceFeeTypeChanged refreshes the summary again after a save. The summary reads
 * company, serviceFees and formatter, which this class uses without declaring them, so they come
 * from BaseServiceFeeFragment.
 */
package app.setting;

import android.os.Bundle;

import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.EditDialog;
import app.dialog.FieldEditDialog;
import app.dialog.ServiceFeeChooseDialog;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class BarTabSettingFragment extends BaseServiceFeeFragment {

    private Preference tabNamePref;
    private Preference serviceFeePref;

    /**
     * Builds the fee row summary from the company's bar tab fields: the auto or manual label,
     * then, when a fee id is set and found in serviceFees, a comma and the amount. Example: a
     * percentage fee of amount 10 shows the label, ", ", NumberFormatter2's text for 10 and "%"; a
     * fixed fee goes through formatter instead.
     */
    private void updateServiceFeeSummary() {
        String summaryText = "";
        if (company.isIncludeServiceFeeBarTab()) {
            summaryText = getString(R.string.lbSurchargeAuto);
        } else {
            summaryText = getString(R.string.lbSurchargeManual);
        }
        // Id 0 means no fee is picked, so only the label shows; an id missing from the loaded list
        // leaves the old summary untouched.
        if (company.getServiceFeeIdBarTab() == 0) {
            serviceFeePref.setSummary(summaryText);
        } else {
            ServiceFee sf = findServiceFeeById(company.getServiceFeeIdBarTab());
            if (sf != null) {
                if (sf.isPercentage()) {
                    serviceFeePref.setSummary(summaryText + ", " + NumberFormatter2.formatNumber(sf.getAmount()) + "%");
                } else {
                    serviceFeePref.setSummary(summaryText + ", " + formatter.format(sf.getAmount()));
                }
            }
        }

    }

    private void showServiceFeeDialog() {
        // 3 is the bar tab order type
        ServiceFeeChooseDialog dialog = new ServiceFeeChooseDialog(settingActivity, company, 3, serviceFees);
        dialog.setCallback(new ActionDialog.ValueCallback<Company>() {
            @Override
            public void onResult(Company result) {
                settingsHelper.saveBarTabServiceFee(result, 3);
            }
        });
        dialog.show();
    }

    public void onServiceDataLoaded(Map<String, Object> serviceReturn) {
        this.serviceFees = (List<ServiceFee>) serviceReturn.get("serviceData");
        updateServiceFeeSummary();
    }

    /**
     * Any type updates the app's company, but the summary is redrawn only for type 3, so saves for
     * other order types leave this row alone.
     */
    public void onServiceFeeTypeChanged(int type) {
        if (type == 3) {
            updateServiceFeeSummary();
        }
        app.setCompany(company);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        super.onPreferenceClick(preference);
        if (preference == tabNamePref) {
            FieldEditDialog f = new FieldEditDialog(settingActivity, settings.getTabName());
            f.setTitle(R.string.menuBarTab);
            f.setSaveListener(new EditDialog.SaveListener<String>() {
                @Override
                public void onSave(String value) {
                    settings.putString("prefTabName", value);
                    tabNamePref.setSummary(value);
                }
            });
            f.show();
        } else if (preference == serviceFeePref) {
            showServiceFeeDialog();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        settingsHelper.loadBarTabServiceFees();

        tabNamePref.setSummary(settings.getTabName());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference_setting_bartab);
        super.onCreatePreferences(savedInstanceState, rootKey);
        tabNamePref = findPreference("prefTabName");
        tabNamePref.setOnPreferenceClickListener(this);
        serviceFeePref = findPreference("prefBarTabServiceFree");
        serviceFeePref.setOnPreferenceClickListener(this);
    }

}
