/*
 * Confirm flow for one InventorySIOperationItem: a confirm click runs validateInput, then
 * applyInput writes the fields into the item, and the callback receives that same item.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.dormevo.pos.bean.InventorySIOperationItem;

/**
 * Base of the simple-inventory line dialogs (count, cost, purchase, return). Subclasses check the
 * input and write it into the line before the callback receives it.
 */
public abstract class InventoryOperationDialog extends ConfirmCancelDialog {
    final InventorySIOperationItem item;

    InventoryOperationDialog(Context context, int layoutId, InventorySIOperationItem item) {
        super(context, layoutId);
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Short-circuit order means applyInput runs only after validation passes and only when a
        // callback is set. Otherwise the dialog stays open.
        if (v == confirmButton && validateInput() && callback != null) {
            applyInput();
            callback.onResult(item);
            dismiss();
        }
        // Every click, confirm included, is also passed to ConfirmCancelDialog.
        super.onClick(v);
    }

    protected abstract boolean validateInput();

    protected abstract void applyInput();
}
