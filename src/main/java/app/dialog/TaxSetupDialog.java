/*
 * Edits the company's tax settings: up to three named tax rates, whether item prices include tax,
 * three after-tax flags, a tax number and an on/off switch. The constructor loads every control
 * from the Company. On save, validateInput runs first, then fillCompany writes all controls back
 * into that same Company. The Company is then passed to the callback and the dialog closes. The
 * include-tax box governs the service box: checking it unchecks and disables the service box. The
 * three require flags make the matching tax name mandatory.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.Company;
import com.dormevo.retail.pos.server.R;

public class TaxSetupDialog extends ActionDialog {

    /**
     * Edited in place: fillCompany writes into this instance, which is also the object passed to
     * the callback.
     */
    private final Company company;

    private final SwitchCompat enableSwitch;
    private final CheckBox includeTaxCheck;
    private final CheckBox serviceTaxCheck;
    private final CheckBox tax2OnTax1Check;
    private final CheckBox tax3OnTax1Tax2Check;
    private final EditText tax1NameInput;
    private final EditText tax1RateInput;
    private final EditText tax2NameInput;
    private final EditText tax2RateInput;
    private final EditText tax3NameInput;
    private final EditText tax3RateInput;
    private final EditText taxNumberInput;
    private final boolean requireTax1;
    private final boolean requireTax2;
    private final boolean requireTax3;

    public TaxSetupDialog(Context context, Company company, boolean requireTax1, boolean requireTax2, boolean requireTax3) {
        super(context, R.layout.dialog_mgr_tax);
        setTitle(R.string.titleSetupTax);
        this.company = company;

        // initView
        enableSwitch = findViewById(R.id.cbEnable);
        // Registered before the saved state is applied below, so setChecked relabels the switch
        // whenever it changes the checked state.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableSwitch.setText(R.string.enable);
                } else {
                    enableSwitch.setText(R.string.disable);
                }
            }

        });
        tax1NameInput = findViewById(R.id.etTax1Name);
        tax1RateInput = findViewById(R.id.etTax1Rate);
        tax2NameInput = findViewById(R.id.etTax2Name);
        tax2RateInput = findViewById(R.id.etTax2Rate);
        tax3NameInput = findViewById(R.id.etTax3Name);
        tax3RateInput = findViewById(R.id.etTax3Rate);
        taxNumberInput = findViewById(R.id.etTaxNumber);
        includeTaxCheck = findViewById(R.id.cbIncludeTax);
        serviceTaxCheck = findViewById(R.id.cbTaxService);
        tax2OnTax1Check = findViewById(R.id.cbTax2onTax1);
        tax3OnTax1Tax2Check = findViewById(R.id.cbTax3onTax1Tax2);

        // setListener
        includeTaxCheck.setOnClickListener(this);
        // Focusing the first tax name asks the window to keep the soft keyboard visible.
        tax1NameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        this.requireTax1 = requireTax1;
        this.requireTax2 = requireTax2;
        this.requireTax3 = requireTax3;

        tax1NameInput.setText(company.getTax1Name());
        // Rates are shown with three decimals.
        tax1RateInput.setText(NumberFormatter2.formatDecimal(company.getTax1(), 3));
        tax2NameInput.setText(company.getTax2Name());
        tax2RateInput.setText(NumberFormatter2.formatDecimal(company.getTax2(), 3));
        tax3NameInput.setText(company.getTax3Name());
        tax3RateInput.setText(NumberFormatter2.formatDecimal(company.getTax3(), 3));
        // includeTaxCheck listens for clicks only, so this setChecked does not reach onClick. For
        // that reason, its label just below and the service-box lock at the end of the constructor
        // are set here by hand.
        includeTaxCheck.setChecked(company.isItemPriceIncludeTax());
        if (includeTaxCheck.isChecked()) {
            includeTaxCheck.setText(R.string.msgIncludeTax);
        } else {
            includeTaxCheck.setText(R.string.msgExcludeTax);
        }
        enableSwitch.setChecked(company.isTaxEnable());
        serviceTaxCheck.setChecked(company.isServiceAfterTax());
        // The two stacking boxes map to Company properties as written: tax2OnTax1 to
        // deliveryAfterTax and tax3OnTax1Tax2 to discountAfterTax. fillCompany keeps the same
        // pairing.
        tax2OnTax1Check.setChecked(company.isDeliveryAfterTax());
        tax3OnTax1Tax2Check.setChecked(company.isDiscountAfterTax());
        taxNumberInput.setText(company.getTaxNumber());

        // Prices that include tax lock the service box, though its saved checked state is loaded
        // unchanged.
        if (company.isItemPriceIncludeTax()) {
            serviceTaxCheck.setEnabled(false);
        }
    }

    /**
     * Called only after validateInput passes, so a rejected save leaves the Company untouched.
     * Rate text, even when empty, goes straight to NumberParser.parseDouble.
     */
    private void fillCompany() {
        String tax1Name = tax1NameInput.getText().toString();
        String tax1Rate = tax1RateInput.getText().toString();
        String tax2Name = tax2NameInput.getText().toString();
        String tax2Rate = tax2RateInput.getText().toString();
        String tax3Name = tax3NameInput.getText().toString();
        String tax3Rate = tax3RateInput.getText().toString();
        String taxNumber = taxNumberInput.getText().toString();

        company.setTax1(NumberParser.parseDouble(tax1Rate));
        company.setTax1Name(tax1Name);
        company.setTax2(NumberParser.parseDouble(tax2Rate));
        company.setTax2Name(tax2Name);
        company.setTax3(NumberParser.parseDouble(tax3Rate));
        company.setTax3Name(tax3Name);
        company.setItemPriceIncludeTax(includeTaxCheck.isChecked());
        company.setServiceAfterTax(serviceTaxCheck.isChecked());
        company.setDeliveryAfterTax(tax2OnTax1Check.isChecked());
        company.setDiscountAfterTax(tax3OnTax1Tax2Check.isChecked());
        company.setTaxNumber(taxNumber);
        company.setTaxEnable(enableSwitch.isChecked());
    }

    /**
     * A single else-if chain, so only the first broken rule gets an error and focus. The rules, in
     * order, are these. Each tax needs both a name and a rate, or neither. Using tax 2 or tax 3
     * needs tax 1's name and rate. Tax 3 needs tax 2's name and rate. Include-tax needs a tax 1
     * name. A required tax with no name opens a message dialog.
     */
    private boolean validateInput() {
        boolean cancel = false;

        String tax1Name = tax1NameInput.getText().toString();
        String tax1Rate = tax1RateInput.getText().toString();
        String tax2Name = tax2NameInput.getText().toString();
        String tax2Rate = tax2RateInput.getText().toString();
        String tax3Name = tax3NameInput.getText().toString();
        String tax3Rate = tax3RateInput.getText().toString();

        // Emptiness is tested with equals(""), so a name made only of spaces counts as filled.
        if (!tax1Rate.equals("") && tax1Name.equals("")) {
            cancel = true;
            tax1NameInput.setError(resources.getString(R.string.errorEmpty));
            tax1NameInput.requestFocus();
        } else if (!tax1Name.equals("") && tax1Rate.equals("")) {
            cancel = true;
            tax1RateInput.setError(resources.getString(R.string.errorEmpty));
            tax1RateInput.requestFocus();
        } else if (!tax2Rate.equals("") && tax2Name.equals("")) {
            cancel = true;
            tax2NameInput.setError(resources.getString(R.string.errorEmpty));
            tax2NameInput.requestFocus();
        } else if (!tax2Name.equals("") && tax2Rate.equals("")) {
            cancel = true;
            tax2RateInput.setError(resources.getString(R.string.errorEmpty));
            tax2RateInput.requestFocus();
        } else if (!tax3Rate.equals("") && tax3Name.equals("")) {
            cancel = true;
            tax3NameInput.setError(resources.getString(R.string.errorEmpty));
            tax3NameInput.requestFocus();
        } else if (!tax3Name.equals("") && tax3Rate.equals("")) {
            cancel = true;
            tax3RateInput.setError(resources.getString(R.string.errorEmpty));
            tax3RateInput.requestFocus();
        } else if (tax1Name.equals("") && (!tax2Name.equals("") || !tax2Rate.equals(""))) {
            cancel = true;
            tax1NameInput.setError(resources.getString(R.string.errorEmpty));
            tax1NameInput.requestFocus();
        } else if (!tax1Name.equals("") && tax1Rate.equals("")
                && (!tax2Name.equals("") || !tax2Rate.equals(""))) {
            cancel = true;
            tax1RateInput.setError(resources.getString(R.string.errorEmpty));
            tax1RateInput.requestFocus();
        } else if (tax1Name.equals("") && (!tax3Name.equals("") || !tax3Rate.equals(""))) {
            cancel = true;
            tax1NameInput.setError(resources.getString(R.string.errorEmpty));
            tax1NameInput.requestFocus();
        } else if (!tax1Name.equals("") && tax1Rate.equals("")
                && (!tax3Name.equals("") || !tax3Rate.equals(""))) {
            cancel = true;
            tax1RateInput.setError(resources.getString(R.string.errorEmpty));
            tax1RateInput.requestFocus();
        } else if (tax2Name.equals("") && (!tax3Name.equals("") || !tax3Rate.equals(""))) {
            cancel = true;
            tax2NameInput.setError(resources.getString(R.string.errorEmpty));
            tax2NameInput.requestFocus();
        } else if (!tax2Name.equals("") && tax2Rate.equals("")
                && (!tax3Name.equals("") || !tax3Rate.equals(""))) {
            cancel = true;
            tax2RateInput.setError(resources.getString(R.string.errorEmpty));
            tax2RateInput.requestFocus();
        } else if (includeTaxCheck.isChecked() && tax1Name.equals("")) {
            cancel = true;
            tax1NameInput.setError(resources.getString(R.string.errorEmpty));
            tax1NameInput.requestFocus();
        } else if (tax1Name.equals("") && requireTax1) {
            cancel = true;
            DialogWrapper dialog = new SingleButtonDialog(context);
            dialog.setMessage(R.string.msgEmptyTax);
            dialog.show();
        } else if (tax2Name.equals("") && requireTax2) {
            cancel = true;
            DialogWrapper dialog = new SingleButtonDialog(context);
            dialog.setMessage(R.string.msgEmptyTax);
            dialog.show();
        } else if (tax3Name.equals("") && requireTax3) {
            cancel = true;
            DialogWrapper dialog = new SingleButtonDialog(context);
            dialog.setMessage(R.string.msgEmptyTax);
            dialog.show();
        }
        return !cancel;
    }

    @Override
    public void onClick(View v) {
        // The click has already toggled the box when onClick runs, so isChecked is the new state.
        if (v == includeTaxCheck) {
            boolean isChecked = ((CheckBox) v).isChecked();
            String msg;
            if (isChecked) {
                msg = resources.getString(R.string.msgIncludeTaxTitle);
                includeTaxCheck.setText(R.string.msgIncludeTax);
                // Turning include-tax on clears the service box; turning it off re-enables it
                // without restoring its earlier state.
                serviceTaxCheck.setChecked(false);
            } else {
                msg = resources.getString(R.string.msgExcludeTaxTitle);
                includeTaxCheck.setText(R.string.msgExcludeTax);
            }
            serviceTaxCheck.setEnabled(!isChecked);

            // Each toggle opens an informational dialog titled with the include or exclude
            // message.
            DialogWrapper dialog = new SingleButtonDialog(context);
            dialog.setTitle(msg);
            dialog.show();

        } else if (v == saveButton) {
            // Validation runs before the callback test, so errors show even with no callback, but
            // without one nothing is written and the dialog does not close.
            if (validateInput() && callback != null) {
                fillCompany();
                callback.onResult(company);
                dismiss();
            }
        }
        // Every click, including save and the include-tax box, also goes to ActionDialog.onClick.
        super.onClick(v);

    }
}
