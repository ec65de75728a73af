/*
 * Edits the number of table columns shown on screen, where 0 means off. Turning the switch off
 * hides the input; turning it on requires 2 to 10 columns. Save returns the number, or 0 when the
 * switch is off, through the inherited callback.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.retail.pos.server.R;

import app.util.NumberParser;

public class ScreenColumnsDialog extends ActionDialog {

    private final EditText columnsInput;
    private final SwitchCompat columnsSwitch;

    public ScreenColumnsDialog(Context context, int columns) {
        super(context, R.layout.dialog_setting_screen_columns);
        setTitle(R.string.prefDisplayTableColumns);
        columnsSwitch = findViewById(R.id.scTableColumns);
        columnsInput = findViewById(R.id.et_table_columns);
        columnsSwitch.setOnClickListener(this);
        // A column count of 0 starts with the switch off and the input hidden.
        if (columns == 0) {
            columnsSwitch.setChecked(false);
            columnsInput.setVisibility(View.GONE);
        } else {
            columnsSwitch.setChecked(true);
            columnsInput.setVisibility(View.VISIBLE);
            columnsInput.setText(columns + "");
        }

    }

    private boolean validateColumns() {
        if (TextUtils.isEmpty(columnsInput.getText().toString())) {
            columnsInput.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        int columnsVal = NumberParser.parseInt(columnsInput.getText().toString());
        // Both bounds are inclusive: 2 and 10 pass, while 1 or 11 show the range error with 2 and
        // 10 filled into the message.
        if (columnsVal > 10 || columnsVal < 2) {
            String message = context.getString(R.string.errorRange);
            message = String.format(message, 2, 10);
            columnsInput.setError(message);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == columnsSwitch) {
            // The input's visibility follows the switch only when a callback is set.
            if (callback != null) {
                if (columnsSwitch.isChecked()) {
                    columnsInput.setVisibility(View.VISIBLE);
                } else {
                    columnsInput.setVisibility(View.GONE);
                }
            }
        } else if (v == saveButton) {
            // With the switch off, 0 is returned without reading the input.
            if (columnsSwitch.isChecked()) {
                if (validateColumns()) {
                    callback.onResult(NumberParser.parseInt(columnsInput.getText().toString()));
                    dismiss();
                }
            } else {
                callback.onResult(0);
                dismiss();
            }
        }
        // ActionDialog also receives every click.
        super.onClick(v);
    }

}
