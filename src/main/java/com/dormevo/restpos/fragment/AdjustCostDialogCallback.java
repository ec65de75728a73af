/*
 * Once the cost dialog returns, this recomputes the fragment's total from the listener's item list
 * and redraws every row. The returned item is not used.
 */
package com.dormevo.restpos.fragment;

import app.dialog.ConfirmCancelDialog;
import com.dormevo.pos.bean.InventorySIOperationItem;

class AdjustCostDialogCallback implements ConfirmCancelDialog.ResultCallback<InventorySIOperationItem> {
    final AdjustCostItemClickListener listener;

    AdjustCostDialogCallback(AdjustCostItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(InventorySIOperationItem item) {
        listener.fragment.updateTotal(listener.items);
        listener.adapter.notifyDataSetChanged();
    }
}
