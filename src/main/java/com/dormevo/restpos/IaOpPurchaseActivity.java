package com.dormevo.restpos;

import app.presenter.PurchasePresenter;

public class IaOpPurchaseActivity extends BaseActivity<IaOpPurchaseActivity, PurchasePresenter> {

    @Override
    protected PurchasePresenter createPresenter() {
        return new PurchasePresenter(this);
    }
}
