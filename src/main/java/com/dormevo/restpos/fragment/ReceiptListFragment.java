/*
 * Lists receipts for a date range of at most 31 days inside ReceiptListActivity, with optional
 * invoice, refund and staff filters, and can re-sort them or email them as CSV. onActivityCreated
 * takes the activity's ReceiptPresenter and requests the staff list once. Every onResume and every
 * refreshList run submitSearch, which checks the range and calls loadReceipts. setOrders stores
 * the results, and showOrders rebuilds the adapter, fills the count and a refund-aware total, and
 * applies the activity's current sort. The adapter, the row click listener, sortOrders and
 * exportCsv all use the same orders list. Dialogs opened by showOrderDialog carry the "dialog" tag
 * that refreshList looks up.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.ReceiptListActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.PosBaseAdapter;
import app.adapter.UserSpinnerAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.setting.ReceiptDetailDialog;
import app.presenter.ReceiptPresenter;
import app.util.CsvFileHelper;
import app.util.DateUtils;
import app.util.ThemeUtils;
import model.ActivityLauncher;
import model.DateTimeHelper;
import model.DebouncedItemClickListener;
import model.InvoiceNumComparator;
import model.OrderComparator;
import model.PaymentMethodComparator;
import model.ReportRowBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses inherited state: the range strings, formats, currencyFormatter, preferences, company, app
 * and resources, along with the base onClick.
 */
public class ReceiptListFragment extends OrderTakeInfoFragment implements AdapterView.OnItemSelectedListener {

