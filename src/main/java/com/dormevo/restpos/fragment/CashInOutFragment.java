/*
 * Shows the pay in/out entries of the current cash close-out for a drawer, and lets the user
 * filter, add, edit, delete and print them. The presenter from the host activity does the loading
 * and saving. It calls back into public methods such as showCloseOut, onCashInOutAdded and
 * onCashInOutSaved, which update the list and start printing. showCloseOut must run before any
 * add, edit or delete, because those paths read the stored close-out and its start date and time.
 * Printing runs through AsyncTaskRunner on the thread-pool executor, and the list is reloaded
 * after every add or save.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.OpCashCloseOutActivity;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CashInOutAdapter;
import app.dialog2.TwoButtonDialog;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.dialog.CashInDialog;
import app.dialog.CashInOutDialog;
import app.dialog.EditDialog;
import app.presenter.CashInOutPresenter;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.ui.PrintSettingTask;
import model.ActivityLauncher;

/**
 * Cash In Out Fragment.
 */
public class CashInOutFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

    private TextView emptyView;
    private ListView listView;
    private Spinner typeSpinner;
    private TextView summaryView;
    private CashInOutAdapter adapter;
    private POSPrinterSetting printerSetting;
    private ReceiptPrinter receiptPrinter;
    /**
     * Amount of the entry last tapped in the list, recorded before its edit dialog opens;
     * onCashInOutSaved compares it with the saved amount to decide whether to reprint.
     */
    private double lastAmount;
    /**
     * Close-out whose entries are shown, set by showCloseOut or showCloseOutInfo; its id is the
     * parent id for new entries and for deletions.
     */
    private CashCloseOut cashCloseOut;
    private List<CashInOut> cashInOutList;
    private OpCashInOutActivity activity;
    /**
     * Spinner position used as the type filter; it stays -1 until the first search, and
     * reloadCashInOut turns -1 into 0, the "all" position.
     */
    private int selectedType = -1;
    /**
     * Start date and time of the close-out joined by a space; addCashInOut refuses new entries
     * dated earlier than this.
     */
    private String startDateTime;

    private CashInOutPresenter presenter;
    /**
     * Account of the pay in/out user, taken from the host activity and printed on each entry slip.
     */
    private String account;

    /**
     * Opens the edit dialog for an existing entry and keeps its type. Saving goes straight to the
     * presenter. Deleting first asks for confirmation and then passes both the entry id and the
     * current close-out id, so cashCloseOut must already be set.
     */
    private void editCashInOut(final CashInOut cashInOut) {
        CashInOutDialog cashInOutDialog = new CashInOutDialog(activity, cashInOut,
                cashInOut.getTranxType());
        cashInOutDialog.setSaveListener(new EditDialog.SaveListener<CashInOut>() {

            @Override
            public void onSave(CashInOut io) {
                presenter.updateCashInOut(io);
            }
        });
        cashInOutDialog.setDeleteListener(new EditDialog.DeleteListener() {

            @Override
            public void onDelete() {
                TwoButtonDialog cd = new TwoButtonDialog(activity);
                cd.setTitle(R.string.msgConfirmDelete);
                cd.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        presenter.deleteCashInOut(cashInOut.getId(), cashCloseOut.getId());
                    }
                });
                cd.show();
            }
        });
        cashInOutDialog.show();
    }

    /**
     * Starts the print-setting task only when the printer setting read in onActivityCreated is
     * enabled; otherwise nothing is printed.
     */
    private void printReport() {
        if (printerSetting.isEnable()) {
            PrintSettingTask task = new PrintSettingTask(activity, printerSetting);
            AsyncTaskRunner runner = new AsyncTaskRunner(task, activity);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Stores the list so onItemClick can look entries up, and builds a fresh adapter on each call;
     * an empty list hides the ListView and shows the empty view instead.
     */
    private void showCashInOutList(List<CashInOut> cashInOutList) {
        this.cashInOutList = cashInOutList;
        if (cashInOutList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            adapter = new CashInOutAdapter(activity, cashInOutList);
            listView.setAdapter(adapter);

        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a blank dialog for a new entry of the given type; the pay-in menu passes 1 and the
     * pay-out menu passes 2.
     */
    private void addCashInOut(int type) {
        CashInOutDialog cashInOutDialog = new CashInOutDialog(activity, null, type);
        cashInOutDialog.setSaveListener(new EditDialog.SaveListener<CashInOut>() {

            @Override
            public void onSave(CashInOut io) {
                String sDateTime = io.getDate() + " " + io.getTime();
                // Compares the "date time" text with startDateTime as strings, which follows time
                // order only when both use the same fixed-width format; an equal value is
                // accepted.
                if (sDateTime.compareTo(startDateTime) >= 0) {
                    presenter.saveCashInOut(io, cashCloseOut.getId());
                } else {
                    Toast.makeText(activity, R.string.msgPayEndBeforeStart, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        cashInOutDialog.show();
    }

    /**
     * Reads the spinner position at search time and loads the close-out for the drawer of the
     * close-out now shown, using that position as the filter.
     */
    private void queryCashInOut() {
        selectedType = typeSpinner.getSelectedItemPosition();
        presenter.loadCashCloseOut(cashCloseOut.getDrawerId(), selectedType);
    }

    /**
     * Reloads with the id of the current printer setting; before any search selectedType is -1, so
     * the filter falls back to position 0.
     */
    private void reloadCashInOut() {
        POSPrinterSetting setting = app.getCurrentSetting();
        if (selectedType == -1) {
            presenter.loadCashCloseOut(setting.getId(), 0);
        } else {
            presenter.loadCashCloseOut(setting.getId(), selectedType);
        }
    }

    /**
     * Positions 0 to 4 are sent to the presenter as the type filter, so reordering these entries
     * changes which filter a choice sends.
     */
    private void initTypeSpinner() {
        List<String> data = new ArrayList<>();
        data.add(0, getString(R.string.all));
        data.add(1, getString(R.string.titlePayInOut));
        data.add(2, getString(R.string.titleExpense));
        data.add(3, getString(R.string.lbRefund));
        data.add(4, getString(R.string.lbGiftCardTopUp));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_dropdown_item, data);
        typeSpinner.setAdapter(adapter);
    }

    /**
     * Called after an edited entry is saved. It reprints only when the amount differs from
     * lastAmount: an entry tapped at 20.00 and saved as 25.00 prints the report and, if enabled,
     * the slip, while saving it unchanged prints nothing. The list is reloaded either way.
     */
    public void onCashInOutSaved(CashInOut cashInOut) {
        // when the amount has been changed, print again.
        if (lastAmount != cashInOut.getAmount()) {
            printReport();
            if (preferences.isUseCashInOutPrint() && printerSetting.isEnable()) {
                // The per-entry slip is printed only when pay in/out printing is on and the
                // printer is enabled, after the report task has been started.
                AsyncTaskRunner runner = new AsyncTaskRunner(new PrintCallback(cashInOut), activity);
                runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        }

        reloadCashInOut();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.titlePayInOut);
        // The printer setting is read once here and used by every later print check in this
        // fragment.
        printerSetting = app.getCurrentSetting();

        receiptPrinter = new ReceiptPrinter(activity);

        account = activity.getPayInOutUser().getAccount();

        presenter = activity.getCashInOutPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not an OpCashInOutActivity.
        this.activity = (OpCashInOutActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnCashInOutSearch) {
            queryCashInOut();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cash_in_out, menu);
        // hasPermission(1009, 4) controls the pay-in and pay-out entries, and hasPermission(1009,
        // 2) controls close-out; showCloseOut uses the same (1009, 4) check to decide whether a
        // new close-out can be started.
        if (!app.hasPermission(1009, 4)) {
            menu.removeItem(R.id.menu_paying);
            menu.removeItem(R.id.menu_payout);
        }
        if (!app.hasPermission(1009, 2)) {
            menu.removeItem(R.id.menu_closeout);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mgr_cash_in_out, container, false);
        typeSpinner = (Spinner) rootView.findViewById(R.id.spPayInOut);
        summaryView = (TextView) rootView.findViewById(R.id.summary);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        Button btnCashInOutSearch = (Button) rootView.findViewById(R.id.btnCashInOutSearch);
        btnCashInOutSearch.setOnClickListener(this);
        initTypeSpinner();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CashInOut cashInOut = cashInOutList.get(position);
        lastAmount = cashInOut.getAmount();
        editCashInOut(cashInOut);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_history) {
            activity.showHistory();
        } else if (item.getItemId() == R.id.menu_paying) {
            // Both pay entries need the pay in/out feature; when it is missing, an upgrade dialog
            // appears instead of the entry dialog.
            if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.payinout",activity,"rest_cash_in_out")) {
                addCashInOut(1);
            } else {
                ActivityLauncher.showUpgradeDialog(activity, "com.dormevo.restpos.feature.payinout");
            }
        } else if (item.getItemId() == R.id.menu_payout) {
            if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.payinout",activity,"rest_cash_in_out")) {
                addCashInOut(2);
            } else {
                ActivityLauncher.showUpgradeDialog(activity, "com.dormevo.restpos.feature.payinout");
            }
        } else if (item.getItemId() == R.id.menu_closeout) {
            Intent intent = new Intent(activity, OpCashCloseOutActivity.class);
            startActivity(intent);
        }
        // Returns true for every item, including unmatched ones, so the event is always consumed
        // here.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example on return from the close-out screen.
        reloadCashInOut();
    }

    /**
     * Called after a new entry is saved. It starts the report print when the printer is enabled,
     * adds the entry slip when pay in/out printing is also on, and then reloads.
     */
    public void onCashInOutAdded(CashInOut cashInOut) {
        printReport();
        if (preferences.isUseCashInOutPrint() && printerSetting.isEnable()) {
            AsyncTaskRunner runner = new AsyncTaskRunner(new PrintCallback(cashInOut), activity);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        reloadCashInOut();
    }

    /**
     * Updates only the close-out and the summary, not the entry list; the start cash shown comes
     * from lastClosedCashCloseOut, not from cashCloseOut.
     */
    public void showCloseOutInfo(CashCloseOut cashCloseOut,
                                 CashCloseOut lastClosedCashCloseOut) {
        this.cashCloseOut = cashCloseOut;
        startDateTime = cashCloseOut.getStartDate() + " " + cashCloseOut.getStartTime();
        String sCashTime;
        // An empty start date shows the "none" label instead of a formatted time.
        if (TextUtils.isEmpty(cashCloseOut.getStartDate())) {
            sCashTime = getString(R.string.lbNon);
        } else {
            sCashTime = DateFormatter.formatDateTime(startDateTime, dateFormat,
                    timeFormat);
        }
        summaryView.setText(
                getString(R.string.lbCashStartTime) + ":" + sCashTime + "\n" + getString(
                                R.string.lbStartCash) + ":" +
                        formatter.MoneyFormat(lastClosedCashCloseOut.getStartAmount())
                        + "  ");
    }

    public void refresh(){
        reloadCashInOut();
    }

    public void showCloseOut(CashCloseOut cashCloseOut) {
        this.cashCloseOut = cashCloseOut;
        startDateTime = cashCloseOut.getStartDate() + " " + cashCloseOut.getStartTime();
        String sCashTime = getString(R.string.lbNon);
        if (!TextUtils.isEmpty(cashCloseOut.getStartDate())) {
            sCashTime = DateFormatter
                    .formatDateTime(startDateTime, dateFormat, timeFormat);
        }
        // Takes the entry list from the close-out itself and renders it.
        cashInOutList = cashCloseOut.getCashInOutList();
        showCashInOutList(cashInOutList);

        summaryView.setText(
                getString(R.string.lbCashStartTime) + ":" + sCashTime + "\n" + getString(
                                R.string.lbStartCash) + ":" +
                        formatter.MoneyFormat(cashCloseOut.getStartAmount()) + "  ");

        // An id of 0 means there is no open close-out. Without permission (1009, 4) a message is
        // shown and the activity finishes. Otherwise a dialog that cannot be cancelled makes the
        // user enter a starting close-out, which the presenter saves.
        if (cashCloseOut.getId() == 0L) {
            if (!app.hasPermission(1009, 4)) {
                Toast.makeText(context, R.string.empty, Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
            CashInDialog cd = new CashInDialog(activity);
            cd.setCancelable(false);
            cd.setListener(new CashInDialog.ConfirmListener() {
                @Override
                public void onConfirm(CashCloseOut cashCloseOut) {
                    presenter.saveCashCloseOut(cashCloseOut);
                }
            });
            cd.show();
        }

    }

    /**
     * Prints one entry slip in doInBackground and reports any failure in onPostExecute; an
     * errorResId of 0 means success.
     */
    private class PrintCallback implements AsyncTaskCallback {

        private final CashInOut cashInOut;
        private int errorResId;

        PrintCallback(CashInOut cashInOut) {
            this.cashInOut = cashInOut;
        }

        @Override
        public void onPostExecute() {
            if (errorResId != 0) {
                Toast.makeText(activity, errorResId, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doInBackground() {
            try {
                // Prints with a clone whose drawer option is switched off, so the shared
                // printerSetting keeps its own drawer flag.
                POSPrinterSetting noDrawerSetting = printerSetting.clone();
                noDrawerSetting.setEnableDrawer(false);
                receiptPrinter.printCashInOut(noDrawerSetting, cashInOut, account);
                errorResId = 0;
            } catch (Exception e) {
                // The exception is mapped to a string resource id, shown later as a toast, and
                // also sent to the crash reporter.
                errorResId = ErrorCodeUtil.getErrorCode(e);
                CrashReporter.logException(e);
            }
        }
    }
}
