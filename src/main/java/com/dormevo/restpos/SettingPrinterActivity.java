package com.dormevo.restpos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.fragment.LanPrinterFragment;
import com.dormevo.restpos.fragment.PrinterAdapterSettingFragment;
import com.dormevo.restpos.fragment.PrinterLogoFragment;
import com.dormevo.restpos.fragment.PrinterSettingBluetoothFragment;
import com.dormevo.restpos.fragment.PrinterSettingUsbFragment;
import com.dormevo.restpos.fragment.SunmiPrinterFragment;
import com.dormevo.restpos.fragment.UsbPrinterSettingFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

import app.adapter.StringArrayAdapter;
import app.presenter.PrinterSettingPresenter;
import app.print.OrderReceiptPrinter;
import app.setting.PrintLayoutFragment;
import app.setting.PrinterHeaderFragment;
import app.setting.PrinterKitchenFragment2;
import app.setting.PrinterLabelFragment;
import app.setting.PrinterLayoutDialog;
import app.setting.PrinterPreviewDialog;
import app.setting.PrinterReceiptFragment;
import model.DefaultData;
import model.PosHelper;

/**
 * One printer, by the extras "printerType" (what it prints: 1 receipt, 2 kitchen, 3 report, 7
 * order, 8 pick-up, 9 wristband) and "printerId" (none or 0 adds a printer). The connection page
 * of the chosen printer type comes first; the layout, logo and preview pages follow from it.
 * A new printer is saved from its layout page, so that the layout gets its defaults.
 */
public class SettingPrinterActivity extends BaseActivity<SettingPrinterActivity, PrinterSettingPresenter> {

    /** Printer types in the order the chooser lists them, named by PosHelper.getPrinterTypeName. */
    private static final int[] PRINTER_TYPES = {31, 10, 20, 30, 33, 11, 51, 21, 32, 12, 13, 50, 22, 60, 61};

    private POSPrinterSetting printerSetting;
    private int printType;
    private boolean setupMode;
    private boolean saveRequested;
    private boolean pendingRefresh;
    private Spinner typeSpinner;

    @Override
    protected PrinterSettingPresenter createPresenter() {
        return new PrinterSettingPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_printer);
        typeSpinner = findViewById(R.id.spPrinterType);
        printType = getIntent().getIntExtra("printerType", 1);
        int printerId = getIntent().getIntExtra("printerId", 0);
        setupMode = printerId == 0;
        presenter.loadPrinterSetting(printerId, printType);
    }

    /**
     * The saved printer, or for a new one the defaults of its print type.
     */
    public void onPrinterSettingLoaded(Map<String, Object> map) {
        printerSetting = (POSPrinterSetting) map.get("serviceData");
        if (printerSetting == null) {
            printerSetting = DefaultData.createPrinterSetting(this, printType);
        }
        String[] names = new String[PRINTER_TYPES.length];
        int selected = 0;
        for (int i = 0; i < PRINTER_TYPES.length; i++) {
            names[i] = PosHelper.getPrinterTypeName(this, PRINTER_TYPES[i]);
            if (PRINTER_TYPES[i] == printerSetting.getPrinterType()) {
                selected = i;
            }
        }
        typeSpinner.setAdapter(new StringArrayAdapter(this, names));
        typeSpinner.setSelection(selected);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PRINTER_TYPES[position] != printerSetting.getPrinterType()) {
                    printerSetting.setPrinterType(PRINTER_TYPES[position]);
                    showConnection();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showConnection();
    }

    private void showPage(Fragment page, boolean back) {
        Bundle args = new Bundle();
        args.putParcelable("bundlePrinter", printerSetting);
        page.setArguments(args);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction()
                .replace(R.id.printerContent, page);
        if (back) {
            tx.addToBackStack(null);
        }
        tx.commit();
    }

    private Fragment page() {
        return getSupportFragmentManager().findFragmentById(R.id.printerContent);
    }

    /**
     * The connection page of the printer type: LAN, USB, Bluetooth, the printer adapter or the
     * built-in printer.
     */
    private void showConnection() {
        setTitle(PosHelper.getPrinterTypeName(this, printerSetting.getPrinterType()));
        int type = printerSetting.getPrinterType();
        Fragment page;
        if (type == 11 || type == 51) {
            page = new PrinterSettingUsbFragment();
        } else if (type == 21 || type == 33) {
            page = new UsbPrinterSettingFragment();
        } else if (type == 12 || type == 13 || type == 22 || type == 32 || type == 50 || type == 60) {
            page = new PrinterSettingBluetoothFragment();
        } else if (type == 30) {
            page = new PrinterAdapterSettingFragment();
        } else if (type == 61) {
            page = new SunmiPrinterFragment();
        } else {
            page = new LanPrinterFragment();
        }
        showPage(page, false);
    }

    /**
     * The layout page of what the printer prints; the label printer (id 41) has its own.
     */
    public void showLayout() {
        int type = printerSetting.getPrintType();
        Fragment page;
        if (type == 1) {
            page = new PrinterReceiptFragment();
        } else if (type == 2) {
            page = printerSetting.getId() == 41 ? new PrinterLabelFragment() : new PrinterKitchenFragment2();
        } else if (type == 7) {
            page = new PrintLayoutFragment();
        } else if (type == 8) {
            page = new PrinterHeaderFragment();
        } else {
            page = new PrinterLayoutDialog();
        }
        showPage(page, true);
    }

    public void showLogo() {
        showPage(new PrinterLogoFragment(), true);
    }

    public void showPreview() {
        new PrinterPreviewDialog().show(getSupportFragmentManager(), "printerPreview");
    }

    /**
     * A sample receipt drawn with this printer's settings.
     */
    public Bitmap getPreviewBitmap() {
        Order order = DefaultData.createSampleOrder(this);
        return OrderReceiptPrinter.print(this, order, order.getOrderItems(), printerSetting, false);
    }

    /**
     * Sends the printer a command; when it answers, a sample receipt can be printed.
     */
    public void testPrinter() {
        Order order = DefaultData.createSampleOrder(this);
        presenter.testConnection(this, printerSetting, order, order.getOrderItems());
    }

    /**
     * The connection page was saved: a new printer goes on to its layout page, which saves it.
     */
    public void onSettingSaved() {
        if (setupMode && !saveRequested) {
            saveRequested = true;
            showLayout();
        } else {
            savePrinter();
        }
    }

    public void nextStep() {
        savePrinter();
    }

    public void savePrinter() {
        saveRequested = false;
        presenter.saveSetting(printerSetting);
    }

    public boolean isSetupMode() {
        return setupMode;
    }

    public boolean isSaveRequested() {
        return saveRequested;
    }

    public boolean isSavePending() {
        return saveRequested;
    }

    public boolean isAutoSave() {
        return saveRequested;
    }

    // ---- the logo page

    public void onImageUploaded() {
        pendingRefresh = true;
        if (page() instanceof PrinterLogoFragment) {
            ((PrinterLogoFragment) page()).refreshImages();
        }
    }

    public void onImagesCleared() {
        onImageUploaded();
    }

    public void showImage(String imagePath, boolean isLogo) {
        if (page() instanceof PrinterLogoFragment) {
            ((PrinterLogoFragment) page()).refreshImage(imagePath, isLogo);
        }
    }

    public boolean hasPendingRefresh() {
        return pendingRefresh;
    }

    public void finishRefresh() {
        pendingRefresh = false;
    }
}