    private CheckBox cancelCheck, cancelItemCheck, refundCheck;
    private EditText invoiceNumEdit;
    private EditText startDateText, endDateText;
    private Spinner staffSpinner;
    private List<User> users;
    /**
     * Set only by onItemSelected; setUsers builds its All entry in a local of the same name, so
     * this field is not assigned there.
     */
    private User selectedUser;
    private ReceiptListActivity activity;
    /**
     * Null until setOrders runs; sortOrders sorts it in place, and the adapter and click listener
     * see the change directly.
     */
    private List<Order> orders;
    private ListView listView;
    private LinearLayout totalLayout;
    private TextView countText, totalAmountText, emptyView, headerText;
    private Button searchButton;
    /**
     * Last dialog opened by showOrderDialog, dismissed before the next one opens.
     */
    private ReceiptDetailDialog orderDialog;
    /**
     * From the "bundleCustomerId" argument, 0 without arguments; passed to every loadReceipts
     * call.
     */
    private long customerId;
    private ReceiptPresenter presenter;
    /**
     * Created in showOrders; sortOrders calls notifyDataSetChanged on it, so sorting needs a prior
     * showOrders.
     */
    private ReceiptListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the range in the configured formats; searches and the CSV name use the raw
        // strings.
        startDateText.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
        endDateText.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));

        // The presenter is taken here and used at once to load staff, so staff load once per
        // activity creation, not on every resume.
        presenter = activity.getPresenter();
        presenter.loadUsers();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity makes this cast throw ClassCastException at attach time.
        this.activity = (ReceiptListActivity) activity;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btnSearch) {
            submitSearch();

        } else if (i == R.id.startDateTime) {
            DateTimeHelper.showDatePicker(pairFirst, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(String date, String time) {
                    // Stored as "date time", the same layout pickEndDate builds.
                    pairFirst = date + " " + time;
                    startDateText.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
                }
            });

        } else if (i == R.id.endDateTime) {
            pickEndDate();
        }
    }

    /**
     * Opens the end picker seeded with the current end; the pick is checked against pairFirst
     * before it is kept.
     */
    private void pickEndDate() {
        DateTimeHelper.showDatePicker(pairSecond, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                String datetime = date + " " + time;
                DateTimeHelper.validateStartDateTime(datetime, pairFirst, activity,
                        new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onInvalid() {
                        // Reopens the picker until a valid end is picked or the picker is
                        // dismissed; pairSecond stays unchanged meanwhile.
                        pickEndDate();
                    }

                    @Override
                    public void onValid() {
                        pairSecond = date + " " + time;
                        endDateText.setText(
                                DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arg = getArguments();
        if (arg != null) {
            customerId = arg.getLong("bundleCustomerId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The shared layout has controls this screen hides below rather than removes.
        View rootView = inflater.inflate(R.layout.fragment_receipt_list, container, false);

        totalLayout = (LinearLayout) rootView.findViewById(R.id.totalLayout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        headerText = (TextView) rootView.findViewById(R.id.tvHeaderTable);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        startDateText = (EditText) rootView.findViewById(R.id.startDateTime);
        endDateText = (EditText) rootView.findViewById(R.id.endDateTime);
        invoiceNumEdit = (EditText) rootView.findViewById(R.id.etInvoiceNum);
        staffSpinner = (Spinner) rootView.findViewById(R.id.spStaff);
        cancelCheck = (CheckBox) rootView.findViewById(R.id.cbOrderCancel);
        cancelItemCheck = (CheckBox) rootView.findViewById(R.id.cbOrderCancelItem);
        refundCheck = (CheckBox) rootView.findViewById(R.id.cbOrderRefund);
        searchButton = (Button) rootView.findViewById(R.id.btnSearch);
        countText = (TextView) rootView.findViewById(R.id.tvCount);
        totalAmountText = (TextView) rootView.findViewById(R.id.tvAmount);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        staffSpinner.setOnItemSelectedListener(this);

        // Hidden checkboxes are still read by submitSearch.
        cancelCheck.setVisibility(View.GONE);
        cancelItemCheck.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        cancelItemCheck.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes users directly because the spinner adapter wraps this same list.
        selectedUser = users.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        // Searches on every resume; presenter is already set because onActivityCreated runs before
        // onResume. If staff have not loaded yet, the spinner has no selection and the search goes
        // out without a staff name.
        submitSearch();
        super.onResume();
    }

    /**
     * Builds a CSV from the current orders, in their current sorted order, and hands the file to
     * an email addressed to the company's email.
     */
    public void exportCsv() {
        // Before setOrders has run, or with no orders, it shows a toast and writes no file.
        if (orders != null && !orders.isEmpty()) {
            List<String[]> rows = new ArrayList<>();
            // The stored export option picks the columns, and the same header array drives both
            // the header row and each order row.
            String[] header = ReportRowBuilder.getColumns(activity, preferences.getExportOption());
            rows.add(ReportRowBuilder.buildHeaderRow(activity, header));
            ReportRowBuilder.addOrderRows(activity, orders, rows,
                    header);
            ReportRowBuilder.addTotalRow(activity, rows);
            try {
                String baseName = "Receipt_";
                // The file name carries only the start day in yyyy_MM_dd form after "Receipt_";
                // the end of the range is not in the name.
                String dataString = DateFormatter.formatDate(pairFirst, "yyyy_MM_dd");
                String fileName = baseName + dataString;
                // Written into the app's cache directory as the name plus ".csv".
                String filePath = activity.getCacheDir().getPath() + "/" + fileName + ".csv";
                CsvFileHelper.writeCsv(filePath, null, rows);
                // The subject is the company name, " - ", then the file name.
                String subject = this.company.getName() + " - " + fileName;
                ActivityLauncher.sendCsvByEmail(activity, filePath, new String[]{this.company.getEmail()}, subject);
            } catch (IOException e) {
                // A write failure is only logged: no toast and no email follow.
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    public void showOrderDialog(Order o) {
        // Dismisses the previous detail dialog so at most one opened here is showing.
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        // Create an instance of the dialog fragment and show it
        orderDialog = new ReceiptDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("bundleOrder", o);
        orderDialog.setArguments(args);
        orderDialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    public void setOrders(List<Order> orders) {
        // Stored without sorting; showOrders applies the activity's sort type.
        this.orders = orders;
        showOrders();
    }

    public void setUsers(List<User> users) {
        this.users = users;
        User selectedUser = new User();
        selectedUser.setAccount(getString(R.string.all));
        // Inserts into the caller's list, which must be modifiable; no search starts here, since
        // onResume searches on its own.
        users.add(0, selectedUser);
        staffSpinner.setAdapter(new UserSpinnerAdapter(activity, users));

    }

    private void submitSearch() {
        try {
            // Ranges over 31 days stop the search with a toast, e.g. daysBetween returning 32 is
            // refused while 31 goes through.
            if (DateUtils.daysBetween(pairFirst, pairSecond) > 31) {
                Toast.makeText(activity, R.string.msgTimePeriodLimitMonth, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (ParseException e) {
            // An unparsable range is only logged, and the search still runs with the raw strings.
            CrashReporter.logException(e);
        }


        String staffName = "";
        // "> 0" skips both the All entry at 0 and -1, the no-selection position a spinner reports
        // before staff load.
        if (staffSpinner.getSelectedItemPosition() > 0) {
            staffName = selectedUser.getAccount();
        }

        String invoiceNum = invoiceNumEdit.getText().toString();
        boolean isCancel = cancelCheck.isChecked();
        boolean isCancelItem = cancelItemCheck.isChecked();
        boolean isRefund = refundCheck.isChecked();

        // Results are not returned here; the same inputs are re-read on every call, so refreshList
        // repeats the last visible filters.
        presenter.loadReceipts(pairFirst, pairSecond, invoiceNum, isCancel, isCancelItem, isRefund, customerId,
                staffName, false);
    }

    /**
     * Dismisses whatever fragment holds the "dialog" tag, including ones from showOrderDialog,
     * then searches again with the current controls.
     */
    public void refreshList() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        DialogFragment orderDialog = (DialogFragment) fragmentManager.findFragmentByTag("dialog");

        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        submitSearch();
    }

    /**
     * sortType 0 orders by invoice number, 1 by OrderComparator and 2 by payment method; any other
     * value keeps the order but still refreshes. orders and adapter must already be set by
     * showOrders.
     */
    public void sortOrders(int sortType, boolean isAscending) {
        switch (sortType) {
            case 0:
                Collections.sort(orders, new InvoiceNumComparator(isAscending));
                break;
            case 1:
                Collections.sort(orders, new OrderComparator(isAscending));
                break;
            case 2:
                Collections.sort(orders, new PaymentMethodComparator(isAscending));
                break;
            default:
                break;
        }
        // The sort works in place on the list the adapter reads, so a data-changed notice redraws
        // the rows without a new adapter.
        adapter.notifyDataSetChanged();
    }

    private void showOrders() {
        // The adapter is replaced before the size check, so an empty result also clears old rows;
        // in that case the list stays visible with no rows.
        adapter = new ReceiptListAdapter(activity);
        listView.setAdapter(adapter);
        if (orders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            countText.setText(orders.size() + "");

            double totalAmount = sumAmount(orders);

            totalAmountText.setText(currencyFormatter.MoneyFormat(totalAmount));
            // Applies the activity's current sort type, always ascending.
            sortOrders(activity.sortType, true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
        }
        // Totals are hidden whenever app.hasPermission(1012, 32) returns false, even when orders
        // exist.
        if (!app.hasPermission(1012, 32)) {
            totalLayout.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(int position) {
                // Positions still match after sortOrders because the click listener and the
                // adapter share one list.
                presenter.loadOrder(orders.get(position));
            }
        });
    }

    /**
     * Net total, e.g. a 20.00 sale, a 5.00 voided order and a 3.00 refund give 20.00 + 5.00 - 3.00
     * = 22.00; an empty list gives 0.
     */
    private double sumAmount(List<Order> orders) {
        double totalAmount = 0;
        for (Order order : orders) {
            // refunded orders (status 4) are subtracted
            if (order.getStatus() == 4) {
                totalAmount = totalAmount - order.getAmount();
            } else {
                totalAmount = totalAmount + order.getAmount();
            }
        }
        return totalAmount;
    }

    /**
     * Adapter over the fragment's orders field; row views are recycled through a holder kept in
     * each view's tag, so every visual property is set on each bind.
     */
    private class ReceiptListAdapter extends PosBaseAdapter {

        ReceiptListAdapter(Context context) {
            super(context);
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
            return position;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            ReceiptListViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_receipt_list, parent, false);
                holder = new ReceiptListViewHolder();
                holder.invoiceNum = (TextView) view.findViewById(R.id.invoiceNum);
                holder.tableNum = (TextView) view.findViewById(R.id.tableNum);
                holder.date = (TextView) view.findViewById(R.id.date);
                holder.amount = (TextView) view.findViewById(R.id.amount);
                // The table column is hidden, though its text is still filled below.
                holder.tableNum.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ReceiptListViewHolder) view.getTag();
            }
            Order o = (Order) getItem(pos);
            // Set when any payment carries a gratuity above zero; it chooses green over the accent
            // color below.
            boolean isPartiallyPaid = false;
            // order status: 2 void, 4 refund, 3 transfer, 7 combined
            if (o.getStatus() == 2) {
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" + getString(R.string.lbVoid) + ")");
            } else if (o.getStatus() == 4) {
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" + getString(R.string.lbRefund) + ")");
            } else if (o.getStatus() == 3) {
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" + getString(R.string.lbTransferOrder) + ")");
            } else if (o.getStatus() == 7) {
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" + getString(R.string.lbCombined) + ")");
            } else {
                holder.invoiceNum.setText(o.getInvoiceNum() + "");
            }
            // Forced visible on each bind because rows are recycled.
            holder.invoiceNum.setVisibility(View.VISIBLE);
            holder.tableNum.setText(o.getTableName());
            holder.date.setText(DateFormatter.formatDateTime(o.getEndTime(), dateFormat, timeFormat));
            String orderDisplay = "";
            // One line per payment, showing amount plus gratuity, e.g. a payment of 10.00 with
            // 1.50 gratuity and a payment of 4.00 give two lines ending in the formatted 11.50 and
            // 4.00.
            for (OrderPayment orderPayment : o.getOrderPayments()) {
                double totalAmount = orderPayment.getAmount() + orderPayment.getGratuityAmount();
                if (orderPayment.getGratuityAmount() > 0.0) {
                    isPartiallyPaid = true;
                }
                String totalDisplay = currencyFormatter.MoneyFormat(totalAmount);

                // A newline goes only between lines, never before the first.
                if (!TextUtils.isEmpty(orderDisplay)) {
                    orderDisplay += "\n";
                }
                orderDisplay += orderPayment.getPaymentMethodName() + ": " + totalDisplay;
            }
            holder.amount.setText(orderDisplay);

            // Refunds keep the payment lines and turn them red.
            if (o.getStatus() == 4) {
                holder.amount.setTextColor(resources.getColor(R.color.red));
            } else if (o.getStatus() == 2 || o.getStatus() == 7) {
                // Voided and combined orders show the order amount struck through in red instead
                // of the payment lines.
                holder.amount.setText(currencyFormatter.MoneyFormat(o.getAmount()));
                holder.amount.setPaintFlags(holder.amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.amount.setTextColor(resources.getColor(R.color.red));
            } else {
                // & binds before |, so this first clears strike-through and then sets
                // anti-aliasing, which also removes a strike left on a recycled row.
                holder.amount.setPaintFlags(holder.amount.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.ANTI_ALIAS_FLAG);
                // Green marks a row where some payment has a gratuity; other rows use the theme
                // accent color.
                if (isPartiallyPaid) {
                    holder.amount.setTextColor(resources.getColor(R.color.green));
                } else {
                    holder.amount.setTextColor(ThemeUtils.getThemeColorAccent(activity));
                }

            }
            return view;

        }

        private class ReceiptListViewHolder {
            TextView invoiceNum;
            TextView tableNum;
            TextView date;
            TextView amount;
        }
    }

}
