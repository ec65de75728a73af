/*
 * Edits a default person count as text, capped at 48, with plus and minus buttons beside the
 * field. Save validates the text and passes it to the callback unchanged.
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

public class PersonNumDefaultDialog extends ActionDialog {

    private final ImageView addButton;
    private final ImageView subtractButton;
    private final EditText numEdit;

    public PersonNumDefaultDialog(Context context, String personNumDefault) {
        super(context, R.layout.dialog_setting_person_num_default);
        numEdit = (EditText) findViewById(R.id.etNum);
        addButton = (ImageView) findViewById(R.id.addNumber);
        subtractButton = (ImageView) findViewById(R.id.subtractNumber);
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        numEdit.setText(personNumDefault);
        // Forces the soft keyboard to stay visible once the field gains focus.
        numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    );
                }
            }
        });
    }


    /**
     * Rejects empty input with an error, and any value above 48 with focus and an error; 48 itself
     * passes.
     */
    private boolean validateNum() {
        String numStr = numEdit.getText().toString();
        if (TextUtils.isEmpty(numStr)) {
            numEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        if (NumberParser.parseInt(numStr) > 48) {
            numEdit.requestFocus();
            numEdit.setError(context.getString(R.string.errorLimitCustomerNum));
            return false;
        }


        return true;
    }

    @Override
    public void onClick(View v) {
        // Plus on an empty field sets it to 0 rather than 1. Otherwise the value is incremented
        // only if the result stays at 48 or below: at 48, the 49 is rejected with an error and the
        // text stays at 48.
        if (v == addButton) {
            String numStr = numEdit.getText().toString();
            if (!TextUtils.isEmpty(numStr)) {
                int num = NumberParser.parseInt(numStr);
                num++;

                if (num > 48) {
                    numEdit.requestFocus();
                    numEdit.setError(context.getString(R.string.errorLimitCustomerNum));
                } else {
                    numEdit.setText("" + num);
                }

            } else {
                numEdit.setText(0 + "");
            }
        } else if (v == subtractButton) {
                // Minus stops at 0 and leaves an empty field empty. It always clears any error,
                // including the limit error set by plus.
                String numStr = numEdit.getText().toString();
                if (!TextUtils.isEmpty(numStr)) {
                    int num = NumberParser.parseInt(numStr);
                    if (num > 0) {
                        num--;
                        numEdit.setText("" + num);
                    }
                }
            numEdit.setError(null);
        } else if (v == saveButton) {
                // Dismisses only when a callback is set; the result is the raw field text, e.g.
                // "4".
                if (validateNum()) {
                    if (callback != null) {
                        callback.onResult(numEdit.getText().toString());
                        dismiss();
                    }
                }
        }
        super.onClick(v);
    }
}
