/*
 * Builds the retail settings screen for display options, language, session auto-logout, export
 * folder, theme, and links to help and feedback. Clicks go through onPreferenceClick, which either
 * opens a dialog or starts an activity, browser view, e-mail or update check. A dialog's callback
 * writes the chosen value into settings and refreshes that preference's summary. Other summaries
 * are written from settings in onActivityCreated and onResume. While the fragment is resumed it
 * listens for shared preference changes, so language and auto-logout edits take effect at once.
 * onCreatePreferences must run first, since it fills the preference fields and theme arrays every
 * later method uses.
 */
package app.retail.settings;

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
import androidx.preference.PreferenceGroup;

import app.dialog.ActionDialog;
import app.dialog.FontSizeDialog;
import app.dialog.ScreenColumnsDialog;
import app.dialog.ScreenRatioDialog;

import com.dormevo.restpos.AboutActivity;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import app.setting.BaseServiceFeeFragment;

import model.PosHelper;

import app.util.LanguageCodes;
import app.util.NumberParser;
import app.util.CsvFileOpener;
import app.util2.ArrayUtils;
import app.util2.FileUtil;
import app.dialog2.PickerDialog;
import app.dialog2.SingleChoicePickerDialog;
import app.task.AsyncTaskRunner;
import app.remote.AppUpdateChecker;

