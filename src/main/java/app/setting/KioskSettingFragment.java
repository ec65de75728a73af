/*
 * Preference screen for the kiosk option: it loads its XML, sets the host's title, and when the
 * prefKiosk checkbox is clicked it writes the checked state into settings under that same key,
 * after the base class has handled the click.
 */
package app.setting;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.dormevo.retail.pos.server.R;

public class KioskSettingFragment extends BaseServiceFeeFragment {
  private CheckBoxPreference kioskPreference;

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // The XML must be loaded before findPreference below; otherwise prefKiosk is not found,
    // findPreference returns null and setting the listener throws.
    addPreferencesFromResource(R.xml.preference_setting_kiosk);
    super.onCreatePreferences(savedInstanceState, rootKey);
    settingActivity.setTitle(R.string.kiosk);

    kioskPreference = (CheckBoxPreference) findPreference("prefKiosk");
    kioskPreference.setOnPreferenceClickListener(this);
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    super.onPreferenceClick(preference);
    if (preference == kioskPreference) {
      settings.putBoolean("prefKiosk", kioskPreference.isChecked());
    }
    // Returning true reports every click as handled.
    return true;
  }
}
