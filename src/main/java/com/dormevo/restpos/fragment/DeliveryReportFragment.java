/*
 * Shows a delivery report for a date range and one staff account: the matching orders plus a total
 * per payment method. The host DeliveryReportActivity supplies the presenter. onActivityCreated
 * fills in a default range and asks the presenter for users, setStaffList fills the spinner and
 * issues the first order load, and setOrders takes the resulting list. startDate and endDate hold
 * the unformatted date-time strings sent to the presenter, while the two text fields only show
 * formatted copies.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.DeliveryReportActivity;
import com.dormevo.restpos.util.DateTimeUtil;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivery Report Fragment.
 */
public class DeliveryReportFragment extends BaseFragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Set in onAttach, so the fragment only works inside a DeliveryReportActivity; any other host
     * makes the cast fail.
     */
    private DeliveryReportActivity activity;
    private com.dormevo.restpos.presenter.DeliveryReportPresenter presenter;

    /**
     * Raw date-time strings as sent to the presenter; the pickers build them as date + " " + time.
     */
    private String startDate;
    private String endDate;
    /**
     * Account used for the last load, set by setStaffList or the Search click; null when the staff
     * list was empty.
     */
    private String staffAccount;
    private Spinner staffSpinner;

    private LinearLayout timeLayout;
    private EditText startDateView;
    private EditText endDateView;
    private Button searchButton;

    private RecyclerView recyclerView;
    private FlexboxLayout paymentLayout;
    private List<Order> orders;
    private com.dormevo.restpos.adapter.DeliveryOrderAdapter orderAdapter;
    private View rootView;

    /**
     * Sums payment amounts by method name across all orders, then rebuilds the summary with one
     * text view per method. Example: orders paying Cash 10, then Cash 5 and Card 20, give Cash 15
     * and Card 20. Entries come out in HashMap order, so the order of the totals is not fixed.
     */
    private void showPaymentSummary(List<Order> orders) {
        Map<String, Double> paymentMap = new HashMap<>();
        for (Order order : orders) {
            for (OrderPayment payment : order.getOrderPayments()) {
                if (paymentMap.keySet().contains(payment.getPaymentMethodName())) {
                    Double value = paymentMap.get(payment.getPaymentMethodName());
                    value += payment.getAmount();
                    paymentMap.put(payment.getPaymentMethodName(), value);
                } else {
                    paymentMap.put(payment.getPaymentMethodName(), payment.getAmount());
                }
            }
        }
        // Old views are cleared first so a repeated search replaces the summary instead of
        // appending to it.
        paymentLayout.removeAllViews();
        for (Map.Entry<String, Double> entry : paymentMap.entrySet()) {
            TextView tv = new TextView(activity);
            String amount = app.util.NumberFormatter2.formatCurrency(
                    currencySign, currencyPosition, entry.getValue(), decimalPlace);
            tv.setText(entry.getKey() + " : " + amount);
            tv.setPadding(16, 16, 16, 16);
            paymentLayout.addView(tv);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default range comes as a two-element array: index 0 is the start, index 1 the end.
        String[] dateTime = DateTimeUtil.getDefaultRange();
        startDate = dateTime[0];
        endDate = dateTime[1];
        startDateView.setText(app.core.DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
        endDateView.setText(app.core.DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
        // The presenter is taken here, after onCreateView has found the views that later callbacks
        // write to.
        presenter = activity.getPresenter();
        // Only users are requested here; the first order load is issued from setStaffList.
        presenter.loadUsers();
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (DeliveryReportActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.endDateTime:
                // The end picker has its own method because an invalid choice reopens it.
                pickEndDateTime();
                break;
            case R.id.startDateTime:
                // pick start date and time
                DateTimeUtil.pickDateTime(startDate, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(String date, String time) {
                        // Unlike the end picker, the start value is stored without any check
                        // against endDate.
                        startDate = date + " " + time;
                        startDateView.setText(
                                app.core.DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
                    }
                });
                break;
            case R.id.btnSearch:
                // The staff filter is read only here, so changing the spinner alone does not
                // reload.
                staffAccount = (String) staffSpinner.getSelectedItem();
                presenter.loadOrders(startDate, endDate, staffAccount);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_delivery_report, container, false);
        timeLayout = rootView.findViewById(R.id.timeLayout);
        timeLayout.setVisibility(View.VISIBLE);
        startDateView = rootView.findViewById(R.id.startDateTime);
        endDateView = rootView.findViewById(R.id.endDateTime);
        staffSpinner = rootView.findViewById(R.id.spStaff);
        searchButton = rootView.findViewById(R.id.btnSearch);
        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        company = activity.getCompany();

        paymentLayout = rootView.findViewById(R.id.fl_paymentCount);
        // set up listener
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        staffSpinner.setOnItemSelectedListener(this);
        return rootView;
    }

    /**
     * Pick End Date and time.
     */
    private void pickEndDateTime() {
        // Opens the picker at the current endDate and passes the choice to checkEndDateTime
        // together with startDate. onInvalid calls this method again, so the picker reopens, and
        // endDate and its text change only in onValid; until then endDate keeps its old value.
        DateTimeUtil.pickDateTime(endDate, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                DateTimeUtil.checkEndDateTime(date + " " + time, startDate, activity,
                        new DateTimeUtil.OnDateTimeResultListener() {
                            @Override
                            public void onInvalid() {
                                pickEndDateTime();
                            }

                            @Override
                            public void onValid() {
                                endDate = date + " " + time;
                                endDateView.setText(app.core.DateFormatter.formatDateTime(
                                        endDate, dateFormat, timeFormat));
                            }
                        });
            }
        });
    }

    /**
     * Left empty because the selection is read when Search is clicked.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public String getStaffAccount() {
        return staffAccount;
    }

    /**
     * Turns the users into an array of account names for the spinner, selects the first account by
     * default and loads orders for the current range at once. An empty list leaves the spinner
     * empty and loads with a null account.
     */
    public void setStaffList(List<User> staffList) {
        String[] account = new String[staffList.size()];
        for (int i = 0; i < staffList.size(); i++) {
            User u = staffList.get(i);
            account[i] = u.getAccount();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity, android.R.layout.simple_spinner_dropdown_item, account);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staffSpinner.setAdapter(adapter);
        if (account.length == 0) {
            staffAccount = null;
        } else {
            staffAccount = account[0];
        }
        presenter.loadOrders(startDate, endDate, staffAccount);
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Expects a non-null list. A new adapter is built on every call, and the empty view and
     * payment summary are refreshed from the same list; an empty list shows the empty view and
     * clears the summary.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
        orderAdapter = new com.dormevo.restpos.adapter.DeliveryOrderAdapter(activity, orders);
        recyclerView.setAdapter(orderAdapter);

        View emptyView = rootView.findViewById(R.id.emptyView);
        if(orders.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        showPaymentSummary(this.orders);
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }
}
