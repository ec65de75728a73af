/*
 * Takes a weight for a priced item, typed in or read from a Bluetooth scale, and shows the running
 * total of weight times price. On save it returns the quantity text and unit price through
 * OnWeightConfirmListener. The text watcher drives the total and caches the price in unitPrice,
 * which save later sends. Filling the field from the scale fires the same watcher.
 */
package app.dialog;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.pos.ReflectHelper;
import app.util.NumberParser;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

public class ScaleWeightDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private final Item item;
    private final double maxQuantity;
    private final Button saveButton;
    private final Button cancelButton;
    private final Button fetchButton;
    private final EditText quantityInput;
    private final TextView totalPriceView;

    /**
     * Null until the quantity field first holds text other than empty, "0" or ".";
     * afterTextChanged then fills it from the item price.
     */
    private Double unitPrice;

    private OnWeightConfirmListener callback;

    public ScaleWeightDialog(Context context, Item item, double maxQuantity) {
        super(context, R.layout.dialog_op_scale_item_weight);
        this.item = item;
        this.maxQuantity = maxQuantity;

        String priceText = currencyFormatter.format(item.getPrice());
        setTitle(item.getName() + " (" + priceText + "/" + item.getUnit() + ")");

        saveButton = (Button) findViewById(R.id.btnSave);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        fetchButton = (Button) findViewById(R.id.btnGet);
        quantityInput = (EditText) findViewById(R.id.etQuantity);
        totalPriceView = (TextView) findViewById(R.id.tvTotalPrice);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        fetchButton.setOnClickListener(this);
        quantityInput.addTextChangedListener(this);
        // The watcher is attached first, so this runs afterTextChanged once to grey the empty
        // field and clear the total.
        quantityInput.setText("");
    }

    /**
     * Checks in order and stops at the first failure. Only the literal strings "0" and "." count
     * as zero, so "0.0" passes the first check. For example, on a stop-sale item with maxQuantity
     * 3.5, an input of 4 gets the over-quantity error.
     */
    private boolean validateQuantity(String price, String quantity) {

        // check quantity
        if (TextUtils.isEmpty(quantity) || quantity.equals("0")
                || quantity.equals(".")) {
            quantityInput.setError(resources
                    .getString(R.string.errorEmpty));
            return false;
        } else if (TextUtils.isEmpty(price) || price.equals(".")) {
            totalPriceView.setError(resources.getString(R.string.errorNumber));
            return false;
        } else if (item.isStopSaleZeroQty()) {
            double q = NumberParser.parseQuantity(quantity);
            if (q > maxQuantity) {
                quantityInput.setError(String.format(resources.getString(R.string.msgOverQuantityStopSale), maxQuantity));
                return false;
            }
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable w) {
        String s = quantityInput.getText().toString();
        quantityInput.setTextColor(TextUtils.isEmpty(s) ? resources.getColor(R.color.grey) : resources.getColor(R.color.black));
        // Total example: 1.25 typed with an item price of 8.0 shows the formatted 10.0.
        if (TextUtils.isEmpty(s) || s.equals("0") || s.equals(".")) {
            totalPriceView.setText("");
        } else {
            double p = NumberParser.parseDouble(s);
            unitPrice = item.getPrice();
            totalPriceView.setText(currencyFormatter.format(p * unitPrice));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    public void setCallback(OnWeightConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        if (v == fetchButton) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    mBluetoothAdapter.enable();
                }
                SharedPreferences sharePref = context.getSharedPreferences("Bluetooth", Context.MODE_PRIVATE);
                // The scale address comes from the "Bluetooth" preferences under the key "device".
                // If none is stored, a message asks the user to set up the scale.
                String address = sharePref.getString("device", "");
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(context, R.string.msgSettingScale, Toast.LENGTH_LONG).show();
                } else {
                    double price = item.getPrice();
                    String weightStr = ReflectHelper.readWeight(address);
                    // A result of "-1" is taken as a failed read and leaves the field unchanged.
                    if (weightStr.equals("-1")) {
                        Toast.makeText(context, R.string.msgCheckScale, Toast.LENGTH_LONG).show();
                    } else {
                        double weight = NumberParser.parseDouble(weightStr);
                        // setText fires afterTextChanged, which also sets unitPrice and the total;
                        // the next line then writes the same product again.
                        quantityInput.setText(weightStr);
                        totalPriceView.setText(currencyFormatter.format(price * weight));
                    }
                }
            } else {
                Toast.makeText(context, R.string.msgNoBluetooth, Toast.LENGTH_LONG).show();
            }
        } else if (v == saveButton) {
            String quantity = quantityInput.getText().toString();
            // By the time the quantity passes its first check, unitPrice is set, because the
            // watcher last saw that same text. Its string form, such as "8.0", is what the
            // listener receives. Without a callback the dialog stays open.
            if (validateQuantity("" + unitPrice, quantity) && callback != null) {
                callback.onConfirm(quantity, "" + unitPrice);
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * Receives the confirmed quantity and unit price.
     */
    public interface OnWeightConfirmListener {
        void onConfirm(String quantity, String price);
    }

}
