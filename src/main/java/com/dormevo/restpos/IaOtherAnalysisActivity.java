package com.dormevo.restpos;

import app.presenter.OtherAnalysisPresenter;

public class IaOtherAnalysisActivity extends BaseActivity<IaOtherAnalysisActivity, OtherAnalysisPresenter> {

    @Override
    protected OtherAnalysisPresenter createPresenter() {
        return new OtherAnalysisPresenter(this);
    }
}
