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
import dialog.ValueDialog.ValueCallback;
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

	private void initPreferences() {
		sendOrderActionPref = (ListPreference) d("prefActionAfterSendOrder");

		themePref = d("prefTheme");
		themePref.u0(this);

		itemFontSizePref = d("prefItemFontSize");
		itemFontSizePref.u0(this);

		tableColumnsPref = d("prefDisplayTableColumns");
		tableColumnsPref.u0(this);

		itemColumnsPref = d("prefDisplayItemColumns");
		itemColumnsPref.u0(this);

		takeOrderWeightPref = d("prefDisplayTakeOrderWeight");
		takeOrderWeightPref.u0(this);

		paymentWeightPref = d("prefDisplayPaymentWeight");
		paymentWeightPref.u0(this);

		exportFolderPref = d("prefExportFolder");
		exportFolderPref.u0(this);

		invoicePathPref = d("prefInvoicePath");
		invoicePathPref.u0(this);

		helpTranslatePref = d("prefHelpTranslate");
		helpTranslatePref.u0(this);

		translateErrorPref = d("prefTranslateError");
		translateErrorPref.u0(this);

		suggestionPref = d("prefSuggestion");
		suggestionPref.u0(this);

		langPref = (ListPreference) d("prefLang");

		sessionAutoLogoutPref = (ListPreference) d("prefSessionAutoLogout");

		updateVersionPref = d("prefUpdateVersion");
		updateVersionPref.u0(this);

		checkVersionPref = d("prefCheckVersion");
		checkVersionPref.u0(this);

		receiptAdvertisePref = d("prefReceiptAdvertise");

		PreferenceCategory categoryOther = (PreferenceCategory) d("prefCategoryOther");
		// Removes the invoice path, update, check-version and theme preferences from the "other"
		// category, so their click branches in b run only if some other screen puts them back.
		categoryOther.Q0(invoicePathPref);

		// Only role 0 gets the advertising preference shown; for every other role it is also
		// disabled, so it cannot be changed even if it becomes visible.
		if (PrinterPermissions.getCurrentUser().getRole() != 0) {
			receiptAdvertisePref.B0(false);
			receiptAdvertisePref.l0(false);
		} else {
			receiptAdvertisePref.B0(true);
		}
		categoryOther.Q0(updateVersionPref);
		categoryOther.Q0(checkVersionPref);
		categoryOther.Q0(themePref);
	}

	@Override
	public boolean b(Preference preference) {
		super.b(preference);
		if (preference == itemFontSizePref) {
			FontSizeDialog fontSizeDialog = new FontSizeDialog(settingActivity, settings.getItemFontSize());
			fontSizeDialog.setCallback(new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer fontSize) {
					settings.putInt("prefItemFontSize", fontSize);
					String message = String.format(
							getString(R.string.prefItemFontSizeSummary), "" + fontSize);
					itemFontSizePref.x0(message);
				}
			});
			fontSizeDialog.show();
		} else if (preference == tableColumnsPref) {
			ScreenColumnsDialog columnsDialog = new ScreenColumnsDialog(context, settings.getTableColumns());
			columnsDialog.setCallback(new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer columns) {
					settings.putInt("prefDisplayTableColumns", columns);
					// 0 columns means "fit screen width", not an empty grid; the summary says so
					// instead of "0".
					if (columns == 0) {
						tableColumnsPref.x0(getString(R.string.lbColumnsFitScreenWidth));
					} else {
						String message = String.format(
								getString(R.string.msgCurrentNumber), columns + "");
						tableColumnsPref.x0(message);
					}
				}
			});
			columnsDialog.show();
		} else if (preference == itemColumnsPref) {
			ScreenColumnsDialog columnsDialog = new ScreenColumnsDialog(context, settings.getItemColumns());
			columnsDialog.setTitle(R.string.prefDisplayItemColumns);
			columnsDialog.setCallback(new ValueCallback<Integer>() {
				@Override
				public void onResult(Integer columns) {
					settings.putInt("prefDisplayItemColumns", columns);
					if (columns == 0) {
						itemColumnsPref.x0(getString(R.string.lbColumnsFitScreenWidth));
					} else {
						String message = String.format(
								getString(R.string.msgCurrentNumber), columns + "");
						itemColumnsPref.x0(message);
					}
				}
			});
			columnsDialog.show();
		} else if (preference == takeOrderWeightPref) {
			ScreenRatioDialog ratioDialog = new ScreenRatioDialog(settingActivity,
					settings.getTakeOrderLeftWeight() + ":" + settings.getTakeOrderRightWeight());
			ratioDialog.setTitle(R.string.prefDisplayTakeOrderWeight);
			ratioDialog.setCallback(new ValueCallback<String>() {
				@Override
				public void onResult(String weight) {
					String[] ratioStrings = weight.split(":");
					// Input without exactly one colon, such as "3" or "1:2:3", is dropped and
					// neither weight is written, so the pair always changes together.
					if (ratioStrings.length == 2) {
						settings.putInt("prefDisplayTakeOrderLeftWeight",
								NumberParser.parseInt(ratioStrings[0]));
						settings.putInt("prefDisplayTakeOrderRightWeight",
								NumberParser.parseInt(ratioStrings[1]));
						// The summary is rebuilt from the stored weights, not from the dialog
						// text, so it shows what NumberParser actually produced.
						takeOrderWeightPref.x0(String.format(getString(R.string.ratio),
								settings.getTakeOrderLeftWeight(), settings.getTakeOrderRightWeight()));
					}
				}
			});
			ratioDialog.show();
		} else if (preference == paymentWeightPref) {
			ScreenRatioDialog ratioDialog = new ScreenRatioDialog(settingActivity,
					settings.getPaymentLeftWeight() + ":" + settings.getPaymentRightWeight());
			ratioDialog.setTitle(R.string.prefDisplayPaymentWeight);
			ratioDialog.setCallback(new ValueCallback<String>() {
				@Override
				public void onResult(String weight) {
					String[] ratioStrings = weight.split(":");
					if (ratioStrings.length == 2) {
						settings.putInt("prefDisplayPaymentLeftWeight",
								NumberParser.parseInt(ratioStrings[0]));
						settings.putInt("prefDisplayPaymentRightWeight",
								NumberParser.parseInt(ratioStrings[1]));
						paymentWeightPref.x0(String.format(getString(R.string.ratio),
								settings.getPaymentLeftWeight(), settings.getPaymentRightWeight()));
					}
				}
			});
			ratioDialog.show();
		} else if (preference == checkVersionPref) {
			new AsyncTaskRunner(
					new AppUpdateChecker(settingActivity, "11.4.18", "com.dormevo.restpos.apk"),
					settingActivity)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		} else if (preference == helpTranslatePref) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://translate.example/collaboration/project?id=PROJECT_ID"));
			settingActivity.startActivity(intent);
		} else if (preference == translateErrorPref) {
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
					settings.setInvoicePath(path);
				}
			});
			invoicePathDialog.show();
		} else if (preference == exportFolderPref) {
			CsvFileOpener.openFolder(settingActivity, settings.getExportFolder());
		} else if (preference == themePref) {
			int index = ArrayUtils.indexOf(themeValues, settings.getTheme());
			SingleChoicePickerDialog pickerDialog = new SingleChoicePickerDialog(settingActivity, themeNames,
					index);
			pickerDialog.setTitle(R.string.theme);
			pickerDialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
				@Override
				public void onResult(Integer index) {
					// The chosen index maps to themeValues; themeNames and themeValues must have
					// the same order and length for the name and the stored value to agree.
					settings.putInt("prefTheme", themeValues[index]);
					// The night mode is applied at once, so the theme changes without a restart.
					AppCompatDelegate.setDefaultNightMode(settings.getTheme());
					themePref.x0(
							ArrayUtils.getStringByValue(themeNames, themeValues, settings.getTheme()));
				}
			});
			pickerDialog.show();
		}
		// Every click is reported as handled, including preferences with no branch here.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String summary = String.format(getString(R.string.prefItemFontSizeSummary),
				"" + settings.getItemFontSize());
		itemFontSizePref.x0(summary);
		updateSessionPeriodSummary();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 202 must match the request code used when the folder chooser was started; the result is
		// saved only when the user picked a folder and data came back.
		if (requestCode == 202) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent.getData() != null) {
					PosHelper.saveExportFolder(settingActivity, intent, settings);
					exportFolderPref.x0(FileUtil.getDisplayPath(settings.getExportFolder()));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering on pause pairs with the register in onResume, so changes made while the
		// screen is hidden do not run applyLanguage or reset the session timer.
		AppInfo.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppInfo.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// The list summaries are set again on every resume because values changed while paused
		// reach no listener.
		sendOrderActionPref.x0(sendOrderActionPref.P0());

		int tableColumns = settings.getTableColumns();
		if (tableColumns == 0) {
			tableColumnsPref.x0(getString(R.string.lbColumnsFitScreenWidth));
		} else {
			String message = String.format(getString(R.string.msgCurrentNumber),
					tableColumns + "");
			tableColumnsPref.x0(message);
		}

		int itemColumns = settings.getItemColumns();
		if (itemColumns == 0) {
			itemColumnsPref.x0(getString(R.string.lbColumnsFitScreenWidth));
		} else {
			String message = String.format(getString(R.string.msgCurrentNumber),
					itemColumns + "");
			itemColumnsPref.x0(message);
		}

		langPref.x0(LanguageCodes.getLanguageName(settingActivity, settings.getLanguage()));
		takeOrderWeightPref.x0(String.format(getString(R.string.ratio), settings.getTakeOrderLeftWeight(),
				settings.getTakeOrderRightWeight()));
		paymentWeightPref.x0(String.format(getString(R.string.ratio), settings.getPaymentLeftWeight(),
				settings.getPaymentRightWeight()));

		exportFolderPref.x0(FileUtil.getDisplayPath(settings.getExportFolder()));
		themePref.x0(ArrayUtils.getStringByValue(themeNames, themeValues, settings.getTheme()));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The key may belong to a preference not on this screen; d then gives nothing that passes
		// the instanceof check, and the change is ignored.
		Preference preference = d(key);

		if (preference instanceof ListPreference) {
			ListPreference list = (ListPreference) preference;
			if (list == langPref) {
				settingsHelper.applyLanguage();
			} else if (list == sessionAutoLogoutPref) {
				updateSessionPeriodSummary();
				((POSApp) settingActivity.getApplication()).resetSessionTimer();
			} else if (list == sendOrderActionPref) {
				sendOrderActionPref.x0(list.P0());
			}
		}
	}

	private void updateSessionPeriodSummary() {
		int sessionPeriod = settings.getSessionPeriod();
		String[] timeValues = resources.getStringArray(R.array.sessionPeriodValue);
		String[] timeKeys = resources.getStringArray(R.array.sessionPeriodKey);
		// 7 marks "never", used when the stored period is not in the list
		int index = 7;
		for (int i = 0; i < timeValues.length; i++) {
			if (timeValues[i].equals("" + sessionPeriod)) {
				index = i;
				break;
			}
		}
		// A stored period missing from the array (say 45 when the values hold no "45") falls
		// through to the "never" summary, not to an index error.
		if (index == 7) {
			sessionAutoLogoutPref.x0(getString(R.string.sessionTimeValueNever));
		} else {
			sessionAutoLogoutPref.x0(
					String.format(getString(R.string.prefSessionPeriodSummary), timeKeys[index]));
		}
	}

	@Override
	public void q(Bundle savedInstanceState, String rootKey) {
		// The XML is loaded and the theme arrays are read before initPreferences, which looks up
		// preferences by key in that XML.
		i(R.xml.preference_setting_other);
		// Called after loading the XML so the base class finds the preferences it expects.
		super.q(savedInstanceState, rootKey);
		themeNames = resources.getStringArray(R.array.themeName);
		themeValues = resources.getIntArray(R.array.themeValue);
		initPreferences();
	}
}
