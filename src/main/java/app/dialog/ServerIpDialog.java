/*
 * Asks for the server's IP address, optionally finding it by scanning the local subnet on the
 * given port. The constructor fills the input with the given ip and calls refreshHint. refreshHint
 * works out the device's address and network name, shows a hint, and starts a scan at once if no
 * ip was given. A scan, automatic or from the search button, puts the last host found into the
 * input, or shows a toast if none is found. Save checks the text against the IP pattern and passes
 * it to the listener.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.task.BatchTask;
import app.dialog2.BaseActivity;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.NetworkInfo2;
import app.util.NetworkScanner;
import app.util.ValidationPatterns;

/**
 * This dialog prompts the user to enter the server IP address.
 *
 */
public class ServerIpDialog extends BaseActivity implements View.OnClickListener {

    private final TextView hintView;
    private final Button searchButton;
    private final EditText ipInput;
    private Button saveButton;
    private Button cancelButton;

    private String ip;
    private final int port;

    /**
     * Set by refreshHint before any scan, and read by ServerSearchCallback to derive the subnet.
     */
    private String localIp;
    private ResultCallback listener;

    /**
     * Constructor.
     *
     * @param context context
     * @param ip      server ip
     * @param port    server port
     */
    public ServerIpDialog(Context context, String ip, int port) {
        super(context, R.layout.dialog_server_ip);
        this.ip = ip;
        this.port = port;

        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ipInput = findViewById(R.id.etIp);
        searchButton = findViewById(R.id.btnSearchIp);
        hintView = findViewById(R.id.tvConnectHint);
        searchButton.setOnClickListener(this);

        ipInput.setText(ip);
        refreshHint();

    }

    private void refreshHint() {

        localIp = NetworkInfo2.getIpAddress(context);

        String network;
        // An invalid device address is swapped for the default one under a generic network label;
        // if that is invalid too, the hint says not connected and search is hidden.
        if (NetworkInfo2.isInvalidIp(localIp)) {
            localIp = NetworkInfo2.getDefaultIp();
            network = context.getString(R.string.lbNetwork);
        } else {
            network = NetworkInfo2.getNetworkName(context);
        }
        String hint;
        if (!NetworkInfo2.isInvalidIp(localIp)) {
            hint = String.format(context.getString(R.string.hintServerConnect), network, localIp);
        } else {
            hint = context.getString(R.string.msgNotConnected);
            searchButton.setVisibility(View.GONE);
        }
        hintView.setText(hint);

        // try run the search task.
        if (TextUtils.isEmpty(ip) && !TextUtils.isEmpty(network) && !NetworkInfo2.isInvalidIp(localIp)) {
            ServerSearchCallback callback = new ServerSearchCallback();
            AsyncTaskRunner runner = new AsyncTaskRunner(callback, context);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    private class ServerSearchCallback implements AsyncTaskCallback {

        /**
         * Stays empty when no host answers; doInBackground fills it and onPostExecute reads it.
         */
        private String searchResult = "";

        @Override
        public void onPostExecute() {
            if (TextUtils.isEmpty(searchResult)) {
                Toast.makeText(context, context.getString(R.string.msgServerNotFound), Toast.LENGTH_LONG).show();
            } else {
                ipInput.setText(searchResult);
            }
        }

        @Override
        public void doInBackground() {
            String subnet = localIp.substring(0, localIp.lastIndexOf("."));
            List<String> hosts = NetworkScanner.scanHosts(subnet, port);
            if (!hosts.isEmpty()) {
                // When several hosts are found, the last one in the list wins.
                searchResult = hosts.get(hosts.size() - 1);
            }
        }
    }

    private boolean validateIp() {
        // Copies the input into the ip field, so ip holds what Save sends.
        ip = ipInput.getText().toString();
        if (TextUtils.isEmpty(ip)) {
            ipInput.setError(resources.getString(R.string.errorEmpty));
            ipInput.requestFocus();
            return false;
        } else if (!ValidationPatterns.ipPattern.matcher(ip).matches()) {
            ipInput.setError(context.getString(R.string.errorIpFormat));
            ipInput.requestFocus();
            return false;
        }
        return true;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (validateIp()) {
                if (listener != null) {
                    listener.onResult(ip);
                }
            }
        } else if (v == searchButton) {
            // Each manual search uses a fresh callback, so an earlier result cannot leak in.
            BatchTask task = new BatchTask(new ServerSearchCallback(), context, true);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * A generic callback; this dialog passes the validated IP string.
     */
    public interface ResultCallback<T> {

        void onResult(T result);

    }

}
