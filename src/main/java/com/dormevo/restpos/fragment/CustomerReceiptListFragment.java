/*
 * Shows one customer's receipts for a chosen date range and staff filter inside
 * OpCustomerDetailActivity, with a count and a summed amount. The fragment reads the customer id
 * from its arguments and takes the activity's CustomerDetailPresenter. On each resume it asks that
 * presenter to load staff. setUsers puts an "All" entry first, fills the spinner and runs a search
 * through the presenter, and setOrders sorts the results and redraws the list. Start and end
 * timestamps are kept in the inherited pairFirst and pairSecond strings, which both the pickers
 * and the search read. Tapping a row hands the order to the presenter, and showOrderDialog opens
 * its detail dialog.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.OpCustomerDetailActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.PosBaseAdapter;
import app.adapter.UserSpinnerAdapter;
import app.core.DateFormatter;
import app.setting.ReceiptDetailDialog;
import model.DateTimeHelper;
import model.DebouncedItemClickListener;
import model.OrderComparator;
import app.presenter.CustomerDetailPresenter;

import java.util.Collections;
import java.util.List;

/**
 * Relies on OrderTakeInfoFragment for pairFirst, pairSecond, dateFormat, timeFormat,
 * currencyFormatter and the base onClick; the inner adapter reads this instance's orders field
 * directly.
 */
public class CustomerReceiptListFragment extends OrderTakeInfoFragment implements AdapterView.OnItemSelectedListener {

