package com.dormevo.restpos;

import app.presenter.InventoryPresenter2;

public class IsMainActivity extends BaseActivity<IsMainActivity, InventoryPresenter2> {

    @Override
    protected InventoryPresenter2 createPresenter() {
        return new InventoryPresenter2(this);
    }
}
