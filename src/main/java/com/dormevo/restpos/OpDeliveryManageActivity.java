package com.dormevo.restpos;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.presenter.DeliveryManagePresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.DeliveredOrderFragment;
import com.dormevo.restpos.fragment.OrderDeliveringFragment;
import com.dormevo.restpos.fragment.OrderDeliveryFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The delivery board: delivery orders waiting to leave (mode 0), on their way (1) and delivered
 * (2), one tab each. Orders are handed to a driver (a user whose role has permission 1006 at
 * level 4), then marked delivered.
 */
public class OpDeliveryManageActivity extends BaseActivity<OpDeliveryManageActivity, DeliveryManagePresenter> {

    /** The tab shown, which is also the delivery status its orders have. */
    public int mode;
    private List<User> deliveryUsers = new ArrayList<>();
    private View[] tabs;

    @Override
    protected DeliveryManagePresenter createPresenter() {
        return new DeliveryManagePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.homeDeliveryOrders);
        setContentView(R.layout.activity_op_delivery_manage);
        tabs = new View[]{findViewById(R.id.tabToDeliver), findViewById(R.id.tabDelivering),
                findViewById(R.id.tabDelivered)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        presenter.loadDeliveryUsers();
        showMode(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i]) {
                showMode(i);
            }
        }
    }

    private void showMode(int newMode) {
        mode = newMode;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == mode);
        }
        presenter.loadOrdersByType(mode);
    }

    /** The drivers, as DeliveryManagePresenter.loadDeliveryUsers reads them. */
    @SuppressWarnings("unchecked")
    public void showDeliveryUsers(List users) {
        deliveryUsers = users;
    }

    public List<User> getDeliveryUsers() {
        return deliveryUsers;
    }

    public List<User> getDeliveryMen() {
        return deliveryUsers;
    }

    /** The orders of one tab; an answer for a tab no longer shown is dropped. */
    public void showOrders(List<Order> orders, int orderType) {
        if (orderType != mode) {
            return;
        }
        Fragment fragment;
        if (mode == 0) {
            fragment = new OrderDeliveryFragment();
        } else if (mode == 1) {
            fragment = new OrderDeliveringFragment();
        } else {
            fragment = new DeliveredOrderFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bundleOrderList", new ArrayList<>(orders));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
    }

    public void refreshOrders() {
        presenter.loadOrdersByType(mode);
    }

    /** Orders handed to a driver leave the waiting list. */
    public void onOrdersAssigned(List<Order> orders) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        if (fragment instanceof OrderDeliveryFragment) {
            ((OrderDeliveryFragment) fragment).removeOrders(orders);
        }
    }

    /**
     * The customer-app orders of a departure are confirmed by the server: the departure goes on
     * with them and the other orders chosen.
     */
    public void onDeliveryConfirmed(List<Order> orders, String staffId, int status) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        if (fragment instanceof OrderDeliveryFragment) {
            ((OrderDeliveryFragment) fragment).submitOrders(new ArrayList<>(orders), staffId, status);
        }
    }
}
