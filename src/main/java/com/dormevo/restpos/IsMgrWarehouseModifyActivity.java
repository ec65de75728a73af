package com.dormevo.restpos;

import app.presenter.WarehouseModifyTask;

public class IsMgrWarehouseModifyActivity extends BaseActivity<IsMgrWarehouseModifyActivity, WarehouseModifyTask> {

    @Override
    protected WarehouseModifyTask createPresenter() {
        return new WarehouseModifyTask(this);
    }
}
