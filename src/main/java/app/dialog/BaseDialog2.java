/*
 * Adds to BaseDialog a slot for a listener that receives one double amount when a subclass
 * confirms.
 */
package app.dialog;

import android.content.Context;

/**
 * A dialog that hands one amount to its listener when confirmed (CashCalculatorDialog's count).
 */
public abstract class BaseDialog2 extends BaseDialog {

    /**
     * Package-private and null until setListener is called.
     */
    AmountListener listener;

    BaseDialog2(Context context, int resLayoutId) {
        super(context, resLayoutId);
    }

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public interface AmountListener {
        void onSelected(double amount);
    }
}
