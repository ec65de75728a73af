/*
 * Drives the customer list screen: loading customers and member types, deleting all customers,
 * exporting the shown customers to CSV and importing customers from a CSV file. Each server action
 * wraps one CustomerFacade or MemberTypeRepository call in a RemoteResponseHandler.
 * ProgressSyncTask runs that handler on AsyncTask's thread pool executor, and its callback passes
 * the result to the activity. Import uses AsyncTaskRunner instead, so it can read and check the
 * file in doInBackground and then pick a dialog or a server status in onPostExecute. The check
 * results for an import are kept in fields of that one callback object. Export runs on the calling
 * thread and writes a cached file before copying it to the export folder.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.CustomerFacade;
import app.facade.MemberTypeRepository;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import app.util2.FileExportUtils;
import app.util2.FileUtil;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.restpos.OpCustomerListActivity;
import com.dormevo.retail.pos.server.R;

import model.ActivityLauncher;
import model.ImportError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerListPresenter extends BasePresenter<OpCustomerListActivity> {

    /**
     * Kept as the concrete activity type so the presenter can call screen methods such as
     * showCustomers and showMemberTypes directly.
     */
    private final OpCustomerListActivity activity;
    private final CustomerFacade customerService;
    private final MemberTypeRepository memberTypeService;

    public CustomerListPresenter(OpCustomerListActivity activity) {
        super(activity);
        this.activity = activity;
        // Both facades are built once per presenter and bound to the activity, and every async
        // call below reuses them.
        customerService = new CustomerFacade(activity);
        memberTypeService = new MemberTypeRepository(activity);
    }

    public void deleteAllCustomers() {
        // Overrides handleResult rather than onSuccess, so this callback sees the status of every
        // reply and chooses its own message for each one.
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.deleteAllCustomers();
            }

            @Override
            public void handleResult(Map<String, Object> map) {
                // Status "1" passes null to showCustomers instead of a list, and "25" shows
                // msgOrderUse. "10" and "11" open login and ask the user to sign in again. "9" and
                // any other value, including a missing status, end in one of two server error
                // toasts.
                final String srvStatus = (String) map.get("serviceStatus");
                if ("1".equals(srvStatus)) {
                    activity.showCustomers(null);
                } else if ("25".equals(srvStatus)) {
                    Toast.makeText(activity, R.string.msgOrderUse, Toast.LENGTH_LONG).show();
                } else if ("10".equals(srvStatus) || "11".equals(srvStatus)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(srvStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Expects a non-null list. An empty one only shows the R.string.empty toast and writes no
     * file.
     */
    public void exportCustomers(List<Customer> customerList) {
        if (customerList.size() > 0) {
            // Header and row cells share one fixed column order: name, three address lines, zip
            // code, phone, email and delivery fee. importCustomers reads the columns back by
            // position in this same order, so a change here must be matched there.
            final String[] csvHeader = {activity.getString(R.string.customerName),
                    activity.getString(R.string.lbAddress1),
                    activity.getString(R.string.lbAddress2),
                    activity.getString(R.string.lbAddress3),
                    activity.getString(R.string.lbZipCode),
                    activity.getString(R.string.lbPhone),
                    activity.getString(R.string.email),
                    activity.getString(R.string.lbDeliveryFee)};
            List<String[]> rows = new ArrayList<>();
            for (Customer customer : customerList) {
                String[] row = new String[csvHeader.length];
                row[0] = customer.getName();
                row[1] = customer.getAddress1();
                row[2] = customer.getAddress2();
                row[3] = customer.getAddress3();
                row[4] = customer.getZipCode();
                row[5] = customer.getTel();
                row[6] = customer.getEmail();
                // Concatenation with an empty string turns the fee into its string form, e.g. a
                // fee of 2.5 becomes "2.5".
                row[7] = "" + customer.getDeliveryFee();
                rows.add(row);
            }

            try {
                // The timestamp gives exports made at different times different file names.
                String fileName = "Customer_" + DateUtil.getTimestamp() + ".csv";
                // The CSV is first written to the app cache directory, because the export folder
                // is a Uri that FileExportUtils copies the finished file into.
                String tmpFilePath = activity.getCacheDir().getPath() + "/" + fileName;

                CsvFileHelper.writeCsv(tmpFilePath, csvHeader, rows);

                // settings is inherited from BasePresenter. Its export folder string is parsed as
                // a Uri for the copy, and the same string joined with the file name is shown to
                // the user through FileUtil.getDisplayPath.
                String exportPath = settings.getExportFolderUri();
                FileExportUtils.writeCsvFile(activity, Uri.parse(exportPath), fileName, tmpFilePath);
                String exportAbsolutePath = exportPath + "/" + fileName;
                DialogWrapper dlg = new SingleButtonDialog(activity);
                dlg.setTitle(activity.getString(R.string.exportSuccessMsg) + " " + FileUtil.getDisplayPath(exportAbsolutePath));
                dlg.show();
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only onSuccess is overridden here. serviceData is cast unchecked to a customer list and
     * passed to the activity as is.
     */
    public void loadCustomers() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.listCustomers();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<Customer> customerList = (List<Customer>) map.get("serviceData");
                activity.showCustomers(customerList);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    public void loadMemberTypes() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return memberTypeService.listMemberTypes();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Copies the kept types into a new list instead of removing from the server list
                // while iterating it. A type is dropped only when its name exactly equals the
                // localized demoPrepaidCard string, case included.
                List<MemberType> backups = (List<MemberType>) map.get("serviceData");
                List<MemberType> memberTypes = new ArrayList<>();
                String prePaid = activity.getString(R.string.demoPrepaidCard);
                // leave out the demo prepaid card type
                for (MemberType memberType : backups) {
                    if (!memberType.getName().equals(prePaid)) {
                        memberTypes.add(memberType);
                    }
                }
                activity.showMemberTypes(memberTypes);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * uri is the CSV to read. customers are the ones already on the screen, and they are used only
     * to reject phones that an existing customer already has.
     */
    public void importCustomers(final Uri uri, final List<Customer> customers) {
        new AsyncTaskRunner(new AsyncTaskCallback() {
            // CARD_FILE_ERROR marks a read failure, and CVS_FORMAT_ERROR marks any header, row or
            // phone check failure. Both differ from 0, the default value of state, which means the
            // import ran.
            private static final int CARD_FILE_ERROR = 1;
            private static final int CVS_FORMAT_ERROR = 2;
            // The header and every data row must have exactly this many cells, one per column
            // written by exportCustomers.
            private final static int EXPECTED_CSV_LENGTH = 8;
            // Set only when every check passes and the import call runs. Otherwise it stays null,
            // and onPostExecute does not read it.
            private Map<String, Object> result;
            // Shared by checkRows and checkPhones and filled during doInBackground. onPostExecute
            // lists every message in the order it was added.
            private final List<ImportError> errors = new ArrayList<>();
            private int state;

            // Set in doInBackground before any check runs. checkRows passes it on to
            // ImportError.checkColumns.
            private String[] header;

            // Checks every data row and collects all problems instead of stopping at the first
            // one. It returns true only when errors is empty afterwards. This works because
            // doInBackground calls it only after the header check added nothing.
            private boolean checkRows(List<String[]> rows) {
                boolean valid = false;
                for (int i = 0; i < rows.size(); i++) {
                    String[] row = rows.get(i);
                    if (row.length != EXPECTED_CSV_LENGTH) {
                        // i counts data rows only, since the header was removed, so the message
                        // shows i + 1. For example, the second data row with 7 cells gives the
                        // arguments 2, 7 and 8.
                        String err = String.format(activity.getString(R.string.msgErrorImportColumnLength), i + 1, row.length, EXPECTED_CSV_LENGTH);
                        errors.add(new ImportError(i, err));
                    } else if (!TextUtils.isEmpty(row[6])) {
                        Integer[] numCols = {0};
                        Integer[] textCols = {6};
                        // Each check gets its column indexes as an Integer array, together with
                        // the 1-based row number, the header, the row and a trailing code passed
                        // unchanged.
                        ImportError error = ImportError.checkColumns(activity, i + 1, numCols, header, row, 17);
                        if (error != null) {
                            errors.add(error);
                        }
                        error = ImportError.checkColumns(activity, i + 1, textCols, header, row, 16);
                        if (error != null) {
                            errors.add(error);
                        }
                    }
                }
                if (errors.size() == 0) {
                    valid = true;
                }
                return valid;
            }

            // Flags a phone that is repeated within the file, and also an existing customer whose
            // phone is already in the map. The map holds the phones of file rows only.
            private boolean checkPhones(List<String[]> rows, List<Customer> customers) {
                // Runs only after checkRows passed, so errors is empty on entry and the final size
                // test reflects phone conflicts alone.
                boolean valid = false;
                Map<String, String> phoneMap = new HashMap<>();
                for (int i = 0; i < rows.size(); i++) {
                    String[] row = rows.get(i);
                    // The map is used as a set, keyed and valued by the same phone string. An
                    // empty phone counts like any other value.
                    String phone = row[5];
                    // For example, data rows with phones "111", "222" and "111" add one error,
                    // reported for row 3.
                    if (phoneMap.containsKey(phone)) {
                        String err = String.format(activity.getString(R.string.msgErrorImportCSVPhoneRepeat), i + 1);
                        errors.add(new ImportError(i + 1, err));
                    } else {
                        phoneMap.put(phone, phone);
                    }
                }
                // If the first shown customer has phone "222" and a file row has it too, one error
                // with number 1 is added. The number here is the customer's position, not a file
                // row.
                for (int i = 0; i < customers.size(); i++) {
                    Customer customer = customers.get(i);
                    String phone = customer.getTel();
                    if (phoneMap.containsKey(phone)) {
                        String err = String.format(activity.getString(R.string.msgErrorImportPhoneRepeat), i + 1);
                        errors.add(new ImportError(i + 1, err));
                    }
                }
                if (errors.size() == 0) {
                    valid = true;
                }
                return valid;
            }

            // Runs after doInBackground. Error states show a dialog, and otherwise the server
            // status is dispatched the same way as in deleteAllCustomers.
            @Override
            public void onPostExecute() {
                // state is set only in doInBackground, which has finished before this runs. A file
                // read failure shows the Uri path in msgIOError.
                if (state == CARD_FILE_ERROR) {
                    DialogWrapper dlg = new SingleButtonDialog(activity);
                    dlg.setTitle(String.format(activity.getString(R.string.msgIOError), uri.getPath()));
                    dlg.show();
                } else if (state == CVS_FORMAT_ERROR) {
                    DialogWrapper dlg = new SingleButtonDialog(activity);
                    // Starts with a newline so the first error begins on its own line under the
                    // msgFormatError text. Each message is followed by another newline.
                    StringBuilder sb = new StringBuilder("\n");
                    for (ImportError error : errors) {
                        sb.append(error.message).append("\n");
                    }
                    dlg.setTitle(activity.getString(R.string.msgFormatError) + sb);
                    dlg.show();
                } else {
                    // Reached only when state is 0, which doInBackground leaves only after setting
                    // result. On status "1" the returned serviceData list replaces the shown
                    // customers. There is no branch for "25" here, so that status falls into the
                    // generic server error.
                    final String srvStatus = (String) result.get("serviceStatus");
                    if ("1".equals(srvStatus)) {
                        final List<Customer> customerList = (List<Customer>) result.get("serviceData");
                        activity.showCustomers(customerList);
                    } else if ("10".equals(srvStatus) || "11".equals(srvStatus)) {
                        ActivityLauncher.openLogin(activity);
                        Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                    } else if ("9".equals(srvStatus)) {
                        Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void doInBackground() {
                try {
                    // An IOException from reading the Uri sets state to CARD_FILE_ERROR and skips
                    // all checks and the import.
                    List<String[]> rows = CsvFileHelper.readCsv(activity, uri);

                    // The first line is the header. It is removed from rows so that the checks and
                    // the import see data rows only.
                    // An empty file is treated as a header with no columns.
                    header = rows.isEmpty() ? new String[0] : rows.remove(0);
                    // The header cell count is checked first. A failure adds one error numbered 1
                    // with index 0 and skips the row and phone checks. For example, an empty file
                    // gives the arguments 1, 0 and 8.
                    if (header.length != EXPECTED_CSV_LENGTH) {
                        String err = String.format(activity.getString(R.string.msgErrorImportColumnLength), 1, header.length, EXPECTED_CSV_LENGTH);
                        errors.add(new ImportError(0, err));
                        state = CVS_FORMAT_ERROR;
                    } else if (!checkRows(rows)) {
                        state = CVS_FORMAT_ERROR;
                    } else if (!checkPhones(rows, customers)) {
                        state = CVS_FORMAT_ERROR;
                    } else {
                        // Cells map back by position, in the same order exportCustomers writes
                        // them. The fee text goes through NumberParser.parseDecimal, and every
                        // other cell is stored as read.
                        List<Customer> customerList = new ArrayList<>();
                        for (String[] row : rows) {
                            Customer customer = new Customer();
                            customer.setName(row[0]);
                            customer.setAddress1(row[1]);
                            customer.setAddress2(row[2]);
                            customer.setAddress3(row[3]);
                            customer.setZipCode(row[4]);
                            customer.setTel(row[5]);
                            customer.setEmail(row[6]);
                            customer.setDeliveryFee(NumberParser.parseDecimal(row[7]));
                            customerList.add(customer);
                        }
                        // All rows go to the server in one call, and nothing is sent unless every
                        // check passed.
                        result = customerService.importCustomers(customerList);
                    }
                } catch (IOException e) {
                    state = CARD_FILE_ERROR;
                    CrashReporter.logException(e);
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }
}
