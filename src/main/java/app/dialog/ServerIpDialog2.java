/*
 * Asks for the server's IP address, showing the device's Wi-Fi name and local address as a hint,
 * and reports a confirmed, pattern-checked address to a ServerSelectListener. The search button
 * starts a background scan of the subnet formed by the first three parts of the local address and
 * puts the first host found into the edit box. serverIp is shared: it is set by the constructor,
 * overwritten by the scan, shown again after the scan and replaced by the typed text on confirm.
 * showWifiInfo runs during construction because the scan depends on the localIp it sets.
 */
package app.dialog;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.task.AsyncTaskCallback;
import app.task.BatchTask;
import app.util.NetworkScanner;
import app.util.ValidationPatterns;

/**
 * Dialog for set server IP address.
 *
 */
public class ServerIpDialog2 extends BaseDialog implements View.OnClickListener {

    private ServerSelectListener serverListener;

    /**
     * Holds the initial address, then any address found by the scan, then the validated typed
     * text.
     */
    private String serverIp;
    /**
     * Set by showWifiInfo during construction; the scan reads it to build the subnet.
     */
    private String localIp;
    private Button searchButton;
    private Button confirmButton;
    private Button cancelButton;
    private EditText ipEdit;
    private TextView hintText;

    public ServerIpDialog2(Context context, String ip) {
        super(context, R.layout.dialog_upload_database);
        this.serverIp = ip;
        initViews();
    }

    private void initViews() {
        hintText = findViewById(R.id.tvConnectHint);
        searchButton = findViewById(R.id.btnSearchIp);
        ipEdit = findViewById(R.id.etIp);
        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ipEdit.setText(serverIp);
        showWifiInfo();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the subnet scan on the thread pool; doInBackground runs in the background
                // and onPostExecute reports the result.
                new BatchTask(new IpSearchCallback(), context, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
            }
        });
    }

    private void showWifiInfo() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info.getSSID();
        localIp = Formatter.formatIpAddress(info.getIpAddress());
        // An empty SSID or a zero address is treated as no Wi-Fi connection.
        if (TextUtils.isEmpty(ssid) || info.getIpAddress() == 0) {
            ssid = context.getString(R.string.msgNotConnected);
        } else {
            ssid = String.format(context.getString(R.string.hintServerConnect), ssid, localIp);
        }
        hintText.setText(ssid);
    }


    /**
     * Empty text and text that fails ipPattern each set an error and focus the field, which blocks
     * confirmation.
     */
    private boolean validateIp() {
        serverIp = ipEdit.getText().toString();
        if (TextUtils.isEmpty(serverIp)) {
            ipEdit.setError(resources.getString(R.string.errorEmpty));
            ipEdit.requestFocus();
            return false;
        } else if (!ValidationPatterns.ipPattern.matcher(serverIp).matches()) {
            ipEdit.setError(context.getString(R.string.errorIpFormat));
            ipEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; a valid address dismisses the dialog even when no listener is
        // set.
        if (v == confirmButton) {
            if (validateIp()) {
                if (serverListener != null) {
                    serverListener.onServerSelected(serverIp);
                }
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    public void setServerListener(ServerSelectListener listener) {
        this.serverListener = listener;
    }

    /**
     * Receives the confirmed server IP.
     *
     */
    public interface ServerSelectListener {

        void onServerSelected(String serverIp);

    }

    private class IpSearchCallback implements AsyncTaskCallback {

        @Override
        public void onPostExecute() {
            // If the scan found nothing or was skipped, serverIp still holds its earlier value, so
            // the not-found toast appears only when that is empty; otherwise the edit box shows
            // the earlier or the found address.
            if (TextUtils.isEmpty(serverIp)) {
                Toast.makeText(context, context.getString(R.string.msgServerNotFound), Toast.LENGTH_LONG).show();
            } else {
                ipEdit.setText(serverIp);
            }
        }

        @Override
        public void doInBackground() {
            // Without a Wi-Fi address there is no subnet to scan, so serverIp keeps its previous
            // value.
            if ("0.0.0.0".equals(localIp)) {
                return;
            }
            String subnet = localIp.substring(0, localIp.lastIndexOf("."));
            List<String> serverList = NetworkScanner.scanHosts(subnet, 8080);
            if (!serverList.isEmpty()) {
                serverIp = serverList.get(0);
            }
        }
    }

}
