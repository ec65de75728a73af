package model;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.dormevo.retail.pos.server.R;

/**
 * Helper utilities for Bluetooth permissions and adapter state checks.
 */
public class BluetoothHelper {

    /**
     * Bluetooth permissions: BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = {"android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT"};

    /**
     * Check if Bluetooth adapter is enabled. If not, show a toast on API 31+,
     * otherwise request the user to enable Bluetooth.
     *
     * @return true if Bluetooth is enabled (or adapter is null), false if disabled
     */
    @SuppressWarnings("deprecation")
    public static boolean ensureBluetoothEnabled(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter (no Bluetooth hardware) falls through to true, so callers proceed as
        // if Bluetooth were on.
        if (adapter != null && !adapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ (API 31): only show a message
                Toast.makeText(activity, R.string.msgBluetooth,
                        Toast.LENGTH_LONG).show();
            } else {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 300 is shared with openBluetoothSettings, so a result handler
                // cannot tell the two launches apart by code alone.
                activity.startActivityForResult(enableIntent, 300);
            }
            // False is returned at once, before the user acts on the toast or the enable dialog;
            // callers must retry after the result rather than wait here.
            return false;
        }
        return true;
    }

    /**
     * Open the Bluetooth settings screen so the user can pair a device.
     */
    @SuppressWarnings("deprecation")
    public static void openBluetoothSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // Launched for a result with the same code 300 as the enable request in
        // ensureBluetoothEnabled.
        activity.startActivityForResult(intent, 300);
    }
}
