package com.dormevo.restpos;

import app.presenter.InventoryReturnPresenter;

public class IaOpReturnActivity extends BaseActivity<IaOpReturnActivity, InventoryReturnPresenter> {

    @Override
    protected InventoryReturnPresenter createPresenter() {
        return new InventoryReturnPresenter(this);
    }
}
