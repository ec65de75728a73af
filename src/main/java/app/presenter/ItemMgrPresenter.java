/*
 * Manages menu items and their categories for the item-management screen by sending each user
 * action to ItemService and then updating that screen with the outcome. Most actions wrap a
 * RemoteResponseHandler in a ProgressSyncTask on AsyncTask's thread pool: fetch calls the service,
 * and onSuccess or handleResult acts on the returned map, usually by refreshing the activity.
 * Export and import share one 29-column CSV layout. exportCsv writes the columns in the same order
 * that parseItems reads them back, so an exported file can be imported again. The import runs in
 * ImportTask, which checks the header length first, then each row, then the barcodes, and saves
 * only if all three checks pass.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.MgrItemActivity;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.ItemService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import app.util2.ArrayUtils;
import app.util2.FileExportUtils;
import app.util2.FileUtil;
import model.ActivityLauncher;
import model.ImportError;

/**
 * Presenter for MgrItemActivity. It holds no state of its own besides the activity and the
 * service, so each public method starts an independent task.
 */
public class ItemMgrPresenter extends BasePresenter<MgrItemActivity> {
    /**
     * Kept in a typed field as well as being passed to the base class, because every callback uses
     * it as Context, as the dialog owner and for refreshData.
     */
    private final MgrItemActivity activity;
    private final ItemService service;

    public ItemMgrPresenter(MgrItemActivity activity) {
        super((activity));
        this.activity = activity;
        // A single ItemService is created per presenter and reused by every task this class
        // starts, including the import.
        this.service = new ItemService(activity);
    }

