/*
 * Collects an eight-character customer ID, checks it with a weighted digit checksum and hands it
 * to the caller. The field is capped at eight characters. onClick chooses between the
 * required-empty toast, the callback, or staying open. validateCustomerId runs only for non-empty
 * input and shows its own toast when it fails.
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

public class CustomerIdDialog extends ConfirmCancelDialog {
    private final EditText input;
    private final boolean required;
    /**
     * Resolved once in the constructor and shown when a required ID is left empty.
     */
    private final CharSequence errorMessage;

    public CustomerIdDialog(Context context, String defaultValue, boolean required) {
        super(context, R.layout.dialog_invoice_customer_id);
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
     * Weights the digits by 1,2,1,2,1,2,4,1, folds each two-digit product into the sum of its
     * digits, and accepts the ID when the total is a multiple of ten. When the seventh character
     * is '7', a total one short of a multiple of ten is also accepted. Example 12345675: the
     * products 1,4,3,8,5,12→3,28→10,5 sum to 39, which fails, but the seventh digit is 7 and 40
     * passes.
     */
    private boolean validateCustomerId() {
        String customerId = input.getText().toString();

        // The length filter stops input past eight characters, so this check catches IDs that are
        // too short.
        if (customerId.length() != 8 ) {
            Toast.makeText(context, "統編錯誤，要有 8 個數字", Toast.LENGTH_LONG).show();
            return false;
        }

     for(int i = 0 ;i<7;i++) {
             if (customerId.charAt(i)<'0'||customerId.charAt(i)>'9'){
                 Toast.makeText(context, "\"統編錯誤，要有統編錯誤，要有 8 8 個個 00--9 9 數字組合數字組合\"", Toast.LENGTH_LONG).show();
                 return false;
             }

     }

        char[] serialNumber = customerId.toCharArray();
        int[] serialNum = {1, 2, 1, 2, 1, 2, 4, 1};


        int count = 0;


        for (int i = 0; i < serialNumber.length; i++) {

            int value = Character.getNumericValue(serialNumber[i]);

            int serialNumWithIndex = value * serialNum[i];

            // Only one fold is applied: 6*2=12 becomes 3, while 7*4=28 becomes 10 and is added as
            // 10.
            if (serialNumWithIndex > 9) {
                int ten = serialNumWithIndex / 10;
                int one = serialNumWithIndex % 10;

                serialNumWithIndex = ten + one;
            }

            count += serialNumWithIndex;
        }

        if (!(count % 10 == 0)) {
            if ((serialNumber[6] == '7')) {
                if ((count + 1) % 10 == 0) {
                    return true;
                }
            }
            Toast.makeText(context, "統一編號錯誤!", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String customerId = input.getText().toString();
            // An empty value is an error only when required. Otherwise an empty value is returned
            // as is and skips the checksum. Without a callback the dialog stays open.
            if (required && TextUtils.isEmpty(customerId)) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            } else if (callback != null
                    && (TextUtils.isEmpty(customerId) || validateCustomerId())) {
                callback.onResult(customerId);
                dismiss();
            }
        }
        super.onClick(v);
    }
}
