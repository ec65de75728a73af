/*
 * Shows one inventory operation record. The header gets a title for its operation type, the record
 * number, its vendor and the total of its items' amounts, and a vertical RecyclerView lists the
 * items. Each row always shows the item name and amount; which of three extra label/value slots
 * appear, and what they hold, depends on the record's operation type.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NumberFormatter2;

import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.restpos.IsOtherRecordActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import model.PosHelper;
import model.RecyclerViewHelper;

/**
 * This dialog shows the items of an inventory operation record.
 *
 */
public class RecordDetailDialog extends BaseDialog {

    private final TextView numberView;
    private final TextView vendorView;
    private final TextView totalView;
    private final RecyclerView recyclerView;
    /**
     * The context must be an IsOtherRecordActivity; it also inflates the rows and sets up the
     * list.
     */
    private final IsOtherRecordActivity activity;
    private final List<InventorySIOperationItem> items;
    private final InventorySIOP record;


    /**
     * Constructor.
     *
     * @param context  context
     * @param record   inventory operation record
     * @param subGroup items of the operation
     */
    public RecordDetailDialog(Context context, InventorySIOP record, List<InventorySIOperationItem> subGroup) {
        super(context, R.layout.dialog_is_record);
        activity = (IsOtherRecordActivity) context;
        this.items = subGroup;
        this.record = record;
        numberView = findViewById(R.id.tvNumber);
        vendorView = findViewById(R.id.tvVendor);
        totalView = findViewById(R.id.tvTotal);


        titleView.setText(PosHelper.getInventoryTitle(activity, record.getOperationType()));
        numberView.setText(record.getOperationNum());
        vendorView.setText(record.getVendor());
        // The vendor line is hidden when the record has no vendor.
        vendorView.setVisibility(TextUtils.isEmpty(record.getVendor())?View.GONE: View.VISIBLE);

        // The total is the plain sum of item amounts, e.g. 10.00 and 2.50 give 12.50, shown after
        // the total label.
        double totalAmt = 0;
        for (InventorySIOperationItem item : subGroup) {
           totalAmt = totalAmt + item.getAmount();
        }
        totalView.setText(context.getString(R.string.lbTotalM) + currencyFormatter.format(totalAmt));

        recyclerView = findViewById(R.id.recyclerView);
        // Gives the list its vertical layout before the adapter is attached.
        RecyclerViewHelper.setupVerticalList(recyclerView, activity);
        RecordAdapter adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
    }



    /**
     * Binds one row per entry in items, all read against the same record.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_is_record, parent, false);
            return new RecordViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RecordViewHolder h = (RecordViewHolder) holder;
            InventorySIOperationItem item = items.get(position);
            h.nameView.setText(item.getItemName());
            h.amountView.setText(currencyFormatter.format(item.getAmount()));

            // The operation type is the same for every row, so views hidden here never need to be
            // shown again when a row is reused. A type not matched below sets only the name and
            // amount, leaving the slots as the layout defines them. Type 8 hides slot one, shows
            // the price in slot two under the before-adjust label, and the cost in slot three
            // under the layout's own label.
            if(record.getOperationType() == 8){
                h.value1View.setVisibility(View.GONE);
                h.label1View.setVisibility(View.GONE);

                h.value2View.setText(currencyFormatter.format(item.getPrice()));
                h.label2View.setText(R.string.lbBeforeAdjustCost);

                h.value3View.setText(currencyFormatter.format(item.getCost()));

            }else if(record.getOperationType() == 6){
                // Type 6 puts the check quantity, with two digits, in slot two under the
                // after-adjust label, the quantity in slot one, and hides slot three.
                h.value2View.setText(NumberFormatter2.formatNumberWithDigits(item.getCheckQty(), 2));
                h.label2View.setText(R.string.lbAfterAdjustCost);

                h.label1View.setVisibility(View.VISIBLE);
                h.value1View.setText(NumberFormatter2.formatNumberWithDigits(item.getQty(), 2));

                h.value3View.setVisibility(View.GONE);
                h.label3View.setVisibility(View.GONE);

            }else if(record.getOperationType() == 5){
                // Type 5 shows only slot one, holding the quantity with two digits.
                h.label1View.setText(R.string.lbInventoryQty);
                h.value1View.setText(NumberFormatter2.formatNumberWithDigits(item.getQty(), 2));

                h.value2View.setVisibility(View.GONE);
                h.label2View.setVisibility(View.GONE);
                h.value3View.setVisibility(View.GONE);
                h.label3View.setVisibility(View.GONE);


            }else if(record.getOperationType() == 3){
                // Types 3 and 4 bind identically: cost in slot one under the price label, quantity
                // in slot two, slot three hidden.
                h.label1View.setText(R.string.inventoryPrice);
                h.value1View.setText(currencyFormatter.format(item.getCost()));
                h.label2View.setText(R.string.lbInventoryQty);
                h.value2View.setText(NumberFormatter2.formatNumberWithDigits(item.getQty(), 2));


                h.label3View.setVisibility(View.GONE);
                h.value3View.setVisibility(View.GONE);


            }else if(record.getOperationType() == 4){
                h.label1View.setText(R.string.inventoryPrice);
                h.value1View.setText(currencyFormatter.format(item.getCost()));

                h.label2View.setText(R.string.lbInventoryQty);
                h.value2View.setText(NumberFormatter2.formatNumberWithDigits(item.getQty(), 2));

                h.label3View.setVisibility(View.GONE);
                h.value3View.setVisibility(View.GONE);

            }


        }

        @Override
        public int getItemCount() {
            // One row per item, matching the items used for the total.
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the name, the amount and three label/value pairs; slot n uses the tv_n_name and
         * tvn view ids.
         */
        class RecordViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            final TextView label1View;
            final TextView value1View;

            final TextView label2View;
            final TextView value2View;

            final TextView label3View;
            final TextView value3View;

            final TextView amountView;

            RecordViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.tvName);

                label1View = (TextView) view.findViewById(R.id.tv_1_name);
                label3View = (TextView) view.findViewById(R.id.tv_3_name);

                label2View = (TextView) view.findViewById(R.id.tv_2_name);

                value1View = (TextView) view.findViewById(R.id.tv1);

                value2View = (TextView) view.findViewById(R.id.tv2);


                value3View = (TextView) view.findViewById(R.id.tv3);

                amountView = (TextView) view.findViewById(R.id.tvAmount);
            }
        }
    }

}
