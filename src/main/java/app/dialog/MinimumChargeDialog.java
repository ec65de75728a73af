/*
 * Shows the stored minimum charge settings. On save it hands the typed amount, the chosen type and
 * the automatic flag to a MinimumChargeListener; it stores nothing itself. The decimal places
 * given by the caller are used both to format the stored amount and to limit what can be typed.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import app.util.NumberFormatter2;
import app.util2.DecimalDigitsInputFilter;

import com.dormevo.retail.pos.server.R;

/**
 * The dine-in minimum charge: the amount (0 turns it off), whether it counts per guest (type 1) or
 * per table (type 2), and whether it is added by itself.
 */
public class MinimumChargeDialog extends ActionDialog {

    private final EditText amountEdit;
    private final RadioButton perPersonRadio;
    private final RadioButton perTableRadio;
    private final CheckBox autoCheckBox;
    /**
     * Set through setListener. The save click calls it without a null check, so it has to be set
     * before the user can press save.
     */
    private MinimumChargeListener listener;

    public MinimumChargeDialog(Context context, int decimalPlace) {
        super(context, R.layout.dialog_setting_minimum_charge);
        amountEdit = findViewById(R.id.etMinimumCharge);
        perPersonRadio = findViewById(R.id.rbPerPerson);
        perTableRadio = findViewById(R.id.rbPerTable);
        autoCheckBox = findViewById(R.id.cbAutoMinimumCharge);
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(decimalPlace)});
        amountEdit.setText(NumberFormatter2.format(settings.getMinimumCharge(), decimalPlace));
        // Any stored type other than 1 checks the per-table button. For example, a stored 0 shows
        // as per table.
        if (settings.getMinimumChargeType() == 1) {
            perPersonRadio.setChecked(true);
        } else {
            perTableRadio.setChecked(true);
        }
        autoCheckBox.setChecked(settings.isAutoMinimumCharge());
    }

    public void setListener(MinimumChargeListener listener) {
        this.listener = listener;
    }

    public interface MinimumChargeListener {
        void onConfirm(String amount, int type, boolean auto);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // The amount goes out as raw text, not parsed. Type is 1 when per person is checked
            // and 2 in every other case.
            listener.onConfirm(amountEdit.getText().toString(), perPersonRadio.isChecked() ? 1 : 2,
                    autoCheckBox.isChecked());
            dismiss();
        }
        super.onClick(v);
    }
}
