/*
 * Shows one saved cash close-out record taken from the fragment arguments under "closeOut":
 * labelled totals, times, drawer name, note and a list of its cash in/out entries. It also offers
 * delete and print from the options menu. onAttach keeps the host activity and onCreate reads the
 * record. onCreateView finds the views, then onActivityCreated takes the presenter, printer
 * setting, printer and current account from the host before bindData fills the screen, so bindData
 * relies on all three having run. Delete goes through a confirmation dialog to the presenter.
 * Print runs on a background thread with a copy of the printer setting and reports any failure in
 * a toast.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.CashInOutAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.presenter.CashInOutPresenter;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.task.AsyncTaskRunner;
import app.task.AsyncTaskCallback;

public class CashHistoryDetailFragment extends BaseAppFragment {

    private ListView listView;
    private TextView emptyView;
    private TextView fromTime;
    private TextView toTime;
    private TextView inAmount;
    private TextView outAmount;
    private TextView startAmount;
    private TextView endAmount;
    private TextView cashSaleAmount;
    private TextView cashInDrawer;
    private TextView overShortAmount;
    private TextView drawerName;
    private TextView note;

    /**
     * Host activity, cast in onAttach; it is the context for dialogs, the adapter and toasts, and
     * the source of the presenter and current user.
     */
    private OpCashInOutActivity activity;
    private CashInOutPresenter presenter;

    private ReceiptPrinter printService;
    private POSPrinterSetting printerSetting;
    /**
     * Assigned only in onCreate from the "closeOut" parcelable; bindData, confirmDelete and
     * printing all read it.
     */
    private CashCloseOut closeOut;
    /**
     * Account of the current user, read once in onActivityCreated and passed to the printer with
     * the record.
     */
    private String account;

    /**
     * Each label is a localized prefix, one space, then the formatted value; dates join formatDate
     * and reformatTime using the dateFormat and timeFormat of the base class.
     */
    private void bindData() {

        // TextUtils.isEmpty is true for both null and "", so a missing note hides the view;
        // otherwise the view keeps its layout visibility.
        if (TextUtils.isEmpty(closeOut.getNote())) {
            note.setVisibility(View.GONE);
        }


        drawerName.setText(closeOut.getDrawerName());
        fromTime.setText(context.getString(R.string.lbCashStartTimeM) + " " + DateFormatter.formatDate(closeOut
                .getStartDate(), dateFormat) + " " + DateFormatter.reformatTime(closeOut.getStartTime(), timeFormat));
        toTime.setText(context.getString(R.string.lbCashEndTimeM) + " " + DateFormatter.formatDate(closeOut
                .getEndDate(), dateFormat) + " " + DateFormatter.reformatTime(closeOut.getEndTime(), timeFormat));

        inAmount.setText(context.getString(R.string.lbCashPayInM) + " " + currencyFormatter.MoneyFormat(closeOut
                .getInAmount()));
        outAmount.setText(context.getString(R.string.lbCashPayOutM) + " " + currencyFormatter.MoneyFormat(closeOut
                .getOutAmount()));
        startAmount.setText(context.getString(R.string.lbCashStartAmountM) + " " + currencyFormatter.MoneyFormat
                (closeOut.getStartAmount()));
        endAmount.setText(context.getString(R.string.lbCashNextAmountM) + " " + currencyFormatter.MoneyFormat(closeOut
                .getEndAmount()));
        cashSaleAmount.setText(context.getString(R.string.lbCashSalesAmountM) + " " + currencyFormatter.MoneyFormat
                (closeOut.getCashSaleAmount()));
        // The cash-in-drawer line shows getEndCashTotal, while getEndAmount feeds the separate
        // next-amount line above.
        cashInDrawer.setText(context.getString(R.string.lbCashInDrawerM) + " " + currencyFormatter.MoneyFormat
                (closeOut.getEndCashTotal()));
        overShortAmount.setText(context.getString(R.string.lbCashBalanceM) + " " + currencyFormatter.MoneyFormat
                (closeOut.getOverShortAmount()));

        note.setText(closeOut.getNote());


        // Exactly one of the entry list and the empty message is visible, and a fresh adapter is
        // built on each bind.
        if (closeOut.getCashInOutList().size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new CashInOutAdapter(activity, closeOut.getCashInOutList()));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is deleted unless the positive button is pressed; the presenter receives only the
     * record id.
     */
    private void confirmDelete() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.msgConfirmDelete);
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                presenter.deleteCashCloseOut(closeOut.getId());
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.menuCashHistory);

        presenter = activity.getPresenter();
        // onCreateOptionsMenu calls isEnable on this setting, and printing clones it.
        printerSetting = app.getPrinterSetting();
        printService = new ReceiptPrinter(activity);
        account = activity.getCurrentUser().getAccount();

        bindData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (OpCashInOutActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment receives no onCreateOptionsMenu or onOptionsItemSelected
        // calls.
        setHasOptionsMenu(true);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            closeOut = bundle.getParcelable("closeOut");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cash_history_detail, menu);
        // Without permission flag 32 delete is removed; print is removed if flag 16 is missing or
        // the printer is disabled.
        if (!app.hasPermission(1009, 32)) {
            menu.removeItem(R.id.menu_delete);
        }
        if (!app.hasPermission(1009, 16)
                || !printerSetting.isEnable()) {
            menu.removeItem(R.id.menu_print);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_op_cash_history_detail, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        fromTime = (TextView) rootView.findViewById(R.id.fromTime);
        toTime = (TextView) rootView.findViewById(R.id.toTime);
        inAmount = (TextView) rootView.findViewById(R.id.inAmount);
        outAmount = (TextView) rootView.findViewById(R.id.outAmount);
        startAmount = (TextView) rootView.findViewById(R.id.startAmount);
        endAmount = (TextView) rootView.findViewById(R.id.endAmount);
        cashSaleAmount = (TextView) rootView.findViewById(R.id.cashSaleAmount);
        cashInDrawer = (TextView) rootView.findViewById(R.id.tv_cash_in_drawer);
        overShortAmount = (TextView) rootView.findViewById(R.id.overShortAmount);
        drawerName = (TextView) rootView.findViewById(R.id.drawerName);
        note = (TextView) rootView.findViewById(R.id.note);

        return rootView;
    }

    /**
     * Returns true for every item, handled or not, so the selection is consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            confirmDelete();
        } else if (item.getItemId() == R.id.menu_print) {
            AsyncTaskRunner asyncTask = new AsyncTaskRunner(new AsyncTaskCallback() {

                // Written in doInBackground and read in onPostExecute; 0 marks success, so no
                // toast is shown.
                private int errorMessageId;

                @Override
                public void onPostExecute() {
                    if (errorMessageId != 0) {
                        Toast.makeText(activity, errorMessageId, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void doInBackground() {
                    try {
                        // The clone is edited so setEnableDrawer(false) affects only this print,
                        // and the shared printerSetting keeps its own value.
                        POSPrinterSetting setting = printerSetting.clone();
                        setting.setEnableDrawer(false);
                        printService.printCashCloseOut(setting, closeOut, account);
                        errorMessageId = 0;
                    } catch (Exception e) {
                        // Any exception is mapped to a message id for onPostExecute and also sent
                        // to CrashReporter.
                        errorMessageId = ErrorCodeUtil.getErrorCode(e);
                        CrashReporter.logException(e);
                    }
                }

            }, activity);
            // THREAD_POOL_EXECUTOR lets the print run in parallel rather than queueing behind
            // AsyncTasks started with plain execute.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        return true;
    }


    /**
     * Delegates to the host, which decides how to rebuild the screen.
     */
    public void reload() {
        activity.refresh();
    }
}
