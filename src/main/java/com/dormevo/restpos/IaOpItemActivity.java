package com.dormevo.restpos;

import app.presenter.InventoryOpItemPresenter;

public class IaOpItemActivity extends BaseActivity<IaOpItemActivity, InventoryOpItemPresenter> {

    @Override
    protected InventoryOpItemPresenter createPresenter() {
        return new InventoryOpItemPresenter(this);
    }
}
