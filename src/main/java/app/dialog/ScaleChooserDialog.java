/*
 * Shows the name of a scale device and, when the user saves, reports the choice through the
 * listener and closes the dialog.
 */
package app.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleChooserDialog extends ActionDialog {
    private final ScaleSelectListener listener;
    private final List<String> deviceNames = new ArrayList<>();
    private final BluetoothDevice bluetoothDevice = null;
    private final Boolean checked = false;


    public ScaleChooserDialog(Context context, String deviceName, ScaleSelectListener listener) {
        super(context, R.layout.dialog_setting_scale_choose);
        this.listener = listener;
        TextView deviceNameView = (TextView) findViewById(R.id.deviceName);
        deviceNameView.setText(deviceName);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so the constructor must get a non-null
        // listener or saving fails.
        if (v == saveButton) {
            listener.onSelect();
            dismiss();
        }
        super.onClick(v);
    }

    public interface ScaleSelectListener {
        void onSelect();
    }
}
