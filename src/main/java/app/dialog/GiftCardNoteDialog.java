/*
 * Collects a gift card note, seeded with the given text, which is mandatory only when required is
 * set. Save with an empty required note shows an error and keeps the dialog open. Otherwise the
 * note goes to the callback and the dialog closes; with no callback, Save does nothing beyond the
 * inherited click handling.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

public class GiftCardNoteDialog extends SaveCancelDialog {

    private final EditText noteEditText;
    private final boolean required;

    public GiftCardNoteDialog(Context context, String note, boolean required) {
        super(context, R.layout.dialog_op_gift_card_note);
        this.required = required;
        noteEditText = (EditText) findViewById(R.id.etNote);
        noteEditText.setText(note);
        noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the soft keyboard visible once the note field gains focus.
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            if (required && TextUtils.isEmpty(noteEditText.getText().toString())) {
                noteEditText.setError(resources.getString(R.string.errorEmpty));
            } else {
                if (callback != null) {
                    callback.onResult(noteEditText.getText().toString());
                    dismiss();
                }
            }
        }
        super.onClick(view);
    }


}
