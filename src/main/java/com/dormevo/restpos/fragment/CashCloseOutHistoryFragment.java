/*
 * Shows cash close-out records for a date-time range and lets the user search, open, delete or
 * email them. The range is kept as separate date and time strings, joined with a single space
 * whenever it goes to the picker or the presenter. It starts from DateUtils.getDateAfterDays(-30)
 * and today, at the start and end times supplied by the host activity. The presenter comes from
 * the host activity, and showCashCloseOuts and showEmptyView are the public entry points for
 * displaying results. Searches run on every resume and on the search button. Delete-all and CSV
 * export sit in the options menu, each removed when its permission check fails.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.CashCloseOutAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.dialog2.TwoButtonDialog;
import model.ActivityLauncher;
import model.DateTimeHelper;
import app.presenter.CashInOutPresenter;
import app.util.CsvFileHelper;
import app.util.DateUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CashCloseOutHistoryFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

    /**
     * Last list passed to showCashCloseOuts; null until then. Row positions in the list view index
     * into it, and export reads it, so it must stay the same list the adapter was built from.
     */
    private List<CashCloseOut> cashCloseOuts;

    /**
     * The date and time halves of the range are stored apart and always recombined as date + " " +
     * time before use.
     */
    private String startDate;
    private String endDate;

    private String startTime;
    private String endTime;

    private EditText startDateEdit;
    private EditText endDateEdit;

    private TextView emptyView;
    private ListView listView;

    /**
     * Host activity, cast in onAttach; it supplies the presenter, the default times and the detail
     * screen.
     */
    private OpCashInOutActivity activity;
    private CashInOutPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By now onAttach and onCreateView have run, so the activity and both edit fields are set.
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.menuCashHistory);
        presenter = activity.getPresenter();

        startTime = activity.getStartTime();
        endTime = activity.getEndTime();
        startDate = DateUtils.getDateAfterDays(-30);
        endDate = DateUtil.getCurrentDate();
        // The edit fields show the range through DateFormatter with the inherited dateFormat and
        // timeFormat, while the raw strings stay in the fields above.
        startDateEdit.setText(DateFormatter.formatDateTime(startDate + " " + startTime, dateFormat, timeFormat));
        endDateEdit.setText(DateFormatter.formatDateTime(endDate + " " + endTime, dateFormat, timeFormat));
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast happens before super.onAttach, so a host of any other class fails here with
        // ClassCastException.
        this.activity = (OpCashInOutActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.startDateTime:
                // The picker opens at the current start. Unlike pickEndDate, the chosen start is
                // stored without being checked against the end.
                DateTimeHelper.showDatePicker(startDate + " " + startTime, activity,
                        new DateTimePickerFragment.OnDateTimeSetListener() {
                            @Override
                            public void onDateTimeSet(String date, String time) {
                                startDate = date;
                                startTime = time;
                                startDateEdit.setText(DateFormatter.formatDateTime(startDate + " " + startTime, dateFormat,
                                        timeFormat));
                            }
                        });
                break;
            case R.id.endDateTime:
                pickEndDate();
                break;
            case R.id.btnSearch:
                search();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cash_history, menu);

        // Items are removed when the permission check fails, so onOptionsItemSelected only ever
        // receives actions the user is allowed to take.
        if (!app.hasPermission(1009, 32)) {
            menu.removeItem(R.id.menu_delete_all);
        }
        if (!app.hasPermission(1009, 16)) {
            menu.removeItem(R.id.menu_export);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_op_cash_close_out_history, container, false);

        startDateEdit = (EditText) view.findViewById(R.id.startDateTime);
        endDateEdit = (EditText) view.findViewById(R.id.endDateTime);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        listView = (ListView) view.findViewById(R.id.listView);

        listView.setOnItemClickListener(this);

        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into cashCloseOuts because that same list was handed to the
        // adapter.
        activity.showCloseOutDetail(cashCloseOuts.get(position));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete_all) {
            confirmDelete();
        } else if (item.getItemId() == R.id.menu_export) {
            exportCsv();
        }

        // Returns true for every item, so unhandled items are consumed here as well.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running the search on every resume keeps the list current after returning from the
        // detail screen or any other screen.
        search();
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showCashCloseOuts(List<CashCloseOut> cashCloseOuts) {
        this.cashCloseOuts = cashCloseOuts;
        // An empty list switches to the empty view rather than setting an adapter; the list itself
        // is still stored.
        if (cashCloseOuts.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A fresh adapter is built on each call instead of updating the old one.
            listView.setAdapter(new CashCloseOutAdapter(activity, cashCloseOuts));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void search() {
        //CHECKSTYLE:OFF
        try {
            // The range is capped at 31 days. For example, if daysBetween returns 32, a toast is
            // shown and the method returns before querying. If parsing fails, the exception is
            // only logged and the presenter is still called with the unparsed range.
            long days = DateUtils.daysBetween(startDate + " " + startTime, endDate + " " + endTime);
            if (days > 31) {
                Toast.makeText(context, R.string.msgTimePeriodLimitMonth, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        //CHECKSTYLE:ON
        presenter.listCashCloseOuts(startDate + " " + startTime, endDate + " " + endTime);
    }

    /**
     * Deletion uses the range currently in the pickers rather than the displayed list. If the
     * pickers changed since the last search, that range can differ from what is on screen, and no
     * 31-day check applies.
     */
    private void confirmDelete() {
        TwoButtonDialog dia = new TwoButtonDialog(activity);
        dia.setTitle(R.string.msgConfirmDelete);
        dia.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                presenter.deleteCashCloseOuts(startDate + " " + startTime, endDate + " " + endTime);
            }
        });
        dia.show();
    }

    /**
     * Builds a two-section CSV. The first section is one header row and one row per close-out.
     * Then comes an empty row, a second header and one row per cash in/out entry, keyed by its
     * close-out id. Export only runs when a non-empty list has been shown.
     */
    private void exportCsv() {
        if (cashCloseOuts != null && cashCloseOuts.size() > 0) {
            List<String[]> list = new ArrayList<>();
            list.add(new String[]{
                    getString(R.string.lbId),
                    getString(R.string.lbCashDrawer),
                    getString(R.string.lbCashStartTime),
                    getString(R.string.lbCashEndTime),
                    getString(R.string.lbCashStartAmount),
                    getString(R.string.lbCashPayIn),
                    getString(R.string.lbCashPayOut),
                    getString(R.string.lbCashSalesAmount),
                    getString(R.string.lbCashEndAmount),
                    getString(R.string.lbCashBalanceAmount),
                    getString(R.string.lbCashBalanceNote),});
            for (CashCloseOut cc : cashCloseOuts) {
                // Eleven columns, in the same order as the first header row.
                String[] rowData = new String[11];
                rowData[0] = "" + cc.getId();
                rowData[1] = cc.getDrawerName();
                rowData[2] = cc.getStartDate() + " " + cc.getStartTime();
                rowData[3] = cc.getEndDate() + " " + cc.getEndTime();
                rowData[4] = "" + cc.getStartAmount();
                rowData[5] = "" + cc.getInAmount();
                rowData[6] = "" + cc.getOutAmount();
                rowData[7] = "" + cc.getCashSaleAmount();
                rowData[8] = "" + cc.getEndAmount();
                rowData[9] = "" + cc.getOverShortAmount();
                rowData[10] = cc.getNote();
                list.add(rowData);
            }
            list.add(new String[]{});
            list.add(new String[]{
                    getString(R.string.lbClosedId),
                    getString(R.string.lbDate),
                    getString(R.string.lbType),
                    getString(R.string.amount),
                    getString(R.string.lbNote)});
            for (CashCloseOut cc : cashCloseOuts) {
                for (CashInOut cin : cc.getCashInOutList()) {
                    // A transaction type of 1 is labelled pay-in, and every other value is
                    // labelled pay-out.
                    String type = cin.getTranxType() == 1 ? getString(R.string.lbPayIn) : getString(R.string.lbPayOut);
                    list.add(new String[]{"" + cc.getId(), cin.getDate() + " " + cin.getTime(),
                            type, "" + cin.getAmount(), cin.getNote()});
                }
            }
            //CHECKSTYLE:OFF
            try {
                // The file is named after the start date, for example 2024_03_01.csv in the cache
                // dir, so repeated exports with the same start date overwrite each other.
                String fileName = "" + DateFormatter.formatDate(startDate, "yyyy_MM_dd");
                String filepath = activity.getCacheDir().getPath() + "/" + fileName + ".csv";
                CsvFileHelper.writeCsv(filepath, null, list);
                // The file is mailed to the company's email address, with the company name,
                // close-out title and start date in the subject.
                ActivityLauncher.sendCsvByEmail(activity, filepath, new String[]{company.getEmail()},
                        company.getName() + " - " + getString(R.string.titleCloseOut) + "_"
                                + DateFormatter.formatDate(startDate, "yyyy_MM_dd"));
            } catch (IOException e) {
                // Write failures are only logged; the user gets no message.
                CrashReporter.logException(e);
            }
            //CHECKSTYLE:ON

        } else {
            // Shown when nothing has been loaded yet or the last result was empty.
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the end picker at the current end. A chosen value is kept only when
     * validateStartDateTime accepts it against the current start. On rejection the picker reopens,
     * and it keeps reopening for as long as choices are rejected.
     */
    private void pickEndDate() {
        DateTimeHelper.showDatePicker(endDate + " " + endTime, activity,
                new DateTimePickerFragment.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(final String date, final String time) {
                        DateTimeHelper.validateStartDateTime(date + " " + time, startDate + " " + startTime, activity,
                                new DateTimeHelper.DateValidationCallback() {
                                    @Override
                                    public void onInvalid() {
                                        pickEndDate();
                                    }

                                    @Override
                                    public void onValid() {
                                        // The fields change only on the valid path, so a rejected
                                        // choice leaves the previous end in place.
                                        endDate = date;
                                        endTime = time;
                                        endDateEdit.setText(DateFormatter.formatDateTime(endDate + " " + endTime,
                                                dateFormat, timeFormat));
                                    }
                                });
                    }
                });
    }
}
