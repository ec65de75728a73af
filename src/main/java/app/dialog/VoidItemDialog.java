/*
 * Collects a void reason and a quantity for one OrderItem and passes them to a VoidReasonListener
 * only after both pass their checks. The reason is free text, and a tap on a preset note
 * overwrites it. The quantity starts at the item's full quantity. Because of the order of checks,
 * a missing required reason is reported before a bad quantity, and the dialog closes only after
 * the listener has been called.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.adapter.NoteAdapter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Voids part or all of an order item: a reason, typed or picked from the preset notes, and a
 * quantity from above zero up to the item's quantity.
 */
public class VoidItemDialog extends SaveCancelDialog implements AdapterView.OnItemClickListener {

    private final EditText reasonInput;
    private final EditText qtyInput;
    private final List<Note> reasons;
    private final OrderItem orderItem;
    private VoidReasonListener listener;

    public VoidItemDialog(Context context, List<Note> reasons, OrderItem orderItem) {
        super(context, R.layout.dialog_op_void_item);
        this.reasons = reasons;
        this.orderItem = orderItem;
        reasonInput = findViewById(R.id.etReason);
        qtyInput = findViewById(R.id.etQty);
        // Starts at the full quantity, so saving without editing voids the whole item.
        qtyInput.setText(NumberFormatter2.formatDecimal(orderItem.getQty()));
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new NoteAdapter(context, reasons));
        listView.setOnItemClickListener(this);
    }

    public void setListener(VoidReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String reason = reasonInput.getText().toString();
            double qty = NumberParser.parseDouble(qtyInput.getText().toString());
            // A reason is required only when the void-reason setting is on. Otherwise an empty
            // reason is passed on as it is.
            if (settings.isUseVoidReason() && TextUtils.isEmpty(reason)) {
                reasonInput.setError(resources.getString(R.string.errorEmpty));
            } else if (qty <= 0 || qty > orderItem.getQty()) {
                qtyInput.setError(resources.getString(R.string.errorVoidQty));
            } else if (listener != null) {
                listener.onReasonConfirmed(reason, qty);
                dismiss();
            }
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Replaces whatever was typed with the tapped note's name. The position indexes the same
        // list that backs the adapter.
        reasonInput.setText(reasons.get(position).getName());
    }

    public interface VoidReasonListener {
        void onReasonConfirmed(String reason, double qty);
    }
}
