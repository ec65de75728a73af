package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.presenter.CashInOutPresenter;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.CashCloseOutHistoryFragment;
import com.dormevo.restpos.fragment.CashHistoryDetailFragment;
import com.dormevo.restpos.fragment.CashInOutFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Pay in and pay out of the cash drawer, and the history of its close-outs. Opens on
 * CashInOutFragment; the history and the detail of one close-out replace it on the back stack.
 * The presenter's answers are handed to the fragment that asked for them.
 */
public class OpCashInOutActivity extends BaseActivity<OpCashInOutActivity, CashInOutPresenter> {

    private CashInOutFragment cashInOutFragment;
    private CashCloseOutHistoryFragment historyFragment;

    @Override
    protected CashInOutPresenter createPresenter() {
        return new CashInOutPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        cashInOutFragment = new CashInOutFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFragment, cashInOutFragment).commit();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentFragment, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public CashInOutPresenter getCashInOutPresenter() {
        return presenter;
    }

    /**
     * The staff member named on the pay in/out slips.
     */
    public User getPayInOutUser() {
        return currentUser;
    }

    /**
     * The history's default range runs from the opening to the closing time of the business day.
     */
    public String getStartTime() {
        return appConfig.getTimeIn();
    }

    public String getEndTime() {
        return appConfig.getTimeOut();
    }

    public void showHistory() {
        historyFragment = new CashCloseOutHistoryFragment();
        showFragment(historyFragment);
    }

    public void showCloseOutDetail(CashCloseOut closeOut) {
        CashHistoryDetailFragment fragment = new CashHistoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("closeOut", closeOut);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void refresh() {
        cashInOutFragment.refresh();
    }

    public void showCashCloseOut(CashCloseOut cashCloseOut) {
        cashInOutFragment.showCloseOut(cashCloseOut);
    }

    public void onCashInOutSaved(CashInOut cashInOut) {
        cashInOutFragment.onCashInOutAdded(cashInOut);
    }

    public void onCashInOutUpdated(CashInOut cashInOut) {
        cashInOutFragment.onCashInOutSaved(cashInOut);
    }

    public void onCashInOutDeleted() {
        cashInOutFragment.refresh();
    }

    /**
     * The drawer is open with its starting cash: the stored close-out and the one entered.
     */
    public void onCashCloseOutSaved(CashCloseOut cashCloseOut, CashCloseOut entered) {
        cashInOutFragment.showCloseOutInfo(cashCloseOut, entered);
    }

    public void showCashCloseOuts(List<CashCloseOut> cashCloseOuts) {
        historyFragment.showCashCloseOuts(cashCloseOuts);
    }

    /**
     * The close-outs of the searched range are deleted.
     */
    public void onCashCloseOutsDeleted() {
        historyFragment.showEmptyView();
    }

    /**
     * The close-out shown in the detail is deleted: back to the history, which searches again.
     */
    public void onCashCloseOutDeleted() {
        getSupportFragmentManager().popBackStack();
    }
}
