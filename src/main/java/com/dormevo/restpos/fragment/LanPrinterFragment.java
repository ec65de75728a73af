/*
 * A settings form for a network printer, built on the shared printer-setting fragment and hosted
 * by SettingPrinterActivity. The search button starts one of three background lookups, chosen by
 * printer type: StarIOPort search for type 10, the Epson Finder for type 20, and a host scan on
 * the entered port for any other type. Each lookup runs through BatchTask, fills a name array in
 * doInBackground, then in onPostExecute offers a radio list whose selection writes the IP and
 * model fields, or shows a "not found" toast. validateInputs checks the fields in a fixed order
 * before deferring to the base class, and applyInputsToSettings copies them back into
 * printerSetting.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;
import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.dialog2.RadioListDialog;
import app.dialog2.SelectionDialog;
import app.task.AsyncTaskCallback;
import app.core.CrashReporter;
import app.task.BatchTask;
import app.util.NumberParser;
import app.util.NetworkScanner;
import app.util.ThrottledClickListener;
import app.util.ValidationPatterns;

public class LanPrinterFragment extends BasePrinterSettingFragment {

    private EditText portEditText;
    private EditText ipEditText;
    private EditText modelEditText;
    private EditText nameEditText;
    private SettingPrinterActivity printerActivity;

    private Button searchButton;

    /**
     * Hide fields that are not used by this printer type.
     */
    private void hideUnusedFields() {
        int printerType = printerSetting.getPrinterType();
        // Only types 10 and 20 lose these base-class rows; every other type keeps the full form.
        if (printerType != 10 && printerType != 20) {
            return;
        }
        rootView.findViewById(R.id.tvPaperWidthHint).setVisibility(View.GONE);
        rootView.findViewById(R.id.commInitialLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.commCutLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.drawerCommLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.printPortLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.beepCommLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.isCbRasterImage).setVisibility(View.GONE);
    }

    @Override
    public boolean validateInputs() {
        // Fields are checked in this order and the first failure gets focus and an error, so the
        // user fixes one field at a time.
        if (!checkLanConnected()) {
            return false;
        }
        String name = nameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getString(R.string.errorEmpty));
            nameEditText.requestFocus();
            return false;
        } else {
            nameEditText.setError(null);
        }
        String model = modelEditText.getText().toString();
        if (TextUtils.isEmpty(model)) {
            modelEditText.setError(getString(R.string.errorEmpty));
            modelEditText.requestFocus();
            return false;
        } else {
            modelEditText.setError(null);
        }
        String ip = ipEditText.getText().toString();
        if (TextUtils.isEmpty(ip)) {
            ipEditText.setError(getString(R.string.errorEmpty));
            ipEditText.requestFocus();
            return false;
        }
        String port = portEditText.getText().toString();
        if (TextUtils.isEmpty(port)) {
            portEditText.setError(getString(R.string.errorEmpty));
            portEditText.requestFocus();
            return false;
        } else {
            portEditText.setError(null);
        }
        String command = commInitialEdit.getText().toString();
        if (TextUtils.isEmpty(command)) {
            commInitialEdit.setError(getString(R.string.errorEmpty));
            commInitialEdit.requestFocus();
            return false;
        } else {
            commInitialEdit.setError(null);
        }
        // The format check runs before the subnet comparison, so the IP is known to contain a dot
        // when lastIndexOf is used on it.
        if (!ValidationPatterns.IP_ADDRESS.matcher(ip).matches()) {
            ipEditText.setError(getString(R.string.errorIpFormat));
            ipEditText.requestFocus();
            return false;
        } else {
            ipEditText.setError(null);
        }

        if (printerSetting.getPrinterType() == 31) {
            // check printer ip and server ip are at same network
            String prefix = ip.substring(0, ip.lastIndexOf("."));
            String printer = this.ipAddress.substring(0, ipAddress.lastIndexOf("."));
            if (!prefix.equals(printer)) {
                ipEditText.setError(context.getString(R.string.hintSameNetWork));
                ipEditText.requestFocus();
                return false;
            }
        }

        return super.validateInputs();
    }

    private class StarSearchTask implements AsyncTaskCallback {

        String[] printerNames;
        List<PortInfo> portInfos;

        @Override
        public void doInBackground() {
            try {
                // Any exception leaves printerNames null, which onPostExecute treats as no
                // printers found.
                portInfos = StarIOPort.searchPrinter("TCP:");
                printerNames = new String[portInfos.size()];
                for (int i = 0; i < printerNames.length; i++) {
                    PortInfo portInfo = portInfos.get(i);
                    String printerName = portInfo.getPortName();
                    if (!TextUtils.isEmpty(printerName)) {
                        printerName = printerName.substring(printerName.indexOf(':') + 1);
                    }
                    if (!TextUtils.isEmpty(portInfo.getModelName()))
                        printerName += " - " + portInfo.getModelName();
                    // printerNames keeps the same order as portInfos, so the dialog's selected
                    // position also indexes portInfos.
                    printerNames[i] = printerName;
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        @Override
        public void onPostExecute() {
            if (printerNames != null && printerNames.length > 0) {
                // if printer list is not empty, show single choice list
                RadioListDialog dialog = new RadioListDialog(printerActivity, printerNames, 0);
                dialog.setTitle(R.string.titleChoosePrinter);
                dialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {
                    @Override
                    public void onSelected(Integer position) {
                        PortInfo portInfo = portInfos.get(position);
                        // Strips the prefix the same way as the label, so only the address part
                        // goes into the IP field.
                        String ipAddress = portInfo.getPortName();
                        if (!TextUtils.isEmpty(ipAddress))
                            ipAddress = ipAddress.substring(ipAddress.indexOf(':') + 1);

                        ipEditText.setText(ipAddress);
                        modelEditText.setText(portInfo.getModelName());
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(printerActivity,
                        getString(R.string.msgCannotFind),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private class EpsonSearchTask implements AsyncTaskCallback {

        private String[] printerNames;
        private DeviceInfo[] deviceInfos = null;

        @Override
        public void doInBackground() {
            try {
                // Stops any earlier search first: status 7 retries the stop, and any other
                // outcome, including other exceptions, leaves the loop.
                while (true) {
                    try {
                        Finder.stop();
                    } catch (EpsonIoException e) {
                        // status 7: try stopping again
                        if (e.getStatus() == 7) {
                            continue;
                        }
                    }
                    break;
                }
                // Action Search of Printer
                Finder.start(printerActivity, 257, "255.255.255.255");
                final ScheduledExecutorService executor =
                        Executors.newSingleThreadScheduledExecutor();
                // Reads the found devices once, 5000 ms after the search started, so the search
                // has that long to collect replies.
                Future<?> future = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both arrays are written on the scheduler thread; future.get below
                            // makes those writes visible to this task before onPostExecute reads
                            // them.
                            deviceInfos = Finder.getDeviceInfoList(-2);
                            printerNames = new String[deviceInfos.length];
                            for (int i = 0; i < deviceInfos.length; i++) {
                                DeviceInfo deviceInfo = deviceInfos[i];
                                String printerName = deviceInfo.getIpAddress();
                                if (!TextUtils.isEmpty(deviceInfo.getPrinterName())) {
                                    printerName += " - " + deviceInfo.getPrinterName();
                                }
                                printerNames[i] = printerName;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5000, TimeUnit.MILLISECONDS);
                // Blocks the background thread until the delayed read has finished, so
                // doInBackground ends with the results in place.
                future.get();
            } catch (EpsonIoException e) {
                CrashReporter.logException(e);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        @Override
        public void onPostExecute() {
            if (printerNames != null && printerNames.length > 0) {
                // if printer list is not empty, show single choice list
                RadioListDialog dialog = new RadioListDialog(printerActivity, printerNames, 0);
                dialog.setTitle(R.string.titleChoosePrinter);
                dialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {
                    @Override
                    public void onSelected(Integer position) {
                        // deviceInfos and printerNames share the same indexes, so the position
                        // picks the device whose label was chosen.
                        DeviceInfo deviceInfo = deviceInfos[position];
                        String ipAddress = deviceInfo.getIpAddress();
                        ipEditText.setText(ipAddress);
                        String printerName = deviceInfo.getPrinterName();
                        modelEditText.setText(printerName);
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(printerActivity,
                        getString(R.string.msgCannotFind), Toast.LENGTH_LONG).show();
            }
        }
    }

    private class IpRangeSearchTask implements AsyncTaskCallback {

        private String[] ipAddresses;

        @Override
        public void doInBackground() {
            try {
                String nic = ipAddress.substring(0, ipAddress.lastIndexOf("."));
                int port = NumberParser.toInt(portEditText.getText().toString());
                List<String> portList = NetworkScanner.scanHosts(nic, port);
                ipAddresses = portList.toArray(new String[portList.size()]);

            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }

        @Override
        public void onPostExecute() {
            if (ipAddresses != null && ipAddresses.length > 0) {
                RadioListDialog dialog = new RadioListDialog(printerActivity, ipAddresses, 0);
                dialog.setTitle(R.string.titleChoosePrinter);
                dialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {
                    @Override
                    public void onSelected(Integer position) {
                        ipEditText.setText(ipAddresses[position]);
                        // A host scan finds only addresses, so any model left from an earlier
                        // selection is cleared.
                        modelEditText.setText("");
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(printerActivity,
                        getString(R.string.msgCannotFind),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflated view in rootView, which initViews and hideUnusedFields look up views
        // from.
        return rootView = inflater.inflate(R.layout.fragment_setting_printer_lan, container, false);
    }



    /**
     * Bind view control.
     */
    @Override
    public void initViews() {
        nameEditText = (EditText) rootView.findViewById(R.id.printName);
        ipEditText = (EditText) rootView.findViewById(R.id.printIp);
        searchButton = (Button) rootView.findViewById(R.id.btnSearchIp);
        // The listener reads portEditText only when clicked, so it is safe that the field is
        // looked up a few lines later.
        searchButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                int printerType = printerSetting.getPrinterType();
                if (printerType == 10) {
                    new BatchTask(new StarSearchTask(),
                            printerActivity, true).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, null);
                } else if (printerType == 20) {
                    new BatchTask(new EpsonSearchTask(),
                            printerActivity, true).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, null);
                } else {
                    String port = portEditText.getText().toString();
                    if (TextUtils.isEmpty(port)) {
                        // Without a port the host scan has nothing to probe, so the click does
                        // nothing.
                        return;
                    }
                    new BatchTask(new IpRangeSearchTask(),
                            printerActivity, true).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, null);
                }
            }
        });
        nameEditText.setText(printerSetting.getPrinterName());
        portEditText = (EditText) rootView.findViewById(R.id.printPort);
        modelEditText = (EditText) rootView.findViewById(R.id.printModel);
        ipEditText.setText(printerSetting.getIp());
        portEditText.setText(printerSetting.getPort() + "");
        modelEditText.setText(printerSetting.getModel());
        // The base views are set up after this fragment's fields are filled and before
        // hideUnusedFields hides some of them.
        super.initViews();
        hideUnusedFields();

        updateNetworkText();
        // Both the host scan and the type 31 check derive a prefix from ipAddress, so search is
        // hidden when it is empty.
        if(TextUtils.isEmpty(ipAddress)){
            searchButton.setVisibility(View.GONE);
        }
    }



    /**
     * get user input value.
     */
    @Override
    protected void applyInputsToSettings() {
        // Base settings are applied first, then this form's name, IP, port and model overwrite
        // their own fields.
        super.applyInputsToSettings();
        printerSetting.setPrinterName(nameEditText.getText().toString());
        printerSetting.setIp(ipEditText.getText().toString());
        // The port field is converted to an int through NumberParser.toInt.
        printerSetting.setPort(NumberParser.toInt(portEditText.getText().toString()));
        printerSetting.setModel(modelEditText.getText().toString());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a SettingPrinterActivity; the tasks and dialogs use it
        // as their context.
        printerActivity = (SettingPrinterActivity) activity;
    }

}
