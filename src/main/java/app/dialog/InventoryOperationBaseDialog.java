/*
 * Holds the shared views of the inventory operation detail layout and the item list it displays.
 * Subclasses fill creatorView and numberView and attach an adapter built over items.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import model.RecyclerViewHelper;

/**
 * Read-only view of one saved inventory operation: its creator, its number and its item lines.
 * Subclasses fill the header and set the list's adapter.
 */
public abstract class InventoryOperationBaseDialog extends BaseDialog {

    final TextView creatorView;
    final TextView numberView;
    final RecyclerView recyclerView;
    final List<InventoryOperationItem> items;

    InventoryOperationBaseDialog(Context context, List<InventoryOperationItem> items) {
        super(context, R.layout.dialog_ia_op_detail);
        // Kept by reference, so the adapter shows the caller's list.
        this.items = items;
        creatorView = findViewById(R.id.tvCreator);
        numberView = findViewById(R.id.tvNumber);
        recyclerView = findViewById(R.id.recyclerView);
        // The vertical layout is set here, before any subclass attaches an adapter.
        RecyclerViewHelper.setupVerticalList(recyclerView, context);
    }
}
