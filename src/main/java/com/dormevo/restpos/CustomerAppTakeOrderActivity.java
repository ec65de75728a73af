/*
 * Keeps the order from the intent and shows the guest ordering fragment full screen; the getters
 * expose that order and the signed-in staff member.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.CustomerTakeOrderPresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.CustomerTakeOrderFragment;
import com.dormevo.retail.pos.server.R;

/**
 * A table's guests order on this device themselves (CustomerTakeOrderFragment), for the order of
 * the extra bundleOrder; staff leave it with their password, on to payment.
 */
public class CustomerAppTakeOrderActivity extends BaseActivity<CustomerAppTakeOrderActivity, CustomerTakeOrderPresenter> {

    private Order order;

    @Override
    protected CustomerTakeOrderPresenter createPresenter() {
        return new CustomerTakeOrderPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the fragment is added, so getCurrentOrder already has the order; a missing
        // extra leaves it null.
        order = getIntent().getParcelableExtra("bundleOrder");
        setContentView(R.layout.activity_fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFragment, new CustomerTakeOrderFragment()).commit();
    }

    public Order getCurrentOrder() {
        return order;
    }

    /** The staff member signed in, whose password lets the guests' screen be left. */
    public User getUserInfo() {
        // This is the login user that BaseActivity.onCreate took from POSApp.
        return currentUser;
    }
}
