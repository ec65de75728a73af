/*
 * Offers support actions on a settings screen: opening a support page, launching or installing two
 * helper apps by package name, and emailing the app database, the crash log or a picked image.
 * onCreatePreferences inflates the support resource, looks up the six entries, routes their clicks
 * here and reads the support address. onPreferenceClick dispatches on entry identity. Sending an
 * image takes two steps: the click starts image picking, and onActivityResult with request code
 * 300 emails the returned Uri. onAttach stores the host as SupportActivity, which serves as the
 * context for every action.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dormevo.restpos.SupportActivity;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.pos.AppExitHelper;
import app.util.CsvFileOpener;
import app.util2.FileUtil;
import model.ActivityLauncher;

public class SupportFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {

    private Preference userVoicePref;
    private Preference emailDbPref;
    private Preference emailLogPref;
    private Preference skypePref;
    private Preference emailImagePref;
    private Preference teamViewPref;
    /**
     * Read once in onCreatePreferences. It is the recipient for the log and image emails, but the
     * database email passes an empty recipient instead.
     */
    private String companyEmail;
    private SupportActivity supportActivity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The resource must be added before the findPreference lookups below, or they return null.
        addPreferencesFromResource(R.xml.support);
        super.onCreatePreferences(savedInstanceState, rootKey);
        /***********************************************************************
         * UserVoice
         **********************************************************************/
        userVoicePref = findPreference("userVoice");

        /***********************************************************************
         * Skype
         **********************************************************************/
        skypePref = findPreference("skype");

        /***********************************************************************
         * TeamView
         **********************************************************************/
        teamViewPref = findPreference("teamView");

        /***********************************************************************
         * Email database, log and image
         **********************************************************************/
        emailDbPref = findPreference("emailDatabase");
        emailLogPref = findPreference("emailLog");
        emailImagePref = findPreference("emailImage");

        // Listeners are attached only after all lookups, so any missing key shows up here as a
        // NullPointerException.
        userVoicePref.setOnPreferenceClickListener(this);
        skypePref.setOnPreferenceClickListener(this);
        teamViewPref.setOnPreferenceClickListener(this);
        emailDbPref.setOnPreferenceClickListener(this);
        emailLogPref.setOnPreferenceClickListener(this);
        emailImagePref.setOnPreferenceClickListener(this);

        companyEmail = getString(R.string.companyEmail);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == userVoicePref) {
            AppExitHelper.openPosSupport(supportActivity, false);
        } else if (preference == skypePref) {
            ActivityLauncher.launchOrInstallApp(supportActivity,
                    "com.skype.android.verizon");
        } else if (preference == teamViewPref) {
            ActivityLauncher.launchOrInstallApp(supportActivity,
                    "com.teamviewer.quicksupport.market");
        } else if (preference == emailDbPref) {
            // Copies the database file into the cache directory and emails the copy. Any exception
            // from the copy or the send is only logged, and the click still returns true with
            // nothing shown to the user.
            try {
                String file = supportActivity.getDatabasePath(
                        "restpos.db").getAbsolutePath();
                String zipFile =
                        supportActivity.getCacheDir().getPath() + "/" + DateUtil.getTimestamp() + "_restpos.db";
                FileUtil.copyFile(file, zipFile);
                ActivityLauncher.sendDatabaseByEmail(supportActivity, "", zipFile);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        } else if (preference == emailLogPref) {
            // The app name and "log file" are joined without a space, so an app name "X" gives the
            // subject "Xlog file".
            String subject = getString(R.string.dormevo_app_name) + "log file";
            // Expects crash.log directly in the cache directory. Nothing here checks that the file
            // exists before sending.
            String logPath = supportActivity.getCacheDir().getPath() + "/crash.log";
            CsvFileOpener
                    .sendFileByEmail(supportActivity, "application/octet-stream", companyEmail,
                            subject, logPath);
        } else if (preference == emailImagePref) {
            CsvFileOpener.pickImage(supportActivity);
        }
        // Returning true marks every click as handled.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 300 with RESULT_OK is acted on. A cancelled pick or any other request
        // code is ignored.
        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String subject = getString(R.string.dormevo_app_name) + "image";
                CsvFileOpener
                        .sendUriByEmail(supportActivity, "application/octet-stream", companyEmail,
                                subject, selectedImage);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is hosted by anything other than
        // SupportActivity.
        supportActivity = (SupportActivity) activity;
    }
}
