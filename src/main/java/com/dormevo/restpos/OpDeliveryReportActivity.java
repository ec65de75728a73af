package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.DeliveryReportPresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.OpDeliveryReportFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Delivery report: OpDeliveryReportFragment lists the delivered orders of a date range for one
 * delivery staff, with a total for each payment method.
 */
public class OpDeliveryReportActivity extends BaseActivity<OpDeliveryReportActivity, DeliveryReportPresenter> {

    private OpDeliveryReportFragment reportFragment;

    @Override
    protected DeliveryReportPresenter createPresenter() {
        return new DeliveryReportPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_host);
        setTitle(R.string.titleDeliveryReport);
        reportFragment = (OpDeliveryReportFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        if (reportFragment == null) {
            reportFragment = new OpDeliveryReportFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, reportFragment).commit();
        }
    }

    /**
     * The delivery staff come first; the fragment then searches for the first of them.
     */
    public void showReport(List<User> staff) {
        reportFragment.setStaffList(staff);
    }

    public void showSearchResult(List<Order> orders) {
        reportFragment.setOrders(orders);
    }
}
