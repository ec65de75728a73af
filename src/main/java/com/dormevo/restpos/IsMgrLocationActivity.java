package com.dormevo.restpos;

import app.presenter.LocationPresenter2;

public class IsMgrLocationActivity extends BaseActivity<IsMgrLocationActivity, LocationPresenter2> {

    @Override
    protected LocationPresenter2 createPresenter() {
        return new LocationPresenter2(this);
    }
}