    private CheckBox cancelCheck, cancelItemCheck, refundCheck;
    private EditText invoiceNumEdit;
    private EditText startDateText, endDateText;
    private Spinner staffSpinner;
    /**
     * Staff list as given to setUsers, with the All entry at index 0; the spinner adapter wraps
     * this same list, so spinner positions index into it.
     */
    private List<User> users;
    /**
     * User of the current spinner row; setUsers starts it at the All entry and onItemSelected
     * replaces it.
     */
    private User selectedUser;
    private OpCustomerDetailActivity activity;
    /**
     * Latest search results, sorted in place by setOrders; the adapter and the row click listener
     * both index this same list, so their positions agree.
     */
    private List<Order> orders;
    private ListView listView;
    private LinearLayout totalLayout;
    private TextView countText, amountText, emptyView;
    private CustomerDetailPresenter presenter;
    /**
     * Read from the "bundleCustomerId" argument; it stays 0 when the fragment has no arguments,
     * and is passed unchanged to every search.
     */
    private long customerId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.consumptionStatistic);
        // The presenter comes from the host activity and is set only from this point; onResume,
        // which the framework runs after onActivityCreated, depends on it being non-null.
        presenter=activity.getPresenter();
        // Shows the range in the configured date and time formats, while searches send the raw
        // "date time" strings held in pairFirst and pairSecond.
        startDateText.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
        endDateText.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity makes this cast throw ClassCastException at attach time.
        this.activity= (OpCustomerDetailActivity) activity;
    }


    @Override
    public void onClick(View v) {
        // Every click goes to the base class first; the ids below are then handled here.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btnSearch) {
            submitSearch();

        } else if (i == R.id.startDateTime) {
            DateTimeHelper.showDatePicker(pairFirst, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(String date, String time) {
                    // Stored in the same "date time" layout that pickEndDate builds, which is what
                    // DateFormatter and the search receive.
                    pairFirst = date + " " + time;
                    startDateText.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));

                }
            });

        } else if (i == R.id.endDateTime) {
            pickEndDate();
        }
    }

    /**
     * Opens the end picker seeded with the current end; a pick reaches pairSecond only after
     * validateStartDateTime, given pairFirst, reports it valid.
     */
    private void pickEndDate() {
        DateTimeHelper.showDatePicker(pairSecond, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                String datetime=date+" "+time;
                DateTimeHelper.validateStartDateTime(datetime, pairFirst, activity,
                        new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onInvalid() {
                        // Reopens the picker, so the user keeps choosing until a valid end is
                        // picked or the picker is dismissed; pairSecond keeps its old value
                        // meanwhile.
                        pickEndDate();
                    }

                    @Override
                    public void onValid() {
                        pairSecond = date + " " + time;
                        endDateText.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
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

        // The layout carries controls this screen does not use; they are hidden below instead of
        // removed.
        View rootView = inflater.inflate(R.layout.fragment_receipt_list, container, false);

        totalLayout = (LinearLayout) rootView.findViewById(R.id.totalLayout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        TextView headerText = (TextView) rootView.findViewById(R.id.tvHeaderTable);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        startDateText = (EditText) rootView.findViewById(R.id.startDateTime);
        endDateText = (EditText) rootView.findViewById(R.id.endDateTime);
        invoiceNumEdit = (EditText) rootView.findViewById(R.id.etInvoiceNum);
        staffSpinner = (Spinner) rootView.findViewById(R.id.spStaff);
        cancelCheck = (CheckBox) rootView.findViewById(R.id.cbOrderCancel);
        cancelItemCheck = (CheckBox) rootView.findViewById(R.id.cbOrderCancelItem);
        refundCheck = (CheckBox) rootView.findViewById(R.id.cbOrderRefund);
        Button searchButton = (Button) rootView.findViewById(R.id.btnSearch);
        countText = (TextView) rootView.findViewById(R.id.tvCount);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        staffSpinner.setOnItemSelectedListener(this);

        // These checkboxes stay hidden, but submitSearch still reads their checked state.
        cancelCheck.setVisibility(View.GONE);
        cancelItemCheck.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes users directly, which works because the spinner adapter is built
        // over this same list.
        selectedUser = users.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        // Reloads the staff list on every resume; presenter was set in onActivityCreated, which
        // runs first.
        presenter.loadUsers();
        super.onResume();
    }

    public void setOrders(List<Order> orders) {
        // Sorts the caller's list in place, so it must be modifiable; OrderComparator's default
        // order decides the row order.
        Collections.sort(orders, new OrderComparator());
        this.orders = orders;
        showOrders();
    }

    /**
     * Passes the order as a Parcelable under "bundleOrder" and shows the dialog with the tag
     * "dialog" on the activity's fragment manager.
     */
    public void showOrderDialog(Order o) {
        ReceiptDetailDialog fragment = new ReceiptDetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("bundleOrder", o);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
    }

    public void setUsers(List<User> users) {
        this.users = users;
        // A fresh User whose only set field is the localized All text serves as the entry that
        // sends no staff name.
        selectedUser = new User();
        selectedUser.setAccount(getString(R.string.all));
        // Inserting at 0 changes the caller's list, so it must be modifiable; each real staff
        // member moves up by one spinner position.
        users.add(0, selectedUser);
        staffSpinner.setAdapter(new UserSpinnerAdapter(activity, users));
        // The first search runs only once staff are loaded, because submitSearch reads the spinner
        // position and selectedUser.
        submitSearch();
    }

    private void submitSearch() {
        String staffName = "";
        // Position 0 is the All entry, which leaves the staff name empty; any other row sends that
        // user's account.
        if (staffSpinner.getSelectedItemPosition() != 0) {
            staffName = selectedUser.getAccount();
        }

        String invoiceNum = invoiceNumEdit.getText().toString();
        boolean isCancel = cancelCheck.isChecked();
        boolean isCancelItem = cancelItemCheck.isChecked();
        boolean isRefund = refundCheck.isChecked();

        // Sends the raw range strings, the typed invoice text (possibly empty), the three flags,
        // the customer id and the staff name; results are not returned here.
        presenter.searchOrders(pairFirst, pairSecond, invoiceNum, isCancel, isCancelItem, isRefund, customerId, staffName,
                false);

    }

    /**
     * Redraws totals and rows from orders; on an empty list it hides the totals and the list and
     * shows emptyView instead.
     */
    private void showOrders() {
        if (orders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);

            countText.setText(orders.size() + "");
            // Adds every order's amount whatever its status, e.g. amounts 12.00 and 3.50 give a
            // count of 2 and a total of 15.50.
            double totalAmount=0;
            for(Order order:orders){
                totalAmount += order.getAmount();
            }
            amountText.setText(currencyFormatter.MoneyFormat(totalAmount));
            // A new adapter for each result set; it reads orders live instead of keeping a copy.
            listView.setAdapter(new CustomerReceiptAdapter(activity));
            listView.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                public void onDebouncedItemClick(int position) {
                    // The position maps straight into orders because the adapter serves the same
                    // list in the same order; the presenter loads the order rather than opening
                    // the dialog here.
                    presenter.loadOrder(orders.get(position));
                }
            });
        } else {
            totalLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * List adapter over the fragment's orders field that reuses row views through a holder kept in
     * each view's tag.
     */
    private class CustomerReceiptAdapter extends PosBaseAdapter {

        CustomerReceiptAdapter(Context context) {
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
            // Ids are positions, so they shift whenever the list is re-sorted or replaced.
            return position;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            CustomerReceiptViewHolder holder;
            if (view == null) {
                // The holder is built once per new row; recycled rows take it from the tag, so all
                // row text is set again on every call below.
                view = inflater.inflate(R.layout.adapter_receipt_list, parent, false);
                holder = new CustomerReceiptViewHolder();
                holder.invoiceNum = (TextView) view.findViewById(R.id.invoiceNum);
                holder.tableNum = (TextView) view.findViewById(R.id.tableNum);
                holder.date = (TextView) view.findViewById(R.id.date);
                holder.amount = (TextView) view.findViewById(R.id.amount);
                // The table column is hidden, though its text is still filled below.
                holder.tableNum.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (CustomerReceiptViewHolder) view.getTag();
            }
            Order o = (Order) getItem(pos);
            // order status: 2 void, 4 refund, 3 transfer, 7 combined
            if(o.getStatus() == 2){
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" + getString(R.string.lbVoid) + ")");
            }else if(o.getStatus()== 4){
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" + getString(R.string.lbRefund) + ")");
            }else if(o.getStatus() == 3){
                holder.invoiceNum.setText(o.getInvoiceNum() + "("+getString(R.string.lbTransferOrder)+")");
            }else if(o.getStatus() == 7){
                // Combined orders show the lbCombineRemark format string filled with the order's
                // remark, wrapped in parentheses after the invoice number.
                holder.invoiceNum.setText(o.getInvoiceNum() + "(" +
                        String.format(getString(R.string.lbCombineRemark),o.getRemark())+ ")");
            }else{
                // Appending "" makes a String whatever type getInvoiceNum returns.
                holder.invoiceNum.setText(o.getInvoiceNum() + "");
            }
            holder.tableNum.setText(o.getTableName());

            // The row date comes from the order's end time, shown in the same formats as the range
            // fields.
            holder.date.setText(DateFormatter.formatDateTime(o.getEndTime(), dateFormat, timeFormat));
            holder.amount.setText(currencyFormatter.MoneyFormat(o.getAmount()));
            return view;
        }

        private class CustomerReceiptViewHolder {
            TextView invoiceNum;
            TextView tableNum;
            TextView date;
            TextView amount;
        }
    }


}