    /**
     * Saves a new item, and refreshes the screen only through onSuccess. Any other outcome is left
     * to RemoteResponseHandler's own handling.
     */
    public void saveItem(final Item item) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.saveItem(item);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        // The null Void array is needed because executeOnExecutor is varargs. Passing it keeps the
        // call unambiguous.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Deletes one item by id. Unlike saveItem, it takes over handleResult so that it can react to
     * each serviceStatus itself.
     */
    public void deleteItem(final Item item) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteItem(item.getId());
            }

            @Override
            public void handleResult(Map<String, Object> result) {
                // The status is compared with "x".equals(...), so a missing or null serviceStatus
                // does not throw. It falls through to the final generic errorServer toast.
                String serviceStatus = (String) result.get("serviceStatus");
                // Status 25 gets a dedicated delete-failure dialog, while 10 or 11 send the user
                // back to login with a toast. Status 9 and every other value only show a toast.
                if ("25".equals(serviceStatus)) {
                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(R.string.dlgTitleItemDeleteFail);
                    dialog.show();
                } else if ("1".equals(serviceStatus)) {
                    activity.refreshData();
                } else if ("10".equals(serviceStatus)
                        || "11".equals(serviceStatus)) {
                    // Login is opened before the toast is shown, so the toast is still visible
                    // over the login screen.
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Deletes every item in one category. It uses exactly the same status handling as deleteItem,
     * so a new status value must be added to both methods.
     */
    public void deleteItemsByCategory(final long categoryId) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteItemsByCategory(categoryId);
            }

            @Override
            public void handleResult(Map<String, Object> result) {
                String serviceStatus = (String) result.get("serviceStatus");
                if ("25".equals(serviceStatus)) {
                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(R.string.dlgTitleItemDeleteFail);
                    dialog.show();
                } else if ("1".equals(serviceStatus)) {
                    activity.refreshData();
                } else if ("10".equals(serviceStatus)
                        || "11".equals(serviceStatus)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Exports the items of the selected category to a CSV file in the export folder chosen in
     * settings. It fetches the items first and builds the file in onSuccess.
     */
    public void exportItems(final Category selectedCat) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // selectedCat must be non-null, because its id is read here and its name is used
                // later for the file name.
                return service.getItemsByCategory(selectedCat.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The unchecked cast relies on the service putting a List of Item under
                // serviceData for this call.
                List<Item> list = (List<Item>) result.get("serviceData");
                exportCsv(selectedCat, list);
            }

            private void exportCsv(final Category selectedCat, List<Item> list) {
                // An empty category produces no file. Only the "empty" toast is shown.
                if (list.size() > 0) {
                    // These 29 columns are the contract with ImportTask. parseItems reads them in
                    // this same index order, and doInBackground rejects any header that does not
                    // have exactly 29 entries.
                    String[] headers = new String[29];
                    headers[0] = activity.getString(R.string.lbName);
                    headers[1] = activity.getString(R.string.lbKitchenName);
                    headers[2] = activity.getString(R.string.lbBarCode1);
                    String priceName = activity.getString(R.string.lbPrice);
                    String takeoutPriceName = activity.getString(R.string.lbTakeOutPrice);
                    String deliveryPriceName = activity.getString(R.string.lbDeliveryPrice);
                    String memberPrice1Name = activity.getString(R.string.lbMemberPrice1);
                    String memberPrice2Name = activity.getString(R.string.lbMemberPrice2);
                    String memberPrice3Name = activity.getString(R.string.lbMemberPrice3);
                    String stopSaleName = activity.getString(R.string.lbStopSale);
                    String askPriceName = activity.getString(R.string.lbAskPrice);
                    String askQuantityName = activity.getString(R.string.lbAskQuantity);
                    String hideInfoName = activity.getString(R.string.lbHideItemInfo);
                    String scaleName = activity.getString(R.string.lbScale);
                    String kitchenNoteName = activity.getString(R.string.lbRequiredKitchenNote);
                    String modifierPopupName = activity.getString(R.string.modifierPopup);
                    String costName = activity.getString(R.string.lbCost);
                    String qtyName = activity.getString(R.string.lbQty);
                    String warnQtyName = activity.getString(R.string.lbWarnQty);
                    activity.getString(R.string.lbModifier);
                    activity.getString(R.string.lbKitchenNote);
                    String printerName = activity.getString(R.string.prefPrinterKitchenTitle);
                    String kitchenDisplayName = activity.getString(R.string.lbKitchenDisplay);
                    String taxName = activity.getString(R.string.lbTax);
                    String takeoutTaxName = activity.getString(R.string.menuTakeoutTax);
                    // The header labels are filled by index instead of in declaration order.
                    // Indexes 3 to 11 are the prices, cost and quantities, and 12 and 13 are the
                    // two tax lists, matching data[3] to data[13] below.
                    headers[3] = priceName;
                    headers[4] = takeoutPriceName;
                    headers[5] = deliveryPriceName;
                    headers[6] = memberPrice1Name;
                    headers[7] = memberPrice2Name;
                    headers[8] = memberPrice3Name;
                    headers[9] = costName;
                    headers[10] = qtyName;
                    headers[11] = warnQtyName;
                    headers[12] = taxName;
                    headers[13] = takeoutTaxName;
                    headers[14] = stopSaleName;
                    headers[15] = askPriceName;
                    headers[16] = askQuantityName;
                    headers[17] = hideInfoName;
                    headers[18] = kitchenNoteName;
                    headers[19] = modifierPopupName;
                    headers[20] = activity.getString(R.string.lbDiscountable);
                    headers[21] = scaleName;
                    headers[22] = printerName;
                    headers[23] = kitchenDisplayName;
                    headers[24] = activity.getString(R.string.lbBackground);
                    headers[25] = activity.getString(R.string.lbFontColor);
                    headers[26] = activity.getString(R.string.lbSequence);
                    String enable = activity.getString(R.string.enable);
                    headers[27] = activity.getString(R.string.lbLocalPrinter);
                    headers[28] = enable;

                    // Each row is built with the same 29 slots as the headers, so cell k always
                    // falls under headers[k].
                    List<String[]> dataRows = new ArrayList<>();
                    for (Item item : list) {
                        String[] data = new String[29];
                        // Each tax id is turned into a string first, so a value is never empty and
                        // all three are always joined. For example, ids 3, 0 and 5 give "3" →
                        // "3,0" → "3,0,5".
                        String taxValues = joinValues("", item.getTax1Id() + "");
                        taxValues = joinValues(taxValues, item.getTax2Id() + "");
                        taxValues = joinValues(taxValues, item.getTax3Id() + "");
                        String takeoutTaxValues = joinValues("", item.getTakeoutTax1Id() + "");
                        takeoutTaxValues = joinValues(takeoutTaxValues, item.getTakeoutTax2Id() + "");
                        takeoutTaxValues = joinValues(takeoutTaxValues, item.getTakeoutTax3Id() + "");

                        // Text cells are copied as they are. Number and boolean cells go through
                        // string concatenation, so booleans export as "true" or "false", which the
                        // import's boolean columns then read back.
                        data[0] = item.getName();
                        data[1] = item.getKitchenItemName();
                        data[2] = item.getBarCode1();
                        data[3] = item.getPrice() + "";
                        data[4] = item.getTakeOutPrice() + "";
                        data[5] = item.getDeliveryPrice() + "";
                        data[6] = item.getMemberPrice1() + "";
                        data[7] = item.getMemberPrice2() + "";
                        data[8] = item.getMemberPrice3() + "";
                        data[9] = item.getCost() + "";
                        data[10] = item.getQty() + "";
                        data[11] = item.getWarnQty() + "";
                        data[12] = taxValues;
                        data[13] = takeoutTaxValues;
                        data[14] = item.getStopSale() + "";
                        data[15] = item.isAskPrice() + "";
                        data[16] = item.isAskQuantity() + "";
                        data[17] = item.isHideInfo() + "";
                        data[18] = item.isKitchenNoteMust() + "";
                        data[19] = item.isModifierPopup() + "";
                        data[20] = item.isDiscountable() + "";
                        data[21] = item.isScale() + "";
                        // The printer and kitchen-display id lists pass through
                        // ArrayUtils.nullToEmpty before they are written into the row.
                        data[22] = ArrayUtils.nullToEmpty(item.getPrinterIds());
                        data[23] = ArrayUtils.nullToEmpty(item.getKitchenDisplayIds());
                        data[24] = item.getBackground();
                        data[25] = item.getFontColor();
                        data[26] = item.getSequence() + "";
                        data[27] = item.isLocalPrinter() + "";
                        data[28] = item.isEnable() + "";

                        dataRows.add(data);
                    }

                    try {
                        // The file name joins the cleaned category name and a timestamp. For
                        // example, category "Drinks" gives something like
                        // "Drinks_<timestamp>.csv", so repeated exports do not overwrite each
                        // other.
                        String csvFileName = FileUtil.toFileName(selectedCat.getName())
                                + "_" + DateUtil.getTimestamp() + ".csv";
                        // The CSV is first written to the app cache directory, because the
                        // destination is a document URI and not a plain path. The cached file is
                        // then copied there.
                        String csvFileLocalPath = activity.getCacheDir().getPath() + "/" + csvFileName;
                        CsvFileHelper.writeCsv(csvFileLocalPath, headers, dataRows);
                        // The export folder URI is read from settings at export time. The same
                        // string is reused below to build the path shown to the user.
                        String selectedDirUE = settings.getExportFolderUri();
                        Uri selectedDir = Uri.parse(selectedDirUE);
                        // Copies the cached CSV into the chosen folder under the same file name.
                        FileExportUtils.writeCsvFile(activity, selectedDir, csvFileName, csvFileLocalPath);
                        String selectedCsvFile = selectedDirUE + "/" + csvFileName;

                        DialogWrapper dialog = new SingleButtonDialog(activity);
                        dialog.setMessage(activity.getString(R.string.exportSuccessMsg) + " " + FileUtil.getDisplayPath(selectedCsvFile));
                        dialog.show();
                    } catch (IOException e) {
                        // An IOException while writing or copying is only logged. No dialog is
                        // shown, so the user sees no message for that case.
                        CrashReporter.logException(e);
                    }
                } else {
                    // Shown when the fetched list has no items.
                    Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
                }
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Joins two values with a comma and skips empty ones. For example, ("", "4") gives "4", ("4",
     * "") gives "4", and ("4", "7") gives "4,7". Two empty values give "".
     */
    private String joinValues(String left, String right) {
        String result;
        if (TextUtils.isEmpty(left)) {
            if (TextUtils.isEmpty(right)) {
                result = "";
            } else {
                result = right;
            }
        } else if (TextUtils.isEmpty(right)) {
            result = left;
        } else {
            result = left + "," + right;
        }
        return result;
    }

    /**
     * Loads the categories used for the menu and hands the list to showCategories. The list is
     * cast from serviceData without a check.
     */
    public void loadCategories() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getCategoriesForMenu();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List<Category> categories = (List<Category>) result.get("serviceData");
                activity.showCategories(categories);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Loads the whole menu data set. The raw result map is passed to showData unchanged, so the
     * activity reads the keys it needs from it.
     */
    public void loadMenuData() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getMenuData();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.showData(map);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Fetches one item by id and passes the serviceData value, cast to Item, to showItem.
     */
    public void loadItem(final long itemId) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getItem(itemId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Item item = (Item) result.get("serviceData");
                activity.showItem(item);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                (Void[]) null);
    }

    /**
     * The import runs through AsyncTaskRunner on the thread pool. doInBackground does the work in
     * the background, and onPostExecute reports the outcome.
     */
    public void importItems(Uri fileUri, long categoryId, List<Category> categories) {
        // A new ImportTask is created for each import, so its error list, header and status never
        // carry over from an earlier run.
        ImportTask task = new ImportTask(fileUri, categoryId, categories);
        AsyncTaskRunner asyncTaskRunner
                = new AsyncTaskRunner(task, activity);
        asyncTaskRunner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Runs one CSV import. doInBackground fills header, errors, status and resultData, and
     * onPostExecute reads them, so those fields must be set before onPostExecute runs. Status 0
     * means success and is never assigned directly.
     */
    private class ImportTask implements AsyncTaskCallback {
        /**
         * Set when reading the file fails. onPostExecute then shows the file path in an IO error
         * dialog.
         */
        private static final int STATUS_IO_ERROR = 1;
        /**
         * Set on any header, row or barcode validation failure. onPostExecute then lists every
         * collected error message.
         */
        private static final int STATUS_PARSE_ERROR = 2;

        private final Uri fileUri;
        private final long categoryId;
        private final List<Category> categories;
        /**
         * Shared by the header check, validateRows and validateBarcodes. Both validate methods
         * report failure whenever the list is non-empty, not only when they themselves added an
         * entry.
         */
        private final List<ImportError> errors = new ArrayList<>();
        /**
         * Assigned in doInBackground before validateRows runs. validateRows depends on it for the
         * expected column count.
         */
        private String[] header;
        private int status;
        /**
         * Set only on the save path. The final branch of onPostExecute reads it, and that branch
         * is reached only when status stays 0.
         */
        private Map<String, Object> resultData;

        ImportTask(Uri fileUri, long categoryId, List<Category> categories) {
            this.fileUri = fileUri;
            this.categoryId = categoryId;
            this.categories = categories;
        }

        /**
         * Checks every data row and collects all errors instead of stopping at the first one. A
         * row with the wrong column count gets only the length error, and its cells are not
         * checked.
         */
        private boolean validateRows(List<String[]> rows) {
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                // At this point header.length is 29, because doInBackground rejects any other
                // header first, so this compares each row with 29.
                if (row.length != header.length) {
                    String rowError = String.format(activity.getString(R.string.msgErrorImportColumnLength),
                            i + 1, row.length, header.length);
                    // The message shows the row as i + 1, counting data rows from 1 after the
                    // header was removed, while the ImportError itself records i.
                    errors.add(new ImportError(i, rowError));
                } else {
                    // Groups column indexes by the kind of check to run. The groups use the same
                    // positions as the export: 0 is the name, 3 to 9 are the prices and cost, 24
                    // and 25 the colours, and 26 the sequence.
                    Integer[] textIndexList = new Integer[]{0};
                    Integer[] numberIndexList = new Integer[]{3, 4, 5, 6, 7, 8, 9};
                    // These are the ten boolean columns: stop sale through scale (14 to 21), local
                    // printer (27) and enable (28). parseItems reads the same ten with
                    // parseBoolean.
                    Integer[] booleanIndexList = new Integer[]{14, 15, 16, 17, 18, 19, 20, 21, 27, 28};
                    Integer[] checkboxIndexList = new Integer[]{};
                    Integer[] colorIndexList = new Integer[]{24, 25};
                    Integer[] integerIndexList = new Integer[]{26};

                    ImportError importError;
                    // checkColumns is called once per group with the data row number i + 1. A
                    // non-null result is one error for that group, so a single row can add several
                    // errors.
                    importError = ImportError.checkColumns(activity, i + 1, textIndexList, header, row, 17);
                    if (importError != null) {
                        errors.add(importError);
                    }

                    importError = ImportError.checkColumns(activity, i + 1, numberIndexList, header, row, 10);
                    if (importError != null) {
                        errors.add(importError);
                    }

                    importError = ImportError.checkColumns(activity, i + 1, booleanIndexList, header, row, 13);
                    if (importError != null) {
                        errors.add(importError);
                    }

                    importError = ImportError.checkColumns(activity, i + 1, checkboxIndexList, header, row, 12);
                    if (importError != null) {
                        errors.add(importError);
                    }

                    importError = ImportError.checkColumns(activity, i + 1, colorIndexList, header, row, 15);
                    if (importError != null) {
                        errors.add(importError);
                    }

                    importError = ImportError.checkColumns(activity, i + 1, integerIndexList, header, row, 11);
                    if (importError != null) {
                        errors.add(importError);
                    }
                }
            }
            // Returns true only when no error has been collected so far, including any error added
            // earlier in this run.
            return errors.size() == 0;
        }

        /**
         * Builds Items from rows that have already been validated, so every row has 29 cells. The
         * running index c must advance in the exact order that exportCsv writes the columns, and
         * any change to one side must be made on the other.
         */
        private List<Item> parseItems(List<String[]> rows, String defaultBackground, String defaultFontColor, long categoryId) {
            List<Item> items = new ArrayList<>();
            for (String[] row : rows) {
                // c starts at 0 for each row. Each row[c++] reads the next column, so the nth read
                // below is column n.
                int c = 0;
                Item item = new Item();
                // Every imported item goes to the target category passed in, not to a category
                // named in the file.
                item.setCategoryId(categoryId);
                item.setName(row[c++]);
                item.setKitchenItemName(row[c++]);
                item.setBarCode1(row[c++]);
                item.setPrice(NumberParser.parseDouble(row[c++]));
                item.setTakeOutPrice(NumberParser.parseDouble(row[c++]));
                item.setDeliveryPrice(NumberParser.parseDouble(row[c++]));
                item.setMemberPrice1(NumberParser.parseDouble(row[c++]));
                item.setMemberPrice2(NumberParser.parseDouble(row[c++]));
                item.setMemberPrice3(NumberParser.parseDouble(row[c++]));
                item.setCost(NumberParser.parseDouble(row[c++]));
                item.setQty(NumberParser.parseDouble(row[c++]));
                item.setWarnQty(NumberParser.parseDouble(row[c++]));

                // any non-digit character separates the tax ids
                String taxIds = row[c++].replaceAll("\\D", ",");
                String takeoutTaxIds = row[c++].replaceAll("\\D", ",");
                // split drops trailing empty strings but keeps inner ones. For example, "3, 5"
                // becomes "3,,5" and then ["3", "", "5"], which puts an empty value in the second
                // tax slot.
                String[] taxIdValues = taxIds.split(",");
                String[] takeoutTaxIdValues = takeoutTaxIds.split(",");
                // Slots 0 to 2 are always requested, even when the cell held fewer ids. Missing
                // and empty slots are handed to NumberParser.parseId like any other value.
                item.setTax1Id(NumberParser.parseId(ArrayUtils.valueAt(taxIdValues, 0)));
                item.setTax2Id(NumberParser.parseId(ArrayUtils.valueAt(taxIdValues, 1)));
                item.setTax3Id(NumberParser.parseId(ArrayUtils.valueAt(taxIdValues, 2)));
                item.setTakeoutTax1Id(NumberParser.parseId(ArrayUtils.valueAt(takeoutTaxIdValues, 0)));
                item.setTakeoutTax2Id(NumberParser.parseId(ArrayUtils.valueAt(takeoutTaxIdValues, 1)));
                item.setTakeoutTax3Id(NumberParser.parseId(ArrayUtils.valueAt(takeoutTaxIdValues, 2)));

                // The stop-sale cell is exported from getStopSale and parsed back with
                // parseBoolean here.
                item.setStopSale(NumberParser.parseBoolean(row[c++]));
                item.setAskPrice(NumberParser.parseBoolean(row[c++]));
                item.setAskQuantity(NumberParser.parseBoolean(row[c++]));
                item.setHideInfo(NumberParser.parseBoolean(row[c++]));
                item.setKitchenNoteMust(NumberParser.parseBoolean(row[c++]));
                item.setModifierPopup(NumberParser.parseBoolean(row[c++]));
                item.setDiscountable(NumberParser.parseBoolean(row[c++]));
                item.setScale(NumberParser.parseBoolean(row[c++]));
                item.setPrinterIds(row[c++]);
                item.setKitchenDisplayIds(row[c++]);
                item.setBackground(row[c++]);
                item.setFontColor(row[c++]);
                // An empty colour cell falls back to the white or black default that doInBackground
                // passes in, so an imported item always has a colour value.
                if (TextUtils.isEmpty(item.getBackground()))
                    item.setBackground(defaultBackground);
                if (TextUtils.isEmpty(item.getFontColor()))
                    item.setFontColor(defaultFontColor);
                // The sequence cell (26) is read after the colour defaults are applied. The index
                // then continues to the local printer cell (27) and the enable cell (28).
                item.setSequence(NumberParser.parseInt(row[c++]));
                item.setLocalPrinter(NumberParser.parseBoolean(row[c++]));
                item.setEnable(NumberParser.parseBoolean(row[c++]));
                items.add(item);
            }
            return items;
        }

        /**
         * Rejects rows whose barcode already belongs to an item in any of the given categories.
         * Rows are compared only with those existing items, not with each other, and rows without
         * a barcode are never rejected.
         */
        private boolean validateBarcodes(List<String[]> rows, List<Category> categories) {
            // Gathers items from every category in the list passed to importItems, so the check
            // covers the whole menu shown, not only the target category.
            List<Item> allExistingItems = new ArrayList<>();
            for (Category cat : categories) {
                allExistingItems.addAll(cat.getItemList());
            }
            // The barcodes are stored as one string with commas on both sides, for example
            // ",111,222,". A lookup of ",22," then cannot match inside ",222,", so only whole
            // barcodes count.
            StringBuilder existBarcodes = new StringBuilder(",");
            for (Item existItem : allExistingItems) {
                if (!TextUtils.isEmpty(existItem.getBarCode1())) {
                    existBarcodes.append(existItem.getBarCode1()).append(",");
                }
            }
            String existBarcodesValue = existBarcodes.toString();
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                String barcode = row[2];
                // Column 2 is the barcode cell in the shared layout.
                if (!TextUtils.isEmpty(barcode) && existBarcodesValue.contains("," + barcode + ",")) {
                    String error = String.format(activity.getString(R.string.msgErrorImportBarcodeSame), i + 1, barcode);
                    // Unlike validateRows, this ImportError records the one-based row number i +
                    // 1.
                    errors.add(new ImportError(i + 1, error));
                }
            }
            // validateRows has already succeeded by the time this runs, so the list is empty on
            // entry and any entry here comes from a barcode clash.
            return errors.size() == 0;
        }

        /**
         * Runs after doInBackground. Status 0 means the items were sent to the service, so its
         * serviceStatus decides the message. The IO and parse statuses show a dialog instead.
         */
        @Override
        public void onPostExecute() {
            // The status constants are checked first. Only when neither is set does the code read
            // resultData, which is non-null only on the save path.
            if (status == ImportTask.STATUS_IO_ERROR) {
                DialogWrapper dlg = new SingleButtonDialog(activity);
                dlg.setMessage(String.format(activity.getString(R.string.msgIOError), fileUri.getPath()));
                dlg.show();
            } else if (status == ImportTask.STATUS_PARSE_ERROR) {
                DialogWrapper dlg = new SingleButtonDialog(activity);
                // The builder starts with a newline, so the first error begins on its own line
                // under the msgFormatError text, and each later error follows on a new line.
                StringBuilder msg = new StringBuilder("\n");
                for (ImportError error : errors) {
                    msg.append(error.message);
                    msg.append("\n");
                }
                dlg.setMessage(activity.getString(R.string.msgFormatError) + msg);
                dlg.show();
            } else {
                // Same status handling as the delete methods: 1 refreshes the list and confirms
                // the import, 10 or 11 reopen login, and 9 and any other value show error toasts.
                String serviceStatus = (String) resultData.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    activity.refreshData();
                    Toast.makeText(activity, R.string.msgImportSuccess, Toast.LENGTH_LONG).show();
                } else if ("10".equals(serviceStatus)
                        || "11".equals(serviceStatus)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void doInBackground() {
            try {
                List<String[]> rows = CsvFileHelper.readCsv(activity, fileUri);
                // The first CSV line is the header. It is removed so that rows holds data rows
                // only, and validateRows compares each row with this header's length. An empty file
                // is treated as a header with no columns.
                header = rows.isEmpty() ? new String[0] : rows.remove(0);
                String defaultBackground = activity.getString(R.color.white);
                String defaultFontColor = activity.getString(R.color.black);
                // The header length is checked before any row. A file with the wrong column count
                // therefore produces this single error, reported as row 1, expected 29.
                if (header.length != 29) {
                    String rowError = String.format(activity.getString(R.string.msgErrorImportColumnLength),
                            1, header.length, 29);
                    errors.add(new ImportError(0, rowError));
                    status = STATUS_PARSE_ERROR;
                } else if (!validateRows(rows)) {
                    status = STATUS_PARSE_ERROR;
                } else if (!validateBarcodes(rows, categories)) {
                    status = STATUS_PARSE_ERROR;
                } else {
                    List<Item> items = parseItems(rows, defaultBackground, defaultFontColor, categoryId);
                    // The status stays 0 on this path, which sends onPostExecute to the branch that
                    // reads this server result.
                    resultData = service.saveItemList(items);
                }
            } catch (IOException e) {
                status = ImportTask.STATUS_IO_ERROR;
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Updates an existing item and refreshes the screen when onSuccess runs.
     */
    public void updateItem(final Item item) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateItem(item);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Assigns a department to a whole category. The screen is refreshed afterwards so that the new
     * department is shown.
     */
    public void updateDepartment(final long categoryId, final int departmentId) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateDepartment(categoryId, departmentId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Sets the customer-app flag for a whole category through the service, then refreshes the
     * screen.
     */
    public void updateCustomerApp(final long categoryId, final boolean isCustomerApp) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateCustomerApp(categoryId, isCustomerApp);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Sets the kitchen display ids for a whole category. This is the only update that also
     * triggers a kitchen-display send on success.
     */
    public void updateKitchenDisplayIds(final long categoryId, final String kitchenDisplayIds) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateKitchenDisplayIds(categoryId, kitchenDisplayIds);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The kitchen displays are updated before the list is refreshed, so the displays
                // get the items they now show.
                ActivityLauncher.sendKitchenDisplayItems(activity, null);
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * The builder is turned into a string only when fetch runs, so the value sent is whatever the
     * builder holds at that moment.
     */
    public void updateKitchenNoteGroup(final long categoryId, final StringBuilder kitchenNoteGroupIds) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateKitchenNoteGroup(categoryId, kitchenNoteGroupIds.toString());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * The three builders are also read only when fetch runs. Ids, minimum quantities and maximum
     * quantities are passed as three separate strings, so the service must receive them in
     * matching order.
     */
    public void updateModifierGroups(final long categoryId, final StringBuilder modifierGroupIds, final StringBuilder modifierGroupMinQtys, final StringBuilder modifierGroupMaxQtys) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateModifierGroups(categoryId, modifierGroupIds.toString(), modifierGroupMinQtys.toString(), modifierGroupMaxQtys.toString());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Sets the kitchen printer ids for a whole category, then refreshes the screen.
     */
    public void updatePrinterIds(final long categoryId, final String printerIds) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updatePrinterIds(categoryId, printerIds);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Saves the new sort order from the map. No onSuccess is overridden, so the screen is not
     * refreshed afterwards.
     */
    public void sortItems(final Map<String, Integer> itemIdMap) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateItemSortOrder(itemIdMap);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Sets up to three tax ids for a whole category. taxType is passed through to the service
     * unchanged, and the screen is refreshed on success.
     */
    public void updateTaxIds(final long categoryId, final int tax1Id, final int tax2Id,
                             final int tax3Id, final int taxType) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateTaxIds(categoryId, tax1Id, tax2Id, tax3Id, taxType);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.refreshData();
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
