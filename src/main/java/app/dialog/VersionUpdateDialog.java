/*
 * Shows an available app version and its update message with confirm and cancel buttons. The
 * caller registers an UpdateListener through setUpdateListener. A confirm click notifies that
 * listener, and either button closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.pos.product.bean.AppUpdate;
import com.dormevo.retail.pos.server.R;

/**
 * A dialog showing the new version and its update message.
 */
public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {

    private final TextView versionText;
    private final TextView contentText;
    private final Button confirmButton;
    private final Button cancelButton;
    private UpdateListener listener;

    public VersionUpdateDialog(Context context, AppUpdate appUpdate) {
        super(context, R.layout.dialog_version_update);

        versionText = findViewById(R.id.tvVersion);
        contentText = findViewById(R.id.tvVersionContent);
        // The version is inserted into the versionNumber string resource with String.format, so
        // that resource needs a matching format placeholder.
        versionText.setText(String.format(context.getString(R.string.versionNumber), appUpdate.getVersion()));
        contentText.setText(appUpdate.getUpdateMessage());

        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Without a listener, confirm simply closes the dialog, the same as cancel.
        if (view == confirmButton) {
            if (listener != null) {
                listener.confirm();
            }
        }
        // Dismisses after any click, so the listener runs before the dialog closes.
        dismiss();
    }

    /**
     * Register a callback to be invoked when the confirm button is clicked.
     *
     * @param l the listener
     */
    public void setUpdateListener(UpdateListener l) {
        listener = l;
    }

    /**
     * Dialog listener.
     */
    public interface UpdateListener {
        /**
         * On confirm button clicked.
         */
        void confirm();
    }
}
