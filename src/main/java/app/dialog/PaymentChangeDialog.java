/*
 * Shows the payment amount, the amount paid and the change, with a confirm button and an optional
 * print button. The dialog cannot be cancelled, so it only closes through its own click handling.
 * Confirm and print call their listeners and leave dismissal to them; a click on either button
 * with no listener set falls through and dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

public class PaymentChangeDialog extends BaseDialog implements View.OnClickListener {

    private final Button confirmBtn;
    private OnConfirmListener confirmListener;
    private OnPrintListener printListener;
    private final Button printBtn;

    /**
     * Constructor.
     *
     * @param context context
     * @param amount  amount
     * @param paid    paid amount
     * @param change  change
     */
    public PaymentChangeDialog(
            Context context, double amount, double paid, double change, boolean printEnable) {
        super(context, R.layout.dialog_op_payment_change);
        // With cancelling off, back presses and outside taps do not close the dialog; only a
        // button or a listener can.
        setCancelable(false);

        TextView paymentAmountView = findViewById(R.id.tvAmount);
        TextView paidAmountView = findViewById(R.id.paidAmount);
        TextView findAmountView = findViewById(R.id.findAmount);

        confirmBtn = findViewById(R.id.btnConfirm);
        confirmBtn.setOnClickListener(this);

        printBtn = findViewById(R.id.btnPrint);
        printBtn.setOnClickListener(this);

        paymentAmountView.setText(currencyFormatter.format(amount));
        paidAmountView.setText(currencyFormatter.format(paid));
        findAmountView.setText(currencyFormatter.format(change));

        // With printing off, the print button is gone, so only confirm remains.
        if (!printEnable) {
            printBtn.setVisibility(View.GONE);
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setPrintListener(OnPrintListener printListener) {
        this.printListener = printListener;
    }

    /**
     * The listener checks are part of each condition, so confirm with no confirm listener, or
     * print with no print listener, reaches the dismiss branch.
     */
    @Override
    public void onClick(View v) {
        if (v == confirmBtn && confirmListener != null) {
            confirmListener.onConfirm();
        } else if (v == printBtn && printListener != null) {
            printListener.onPrint();
        } else {
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnPrintListener {
        void onPrint();
    }
}
