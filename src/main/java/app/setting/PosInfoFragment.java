/*
 * Shows a read-only settings screen of app, licence and device details, and opens a registration
 * dialog, change-log dialog or about screen when the matching entry is clicked.
 * onCreatePreferences loads the preference resource, then findPreferences looks up each entry by
 * key and routes clicks to onPreferenceClick. bindPreferenceSummaries then fills in the summaries,
 * and enableRegisterPref makes the registration entry visible. Summaries are computed during
 * creation, and the network, display, model, storage and RAM details are filled in only when a
 * network connection is reported.
 */
package app.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.preference.Preference;

import app.dialog.RegistrationDialog;
import model.AppVersionUtil;
import model.ChangeLogDialog;

import com.dormevo.restpos.AboutActivity;
import com.dormevo.retail.pos.server.R;

import app.core.NetworkUtils;
import app.util.NetworkInfo2;
import app.util.NumberFormatter2;
import app.util2.DeviceStats;

public class PosInfoFragment extends BaseServiceFeeFragment {

	private Preference posVersionPref;
	private Preference androidVersionPref;
	private Preference ipAddressPref;
	private Preference wifiNamePref;
	private Preference displayPref;
	private Preference deviceModelPref;
	private Preference storagePref;
	private Preference ramPref;
	private Preference registerPref;
	private Preference aboutPref;
	private Preference changeLogPref;

	/**
	 * Called last in onCreatePreferences, after findPreferences has assigned registerPref. It
	 * overrides whatever visibility the resource gave the entry.
	 */
	private void enableRegisterPref() {
		registerPref.setVisible(true);
	}

	/**
	 * Find Preferences in Fragment.
	 */
	private void findPreferences() {

		// Each key must exist in preference_pos_info. Entries that get a listener below would
		// throw a NullPointerException at once if findPreference returned null.
		posVersionPref = findPreference("prefPOSVersion");
		androidVersionPref = findPreference("prefAndroidVersion");
		ipAddressPref = findPreference("prefIPAddress");
		wifiNamePref = findPreference("prefWIFINetworkName");
		displayPref = findPreference("prefDisplay");
		deviceModelPref = findPreference("prefDeviceModel");
		storagePref = findPreference("prefStorage");
		ramPref = findPreference("prefRam");

		registerPref = findPreference("prefRegister");
		// onPreferenceClick tells the entries apart by identity against these fields, so the
		// fields must hold the same objects that get the listener.
		registerPref.setOnPreferenceClickListener(this);

		// Kept local because the entry is removed below and onPreferenceClick never compares
		// against it.
		Preference expiryPref = findPreference("prefLicenseExpiry");
		expiryPref.setOnPreferenceClickListener(this);

		changeLogPref = findPreference("prefChangeLog");
		changeLogPref.setOnPreferenceClickListener(this);

		Preference helpPref = findPreference("prefHelp");
		helpPref.setOnPreferenceClickListener(this);

		aboutPref = findPreference("prefAbout");
		aboutPref.setOnPreferenceClickListener(this);

		// These four entries are taken off the screen after getting listeners. changeLogPref and
		// aboutPref stay in fields, so their branches in onPreferenceClick exist but cannot be
		// reached from this screen.
		preferenceScreen.removePreference(expiryPref);
		preferenceScreen.removePreference(helpPref);
		preferenceScreen.removePreference(aboutPref);
		preferenceScreen.removePreference(changeLogPref);

	}