public class OthersFragment extends BaseServiceFeeFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Preference aboutPref;
    private Preference displayItemColumnsPref;
    private Preference displayPaymentWeightPref;
    private Preference displayTakeOrderWeightPref;
    private Preference exportFolderPref;
    private Preference helpTranslatePref;
    private Preference itemFontSizePref;
    private ListPreference langPref;
    private Preference receiptAdvertisePref;
    private ListPreference sessionAutoLogoutPref;
    private Preference suggestionPref;
    private Preference themePref;
    /**
     * Parallel arrays read from resources: themeNames[i] is the label for themeValues[i], and the
     * theme picker works in indexes into both.
     */
    private String[] themeNames;
    private int[] themeValues;
    private Preference translateErrorPref;
    private Preference updateVersionPref;

    private void updateSessionSummary() {
        // Finds the saved auto-logout value among sessionPeriodValue by string comparison, then
        // uses the same position in sessionPeriodKey as the label.
        int sessionPeriod = this.settings.getSessionAutoLogout();
        String[] periodValues = this.resources.getStringArray(R.array.sessionPeriodValue);
        String[] periodKeys = this.resources.getStringArray(R.array.sessionPeriodKey);
        int index = 0;
        while (true) {
            if (index >= periodValues.length) {
                // A value missing from the list is treated as index 7, which selects the never
                // summary below.
                index = 7;
                break;
            } else if (periodValues[index].equals("" + sessionPeriod)) {
                break;
            } else {
                index++;
            }
        }
        // Index 7 shows the never text whether it came from the fallback or from a match at
        // position 7. Example: a saved 15 that equals periodValues[1] gives the summary formatted
        // with periodKeys[1].
        if (index == 7) {
            this.sessionAutoLogoutPref.setSummary(getString(R.string.sessionTimeValueNever));
        } else {
            this.sessionAutoLogoutPref.setSummary(String.format(getString(R.string.prefSessionPeriodSummary), periodKeys[index]));
        }
    }

    private void setupPreferences() {
        this.themePref = findPreference("prefTheme");
        this.themePref.setOnPreferenceClickListener(this);
        this.itemFontSizePref = findPreference("prefItemFontSize");
        this.itemFontSizePref.setOnPreferenceClickListener(this);
        // Language and session auto-logout get no click listener; their changes arrive through
        // onSharedPreferenceChanged.
        this.langPref = (ListPreference) findPreference("prefLang");
        this.sessionAutoLogoutPref = (ListPreference) findPreference("prefSessionAutoLogout");
        this.updateVersionPref = findPreference("prefUpdateVersion");
        this.updateVersionPref.setOnPreferenceClickListener(this);
        this.aboutPref = findPreference("prefAbout");
        this.aboutPref.setOnPreferenceClickListener(this);
        this.helpTranslatePref = findPreference("prefHelpTranslate");
        this.helpTranslatePref.setOnPreferenceClickListener(this);
        this.translateErrorPref = findPreference("prefTranslateError");
        this.translateErrorPref.setOnPreferenceClickListener(this);
        this.suggestionPref = findPreference("prefSuggestion");
        this.suggestionPref.setOnPreferenceClickListener(this);
        this.displayItemColumnsPref = findPreference("prefDisplayItemColumns");
        this.displayItemColumnsPref.setOnPreferenceClickListener(this);
        this.displayTakeOrderWeightPref = findPreference("prefDisplayTakeOrderWeight");
        this.displayTakeOrderWeightPref.setOnPreferenceClickListener(this);
        this.displayPaymentWeightPref = findPreference("prefDisplayPaymentWeight");
        this.displayPaymentWeightPref.setOnPreferenceClickListener(this);
        this.exportFolderPref = findPreference("prefExportFolder");
        this.exportFolderPref.setOnPreferenceClickListener(this);
        this.receiptAdvertisePref = findPreference("prefReceiptAdvertise");
        // Only role 0 sees the receipt advertise entry. For other roles it is hidden and its
        // default value is set to false.
        if (this.app.getLoginUser().getRole() != 0) {
            this.receiptAdvertisePref.setVisible(false);
            this.receiptAdvertisePref.setDefaultValue(Boolean.FALSE);
        } else {
            this.receiptAdvertisePref.setVisible(true);
        }
        PreferenceGroup preferenceGroup = (PreferenceCategory) findPreference("prefCategoryOther");
        // About, update check and theme are removed from the category, so their click branches in
        // onPreferenceClick are reached only if they stay on screen.
        preferenceGroup.removePreference(this.aboutPref);
        preferenceGroup.removePreference(this.updateVersionPref);
        preferenceGroup.removePreference(this.themePref);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Base handling runs first, and the method returns true for every preference, whether or
        // not a branch matched.
        super.onPreferenceClick(preference);
        if (preference == this.itemFontSizePref) {
            // The dialog opens at the stored size. Its callback saves the chosen size under
            // prefItemFontSize and formats it into the summary.
            FontSizeDialog fontSizeDialog = new FontSizeDialog(this.settingActivity, this.settings.getItemFontSize());
            fontSizeDialog.setCallback(new ActionDialog.ValueCallback<Integer>() {
                @Override
                public void onResult(Integer num) {
                    OthersFragment.this.settings.putInt("prefItemFontSize", num);
                    OthersFragment.this.itemFontSizePref.setSummary(String.format(OthersFragment.this.getString(R.string.prefItemFontSizeSummaryRetail), "" + num));
                }
            });
            fontSizeDialog.show();
        } else if (preference == this.updateVersionPref) {
            // The update check runs on the shared thread pool executor rather than the serial
            // AsyncTask executor, so other queued tasks do not hold it up.
            new AsyncTaskRunner(new AppUpdateChecker(this.settingActivity, "11.4.18", "com.example.pos.apk"), this.settingActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else if (preference == this.aboutPref) {
            Intent intent = new Intent();
            intent.setClass(this.settingActivity, AboutActivity.class);
            startActivity(intent);
        } else if (preference == this.helpTranslatePref) {
            // Help translate and suggestion each open a fixed web address through an ACTION_VIEW
            // intent started from the activity.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://translate.example/collaboration/project?id=100000"));
            this.settingActivity.startActivity(intent);
        } else if (preference == this.translateErrorPref) {
            // The e-mail subject is the app name and the translation error title joined by a dash.
            CsvFileOpener.sendEmail(this.settingActivity, getString(R.string.dormevo_app_name) + " - " + getString(R.string.prefTranslatorErrorTitle));
        } else if (preference == this.suggestionPref) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://support.example/pos-retail/"));
            this.settingActivity.startActivity(intent);
        } else if (preference == this.displayItemColumnsPref) {
            // The dialog opens at the stored column count. A result of zero gets the
            // lbColumnsFitScreenWidth text, and any other count is shown as a number.
            ScreenColumnsDialog screenColumnsDialog = new ScreenColumnsDialog(this.context, this.settings.getDisplayItemColumns());
            screenColumnsDialog.setTitle(R.string.prefDisplayItemColumns);
            screenColumnsDialog.setCallback(new ActionDialog.ValueCallback<Integer>() {
                @Override
                public void onResult(Integer num) {
                    OthersFragment.this.settings.putInt("prefDisplayItemColumns", num);
                    if (num.intValue() == 0) {
                        OthersFragment.this.displayItemColumnsPref.setSummary(OthersFragment.this.getString(R.string.lbColumnsFitScreenWidth));
                    } else {
                        OthersFragment.this.displayItemColumnsPref.setSummary(String.format(OthersFragment.this.getString(R.string.msgCurrentNumber), "" + num));
                    }
                }
            });
            screenColumnsDialog.show();
        } else if (preference == this.displayTakeOrderWeightPref) {
            // The current weights are passed in as a left:right string, and the result comes back
            // in the same form.
            ScreenRatioDialog screenRatioDialog = new ScreenRatioDialog(this.settingActivity, this.settings.getDisplayTakeOrderLeftWeight() + ":" + this.settings.getDisplayTakeOrderRightWeight());
            screenRatioDialog.setTitle(R.string.prefDisplayTakeOrderWeight);
            screenRatioDialog.setCallback(new ActionDialog.ValueCallback<String>() {
                @Override
                public void onResult(String ratio) {
                    // Only a result with exactly two parts is saved, each converted with
                    // NumberParser.toInt, and the summary is then rebuilt from settings. Example:
                    // 3:2 stores left 3 and right 2, while 3 alone or 1:2:3 changes nothing.
                    String[] values = ratio.split(":");
                    if (values.length == 2) {
                        OthersFragment.this.settings.putInt("prefDisplayTakeOrderLeftWeight", NumberParser.toInt(values[0]));
                        OthersFragment.this.settings.putInt("prefDisplayTakeOrderRightWeight", NumberParser.toInt(values[1]));
                        OthersFragment.this.displayTakeOrderWeightPref.setSummary(String.format(OthersFragment.this.getString(R.string.ratio), Integer.valueOf(OthersFragment.this.settings.getDisplayTakeOrderLeftWeight()), Integer.valueOf(OthersFragment.this.settings.getDisplayTakeOrderRightWeight())));
                    }
                }
            });
            screenRatioDialog.show();
        } else if (preference == this.displayPaymentWeightPref) {
            // Same flow as the take-order ratio, but with the payment screen weights and keys.
            ScreenRatioDialog paymentRatioDialog = new ScreenRatioDialog(this.settingActivity, this.settings.getDisplayPaymentLeftWeight() + ":" + this.settings.getDisplayPaymentRightWeight());
            paymentRatioDialog.setTitle(R.string.prefDisplayPaymentWeight);
            paymentRatioDialog.setCallback(new ActionDialog.ValueCallback<String>() {
                @Override
                public void onResult(String ratio) {
                    String[] values = ratio.split(":");
                    if (values.length == 2) {
                        OthersFragment.this.settings.putInt("prefDisplayPaymentLeftWeight", NumberParser.toInt(values[0]));
                        OthersFragment.this.settings.putInt("prefDisplayPaymentRightWeight", NumberParser.toInt(values[1]));
                        OthersFragment.this.displayPaymentWeightPref.setSummary(String.format(OthersFragment.this.getString(R.string.ratio), Integer.valueOf(OthersFragment.this.settings.getDisplayPaymentLeftWeight()), Integer.valueOf(OthersFragment.this.settings.getDisplayPaymentRightWeight())));
                    }
                }
            });
            paymentRatioDialog.show();
        } else if (preference == this.exportFolderPref) {
            CsvFileOpener.openFolder(this.settingActivity, this.settings.getExportFolderUri());
        } else if (preference == this.themePref) {
            // The picker opens at the index of the stored theme value in themeValues. The returned
            // index is mapped back through themeValues before saving.
            SingleChoicePickerDialog singleChoicePickerDialog = new SingleChoicePickerDialog(this.settingActivity, this.themeNames, ArrayUtils.indexOfValue(this.themeValues, this.settings.getTheme()));
            singleChoicePickerDialog.setTitle(R.string.theme);
            singleChoicePickerDialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
                @Override
                public void onValue(Integer num) {
                    OthersFragment.this.settings.putInt("prefTheme", OthersFragment.this.themeValues[num.intValue()]);
                    // The saved value goes straight to AppCompatDelegate.setDefaultNightMode, so
                    // themeValues must hold values that call accepts.
                    AppCompatDelegate.setDefaultNightMode(OthersFragment.this.settings.getTheme());
                    OthersFragment.this.themePref.setSummary(ArrayUtils.getStringByValue(OthersFragment.this.themeNames, OthersFragment.this.themeValues, OthersFragment.this.settings.getTheme()));
                }
            });
            singleChoicePickerDialog.show();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Font size and session summaries are set once here. The other summaries are refreshed in
        // onResume each time the screen returns.
        this.itemFontSizePref.setSummary(String.format(getString(R.string.prefItemFontSizeSummaryRetail), "" + this.settings.getItemFontSize()));
        updateSessionSummary();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result of the export folder chooser
        if (requestCode == 202 && resultCode == Activity.RESULT_OK && intent.getData() != null) {
            PosHelper.persistUriPermission(this.settingActivity, intent, this.settings);
            this.exportFolderPref.setSummary(FileUtil.getDisplayPath(this.settings.getExportFolderUri()));
        }
        // The base class still sees every result, including request 202.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so settings changes made
        // while the screen is paused do not reach onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Summaries are rebuilt on every resume so they match settings as they stand whenever the
        // screen returns.
        this.langPref.setSummary(LanguageCodes.getLocaleLabel(this.settingActivity, this.settings.getLanguage()));
        int columns = this.settings.getDisplayItemColumns();
        // Zero columns gets the same lbColumnsFitScreenWidth text that the column dialog's
        // callback uses.
        if (columns == 0) {
            this.displayItemColumnsPref.setSummary(getString(R.string.lbColumnsFitScreenWidth));
        } else {
            this.displayItemColumnsPref.setSummary(String.format(getString(R.string.msgCurrentNumber), "" + columns));
        }
        this.displayTakeOrderWeightPref.setSummary(String.format(getString(R.string.ratio), Integer.valueOf(this.settings.getDisplayTakeOrderLeftWeight()), Integer.valueOf(this.settings.getDisplayTakeOrderRightWeight())));
        this.displayPaymentWeightPref.setSummary(String.format(getString(R.string.ratio), Integer.valueOf(this.settings.getDisplayPaymentLeftWeight()), Integer.valueOf(this.settings.getDisplayPaymentRightWeight())));
        this.exportFolderPref.setSummary(FileUtil.getDisplayPath(this.settings.getExportFolderUri()));
        // themePref was removed from its category in setupPreferences, but the field still holds
        // the object, so this call still has a target.
        this.themePref.setSummary(ArrayUtils.getStringByValue(this.themeNames, this.themeValues, this.settings.getTheme()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for keys not on this screen. Null fails the instanceof
        // check, so those changes are ignored.
        Preference preference = findPreference(key);
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // Only the language and auto-logout list preferences react; a change to any other key
            // does nothing here.
            if (listPreference == this.langPref) {
                this.settingsHelper.applyLanguage();
            } else if (listPreference == this.sessionAutoLogoutPref) {
                // The auto-logout summary is rebuilt, then the application's session timer is
                // restarted.
                updateSessionSummary();
                ((POSApp) this.settingActivity.getApplication()).restartSessionTimer();
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preference_setting_retail_others);
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The theme arrays are read once here, for onResume and the theme picker to map stored
        // values to names.
        this.themeNames = this.resources.getStringArray(R.array.themeName);
        this.themeValues = this.resources.getIntArray(R.array.themeValue);
        setupPreferences();
    }
}
