package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dormevo.pos.bean.Course;
import com.dormevo.restpos.fragment.SettingServerFragment;
import com.dormevo.restpos.fragment.SyncFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.presenter.SettingPresenter2;
import app.retail.settings.DeviceFragment;
import app.retail.settings.OthersFragment;
import app.setting.BarTabSettingFragment;
import app.setting.DeliverySettingsFragment;
import app.setting.DineInSettingFragment;
import app.setting.InvoiceNumberFragment;
import app.setting.PosInfoFragment;
import app.setting.ServerUpgradeFragment;
import app.setting.SystemSettingFragment;
import app.setting.TakeoutSettingFragment;
import app.setting.TerminalSettingFragment;
import model.PermissionHelper2;

/**
 * Settings: the list of setting pages (res/xml/preference_setting_headers) beside the page that is
 * open. The extra "settingGo" names the page class to open first. Results of the settings helper
 * go to the open page.
 */
public class SettingActivity extends BaseActivity<SettingActivity, SettingPresenter2>
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * The list of setting pages; each entry names its page class or starts its screen. The user's
     * role gates the entries as the retail list (app.retail.settings.CategoryFragment) does, and
     * with no page named the first entry shown opens.
     */
    public static class HeaderFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preference_setting_headers, rootKey);
            POSApp app = POSApp.getInstance();
            boolean admin = app.getLoginUser().getRole() == 0;
            findPreference("prefSystem").setVisible(admin || app.hasPermission(1017, 1));
            findPreference("prefProducts").setVisible(!PermissionHelper2.isFunctionHidden(1018));
            findPreference("prefDevice").setVisible(!PermissionHelper2.isFunctionHidden(1019));
            findPreference("prefTerminal").setVisible(!PermissionHelper2.isFunctionHidden(1019));
            for (String key : new String[]{"prefPosInfo", "prefServer", "prefLicence", "prefSupport"}) {
                findPreference(key).setVisible(admin);
            }
            if (savedInstanceState == null && TextUtils.isEmpty(getActivity().getIntent().getStringExtra("settingGo"))) {
                int first = 0;
                while (!getPreferenceScreen().getPreference(first).isVisible()) {
                    first++;
                }
                ((SettingActivity) getActivity()).showPage(getPreferenceScreen().getPreference(first).getFragment());
            }
        }
    }

    @Override
    protected SettingPresenter2 createPresenter() {
        return new SettingPresenter2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.menuSetting);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settingHeaders, new HeaderFragment()).commit();
            String page = getIntent().getStringExtra("settingGo");
            if (!TextUtils.isEmpty(page)) {
                showPage(page);
            }
        }
    }

    public SettingPresenter2 getSettingsHelper() {
        return presenter;
    }

    /**
     * The page list and the open page stand side by side.
     */
    public boolean isTwoPane() {
        return true;
    }

    private void showPage(String className) {
        Fragment page = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), className);
        getSupportFragmentManager().beginTransaction().replace(R.id.settingDetail, page).commit();
    }

    private Fragment openPage() {
        return getSupportFragmentManager().findFragmentById(R.id.settingDetail);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        setTitle(pref.getTitle());
        showPage(pref.getFragment());
        return true;
    }

    /**
     * Pages start screens for a result from this activity (the export folder, for one), so the
     * result goes back to the open page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = openPage();
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- results of the settings helper, handed to the open page

    public void onSynced(String result) {
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    public void showSettings(Map<String, Object> map) {
        if (openPage() instanceof InvoiceNumberFragment) {
            ((InvoiceNumberFragment) openPage()).showInvoiceNumberDialog(map);
        }
    }

    public void onInvoiceNumberReset(String prefix, String initial, String suffix) {
        if (openPage() instanceof InvoiceNumberFragment) {
            ((InvoiceNumberFragment) openPage()).saveInvoiceNumber(prefix, initial, suffix);
        }
    }

    public void showPaymentGateways(Map<String, Object> map) {
        if (openPage() instanceof TerminalSettingFragment) {
            ((TerminalSettingFragment) openPage()).showPaymentGatewayChooser(map);
        }
    }

    public void showPaymentMethods(Map<String, Object> map) {
        if (openPage() instanceof TerminalSettingFragment) {
            ((TerminalSettingFragment) openPage()).showPaymentMethodChooser(map);
        }
    }

    public void showPrinterChoices(Map<String, Object> map, int type) {
        if (openPage() instanceof TerminalSettingFragment) {
            ((TerminalSettingFragment) openPage()).showPrinterChooser(map, type);
        }
    }

    public void showBarTabServiceFees(Map<String, Object> map) {
        if (openPage() instanceof BarTabSettingFragment) {
            ((BarTabSettingFragment) openPage()).onServiceDataLoaded(map);
        }
    }

    public void onBarTabServiceFeeSaved(int type) {
        if (openPage() instanceof BarTabSettingFragment) {
            ((BarTabSettingFragment) openPage()).onServiceFeeTypeChanged(type);
        }
    }

    public void showTakeoutServiceFees(Map<String, Object> map) {
        if (openPage() instanceof TakeoutSettingFragment) {
            ((TakeoutSettingFragment) openPage()).onServiceDataLoaded(map);
        }
    }

    public void onTakeoutServiceFeeSaved(int type) {
        if (openPage() instanceof TakeoutSettingFragment) {
            ((TakeoutSettingFragment) openPage()).onServiceFeeTypeChanged(type);
        }
    }

    public void showDineInServiceFees(Map<String, Object> map) {
        if (openPage() instanceof DineInSettingFragment) {
            ((DineInSettingFragment) openPage()).applyServiceData(map);
        }
    }

    public void onDineInServiceFeeSaved(int type) {
        if (openPage() instanceof DineInSettingFragment) {
            ((DineInSettingFragment) openPage()).onServiceFeeChanged(type);
        }
    }

    public void showCourses(List<Course> courses) {
        if (openPage() instanceof DineInSettingFragment) {
            ((DineInSettingFragment) openPage()).showCourseDialog(courses);
        }
    }

    public void showDeliveryServiceFees(Map<String, Object> map) {
        if (openPage() instanceof DeliverySettingsFragment) {
            ((DeliverySettingsFragment) openPage()).loadServiceData(map);
        }
    }

    public void onDeliveryServiceFeeSaved(int type) {
        if (openPage() instanceof DeliverySettingsFragment) {
            ((DeliverySettingsFragment) openPage()).onServiceFeeUpdated(type);
        }
    }

    // ---- the category list of the retail edition (app.retail.settings.CategoryFragment)

    public void showPosDetail() {
        showPage(PosInfoFragment.class.getName());
    }

    public void showCompany() {
        startActivity(new Intent(this, SettingCompanyActivity.class));
    }

    public void showProduct() {
        startActivity(new Intent(this, MgrItemRetailActivity.class));
    }

    public void showDevice() {
        showPage(DeviceFragment.class.getName());
    }

    public void showTerminal() {
        showPage(TerminalSettingFragment.class.getName());
    }

    public void showGeneral() {
        showPage(SystemSettingFragment.class.getName());
    }

    public void showOthers() {
        showPage(OthersFragment.class.getName());
    }

    public void showSync() {
        showPage(SyncFragment.class.getName());
    }

    public void showServerUpgrade() {
        showPage(ServerUpgradeFragment.class.getName());
    }

    public void showServer() {
        showPage(SettingServerFragment.class.getName());
    }
}
