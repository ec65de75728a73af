package com.dormevo.restpos;

import app.presenter.AnalysisPresenter;

public class IsOtherAnalysisActivity extends BaseActivity<IsOtherAnalysisActivity, AnalysisPresenter> {

    @Override
    protected AnalysisPresenter createPresenter() {
        return new AnalysisPresenter(this);
    }
}
