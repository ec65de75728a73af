/*
 * Edits the maximum number of people per table, prefilled from settings. Save accepts only whole
 * numbers from 1 to 48 and passes the entered text to the callback before dismissing; other values
 * show a range error and keep the dialog open.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.util.NumberParser;
import com.dormevo.retail.pos.server.R;

public class TablePersonNumberDialog extends ActionDialog {
    private final EditText countEdit;

    public TablePersonNumberDialog(Context context) {
        super(context, R.layout.dialog_setting_table_person_number_max);
        setTitle(R.string.prefTableMaxPersonNumberTitle);
        this.countEdit = findViewById(R.id.et_customer_qty);
        countEdit.setText("" + settings.getTableMaxPersonNumber());
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String value = countEdit.getText().toString();
            int count = NumberParser.parseInt(value);
            // Both bounds are inclusive. The callback receives the text as typed, not the parsed
            // number, and super.onClick runs for every click, including after dismiss.
            if (count <= 48 && count >= 1) {
                countEdit.setError(null);

                if (callback != null) {
                    callback.onResult(value);
                }
                dismiss();
            } else {
                countEdit.setError(
                        String.format(
                                context.getString(R.string.errorRange),
                                1,
                                48));
            }
        }
        super.onClick(v);
    }
}
