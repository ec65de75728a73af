package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import app.facade.CompanyFacade;
import model.DriveBackupHelper;
import model.PosPreferences;

import com.dormevo.pos.bean.Company;
import com.dormevo.retail.pos.server.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Back-up and restore of the database as the program opens them (ActivityLauncher.openDatabase,
 * DatabaseAutoBackupActivity, the back-up alarm), behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseActivityTest {

    private POSApp app;

    @Before
    public void signIn() {
        app = SettingScreens.signedIn();
        // the user allowed this program exact alarms
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void signOutOfGoogle() {
        SettingScreens.closeScreens();
        GoogleSignIn.setLastSignedInAccount(null);
    }

    private DatabaseActivity openDatabaseScreen() {
        // as ActivityLauncher.openDatabase starts it
        Intent intent = new Intent(app, DatabaseActivity.class);
        DatabaseActivity activity = Robolectric.buildActivity(DatabaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void restoreFrom(DatabaseActivity activity, Uri file) {
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        list.findPreference("prefRestore").performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
    }

    private static void saveCompanyName(POSApp app, String name) {
        Company company = app.getCompany();
        company.setName(name);
        new CompanyFacade(app).saveCompany(company);
    }

    @Test
    public void restoredDatabaseComesBackAndLoginIsAskedAgain() throws Exception {
        saveCompanyName(app, "Before the back-up");
        Path backup = Files.createTempFile("20240501120000", "_restpos.db");
        Files.copy(app.getDatabasePath("restpos.db").toPath(), backup, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        saveCompanyName(app, "After the back-up");
        DatabaseActivity activity = openDatabaseScreen();

        restoreFrom(activity, Uri.fromFile(backup.toFile()));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Before the back-up", new CompanyFacade(app).getCompany().getName());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void fileThatIsNoDatabaseIsRefused() throws Exception {
        saveCompanyName(app, "Kept");
        Path notes = Files.createTempFile("notes", ".txt");
        Files.write(notes, "not a database".getBytes());
        DatabaseActivity activity = openDatabaseScreen();

        restoreFrom(activity, Uri.fromFile(notes.toFile()));

        assertEquals(activity.getString(R.string.errorImportDBFile), ShadowToast.getTextOfLatestToast());
        assertEquals("Kept", new CompanyFacade(app).getCompany().getName());
    }

    @Test
    public void scheduleEveryPeriodArmsTheAlarmThatMany30MinutesAhead() throws Exception {
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("periods@example.com"));
        DatabaseAutoBackupActivity activity = Robolectric.buildActivity(DatabaseAutoBackupActivity.class).setup().get();
        CheckBox period = activity.findViewById(R.id.cbAutoBackupPeriod);
        period.performClick();
        ((EditText) activity.findViewById(R.id.etBackupTimePeriod)).setText("3");
        long before = System.currentTimeMillis();

        activity.findViewById(R.id.btnSave).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(2, new PosPreferences(app).getBackupModel());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertNotNull(next);
        long ahead = next.getTriggerAtMs() - before;
        assertTrue(ahead >= 90 * 60 * 1000L && ahead < 91 * 60 * 1000L);
        assertEquals(BackupReceiver.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void scheduleNeedsAFolderOrAGoogleAccount() {
        DatabaseAutoBackupActivity activity = Robolectric.buildActivity(DatabaseAutoBackupActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cbAutoBackupPeriod)).performClick();

        activity.findViewById(R.id.btnSave).performClick();

        assertEquals(activity.getString(R.string.msgLocationGoogleDrive), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alarmBacksTheDatabaseUpToGoogleDriveAndArmsTomorrow() throws Exception {
        GoogleSignInAccount account = new GoogleSignInAccount("daily@example.com");
        GoogleSignIn.setLastSignedInAccount(account);
        PosPreferences settings = new PosPreferences(app);
        settings.setBackupModel(1);
        settings.setBackupTimeClock("02:00");
        settings.setBackupKeepDay(7);

        new BackupReceiver().onReceive(app, new Intent(app, BackupReceiver.class));

        DriveBackupHelper drive = new DriveBackupHelper(app, account.getAccount());
        String folder = app.getString(R.string.dormevo_app_name);
        waitFor(() -> {
            try {
                String id = drive.findFolderId(folder);
                return id != null && !files(account, id).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        File copy = files(account, drive.findFolderId(folder)).get(0);
        assertTrue(copy.getName().endsWith("_restpos.db"));
        assertFalse(settings.getBackupLatestTime().isEmpty());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 2);
        tomorrow.set(Calendar.MINUTE, 0);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(tomorrow.getTimeInMillis() / 60000, next.getTriggerAtMs() / 60000);
    }

    @Test
    public void withoutAGoogleAccountNothingGoesToDrive() throws Exception {
        new PosPreferences(app).setBackupModel(2);
        new BackupReceiver().onReceive(app, new Intent(app, BackupReceiver.class));
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertNull(new DriveBackupHelper(app, new GoogleSignInAccount("nobody@example.com").getAccount())
                .findFolderId(app.getString(R.string.dormevo_app_name)));
    }

    private List<File> files(GoogleSignInAccount account, String folderId) throws Exception {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app, Collections.singleton("drive.file"));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build();
        return drive.files().list().setQ("'" + folderId + "' in parents").execute().getFiles();
    }
}
