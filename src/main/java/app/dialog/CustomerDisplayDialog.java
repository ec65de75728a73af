/*
 * Configures the customer display. It loads the stored IP and enable flag from PosPreferences,
 * shows this device's own address as a connection hint, and can scan the local subnet so the user
 * can pick a display. Save checks the IP only while the switch is on, then writes both values to
 * settings before calling back. The subnet scan reads localIp, which updateConnectionHint sets
 * during construction, so the hint must be computed before a search can run.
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

import app.task.AsyncTaskCallback;
import app.dialog2.ConfirmDialog;
import app.dialog2.SingleChoiceDialog;
import app.task.BatchTask;
import app.util.NetworkInfo2;
import app.util.NetworkScanner;
import app.util.ValidationPatterns;

import com.dormevo.retail.pos.server.R;

import java.util.List;

import model.PosPreferences;

/**
 * dialog to config customer display settings.
 */
public class CustomerDisplayDialog extends ActionDialog implements
    CompoundButton.OnCheckedChangeListener {

    private final EditText ipEdit;
    private final SwitchCompat enableSwitch;
    private final Button searchButton;
    private final TextView hintText;

    /**
     * Holds the stored preference until validateIp overwrites it with the field's text.
     */
    private String ip;
    /**
     * This device's address, set by updateConnectionHint; it may be the fallback from
     * getDefaultIp.
     */
    private String localIp;

    public CustomerDisplayDialog(Context context, PosPreferences posPreferences) {
        super(context, R.layout.dialog_setting_customer_display);
        ip = posPreferences.getCustomerDisplayIp();
        ipEdit = (EditText) findViewById(R.id.etIp);
        enableSwitch = (SwitchCompat) findViewById(R.id.cbEnable);
        searchButton = (Button) findViewById(R.id.btnSearchIp);
        hintText = (TextView) findViewById(R.id.tvConnectHint);

        searchButton.setOnClickListener(this);
        initViews(posPreferences);
    }

    private void initViews(PosPreferences posPreferences) {
        ipEdit.setText(ip);
        ipEdit.setText(ip);

        enableSwitch.setChecked(posPreferences.isCustomerDisplayEnabled());
        if (posPreferences.isCustomerDisplayEnabled()) {
            enableSwitch.setText(resources.getString(R.string.enable));
        } else {
            enableSwitch.setText(resources.getString(R.string.disable));
        }
        // The listener is attached after setChecked, so the initial state does not fire
        // onCheckedChanged; the label is set directly above instead.
        enableSwitch.setOnCheckedChangeListener(this);

        updateConnectionHint();
    }

    /**
     * The background step collects host addresses. onPostExecute then lists them in a
     * SingleChoiceDialog and copies the chosen one into the IP field, or shows a toast when none
     * were found.
     */
    private class IpSearchCallback implements AsyncTaskCallback {
        private List<String> ipList;
        private String selectedIp = "";
        @Override
        public void doInBackground() {
            // scan the local subnet (address without its last segment)
            ipList = NetworkScanner.scanHosts(localIp.substring(0, localIp.lastIndexOf(".")), 8998);

        }

        @Override
        public void onPostExecute() {
            if (!ipList.isEmpty()) {
                // Copies the list into an array so the selection callback can map the returned
                // index back to an address.
                final String[] items = new String[ipList.size()];
                for (int i = 0; i < ipList.size(); i++) {
                    items[i] = ipList.get(i);
                }
                SingleChoiceDialog dialog = new SingleChoiceDialog(context, items, 0);
                dialog.setTitle(R.string.titleChooseCFD);
                dialog.setCallback(new ConfirmDialog.ConfirmCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        selectedIp = items[result];
                        ipEdit.setText(selectedIp);
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(context,context.getString(R.string.msgCannotFind), Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Falls back to the address of another network when the Wi-Fi IP is invalid. Search is
     * hidden only when that is invalid too.
     */
    private void updateConnectionHint() {
        // The hint shows the network name and address. When the fallback address is used, the
        // generic lbNetwork label replaces the network name.
        localIp = NetworkInfo2.getIpAddress(context);
        String networkName;
        if (NetworkInfo2.isInvalidIp(localIp)) {
            localIp = NetworkInfo2.getDefaultIp();
            networkName = context.getString(R.string.lbNetwork);
        } else {
            networkName = NetworkInfo2.getNetworkName(context);
        }
        String hint;
        if (!NetworkInfo2.isInvalidIp(localIp)) {
            hint = context.getString(R.string.hintServerConnect);
            hint = String.format(hint, networkName, localIp);
        } else {
            hint = context.getString(R.string.msgNotConnected);
            // With no usable address, no subnet prefix can be formed, so the search button is
            // hidden.
            searchButton.setVisibility(View.GONE);
        }
        hintText.setText(hint);
    }

    /**
     * Stores the field text in ip first, so ip changes even when validation fails. With the switch
     * off, any text passes, including empty text. With it on, the text must be non-empty and match
     * ValidationPatterns.ipPattern.
     */
    private boolean validateIp() {
        ip = ipEdit.getText().toString();
        if (enableSwitch.isChecked()) {
            if (TextUtils.isEmpty(ip)) {
                ipEdit.setError(resources.getString(R.string.errorEmpty));
                ipEdit.requestFocus();
                return false;
            } else if (!ValidationPatterns.ipPattern.matcher(ip).matches()) {
                ipEdit.setError(context.getString(R.string.errorIpFormat));
                ipEdit.requestFocus();
                return false;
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
        // Nothing is written or dismissed unless validation passes and a callback is set; the
        // values go under the enableCustomerDisplay and customerDisplayIp keys.
        if (v == saveButton) {
            if (validateIp()) {
                if (callback != null) {
                    settings.putBoolean("enableCustomerDisplay", enableSwitch.isChecked());
                    settings.putString("customerDisplayIp", ipEdit.getText().toString());
                    callback.onResult(null);
                    dismiss();
                }
            }
        } else if (v == searchButton) {

            // Runs on the thread pool executor, so the scan can run alongside other AsyncTasks
            // instead of queueing behind them.
            BatchTask getIpTast = new BatchTask(new IpSearchCallback(),context, true);
            getIpTast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        super.onClick(v);
    }
}
