/*
 * Settings screen for six kitchen display slots, prefKitchen1 to prefKitchen6, each tied by
 * position to entries 0 to 5 of the kitchenDisplays list. The list is requested from the host's
 * presenter on every resume and shown through setKitchenDisplays. Tapping a slot opens an edit
 * dialog when that slot's feature is connected and saves through the presenter;
 * bindKitchenPreference applies a saved display and refreshes the app's kitchen state. The order
 * of lifecycle calls matters: the host is stored in onAttach, the presenter in onActivityCreated,
 * and loading starts in onResume.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;

import app.dialog.ActionDialog;
import app.dialog.KitchenDisplayDialog;
import app.presenter.SettingDevicePresenter;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;

import java.util.List;

public class SettingKitchenFragment extends BasePreferenceFragment implements
		Preference.OnPreferenceClickListener {

	/**
	 * Host stored in onAttach; used for the title, the presenter, the dialogs and starting
	 * services.
	 */
	private SettingDeviceActivity settingActivity;

	/**
	 * Must hold at least six entries, because showing and clicking index entries 0 to 5 directly
	 * and a shorter list throws.
	 */
	private List<KitchenDisplay> kitchenDisplays;

	private SettingDevicePresenter kitchenDisplayService;
	private Preference kitchen1Preference;
	private Preference kitchen2Preference;
	private Preference kitchen3Preference;
	private Preference kitchen4Preference;
	private Preference kitchen5Preference;
	private Preference kitchen6Preference;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// settingActivity is already set here, since onAttach runs before onCreatePreferences.
		settingActivity.setTitle(R.string.lbSetKitchenDisplay);
		addPreferencesFromResource(R.xml.preference_kds);
		super.onCreatePreferences(savedInstanceState, rootKey);

		bindPreferences();
	}

	@Override
	public void onResume() {
		super.onResume();
		kitchenDisplayService.loadKitchenDisplays();
	}

	private void bindPreferences() {
		kitchen1Preference = findPreference("prefKitchen1");
		kitchen1Preference.setOnPreferenceClickListener(this);
		kitchen2Preference = findPreference("prefKitchen2");
		kitchen2Preference.setOnPreferenceClickListener(this);
		kitchen3Preference = findPreference("prefKitchen3");
		kitchen3Preference.setOnPreferenceClickListener(this);
		kitchen4Preference = findPreference("prefKitchen4");
		kitchen4Preference.setOnPreferenceClickListener(this);
		kitchen5Preference = findPreference("prefKitchen5");
		kitchen5Preference.setOnPreferenceClickListener(this);
		kitchen6Preference = findPreference("prefKitchen6");
		kitchen6Preference.setOnPreferenceClickListener(this);
		// A slot is removed from the screen when app.hasPermission passes for its code. The field
		// and its listener stay, so showKitchenDisplays still writes to removed slots.
		if (app.hasPermission(10908)) {
			preferenceScreen.removePreference(kitchen1Preference);
		}
		if (app.hasPermission(10909)) {
			preferenceScreen.removePreference(kitchen2Preference);
		}
		if (app.hasPermission(10910)) {
			preferenceScreen.removePreference(kitchen3Preference);
		}
		if (app.hasPermission(10911)) {
			preferenceScreen.removePreference(kitchen4Preference);
		}
		if (app.hasPermission(10912)) {
			preferenceScreen.removePreference(kitchen5Preference);
		}
		if (app.hasPermission(10913)) {
			preferenceScreen.removePreference(kitchen6Preference);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned here and first used in onResume, which runs later in the lifecycle.
		kitchenDisplayService = settingActivity.getPresenter();
	}

	// /////////////////////////////////////
	// Activity Life Cycle
	// /////////////////////////////////////
	@Override
	public void onAttach(Activity activity) {
		settingActivity = (SettingDeviceActivity) activity;
		super.onAttach(activity);
	}

	private void showKitchenDisplays() {
		KitchenDisplay display = kitchenDisplays.get(0);
		kitchen1Preference.setTitle(display.getName());
		kitchen1Preference.setSummary(display.getAddress());
		display = kitchenDisplays.get(1);
		kitchen2Preference.setTitle(display.getName());
		kitchen2Preference.setSummary(display.getAddress());
		display = kitchenDisplays.get(2);
		kitchen3Preference.setTitle(display.getName());
		kitchen3Preference.setSummary(display.getAddress());
		display = kitchenDisplays.get(3);
		kitchen4Preference.setTitle(display.getName());
		kitchen4Preference.setSummary(display.getAddress());
		display = kitchenDisplays.get(4);
		kitchen5Preference.setTitle(display.getName());
		kitchen5Preference.setSummary(display.getAddress());
		display = kitchenDisplays.get(5);
		kitchen6Preference.setTitle(display.getName());
		kitchen6Preference.setSummary(display.getAddress());
	}

	public void setKitchenDisplays(List<KitchenDisplay> list) {
		kitchenDisplays = list;
		showKitchenDisplays();
	}

	/**
	 * Updates one slot from a saved display and refreshes the app's kitchen displays and services;
	 * a service is started only when the display is enabled.
	 */
	public void bindKitchenPreference(Preference preference,
			KitchenDisplay display) {
		preference.setTitle(display.getName());
		preference.setSummary(display.getAddress());
		app.refreshKitchenDisplays();
		app.refreshKitchenServices();
		if (display.isEnable()) {
			ActivityLauncher.startKitchenDisplayService(settingActivity, display);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Each slot pairs a list index with its own feature id: slot 1 uses index 0 and kds1, and
		// so on up to slot 6 with index 5 and kds6.
		if (preference == kitchen1Preference) {
			editKitchenDisplay(kitchen1Preference, kitchenDisplays.get(0),
					"com.dormevo.restpos.feature.kds1");
		} else if (preference == kitchen2Preference) {
			editKitchenDisplay(kitchen2Preference, kitchenDisplays.get(1),
					"com.dormevo.restpos.feature.kds2");
		} else if (preference == kitchen3Preference) {
			editKitchenDisplay(kitchen3Preference, kitchenDisplays.get(2),
					"com.dormevo.restpos.feature.kds3");
		} else if (preference == kitchen4Preference) {
			editKitchenDisplay(kitchen4Preference, kitchenDisplays.get(3),
					"com.dormevo.restpos.feature.kds4");
		} else if (preference == kitchen5Preference) {
			editKitchenDisplay(kitchen5Preference, kitchenDisplays.get(4),
					"com.dormevo.restpos.feature.kds5");
		} else if (preference == kitchen6Preference) {
			editKitchenDisplay(kitchen6Preference, kitchenDisplays.get(5),
					"com.dormevo.restpos.feature.kds6");
		}
		return true;
	}

	// Edit Kitchen Display
	private void editKitchenDisplay(final Preference preference, KitchenDisplay display,String serviceType) {
		// Without the connected feature, an upgrade dialog for that feature id is shown instead of
		// the editor.
		if(ActivityLauncher.isConnected(serviceType, settingActivity, null)){
		// The dialog receives the whole list as well as the display being edited.
		KitchenDisplayDialog dialog = new KitchenDisplayDialog(settingActivity,
				display, kitchenDisplays);
		dialog.setTitle(getString(R.string.lbSetKitchenDisplay));
		dialog.setCallback(new ActionDialog.ValueCallback<KitchenDisplay>() {
			@Override
			public void onResult(KitchenDisplay kitchenDisplay) {
				kitchenDisplayService.saveKitchenDisplay(kitchenDisplay,
						preference);
			}
		});
		dialog.show();
		}else{
			ActivityLauncher.showUpgradeDialog(settingActivity, serviceType);
        }
	}
}
