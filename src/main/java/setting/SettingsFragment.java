/*
 * Loads the database preference screen and routes taps on three keys to the hosting activity. Any
 * other preference falls through to the default handling. The fragment keeps no state of its own;
 * every action runs through the activity or a new screen.
 */
package setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dormevo.restpos.DatabaseActivity;
import com.dormevo.restpos.DatabaseAutoBackupActivity;
import com.dormevo.retail.pos.server.R;

/**
 * DatabaseActivity's list: back the database up to the export folder, restore it from a file the
 * user picks (DatabaseActivity handles request 201), and the automatic back-up schedule.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_database, rootKey);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The cast assumes the host is a DatabaseActivity; any other host throws
        // ClassCastException on the first tap.
        DatabaseActivity activity = (DatabaseActivity) requireActivity();
        if ("prefBackup".equals(preference.getKey())) {
            activity.backupDatabase();
        } else if ("prefRestore".equals(preference.getKey())) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is offered, so the activity must check the picked file itself.
            intent.setType("*/*");
            // The picker is started from the activity, not the fragment, so the result with
            // request code 201 goes to the activity's onActivityResult.
            activity.startActivityForResult(intent, 201);
        } else if ("prefAutoBackup".equals(preference.getKey())) {
            startActivity(new Intent(activity, DatabaseAutoBackupActivity.class));
        } else {
            return super.onPreferenceTreeClick(preference);
        }
        // Returning true marks the tap as handled for the three known keys.
        return true;
    }
}
