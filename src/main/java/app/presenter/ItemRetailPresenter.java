/*
 * Drives the retail item manager screen: item and category changes, item lookups, and CSV export
 * and import of a category's items. Most methods wrap a one-off RemoteResponseHandler in a
 * ProgressSyncTask on AsyncTask's thread pool. Its fetch calls one ItemService method, and a
 * successful change makes the activity reload its item list. Export and import share one 20-column
 * layout, in the same column order, so a file exported from a category can be read back by the
 * importer. The import keeps its progress in ItemImportTask's fields. doInBackground sets status,
 * errors and result, and onPostExecute reads them afterwards.
 */
package app.presenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.ItemService;
import app.pos.ArrayConverter;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.util.CsvFileHelper;
import app.util.NumberParser;
import app.util2.ArrayUtils;
import app.util2.FileExportUtils;
import app.util2.FileUtil;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.MgrItemRetailActivity;
import com.dormevo.retail.pos.server.R;

import model.ActivityLauncher;
import model.ImportError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemRetailPresenter extends BasePresenter<MgrItemRetailActivity> {
    private final MgrItemRetailActivity activity;
    /**
     * One ItemService instance serves every handler and both inner tasks.
     */
    private final ItemService service;

    public ItemRetailPresenter(MgrItemRetailActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new ItemService(activity);
    }

    /**
     * The list is reloaded from the server after a save rather than patched locally.
     */
    public void saveItem(final Item item) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.saveItem(item);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.reloadItems();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * Overrides handleResult, so every serviceStatus is handled here. "25" shows the
     * delete-failure dialog, "1" reloads, "10" or "11" sends the user to login, and "9" shows the
     * server-exception toast. Anything else, including a missing status (a null never equals a
     * literal), shows the generic server error.
     */
    public void deleteItem(final long id) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.deleteItem(id);
            }

            @Override
            public void handleResult(Map<String, Object> result) {
                String serviceStatus = (String) result.get("serviceStatus");
                if ("25".equals(serviceStatus)) {
                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(R.string.dlgTitleItemDeleteFail);
                    dialog.show();
                } else if ("1".equals(serviceStatus)) {
                    activity.reloadItems();
                } else if ("10".equals(serviceStatus) || "11".equals(serviceStatus)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Uses the same status mapping as deleteItem, so a change to the messages or codes has to be
     * made in both places to keep them alike.
     */
    public void deleteItemsByCategory(final long categoryId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {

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
                    activity.reloadItems();
                } else if ("10".equals(serviceStatus) || "11".equals(serviceStatus)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * All the export work runs in ItemExportTask, used as the handler; the file is written only
     * once the category's items have been fetched.
     */
    public void exportCategory(Category category) {
        new ProgressSyncTask(new ItemExportTask(category), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Unlike loadItem, the whole result map goes to the activity, not just its serviceData entry.
     */
    public void loadItems() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getCategoriesForMenu();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onItemsLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    /**
     * The serviceData entry is cast to a single Item before it is handed to onItemLoaded.
     */
    public void loadItem(final long itemId) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getItem(itemId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                Item item = (Item) result.get("serviceData");
                activity.onItemLoaded(item);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Fetches the POS menu data and, like loadItems, passes the full result map on.
     */
    public void loadCategories() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.getPosMenuData();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onCategoriesLoaded(result);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Builds a new ItemImportTask for each call. Its errors list and status only build up and are
     * never reset, so one instance must not serve two imports.
     */
    public void importItems(Uri fileUri, long categoryId, List<Category> categories) {
        // The import runs through AsyncTaskRunner instead of ProgressSyncTask, so its result
        // reaches the user only through the callback's onPostExecute.
        AsyncTaskRunner runner = new AsyncTaskRunner(new ItemImportTask(fileUri, categoryId, categories), activity);
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * As with saveItem, success reloads the list.
     */
    public void updateItem(final Item item) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateItem(item);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.reloadItems();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Sets printer ids for the whole category, then reloads so the items show the change.
     */
    public void updatePrinterIds(final long categoryId, final String printerIds) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updatePrinterIds(categoryId, printerIds);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.reloadItems();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * No onSuccess override, so the item list is not reloaded after the new sort order is sent.
     */
    public void saveSequence(final Map<String, Integer> map) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateItemSortOrder(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The three tax ids and the tax type apply to the whole category; the list is reloaded on
     * success.
     */
    public void updateTaxIds(final long categoryId, final int tax1Id, final int tax2Id, final int tax3Id, final int taxType) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.updateTaxIds(categoryId, tax1Id, tax2Id, tax3Id, taxType);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.reloadItems();
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Export handler: fetch loads the category's items by id, and onSuccess turns them into a CSV
     * file.
     */
    private class ItemExportTask extends RemoteResponseHandler {
        private final Category category;

        ItemExportTask(Category category) {
            super(activity);
            this.category = category;
        }

        @Override
        public Map<String, Object> fetch() {
            return service.getItemsByCategory(category.getId());
        }

        @Override
        public void onSuccess(Map<String, Object> result) {
            // serviceData is expected to hold the item list; an empty list leads only to a toast
            // in export.
            List<Item> items = (List<Item>) result.get("serviceData");
            export(category, items);
        }

        /**
         * Writes a localized header row and one row per item to a cache file, copies it to the
         * configured export folder, and shows the shown path in a dialog. No file is made when the
         * list is empty.
         */
        private void export(Category category, List<Item> items) {
            if (items.size() > 0) {
                List<String[]> rows = new ArrayList<>();
                String name = activity.getString(R.string.lbName);
                String price = activity.getString(R.string.lbPrice);
                String memberPrice1 = activity.getString(R.string.lbMemberPrice1);
                String memberPrice2 = activity.getString(R.string.lbMemberPrice2);
                String memberPrice3 = activity.getString(R.string.lbMemberPrice3);
                String barcode1 = activity.getString(R.string.lbBarCode1);
                String barcode2 = activity.getString(R.string.lbBarCode2);
                String barcode3 = activity.getString(R.string.lbBarCode3);
                String cost = activity.getString(R.string.lbCost);
                String qty = activity.getString(R.string.lbQty);
                String warnQty = activity.getString(R.string.lbWarnQty);
                String background = activity.getString(R.string.lbBackground);
                String fontColor = activity.getString(R.string.lbFontColor);
                String sequence = activity.getString(R.string.lbSequence);
                String tax = activity.getString(R.string.lbTax);
                String stopSale = activity.getString(R.string.lbStopSale);
                String askPrice = activity.getString(R.string.lbAskPrice);
                String scale = activity.getString(R.string.lbScale);
                String discountable = activity.getString(R.string.lbDiscountable);
                String enable = activity.getString(R.string.enable);
                // header row, written separately from the data rows
                String[] data = new String[20];
                // These column positions are the ones ItemImportTask reads, so moving a column
                // here breaks re-import unless the importer changes too.
                data[0] = name;
                data[1] = price;
                data[2] = memberPrice1;
                data[3] = memberPrice2;
                data[4] = memberPrice3;
                data[5] = barcode1;
                data[6] = barcode2;
                data[7] = barcode3;
                data[8] = tax;
                data[9] = stopSale;
                data[10] = askPrice;
                data[11] = scale;
                data[12] = cost;
                data[13] = qty;
                data[14] = warnQty;
                data[15] = background;
                data[16] = fontColor;
                data[17] = sequence;
                data[18] = enable;
                data[19] = discountable;

                for (Item i : items) {
                    String[] row = new String[20];
                    // The three tax ids go into one cell through joinNonEmpty. The importer turns
                    // every non-digit in that cell into a comma and splits, so the joined ids come
                    // back in the same order.
                    String taxId = "";
                    taxId = ArrayConverter.joinNonEmpty(taxId, "" + i.getTax1Id());
                    taxId = ArrayConverter.joinNonEmpty(taxId, "" + i.getTax2Id());
                    taxId = ArrayConverter.joinNonEmpty(taxId, "" + i.getTax3Id());
                    row[0] = i.getName();
                    // Concatenating with "" turns numbers and booleans into text, so true is
                    // written as "true" and a price as Double's string form.
                    row[1] = "" + i.getPrice();
                    row[2] = "" + i.getMemberPrice1();
                    row[3] = "" + i.getMemberPrice2();
                    row[4] = "" + i.getMemberPrice3();
                    row[5] = i.getBarCode1();
                    row[6] = i.getBarCode2();
                    row[7] = i.getBarCode3();
                    row[8] = taxId;
                    row[9] = "" + i.getStopSale();
                    row[10] = "" + i.isAskPrice();
                    row[11] = "" + i.isScale();
                    row[12] = "" + i.getCost();
                    row[13] = "" + i.getQty();
                    row[14] = "" + i.getWarnQty();
                    row[15] = i.getBackground();
                    row[16] = i.getFontColor();
                    row[17] = "" + i.getSequence();
                    row[18] = "" + i.isEnable();
                    row[19] = "" + i.isDiscountable();
                    rows.add(row);
                }
                // The CSV is written to the app's cache directory first, then copied into the
                // export folder. An IOException at either step is only logged, so the user sees
                // neither the success dialog nor an error.
                try {
                    String baseName = FileUtil.toFileName(category.getName());
                    // The file name is the category name made file-safe, an underscore, the
                    // current date-time and ".csv".
                    String fileName = baseName + "_" + DateUtil.currentDateTime() + ".csv";
                    String destinationFile = activity.getCacheDir().getPath() + "/" + fileName;
                    CsvFileHelper.writeCsv(destinationFile, data, rows);

                    // settings comes from BasePresenter; the stored folder URI string is parsed
                    // into the Uri that writeCsvFile writes into.
                    String dirUri = settings.getExportFolderUri();
                    FileExportUtils.writeCsvFile(activity, Uri.parse(dirUri), fileName, destinationFile);
                    // The path in the dialog is built from the folder URI and the file name, then
                    // made readable by getDisplayPath; it is not read back from the written file.
                    String newFileName = dirUri + "/" + fileName;
                    newFileName = FileUtil.getDisplayPath(newFileName);

                    DialogWrapper dialogWrapper = new SingleButtonDialog(activity);
                    dialogWrapper.setTitle(activity.getString(R.string.exportSuccessMsg) + " " + newFileName);
                    dialogWrapper.show();
                } catch (IOException e) {
                    CrashReporter.logException(e);
                }

            } else {
                // Nothing is written when the category has no items.
                Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This imports items from a CSV into the given category. The file is parsed and validated in
     * doInBackground, and the outcome is reported in onPostExecute based on status.
     */
    private class ItemImportTask implements AsyncTaskCallback {
        /**
         * Import task: doInBackground reads and checks the CSV off the UI thread and saves the
         * items; onPostExecute reports the outcome from the fields below.
         */
        private final Uri fileUri;
        private final long categoryId;
        private final List<Category> categories;
        /**
         * Filled by the header check, validateColumns and checkBarcodeDuplicates in turn; any
         * entry makes the import a format error.
         */
        private final List<ImportError> errors = new ArrayList<>();
        /**
         * Kept as a field because validateColumns passes it to ImportError.checkColumns alongside
         * each row.
         */
        private String[] header;
        // 0 = ok, 1 = read error, 2 = format error
        private int status;
        /**
         * Set only when every check passes and saveItemList is called; onPostExecute reads it only
         * when status is still 0.
         */
        private Map<String, Object> result;

        ItemImportTask(Uri fileUri, long categoryId, List<Category> categories) {
            this.fileUri = fileUri;
            this.categoryId = categoryId;
            this.categories = categories;
        }

        @Override
        public void doInBackground() {
            try {
                // Defaults for rows that leave the background or font color cell empty; they are
                // read once, before any row is parsed.
                String defaultBackground = activity.getString(R.color.white);
                String defaultFontColor = activity.getString(R.color.black);
                List<String[]> rows = CsvFileHelper.readCsv(activity, fileUri);
                // The first CSV row is taken as the header and removed, so data row i (0-based) is
                // reported to the user as row i + 1. An empty file has no row 0 and is reported as
                // a read error.
                if (rows.isEmpty()) {
                    throw new IOException("empty file");
                }
                header = rows.get(0);
                rows.remove(0);
                // A header that is not 20 cells long is reported as row 1 with the found and
                // expected counts. Rows are not checked, since their positions could not be
                // matched to the header.
                if (header.length != 20) {
                    String error = String.format(activity.getString(R.string.msgErrorImportColumnLength), 1, header.length, 20);
                    errors.add(new ImportError(0, error));
                    status = 2;
                } else if (!validateColumns(rows)) {
                    status = 2;
                } else if (!checkBarcodeDuplicates(rows)) {
                    status = 2;
                } else {
                    // Reached only when errors is empty. Each row becomes one Item, in file order,
                    // assigned to the chosen category whatever the file says.
                    List<Item> items = new ArrayList<>();
                    for (String[] row : rows) {
                        Item item = new Item();
                        item.setCategoryId(categoryId);
                        item.setName(row[0]);
                        item.setPrice(NumberParser.parseDouble(row[1]));
                        item.setMemberPrice1(NumberParser.parseDouble(row[2]));
                        item.setMemberPrice2(NumberParser.parseDouble(row[3]));
                        item.setMemberPrice3(NumberParser.parseDouble(row[4]));
                        item.setBarCode1(row[5]);
                        item.setBarCode2(row[6]);
                        item.setBarCode3(row[7]);
                        // Every non-digit becomes a comma before splitting, so "1,2,3" gives
                        // ["1","2","3"]. split drops trailing empty strings, so "1,2," gives only
                        // ["1","2"]. A missing piece is read as an empty string.
                        String[] taxes = row[8].replaceAll("\\D", ",").split(",");
                        item.setTax1Id(NumberParser.parseId(ArrayUtils.valueAt(taxes, 0)));
                        item.setTax2Id(NumberParser.parseId(ArrayUtils.valueAt(taxes, 1)));
                        item.setTax3Id(NumberParser.parseId(ArrayUtils.valueAt(taxes, 2)));
                        item.setStopSale(NumberParser.parseBoolean(row[9]));
                        item.setAskPrice(NumberParser.parseBoolean(row[10]));
                        item.setScale(NumberParser.parseBoolean(row[11]));
                        item.setCost(NumberParser.parseDouble(row[12]));
                        item.setQty(NumberParser.parseDouble(row[13]));
                        item.setWarnQty(NumberParser.parseDouble(row[14]));
                        item.setBackground(row[15]);
                        item.setFontColor(row[16]);
                        item.setSequence(NumberParser.parseInt(row[17]));
                        // The defaults apply only when the cell is empty; any non-empty text is
                        // kept as written.
                        if (TextUtils.isEmpty(item.getBackground())) {
                            item.setBackground(defaultBackground);
                        }
                        if (TextUtils.isEmpty(item.getFontColor())) {
                            item.setFontColor(defaultFontColor);
                        }
                        item.setEnable(NumberParser.parseBoolean(row[18]));
                        item.setDiscountable(NumberParser.parseBoolean(row[19]));
                        items.add(item);
                    }
                    // All rows are sent in one saveItemList call, so a file that fails any check
                    // saves no items at all.
                    result = service.saveItemList(items);
                }
            } catch (IOException e) {
                status = 1;
                CrashReporter.logException(e);
            }
        }

        /**
         * Runs after doInBackground. Status 1 shows the read error with the file path, and status
         * 2 lists the collected errors. Otherwise the serviceStatus of the save is mapped like
         * deleteItem's, except that "25" has no branch of its own here.
         */
        @Override
        public void onPostExecute() {
            if (status == 1) {
                DialogWrapper dialog = new SingleButtonDialog(activity);
                dialog.setTitle(String.format(activity.getString(R.string.msgIOError), fileUri.getPath()));
                dialog.show();
            } else if (status == 2) {
                DialogWrapper dialog = new SingleButtonDialog(activity);
                // The message starts with a newline and ends each error with one. Two errors "a"
                // and "b" give the title text followed by "\na\nb\n", so each error sits on its
                // own line below the title.
                StringBuilder sb = new StringBuilder();
                sb.append("\n");
                for (ImportError error : errors) {
                    sb.append(error.message);
                    sb.append("\n");
                }
                dialog.setTitle(activity.getString(R.string.msgFormatError) + sb);
                dialog.show();
            } else {
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    activity.reloadItems();
                } else if ("10".equals(serviceStatus) || "11".equals(serviceStatus)) {
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * A row without exactly 20 cells gets one length error and no further checks, so later
         * code never indexes past its end. Other rows are checked group by group through
         * ImportError.checkColumns, each group with its own fixed code. Row numbers in messages
         * are 1-based to match the file once the header is removed.
         */
        private boolean validateColumns(List<String[]> rows) {
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                if (row.length != 20) {
                    String errorMessage = String
                            .format(activity.getString(R.string.msgErrorImportColumnLength), i + 1, row.length, 20);
                    errors.add(new ImportError(i, errorMessage));
                } else {
                    Integer[] nameColumns = {
                            0
                    };
                    Integer[] decimalColumns = {
                            1, 2, 3, 4, 12, 13, 14
                    };
                    Integer[] colorColumns = {
                            15, 16
                    };
                    Integer[] booleanColumns = {
                            9, 10, 11, 18, 19
                    };
                    // This group lists no columns; checkColumns is still called with it like the
                    // others.
                    Integer[] emptyColumns = {};
                    Integer[] integerColumns = {
                            17
                    };
                    ImportError error = ImportError.checkColumns(activity, i + 1, nameColumns, header, row, 17);
                    if (error != null) {
                        errors.add(error);
                    }

                    error = ImportError.checkColumns(activity, i + 1, decimalColumns, header, row, 10);
                    if (error != null) {
                        errors.add(error);
                    }

                    error = ImportError.checkColumns(activity, i + 1, booleanColumns, header, row, 13);
                    if (error != null) {
                        errors.add(error);
                    }

                    error = ImportError.checkColumns(activity, i + 1, emptyColumns, header, row, 12);
                    if (error != null) {
                        errors.add(error);
                    }

                    error = ImportError.checkColumns(activity, i + 1, colorColumns, header, row, 15);
                    if (error != null) {
                        errors.add(error);
                    }

                    error = ImportError.checkColumns(activity, i + 1, integerColumns, header, row, 11);
                    if (error != null) {
                        errors.add(error);
                    }
                }
            }
            // Called only after the header passed, when errors is still empty, so any entry here
            // means some row failed.
            return errors.size() == 0;
        }

        /**
         * Checks each non-empty barcode of every row against barcodes already held by items in the
         * loaded categories. Rows are not compared with each other. Returns false once errors
         * holds anything.
         */
        private boolean checkBarcodeDuplicates(List<String[]> rows) {
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                String name = row[0];
                String b1 = row[5];
                String b2 = row[6];
                String b3 = row[7];
                // Rebuilt for each row because the item excluded depends on that row's name.
                String barcodes = collectBarcodes(categoryId, name);
                // Each non-empty barcode of a row is checked.
                if (!TextUtils.isEmpty(b1)) {
                    // The match is a whole-entry test against the comma-joined list. For example,
                    // b1 "12" is found in ",12,34," through ",12,", but not in ",312,".
                    if (("," + barcodes).contains("," + b1 + ",")) {
                        // Both the stored row index and the row number in the message are 1-based
                        // here.
                        errors.add(new ImportError(i + 1, String.format(activity.getString(R.string.msgErrorImportBarcodeSame), i + 1, b1)));
                    }
                }
                if (!TextUtils.isEmpty(b2)) {
                    if (("," + barcodes).contains("," + b2 + ",")) {
                        errors.add(new ImportError(i + 1, String.format(activity.getString(R.string.msgErrorImportBarcodeSame), i + 1, b2)));
                    }
                }
                if (!TextUtils.isEmpty(b3)) {
                    if (("," + barcodes).contains("," + b3 + ",")) {
                        errors.add(new ImportError(i + 1, String.format(activity.getString(R.string.msgErrorImportBarcodeSame), i + 1, b3)));
                    }
                }
            }
            return errors.size() == 0;
        }

        // comma-separated barcodes of all items except the one with this name in this category
        private String collectBarcodes(long categoryIdParam, String name) {
            List<Item> items = new ArrayList<>();
            for (Category category : categories) {
                items.addAll(category.getItemList());
            }
            StringBuilder sb = new StringBuilder();
            for (Item item : items) {
                // Skipping the same-named item in the target category lets a re-imported item keep
                // its own barcodes without reporting them as clashes.
                if (name.equals(item.getName()) && categoryIdParam == item.getCategoryId()) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getBarCode1())) {
                    sb.append(item.getBarCode1());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(item.getBarCode2())) {
                    sb.append(item.getBarCode2());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(item.getBarCode3())) {
                    sb.append(item.getBarCode3());
                    sb.append(",");
                }
            }
            return sb.toString();
        }
    }
}
