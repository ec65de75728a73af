package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.SettlementHistoryPresenter;

import com.dormevo.pos.bean.PaymentSettlement;
import com.dormevo.restpos.fragment.SettlementHistoryFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-terminal settlement history: SettlementHistoryFragment lists the settlements of a date
 * range and, with permission, deletes them all.
 */
public class OpSettlementHistoryActivity extends BaseActivity<OpSettlementHistoryActivity, SettlementHistoryPresenter> {

    private SettlementHistoryFragment historyFragment;

    @Override
    protected SettlementHistoryPresenter createPresenter() {
        return new SettlementHistoryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_host);
        setTitle(R.string.homeSettlementHistory);
        historyFragment = (SettlementHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        if (historyFragment == null) {
            historyFragment = new SettlementHistoryFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, historyFragment).commit();
        }
    }

    public void showSettlements(List<PaymentSettlement> settlements) {
        historyFragment.setPaymentSettlements(settlements);
    }

    /**
     * The settlements of the range are deleted, so the range now lists none.
     */
    public void onSettlementDone() {
        historyFragment.setPaymentSettlements(new ArrayList<PaymentSettlement>());
    }
}
