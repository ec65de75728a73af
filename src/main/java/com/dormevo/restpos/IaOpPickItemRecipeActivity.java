package com.dormevo.restpos;

import app.presenter.PickItemRecipePresenter;

public class IaOpPickItemRecipeActivity extends BaseActivity<IaOpPickItemRecipeActivity, PickItemRecipePresenter> {

    @Override
    protected PickItemRecipePresenter createPresenter() {
        return new PickItemRecipePresenter(this);
    }
}
