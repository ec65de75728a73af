/*
 * Hosts PayLaterOrderFragment in the detail container and passes PayLaterOrderPresenter's results
 * to it. Loaded orders go to its list, and one order goes to its detail view. A deletion closes
 * the dialog and searches again.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.presenter.PayLaterOrderPresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.fragment.PayLaterOrderFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Pay-later (house account) orders: PayLaterOrderFragment searches them by date range and
 * customer, PayLaterDetailDialog shows one to pay (through the payment screen) or delete.
 */
public class OpOrderPayLaterActivity extends BaseActivity<OpOrderPayLaterActivity, PayLaterOrderPresenter> {

    private PayLaterOrderFragment orderFragment;

    @Override
    protected PayLaterOrderPresenter createPresenter() {
        return new PayLaterOrderPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_middle);
        orderFragment = (PayLaterOrderFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none exists and copies don't stack.
        if (orderFragment == null) {
            orderFragment = new PayLaterOrderFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.detailFragment, orderFragment).commit();
        }
    }

    public void showOrders(List<Order> orders) {
        orderFragment.setOrders(orders);
    }

    public void showOrder(Order order) {
        orderFragment.showOrderDetail(order);
    }

    /**
     * The detail dialog is closed before the fragment's search is run again.
     */
    public void onOrderDeleted() {
        orderFragment.dismissOrderDialog();
        orderFragment.search();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_op_order_paylater, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The export item asks the fragment to export its orders as CSV; every other item goes to
        // the base class.
        if (item.getItemId() == R.id.menuExport) {
            orderFragment.exportOrdersCsv();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
