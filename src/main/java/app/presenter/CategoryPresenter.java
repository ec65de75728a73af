/*
 * Manages categories for MgrCategoryActivity. Most methods run one CategoryService call through a
 * ProgressSyncTask and feed the returned map to showCategories. importCategories instead reads a
 * CSV through an AsyncTaskRunner, validates it, and saves the parsed rows in one batch. The two
 * delete methods override handleResult and branch on the serviceStatus string themselves, so a
 * status of "25" can raise a delete-failure dialog. In the import, doInBackground stores status,
 * header, errors and result on the callback object, and onPostExecute reads them afterward, so the
 * background step must finish before anything is shown.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dormevo.pos.bean.Category;
import com.dormevo.restpos.MgrCategoryActivity;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.CategoryService;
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

public class CategoryPresenter extends BasePresenter<MgrCategoryActivity> {

    private final MgrCategoryActivity activity;
    private final CategoryService service;

    public CategoryPresenter(MgrCategoryActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new CategoryService(activity);
    }

    public void deleteAllCategories() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.deleteAllCategories();
            }

            @Override
            public void handleResult(Map<String, Object> map) {
                // serviceStatus is compared as a string. "1" redraws the list from the same map,
                // and "25" shows a dialog titled for a failed delete. "10" or "11" opens the login
                // screen with a re-login toast, and "9" shows the server-exception toast. Any
                // other value, null included, falls to the generic server-error toast.
                String status = (String) map.get("serviceStatus");
                if ("1".equals(status)) {
                    activity.showCategories(map);
                } else if ("25".equals(status)) {
                    DialogWrapper dialogWrapper = new SingleButtonDialog(activity);
                    dialogWrapper.setTitle(R.string.dlgTitleCategoryDeleteFail);
                    dialogWrapper.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(status)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    public void loadDefaultCategories() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.loadDefaultCategories();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showCategories(map);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    public void deleteCategory(final Category category) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // Only the id is sent, and category is dereferenced here, so it must be non-null
                // when fetch runs.
                return service.deleteCategory(category.getId());
            }

            @Override
            public void handleResult(Map<String, Object> map) {
                // Same status branching as deleteAllCategories, including the "25" delete-failure
                // dialog.
                String status = (String) map.get("serviceStatus");
                if ("1".equals(status)) {
                    activity.showCategories(map);
                } else if ("25".equals(status)) {
                    DialogWrapper dialogWrapper = new SingleButtonDialog(activity);
                    dialogWrapper.setTitle(R.string.dlgTitleCategoryDeleteFail);
                    dialogWrapper.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(status)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    public void saveCategory(final Category category) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.saveCategory(category);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showCategories(map);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    /**
     * Both save and update refresh the list from the returned map. The caller picks which one to
     * call, since this presenter does not check the id.
     */
    public void updateCategory(final Category category) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.updateCategory(category);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showCategories(map);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void importCategories(final Uri uri) {
        // Each CSV row, header included, must have exactly five cells: name, sequence, background
        // colour, font colour and enabled flag, in that order.
        final int length = 5;
        AsyncTaskRunner task = new AsyncTaskRunner(new AsyncTaskCallback() {

            // 0 (the default) means the rows were parsed and sent. 1 means reading the file
            // failed, and 2 means validation found errors.
            private int status;
            private String[] header;
            private Map<String, Object> result;
            // Collected across the header and row checks, and any entry stops the import before
            // saving.
            final List<ImportError> errors = new ArrayList<>();

            // Checks every row rather than stopping at the first problem, so the dialog can list
            // all errors at once. A row with the wrong cell count gets only the length error,
            // because the column checks index into its cells.
            private boolean validateRows(List<String[]> rows) {
                for (int i = 0; i < rows.size(); i++) {
                    String[] token = rows.get(i);
                    if (token.length != length) {
                        // The message numbers rows from 1 and counts data rows only, because the
                        // header was removed before this loop. For example, list index 0 is
                        // reported as row 1.
                        errors.add(new ImportError(i, String.format(activity.getString(R.string.msgErrorImportColumnLength), (i + 1), token.length, length)));
                    } else {
                        // These are column index sets passed to checkColumns. The last argument
                        // picks the kind of check, for example 17 for the name column and 12 for
                        // the sequence column.
                        Integer name[] = {0};
                        Integer seq[] = {1};
                        Integer enable[] = {4};
                        Integer color[] = {2, 3};
                        // Only a non-null ImportError is recorded. All four checks run, so a
                        // single row can add several errors.
                        ImportError returnCode = ImportError.checkColumns(activity, i + 1, name, header, token, 17);
                        if (returnCode != null) {
                            errors.add(returnCode);
                        }
                        returnCode = ImportError.checkColumns(activity, i + 1, seq, header, token, 12);
                        if (returnCode != null) {
                            errors.add(returnCode);
                        }
                        returnCode = ImportError.checkColumns(activity, i + 1, enable, header, token, 13);
                        if (returnCode != null) {
                            errors.add(returnCode);
                        }
                        returnCode = ImportError.checkColumns(activity, i + 1, color, header, token, 15);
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
                    // Each error message gets its own line after a leading newline, so the list
                    // starts below the format-error heading.
                    StringBuilder sb = new StringBuilder();
                    sb.append('\n');
                    for (ImportError i : errors) {
                        sb.append(i.message);
                        sb.append('\n');
                    }
                    dialogWrapper.setMessage(activity.getString(R.string.msgFormatError) + sb);
                    dialogWrapper.show();
                } else {
                    // Reached only when status is still 0, which doInBackground leaves only after
                    // saveCategories has set result. This local string shadows the int status
                    // field.
                    String status = (String) result.get("serviceStatus");
                    if ("1".equals(status)) {
                        activity.showCategories(result);
                    } else if ("10".equals(status) || "11".equals(status)) {
                        ActivityLauncher.openLogin(activity);
                        Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                    } else if ("9".equals(status)) {
                        Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void doInBackground() {
                // The fallback colours are resolved once, before reading, and used for any row
                // whose colour cell is empty.
                String whiteHex = activity.getString(R.color.white);
                String blackHex = activity.getString(R.color.black);
                try {
                    List<String[]> list = CsvFileHelper.readCsv(activity, uri);
                    // The first row is the header. An empty file is treated as a header with no
                    // columns.
                    header = list.isEmpty() ? new String[0] : list.remove(0);
                    // A three-column header, for example, gives the message for row 1 with 3 found
                    // and 5 expected, and no data row is then checked.
                    if (header.length != length) {
                        errors.add(new ImportError(0, String.format(activity.getString(R.string.msgErrorImportColumnLength), 1, header.length, length)));
                        status = 2;
                    } else if (!validateRows(list)) {
                        status = 2;
                    } else {
                        List<Category> categoryList = new ArrayList<>();
                        for (String[] token : list) {
                            Category category = new Category();
                            category.setName(token[0]);
                            // The sequence and enabled cells go through NumberParser, while the
                            // name and colour cells are stored as read, without trimming.
                            category.setSequence(NumberParser.parseInt(token[1]));
                            category.setBackgroundColor(token[2]);
                            category.setFontColor(token[3]);
                            // Blank colour cells are filled from the resource defaults. A row with
                            // empty third and fourth cells therefore gets the white background and
                            // the black font value.
                            if (TextUtils.isEmpty(category.getBackgroundColor())) {
                                category.setBackgroundColor(whiteHex);
                            }
                            if (TextUtils.isEmpty(category.getFontColor())) {
                                category.setFontColor(blackHex);
                            }
                            category.setEnable(NumberParser.parseBoolean(token[4]));
                            categoryList.add(category);
                        }
                        // All rows are saved in one service call, and only after every row has
                        // passed validation.
                        result = service.saveCategories(categoryList);
                    }
                } catch (IOException e) {
                    // Read failures are logged and reported as status 1. result stays null, but
                    // onPostExecute does not read it in that case.
                    status = 1;
                    CrashReporter.logException(e);
                }

            }
        }, activity);
        // Runs on the thread pool so the import does not wait behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Only fetch is overridden, so what follows a sort is left to RemoteResponseHandler's own
     * handling of the returned map.
     */
    public void sortCategories(final Map<String, Integer> sortMap) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.sortCategories(sortMap);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
