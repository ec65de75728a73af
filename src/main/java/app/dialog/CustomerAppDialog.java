/*
 * Shows a switch for the customer-app mode with a message that follows its state. On confirm, the
 * switch state is returned as a boolean through the inherited callback.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.retail.pos.server.R;

public class CustomerAppDialog extends ConfirmCancelDialog {

    private final TextView messageView;
    private final SwitchCompat customerAppSwitch;

    public CustomerAppDialog(Context context) {
        super(context, R.layout.dialog_set_is_customer_app);
        messageView = findViewById(R.id.tvMsg);
        customerAppSwitch = findViewById(R.id.cbIsCustomerApp);
        // The switch starts off and its listener is attached afterwards, so the first message
        // comes from the direct showMessage call.
        customerAppSwitch.setChecked(false);
        showMessage(customerAppSwitch.isChecked());
        customerAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showMessage(isChecked);
            }
        });
    }

    private void showMessage(boolean isCustomerApp) {
        if (isCustomerApp) {
            messageView.setText(R.string.msgIsCustomerAppOn);
        } else {
            messageView.setText(R.string.msgIsCustomerAppOff);
        }
    }

    /**
     * Hooks for subclasses: onConfirmed runs just before the result is sent, and isConfirmEnabled
     * can block confirming.
     */
    protected void onConfirmed() {
    }

    protected boolean isConfirmEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Confirm does nothing unless a callback is set.
        if (v == confirmButton && isConfirmEnabled() && callback != null) {
            onConfirmed();
            callback.onResult(customerAppSwitch.isChecked());
            dismiss();
        }
        super.onClick(v);
    }

}
