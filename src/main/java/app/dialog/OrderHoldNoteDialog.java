/*
 * Asks for a non-empty note and, on save, returns the text through the callback and closes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class OrderHoldNoteDialog extends SaveCancelDialog {

    private EditText noteInput;

    public OrderHoldNoteDialog(Context context) {
        super(context, R.layout.dialog_op_order_hold_note);
        initViews();
    }

    private void initViews() {
        noteInput = findViewById(R.id.etNote);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // An empty note only sets an error and keeps the dialog open. With no callback set, a
            // valid note is also ignored and the dialog stays up. Either way the click still
            // reaches SaveCancelDialog.onClick.
            if (TextUtils.isEmpty(noteInput.getText().toString())) {
                noteInput.setError(resources.getString(R.string.errorEmpty));
            } else {
                if (callback != null) {
                    callback.onResult(noteInput.getText().toString());
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }

}
