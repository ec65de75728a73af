package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.POSPrinterSetting;

import java.util.List;

import app.presenter.SettingDevicePresenter;
import app.setting.KitchenPrinterSettingFragment;
import app.setting.PrinterKitchenFragment;
import app.setting.PrinterListFragment;
import app.setting.SettingKitchenFragment;

/**
 * Devices of one kind, picked by the extra "printerType": 2 the kitchen printers, 4 the kitchen
 * displays, 9 the wristband printers, any other type the list of printers of that type (1 receipt,
 * 7 order, 8 pick-up).
 */
public class SettingDeviceActivity extends BaseActivity<SettingDeviceActivity, SettingDevicePresenter> {

    @Override
    protected SettingDevicePresenter createPresenter() {
        return new SettingDevicePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int printerType = getIntent().getIntExtra("printerType", 1);
        Fragment fragment;
        if (printerType == 2) {
            fragment = new PrinterKitchenFragment();
        } else if (printerType == 4) {
            fragment = new SettingKitchenFragment();
        } else if (printerType == 9) {
            fragment = new KitchenPrinterSettingFragment();
        } else {
            fragment = new PrinterListFragment();
            Bundle args = new Bundle();
            args.putInt("printerType", printerType);
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public SettingDevicePresenter getDevicePresenter() {
        return presenter;
    }

    private Fragment page() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public void showDevicesByType(List<POSPrinterSetting> printers) {
        if (page() instanceof PrinterListFragment) {
            ((PrinterListFragment) page()).setPrinters(printers);
        }
    }

    /**
     * The printers of the type were deleted.
     */
    public void onPrintersDeleted(int printerType) {
        if (page() instanceof PrinterListFragment) {
            ((PrinterListFragment) page()).deletePrinterPref(printerType);
        }
    }

    public void showDeviceTypes(List<POSPrinterSetting> printers) {
        if (page() instanceof PrinterKitchenFragment) {
            ((PrinterKitchenFragment) page()).showPrinterNames(printers);
        }
    }

    public void showDeviceOptions(List<POSPrinterSetting> printers) {
        if (page() instanceof KitchenPrinterSettingFragment) {
            ((KitchenPrinterSettingFragment) page()).setPrinterNames(printers);
        }
    }

    public void showKitchenDisplays(List<KitchenDisplay> displays) {
        if (page() instanceof SettingKitchenFragment) {
            ((SettingKitchenFragment) page()).setKitchenDisplays(displays);
        }
    }

    public void onKitchenDisplaySaved(Preference preference, KitchenDisplay display) {
        if (page() instanceof SettingKitchenFragment) {
            ((SettingKitchenFragment) page()).bindKitchenPreference(preference, display);
        }
    }

    public void setCustomerDisplayEnabled(boolean enabled) {
        appSettings.putBoolean("enableCustomerDisplay", enabled);
    }
}
