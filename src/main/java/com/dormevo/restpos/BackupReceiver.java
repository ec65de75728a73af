/*
 * Handles two cases: the back-up alarm and device boot. On boot it only re-arms the stored next
 * time. On an alarm it copies the database file to a folder, prunes old copies, records the time,
 * arms the next alarm, and then uploads the same file to Drive on a worker thread. The local copy
 * and the Drive copy share one timestamped name ending in FILE_SUFFIX, and that suffix is also
 * passed to both pruning calls.
 */
package com.dormevo.restpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dormevo.retail.pos.server.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.util.DateUtils;
import app.util2.FileExportUtils;
import model.BackupScheduler;
import model.DriveBackupHelper;
import model.PosPreferences;

/**
 * The automatic back-up that model.BackupScheduler's alarm starts (DatabaseAutoBackupActivity sets
 * it): copies restpos.db to the back-up folder and, with a signed-in Google account, to its Drive,
 * then arms the next alarm. Back-up model 1 runs daily at a clock time and keeps the copies of the
 * last days set; model 2 runs every period (counted in 30 minutes); model 3 is off. After a restart the
 * stored next time is armed again.
 */
public class BackupReceiver extends BroadcastReceiver {

    /**
     * Both pruning calls receive this suffix, so only files named with it are candidates for
     * deletion.
     */
    static final String FILE_SUFFIX = "_restpos.db";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final PosPreferences settings = new PosPreferences(context);
        int model = settings.getBackupModel();
        // Model 3 returns before the boot branch, so turning back-up off also stops re-arming
        // after a restart.
        if (model == 3) {
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The stored next time is a date and a clock time separated by a space; a value that
            // does not split into exactly two parts arms nothing.
            String[] next = settings.getBackupNextTime().split(" ");
            if (next.length == 2) {
                BackupScheduler.scheduleBackup(context, DateUtils.parseDateTimeMillis(next[0], next[1]));
            }
            return;
        }
        final String databasePath = context.getDatabasePath("restpos.db").getAbsolutePath();
        final String fileName = DateUtil.getTimestamp() + FILE_SUFFIX;
        // Only model 1 prunes; model 2 gets 0, which skips deleting both here and on Drive.
        final int keepDays = model == 1 ? settings.getBackupKeepDay() : 0;

        // The auto back-up path wins and the export folder is the fallback; with neither set, the
        // local copy is skipped but the latest time and the alarm still update.
        String folder = settings.getAutoBackupPath();
        if (TextUtils.isEmpty(folder)) {
            folder = settings.getExportFolderUri();
        }
        if (!TextUtils.isEmpty(folder)) {
            // A failed write or prune is logged and swallowed, so the next alarm below is still
            // armed.
            try {
                FileExportUtils.writeBinaryFile(context, Uri.parse(folder), fileName, databasePath);
                if (keepDays > 0) {
                    FileExportUtils.deleteOldFiles(context, folder, keepDays, FILE_SUFFIX);
                }
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        }
        settings.setBackupLatestTime(DateUtil.getCurrentDateTime());
        // The alarm is armed before the Drive upload starts, so a slow or failing upload never
        // stops the schedule.
        BackupScheduler.scheduleBackup(context, nextBackupTime(settings, model));

        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            // Drive is reached over the network, so off the main thread.
            final PendingResult pending = goAsync();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadToDrive(context, account, databasePath, fileName, keepDays);
                    } catch (IOException e) {
                        CrashReporter.logException(e);
                    } finally {
                        if (pending != null) {
                            pending.finish();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Model 1: the clock time of the next day; model 2: the period (in 30 minute units) from now.
     */
    static long nextBackupTime(PosPreferences settings, int model) {
        if (model == 1) {
            // Always the following day: with a clock time of 02:00, a run at 01:00 still schedules
            // 02:00 tomorrow, not the 02:00 an hour away.
            return DateUtils.parseDateTimeMillis(DateUtils.getNextDay(DateUtil.getCurrentDate()),
                    settings.getBackupTimeClock());
        }
        // Any model other than 1 lands here. Example: a period of 4 gives 4 × 30 × 60 × 1000 =
        // 7,200,000 ms, which is two hours from now; the 1000L makes the last multiplication long.
        return System.currentTimeMillis() + settings.getBackupTimePeriod() * 30 * 60 * 1000L;
    }

    /**
     * Into the Drive folder named after the program, made when it is missing.
     */
    static void uploadToDrive(Context context, GoogleSignInAccount account, String databasePath,
                              String fileName, int keepDays) throws IOException {
        DriveBackupHelper drive = new DriveBackupHelper(context, account.getAccount());
        String folderName = context.getString(R.string.dormevo_app_name);
        // The folder is looked up by the app name string on every run, so a different app name
        // leads to a new folder being created.
        String folderId = drive.findFolderId(folderName);
        if (folderId == null) {
            folderId = drive.createFolder(folderName);
        }
        drive.uploadFile(databasePath, fileName, folderId);
        if (keepDays > 0) {
            // Pruning runs after the upload, so the new copy is already in the folder when old
            // ones are removed.
            drive.deleteOldFiles(folderId, keepDays, FILE_SUFFIX);
        }
    }
}
