/*
 * Shows the expenses recorded between a start and end date-time, optionally narrowed to one
 * category, with a count and total, and lets the user add, edit, delete, export and print them.
 * Each user action calls the presenter with the current filter, and the presenter answers through
 * the public callbacks (onExpensesRefreshed, onExpenseSaved, onExpenseUpdated, onExpenseDeleted,
 * onCategoriesLoaded and others), which replace the list and redraw it. The spinner's first entry
 * is "all", so spinner position p maps to categories.get(p - 1). Data loads in onResume rather
 * than onCreate, and printing runs on the thread pool through an inner callback.
 */
package com.dormevo.restpos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ExpenseAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.dialog.EditDialog;
import app.dialog.ExpenseDialog;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.ExpensePresenter2;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.ui.PrintSettingTask;
import app.util.CsvFileHelper;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.Expense;
import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.fragment.DateTimePickerFragment;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import model.ActivityLauncher;
import model.DateTimeHelper;
import model.FlexboxUtils;
import model.RecyclerViewHelper;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements AdapterView.OnItemClickListener for list views; RecyclerView row taps are wired
 * separately in updateList and open the same edit dialog.
 */
public class OpExpenseListActivity extends BaseActivity<OpExpenseListActivity, ExpensePresenter2>
        implements AdapterView.OnItemClickListener {

    private TextView countView;
    private TextView amountView;
    private LinearLayout headerLayout;
    private FlexboxLayout flexboxLayout;

    private LinearLayout totalLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private EditText startDateTimeView;
    private EditText endDateTimeView;
    private Spinner categorySpinner;
    private Button searchButton;

    /**
     * Current report rows. Each presenter callback replaces this reference, and updateList hands
     * the new list to the adapter.
     */
    private List<Expense> expenses;
    /**
     * Categories in spinner order but without the leading "all" entry, which is why every lookup
     * subtracts one from the spinner position.
     */
    private List<ExpenseCategory> categories;
    private List<ExpenseItem> expenseItems;
    private ExpenseAdapter adapter;
    /**
     * Supplied by the presenter. An id of 0 blocks saving a new pay-in/out expense.
     */
    private CashCloseOut cashCloseOut;

    /**
     * Amount of the row last opened for editing; onExpenseUpdated compares against it to decide
     * whether to print again.
     */
    private double lastAmount;
    /**
     * Filter bounds held as "date time" strings joined by a space, and sent with every search,
     * save, update and delete.
     */
    private String startDate, endDate;
    private POSPrinterSetting printerSetting;

    private ReceiptPrinter receiptPrinter;

    private String account;
    /**
     * Backing list of the spinner adapter, rebuilt in place by populateCategorySpinner.
     */
    private List<String> categoryNames;

    /**
     * Builds a header row plus one four-column row per expense, writes them to a CSV in the cache
     * directory and passes the file to an email intent addressed to the configured address. An
     * empty list only shows a toast.
     */
    private void exportCsv() {
        if (!expenses.isEmpty()) {
            List<String[]> data = new ArrayList<>();
            data.add(new String[]{getString(R.string.lbDate), getString(R.string.lbExpenseItem),
                    getString(R.string.lbExpenseCategory),
                    getString(R.string.amount)});

            for (Expense e : expenses) {
                String[] row = new String[4];
                row[0] = e.getTime();
                row[1] = e.getItemName();
                row[2] = e.getCategoryName();
                // String concatenation gives the double's plain text, so 12.5 is written as "12.5"
                // with no currency formatting.
                row[3] = "" + e.getAmount();
                data.add(row);
            }
            try {
                // The file name comes only from the start date, so exports whose ranges start on
                // the same day share one path.
                String title = "Expense_" + DateFormatter.formatDate(startDate, "yyyy_MM_dd");
                String path = getCacheDir().getPath() + "/" + title + ".csv";
                CsvFileHelper.writeCsv(path, null, data);
                ActivityLauncher.sendCsvByEmail(this, path,
                        new String[]{appConfig.getEmail()},
                        appConfig.getName() + " - " + title);
            } catch (IOException e) {
                // A write failure is logged only; the user sees no message.
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(this, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {
        headerLayout = findViewById(R.id.layoutHeader);
        totalLayout = findViewById(R.id.totalLayout);
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, this);
        emptyView = findViewById(R.id.emptyView);

        startDateTimeView = findViewById(R.id.startDateTime);
        endDateTimeView = findViewById(R.id.endDateTime);
        categorySpinner = findViewById(R.id.spCategory);
        searchButton = findViewById(R.id.btnSearch);
        countView = findViewById(R.id.tvCount);
        amountView = findViewById(R.id.tvAmount);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        startDateTimeView.setOnClickListener(this);
        endDateTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void openExpenseSettings() {
        Intent intent = new Intent(this, SettingExpenseActivity.class);
        this.startActivity(intent);
    }

    /**
     * Runs the printer-setting task on the thread pool only when the printer is enabled; otherwise
     * nothing happens.
     */
    private void printTestPage() {
        if (printerSetting.isEnable()) {
            AsyncTaskRunner runner = new AsyncTaskRunner(new PrintSettingTask(this, printerSetting), this);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Opens a picker seeded with the current end value. If the helper rejects the choice against
     * startDate, the picker reopens, and endDate keeps its old value until a choice passes.
     */
    private void pickEndDateTime() {
        DateTimeHelper.showDatePicker(endDate, this, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                String selectedDateTime = date + " " + time;
                DateTimeHelper.validateStartDateTime(selectedDateTime, startDate, OpExpenseListActivity.this, new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onValid() {
                        endDate = date + " " + time;
                        endDateTimeView.setText(DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
                    }

                    @Override
                    public void onInvalid() {
                        pickEndDateTime();
                    }
                });
            }
        });
    }

    /**
     * Reuses the row layout as a summary header with the note hidden. Clearing the header first
     * keeps repeated calls from stacking headers, and flexboxLayout then points into this header
     * for updateList to show or hide.
     */
    private void initSummaryLayout() {
        headerLayout.removeAllViews();
        View itemLayout = LayoutInflater.from(this).inflate(R.layout.adapter_op_expense_list, headerLayout, false);
        itemLayout.findViewById(R.id.tvNote).setVisibility(View.GONE);
        flexboxLayout = itemLayout.findViewById(R.id.flexboxLayout);
        headerLayout.addView(itemLayout);
    }

    /**
     * Prints a single expense off the main thread; any error is reported by
     * ExpenseSaveCallback.onPostExecute.
     */
    private void printExpense(Expense expense) {
        AsyncTaskRunner runner = new AsyncTaskRunner(new ExpenseSaveCallback(expense), this);
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Position 0 ("all") and a not-yet-loaded category list both send an empty category. For
     * example, with categories [Food, Rent], position 2 sends "Rent".
     */
    private void searchExpenses() {
        String selectedCategory = "";
        if (categories != null) {
            int categoryIndex = categorySpinner.getSelectedItemPosition();
            if (categoryIndex != 0) {
                selectedCategory = categories.get(categoryIndex - 1).getCategoryName();
            }
        }
        presenter.loadExpenseReport(startDate, endDate, selectedCategory);
    }

    private void loadExpenseItems() {
        presenter.loadExpenseItems();
    }

    /**
     * Rebuilds the spinner's names from the loaded categories and puts "all" at index 0 unless a
     * name with that text is already present, keeping the position-minus-one mapping used
     * elsewhere.
     */
    private void populateCategorySpinner() {
        categoryNames.clear();
        if (!categories.isEmpty()) {
            for (ExpenseCategory category : categories) {
                categoryNames.add(category.getCategoryName());
            }
        }
        if (!categoryNames.contains(getString(R.string.all))) {
            new ExpenseCategory().setCategoryName(getString(R.string.all));
            categoryNames.add(0, getString(R.string.all));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, categoryNames);
        categorySpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Issues the four loads in turn. The results arrive through the presenter callbacks, and the
     * printer setting's id is used as the key for the cash close-out.
     */
    private void refreshData() {
        searchExpenses();
        presenter.loadCashCloseOut(configSettings.getPrinterSetting().getId());
        presenter.loadExpenseItems();
        presenter.loadCategories();
    }

    /**
     * An expense with id 0 is saved as new and any other is updated. Both paths pass the current
     * filter so the presenter can reply with the refreshed list.
     */
    private void showExpenseDialog(final Expense expense) {
        ExpenseDialog dialog = new ExpenseDialog(this, expense, categories, expenseItems);
        dialog.setSaveListener(new EditDialog.SaveListener<Expense>() {
            @Override
            public void onSave(Expense expense) {
                if (expense.getId() == 0) {
                    // A pay-in/out expense needs an open cash close-out, one with a non-zero id;
                    // otherwise the save is refused with a toast.
                    if (expense.isPayInOut() && cashCloseOut.getId() == 0) {
                        Toast.makeText(OpExpenseListActivity.this, R.string.msgExpenseStartCash, Toast.LENGTH_LONG).show();
                    } else {
                        String selectedItem = "";
                        int itemIndex = categorySpinner.getSelectedItemPosition();
                        if (itemIndex != 0) {
                            selectedItem = categories.get(itemIndex - 1).getCategoryName();
                        }
                        long cashId = cashCloseOut.getId();
                        presenter.saveExpense(expense, cashId, startDate, endDate, selectedItem);
                    }
                } else {
                    String selectedItem = "";
                    int itemIndex = categorySpinner.getSelectedItemPosition();
                    if (itemIndex != 0) {
                        selectedItem = categories.get(itemIndex - 1).getCategoryName();
                    }
                    presenter.updateExpense(expense, startDate, endDate, selectedItem);
                }
            }
        });
        // Deleting asks for confirmation first. The category filter is read when the user
        // confirms, not when the dialog opens.
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(OpExpenseListActivity.this);
                twoButtonDialog.setTitle(R.string.msgTitleExpenseDelete);
                twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        String selectedCategory = "";
                        int categoryIndex = categorySpinner.getSelectedItemPosition();
                        if (categoryIndex != 0) {
                            selectedCategory = categories.get(categoryIndex - 1).getCategoryName();
                        }
                        presenter.deleteExpense(expense.getId(), startDate, endDate, selectedCategory);
                    }
                });
                twoButtonDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Shows either the totals and header or the empty view, then creates the adapter on first use
     * or feeds the new list to the existing one.
     */
    private void updateList() {
        if (expenses.size() > 0) {
            emptyView.setVisibility(View.GONE);
            countView.setText(expenses.size() + "");
            double totalAmount = 0;
            for (Expense s : expenses) {
                // Sums the raw amounts, so rows of 10.0 and 2.5 give 12.5 before currency
                // formatting.
                totalAmount = totalAmount + s.getAmount();
            }
            flexboxLayout.setVisibility(View.VISIBLE);
            FlexboxUtils.alignLinesToStart(flexboxLayout);
            totalLayout.setVisibility(View.VISIBLE);
            amountView.setText(currencyFormatter.format(totalAmount));
        } else {
            flexboxLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter, scroll listener and click listener are created once; later calls only swap
        // the data and notify.
        if (adapter == null) {
            adapter = new ExpenseAdapter(this, expenses);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Every scroll re-aligns the rows' flexbox layouts.
                    adapter.refreshLayouts();
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the field at tap time, so the position indexes the latest list the
                    // presenter delivered.
                    Expense expense = expenses.get(position);
                    lastAmount = expense.getAmount();
                    showExpenseDialog(expense);
                }
            });
        } else {
            adapter.setExpenses(expenses);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * After a save, the list is refreshed and the print task runs. The expense is printed only when
     * expense printing is on and the printer is enabled.
     */
    public void onExpenseSaved(List<Expense> list, Expense expense) {
        expenses = list;
        updateList();
        printTestPage();
        if (appSettings.isUseExpensePrint()) {
            if (printerSetting.isEnable()) {
                printExpense(expense);
            }
        }
    }

    @Override
    protected ExpensePresenter2 createPresenter() {
        return new ExpensePresenter2(this);
    }

    /**
     * Empties the current list in place and redraws, which shows the empty view.
     */
    public void clearExpenses() {
        expenses.clear();
        updateList();
    }

    public void onExpenseDeleted(List<Expense> list) {
        expenses = list;
        updateList();
    }

    public void setCashCloseOut(CashCloseOut cashCloseOut) {
        this.cashCloseOut = cashCloseOut;
    }

    /**
     * Stores the list and rebuilds the spinner; the position mapping depends on this ordering.
     */
    public void onCategoriesLoaded(List<ExpenseCategory> list) {
        categories = list;
        populateCategorySpinner();
    }

    /**
     * Only stored. The edit dialog and the add-expense menu check read it.
     */
    public void onExpenseItemsLoaded(List<ExpenseItem> list) {
        expenseItems = list;
    }

    public void onExpensesRefreshed(List<Expense> list) {
        expenses = list;
        updateList();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the ids below are handled here.
        super.onClick(v);
        int id = v.getId();
        if (R.id.startDateTime == id) {
            // The start picker applies any choice without validation, unlike the end picker.
            DateTimeHelper.showDatePicker(startDate, this, new DateTimePickerFragment.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(String date, String time) {
                    startDate = date + " " + time;
                    startDateTimeView.setText(DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
                }
            });
        } else if (R.id.endDateTime == id) {
            pickEndDateTime();
        } else if (R.id.btnSearch == id) {
            searchExpenses();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleExpense);
        setContentView(R.layout.activity_op_expense_list);
        // The printer setting is read once here and reused by every print path below.
        printerSetting = configSettings.getPrinterSetting();
        receiptPrinter = new ReceiptPrinter(this);
        account = getCurrentUser().getAccount();
        categoryNames = new ArrayList<>();
        initViews();
        initSummaryLayout();
        // initialize data.
        String[] businessHours = DateTimeHelper.getBusinessHours();
        startDate = businessHours[0];
        endDate = businessHours[1];
        startDateTimeView.setText(DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
        endDateTimeView.setText(DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.expense, menu);
        // Each menu item is removed when its permission flag is missing; the flags 2, 4 and 16 are
        // distinct bits under the same permission group.
        if (!configSettings.hasPermission(1008, 2)) {
            menu.removeItem(R.id.menu_add_expense_item);
        }
        if (!configSettings.hasPermission(1008, 4)) {
            menu.removeItem(R.id.menu_add_expense);
        }
        if (!configSettings.hasPermission(1008, 16)) {
            menu.removeItem(R.id.menu_delete_all);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Same behaviour as a RecyclerView row tap: remember the amount, then open the edit
        // dialog.
        Expense expense = expenses.get(position);
        lastAmount = expense.getAmount();
        showExpenseDialog(expense);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_expense) {
            // Adding needs at least one category and one expense item. Otherwise a dialog offers
            // to open the expense settings.
            if (!categories.isEmpty() && !expenseItems.isEmpty()) {
                // When this check fails, an upgrade dialog is shown instead of the add dialog.
                boolean isConnected = ActivityLauncher.isConnected("com.dormevo.restpos.report.expense", this, "rest_expense");
                if (isConnected) {
                    showExpenseDialog(null);
                } else {
                    ActivityLauncher.showUpgradeDialog(this, "com.dormevo.restpos.report.expense");
                }
            } else {
                SingleButtonDialog confirmDialog = new SingleButtonDialog(this);
                confirmDialog.setTitle(R.string.msgAddExpenseItem);
                confirmDialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openExpenseSettings();
                    }
                });
                confirmDialog.show();
            }
        } else if (item.getItemId() == R.id.menu_add_expense_item) {
            openExpenseSettings();
        } else if (item.getItemId() == R.id.menu_delete_all) {
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(OpExpenseListActivity.this);
            twoButtonDialog.setTitle(R.string.msgTitleExpenseDeleteAll);
            twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    String selectedCategory = "";
                    int categoryIndex = categorySpinner.getSelectedItemPosition();
                    if (categoryIndex != 0) {
                        selectedCategory = categories.get(categoryIndex - 1).getCategoryName();
                    }
                    // Deletes every expense matching the current range and category filter; the
                    // presenter replies through its callbacks.
                    presenter.deleteAllExpenses(startDate, endDate, selectedCategory);
                }
            });
            twoButtonDialog.show();
        } else if (item.getItemId() == R.id.menu_export) {
            exportCsv();
        }
        // Hands every item, handled or not, on to the base class and returns its result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so changes made in the settings screen appear on return.
        loadExpenseItems();
        refreshData();
    }

    public void onExpenseUpdated(List<Expense> list, Expense e) {
        expenses = list;
        updateList();
        // Exact double comparison: editing 10.0 to 12.0 prints again, while saving 10.0 unchanged
        // prints nothing.
        if (e.getAmount() != lastAmount) {
            printTestPage();
            if (appSettings.isUseExpensePrint()) {
                if (printerSetting.isEnable()) {
                    printExpense(e);
                }
            }
        }
    }

    /**
     * Prints one expense on a background thread and keeps the outcome for the completion step.
     */
    private class ExpenseSaveCallback implements AsyncTaskCallback {

        private final Expense expense;
        private int errorCode;

        ExpenseSaveCallback(Expense expense) {
            this.expense = expense;
        }

        @Override
        public void onPostExecute() {
            // A non-zero code is passed to makeText as a string resource id, so it must be a valid
            // resource.
            if (errorCode != 0) {
                Toast.makeText(OpExpenseListActivity.this, errorCode, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doInBackground() {
            try {
                // A successful print resets the code to 0, so onPostExecute shows nothing.
                receiptPrinter.printExpense(printerSetting, expense, account);
                errorCode = 0;
            } catch (Exception e) {
                // Any exception is mapped to a message code and logged, rather than thrown.
                errorCode = ErrorCodeUtil.getErrorCode(e);
                CrashReporter.logException(e);
            }
        }
    }
}
