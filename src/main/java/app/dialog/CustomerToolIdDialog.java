/*
 * Collects an eight-character carrier code, checks its shape and hands it to the caller. onClick
 * applies the required-empty rule first, then runs validateToolId on non-empty input. Only when
 * that passes does it call the callback and dismiss, and each failed check shows its own toast.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dormevo.retail.pos.server.R;

public class CustomerToolIdDialog extends ActionDialog {
    private final EditText input;
    private final boolean required;
    private final CharSequence errorMessage;

    public CustomerToolIdDialog(Context context, String defaultValue, boolean required) {
        super(context, R.layout.dialog_invoice_customer_tool_id);
        this.required = required;

        input = findViewById(R.id.fieldValue);
        InputFilter[] FilterArray = new InputFilter[1];
        int length = 8;
        FilterArray[0] = new InputFilter.LengthFilter(length);
        input.setFilters(FilterArray);
        input.setText(defaultValue);
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        errorMessage = resources.getString(R.string.errorEmpty);
    }

    /**
     * Requires exactly eight characters, a leading '/', and a remainder made of letters, digits
     * and the +-. range in the character class, which in Java regex covers '+', ',', '-' and '.'.
     * Example: "/ABC+123" passes, while "ABC+1234" fails on its first character.
     */
    private boolean validateToolId() {
        String customerId = input.getText().toString();

        // The length filter stops input past eight characters, so this check catches codes that
        // are too short.
        if (customerId.length() != 8) {
            Toast.makeText(context, "載具錯誤，要有 8 個字", Toast.LENGTH_LONG).show();
            return false;
        }

        if (customerId.charAt(0) != '/') {
            Toast.makeText(context, "載具錯誤，第一個字必須是/", Toast.LENGTH_LONG).show();
            return false;
        }

        if( !customerId.substring(1).matches("[+-.a-zA-Z0-9]*" )){
            Toast.makeText(context, "載具格式錯誤", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String customerId = input.getText().toString();
            // Empty input is rejected only when required; otherwise it is returned to the callback
            // without validation.
            if (required && TextUtils.isEmpty(customerId)) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            } else if (callback != null
                    && (TextUtils.isEmpty(customerId) || validateToolId())) {
                callback.onResult(customerId);
                dismiss();
            }
        }
        super.onClick(v);
    }
}
