/*
 * Edits one kitchen display's name, address and enabled state, and can scan the local subnet to
 * fill in the address. The constructor loads the given display into the fields and builds a
 * connection hint from the device's own address, which it keeps in serverAddress as the base for
 * the scan. On save, input is validated only while the switch is on; the fields are then copied
 * into the same display object, which is passed to the callback. The search runs
 * KitchenSearchCallback through BatchTask on the thread pool, scanning a second port only if the
 * first finds nothing.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.retail.pos.server.R;

import app.task.AsyncTaskCallback;
import app.dialog2.ConfirmDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.SingleChoiceDialog;
import app.task.BatchTask;
import app.util.NetworkInfo2;
import app.util.NetworkScanner;
import app.util.ValidationPatterns;

import java.util.List;

public class KitchenDisplayDialog extends ActionDialog
        implements CompoundButton.OnCheckedChangeListener {

    private final EditText nameEdit;
    private final EditText ipEdit;
    private final SwitchCompat enableSwitch;
    private final Button searchButton;
    private final TextView connectHint;
    private final KitchenDisplay display;
    private final List<KitchenDisplay> displays;
    /**
     * Set only by updateConnectHint; used both in the hint text and as the prefix for the subnet
     * scan.
     */
    private String serverAddress;

    public KitchenDisplayDialog(Context context, KitchenDisplay kitchenDisplay, List<KitchenDisplay> displays) {
        super(context, R.layout.dialog_setting_kitchen_display);
        this.display = kitchenDisplay;
        this.displays = displays;

        nameEdit = findViewById(R.id.etName);
        ipEdit = findViewById(R.id.etIp);
        enableSwitch = findViewById(R.id.cbEnable);
        searchButton = findViewById(R.id.btnSearchIp);
        connectHint = findViewById(R.id.tvConnectHint);

        searchButton.setOnClickListener(this);

        nameEdit.setText(kitchenDisplay.getName());
        ipEdit.setText(kitchenDisplay.getAddress());

        enableSwitch.setChecked(kitchenDisplay.isEnable());
        if (kitchenDisplay.isEnable()) {
            enableSwitch.setText(resources.getString(R.string.enable));
        } else {
            enableSwitch.setText(resources.getString(R.string.disable));
        }
        // The listener is registered after the initial setChecked, so setup does not pass through
        // onCheckedChanged; the label is set directly above instead.
        enableSwitch.setOnCheckedChangeListener(this);

        updateConnectHint();
    }

    private void updateConnectHint() {
        String networkName;
        serverAddress = NetworkInfo2.getIpAddress(context);
        // If the device's address is invalid, the default address and a generic network label are
        // used. The second check below then hides the search button only if that default is
        // invalid too.
        if (NetworkInfo2.isInvalidIp(serverAddress)) {
            serverAddress = NetworkInfo2.getDefaultIp();
            networkName = context.getString(R.string.lbNetwork);
        } else {
            networkName = NetworkInfo2.getNetworkName(context);
        }
        String hint;
        if (!NetworkInfo2.isInvalidIp(serverAddress)) {
            hint = String.format(context.getString(R.string.hintServerConnect), networkName, serverAddress);
        } else {
            hint = context.getString(R.string.msgNotConnected);
            // With no usable address there is no subnet to scan, so the search button is hidden;
            // nothing here shows it again.
            searchButton.setVisibility(View.GONE);
        }
        connectHint.setText(hint);
    }

    /**
     * A disabled display is accepted without any checks. When enabled, the checks run in this
     * order: name, empty address, address format, then address conflict. The first failure marks
     * the field or shows a dialog and stops.
     */
    private boolean validateInput() {
        String ipAddress = ipEdit.getText().toString();
        if (enableSwitch.isChecked()) {

            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                nameEdit.setError(resources.getString(R.string.errorEmpty));
                nameEdit.requestFocus();
                return false;
            }

            if (TextUtils.isEmpty(ipAddress)) {
                ipEdit.setError(resources.getString(R.string.errorEmpty));
                ipEdit.requestFocus();
                return false;
            } else if (!ValidationPatterns.ipPattern.matcher(ipAddress).matches()) {
                ipEdit.setError(context.getString(R.string.errorIpFormat));
                ipEdit.requestFocus();
                return false;
            } else {
                for (KitchenDisplay item : displays) {
                    // A conflict is another enabled display, with a different id, whose address
                    // string is exactly equal. Disabled entries and this display itself never
                    // conflict.
                    if (item.isEnable() && item.getAddress().equals(ipAddress) && item.getId() != display.getId()) {
                        //show dialog
                        DialogWrapper dialog = new SingleButtonDialog(context);
                        dialog.setTitle(R.string.errorIpConflict);
                        dialog.show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            enableSwitch.setText(resources.getString(R.string.enable));
        } else {
            enableSwitch.setText(resources.getString(R.string.disable));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (validateInput()) {
                // Without a callback, nothing is copied into the display and dismiss is not called
                // here.
                if (callback != null) {
                    display.setName(nameEdit.getText().toString());
                    display.setAddress(ipEdit.getText().toString());
                    display.setEnable(enableSwitch.isChecked());
                    callback.onResult(display);
                    dismiss();
                }
            }

        }  else if (v == searchButton) {
            BatchTask task = new BatchTask(new KitchenSearchCallback(), context, true);
            // BatchTask is handed a null parameter; the work itself is in the callback.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        // This runs for every click, after the save or search handling above.
        super.onClick(v);
    }

    private class KitchenSearchCallback implements AsyncTaskCallback {

        private String selectedIp = "";
        private boolean primaryPort = true;
        private List<String> ipList;

        @Override
        public void doInBackground() {
            String subnet = serverAddress.substring(0, serverAddress.lastIndexOf("."));
            //scan with primary port
            ipList = NetworkScanner.scanHosts(subnet, 7988);
            // The second port is scanned only when the first finds no hosts. primaryPort records
            // which port produced the kept list.
            if (ipList.isEmpty()) {
                primaryPort = false;
                //scan with secondary port
                ipList = NetworkScanner.scanHosts(subnet, 8988);
            }
        }

        @Override
        public void onPostExecute() {


            // Only hosts found on the first port are offered for choice. Hosts found only on the
            // second port produce the msgWebsiteApp message, and no hosts produce msgCannotFind.
            if (primaryPort && !ipList.isEmpty()) {
                String[] ips = new String[ipList.size()];
                for (int i = 0; i < ipList.size(); i++) {
                    ips[i] = ipList.get(i);
                }
                // The list opens with the first host preselected.
                SingleChoiceDialog dialog = new SingleChoiceDialog(context, ips, 0);
                dialog.setTitle(R.string.titleChooseKitchen);
                dialog.setCallback(new ConfirmDialog.ConfirmCallback<Integer>() {
                    @Override
                    public void onResult(Integer index) {
                        // index is the position chosen in the list built from ips.
                        selectedIp = ips[index];
                        // Choosing a host only fills the address field; the display changes only
                        // on save.
                        ipEdit.setText(selectedIp);
                    }
                });
                dialog.show();
            } else if (!ipList.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.msgWebsiteApp)
                        , Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.msgCannotFind)
                        , Toast.LENGTH_LONG).show();
            }
        }
    }
}
