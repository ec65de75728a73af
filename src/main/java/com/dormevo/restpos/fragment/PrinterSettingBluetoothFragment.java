/*
 * Edits a Bluetooth printer's settings, mainly its display name and the paired device it prints
 * to. The scan button makes sure Bluetooth is on and, on Android 12 and later, asks for the
 * connect permission. It then reads the bonded devices on a background thread and fills the device
 * spinner. The same scan also runs after the permission is granted (request 200) or after an OK
 * result for request 300. Choosing a device in the spinner writes its address and name into
 * printerSetting. validateInputs then requires a printer name and both of those values.
 */
package com.dormevo.restpos.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;
import app.adapter.StringArrayAdapter;
import app.core.CrashReporter;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.ThrottledClickListener;
import model.BluetoothHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth-specific printer settings: device scan, model/address spinner.
 */
public class PrinterSettingBluetoothFragment extends BasePrinterSettingFragment {

    private Button scanButton;
    /**
     * Before a scan it shows one entry, the stored model; after a scan its rows match
     * bondedDevices by index.
     */
    private Spinner btNameSpinner;
    private StringArrayAdapter deviceAdapter;
    /**
     * Built from bondedDevices in the same order, so the spinner position doubles as the device
     * index.
     */
    private String[] deviceNames;
    private EditText printNameEdit;
    /**
     * Stays null until a scan has run.
     */
    private List<BluetoothDevice> bondedDevices;
    /**
     * The host activity must be a SettingPrinterActivity, because onAttach casts it.
     */
    private SettingPrinterActivity printerActivity;

    /**
     * Hide fields the chosen printer type does not support.
     */
    private void hideUnsupportedOptions() {
        int type = printerSetting.getPrinterType();
        // For these printer types the paper width hint, command layouts and raster option are
        // hidden. Type 13 also hides the beep and drawer checkboxes.
        if (type == 12
                || type == 13
                || type == 50
                || type == 22
                || type == 60) {
            rootView.findViewById(R.id.tvPaperWidthHint).setVisibility(View.GONE);
            rootView.findViewById(R.id.commInitialLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.commCutLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.drawerCommLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.beepCommLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.isCbRasterImage).setVisibility(View.GONE);
        }
        if (type == 13) {
            rootView.findViewById(R.id.isCbBeep).setVisibility(View.GONE);
            rootView.findViewById(R.id.isCbDrawer).setVisibility(View.GONE);
        }
    }

    /**
     * Counts spinner selection callbacks. The first one comes from the spinner's initial selection
     * and is ignored, so the stored device is not overwritten.
     */
    private int selectionCount = 0;

    /**
     * Shared by every scan trigger. With no bonded devices it opens Bluetooth settings instead of
     * replacing the spinner contents.
     */
    private final AsyncTaskCallback scanCallback = new AsyncTaskCallback() {
        @Override
        public void onPostExecute() {
            if (bondedDevices.size() == 0) {
                BluetoothHelper.openBluetoothSettings(printerActivity);
            } else {
                deviceAdapter = new StringArrayAdapter(printerActivity, deviceNames);
                btNameSpinner.setAdapter(deviceAdapter);
            }
        }

        @Override
        public void doInBackground() {
            try {
                BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> set = mAdapter.getBondedDevices();
                bondedDevices = new ArrayList<>(set);
                // deviceNames is only replaced when devices exist, so an empty result leaves the
                // one-entry list in place.
                if (bondedDevices.size() > 0) {
                    deviceNames = new String[bondedDevices.size()];
                    for (int i = 0; i < bondedDevices.size(); i++) {
                        deviceNames[i] = bondedDevices.get(i).getName();
                    }
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.printerActivity = (SettingPrinterActivity) activity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_printer_setting_bluetooth,
                container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // 200 is the code requestPermissions uses in initViews. The scan starts only if the
            // first permission result is granted; otherwise a toast explains why.
            case 200:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AsyncTaskRunner(scanCallback, printerActivity)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                } else {
                    Toast.makeText(printerActivity,
                            R.string.msgBlueToothPermission, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 300 reruns the scan; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 300:
                    new AsyncTaskRunner(scanCallback, printerActivity)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        printNameEdit = rootView.findViewById(R.id.printName);
        printNameEdit.setText(printerSetting.getPrinterName());
        scanButton = rootView.findViewById(R.id.btnScan);
        scanButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                if (BluetoothHelper.ensureBluetoothEnabled(printerActivity)) {
                    // On Android 12 (S) and later, BLUETOOTH_CONNECT is a runtime permission.
                    // Without it the scan waits for onRequestPermissionsResult; older versions
                    // scan directly.
                    if (VERSION.SDK_INT >= VERSION_CODES.S
                            && ContextCompat.checkSelfPermission(printerActivity,
                            Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(printerActivity, BluetoothHelper.BLUETOOTH_PERMISSIONS, 200);
                    } else {
                        new AsyncTaskRunner(scanCallback, printerActivity)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }
            }
        });

        btNameSpinner = rootView.findViewById(R.id.spBtName);
        // Seeds the spinner with the stored model, or a blank entry, so it has one row before any
        // scan.
        if (TextUtils.isEmpty(printerSetting.getModel())) {
            deviceNames = new String[1];
            deviceNames[0] = "";
        } else {
            deviceNames = new String[1];
            deviceNames[0] = printerSetting.getModel();
        }
        deviceAdapter = new StringArrayAdapter(printerActivity, deviceNames);
        btNameSpinner.setAdapter(deviceAdapter);
        btNameSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectionCount++;
                // Ignores the first callback. The bounds check keeps the position inside
                // bondedDevices, whose order matches the spinner rows after a scan.
                if (selectionCount > 1 && position < bondedDevices.size()) {
                    BluetoothDevice item = bondedDevices.get(position);
                    printerSetting.setBtName(item.getAddress());
                    printerSetting.setModel(item.getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        super.initViews();
        hideUnsupportedOptions();
    }

    @Override
    protected void applyInputsToSettings() {
        super.applyInputsToSettings();
        printerSetting.setPrinterName(printNameEdit.getText().toString());
    }

    @Override
    public boolean validateInputs() {
        String name = printNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            printNameEdit.setError(getString(R.string.errorEmpty));
            printNameEdit.requestFocus();
            return false;
        } else {
            printNameEdit.setError(null);
        }
        if (TextUtils.isEmpty(printerSetting.getModel())
                || TextUtils.isEmpty(printerSetting.getBtName())) {
            Toast.makeText(printerActivity, getString(R.string.errorBtName), Toast.LENGTH_LONG).show();
            btNameSpinner.requestFocus();
            return false;
        }
        return super.validateInputs();
    }
}
