/*
 * Sets up a USB-connected receipt printer. It shows printer-name and model fields filled from the
 * shared printerSetting, and lets the user search for USB printers through StarIO and pick one.
 * initViews runs from onActivityCreated after onCreateView has set rootView; it wires this
 * fragment's views, then calls the base initViews, then hides the command and raster layouts.
 * Validation needs both fields non-empty before deferring to the base checks. The chosen USB port
 * name and model are written into printerSetting when a search result is picked, while
 * applyInputsToSettings copies only the name.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.ThrottledClickListener;
import app.task.AsyncTaskRunner;
import app.dialog2.RadioListDialog;
import app.dialog2.SelectionDialog;
import app.task.AsyncTaskCallback;

public class PrinterSettingUsbFragment extends BasePrinterSettingFragment {

    /**
     * Host activity, cast in onAttach; the context for the StarIO search, the dialog and toasts.
     */
    private SettingPrinterActivity activity;
    private EditText usbPrinterEdit;
    private TextView searchIpButton;
    private EditText printNameEdit;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingPrinterActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_printer_setting_epson_star_usb, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        printNameEdit = (EditText) rootView.findViewById(R.id.printName);
        searchIpButton = (TextView) rootView.findViewById(R.id.btnSearchIp);
        // Each click builds a new callback and runs it on the thread pool, so the search stays off
        // the UI thread.
        searchIpButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                PrinterSearchCallback printerSearchCallback = new PrinterSearchCallback();
                AsyncTaskRunner asyncTask = new AsyncTaskRunner(printerSearchCallback, activity);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        });

        // This shared layout also serves other printer types; the model picker section is hidden
        // here.
        rootView.findViewById(R.id.layoutEpsonModel).setVisibility(View.GONE);
        usbPrinterEdit = (EditText) rootView.findViewById(R.id.usbPrinter);
        printNameEdit.setText(printerSetting.getPrinterName());
        usbPrinterEdit.setText(printerSetting.getModel());
        super.initViews();
        hideUnusedLayouts();
    }

    private void hideUnusedLayouts() {
        rootView.findViewById(R.id.commInitialLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.commCutLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.drawerCommLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.beepCommLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.isCbRasterImage).setVisibility(View.GONE);
    }

    /**
     * Checks the name, then the USB model; the first empty field gets an error and focus, and the
     * method returns false without checking the rest.
     */
    @Override
    public boolean validateInputs() {
        if (TextUtils.isEmpty(printNameEdit.getText().toString())) {
            printNameEdit.setError(getString(R.string.errorEmpty));
            printNameEdit.requestFocus();
            return false;
        } else {
            printNameEdit.setError(null);
        }

        if (TextUtils.isEmpty(usbPrinterEdit.getText().toString())) {
            usbPrinterEdit.setError(getString(R.string.errorEmpty));
            usbPrinterEdit.requestFocus();
            return false;
        } else {
            usbPrinterEdit.setError(null);
        }

        return super.validateInputs();
    }


    @Override
    protected void applyInputsToSettings() {
        // The USB field's text is never read back, because the port name and model are already set
        // on printerSetting in the selection callback.
        super.applyInputsToSettings();
        printerSetting.setPrinterName(printNameEdit.getText().toString());
    }


    private class PrinterSearchCallback implements AsyncTaskCallback {
        /**
         * Both arrays are filled on the scheduler thread and read in onPostExecute; index i of
         * usbPortNames names arrayDiscovery entry i.
         */
        private ArrayList<PortInfo> arrayDiscovery = null;
        private String[] usbPortNames;


        @Override
        public void onPostExecute() {
            // usbPortNames is null after a failed search and empty when none is found; both cases
            // show the cannot-find toast.
            if (usbPortNames != null && usbPortNames.length > 0) {
                int radioIndex = 0;
                // The first printer is preselected.
                final RadioListDialog listDialog = new RadioListDialog(activity, usbPortNames, radioIndex);
                listDialog.setTitle(R.string.titleChoosePrinter);
                listDialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {

                    @Override
                    public void onSelected(Integer result) {
                        // The selected index is a position in usbPortNames and so picks the
                        // matching PortInfo.
                        PortInfo portInfo = arrayDiscovery.get(result);
                        printerSetting.setUsbName(portInfo.getPortName());
                        printerSetting.setModel(portInfo.getModelName());
                        usbPrinterEdit.setText(printerSetting.getModel());
                    }
                });
                listDialog.show();
            } else {
                Toast.makeText(activity, getString(R.string.msgCannotFind), Toast.LENGTH_LONG).show();
            }
        }


        @Override
        public void doInBackground() {
            // A new single-thread scheduler is created for every search.
            ScheduledExecutorService se_service = Executors.newSingleThreadScheduledExecutor();

            // The USB search starts after a 5 second delay; this call waits for it to finish.
            Future<?> future = se_service.schedule(new Runnable() {
                public void run() {
                    try {
                        arrayDiscovery = StarIOPort.searchPrinter("USB:", activity);

                        // The names array is sized to the results, and each entry holds that
                        // printer's model name.
                        usbPortNames = new String[arrayDiscovery.size()];

                        for (int i = 0; i < arrayDiscovery.size(); i++) {
                            PortInfo portInfo = arrayDiscovery.get(i);
                            usbPortNames[i] = portInfo.getModelName();
                        }

                    } catch (StarIOPortException e) {
                        e.printStackTrace();
                    }
                }
            }, 5000, TimeUnit.MILLISECONDS);

            try {
                // doInBackground returns only after get() does, so onPostExecute sees the filled
                // fields or the failure state.
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }

        }
    }
}
