/*
 * Base for dialogs with a confirm and a cancel button. Both buttons route to onClick here, which
 * only dismisses on cancel. Subclasses override onClick to handle confirm and call super so that
 * cancel keeps working.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dormevo.retail.pos.server.R;

public abstract class ConfirmCancelDialog extends BaseDialog implements View.OnClickListener {

    Button confirmButton, cancelButton;
    /**
     * Raw type, so each subclass passes whatever result it produces, such as an OrderItem or a
     * Float price.
     */
    ResultCallback callback;

    ConfirmCancelDialog(Context context, int layoutId) {
        super(context, layoutId);
        confirmButton = findViewById(R.id.btnConfirm);
        cancelButton = findViewById(R.id.btnCancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }
}
