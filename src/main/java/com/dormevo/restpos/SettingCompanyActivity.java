package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevo.restpos.fragment.SettingCompanyFragment;
import com.dormevo.retail.pos.server.R;

import app.presenter.CompanyPresenter;

/**
 * The company profile (name, e-mail, currency, decimals, opening hours), on SettingCompanyFragment.
 */
public class SettingCompanyActivity extends BaseActivity<SettingCompanyActivity, CompanyPresenter> {

    @Override
    protected CompanyPresenter createPresenter() {
        return new CompanyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prefCompanyTitle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingCompanyFragment()).commit();
        }
    }

    /**
     * The currency picked on the currency screen goes back to the company page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
