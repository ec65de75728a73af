/*
 * A base for confirm/cancel dialogs that edit one InventoryOperationItem. Subclasses decide
 * through isInputValid whether the entry is acceptable and through applyChanges how it is written.
 * The confirm button then hands that same item to the callback.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dormevo.pos.bean.InventoryOperationItem;

public abstract class InventoryOperationDialog2 extends ConfirmCancelDialog implements TextWatcher {
    final InventoryOperationItem item;

    InventoryOperationDialog2(Context context, int resId, InventoryOperationItem item) {
        super(context, resId);
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Changes are applied only when the input is valid and a callback is set, and always
        // before onResult. The dialog then closes.
        if (v == confirmButton) {
            if (isInputValid()) {
                if (callback != null) {
                    applyChanges();
                    callback.onResult(item);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }

    protected abstract boolean isInputValid();

    protected abstract void applyChanges();

    /**
     * Only onTextChanged is left for subclasses to implement; the other two TextWatcher hooks do
     * nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
