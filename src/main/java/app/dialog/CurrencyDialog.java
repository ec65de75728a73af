/*
 * Edits a Currency's code, sign and description. It either prefills the form from a supplied
 * currency or starts a blank one when none is given. On save, the three fields are checked for
 * emptiness and written into that same Currency object. The object is then handed to the save
 * listener and the dialog closes. The delete button is shown only when an existing currency was
 * passed in.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.Currency;
import com.dormevo.retail.pos.server.R;

public class CurrencyDialog extends EditDialog {

    /**
     * Never null after the constructor: a null argument is replaced with a new Currency, and that
     * object is what a later save hands to the listener.
     */
    private Currency currency;

    private final EditText codeInput;
    private final EditText signInput;
    private final EditText descriptionInput;

    public CurrencyDialog(Context context, Currency currency) {
        super(context, R.layout.dialog_mgr_currency);
        this.currency = currency;

        // initView
        codeInput = findViewById(R.id.etCode);
        signInput = findViewById(R.id.etSign);
        descriptionInput = findViewById(R.id.etDescription);
        if (this.currency == null) {
            this.currency = new Currency();
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            codeInput.setText(this.currency.getCode());
            signInput.setText(this.currency.getSign());
            descriptionInput.setText(this.currency.getDesc());
        }
    }

    private void fillCurrency() {
        currency.setCode(codeInput.getText().toString());
        currency.setSign(signInput.getText().toString());
        currency.setDesc(descriptionInput.getText().toString());
    }

    /**
     * Checks code, then sign, then description, and stops at the first empty one, so only that
     * field shows an error. For example, with the code filled but the sign blank, only the sign is
     * flagged and the description is not checked.
     */
    private boolean validateInput() {
        boolean cancel = false;

        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            codeInput.setError(resources.getString(R.string.errorEmpty));
            cancel = true;
        } else if (TextUtils.isEmpty(signInput.getText().toString())) {
            signInput.setError(resources.getString(R.string.errorEmpty));
            cancel = true;
        } else if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
            descriptionInput.setError(resources.getString(R.string.errorEmpty));
            cancel = true;
        }
        return !cancel;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (validateInput()) {
                if (saveListener != null) {
                    fillCurrency();
                    saveListener.onSave(currency);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }
}
