package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.ListPickerDialog;
import app.dialog2.PickerDialog;
import app.presenter.UnpaidOrderPresenter;
import app.setting.OpOrderUnpaidDetailFragment;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.fragment.UnpaidOrderListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Open (unpaid) orders: the list (UnpaidOrderListFragment) and the chosen order
 * (OpOrderUnpaidDetailFragment), side by side on a tablet, else the detail over the list. From
 * the detail an order is voided, printed, paid or reopened for editing.
 */
public class OpOrderUnpaidActivity extends BaseActivity<OpOrderUnpaidActivity, UnpaidOrderPresenter> {

    private static final int[] ORDER_TYPES = {-1, 0, 1, 2, 3};

    public boolean isTwoPane;
    public View listPanel;
    private Order selectedOrder;
    /** The order type shown, -1 for all. */
    private int selectType = -1;

    @Override
    protected UnpaidOrderPresenter createPresenter() {
        return new UnpaidOrderPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op_order_unpaid);
        isTwoPane = resources.getBoolean(R.bool.tablet);
        listPanel = findViewById(R.id.listPanel);
        presenter.loadOrders(selectType);
    }

    public boolean isTwoPane() {
        return isTwoPane;
    }

    /** The type filter belongs to the list, so a detail over the list hides it. */
    public boolean isSearchEnabled() {
        return isTwoPane;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getOrderType() {
        return selectType;
    }

    public Order getSelectedOrder() {
        return selectedOrder;
    }

    public void setSelectedOrder(Order order) {
        selectedOrder = order;
    }

    public void showOrders(List<Order> orders) {
        selectedOrder = null;
        closeDetail();
        UnpaidOrderListFragment fragment = new UnpaidOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bundleOrder", new ArrayList<>(orders));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.listPanel, fragment).commit();
    }

    /** The order's items are loaded before its detail shows. */
    public void selectOrder(Order order) {
        presenter.loadOrderItems(order);
    }

    public void showOrderItems(Order order) {
        OpOrderUnpaidDetailFragment fragment = new OpOrderUnpaidDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleOrder", order);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.detailPanel, fragment);
        if (!isTwoPane) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void onOrderVoided() {
        presenter.loadOrders(selectType);
    }

    private void closeDetail() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment detail = fm.findFragmentById(R.id.detailPanel);
        if (detail == null) {
            return;
        }
        if (isTwoPane) {
            fm.beginTransaction().remove(detail).commit();
        } else {
            fm.popBackStack();
        }
    }

    private void pickOrderType() {
        String[] names = {getString(R.string.lbAll), getString(R.string.lbDineIn),
                getString(R.string.lbTakeout), getString(R.string.lbDelivery),
                getString(R.string.menuBarTab)};
        ListPickerDialog dialog = new ListPickerDialog(this, names);
        dialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer position) {
                selectType = ORDER_TYPES[position];
                presenter.loadOrders(selectType);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_op_order_unpaid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            pickOrderType();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
