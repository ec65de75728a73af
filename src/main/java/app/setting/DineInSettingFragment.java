/*
 * Dine-in settings screen: it builds its preferences from an XML resource, wires click listeners,
 * and routes each click to a dialog whose callback writes the chosen value to settings and redraws
 * that preference's summary. Service fees arrive in steps: onResume asks the presenter to load
 * them, applyServiceData stores the list and redraws the service-fee summary, and
 * onServiceFeeChanged redraws it and saves the company. Courses are loaded through a second
 * presenter created in onActivityCreated, and showCourseDialog saves edits through the same
 * presenter. Setting a default person count disables the max-person preference.
 */
package app.setting;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.CourseSettingDialog;
import app.dialog.MinimumChargeDialog;
import app.dialog.PersonNumDefaultDialog;
import app.dialog.ServiceFeeChooseDialog;
import app.dialog.TablePersonNumberDialog;
import app.presenter.SettingPresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import model.ActivityLauncher;
import model.BackupAlarmScheduler;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.retail.pos.server.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DineInSettingFragment extends BaseServiceFeeFragment {

    private Preference personNumberPref;
    private Preference maxPersonPref;
    private Preference serviceFeePref;
    private Preference editCoursePref;
    private Preference coursePref;
    private Preference minimumChargePref;
    private CheckBoxPreference courseCheckPref;
    private CheckBoxPreference monitorCoursePref;
    private SettingPresenter courseManager;

    /**
     * The summary starts with the automatic or manual label, chosen by whether the company
     * includes the dine-in fee automatically. With fee id 0 it shows only that label. Otherwise it
     * appends the fee amount, followed by "%" for a percentage fee or currency-formatted for a
     * fixed one. If the id is not in serviceFees, the old summary is left as it was. A non-zero id
     * needs serviceFees to be loaded first.
     */
    private void updateServiceFeeSummary() {
        String summary;
        if (company.isIncludeServiceFeeDineIn()) {
            summary = getString(R.string.lbSurchargeAuto);
        } else {
            summary = getString(R.string.lbSurchargeManual);
        }
        if (company.getServiceFeeIdDineIn() == 0) {
            serviceFeePref.setSummary(summary);
        } else {
            ServiceFee serviceFee = findServiceFeeById(company.getServiceFeeIdDineIn());
            if (serviceFee != null) {
                if (serviceFee.isPercentage()) {
                    serviceFeePref.setSummary(
                            summary + ", " + NumberFormatter2.format(serviceFee.getAmount()) + "%");
                } else {
                    serviceFeePref.setSummary(summary + ", " + formatter.format(serviceFee.getAmount()));
                }
            }
        }
    }

    /**
     * Opens the fee chooser with the current company and the loaded fee list; 0 is passed both
     * here and to saveDineInServiceFee, the same value onServiceFeeChanged checks before redrawing
     * the dine-in summary.
     */
    private void showCompanyDialog() {
        ServiceFeeChooseDialog dialog =
                new ServiceFeeChooseDialog(settingActivity, company, 0, serviceFees);
        dialog.setCallback(new ActionDialog.ValueCallback<Company>() {
            @Override
            public void onResult(final Company company) {
                settingsHelper.saveDineInServiceFee(company, 0);
            }
        });
        dialog.show();
    }

    /**
     * The callback ignores the object it receives and saves the original courses list reference,
     * so only changes the dialog makes to that same list are saved.
     */
    public void showCourseDialog(final List<Course> courses) {
        CourseSettingDialog courseDialog = new CourseSettingDialog(settingActivity, courses);
        courseDialog.setCallback(new ActionDialog.ValueCallback() {
            @Override
            public void onResult(final Object object) {
                courseManager.saveCourses(courses);
            }
        });
        courseDialog.show();
    }

    /**
     * Unchecked cast of the "serviceData" entry; if the key is missing, serviceFees becomes null,
     * and the summary update then throws only when the company has a non-zero dine-in fee id.
     */
    public void applyServiceData(Map<String, Object> map) {
        serviceFees = (List<ServiceFee>) map.get("serviceData");
        updateServiceFeeSummary();
    }

    /**
     * Only order type 0 redraws the dine-in summary, but the company is saved for every order
     * type.
     */
    public void onServiceFeeChanged(int orderType) {
        if (orderType == 0) {
            updateServiceFeeSummary();
        }
        app.saveCompany(company);
    }

    /**
     * Overrides the base handler without calling it, so clicks here are not logged to analytics;
     * every preference, matched or not, is reported as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == editCoursePref) {
            // No dialog opens here; loading is handed to the course presenter.
            courseManager.loadCourses();

        } else if (preference == maxPersonPref) {
            TablePersonNumberDialog personNumberDialog = new TablePersonNumberDialog(settingActivity);
            personNumberDialog
                    .setCallback(new ActionDialog.ValueCallback<String>() {
                         @Override
                        public void onResult(String value) {
                            // The summary reads the stored value back through the getter rather
                            // than reusing personNum.
                            int personNum = NumberParser.parseInt(value);
                            settings.putInt("prefTableMaxPersonNumber", personNum);
                            String summary = String.format(
                                    context.getString(R.string.prefTableMaxPersonNumberSummary),
                                    settings.getTableMaxPersonNumber());
                            maxPersonPref.setSummary(summary);

                        }
                    });
            personNumberDialog.show();
        } else if (preference == minimumChargePref) {
            // The minimum-charge dialog opens only when this feature check passes; otherwise an
            // upgrade dialog is shown for the same feature id.
            boolean isConnected = ActivityLauncher
                    .isConnected("com.dormevo.restpos.feature.minimumcharge", settingActivity, null);
            if (isConnected) {
                MinimumChargeDialog minimumChargeDialog =
                        new MinimumChargeDialog(settingActivity, company.getDecimalPlace());
                minimumChargeDialog.setTitle(R.string.titleSetEnableMiniCharge);
                minimumChargeDialog.setListener(new MinimumChargeDialog.MinimumChargeListener() {

                    @Override
                    public void onConfirm(String amount, int type, boolean auto) {
                        // An amount of 0 turns the summary into the disable label; for example,
                        // entering 12.5 stores 12.5 and shows the currency-formatted value.
                        float minimumCharge = NumberParser.parseFloat(amount);
                        settings.setMinimumCharge(minimumCharge);
                        settings.putInt("prefMinimumChargeType", type);
                        settings.putBoolean("prefIsAutoMinimumCharge", auto);
                        minimumChargePref
                                .setSummary(minimumCharge == 0f ? getString(R.string.disable) : "" + formatter.format(minimumCharge));
                    }
                });
                minimumChargeDialog.show();

            } else {
                ActivityLauncher.showUpgradeDialog(settingActivity, "com.dormevo.restpos.feature.minimumcharge");
            }
        } else if (preference == personNumberPref) {
            PersonNumDefaultDialog personNumDefultDialog =
                    new PersonNumDefaultDialog(settingActivity, settings.getTableDefaultPersonNumber() + "");
            personNumDefultDialog.setTitle(R.string.titlePersonNum);
            personNumDefultDialog.setCallback(new ActionDialog.ValueCallback<String>() {

                @Override
                public void onResult(String value) {
                    int personNum = NumberParser.parseInt(value);
                    settings.putInt("prefTableDefaultPersonNumber", personNum);
                    String summary = String.format(getString(R.string.msgTableDefaultPerson), personNum);
                    personNumberPref.setSummary(summary);

                    // A default count above 0 locks the max-person preference, and 0 unlocks it
                    // again, matching the startup check in onCreatePreferences.
                    if (settings.getTableDefaultPersonNumber() > 0) {
                        maxPersonPref.setEnabled(false);
                    } else {
                        maxPersonPref.setEnabled(true);
                    }

                }
            });
            personNumDefultDialog.show();
        } else if(preference== serviceFeePref){
            showCompanyDialog();
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // personNumberPref is already assigned here because onCreatePreferences runs during
        // fragment creation, before onActivityCreated.
        String summary =
                String.format(
                        getString(R.string.msgTableDefaultPerson), settings.getTableDefaultPersonNumber());
        personNumberPref.setSummary(summary);


        // The course presenter exists only from this point on, so the edit-course click depends on
        // this having run.
        courseManager =
                new SettingPresenter(settingActivity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // minimum charge setting
        float minimumCharge = settings.getMinimumCharge();
        minimumChargePref
                .setSummary(minimumCharge == 0f ? getString(R.string.disable) : "" + formatter.format(minimumCharge));

        // The service fees are reloaded on every resume, after the minimum-charge summary has already
        // been formatted.
        settingsHelper.loadDineInServiceFees();
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must be inflated before any findPreference call below, or those lookups
        // would return null.
        addPreferencesFromResource(R.xml.preference_setting_dinein);

        super.onCreatePreferences(savedInstanceState, rootKey);

        // set default person number related preference
        personNumberPref = findPreference("prefTableDefaultPersonNumber");
        personNumberPref.setOnPreferenceClickListener(this);
        maxPersonPref = findPreference("prefTableMaxPersonNumber");
        maxPersonPref.setOnPreferenceClickListener(this);

        String summary = String.format(
                context.getString(R.string.prefTableMaxPersonNumberSummary),
                settings.getTableMaxPersonNumber());
        maxPersonPref.setSummary(summary);


        // Startup only disables the preference when a default count exists; otherwise it keeps the
        // enabled state the XML gives it.
        if (settings.getTableDefaultPersonNumber() > 0) {
            maxPersonPref.setEnabled(false);
        }

        serviceFeePref = findPreference("prefDineInServiceFree");
        serviceFeePref.setOnPreferenceClickListener(this);

        // set minimum preference
        minimumChargePref = findPreference("prefMinimumCharge");
        minimumChargePref.setOnPreferenceClickListener(this);

        // set course related preference
        courseCheckPref = (CheckBoxPreference) findPreference("prefCourse");
        courseCheckPref.setOnPreferenceClickListener(this);
        monitorCoursePref = (CheckBoxPreference) findPreference("prefMonitorCourse");

        editCoursePref = findPreference("prefEditCourse");
        editCoursePref.setOnPreferenceClickListener(this);
        coursePref = findPreference("prefCourse");

        monitorCoursePref = (CheckBoxPreference) findPreference("prefMonitorCourse");
        // Checking the box schedules a backup starting at the current time, and unchecking cancels
        // it; returning true lets the new value be saved.
        monitorCoursePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (NumberParser.parseBoolean(newValue.toString())) {
                    BackupAlarmScheduler.scheduleBackup(settingActivity, Calendar.getInstance().getTimeInMillis());
                } else {
                    BackupAlarmScheduler.cancelBackup(settingActivity);
                }
                return true;
            }

        });

        // The preference is removed from the screen after its listener is attached, so it is not
        // displayed here.
        preferenceScreen.removePreference(monitorCoursePref);
    }

}
