/*
 * Exercises the database screen's back-up and restore and the scheduled back-up, by driving the
 * real activities and receiver under Robolectric and checking the stored company name, the files
 * written, the toasts and the armed alarm. Each test starts from a signed-in app and clears the
 * Google account afterwards. A test can change the company name before and after a copy, so the
 * name read back shows which state a restore brought back. A small document provider, fronted by a
 * plain content provider, serves a temporary directory as the folder the user chose, so back-ups
 * land in real files the test can list.
 */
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
        // Exact alarms must be allowed before any test saves a schedule, so the scheduling tests
        // can find the alarm with peekNextScheduledAlarm.
        app = SettingScreens.signedIn();
        // the user allowed this program exact alarms
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void signOutOfGoogle() {
        // The last signed-in Google account is static state that outlives the activity, so it is
        // cleared here; otherwise the tests that expect no account would see one left by an
        // earlier test.
        SettingScreens.closeScreens();
        GoogleSignIn.setLastSignedInAccount(null);
    }

    private DatabaseActivity openDatabaseScreen() {
        // as ActivityLauncher.openDatabase starts it
        Intent intent = new Intent(app, DatabaseActivity.class);
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // posted work, such as the fragment transaction, so the preference list exists before a
        // test looks it up.
        DatabaseActivity activity = Robolectric.buildActivity(DatabaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void restoreFrom(DatabaseActivity activity, Uri file) {
        // The preference fragment sits in the content frame, so it is found by
        // android.R.id.content rather than by a tag.
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        list.findPreference("prefRestore").performClick();
        // The click must have started a document picker; its result is then fed back with
        // RESULT_OK and the chosen uri, as the system picker would return it.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
    }

    private static void saveCompanyName(POSApp app, String name) {
        Company company = app.getCompany();
        company.setName(name);
        // Goes through CompanyFacade so the name is written to the database file itself, which is
        // what the back-up copies and the restore replaces.
        new CompanyFacade(app).updateCompany(company);
    }

    @Test
    public void restoredDatabaseComesBackAndLoginIsAskedAgain() throws Exception {
        saveCompanyName(app, "Before the back-up");
        // The copy takes the "_restpos.db" suffix that the back-up test checks for on the files
        // the program writes.
        Path backup = Files.createTempFile("20240501120000", "_restpos.db");
        Files.copy(app.getDatabasePath("restpos.db").toPath(), backup, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        saveCompanyName(app, "After the back-up");
        DatabaseActivity activity = openDatabaseScreen();

        restoreFrom(activity, Uri.fromFile(backup.toFile()));
        // The restore finishes through posted work, so the looper has to run before the
        // confirmation dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Before the back-up", new CompanyFacade(app).getCompany().getName());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login must clear the task, so no screen left open still holds data from before the
        // restore.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backUpToTheChosenFolderIsACopyThatRestoresTheData() throws Exception {
        saveCompanyName(app, "Before the back-up");
        java.io.File folder = Files.createTempDirectory("backup").toFile();
        new PosPreferences(app).setExportFolderUri(Folder.serve(folder).toString());
        DatabaseActivity activity = openDatabaseScreen();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        // The click must write its copy straight away, because the folder is listed on the next
        // line with no looper idle between them.
        list.findPreference("prefBackup").performClick();
        java.io.File[] copies = folder.listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().endsWith("_restpos.db"));
        saveCompanyName(app, "After the back-up");

        restoreFrom(activity, Uri.fromFile(copies[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Before the back-up", new CompanyFacade(app).getCompany().getName());
    }

    /** A folder the user chose, handed out by the storage framework as a document tree. */
    public static class Folder extends DocumentsProvider {
        /**
         * Static because serve() fills it in and the provider instance does its file lookups
         * later; each call to serve() replaces the previous folder.
         */
        static java.io.File root;
        static Uri tree;

        static Uri serve(java.io.File folder) {
            root = folder;
            // The tree's document id is ".", so every id is a path relative to root: "." resolves
            // to root itself and "./x" to a file in it.
            tree = DocumentsContract.buildTreeDocumentUri("test.folder", ".");
            ProviderInfo info = new ProviderInfo();
            info.authority = tree.getAuthority();
            info.exported = true;
            info.grantUriPermissions = true;
            // Attached to its info but not registered; the Resolver built on the next line is what
            // the resolver reaches for this authority, and it forwards to this instance.
            info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
            Folder documents = new Folder();
            documents.attachInfo(RuntimeEnvironment.getApplication(), info);
            Robolectric.buildContentProvider(Resolver.class).create(info).get().documents = documents;
            return tree;
        }

        /**
         * Turns a document id into a file under root with no check, so an id containing ".." would
         * reach outside root.
         */
        private static java.io.File file(String id) {
            return new java.io.File(root, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // No roots are listed; the program reaches the folder only through the tree uri stored
            // in its preferences.
            return new MatrixCursor(projection);
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            boolean folder = file(id).isDirectory();
            MatrixCursor c = new MatrixCursor(projection);
            c.newRow().add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, id)
                    .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, file(id).getName())
                    .add(DocumentsContract.Document.COLUMN_MIME_TYPE, folder ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(DocumentsContract.Document.COLUMN_FLAGS, folder ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : 0);
            return c;
        }

        @Override
        public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            // Only the id column is filled; every other projected column stays null. list()
            // returns null for a missing folder, which would throw here.
            for (String name : file(parentId).list()) {
                c.newRow().add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, parentId + "/" + name);
            }
            return c;
        }

        @Override
        public boolean isChildDocument(String parentId, String id) {
            // A prefix test, so "./a" counts as a child of ".", and so does any id that merely
            // starts with the parent's text.
            return id.startsWith(parentId);
        }

        /** The new document is written through the resolver's stream for its uri. */
        @Override
        public String createDocument(String parentId, String mimeType, String name) throws FileNotFoundException {
            String id = parentId + "/" + name;
            // Opening the FileOutputStream creates the file at once, and whatever the program
            // writes to the document uri goes into it, so folder.listFiles() sees the copy.
            shadowOf(getContext().getContentResolver()).registerOutputStream(
                    DocumentsContract.buildDocumentUriUsingTree(tree, id), new FileOutputStream(file(id)));
            return id;
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            // Any open of a document through this provider fails; the restore tests pass plain
            // file uris, so they never come through here.
            throw new FileNotFoundException(id);
        }
    }

    /** Robolectric's resolver asks in the old query form, which a DocumentsProvider refuses. */
    public static class Resolver extends ContentProvider {
        Folder documents;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Turns the selection-style query into the Bundle form that DocumentsProvider accepts,
            // ignoring the selection, arguments and sort order.
            return documents.query(uri, projection, (Bundle) null, null);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Calls such as document creation go to the Folder unchanged, so createDocument runs
            // in it.
            return documents.call(method, arg, extras);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by these tests and do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileThatIsNoDatabaseIsRefused() throws Exception {
        saveCompanyName(app, "Kept");
        Path notes = Files.createTempFile("notes", ".txt");
        Files.write(notes, "not a database".getBytes());
        DatabaseActivity activity = openDatabaseScreen();

        // The refusal is expected without an idle, so the toast must be shown while the picked
        // file is checked, before any restore work is posted.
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
        // The saved back-up model is expected to be 2 once the period option is chosen.
        assertEquals(2, new PosPreferences(app).getBackupModel());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertNotNull(next);
        long ahead = next.getTriggerAtMs() - before;
        // The lower bound is 90 minutes exactly; the upper bound allows one more minute for the
        // time between reading `before` and the save click arming the alarm.
        assertTrue(ahead >= 90 * 60 * 1000L && ahead < 91 * 60 * 1000L);
        assertEquals(BackupReceiver.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void scheduleNeedsAFolderOrAGoogleAccount() {
        // No Google account is signed in and no export folder is set in this test, so saving has
        // to be refused with a toast and the screen stays open.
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
        // Model 1 with a clock of "02:00" makes the receiver arm the next run for 02:00 the next
        // day, which the end of the test checks.
        settings.setBackupModel(1);
        settings.setBackupTimeClock("02:00");
        settings.setBackupKeepDay(7);

        // The receiver is called directly, as the alarm would deliver it, so no alarm has to fire
        // first.
        new BackupReceiver().onReceive(app, new Intent(app, BackupReceiver.class));

        DriveBackupHelper drive = new DriveBackupHelper(app, account.getAccount());
        String folder = app.getString(R.string.dormevo_app_name);
        // The upload does not finish during onReceive, so this polls until the app's Drive folder
        // exists and holds at least one file; any failed call counts as not there yet.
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
        // Comparing whole minutes drops the seconds and milliseconds that Calendar.getInstance()
        // keeps from now, since only the hour and minute are set; a trigger at 02:00:00 tomorrow
        // therefore matches.
        assertEquals(tomorrow.getTimeInMillis() / 60000, next.getTriggerAtMs() / 60000);
    }

    @Test
    public void withoutAGoogleAccountNothingGoesToDrive() throws Exception {
        new PosPreferences(app).setBackupModel(2);
        // With model 2 and no account, the receiver must not create anything on Drive, so the
        // folder lookup afterwards returns null.
        new BackupReceiver().onReceive(app, new Intent(app, BackupReceiver.class));
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertNull(new DriveBackupHelper(app, new GoogleSignInAccount("nobody@example.com").getAccount())
                .findFolderId(app.getString(R.string.dormevo_app_name)));
    }

    private List<File> files(GoogleSignInAccount account, String folderId) throws Exception {
        // Uses the drive.file scope, under which the client sees only files created through this
        // app, so the listing shows the app's own back-ups.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app, Collections.singleton("drive.file"));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build();
        // Lists the children of one folder with the query "'<id>' in parents"; only the first page
        // of results is returned.
        return drive.files().list().setQ("'" + folderId + "' in parents").execute().getFiles();
    }
}
