/*
 * Edits and saves the automatic database backup schedule. The modes are a daily clock time with a
 * number of days to keep, a repeating interval counted in 30-minute steps, or no automatic backup.
 * Two checkboxes act as a mutually exclusive mode switch: each sets backupModel and shows the
 * matching layout, while the time picker and the interval field refresh a preview of the next run.
 * The destination is a document-tree folder or a Google account signed in with the drive.file
 * scope, and at least one is required unless backup is off. Saving validates the input, stores the
 * values in PosPreferences, schedules or cancels the alarm through BackupScheduler and closes the
 * screen.
 */
package com.dormevo.restpos;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.retail.pos.server.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import app.core.DateFormatter;
import app.core.DateUtil;
import model.BackupScheduler;
import app.dialog2.TwoButtonDialog;
import app.util.CsvFileOpener;
import app.util.DateUtils;
import app.util.NumberParser;
import app.util.TimePickerHelper;

import model.PosPreferences;

import java.util.Calendar;

/**
 * Also serves as the click handler for the clock, save, clear, folder and account views wired in
 * bindViews.
 */
public class DatabaseAutoBackupActivity extends BaseActivity implements OnClickListener {

    /**
     * Clock time from the picker, passed unchanged to DateUtils and DateFormatter and stored on
     * save.
     */
    private String backupClockTime;
    private EditText dayNumInput;
    private EditText periodInput;
    private Button saveButton;
    private LinearLayout modelClockLayout, modelPeriodLayout;
    private LinearLayout backupPathLayout;
    private LinearLayout googleDriveLayout;
    private TextView backupTimeClockView, backupPathView, googleDriveAccountView;
    private TextView newestBackupTimeView, nextBackupTimeView;
    private ImageButton clearButton;
    // 1: at a clock time, 2: every period, 3: no auto backup
    private int backupModel;
    /**
     * Interval in 30-minute units, so 4 means every two hours. It is updated from the text field
     * only when the parsed value is above 0.
     */
    private int backupInterval;
    /**
     * Tree uri string of the backup folder. It is empty after the clear button and is written to
     * preferences only on save.
     */
    private String backupPath;
    private PosPreferences settings;
    private String dateFormat, timeFormat;
    private CheckBox clockCheckBox;
    private CheckBox periodCheckBox;
    /**
     * Built in onCreate with the email and drive.file scopes. It is used for sign-in, sign-out and
     * revoking access.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Show time picker dialog.
     */
    private void pickClockTime(TextView view, String time) {
        // The chosen time replaces backupClockTime and is shown in the user's time format, then
        // the next-run preview is recomputed.
        TimePickerHelper.showTimePicker(this, time, new TimePickerHelper.TimeSelectedListener() {
            @Override
            public void onTimeSelected(String timeStr) {
                backupClockTime = timeStr;
                view.setText(DateFormatter.reformatTime(backupClockTime, timeFormat));
                updateNextBackupTime();
            }
        });
    }

    /**
     * The clock and period layouts are never shown together. The folder and Google Drive rows show
     * for either active mode.
     */
    private void showClockLayout() {
        modelClockLayout.setVisibility(View.VISIBLE);
        modelPeriodLayout.setVisibility(View.GONE);
        backupPathLayout.setVisibility(View.VISIBLE);
        googleDriveLayout.setVisibility(View.VISIBLE);
    }

