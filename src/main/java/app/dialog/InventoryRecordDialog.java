/*
 * Base dialog for viewing an inventory record's item list. It inflates the shared record layout,
 * sets up a vertical RecyclerView, hides the vendor label and shows the sum of every item's
 * amount. Subclasses attach the adapter and fill in the title and count label, so the fields are
 * package-visible.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.restpos.BaseActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import model.RecyclerViewHelper;

class InventoryRecordDialog extends BaseDialog {

    final BaseActivity activity;
    final TextView countLabel;
    final RecyclerView itemList;
    final List<InventoryOperationItem> items;
    final TextView vendorLabel;
    private final TextView totalLabel;

    InventoryRecordDialog(Context context, List<InventoryOperationItem> operationItems) {
        super(context, R.layout.dialog_ia_record);
        // The context must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) context;
        vendorLabel = this.findViewById(R.id.tvVendor);
        countLabel = this.findViewById(R.id.tvNum);
        totalLabel = this.findViewById(R.id.tvTotal);

        itemList = this.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(itemList, activity);

        vendorLabel.setVisibility(View.GONE);
        items = operationItems;

        // Summed once at construction; an empty list shows a total of zero.
        double total = 0;
        for (InventoryOperationItem item : items) {
            total += item.getAmount();
        }
        totalLabel.setText(context.getString(R.string.lbTotalM) + currencyFormatter.format(total));
    }
}
