/*
 * Backs a settings screen where tapping an entry opens a dialog or an external action, and each
 * dialog callback writes the chosen value to settings and rewrites that entry's summary. Setup
 * runs in onCreatePreferences: it inflates the XML, loads the theme name and value arrays, then
 * initPreferences resolves every entry by key. onResume rebuilds the summaries from stored
 * settings and registers a shared-preference listener, and onPause removes it. The listener reacts
 * only to the language, session auto-logout and send-order-action lists. onActivityResult stores
 * an export folder chosen in another activity.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.util2.ArrayUtils;
import app.util2.FileUtil;
import app.dialog.FontSizeDialog;
import app.dialog.InvoicePathDialog;
import app.dialog.ScreenColumnsDialog;
import app.dialog.ScreenRatioDialog;
import app.dialog.ActionDialog.ValueCallback;
import app.dialog2.PickerDialog;
import app.dialog2.SingleChoicePickerDialog;
import app.remote.AppUpdateChecker;
import app.util.CsvFileOpener;
import app.util.LanguageCodes;
import app.util.NumberParser;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;
import model.PosHelper;
import app.task.AsyncTaskRunner;

/**
 * Preference screen for display, language, theme and other general options.
 */
public class OtherSettingsFragment extends BaseServiceFeeFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private Preference tableColumnsPref;
	private Preference itemColumnsPref;
	private Preference itemFontSizePref;
	private Preference takeOrderWeightPref;
	private Preference paymentWeightPref;
	private Preference checkVersionPref;
	private Preference helpTranslatePref;
	private Preference translateErrorPref;
	private Preference suggestionPref;
	private ListPreference langPref;
	private Preference updateVersionPref;
	private Preference receiptAdvertisePref;
	private Preference exportFolderPref;
	private Preference invoicePathPref;
	private ListPreference sendOrderActionPref;
	private ListPreference sessionAutoLogoutPref;
	private Preference themePref;
	private int[] themeValues;
	private String[] themeNames;

	/**
	 * Every lookup assumes the key exists in the inflated XML; a missing key returns null and the
	 * following call throws. It must therefore run after addPreferencesFromResource.
	 */
	private void initPreferences() {
		sendOrderActionPref = (ListPreference) findPreference("prefActionAfterSendOrder");

		themePref = findPreference("prefTheme");
		themePref.setOnPreferenceClickListener(this);

		itemFontSizePref = findPreference("prefItemFontSize");
		itemFontSizePref.setOnPreferenceClickListener(this);

		tableColumnsPref = findPreference("prefDisplayTableColumns");
		tableColumnsPref.setOnPreferenceClickListener(this);

		itemColumnsPref = findPreference("prefDisplayItemColumns");
		itemColumnsPref.setOnPreferenceClickListener(this);

		takeOrderWeightPref = findPreference("prefDisplayTakeOrderWeight");
		takeOrderWeightPref.setOnPreferenceClickListener(this);

		paymentWeightPref = findPreference("prefDisplayPaymentWeight");
		paymentWeightPref.setOnPreferenceClickListener(this);

		exportFolderPref = findPreference("prefExportFolder");
		exportFolderPref.setOnPreferenceClickListener(this);

		invoicePathPref = findPreference("prefInvoicePath");
		invoicePathPref.setOnPreferenceClickListener(this);

		helpTranslatePref = findPreference("prefHelpTranslate");
		helpTranslatePref.setOnPreferenceClickListener(this);

		translateErrorPref = findPreference("prefTranslateError");
		translateErrorPref.setOnPreferenceClickListener(this);

		suggestionPref = findPreference("prefSuggestion");
		suggestionPref.setOnPreferenceClickListener(this);

		langPref = (ListPreference) findPreference("prefLang");

		sessionAutoLogoutPref = (ListPreference) findPreference("prefSessionAutoLogout");

		updateVersionPref = findPreference("prefUpdateVersion");
		updateVersionPref.setOnPreferenceClickListener(this);

		checkVersionPref = findPreference("prefCheckVersion");
		checkVersionPref.setOnPreferenceClickListener(this);

		receiptAdvertisePref = findPreference("prefReceiptAdvertise");

		// The invoice path, update version, check version and theme entries are taken out of this
		// category, so they are not listed. Their fields still hold the objects, and onResume
		// still sets a summary on the theme entry.
		PreferenceCategory categoryOther = (PreferenceCategory) findPreference("prefCategoryOther");
		categoryOther.removePreference(invoicePathPref);

		// Only role 0 sees the receipt advertisement entry. For every other role it is hidden and
		// its default is set to false.
		if (app.getLoginUser().getRole() != 0) {
			receiptAdvertisePref.setVisible(false);
			receiptAdvertisePref.setDefaultValue(false);
		} else {
			receiptAdvertisePref.setVisible(true);
		}
		categoryOther.removePreference(updateVersionPref);
		categoryOther.removePreference(checkVersionPref);
		categoryOther.removePreference(themePref);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The superclass handles its own entries first. This method then returns true for every
		// preference, so each click counts as handled.
		super.onPreferenceClick(preference);
		if (preference == itemFontSizePref) {
			FontSizeDialog fontSizeDialog = new FontSizeDialog(settingActivity, settings.getItemFontSize());
			fontSizeDialog.setCallback(new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer fontSize) {
					settings.putInt("prefItemFontSize", fontSize);
					String message = String.format(
							getString(R.string.prefItemFontSizeSummary), "" + fontSize);
					itemFontSizePref.setSummary(message);
				}
			});
			fontSizeDialog.show();
		} else if (preference == tableColumnsPref) {
			ScreenColumnsDialog columnsDialog = new ScreenColumnsDialog(context, settings.getDisplayTableColumns());
			columnsDialog.setCallback(new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer columns) {
					settings.putInt("prefDisplayTableColumns", columns);
					// A stored 0 is shown as the fit-to-screen-width label. Any other value, for
					// example 4, fills the current-number message with "4".
					if (columns == 0) {
						tableColumnsPref.setSummary(getString(R.string.lbColumnsFitScreenWidth));
					} else {
						String message = String.format(
								getString(R.string.msgCurrentNumber), columns + "");
						tableColumnsPref.setSummary(message);
					}
				}
			});
			columnsDialog.show();
		} else if (preference == itemColumnsPref) {
			ScreenColumnsDialog columnsDialog = new ScreenColumnsDialog(context, settings.getDisplayItemColumns());
			columnsDialog.setTitle(R.string.prefDisplayItemColumns);
			columnsDialog.setCallback(new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer columns) {
					settings.putInt("prefDisplayItemColumns", columns);
					if (columns == 0) {
						itemColumnsPref.setSummary(getString(R.string.lbColumnsFitScreenWidth));
					} else {
						String message = String.format(
								getString(R.string.msgCurrentNumber), columns + "");
						itemColumnsPref.setSummary(message);
					}
				}
			});
			columnsDialog.show();
		} else if (preference == takeOrderWeightPref) {
			// The dialog is seeded with the two stored weights joined by a colon, for example
			// "3:2".
			ScreenRatioDialog ratioDialog = new ScreenRatioDialog(settingActivity,
					settings.getDisplayTakeOrderLeftWeight() + ":" + settings.getDisplayTakeOrderRightWeight());
			ratioDialog.setTitle(R.string.prefDisplayTakeOrderWeight);
			ratioDialog.setCallback(new ValueCallback<String>() {
				@Override
				public void onResult(String weight) {
					// Only a reply with exactly two parts is stored. "3:2" saves left 3 and right
					// 2, while "3" or "3:2:1" is ignored. The summary is then rebuilt from the
					// stored values rather than the typed text.
					String[] ratioStrings = weight.split(":");
					if (ratioStrings.length == 2) {
						settings.putInt("prefDisplayTakeOrderLeftWeight",
								NumberParser.parseInt(ratioStrings[0]));
						settings.putInt("prefDisplayTakeOrderRightWeight",
								NumberParser.parseInt(ratioStrings[1]));
						takeOrderWeightPref.setSummary(String.format(getString(R.string.ratio),
								settings.getDisplayTakeOrderLeftWeight(), settings.getDisplayTakeOrderRightWeight()));
					}
				}
			});
			ratioDialog.show();
		} else if (preference == paymentWeightPref) {
			ScreenRatioDialog ratioDialog = new ScreenRatioDialog(settingActivity,
					settings.getDisplayPaymentLeftWeight() + ":" + settings.getDisplayPaymentRightWeight());
			ratioDialog.setTitle(R.string.prefDisplayPaymentWeight);
			ratioDialog.setCallback(new ValueCallback<String>() {
				@Override
				public void onResult(String weight) {
					// The parsing is the same as for the take-order ratio, but the values go under
					// the payment weight keys.
					String[] ratioStrings = weight.split(":");
					if (ratioStrings.length == 2) {
						settings.putInt("prefDisplayPaymentLeftWeight",
								NumberParser.parseInt(ratioStrings[0]));
						settings.putInt("prefDisplayPaymentRightWeight",
								NumberParser.parseInt(ratioStrings[1]));
						paymentWeightPref.setSummary(String.format(getString(R.string.ratio),
								settings.getDisplayPaymentLeftWeight(), settings.getDisplayPaymentRightWeight()));
					}
				}
			});
			ratioDialog.show();
		} else if (preference == checkVersionPref) {
			// The update check runs on the thread pool through AsyncTaskRunner, so the settings
			// screen is not blocked while it runs.
			new AsyncTaskRunner(
					new AppUpdateChecker(settingActivity, "11.4.18", "com.dormevo.restpos.apk"),
					settingActivity)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		} else if (preference == helpTranslatePref) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://translate.example/collaboration/project?id=PROJECT_ID"));
			settingActivity.startActivity(intent);
		} else if (preference == translateErrorPref) {
			// The subject line is the app name and the translation-error title joined by " - ".
			String subject = getString(R.string.dormevo_app_name)
					+ " - " + getString(R.string.prefTranslatorErrorTitle);
			CsvFileOpener.sendEmail(settingActivity, subject);
		} else if (preference == suggestionPref) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://support.example/pos-restaurant/"));
			settingActivity.startActivity(intent);
		} else if (preference == invoicePathPref) {
			InvoicePathDialog invoicePathDialog = new InvoicePathDialog(settingActivity,
					settings.getInvoicePath(), false);
			invoicePathDialog.setTitle(R.string.prefInvoicePath);
			invoicePathDialog.setCallback(new ValueCallback<String>() {
				@Override
				public void onResult(String path) {
					// Only the path is saved; this entry's summary is not changed.
					settings.setInvoicePath(path);
				}
			});
			invoicePathDialog.show();
		} else if (preference == exportFolderPref) {
			CsvFileOpener.openFolder(settingActivity, settings.getExportFolderUri());
		} else if (preference == themePref) {
			// The stored theme value is mapped to its position in themeValues to preselect the
			// picker, and the picked position is mapped back. The stored value is passed directly
			// to setDefaultNightMode, so it takes effect immediately and the entries must be
			// AppCompatDelegate night-mode values.
			int index = ArrayUtils.indexOf(themeValues, settings.getTheme());
			SingleChoicePickerDialog pickerDialog = new SingleChoicePickerDialog(settingActivity, themeNames,
					index);
			pickerDialog.setTitle(R.string.theme);
			pickerDialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
				@Override
				public void onValue(Integer index) {
					settings.putInt("prefTheme", themeValues[index]);
					AppCompatDelegate.setDefaultNightMode(settings.getTheme());
					themePref.setSummary(
							ArrayUtils.getStringByValue(themeNames, themeValues, settings.getTheme()));
				}
			});
			pickerDialog.show();
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The font size summary is set only here and in the dialog callback, because onResume does
		// not refresh it.
		String summary = String.format(getString(R.string.prefItemFontSizeSummary),
				"" + settings.getItemFontSize());
		itemFontSizePref.setSummary(summary);
		updateSessionPeriodSummary();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 202) {
			// Only a successful result that carries a data URI updates the stored folder
			// permission and the summary. Every result still reaches the superclass.
			if (resultCode == Activity.RESULT_OK) {
				if (intent.getData() != null) {
					PosHelper.persistUriPermission(settingActivity, intent, settings);
					exportFolderPref.setSummary(FileUtil.getDisplayPath(settings.getExportFolderUri()));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so changes made while the screen is paused do
		// not reach onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// The summary shows the label of the selected entry, not its stored value.
		sendOrderActionPref.setSummary(sendOrderActionPref.getEntry());

		int tableColumns = settings.getDisplayTableColumns();
		if (tableColumns == 0) {
			tableColumnsPref.setSummary(getString(R.string.lbColumnsFitScreenWidth));
		} else {
			String message = String.format(getString(R.string.msgCurrentNumber),
					tableColumns + "");
			tableColumnsPref.setSummary(message);
		}

		int itemColumns = settings.getDisplayItemColumns();
		if (itemColumns == 0) {
			itemColumnsPref.setSummary(getString(R.string.lbColumnsFitScreenWidth));
		} else {
			String message = String.format(getString(R.string.msgCurrentNumber),
					itemColumns + "");
			itemColumnsPref.setSummary(message);
		}

		langPref.setSummary(LanguageCodes.getLocaleLabel(settingActivity, settings.getLanguage()));
		takeOrderWeightPref.setSummary(String.format(getString(R.string.ratio), settings.getDisplayTakeOrderLeftWeight(),
				settings.getDisplayTakeOrderRightWeight()));
		paymentWeightPref.setSummary(String.format(getString(R.string.ratio), settings.getDisplayPaymentLeftWeight(),
				settings.getDisplayPaymentRightWeight()));

		exportFolderPref.setSummary(FileUtil.getDisplayPath(settings.getExportFolderUri()));
		themePref.setSummary(ArrayUtils.getStringByValue(themeNames, themeValues, settings.getTheme()));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A key that is not on this screen returns null, and null fails the instanceof check, so
		// such changes are ignored.
		Preference preference = findPreference(key);

		if (preference instanceof ListPreference) {
			ListPreference list = (ListPreference) preference;
			if (list == langPref) {
				settingsHelper.applyLanguage();
			} else if (list == sessionAutoLogoutPref) {
				// The app's session timer is restarted so that a new auto-logout period applies at
				// once.
				updateSessionPeriodSummary();
				((POSApp) settingActivity.getApplication()).resetSessionTimer();
			} else if (list == sendOrderActionPref) {
				sendOrderActionPref.setSummary(list.getEntry());
			}
		}
	}

	private void updateSessionPeriodSummary() {
		int sessionPeriod = settings.getSessionAutoLogout();
		String[] timeValues = resources.getStringArray(R.array.sessionPeriodValue);
		String[] timeKeys = resources.getStringArray(R.array.sessionPeriodKey);
		// 7 marks "never", used when the stored period is not in the list
		int index = 7;
		for (int i = 0; i < timeValues.length; i++) {
			// The stored int is compared as text. A stored 15 that matches "15" at position 2 puts
			// timeKeys[2] into the summary. A match at position 7 also produces the never text.
			if (timeValues[i].equals("" + sessionPeriod)) {
				index = i;
				break;
			}
		}
		if (index == 7) {
			sessionAutoLogoutPref.setSummary(getString(R.string.sessionTimeValueNever));
		} else {
			sessionAutoLogoutPref.setSummary(
					String.format(getString(R.string.prefSessionPeriodSummary), timeKeys[index]));
		}
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The XML has to be inflated before the superclass and initPreferences look entries up.
		// The theme arrays are loaded before onResume reads them.
		addPreferencesFromResource(R.xml.preference_setting_other);
		super.onCreatePreferences(savedInstanceState, rootKey);
		themeNames = resources.getStringArray(R.array.themeName);
		themeValues = resources.getIntArray(R.array.themeValue);
		initPreferences();
	}
}
