/*
 * Collects a free-text payment note, which can be required, and returns it as entered through the
 * callback on confirm.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class PaymentNoteDialog extends ConfirmCancelDialog {
    private final EditText input;
    private final boolean required;

    public PaymentNoteDialog(Context context, String defaultValue, boolean required) {
        super(context, R.layout.dialog_op_payment_note);
        this.required = required;

        input = findViewById(R.id.fieldValue);
        input.setText(defaultValue);
        // The window's soft-input mode is switched only when the field gains focus; losing focus
        // leaves it as set.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // An empty required note sets an error on the field and keeps the dialog open.
            // Otherwise the text, possibly empty, goes to the callback. Without a callback the
            // dialog also stays open.
            if (required && TextUtils.isEmpty(input.getText().toString())) {
                input.setError(resources.getString(R.string.errorEmpty));
            } else {
                if (callback != null) {
                    callback.onResult(input.getText().toString());
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }
}
