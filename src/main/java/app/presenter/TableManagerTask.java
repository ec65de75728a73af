/*
 * Manages tables for the table manager screen: adding, updating, reordering, deleting, loading
 * grouped tables, and importing tables from a two-column CSV file. Single changes run an anonymous
 * RemoteResponseHandler through a ProgressSyncTask on AsyncTask's shared thread pool and call
 * TableService, or TableGroupService for loading. Both delete paths read the serviceStatus string
 * themselves and map each value to a refresh, a dialog, a login or a toast. The import runs on an
 * AsyncTaskRunner whose callback reads and validates the file in doInBackground, saves all tables
 * in one saveTables call, and reports through the errorType and result fields in onPostExecute.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.MgrTableActivity;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.TableGroupService;
import app.facade.TableService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import model.ActivityLauncher;
import model.ImportError;

public class TableManagerTask extends BasePresenter<MgrTableActivity> {
    /**
     * TableService serves every single-table call and the bulk import save; TableGroupService is
     * used only by loadTables.
     */
    private final TableService tableManager;
    private final TableGroupService tableGroupManager;
    private final MgrTableActivity activity;

    public TableManagerTask(MgrTableActivity activity) {
        super(activity);
        this.activity = activity;
        tableManager = new TableService(activity);
        tableGroupManager =  new TableGroupService(activity);;
    }

    public void addTable(final Table tbl) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return tableManager.saveTable(tbl);
            }

            @Override
            public void onSuccess(Map<String, Object> serviceMap) {
                activity.refreshTables();
            }
        };

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void updateTable(final Table tbl) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return  tableManager.updateTable(tbl);
            }

            @Override
            public void onSuccess(Map<String, Object> serviceMap) {
                activity.refreshTables();
            }
        };

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * items goes to updateTableOrder unchanged. No onSuccess override is given, so this code does
     * not refresh the activity after sorting.
     */
    public void sortTables( final Map<String, Integer> items) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return  tableManager.updateTableOrder(items);
            }
        };

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Deletes by the Table's id and handles the status itself instead of relying on onSuccess.
     */
    public void deleteTable(final Table tbl) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return tableManager.deleteTable(tbl.getId());
            }

            @Override
            public void handleResult(Map<String, Object> serviceMap) {

                // The comparisons use "1".equals(status), so a missing serviceStatus falls through
                // to the generic errorServer toast. "1" refreshes and "25" shows a dialog titled
                // with the delete-fail text. "10" or "11" opens login and asks the user to log in
                // again, and "9" shows the server-exception toast.
                String status = (String) serviceMap.get("serviceStatus");
                if ("1".equals(status)) {
                    activity.refreshTables();
                }else if ("25".equals(status)) {
                    final DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(R.string.dlgTitleTableDeleteFail);
                    dialog.show();

                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(status)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        };
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Uses the same status handling as deleteTable, but sends the given int to
     * tableManager.deleteTableByNumber instead of a Table's id.
     */
    public void deleteTableById(final int id) {
        final RemoteResponseHandler rh = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return tableManager.deleteTableByNumber(id);
            }

            @Override
            public void handleResult(Map<String, Object> serviceMap) {

                String status = (String) serviceMap.get("serviceStatus");
                if ("1".equals(status)) {
                    activity.refreshTables();
                }else if ("25".equals(status)) {
                    final DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(R.string.dlgTitleTableDeleteFail);
                    dialog.show();

                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(status)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        };
        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * The whole result map, not just serviceData, is handed to showTableGroups.
     */
    public void loadTables() {
        final RemoteResponseHandler rh = new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return tableGroupManager.listTableGroupsWithTables();
            }

            @Override
            public void onSuccess(Map<String, Object> serviceMap) {
                activity.showTableGroups(serviceMap);

            }
        };

        final ProgressSyncTask ast = new ProgressSyncTask(rh, this.activity);
        ast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * tableGroupId is set on every imported table, so one import puts all rows in a single group.
     */
    public void importTables(final Uri uri, final int tableGroupId) {
        final AsyncTaskRunner rh = new AsyncTaskRunner(
                new AsyncTaskCallback() {
                    // Set in doInBackground and read by validateRows, which passes it to
                    // checkColumns for each row.
                    private String[] header;
                    // Collects every validation error across all rows so that onPostExecute can
                    // list them together.
                    private final List<ImportError> errors = new ArrayList<>();
                    // The value 0 means success with result set, 1 means the file could not be
                    // read, and 2 means format errors; it stays 0 unless a branch sets it.
                    private int errorType;
                    // Assigned only on the path where validation passes, and read in onPostExecute
                    // only when errorType is 0.
                    private   Map<String, Object> result;

                    @Override
                    public void doInBackground() {
                        try {
                            // 1. read the table rows
                            List<String[]> rows = CsvFileHelper.readCsv(activity, uri);
                            header = rows.get(0);
                            // With the header removed, only data rows remain, so index 0 in
                            // validateRows is the first data row.
                            rows.remove(0);

                            // 2. validate the table rows
                            if (header.length != 2) {
                                // Reports row 1, the header's column count and the expected 2; a
                                // three-column header gives the arguments 1, 3, 2.
                                final String errorMsg = String.format(
                                        activity.getString(R.string.msgErrorImportColumnLength),
                                        1,header.length, 2);
                                errors.add(new ImportError(0, errorMsg));
                                errorType = 2;
                            } else if (!validateRows(rows)) {
                                errorType = 2;
                            } else {
                                // 3. all file validations are passed, continue
                                List<Table> tables = new ArrayList<>();
                                for (String[] row : rows) {
                                    Table tbl = new Table();
                                    tbl.setName(row[0]);
                                    // Both indexes exist here because validateRows rejected any
                                    // row without exactly two columns.
                                    tbl.setSequence(NumberParser.parseInt(row[1]));
                                    tbl.setTableGroupId(tableGroupId);
                                    tables.add(tbl);
                                }
                                // All tables go to the service in one call, and the serviceStatus
                                // of its result is read later in onPostExecute.
                                result = tableManager.saveTables(tables);
                            }
                        } catch (IOException | IndexOutOfBoundsException e) {
                            // IOException and an empty file (no header row) are caught here. The
                            // error is logged and then shown with the file path.
                            errorType = 1;
                            CrashReporter.logException(e);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (errorType == 1) {
                            DialogWrapper dialog = new SingleButtonDialog(activity);
                            dialog.setMessage(String.format(activity.getString(R.string.msgIOError),
                                    uri.getPath()));
                            dialog.show();
                        } else if (errorType == 2) {
                            DialogWrapper dialog = new SingleButtonDialog(activity);
                            StringBuilder sb = new StringBuilder();
                            // The message starts with a newline and puts each error on its own
                            // line. With two errors it reads: the format error text, newline, the
                            // first error, newline, the second error, newline.
                            sb.append("\n");
                            for (ImportError error : errors) {
                                sb.append(error.message);
                                sb.append("\n");
                            }
                            dialog.setMessage(activity.getString(R.string.msgFormatError) + sb);
                            dialog.show();
                        } else {

                            // Uses the same status mapping as the deletes but has no "25" branch,
                            // and success calls onImportFinished instead of refreshing.
                            String status = (String) result.get("serviceStatus");
                            if ("1".equals(status)) {
                                activity.onImportFinished();
                            }else if ("10".equals(status) || "11".equals(status)) {
                                ActivityLauncher.openLogin(activity);
                                Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                            } else if ("9".equals(status)) {
                                Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    // Checks every data row and keeps going after an error, so all problems are
                    // reported at once. It returns true only when errors is empty.
                    private boolean validateRows(List<String[]> rows) {
                        for (int i = 0; i < rows.size(); i++) {
                            String[] row = rows.get(i);
                            if (row.length != 2) {
                                // Rows are numbered i + 1 in messages, so the first data row is
                                // reported as 1, the same number the header check uses. A row with
                                // the wrong column count adds one error and skips its column
                                // checks.
                                final String errorMsg = String.format(
                                        activity.getString(R.string.msgErrorImportColumnLength),
                                        i + 1, row.length, 2);
                                errors.add(new ImportError(i, errorMsg));
                                continue;
                            }
                            // column 0 holds the name, column 1 the sequence
                            Integer[] valueSets = {0};
                            // Column 0 is checked with 17 and column 1 with 12 as the last
                            // argument to ImportError.checkColumns. Each check can add its own
                            // error, so a single row may add two.
                            ImportError error = ImportError.checkColumns(
                                    activity, i + 1, valueSets, header, row, 17);
                            if (error != null) {
                                errors.add(error);
                            }
                            valueSets = new Integer[] {1};
                            error = ImportError.checkColumns(
                                    activity, i + 1, valueSets, header, row, 12);
                            if (error != null) {
                                errors.add(error);
                            }
                        }
                        return errors.size() == 0;
                    }
                }, this.activity );

        // Submitted on the shared thread pool, like the remote calls in this class.
        rh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
