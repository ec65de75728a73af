/*
 * Collects a quantity and a price for one item, prefilled with quantity 1 and the item's stored
 * price. The item's ask-price and ask-quantity flags decide which of the two input rows stay
 * visible. A confirm click reads both texts, checks them in validateInput, and hands the raw
 * strings to the OnConfirmListener before closing. The step buttons for both fields are hidden at
 * construction but are still routed through onClick.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.NumericEditTextHelper;
import app.util2.DecimalDigitsInputFilter;

public class AskPriceQtyDialog extends ConfirmCancelDialog {

    private final Item item;
    /**
     * Upper bound on the ordered quantity, enforced only when the item has its stop-sale-at-zero
     * flag set.
     */
    private final double maxQuantity;
    private final EditText qtyEdit;
    private final EditText priceEdit;
    private final ImageButton addQtyButton;
    private final ImageButton subtractQtyButton;
    private final ImageButton addPriceButton;
    private final ImageButton subtractPriceButton;
    private OnConfirmListener listener;


    public AskPriceQtyDialog(Context context, Item item, double maxQuantity) {
        super(context, R.layout.dialog_op_ask_price_qty);
        this.item = item;
        this.maxQuantity = maxQuantity;

        setTitle(item.getName());
        qtyEdit = findViewById(R.id.etQty);
        priceEdit = findViewById(R.id.etPrice);
        addQtyButton = findViewById(R.id.addNumber);
        subtractQtyButton = findViewById(R.id.subtractNumber);
        addQtyButton.setVisibility(View.GONE);
        subtractQtyButton.setVisibility(View.GONE);
        addPriceButton = findViewById(R.id.priceAddNumber);
        subtractPriceButton = findViewById(R.id.priceSubtractNumber);
        addPriceButton.setVisibility(View.GONE);
        subtractPriceButton.setVisibility(View.GONE);

        addQtyButton.setOnClickListener(this);
        subtractQtyButton.setOnClickListener(this);
        addPriceButton.setOnClickListener(this);
        subtractPriceButton.setOnClickListener(this);

        // Price input is limited to 13 characters and to the inherited decimalPlace digits after
        // the point; quantity below allows 8 characters and 4 decimals.
        InputFilter[] filters = {new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)};
        priceEdit.setFilters(filters);

        InputFilter[] qtyFilters = {new InputFilter.LengthFilter(8),
                new DecimalDigitsInputFilter(4)};
        qtyEdit.setFilters(qtyFilters);

        // Hidden rows keep these defaults, so a hidden quantity confirms as "1" and a hidden price
        // as the formatted stored price.
        qtyEdit.setText("1");
        priceEdit.setText(NumberFormatter2.formatPrice(item.getPrice()));


        LinearLayout layoutPrice = findViewById(R.id.layoutPrice);
        LinearLayout layoutQty = findViewById(R.id.layoutQty);

        if (!item.isAskPrice()) {
            layoutPrice.setVisibility(View.GONE);
        }


        if (!item.isAskQuantity()) {
            layoutQty.setVisibility(View.GONE);
        }
    }

    /**
     * Checks quantity, then price, then the stock limit, and stops at the first failure, so only
     * one field shows an error per click. Quantity is compared as text, so only the exact strings
     * "0" and "." count as missing.
     */
    private boolean validateInput(String price, String quantity) {

        // validate quantity input
        if (TextUtils.isEmpty(quantity)
                || quantity.equals("0")
                || quantity.equals(".")) {
            qtyEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        // validate price input
        if (TextUtils.isEmpty(price) || price.equals(".")) {
            priceEdit.setError(resources.getString(R.string.errorNumber));
            return false;
        }

        // if stop sale checked and order quantity bigger than the allowed quantity
        if (item.isStopSaleZeroQty()) {
            // Example: with maxQuantity 5, quantity "6" fails because 6 > 5 and the error message
            // is formatted with maxQuantity; quantity "5" passes.
            if (NumberParser.parseDouble(quantity) > maxQuantity) {
                qtyEdit.setError(String.format(resources.getString(R.string.msgOverQuantityStopSale),
                        maxQuantity));
                return false;
            }
        }

        return true;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == addQtyButton) {
            NumericEditTextHelper.incrementDefault(qtyEdit);
        } else if (v == subtractQtyButton) {
            NumericEditTextHelper.wrapFractionDefault(qtyEdit);
            qtyEdit.setError(null);
        } else if (v == addPriceButton) {
            NumericEditTextHelper.increment(priceEdit, decimalPlace);
            qtyEdit.setError(null);
        } else if (v == subtractPriceButton) {
            NumericEditTextHelper.wrapFraction(priceEdit, decimalPlace);
            qtyEdit.setError(null);
        } else if (v == confirmButton) {
            // Both values go to the listener as the typed text, not as numbers.
            String quantity = qtyEdit.getText().toString();
            String price = priceEdit.getText().toString();
            if (validateInput(price, quantity)) {

                // The dialog closes only after a listener has received the values.
                if (listener != null) {
                    listener.onConfirm(quantity, price);
                    dismiss();
                }
            }
        }

        // Every click, confirm included, is also passed on to the base class.
        super.onClick(v);
    }

    public interface OnConfirmListener {
        void onConfirm(String qty, String price);
    }
}
