/*
 * Manages delivery zip codes for MgrZipCodeActivity. Load, clear, delete, add and update each run
 * one ZipcodeFacade call through a ProgressSyncTask, and all but clear refresh the list through
 * showZipcodes from the returned map. importZipcodes uses an AsyncTaskRunner instead:
 * doInBackground reads the CSV, checks the header and rows, and saves all rows in one call,
 * storing status, errors and result on the callback. onPostExecute then reads those fields to show
 * an I/O dialog, the error list, or the server outcome.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.restpos.MgrZipCodeActivity;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.ZipcodeFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import model.ActivityLauncher;
import model.ImportError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZipCodePresenter extends BasePresenter<MgrZipCodeActivity> {

    private final MgrZipCodeActivity activity;
    private final ZipcodeFacade service;

    public ZipCodePresenter(MgrZipCodeActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new ZipcodeFacade(activity);
    }

    public void loadZipcodes() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.findZipcodeCities();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showZipcodes(map);
            }
        }, activity);
        // Runs on the thread pool rather than on AsyncTask's serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void clearZipcodes() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.clearZipcodes();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Clearing does not pass the map on, and the activity is only told the list was
                // cleared.
                activity.onZipcodesCleared();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void deleteZipcode(final CustomerZipcode zipcode) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the id is sent, so zipcode must be non-null when fetch runs.
                return service.deleteZipcode(zipcode.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showZipcodes(map);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void importZipcodes(final Uri uri) {
        // Every row, header included, must have four cells: zip code, street, city and delivery
        // fee.
        final int length = 4;
        AsyncTaskRunner task = new AsyncTaskRunner(new AsyncTaskCallback() {

            // 0 means the rows were saved and result is set, 1 means a read failure, and 2 means
            // validation errors.
            private int status;
            private String[] header;
            private Map<String, Object> result;
            private final List<ImportError> errors = new ArrayList<>();

            // Every row is checked so all problems are listed together. A row with the wrong cell
            // count skips the column checks, which would index into its cells.
            private boolean validateRows(List<String[]> rows) {
                for (int i = 0; i < rows.size(); i++) {
                    String[] token = rows.get(i);
                    if (token.length != length) {
                        errors.add(new ImportError(i, String.format(activity.getString(R.string.msgErrorImportColumnLength), (i + 1), token.length, length)));
                    } else {
                        // Only the first and fourth cells get checkColumns checks, and the street
                        // and city cells are not validated.
                        Integer name[] = {0};
                        Integer color[] = {3};
                        // Row numbers passed here count data rows from 1, because the header was
                        // removed from the list before validation.
                        ImportError returnCode = ImportError.checkColumns(activity, i + 1, name, header, token, 17);
                        if (returnCode != null) {
                            errors.add(returnCode);
                        }
                        returnCode = ImportError.checkColumns(activity, i + 1, color, header, token, 10);
                        if (returnCode != null) {
                            errors.add(returnCode);
                        }
                    }
                }
                return errors.size() == 0;
            }

            @Override
            public void onPostExecute() {
                if (status == 1) {
                    DialogWrapper dialogWrapper = new SingleButtonDialog(activity);
                    String message = String.format(activity.getString(R.string.msgIOError), uri.getPath());
                    dialogWrapper.setMessage(message);
                    dialogWrapper.show();
                } else if (status == 2) {
                    DialogWrapper dialogWrapper = new SingleButtonDialog(activity);
                    StringBuilder sb = new StringBuilder();
                    // The leading newline puts the first error on its own line under the
                    // format-error heading.
                    sb.append('\n');
                    for (ImportError i : errors) {
                        sb.append(i.message);
                        sb.append('\n');
                    }
                    dialogWrapper.setMessage(activity.getString(R.string.msgFormatError) + sb);
                    dialogWrapper.show();
                } else {
                    // This local string shadows the int status field. Status "1" both refreshes
                    // the list and confirms the import with a toast.
                    String status = (String) result.get("serviceStatus");
                    if ("1".equals(status)) {
                        activity.showZipcodes(result);
                        Toast.makeText(activity, R.string.msgImportSuccess, Toast.LENGTH_LONG).show();
                    } else if ("10".equals(status) || "11".equals(status)) {
                        ActivityLauncher.openLogin(activity);
                        Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                    } else if ("9".equals(status)) {
                        Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        // Any other value, including a missing serviceStatus, ends up here.
                        Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void doInBackground() {
                try {
                    List<String[]> list = CsvFileHelper.readCsv(activity, uri);
                    // An empty file is reported as a header with 0 cells against the 4 expected.
                    // The method then returns before it touches the list.
                    if (list.isEmpty()) {
                        errors.add(new ImportError(0, String.format(activity.getString(R.string.msgErrorImportColumnLength), 1, 0, length)));
                        status = 2;
                        return;
                    }
                    // An empty CSV was reported above, so element 0 is the header row.
                    header = list.get(0);
                    list.remove(0);
                    // A header with 5 cells, for example, gives the row 1 message with 5 found and
                    // 4 expected, and no data row is validated.
                    if (header.length != length) {
                        errors.add(new ImportError(0, String.format(activity.getString(R.string.msgErrorImportColumnLength), 1, header.length, length)));
                        status = 2;
                    } else if (!validateRows(list)) {
                        status = 2;
                    } else {
                        List<CustomerZipcode> customerZipcodes = new ArrayList<>();
                        for (String[] token : list) {
                            CustomerZipcode zipcode = new CustomerZipcode();
                            // Every cell is trimmed before use, so surrounding spaces are dropped
                            // from the stored text and from the fee passed to NumberParser.
                            zipcode.setZipCode(token[0].trim());
                            zipcode.setStreetName(token[1].trim());
                            zipcode.setCityName(token[2].trim());
                            zipcode.setDeliveryFee(NumberParser.parseDouble(token[3].trim()));
                            customerZipcodes.add(zipcode);
                        }
                        // All rows go to the facade in one call, and only when none failed
                        // validation.
                        result = service.saveZipcodes(customerZipcodes);
                    }
                } catch (IOException e) {
                    // result stays null on a read failure, and the status 1 branch of
                    // onPostExecute does not read it.
                    status = 1;
                    CrashReporter.logException(e);
                }

            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * saveZipcode calls addZipcode without checking the id, unlike FieldPresenter's save.
     */
    public void saveZipcode(final CustomerZipcode zipcode) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.addZipcode(zipcode);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showZipcodes(map);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void updateZipcode(final CustomerZipcode customerZipcode) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateZipcode(customerZipcode);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Like add and delete, update refreshes the list from the map it returns.
                activity.showZipcodes(map);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
