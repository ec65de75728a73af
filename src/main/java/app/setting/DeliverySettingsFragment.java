/*
 * Shows the delivery settings screen: it builds preferences from an XML resource, keeps the
 * default-name checkbox in step with the search-name checkbox, and shows a summary of the delivery
 * service fee. The change listener is registered in onResume and removed in onPause, and each
 * resume asks settingsHelper to load the delivery fees. loadServiceData stores the fee list and
 * refreshes the summary. Clicking the fee preference opens a chooser dialog whose result is saved
 * with type 2, and onServiceFeeUpdated refreshes the summary for that type and saves the company.
 */
package app.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.restpos.MgrZipCodeActivity;
import com.dormevo.retail.pos.server.R;

import app.dialog.ActionDialog;
import app.dialog.ServiceFeeChooseDialog;
import app.util.NumberFormatter2;

import java.util.List;
import java.util.Map;

public class DeliverySettingsFragment extends BaseServiceFeeFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Preference serviceFeePref;
    private Preference zipCodePref;
    private CheckBoxPreference searchNamePref;
    private CheckBoxPreference defaultNamePref;

    /**
     * Search by name and default name are exclusive. When search is checked, default is cleared
     * and locked. Unchecking search only re-enables default and leaves it unchecked.
     */
    private void updateDefaultNameEnabled() {
        if (searchNamePref.isChecked()) {
            defaultNamePref.setChecked(false);
            defaultNamePref.setEnabled(false);
        } else {
            defaultNamePref.setEnabled(true);
        }
    }

    /**
     * Starts from the auto or manual label, then appends the fee amount when a fee id is set.
     * Example: a percentage fee with amount 10 gives the label, a comma, and 10 formatted by
     * NumberFormatter2 followed by a percent sign. A fixed fee goes through the currency formatter
     * instead.
     */
    private void updateServiceFeeSummary() {
        String summary;
        if (company.isIncludeServiceFeeDelivery()) {
            summary = context.getString(R.string.lbSurchargeAuto);
        } else {
            summary = context.getString(R.string.lbSurchargeManual);
        }

        // An id of 0 means no fee is selected, so only the label is shown.
        if (company.getServiceFeeIdDelivery() == 0) {
            serviceFeePref.setSummary(summary);
        } else {
            ServiceFee foundService = findServiceFeeById(company.getServiceFeeIdDelivery());
            // If the id is not in the loaded fee list, the summary is left as it was.
            if (foundService != null) {
                if (foundService.isPercentage()) {
                    summary += ", " + NumberFormatter2.format(foundService.getAmount()) + "%";
                } else {
                    summary += ", " + formatter.format(foundService.getAmount());
                }
                serviceFeePref.setSummary(summary);
            }
        }
    }

    private void showServiceFeeDialog() {
        ServiceFeeChooseDialog dialog = new ServiceFeeChooseDialog(
                settingActivity, company, 2, serviceFees);
        dialog.setCallback(new ActionDialog.ValueCallback<Company>() {
            @Override
            public void onResult(Company value) {
                // Type 2 matches the type that onServiceFeeUpdated checks before it refreshes the
                // summary.
                settingsHelper.saveDeliveryServiceFee(value, 2);
            }
        });
        dialog.show();
    }

    // 加载服务费数据
    public void loadServiceData(Map<String, Object> map) {
        // This is an unchecked cast: the map entry under serviceData must hold a list of
        // ServiceFee. It replaces the list that findServiceFeeById searches.
        serviceFees = (List<ServiceFee>) map.get("serviceData");
        updateServiceFeeSummary();
    }

    // 更新服务费
    public void onServiceFeeUpdated(int type) {
        if (type == 2) {
            updateServiceFeeSummary();
        }
        // The company is saved for every type, not only type 2.
        app.saveCompany(company);
    }

    // 处理设置项点击事件
    @Override
    public boolean onPreferenceClick(Preference preference) {
        super.onPreferenceClick(preference);
        if (preference == serviceFeePref) {
            showServiceFeeDialog();
        } else if (preference == zipCodePref) {
            Intent intent = new Intent();
            intent.setClass(settingActivity, MgrZipCodeActivity.class);
            startActivity(intent);
        }
        // Returning true marks every click as handled, including clicks on preferences this class
        // does not match.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the listener added in onResume, so no change events reach this fragment while it
        // is paused.
        preferenceScreen
                .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        preferenceScreen
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        // Requests the delivery fee list again on each resume.
        settingsHelper.loadDeliveryServiceFees();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if ("prefDeliverySearchName".equals(key)) {
            updateDefaultNameEnabled();
        }
    }

    // 创建设置项
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be added before the findPreference calls below. Each key they look up must
        // exist in it, or the following calls fail on null.
        addPreferencesFromResource(R.xml.preference_setting_delivery);
        super.onCreatePreferences(savedInstanceState, rootKey);

        // Init
        serviceFeePref = findPreference("prefDeliveryServiceFree");
        serviceFeePref.setOnPreferenceClickListener(this);

        zipCodePref = findPreference("prefManageDeliveryAddress");
        zipCodePref.setOnPreferenceClickListener(this);

        searchNamePref = (CheckBoxPreference) findPreference("prefDeliverySearchName");
        defaultNamePref = (CheckBoxPreference) findPreference("prefDeliveryDefaultName");

        // Applies the exclusivity rule once at start-up, because the change listener only reacts
        // to later edits.
        updateDefaultNameEnabled();

    }

}
