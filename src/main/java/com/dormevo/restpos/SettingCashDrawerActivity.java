package com.dormevo.restpos;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import app.presenter.CashDrawerPresenter;
import model.ActivityLauncher;

/**
 * The cash drawer hangs on the receipt printer (its drawer command is set on the printer's
 * connection page): this screen names that printer and opens the drawer to try it.
 */
public class SettingCashDrawerActivity extends BaseActivity<SettingCashDrawerActivity, CashDrawerPresenter> {

    @Override
    protected CashDrawerPresenter createPresenter() {
        return new CashDrawerPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_cash_drawer);
        setTitle(R.string.prefCashDrawerTitle);
        POSPrinterSetting drawer = configSettings.getCashDrawer();
        ((TextView) findViewById(R.id.tvDrawerPrinter)).setText(drawer.getPrinterName());
        findViewById(R.id.btnOpenDrawer).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnOpenDrawer) {
            ActivityLauncher.openCashDrawer(this, configSettings.getCashDrawer());
        }
    }
}
