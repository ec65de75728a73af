/*
 * Checks the server for a newer app version and, if the user agrees, downloads the package into
 * the app cache and hands the file on. doInBackground stores the checkVersion result in the
 * response field, and onPostExecute reads it afterwards, so the two must run in that order on one
 * instance. A confirmed update starts the inner ApkDownloadTask, which runs through its own
 * AsyncTaskRunner and reports back on the same activity.
 */
package app.remote;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.core.CrashReporter;
import app.dialog.VersionUpdateDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.remote2.AppUpdateClient;
import app.util.CsvFileOpener;

import com.dormevo.pos.product.bean.AppUpdate;
import com.dormevo.retail.pos.server.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

public class AppUpdateChecker implements AsyncTaskCallback {

    private final AppUpdateClient updateClient;
    private final String versionCode;
    private final String productId;
    /**
     * Written by doInBackground and read by onPostExecute; it stays null until the background step
     * has run.
     */
    private Map<String, Object> response;
    private final Activity activity;

    public AppUpdateChecker(Activity activity, String versionCode, String productId) {
        this.versionCode = versionCode;
        this.productId = productId;
        this.activity = activity;
        updateClient = new AppUpdateClient(activity);
    }

    /**
     * Static accessor that the inner download task uses to reach the outer activity.
     */
    static Activity getActivity(AppUpdateChecker checker) {
        return checker.activity;
    }

    @Override
    public void onPostExecute() {
        String status = (String) response.get("serviceStatus");
        // With status "1", a null serviceData shows the latest-version message; a non-null one
        // opens the update dialog, which offers the download.
        if ("1".equals(status)) {
            final AppUpdate update = (AppUpdate) response.get("serviceData");
            if (update == null) {
                DialogWrapper dialog = new SingleButtonDialog(activity);
                dialog.setMessage(R.string.msgLatestVersion);
                dialog.show();
            } else {
                VersionUpdateDialog dialog = new VersionUpdateDialog(activity, update);
                dialog.setTitle(R.string.prefUpdateVersionTitle);
                dialog.setUpdateListener(new VersionUpdateDialog.UpdateListener() {
                    @Override
                    public void confirm() {
                        String link = update.getDownloadLink();
                        // Keeps everything after the last slash as the file name, e.g. a link
                        // ending in ".../files/pos.apk" gives "pos.apk"; a link without a slash
                        // keeps the whole string.
                        String name = link.substring(link.lastIndexOf("/") + 1);
                        // Stored under the app cache directory, so a later download with the same
                        // name lands on the same path.
                        String path = activity.getCacheDir().getPath() + "/" + name;

                        ApkDownloadTask task = new ApkDownloadTask(link, path);
                        // Runs on the shared thread pool rather than the default serial executor,
                        // so the download does not wait behind other queued tasks.
                        new AsyncTaskRunner(task, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                });
                dialog.show();
            }
        } else if ("90".equals(status)) {
            Toast.makeText(activity, R.string.errorActivateKeyInvalid, Toast.LENGTH_LONG).show();
        } else if ("9".equals(status)) {
            Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
        } else {
            // Any status other than 1, 90 or 9, including null, ends up here.
            Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void doInBackground() {
        response = updateClient.checkVersion(versionCode, productId);
    }


    private class ApkDownloadTask implements AsyncTaskCallback {

        /**
         * Set only after both streams close without an IOException; onPostExecute uses it to
         * choose between opening the file and showing the failure toast.
         */
        private boolean downloaded = false;
        private final String url;
        private final String path;

        public ApkDownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void onPostExecute() {
            if (downloaded) {
                File file = new File(path);
                if (file.exists()) {
                    CsvFileOpener.open(getActivity(AppUpdateChecker.this), file);
                }
            } else {
                Toast.makeText(getActivity(AppUpdateChecker.this),
                        getActivity(AppUpdateChecker.this).getString(R.string.msgUpdateFail),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doInBackground() {
            InputStream input;
            OutputStream output;
            File file = new File(path);
            if (file.exists()) {
                // Removes a leftover file first, so the existence check after the download only
                // sees this run's file.
                file.delete();
            }
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                input = connection.getInputStream();

                // Copies in 1 MiB chunks until read returns -1 at the end of the stream.
                byte[] b = new byte[1024 * 1024];
                int len;

                output = new FileOutputStream(path);

                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }

                output.close();
                input.close();
                downloaded = true;
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        }
    }

}
