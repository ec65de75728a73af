package com.dormevo.restpos;

import app.presenter.OtherRecordTask;

public class IsOtherRecordActivity extends BaseActivity<IsOtherRecordActivity, OtherRecordTask> {

    @Override
    protected OtherRecordTask createPresenter() {
        return new OtherRecordTask(this);
    }
}