    private void showPeriodLayout() {
        modelPeriodLayout.setVisibility(View.VISIBLE);
        modelClockLayout.setVisibility(View.GONE);
        backupPathLayout.setVisibility(View.VISIBLE);
        googleDriveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for mode 3. It also hides both time labels, and updateNextBackupTime shows the next-run
     * label again only for an active mode.
     */
    private void hideLayouts() {
        modelClockLayout.setVisibility(View.GONE);
        modelPeriodLayout.setVisibility(View.GONE);
        backupPathLayout.setVisibility(View.GONE);
        googleDriveLayout.setVisibility(View.GONE);
        newestBackupTimeView.setVisibility(View.GONE);
        nextBackupTimeView.setVisibility(View.GONE);
    }

    /**
     * Find views.
     */
    private void bindViews() {
        modelClockLayout = findViewById(R.id.layoutModelClock);
        modelPeriodLayout = findViewById(R.id.layoutModelPeriod);
        backupPathLayout = findViewById(R.id.layoutBackupPath);
        googleDriveLayout = findViewById(R.id.layoutGoogleDrive);
        newestBackupTimeView = findViewById(R.id.tvNewestBackUpTime);
        nextBackupTimeView = findViewById(R.id.tvNextBackUpTime);

        clockCheckBox = findViewById(R.id.cbAutoBackupClock);
        periodCheckBox = findViewById(R.id.cbAutoBackupPeriod);
        // Stays hidden until onCreate or a checkbox shows it for an active mode.
        googleDriveLayout.setVisibility(View.GONE);
        backupTimeClockView = findViewById(R.id.tvBackupTimeClock);
        periodInput = findViewById(R.id.etBackupTimePeriod);
        periodInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A parsed value of 0 or less leaves backupInterval and the preview unchanged.
                // validateInput still reads the field directly and rejects 0.
                int interval = NumberParser.parseInt(periodInput.getText().toString());
                if (interval > 0) {
                    backupInterval = interval;
                    updateNextBackupTime();
                }
            }
        });
        backupPathView = findViewById(R.id.tvBackupPath);
        backupPathView.setOnClickListener(this);
        googleDriveAccountView = findViewById(R.id.tvGoogleDriveAccount);
        googleDriveAccountView.setOnClickListener(this);
        clearButton = findViewById(R.id.ibClear);
        clearButton.setOnClickListener(this);

        dayNumInput = findViewById(R.id.etDayNum);
        saveButton = findViewById(R.id.btnSave);

        dayNumInput.setOnClickListener(this);
        backupTimeClockView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Clicking one box unchecks the other, so at most one mode is active. Unchecking the
        // clicked box turns auto backup off (mode 3).
        clockCheckBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (periodCheckBox.isChecked()) {
                    periodCheckBox.setChecked(false);
                }
                if (((CheckBox) v).isChecked()) {
                    backupModel = 1;
                    showClockLayout();
                } else {
                    backupModel = 3;
                    hideLayouts();
                }
                updateNextBackupTime();
            }
        });
        periodCheckBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (clockCheckBox.isChecked()) {
                    clockCheckBox.setChecked(false);
                }
                if (((CheckBox) v).isChecked()) {
                    backupModel = 2;
                    showPeriodLayout();
                } else {
                    backupModel = 3;
                    hideLayouts();
                }
                updateNextBackupTime();
            }
        });
    }

    /**
     * Update settings.
     */
    private void saveSettings() {
        // The stored next-run time is cleared before a new schedule is set.
        if (validateInput()) {
            settings.setBackupNextTime("");
            if (backupModel == 1) {
                settings.setBackupTimeClock(backupClockTime);
                int days = NumberParser.parseInt(dayNumInput.getText().toString());
                settings.setBackupKeepDay(days);
                // The trigger is built from today's date and the chosen clock time.
                long triggerTime = DateUtils.parseDateTimeMillis(DateUtil.getCurrentDate(), backupClockTime);
                scheduleBackup(triggerTime);
            } else if (backupModel == 2) {
                settings.setBackupTimePeriod(backupInterval);
                // With an interval of 4, 4 * 30 * 60 * 1000 = 7,200,000 ms, which is two hours
                // from now.
                long triggerTime = Calendar.getInstance().getTimeInMillis() + backupInterval * 30 * 60 * 1000L;
                scheduleBackup(triggerTime);
            } else if (backupModel == 3) {
                // Turning backup off clears the latest backup time and cancels any pending alarm.
                settings.setBackupLatestTime("");
                BackupScheduler.cancelBackup(this);
            }

            // The mode and folder are stored for every mode, including mode 3, and the screen
            // closes even when scheduleBackup only asked for the alarm permission.
            settings.putInt("backup_model", backupModel);
            settings.putString("autoBackupPath", backupPath);
            finish();
        }
    }

    /**
     * Load settings.
     */
    private void loadSettings() {
        // periodInput.setText below fires the TextWatcher. In mode 2 this can show a freshly
        // computed next time, which the stored next time further down then overwrites or hides.
        backupClockTime = settings.getBackupTimeClock();
        backupTimeClockView.setText(backupClockTime);
        dayNumInput.setText(settings.getBackupKeepDay() + "");

        backupInterval = settings.getBackupTimePeriod();
        periodInput.setText(backupInterval + "");

        // Falls back to the general export folder when no auto-backup folder was saved.
        backupPath = settings.getAutoBackupPath();
        if (TextUtils.isEmpty(backupPath)) {
            backupPath = settings.getExportFolderUri();
        }

        // The display text is the decoded part after "tree/", the same as in onActivityResult.
        if (!TextUtils.isEmpty(backupPath)) {
            int index = backupPath.indexOf("tree/");
            String pathSub = backupPath.substring(index + 5);
            pathSub = Uri.decode(pathSub);
            backupPathView.setText(pathSub);
        }

        // The account row shows the last signed-in Google account's email. validateInput counts
        // that text as a destination.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            googleDriveAccountView.setText(account.getEmail());
        }

        // Both labels use the date and time formats from preferences, and an empty stored value
        // hides the label.
        String newestBackupTime = settings.getBackupLatestTime();
        if (TextUtils.isEmpty(newestBackupTime)) {
            newestBackupTimeView.setVisibility(View.GONE);
        } else {
            String newestTime = DateFormatter.formatDateTime(newestBackupTime, dateFormat, timeFormat);
            newestBackupTimeView.setText(String.format(getString(R.string.lbNewestBackUpTime), newestTime));
        }

        String nextBackupTime = settings.getBackupNextTime();
        if (TextUtils.isEmpty(nextBackupTime)) {
            nextBackupTimeView.setVisibility(View.GONE);
        } else {
            String nextTime = DateFormatter.formatDateTime(nextBackupTime, dateFormat, timeFormat);
            nextBackupTimeView.setText(String.format(getString(R.string.lbNextBackUpTime), nextTime));
        }
    }

    /**
     * In mode 1 the next run is today at the clock time if that time is still ahead, otherwise the
     * next day; at 22:00 with an 08:00 clock time, the preview is the next day at 08:00. In mode 2
     * it is now plus 30 * backupInterval minutes. In mode 3 the label is left untouched.
     */
    private void updateNextBackupTime() {
        if (backupModel == 1) {

            String currentDate = DateUtil.getCurrentDate();
            boolean result = DateUtils.isFutureDateTime(currentDate, backupClockTime);
            if (!result) {
                currentDate = DateUtils.getNextDay(currentDate);
            }
            String nextTime = currentDate + " " + backupClockTime;
            nextBackupTimeView.setText(String.format(getString(R.string.lbNextBackUpTime),
                    DateFormatter.formatDateTime(nextTime, dateFormat, timeFormat)));
            nextBackupTimeView.setVisibility(View.VISIBLE);
        } else if (backupModel == 2) {
            String currentDateTime = DateUtil.getCurrentDateTime();
            String nextTime = DateUtils.addMinutes(currentDateTime, 30 * backupInterval);
            nextBackupTimeView.setText(String.format(getString(R.string.lbNextBackUpTime),
                    DateFormatter.formatDateTime(nextTime, dateFormat, timeFormat)));
            nextBackupTimeView.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleBackup(long triggerTime) {
        // From Android 12, exact alarms need user permission. Without it nothing is scheduled and
        // only the permission request is shown, yet saveSettings still stores the settings and
        // finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                BackupScheduler.scheduleBackup(this, triggerTime);
            } else {
                BackupScheduler.requestPermission(this);
            }
        } else {
            BackupScheduler.scheduleBackup(this, triggerTime);
        }
    }

    /**
     * Mode 3 needs nothing. The other modes need a folder or a non-empty account row. Mode 1
     * rejects a parsed day count of 0 or above 30, and mode 2 rejects a parsed interval of 0. Each
     * failure shows a message and returns false, so save keeps the screen open.
     */
    private boolean validateInput() {
        if (backupModel != 3) {
            if (TextUtils.isEmpty(backupPath) && TextUtils.isEmpty(googleDriveAccountView.getText().toString())) {
                Toast.makeText(this, R.string.msgLocationGoogleDrive, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (backupModel == 1) {
            int days = NumberParser.parseInt(dayNumInput.getText().toString());
            if (days == 0) {
                dayNumInput.setError(getString(R.string.errorEmptyAndZero));
                dayNumInput.requestFocus();
                return false;
            }
            if (days > 30) {
                dayNumInput.setError(getString(R.string.msgKeepDay));
                dayNumInput.requestFocus();
                return false;
            }

        } else if (backupModel == 2) {
            int interval = NumberParser.parseInt(periodInput.getText().toString());
            if (interval == 0) {
                periodInput.setError(getString(R.string.errorEmptyAndZero));
                periodInput.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 202 && resultCode == RESULT_OK) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                // Only the read and write grant bits from the returned intent are kept, since
                // takePersistableUriPermission accepts only those flags.
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ContentResolver resolver = getContentResolver();
                resolver.takePersistableUriPermission(treeUri, takeFlags);
                // The new folder is held in backupPath and saved only when Save is pressed.
                backupPath = treeUri.toString();
                int index = backupPath.indexOf("tree/");
                String pathSub = backupPath.substring(index + 5);
                pathSub = Uri.decode(pathSub);
                backupPathView.setText(pathSub);
            }
        } else if (requestCode == 203) {
            // After sign-in, the email is shown only when both the drive.file and email scopes
            // were granted; otherwise a permission toast appears. A cancelled sign-in shows a
            // sign-in message instead.
            if (resultCode == RESULT_OK) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                // check that the drive file and email scopes were granted
                boolean isGranted = GoogleSignIn.hasPermissions(account, new Scope("https://www.googleapis.com/auth/drive.file"),
                        new Scope("email"));
                if (!isGranted) {
                    Toast.makeText(this, R.string.msgGoogleDrivePermission, Toast.LENGTH_SHORT).show();
                } else {
                    googleDriveAccountView.setText(account.getEmail());
                }

            } else {
                Toast.makeText(this, R.string.msgSignInGoogleDrive, Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBackupTimeClock) {
            pickClockTime(backupTimeClockView, backupClockTime);
        } else if (v.getId() == R.id.btnSave) {
            saveSettings();
        } else if (v.getId() == R.id.ibClear) {
            backupPath = "";
            backupPathView.setText("");
        } else if (v.getId() == R.id.tvBackupPath) {
            // Opens the folder saved in preferences, not one picked on this screen since then.
            String path = settings.getAutoBackupPath();
            CsvFileOpener.openFolder(this, path);
        } else if (v.getId() == R.id.tvGoogleDriveAccount) {
            // With no account, sign-in starts and returns with request code 203. With an account,
            // a confirm dialog signs out, revokes access and clears the row.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account == null) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, 203);
            } else {
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTitle(R.string.msgSignOutGoogleDrive);
                dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        googleSignInClient.signOut();
                        googleSignInClient.revokeAccess();
                        googleDriveAccountView.setText("");
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_auto_backup);
        setTitle(R.string.prefAutoBackupDailyTitle);

        settings = new PosPreferences(this);
        dateFormat = settings.getDateFormat();
        timeFormat = settings.getTimeFormat();

        bindViews();
        backupModel = settings.getBackupModel();
        // Requests the email and drive.file scopes, the same ones onActivityResult checks after
        // sign-in.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        // bindViews must run first so the views exist, and dateFormat and timeFormat must be read
        // before any preview is computed. backupModel is set before loadSettings, so the
        // TextWatcher that loadSettings fires works with the saved mode.
        if (backupModel == 1) {
            clockCheckBox.setChecked(true);
            showClockLayout();
        } else if (backupModel == 2) {
            periodCheckBox.setChecked(true);
            showPeriodLayout();
        } else if (backupModel == 3) {
            hideLayouts();
        }
        loadSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
