/*
 * Shows the customer-app orders of the business day that were already answered. The list loads
 * once in onCreate and again after any deletion. A row opens its detail dialog, which gets the
 * screen's date and time formats.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CustomerOrderAdapter;
import app.dialog.CustomerOrderDetailDialog;
import app.presenter.CustomerOrderHistoryTask;
import app.util.DateUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-app orders of the business day that were answered (accepted or refused orders and
 * refunds); one is shown, and deleted, in CustomerOrderDetailDialog.
 */
public class CustomerAppOrderHistoryActivity extends BaseActivity<CustomerAppOrderHistoryActivity, CustomerOrderHistoryTask>
        implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds this list, so displayOrders refills it in place.
     */
    private final List<Order> orders = new ArrayList<>();
    private CustomerOrderAdapter adapter;

    @Override
    protected CustomerOrderHistoryTask createPresenter() {
        return new CustomerOrderHistoryTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrCustomerApp);
        setContentView(R.layout.simple_list);
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.emptyView));
        adapter = new CustomerOrderAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list loads only here and after deletions, not on resume, so it does not refresh by
        // itself when the user comes back.
        loadOrders();
    }

    private void loadOrders() {
        // Uses the same business-day range as the waiting list, from the company's time in and
        // time out.
        String[] range = DateUtils.getDateTimeRange(appConfig.getTimeIn(), appConfig.getTimeOut());
        presenter.loadFilteredOrders(range[0], range[1], null, false, false, 0);
    }

    @SuppressWarnings("unchecked")
    public void displayOrders(List list) {
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new CustomerOrderDetailDialog(this, orders.get(position), appConfig, dateFormat, timeFormat).show();
    }

    /** The orders of a period are deleted. */
    public void onOrdersDeleted() {
        // Both deletion callbacks reload the whole business day rather than removing single rows.
        loadOrders();
    }

    /** The order of the dialog is deleted. */
    public void onOrderDeleted() {
        loadOrders();
    }
}
