/*
 * Server settings screen with buttons to upload the local database, open the upgrade site and
 * sync. An upload starts from a dialog that stores the chosen server name in uploadName and then
 * runs uploadTask on the thread-pool executor. Its doInBackground copies the database file to the
 * cache folder and uploads it, and onPostExecute turns the returned serviceStatus into a toast or
 * a return to login. The upload and sync buttons are hidden when the view is created, leaving the
 * upgrade button as the one shown by this code.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.core.CrashReporter;
import app.pos.AppExitHelper;
import app.dialog.ServerIpDialog2;
import app.service2.DataService;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util2.FileUtil;

import com.dormevo.restpos.SettingActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class SettingServerFragment extends BaseAppFragment {

    private SettingActivity settingActivity;

    private Button btnUpload;
    private Button btnUpgrade;
    private Button btnSync;

    /**
     * Set by the server dialog just before the task runs and read by doInBackground as the upload
     * name.
     */
    private String uploadName = "";

    /**
     * result is set in doInBackground and read afterward in onPostExecute.
     */
    private final AsyncTaskCallback uploadTask = new AsyncTaskCallback() {
        private Map<String, Object> result;

        @Override
        public void doInBackground() {
            String mPath = settingActivity.getDatabasePath(
                    "restpos.db").getAbsolutePath();
            try {
                String cachePath = settingActivity.getCacheDir().getPath()
                        + "/restpos.db";
                // Removes any earlier copy first, so the cache holds only the current database.
                FileUtil.deleteFile(cachePath);
                // copy to cache folder
                FileUtil.copyFile(mPath, cachePath);
            } catch (IOException e) {
                // A failed copy is only logged; the upload below still runs.
                CrashReporter.logException(e);
            }
            DataService ds = new DataService(settingActivity);
            // Uploads the file at the database path under the chosen name.
            result = ds.uploadDatabase(new File(mPath), uploadName);

        }

        @Override
        public void onPostExecute() {
            String status = (String) result.get("serviceStatus");
            // Status "1" means success, and "10" or "11" send the user back to login; any other
            // value shows a server error.
            if ("1".equals(status)) {
                Toast.makeText(
                        settingActivity,
                        R.string.msgUploadSuccess, Toast.LENGTH_LONG).show();
            } else if ("10".equals(status)
                    || "11".equals(status)) {
                ActivityLauncher.openLogin(settingActivity);
                Toast.makeText(settingActivity, R.string.msgLoginAgain,
                        Toast.LENGTH_LONG).show();
            } else if ("9".equals(status)) {
                Toast.makeText(
                        settingActivity,
                        R.string.errorServer, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                        settingActivity,
                        R.string.errorServer, Toast.LENGTH_LONG).show();
            }

        }
    };

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.settingActivity = (SettingActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_server, container, false);
        btnUpload = rootView.findViewById(R.id.btn_upload);
        btnUpgrade = rootView.findViewById(R.id.btnUpgrade);
        btnSync = rootView.findViewById(R.id.btnSync);
        // Both are hidden here, so the screen starts with only the upgrade button visible.
        btnSync.setVisibility(View.GONE);
        btnUpload.setVisibility(View.GONE);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerIpDialog2 d = new ServerIpDialog2(settingActivity, prefs.getServerIp());
                d.setTitle(R.string.lbUploadDataBase);
                d.setServerListener(new ServerIpDialog2.ServerSelectListener() {

                    @Override
                    public void onServerSelected(String name) {
                        uploadName = name;
                        AsyncTaskRunner taskHelper =
                                new AsyncTaskRunner(uploadTask, settingActivity);
                        // Runs on the thread-pool executor so the upload doesn't queue behind
                        // other AsyncTasks on the default serial executor.
                        taskHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
                });
                d.show();
            }
        });
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppExitHelper.openRetailSite(settingActivity);

            }
        });
        btnSync.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows a fixed message only; no sync work is done here.
                Toast.makeText(settingActivity,
                        "---ready to sync----------", Toast.LENGTH_LONG).show();

            }
        });
        return rootView;
    }



}
