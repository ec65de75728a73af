/*
 * Edits the take-out name stored under "prefTakeoutName" and the service fee for order type 1.
 * Each resume asks settingsHelper for the fee list, and onServiceDataLoaded stores it and redraws
 * the fee summary. A pick in ServiceFeeChooseDialog is saved through saveTakeoutServiceFee. The
 * name row's summary is refreshed from settings on every resume and directly after each save.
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

public class TakeoutSettingFragment extends BaseServiceFeeFragment {

    private Preference tabNamePref;
    private Preference serviceFeePref;

    /**
     * The summary is the auto or manual label from isIncludeServiceFeeTakeOut, plus ", " and the
     * fee amount when getServiceFeeIdTakeOut is non-zero and that id is in serviceFees.
     * Percentages get a trailing "%", and fixed amounts go through formatter. Example: id 0 shows
     * the label alone.
     */
    private void updateServiceFeeSummary() {
        String summaryText = "";
        if (company.isIncludeServiceFeeTakeOut()) {
            summaryText = settingActivity.getString(R.string.lbSurchargeAuto);
        } else {
            summaryText = settingActivity.getString(R.string.lbSurchargeManual);
        }
        if (company.getServiceFeeIdTakeOut() == 0) {
            serviceFeePref.setSummary(summaryText);
        } else {
            ServiceFee sf = findServiceFeeById(company.getServiceFeeIdTakeOut());
            // A fee id not found in the loaded list leaves the previous summary in place.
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
        // 1 is the take-out order type
        ServiceFeeChooseDialog dialog = new ServiceFeeChooseDialog(settingActivity, company, 1, serviceFees);
        dialog.setCallback(new ActionDialog.ValueCallback<Company>() {
            @Override
            public void onResult(Company result) {
                settingsHelper.saveTakeoutServiceFee(result, 1);
            }
        });
        dialog.show();
    }

    public void onServiceDataLoaded(Map<String, Object> serviceReturn) {
        this.serviceFees = (List<ServiceFee>) serviceReturn.get("serviceData");
        updateServiceFeeSummary();
    }

    /**
     * Only type 1 redraws this row, yet app.setCompany runs for every type.
     */
    public void onServiceFeeTypeChanged(int type) {
        if (type == 1) {
            updateServiceFeeSummary();
        }
        app.setCompany(company);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        super.onPreferenceClick(preference);
        // tabNamePref holds the take-out name row despite its name; onSave writes the preference
        // and the row summary together, so they match without waiting for onResume.
        if (preference == tabNamePref) {
            FieldEditDialog f = new FieldEditDialog(settingActivity, settings.getTakeoutName());
            f.setTitle(R.string.lbTakeout);
            f.setSaveListener(new EditDialog.SaveListener<String>() {
                @Override
                public void onSave(String value) {
                    settings.putString("prefTakeoutName", value);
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
    public void onResume() {
        super.onResume();
        settingsHelper.loadTakeoutServiceFees();
        tabNamePref.setSummary(settings.getTakeoutName());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference_setting_takeout);
        super.onCreatePreferences(savedInstanceState, rootKey);
        // findPreference needs the XML added first; these keys must exist in
        // preference_setting_takeout, or the listener calls fail on null.
        tabNamePref = findPreference("prefTakeoutName");
        tabNamePref.setOnPreferenceClickListener(this);
        serviceFeePref = findPreference("prefTakeOutServiceFree");
        serviceFeePref.setOnPreferenceClickListener(this);
    }

}
