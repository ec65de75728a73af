/*
 * Delivery report screen: the user picks a start and end date-time and a delivery staff account,
 * and the fragment shows matching orders with totals per payment method. The range lives in the
 * inherited pairFirst and pairSecond strings, which the picker callbacks write and every search
 * reads. onAttach keeps the activity, onCreateView binds views and listeners, and
 * onActivityCreated shows the range, takes the presenter and asks it to load delivery users.
 * setStaffList fills the spinner and runs a first search with the first account, and setOrders
 * draws a result list with its totals.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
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

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeliveryReportAdapter;
import app.core.DateFormatter;
import model.DateTimeHelper;
import model.RecyclerViewHelper;
import app.presenter.DeliveryReportPresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.OpDeliveryReportActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpDeliveryReportFragment extends OrderTakeInfoFragment implements
        AdapterView.OnItemSelectedListener {

    private OpDeliveryReportActivity reportActivity;
    private DeliveryReportPresenter presenter;

    /**
     * Last list given to setOrders, kept for getOrders and the adapter.
     */
    private List<Order> orders;
    private EditText startDateTimeView;
    private EditText endDateTimeView;
    private Spinner staffSpinner;
    /**
     * Account name used for the last search; null when the staff list was empty.
     */
    private String selectedStaff;

    private TextView invoiceNumberView;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private FlexboxLayout flexboxLayout;
    private LinearLayout totalLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_op_delivery_report, container, false);

        LinearLayout timeLayout = rootView.findViewById(R.id.timeLayout);

        timeLayout.setVisibility(View.VISIBLE);

        startDateTimeView = rootView.findViewById(R.id.startDateTime);
        endDateTimeView = rootView.findViewById(R.id.endDateTime);
        staffSpinner = rootView.findViewById(R.id.spStaff);
        Button btnSearch = rootView.findViewById(R.id.btnSearch);
        invoiceNumberView = rootView.findViewById(R.id.tvInvoiceNumber);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, reportActivity);
        flexboxLayout = rootView.findViewById(R.id.flexboxLayout);
        totalLayout = rootView.findViewById(R.id.totalLayout);
        // Both date fields open pickers on tap instead of taking typed text, with clicks routed to
        // onClick below.
        startDateTimeView.setOnClickListener(this);
        endDateTimeView.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        staffSpinner.setOnItemSelectedListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the inherited range in the configured date and time formats; the views exist
        // because onCreateView runs before this.
        startDateTimeView.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
        endDateTimeView.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
        presenter = reportActivity.getPresenter();

        // The staff spinner stays empty until setStaffList gives it accounts.
        presenter.loadDeliveryUsers();
    }

    @Override
    public void onClick(View v) {
        // Lets the parent handle its own clicks before the ids handled here.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.btnSearch:
                // The spinner is read only at search time, since onItemSelected does nothing;
                // getSelectedItem gives null when the spinner is empty.
                selectedStaff = (String) staffSpinner.getSelectedItem();
                presenter.searchDeliveryReport(pairFirst, pairSecond, selectedStaff);
                break;

            case R.id.startDateTime:
                // The start value is accepted without being checked against the end.
                DateTimeHelper.showDatePicker(pairFirst, reportActivity, new DateTimePickerFragment.OnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(String date, String time) {
                        // Stored as date, a space, then time, the same shape formatDateTime and
                        // the search read.
                        pairFirst = date + " " + time;
                        startDateTimeView.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));

                    }
                });
                break;

            case R.id.endDateTime:
                showDateTimeDialog();
                break;


            default:
                break;
        }

    }

    /**
     * End picker: the picked value is checked against pairFirst, and pairSecond changes only when
     * the check passes.
     */
    private void showDateTimeDialog() {
        DateTimeHelper.showDatePicker(pairSecond, reportActivity, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                String newDateTime = date + " " + time;
                DateTimeHelper.validateStartDateTime(newDateTime, pairFirst,reportActivity, new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onInvalid() {
                        // An invalid end reopens the same picker, so the user keeps choosing until
                        // the value passes.
                        reopenDateTimeDialog(OpDeliveryReportFragment.this);
                    }

                    @Override
                    public void onValid() {
                        pairSecond = date + " " + time;
                        endDateTimeView.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
                    }
                });
            }


        });
    }

    /**
     * Selection changes start nothing; the search button reads the spinner itself.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        reportActivity = (OpDeliveryReportActivity) activity;
    }

    public void setStaffList(List<User> staffList) {
        // Spinner entries are the users' account names, in list order.
        String[] name = new String[staffList.size()];
        for (int i = 0; i < staffList.size(); i++) {
            name[i] = staffList.get(i).getAccount();
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(reportActivity, android.R.layout.simple_spinner_dropdown_item, name);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staffSpinner.setAdapter(adapter);
        // An empty list leaves no staff selected, so the search below runs with null.
        if (name.length == 0) {
            selectedStaff = null;
        } else {
            selectedStaff = name[0];
        }
        // Searches as soon as the list arrives, so the report fills without pressing search.
        presenter.searchDeliveryReport(pairFirst, pairSecond, selectedStaff);
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        // An empty result hides the list and totals and shows the empty view; the adapter is only
        // replaced for a non-empty result.
        if (orders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new DeliveryReportAdapter(reportActivity, this.orders));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
        }
        // Initialize the payment method map
        Map<String, Double> paymentMethodTotalMap = new HashMap<>();
        // Calculate total for each payment method
        for (Order order : this.orders) {
            // Example: payments of Cash 10, Cash 5 and Card 20 across orders give Cash 15 and Card
            // 20. Grouping is by the method name string, so methods with the same name merge.
            for (OrderPayment payment : order.getOrderPayments()) {
                String paymentMethodName = payment.getPaymentMethodName();
                double amount = payment.getAmount();

                if (paymentMethodTotalMap.containsKey(paymentMethodName)) {
                    amount += paymentMethodTotalMap.get(paymentMethodName);
                    paymentMethodTotalMap.put(paymentMethodName, amount);
                } else {
                    paymentMethodTotalMap.put(paymentMethodName, amount);
                }
            }
        }

        // Clears the previous search's totals so labels don't pile up across searches.
        flexboxLayout.removeAllViews();

        // HashMap iteration order sets the order of the labels, so it does not follow the order
        // payments came in.
        for (Map.Entry<String, Double> entry : paymentMethodTotalMap.entrySet()) {
            TextView textView = new TextView(reportActivity);
            String formattedAmount = currencyFormatter.format(entry.getValue());
            textView.setText(entry.getKey() + " : " + formattedAmount);
            // setPadding takes pixels, so this spacing is not scaled for screen density.
            textView.setPadding(16, 16, 16, 16);
            flexboxLayout.addView(textView);
        }
    }

    /**
     * Lets the anonymous validation callback reopen the end picker on this fragment.
     */
    private static void reopenDateTimeDialog(OpDeliveryReportFragment fragment) {
        fragment.showDateTimeDialog();
    }

    /**
     * These getters expose the current filter values and the last result list.
     */
    public String getStaff() {
        return selectedStaff;
    }
    public String getStartDateTime() {
        return pairFirst;
    }
    public List<Order> getOrders() {
        return orders;
    }

    public String getEndDateTime() {
        return pairSecond;
    }
}
