/*
 * Shared base of the printer connection pages. It takes the printer setting passed in the fragment
 * arguments, shows its paper width, command strings and switches, and writes them back into that
 * setting on test or save. A page must set rootView before calling initViews, because every lookup
 * here goes through rootView. Layout and logo clicks go straight to the host
 * SettingPrinterActivity. Any other click must first pass validateInputs; the inputs are then
 * copied into the setting, and only after that does the activity test or save it.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

import app.util.NetworkInfo2;
import app.util.NumberParser;
import model.PosPreferences;

/**
 * Base of the printer connection pages (LAN, USB, Bluetooth, adapter, built-in): the paper width,
 * the printer commands and switches every connection shares, this device's network address, and
 * the test, save, layout and logo buttons. Each page binds its own views, then calls initViews.
 */
public abstract class BasePrinterSettingFragment extends BaseAppFragment {

    protected final String tag = getClass().getSimpleName();
    protected View rootView;
    /**
     * Read from the arguments in onCreate and changed in place by applyInputsToSettings.
     */
    protected POSPrinterSetting printerSetting;
    protected PosPreferences appConfig;
    /** This device's address on the local network, "" when it has none. */
    protected String ipAddress;
    protected EditText commInitialEdit;
    private SettingPrinterActivity printerActivity;
    private EditText paperWidthEdit;
    private EditText commCutEdit;
    private EditText commDrawerEdit;
    private EditText commBeepEdit;
    private CheckBox enableCheckBox;
    private CheckBox beepCheckBox;
    private CheckBox drawerCheckBox;
    private CheckBox rasterImageCheckBox;
    private TextView networkText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to a SettingPrinterActivity host; any other host throws
        // ClassCastException here.
        printerActivity = (SettingPrinterActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the setting under "bundlePrinter"; a fragment created without
        // arguments gets null from getArguments() and throws here.
        printerSetting = getArguments().getParcelable("bundlePrinter");
        // Points at the same object as the parent's prefs, not a second settings object.
        appConfig = prefs;
    }

    /**
     * Binds and fills the shared views; the pages call it after binding their own.
     */
    public void initViews() {
        paperWidthEdit = rootView.findViewById(R.id.etPaperWidth);
        commInitialEdit = rootView.findViewById(R.id.etCommInitial);
        commCutEdit = rootView.findViewById(R.id.etCommCut);
        commDrawerEdit = rootView.findViewById(R.id.etCommDrawer);
        commBeepEdit = rootView.findViewById(R.id.etCommBeep);
        enableCheckBox = rootView.findViewById(R.id.isCbEnable);
        beepCheckBox = rootView.findViewById(R.id.isCbBeep);
        drawerCheckBox = rootView.findViewById(R.id.isCbDrawer);
        rasterImageCheckBox = rootView.findViewById(R.id.isCbRasterImage);
        networkText = rootView.findViewById(R.id.tvNetwork);

        // Appending "" turns the int width into text, e.g. 80 becomes "80".
        paperWidthEdit.setText(printerSetting.getPaperWidth() + "");
        commInitialEdit.setText(printerSetting.getCommInitial());
        commCutEdit.setText(printerSetting.getCommCut());
        commDrawerEdit.setText(printerSetting.getCommDrawer());
        commBeepEdit.setText(printerSetting.getCommBeep());
        enableCheckBox.setChecked(printerSetting.isEnable());
        beepCheckBox.setChecked(printerSetting.isEnableBeep());
        drawerCheckBox.setChecked(printerSetting.isEnableDrawer());
        rasterImageCheckBox.setChecked(printerSetting.isRasterImage());

        rootView.findViewById(R.id.btnTest).setOnClickListener(this);
        rootView.findViewById(R.id.btnSave).setOnClickListener(this);
        rootView.findViewById(R.id.btnLayout).setOnClickListener(this);
        rootView.findViewById(R.id.btnLogo).setOnClickListener(this);
    }

    /**
     * Reads this device's address (Wi-Fi first, else any other network) and shows it.
     */
    public void updateNetworkText() {
        ipAddress = NetworkInfo2.getIpAddress(context);
        if (NetworkInfo2.isInvalidIp(ipAddress)) {
            ipAddress = NetworkInfo2.getDefaultIp();
        }
        networkText.setText(getString(R.string.lbDeviceIp) + " " + ipAddress);
    }

    /**
     * A network printer needs this device on a network.
     */
    public boolean checkLanConnected() {
        // Uses the address last stored by updateNetworkText rather than reading the network again,
        // so that method should run first.
        if (NetworkInfo2.isInvalidIp(ipAddress)) {
            Toast.makeText(context, R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public boolean validateInputs() {
        // Only a width above zero passes. For example, "0" or "-58" shows the error and moves
        // focus to the field.
        if (NumberParser.parseInt(paperWidthEdit.getText().toString()) <= 0) {
            paperWidthEdit.setError(getString(R.string.errorEmptyAndZero));
            paperWidthEdit.requestFocus();
            return false;
        }
        // Clears an error left by an earlier failed check.
        paperWidthEdit.setError(null);
        return true;
    }

    protected void applyInputsToSettings() {
        // Checks nothing but the paper width's parse, so callers run validateInputs first, as
        // onClick does.
        printerSetting.setPaperWidth(NumberParser.parseInt(paperWidthEdit.getText().toString()));
        printerSetting.setCommInitial(commInitialEdit.getText().toString());
        printerSetting.setCommCut(commCutEdit.getText().toString());
        printerSetting.setCommDrawer(commDrawerEdit.getText().toString());
        printerSetting.setCommBeep(commBeepEdit.getText().toString());
        printerSetting.setEnable(enableCheckBox.isChecked());
        printerSetting.setEnableBeep(beepCheckBox.isChecked());
        printerSetting.setEnableDrawer(drawerCheckBox.isChecked());
        printerSetting.setRasterImage(rasterImageCheckBox.isChecked());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btnLayout) {
            printerActivity.showLayout();
        } else if (id == R.id.btnLogo) {
            printerActivity.showLogo();
        } else if (validateInputs()) {
            applyInputsToSettings();
            // Test and save both run after the copy, so the activity gets the values on screen
            // rather than those first loaded.
            if (id == R.id.btnTest) {
                printerActivity.testPrinter();
            } else if (id == R.id.btnSave) {
                printerActivity.onSettingSaved();
            }
        }
    }
}
