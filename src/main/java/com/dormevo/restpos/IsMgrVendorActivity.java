package com.dormevo.restpos;

import app.presenter.VendorTask;

public class IsMgrVendorActivity extends BaseActivity<IsMgrVendorActivity, VendorTask> {

    @Override
    protected VendorTask createPresenter() {
        return new VendorTask(this);
    }
}
