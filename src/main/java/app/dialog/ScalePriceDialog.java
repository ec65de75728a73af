/*
 * Sells a weighed item by money amount. As the amount is typed, a weight is derived from it and
 * the item's unit price and shown with the unit. On save, the amount and weight are validated,
 * including a stock limit for items that stop sale at zero, then passed as strings to
 * ScalePriceListener and the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.pos.MoneyMath;
import app.util.NumberParser;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

public class ScalePriceDialog extends SaveCancelDialog implements View.OnClickListener,
        TextWatcher {

    /**
     * Largest weight that may be sold; enforced only when the item stops sale at zero quantity.
     */
    private final double maxQuantity;
    private final EditText amountEdit;
    private final TextView weightView;
    private final Item item;
    private ScalePriceListener listener;
    /**
     * Derived weight; reset to 0 whenever the amount field is empty, "0" or ".".
     */
    private double computedAmount;

    public ScalePriceDialog(Context context, Item item, double maxQuantity) {
        super(context, R.layout.dialog_op_scale_item_price);
        setTitle(R.string.prefItemTitle);
        this.item = item;
        this.maxQuantity = maxQuantity;

        String price = currencyFormatter.format(item.getPrice());
        // Replaces the title set above with the name, formatted price and unit.
        setTitle(item.getName() + " (" + price + "/" + item.getUnit() + ")");
        // Widget
        amountEdit = findViewById(R.id.et_total_amount);
        amountEdit.addTextChangedListener(this);
        weightView = findViewById(R.id.tv_total_weight);
    }

    /**
     * Checks the weight first, then the amount, then stock; each failure focuses its view and sets
     * an error. A weight of "", "0" or "." fails, and so does an amount of "" or ".".
     */
    private boolean validateInput(String amount, String weight) {
        if (TextUtils.isEmpty(weight) || weight.equals("0") || weight.equals(".")) {
            weightView.requestFocus();
            weightView.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        if (TextUtils.isEmpty(amount) || amount.equals(".")) {
            amountEdit.requestFocus();
            amountEdit.setError(resources.getString(R.string.errorNumber));
            return false;
        }
        // Only for items that stop sale at zero: a weight above maxQuantity fails, with
        // maxQuantity in the message.
        if (item.isStopSaleZeroQty()) {
            double quantity = NumberParser.parseQuantity(weight);
            if (quantity > maxQuantity) {
                weightView.requestFocus();
                weightView.setError(String.format(resources.getString(R.string.msgOverQuantityStopSale), maxQuantity));
                return false;
            }
        }
        return true;

    }

    /**
     * Runs after every edit: grey text when empty and black otherwise, then the weight from
     * MoneyMath.divideRatio of the amount and the item price, shown as the raw double followed by
     * the unit.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        final String amount = amountEdit.getText().toString();
        // set input text color
        amountEdit
                .setTextColor(TextUtils.isEmpty(amount) ? resources
                        .getColor(R.color.grey) : resources
                        .getColor(R.color.black));

        // Cleared text, "0" or "." shows no weight and resets computedAmount.
        if (TextUtils.isEmpty(amount) || amount.equals("0") || amount.equals(".")) {
            computedAmount = 0;
            weightView.setText("");
        } else {
            double total = NumberParser.parseDouble(amount);
            computedAmount = MoneyMath.divideRatio(total, item.getPrice());
            weightView.setText(computedAmount + item.getUnit());

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setListener(ScalePriceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            String amountStr = amountEdit.getText().toString();
            // A computedAmount of 0 is passed as an empty weight, so validateInput reports a
            // missing weight; otherwise its decimal string, such as "1.5", is both validated and
            // sent to the listener with the typed amount.
            if (validateInput(amountStr, computedAmount == 0 ? "" : "" + computedAmount)) {
                if (this.listener != null) {
                    listener.onConfirm("" + computedAmount, amountStr);
                    dismiss();
                }
            }
        }
        super.onClick(view);
    }

    public interface ScalePriceListener {
        void onConfirm(String weightInput, String amountInput);
    }
}
