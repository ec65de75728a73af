package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

/**
 * Dialog for value editing and save.
 */
public class InvoicePathDialog extends ActionDialog {

    private final boolean required;
    private final EditText valueField;
    private final CharSequence emptyMessage;

    /**
     * Constructor.
     *
     * @param context  Context
     * @param value    current value
     * @param required whether a value is required. If so and input is empty,
     *                 the dialog stays open and shows an error message.
     */
    public InvoicePathDialog(Context context, String value, boolean required) {
        super(context, R.layout.dialog_setting_invoice_path);
        this.required = required;
        valueField = (EditText) findViewById(R.id.fieldValue);
        valueField.setText(value);
        // Keeps the soft keyboard visible once the field gains focus.
        valueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        emptyMessage = resources.getString(R.string.errorEmpty);
    }

    @Override
    public void onClick(View v) {

        if (v == saveButton) {
            // An empty value is accepted when the value is not required. The dialog closes only if
            // a callback is set, so without one it stays open.
            if (!required || !TextUtils.isEmpty(valueField.getText().toString())) {

                if (callback != null) {
                    callback.onResult(valueField.getText().toString());
                    dismiss();
                }

            } else {
                // Shown only when a value is required and the field is empty.
                valueField.setError(emptyMessage);
            }
        }
        super.onClick(v);
    }
}
