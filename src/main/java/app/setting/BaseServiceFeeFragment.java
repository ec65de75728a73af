/*
 * Shared base for settings fragments that show service fees. On attach it keeps the host as a
 * SettingActivity, and once the activity is created it takes the settings presenter from it.
 * Subclasses fill serviceFees and look entries up by id. Preference clicks are logged to analytics
 * and reported as handled.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;

import app.presenter.SettingPresenter2;

import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.restpos.SettingActivity;

import java.util.List;

import app.core.AnalyticsTracker;

public abstract class BaseServiceFeeFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {
    protected SettingPresenter2 settingsHelper;
    List<ServiceFee> serviceFees;
    protected SettingActivity settingActivity;


    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(null!=preference) {
            AnalyticsTracker.logContentSelected("onClick", preference.getKey());
        }
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingsHelper = settingActivity.getSettingsHelper();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.settingActivity = (SettingActivity) activity;
    }
    /**
     * Linear search that returns the first fee whose id matches, or null if none does; serviceFees
     * must already be set, otherwise the loop throws.
     */
    ServiceFee findServiceFeeById(int id) {
        for (ServiceFee serviceFee : serviceFees) {
            if (id == serviceFee.getId()) {
                return serviceFee;
            }
        }
        return null;
    }
}
