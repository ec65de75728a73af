/*
 * Lists the customer-app orders of the current business day that still await an answer. Each
 * resume loads the list for the range built from the company's time in and time out. It also
 * starts a one-minute poll on the main looper that asks the presenter for pending orders and then
 * reposts itself; pause removes the poll. Tapping a row opens its detail dialog, and
 * answerConfirmedOrders passes the user's answer to the presenter.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CustomerOrderAdapter;
import app.dialog.OrderDetailDialog;
import app.presenter.CustomerOrderTask;
import app.util.DateUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders and refund requests from the customer self-order app. The server is asked for new ones
 * every minute while the screen is open (they are stored here, CustomerOrderTask); the list shows
 * those of the business day still waiting, and one is accepted or refused in OrderDetailDialog.
 */
public class CustomerAppOrderActivity extends BaseActivity<CustomerAppOrderActivity, CustomerOrderTask>
        implements AdapterView.OnItemClickListener {

    /**
     * One minute in milliseconds.
     */
    private static final long POLL_MILLIS = 60000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable reposts itself after each run, so it polls until removeCallbacks takes it off
     * the handler.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            presenter.loadPendingOrders();
            handler.postDelayed(this, POLL_MILLIS);
        }
    };
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private final List<Order> orders = new ArrayList<>();
    private CustomerOrderAdapter adapter;

    @Override
    protected CustomerOrderTask createPresenter() {
        return new CustomerOrderTask(this);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOrders();
        // The first poll comes a minute after resume, since refreshOrders has just loaded the
        // list.
        handler.postDelayed(poll, POLL_MILLIS);
    }

    @Override
    protected void onPause() {
        // Removing the poll here stops it while the screen is hidden and keeps a later resume from
        // running two loops at once.
        handler.removeCallbacks(poll);
        super.onPause();
    }

    public CustomerOrderTask getCustomerOrderTask() {
        return presenter;
    }

    /** The pre-orders and refund requests of the business day still waiting for an answer. */
    public void refreshOrders() {
        // range[0] and range[1] are the start and end of the business day, built from the
        // company's time in and time out.
        String[] range = DateUtils.getDateTimeRange(appConfig.getTimeIn(), appConfig.getTimeOut());
        presenter.loadOrderHistory(range[0], range[1], null, false, false);
    }

    @SuppressWarnings("unchecked")
    public void displayOrderHistory(List list) {
        // Cleared and refilled instead of reassigned, because the adapter still points at this
        // list.
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last two dialog arguments are passed as null on this screen.
        new OrderDetailDialog(this, orders.get(position), appConfig, null, null).show();
    }

    /**
     * The orders still standing after the check of OrderDetailDialog: accepted ones are taken in,
     * refused ones closed; the ones cancelled meanwhile are shown with the answer.
     */
    public void answerConfirmedOrders(List<Order> confirmedOrders, List<Order> cancelledOrders, boolean accept) {
        if (accept) {
            // Both paths pass the cancelled orders along with the confirmed ones, so the presenter
            // can show them with the answer.
            presenter.acceptOrders(confirmedOrders, cancelledOrders);
        } else {
            presenter.completeOrders(confirmedOrders, cancelledOrders);
        }
    }
}
