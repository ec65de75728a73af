/*
 * Edits the auto clock-out hour setting: the constructor fills the field from the stored setting,
 * and the save button parses the text as a float, writes it back to settings and dismisses before
 * the click is passed on to ActionDialog.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

public class AutoClockOutDialog extends ActionDialog {

    private final EditText hourField;

    public AutoClockOutDialog(Context context) {
        super(context, R.layout.dialog_setting_auto_clock_out);
        hourField = findViewById(R.id.etHour);
        // Input is capped at 6 characters, and DecimalDigitsInputFilter is given 3 as its digit
        // limit.
        hourField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new DecimalDigitsInputFilter(3)});
        hourField.setText(NumberFormatter2.format(settings.getAutoClockOut()));

        // Show the soft keyboard once the field gets focus.
        hourField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Setting the soft input state when the field gains focus asks the window to
                    // keep the keyboard showing while the hour is typed.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            float value = NumberParser.parseFloat(hourField.getText().toString());
            settings.setAutoClockOut(value);
            this.dismiss();
        }
        // Runs for every click, including save after the dismiss, so the parent can still handle
        // its own buttons.
        super.onClick(v);
    }
}
