/*
 * Backs up and restores the app's SQLite database file from the data settings screen, which it
 * hosts as a single SettingsFragment. A backup copies the file at databasePath into a
 * document-tree folder and reports the folder in a non-cancelable dialog. A restore closes the
 * open database, overwrites the file from a content uri, reopens it through an upgrading callback,
 * resets the cloud account and sends the user to login. onCreate sets settings and databasePath,
 * and every result and backup path reads both.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.restpos.async.SyncService;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.dao.DatabaseManager;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.ScaleManager;
import setting.SettingsFragment;
import app.ui.RestaurantDbUpgrader;
import app.util.ServiceManager;
import app.util2.FileExportUtils;
import app.util2.FileUtil;

import model.ActivityLauncher;
import model.PosHelper;
import model.PosPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DatabaseActivity extends BaseActivity {

    /**
     * Preferences wrapper created in onCreate. It holds the export folder uri, the cloud account
     * and the license state read during backup and restore.
     */
    private PosPreferences settings;
    /**
     * Absolute path of restpos.db in the app's database directory. Each backup reads from it and
     * each restore writes to it.
     */
    private String databasePath;
    private FragmentManager fragmentManager;

    /**
     * Restore the sqlite database file from the given uri.
     */
    private void restoreDatabase(Uri sourceUri) {
        try {
            // Sync is stopped only when a cloud company id is set (not -1) and the license is
            // still valid.
            if(settings.getCloudReportCompanyId() != -1 && !settings.isLicenseExpired()) {
                //stop sync 
                ServiceManager.stopPolling(this, SyncService.class,
                        "com.dormevo.restpos.async.SyncService");
                Intent intent = new Intent(this, SyncService.class);
                stopService(intent);  
            } 
            
            //close connections to database here  
            DatabaseManager.getInstance().forceClose();
            // Connections are closed first because restoreFile overwrites the live database file.
            // An IOException from opening or copying is only logged, and no success dialog is
            // shown.
            InputStream in = getContentResolver().openInputStream(sourceUri);
            FileUtil.restoreFile(in, databasePath);
            showRestoreSuccess();
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
    }

    private void applyCloudSettings() {
        ScaleManager helper = new ScaleManager(this);
        Map<String, String> newSetting = helper.loadSettings();
        settings.saveSettings(newSetting);
    }

    /**
     * Update db and notify user backup db success.
     */
    private void showBackupSuccess(String message) {
        DatabaseManager.initializeInstance(this);
        DialogWrapper dialog = new SingleButtonDialog(this) ;
        dialog.setTitle(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Update db and notify user restore db success.
     */
    private void showRestoreSuccess() {
        // update db to newest version
        DatabaseManager.setCallback(new RestaurantDbUpgrader(this));
        // Installing the upgrader before initializeInstance lets a restored file with an older
        // schema be brought up to date as it is opened.
        DatabaseManager.initializeInstance(this);
        // clear cloud settings
        settings.clearCloudAccount();
        // The restored file replaces the local data, so the cloud account and its last-sync marker
        // are cleared, then settings from ScaleManager are loaded and saved again.
        settings.putString("cloudReportLastSync", "");
        applyCloudSettings();

        // The dialog is not cancelable, so the user must confirm, and confirming opens the login
        // screen.
        SingleButtonDialog dialog = new SingleButtonDialog(this); ;
        dialog.setTitle(R.string.dbRestoreSuccessMsg);
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityLauncher.openLogin(DatabaseActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped here without reaching super.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 202:
                    Uri treeUri = data.getData();

                    if (treeUri != null) {
                        // The grant on the picked folder is persisted before the export folder uri
                        // is read back from settings just below.
                        PosHelper.persistUriPermission(this, data, settings);

                        try {
                            String folderUri = settings.getExportFolderUri();
                            String fileName = DateUtil.getTimestamp() + "_restpos.db";
                            // filePath is used only to build the text shown to the user. The file
                            // itself is written through treeUri.
                            String filePath = folderUri + "/" + fileName;

                            FileExportUtils.writeBinaryFile(this, treeUri, fileName, databasePath);
                            // Everything after "tree/" is decoded for display. For example, a uri
                            // ending in tree/primary%3ABackup/T_restpos.db shows as
                            // primary:Backup/T_restpos.db. If "tree/" is absent, index is -1 and
                            // the text starts at the fifth character.
                            int index = filePath.indexOf("tree/");
                            String pathSub = filePath.substring(index + 5);
                            pathSub = Uri.decode(pathSub);
                            String message = String.format(getString(R.string.dbBackupSuccessMsg), pathSub);
                            showBackupSuccess(message);
                        } catch (IOException e) {
                            CrashReporter.logException(e);
                        }
                    }

                    break;
                // Restores straight from the returned uri. The sync stop done in restoreDatabase
                // is not run on this path.
                case 4:
                    try {
                        DatabaseManager.getInstance().forceClose();
                        InputStream in = getContentResolver().openInputStream(data.getData());
                        FileUtil.restoreFile(in, databasePath);
                        showRestoreSuccess();
                    } catch (IOException e) {
                        CrashReporter.logException(e);
                    }
                    break;
                // Only reports success, with Google Drive as the destination named in the message.
                // No file is written here.
                case 5:
                    String message = String.format(getString(R.string.dbBackupSuccessMsg), getString(R.string.menuGoogleDrive));
                    showBackupSuccess(message);
                    break;

                case 201:
                    Uri uri = data.getData();
                    String type = getContentResolver().getType(uri);
                    String extension = FileUtil.getFileExtension(this, uri);
                    // The file is accepted when either MIME type matches or its extension is "db".
                    // Anything else only shows an error toast.
                    if ("application/octet-stream".equals(type) || "application/db".equals(type) || "db".equals(extension)) {
                        restoreDatabase(uri);
                    } else {
                        Toast.makeText(this, R.string.errorImportDBFile, Toast.LENGTH_LONG).show();
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // The settings fragment was added with addToBackStack, so a count of 1 means only it is
        // shown and the activity finishes. At any other count the press is ignored, because super
        // is not called.
        if (backStackCount == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleData);

        // The fragment replaces the whole content view and goes on the back stack, which
        // onBackPressed counts on.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        SettingsFragment fragment = new SettingsFragment();
        tx.replace(android.R.id.content, fragment);
        tx.addToBackStack(null);
        tx.commit();

        // Get the database path
        File databasePathFile = getDatabasePath("restpos.db");
        databasePath = databasePathFile.getAbsolutePath();
        settings = new PosPreferences(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back up database
     */
    public void backupDatabase() {

        String folderUri = settings.getExportFolderUri();
        // With no valid saved folder, nothing is written and the user is asked to pick a folder
        // instead.
        if (FileExportUtils.isValidUri(folderUri)) {
            try {
                String fileName = DateUtil.getTimestamp() + "_restpos.db";
                String filePath = folderUri + "/" + fileName;
                Uri treeUri = Uri.parse(folderUri);

                FileExportUtils.writeBinaryFile(this, treeUri, fileName, databasePath);
                // The displayed path is built the same way as in the request-202 result branch.
                int index = filePath.indexOf("tree/");
                String pathSub = filePath.substring(index + 5);
                pathSub = Uri.decode(pathSub);
                String message = String.format(getString(R.string.dbBackupSuccessMsg), pathSub);
                showBackupSuccess(message);
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        } else {
            PosHelper.showSelectFolderDialog(this);
        }
    }
}
