/*
 * Shows a device field that is cleared on open and an IP field prefilled from spInput, plus an
 * upload button whose clicks go to UploadListener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class ServerSettingDialog extends ActionDialog {

    private final Button uploadButton;
    private final EditText deviceEdit;
    private final EditText ipEdit;

    private UploadListener uploadListener;

    public ServerSettingDialog(Context context, String spInput) {
        super(context, R.layout.dialog_setting_server);

        uploadButton = (Button) findViewById(R.id.btnUpLoadDataBase);
        deviceEdit = (EditText) findViewById(R.id.etDevice);
        ipEdit = (EditText) findViewById(R.id.etIp);

        uploadButton.setOnClickListener(this);

        deviceEdit.setText("");
        // spInput is shown as given; nothing here checks its format.
        ipEdit.setText(spInput);
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public interface UploadListener {

        void onUpload();
    }

    @Override
    public void onClick(View v) {

        // Upload does nothing when no listener is set.
        if (v == uploadButton) {
            if (uploadListener != null) {
                uploadListener.onUpload();
            }
        }else if (v == saveButton) {
            if (TextUtils.isEmpty(deviceEdit.getText().toString())) {
                deviceEdit.setError(resources.getString(R.string.errorEmpty));
            } else if (TextUtils.isEmpty(ipEdit.getText().toString())) {
                ipEdit.setError(resources.getString(R.string.errorEmpty));
            }
        }

        super.onClick(v);
    }
}
