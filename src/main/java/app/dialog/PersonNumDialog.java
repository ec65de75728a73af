/*
 * Edits a person count between 1 and 48: the plus and minus buttons step the number, a typed value
 * is checked on confirm, and a valid value is returned to the callback as the raw text.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.NumberParser;

import com.dormevo.retail.pos.server.R;

public class PersonNumDialog extends ConfirmCancelDialog {

    private final EditText numEdit;
    private final ImageView addButton;
    private final ImageView subtractButton;

    public PersonNumDialog(Context context, String num) {
        super(context, R.layout.dialog_op_person_num_update);

        numEdit = findViewById(R.id.etNum);
        // change person num button
        addButton = findViewById(R.id.addNumber);
        addButton.setOnClickListener(this);
        subtractButton = findViewById(R.id.subtractNumber);
        subtractButton.setOnClickListener(this);

        numEdit.setText(num);

        // Focusing the field asks the window to keep the soft keyboard visible.
        numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }

        });
    }

    /**
     * A value that parses as quantity zero gets the empty-or-zero error; above 48 it gets the
     * limit error with 48 filled into the message. So 0 and 49 are refused and 48 passes.
     */
    private boolean validateNum() {
        String num = numEdit.getText().toString();
        if (NumberParser.parseQuantity(num) == 0) {
            numEdit.setError(resources
                    .getString(R.string.errorEmptyAndZero));
            return false;
        } else if (NumberParser.parseInt(num) > 48) {
            numEdit.requestFocus();
            numEdit.setError(String
                    .format(context.getString(R.string.errorLimitCustomerNum), 48));
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onClick(View view) {
        // Plus turns an empty field into 1; otherwise the value rises by one unless that would
        // pass 48, so 48 stays 48 and shows the limit error.
        if (view == addButton) {
            String num = numEdit.getText().toString();
            if (!TextUtils.isEmpty(num)) {
                int n = NumberParser.parseInt(num);
                n++;
                if (n > 48) {
                    numEdit.requestFocus();
                    numEdit.setError(String.format(
                            context.getString(R.string.errorLimitCustomerNum),
                            48));
                } else {
                    numEdit.setText("" + n);
                }
            } else {
                numEdit.setText("1");
            }
        } else if (view == subtractButton) {
            // Minus never goes below 1: 1 stays 1, 5 becomes 4, and an empty field becomes 1. Any
            // error on the field is then cleared.
            String num = numEdit.getText().toString();
            if (!TextUtils.isEmpty(num)) {
                int n = NumberParser.parseInt(num);
                if (n > 1) {
                    n--;
                    numEdit.setText("" + n);
                }
            } else {
                numEdit.setText("1");
            }
            numEdit.setError(null);
        } else if (view == confirmButton) {
            if (validateNum()) {
                // Without a callback, confirm does nothing and the dialog stays open.
                if (this.callback != null) {
                    this.callback.onResult(numEdit.getText().toString());
                    dismiss();
                }
            }
        }
        // Every click is then passed on to ConfirmCancelDialog.onClick.
        super.onClick(view);
    }

}
