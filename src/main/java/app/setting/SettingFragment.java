/*
 * Base for setting screens: keeps the host as a SettingActivity and reads an optional "settingGo"
 * argument into goTarget.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevo.restpos.SettingActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;

public class SettingFragment extends BaseAppFragment {

    protected TextView[] textViews;
    public SettingActivity activity;
    String goTarget;

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingActivity) activity;
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // goTarget is null when there are no arguments or the key is absent.
        goTarget = getArguments() == null ? null : getArguments().getString("settingGo");
    }

}
