/*
 * Shows the Bluetooth scale settings fragment once two conditions hold: the BluetoothHelper check
 * passes, and on API 31 or later BLUETOOTH_CONNECT is granted. The same check-then-show step
 * appears in three places: onCreate, a successful result for request code 300, and a granted
 * result for request code 200. When the permission is missing, the activity asks for all of
 * BluetoothHelper.BLUETOOTH_PERMISSIONS and waits for onRequestPermissionsResult. A refusal ends
 * the activity.
 */
package com.dormevo.restpos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dormevo.retail.pos.server.R;

import app.presenter.ScaleBluetoothPresenter;
import app.setting.ScaleBluetoothFragment;
import model.BluetoothHelper;

public class SettingScaleBluetoothActivity extends BaseActivity<SettingScaleBluetoothActivity, ScaleBluetoothPresenter> {

    @Override
    protected ScaleBluetoothPresenter createPresenter() {
        return new ScaleBluetoothPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 300 is acted on. Any other result adds nothing
        // to the screen.
        if (resultCode == RESULT_OK && requestCode == 300) {
            // Below API 31 (S) the runtime BLUETOOTH_CONNECT check is skipped and the fragment is
            // shown directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, BluetoothHelper.BLUETOOTH_PERMISSIONS, 200);
            } else {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ScaleBluetoothFragment()).commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ensureBluetoothEnabled returns false, onCreate adds no fragment, so anything shown
        // later has to come from onActivityResult.
        if (BluetoothHelper.ensureBluetoothEnabled(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, BluetoothHelper.BLUETOOTH_PERMISSIONS, 200);
            } else {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ScaleBluetoothFragment()).commit();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 200 matches both requestPermissions calls above. Only the first entry of
        // grantResults decides the outcome.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ScaleBluetoothFragment()).commit();
            } else {
                // An empty result array, which Android gives for an interrupted request, is
                // treated like a denial: a toast is shown and the activity closes.
                Toast.makeText(
                        this, R.string.msgBlueToothPermission, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
