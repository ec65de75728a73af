/*
 * Shows voided orders for a start and end date-time range, with a count and amount total, sortable
 * rows and CSV export by email. Searching asks the activity's presenter to load the range. Results
 * come back through setOrders, which refreshes the totals, swaps the list adapter when a new list
 * object arrives, and sorts the list in place by the activity's sort type. The range strings
 * pairFirst and pairSecond are shared by the date pickers, the search and the export file name. A
 * search runs on every resume and is refused when the range is longer than 31 days.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PosBaseAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.presenter.ReportVoidTask;
import app.util.CsvFileHelper;
import app.util.DateUtils;
import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.ReportVoidActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;
import model.AmountComparator;
import model.DateTimeHelper;
import model.InvoiceNumComparator;
import model.OrderComparator;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoidReportFragment extends OrderTakeInfoFragment {

    /**
     * Shared by reference with the adapter, so sorting it in place reorders the rows on screen.
     */
    private List<Order> orders;
    private EditText startDateEdit;
    private EditText endDateEdit;
    private Button searchButton;
    private ListView listView;
    private TextView emptyView;
    private LinearLayout totalLayout;
    private TextView countView;
    private TextView amountView;
    private VoidReportAdapter reportAdapter;

    private ReportVoidTask reportService;

    private ReportVoidActivity activity;

    /**
     * Called with search results. It needs the views from onCreateView and a non-null list, since
     * updateView reads the list's size at once.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
        updateView();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills both fields from the current range strings before any search runs.
        startDateEdit.setText(DateFormatter.formatDateTime(pairFirst,dateFormat,timeFormat));
        endDateEdit.setText(DateFormatter.formatDateTime(pairSecond,dateFormat,timeFormat));
        // The presenter must be set here because onResume, which comes later, searches at once.
        reportService = activity.getPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a ReportVoidActivity.
        this.activity = (ReportVoidActivity) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_void_report,container, false);
        totalLayout = (LinearLayout) view.findViewById(R.id.totalLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        startDateEdit = (EditText) view.findViewById(R.id.startDateTime);
        endDateEdit = (EditText) view.findViewById(R.id.endDateTime);
        searchButton = (Button) view.findViewById(R.id.btnSearch);
        countView = (TextView) view.findViewById(R.id.tvCount);
        amountView = (TextView) view.findViewById(R.id.tvAmount);

        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.startDateTime:
                DateTimeHelper.showDatePicker(pairFirst,activity, new DateTimePickerFragment.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(String date, String time) {
                        // The start value is stored as picked, while the end value goes through
                        // validation in pickEndDateTime.
                        pairFirst = date+" "+time;
                        startDateEdit.setText(DateFormatter.formatDateTime(pairFirst,dateFormat,timeFormat));
                    }
                });
                break;

            case R.id.endDateTime:
                pickEndDateTime();
                break;

            case R.id.btnSearch:
                searchReport();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Searches before the superclass resume, so the report reloads each time the screen
        // returns.
        searchReport();
        super.onResume();
    }

    private void searchReport() {
        boolean valid = true;
        try {
            // A range over 31 days shows a toast and skips loading: a 40-day span is refused,
            // while exactly 31 days passes.
            long days = DateUtils.daysBetween(pairFirst,pairSecond);
            if (days>31) {
                Toast.makeText(activity, R.string.msgTimePeriodLimitMonth, Toast.LENGTH_LONG).show();
                valid = false;
            }
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        if (valid) {
            reportService.loadVoidReport(pairFirst, pairSecond);
        }
    }

    private void updateView() {
        if (orders.size() > 0) {
            totalLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The count is the number of orders, and the total sums each order's amount; for
            // example, amounts 10.0 and 2.5 give 12.5.
            String s = orders.size() + "";
            countView.setText(s);

            double totalAmount = 0;
            for (Order o : orders) {
                totalAmount += o.getAmount();
            }
            amountView.setText(currencyFormatter.format(totalAmount));
        } else {
            totalLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // A new adapter is set whenever a different list object arrives.
        if (reportAdapter == null || reportAdapter.orders != orders) {
            reportAdapter = new VoidReportAdapter(activity, orders);
            listView.setAdapter(reportAdapter);
        }
        // Always ascending here. Sorting also notifies the adapter set just above.
        sortOrders(activity.sortType, true);
    }

    private void pickEndDateTime(){
        DateTimeHelper.showDatePicker(pairSecond, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(final String date, final String time) {
                String dateStr = date+" "+time;
                // The new end is checked against the current start before it is stored, and
                // pairSecond changes only in onValid.
                DateTimeHelper.validateStartDateTime(dateStr,pairFirst,VoidReportFragment.this.activity,new DateTimeHelper.DateValidationCallback() {
                    @Override public void onValid() {
                        pairSecond = date+" "+time;
                        endDateEdit.setText(DateFormatter.formatDateTime(pairSecond,dateFormat,timeFormat));
                    }

                    @Override public void onInvalid() {
                        // Reopens the picker with the old end value, since pairSecond was not
                        // changed.
                        pickEndDateTime();
                    }
                });
            }
        });
    }

    public void exportCsv() {
        // Null and empty lists both end in the empty toast at the bottom.
        if (orders != null && !orders.isEmpty()) {
            List<String[]> data = new ArrayList<>();
            // Writes a header row first, then one row of four columns per order, in the current
            // sorted order.
            data.add(new String[]{
                    resources.getString(R.string.lbInvoiceNum),
                    resources.getString(R.string.lbDate),
                    resources.getString(R.string.amount),
                    resources.getString(R.string.lbReason)
            });
            for (Order order : orders) {
                String[] strings = new String[4];
                strings[0] = order.getInvoiceNum();
                strings[1] = order.getEndTime();
                // Amount is written as raw double text with no formatting. The reason column joins
                // person and reason with a comma.
                strings[2] = order.getAmount() + "";
                strings[3] = order.getCancelPerson() + ", " + order.getCancelReason();
                data.add(strings);
            }

            try {
                // The file name carries only the start date, formatted as year_month_day, so
                // exports for ranges starting on the same day share one cache path.
                String reportName = "Void_Report_" + DateFormatter.formatDate(pairFirst, "yyyy_MM_dd");
                String path = activity.getCacheDir().getPath() + "/" + reportName + ".csv";
                CsvFileHelper.writeCsv(path, null, data);
                // The CSV is sent to the company's own email address, with the company name and
                // report name as the subject.
                ActivityLauncher.sendCsvByEmail(activity, path, new String[]{company.getEmail()}, company.getName() + " - " + reportName);
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Types 0, 1 and 2 sort by invoice number, by OrderComparator and by amount. Any other value
     * leaves the order as it is but still redraws. reportAdapter must already exist, which
     * updateView ensures.
     */
    public void sortOrders(int sortType, boolean sortAsc) {
        switch (sortType) {
            case 0:
                Collections.sort(orders, new InvoiceNumComparator(sortAsc));
                break;

            case 1:
                Collections.sort(orders, new OrderComparator(sortAsc));
                break;

            case 2:
                Collections.sort(orders, new AmountComparator(sortAsc));
                break;

            default:
                break;
        }
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it reaches the list only through its own field, the one updateView passes in.
     */
    private static class VoidReportAdapter extends PosBaseAdapter {

        private final List<Order> orders;

        VoidReportAdapter(Context context, List<Order> orders) {
            super(context);
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when the list is sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            VoidReportViewHolder holder;
            // Recycled rows reuse the holder kept in the view tag; only new rows inflate the
            // layout and look up views.
            if (convertView == null) {
                view = inflater.inflate(R.layout.adapter_report_void, parent,
                        false);
                holder = new VoidReportViewHolder();
                holder.invoiceNumView = (TextView) view.findViewById(R.id.tvInvoiceNum);
                holder.dateView = (TextView) view.findViewById(R.id.tvDate);
                holder.amountView = (TextView) view.findViewById(R.id.tvAmount);
                holder.reasonView = (TextView) view.findViewById(R.id.tvReason);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (VoidReportViewHolder) view.getTag();
            }
            Order order = (Order) getItem(position);
            holder.invoiceNumView.setText(order.getInvoiceNum());

            // Person and reason go on two lines here, unlike the comma-joined CSV column.
            holder.reasonView.setText(order.getCancelPerson() + "\n" + order.getCancelReason());
            String timeText = DateFormatter.formatDateTime(order.getEndTime(), localizedDateFormat, timeFormat);
            holder.dateView.setText(timeText);
            // Rows show the subtotal, while the total line and the CSV use getAmount, so the two
            // can differ.
            holder.amountView.setText(currencyFormat.format(order.getSubTotal()));
            return view;
        }

        private class VoidReportViewHolder {

            TextView invoiceNumView;
            TextView reasonView;
            TextView dateView;
            TextView amountView;

        }
    }
}