	/**
	 * Bind summary with value.
	 */
	private void bindPreferenceSummaries() {
		// version
		posVersionPref.setSummary(AppVersionUtil.getVersionSummary(context,
				printerHelper.getPurchaseType()));
		// The version number comes from the literal here, not from AppVersionUtil, so it has to be
		// changed by hand. The result is the formatted versionNum text, then ", ", then the
		// licence serial number.
		String changeLogStr = String.format(getString(R.string.versionNum),
				"11.4.18") + ", " + printerHelper.getLicense().getSerialNumber();
		changeLogPref.setSummary(changeLogStr);
		// Android Version
		androidVersionPref.setSummary(getString(R.string.lbAndroid) + " "
				+ android.os.Build.VERSION.RELEASE);

		String sn = printerHelper.getLicense().getSerialNumber();
		String sn2;
		// The registered label is added only when an activation key is present. For example,
		// serial "A1" with a key gives "A1 (" + dlgTitleRegistered + ")", and without a key it
		// gives just "A1".
		if (!TextUtils.isEmpty(printerHelper.getActivationKey())) {
			sn2 = sn + " " + "(" + getString(R.string.dlgTitleRegistered) + ")";
		} else {
			sn2 = sn;
		}
		registerPref.setSummary(sn2);

		// Without a connection, every summary in this block keeps the text from the resource,
		// including display and device model, even though they do not need the network.
		if (NetworkUtils.isNetworkConnected(context)) {
			// ip address
			String ip = NetworkInfo2.getIpAddress(context);
			ipAddressPref.setSummary(ip);

			// wifi network name
			String wifi = NetworkInfo2.getWifiName(context,
					getString(R.string.lbEthernet));
			wifiNamePref.setSummary(wifi);

			// display
			WindowManager mWm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = mWm.getDefaultDisplay();
			Point dispSize = new Point();
			// getSize fills dispSize in pixels with the size reported for the default display.
			display.getSize(dispSize);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// DENSITY_DEFAULT is 160, so a density factor of 2.0 gives 320. A 1080x1920 screen
			// would then read "1080x1920, 320dpi", with the number formatted to zero decimals.
			float dpi = DisplayMetrics.DENSITY_DEFAULT * dm.density;
			String displayStr = dispSize.x + "x" + dispSize.y + ", "
					+ NumberFormatter2.formatNumber(dpi, 0) + "dpi";
			displayPref.setSummary(displayStr);

			// Device Model
			deviceModelPref.setSummary(android.os.Build.MODEL);

			// Storage
			Double[] storage = DeviceStats.getStorageInfo();
			String storageStr = String.format(
					getString(R.string.lbStorageInfo),
					String.format("%.2f", storage[0]),
					String.format("%.2f", storage[1]));
			storagePref.setSummary(storageStr);

			// RAM
			Double[] ram = DeviceStats.getMemoryInfo(context);
			// RAM uses the same lbStorageInfo template as storage, with the two memory values in
			// array order.
			String ramStr = String.format(getString(R.string.lbStorageInfo),
					String.format("%.2f", ram[0]),
					String.format("%.2f", ram[1]));
			ramPref.setSummary(ramStr);
		}
	}

	/**
	 * Preference click listener.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The base class handles every click first, before the identity checks below.
		super.onPreferenceClick(preference);

		if (preference == registerPref) {
			// The registration dialog is built fresh on each click, so no dialog state carries
			// over between clicks.
			RegistrationDialog dialog = new RegistrationDialog(context, true);
			dialog.show();
		} else if (preference == changeLogPref) {
			ChangeLogDialog changeLogDialog = new ChangeLogDialog(context);
			changeLogDialog.build().show();
		} else if (preference == aboutPref) {
			Intent intent = new Intent();
			intent.setClass(context, AboutActivity.class);
			startActivity(intent);
		}
		// Every branch returns false, which tells androidx the click was not consumed, so any
		// intent or fragment set on the preference can still run.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The resource must be loaded before findPreferences, which can only find entries already
		// added. findPreferences must run before bindPreferenceSummaries and enableRegisterPref,
		// because both use the fields it sets.
		addPreferencesFromResource(R.xml.preference_pos_info);
		super.onCreatePreferences(savedInstanceState, rootKey);
		findPreferences();
		bindPreferenceSummaries();
		enableRegisterPref();
	}
}
