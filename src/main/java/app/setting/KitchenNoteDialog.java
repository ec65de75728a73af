/*
 * Base dialog for editing the kitchen note of an order item; subclasses supply contentView and
 * build the grids in initViews. onAttach keeps the host PosActivity and onCreate reads the item
 * from the arguments. onActivityCreated then loads the notes for the item's kitchen note group
 * from the activity's presenter, fills the note field, wires the buttons and finally calls
 * initViews. Confirming writes the text into the item's remark and notifies the listener, and
 * requires a non-empty note when the item demands one. CategoryAdapter shows the loaded notes and
 * highlights the one at selectedIndex.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import app.presenter.OrderServicePresenter;

import java.util.List;

public abstract class KitchenNoteDialog extends BaseDialogFragment implements
        View.OnClickListener {

    /**
     * Set in onAttach; the cast requires the host to be a PosActivity.
     */
    PosActivity activity;

    private Button confirmButton;
    private Button cancelButton;
    EditText noteEdit;
    ImageView clearButton;

    View contentView;

    List<KitchenNote> kitchenNotes;
    OrderItem orderItem;
    /**
     * Position of the highlighted note in CategoryAdapter. A value outside the list's range
     * highlights nothing.
     */
    int selectedIndex;
    private OrderServicePresenter kitchenNoteService;
    CategoryAdapter adapter;
    GridView categoryGrid;
    GridView itemGrid;

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter comes from the activity, so this must run after onAttach, and orderItem
        // must already be set by onCreate.
        kitchenNoteService = activity.getPresenter();
        kitchenNotes = kitchenNoteService.getKitchenNotes(orderItem.getKitchenNoteGroupId());
        // contentView must already hold the inflated layout, because every view here is looked up
        // from it.
        noteEdit = contentView.findViewById(R.id.etNote);
        noteEdit.setText(orderItem.getRemark());

        clearButton = (ImageView) contentView.findViewById(R.id.img_clear);
        clearButton.setOnClickListener(this);
        // The clear icon is shown only when the item already has a remark.
        if (TextUtils.isEmpty(noteEdit.getText().toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        confirmButton = (Button) contentView.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);

        cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        // Called last, so subclasses see the notes, the item and the buttons already set.
        initViews();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (PosActivity) activity;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String note = noteEdit.getText().toString();
            // When a note is mandatory, empty text shows an error on the field and leaves the
            // remark unchanged.
            if (orderItem.isKitchenNoteMust()) {
                if (TextUtils.isEmpty(note)) {
                    noteEdit.setError(getString(R.string.dlgNoKitchenNote));
                } else {
                    noteEdit.setError(null);
                    orderItem.setRemark(note);
                    // The dialog closes only when a listener is set. The remark has already been
                    // written to the item either way.
                    if (listener != null) {
                        listener.onConfirm();
                        dismiss();
                    }
                }
            } else {
                orderItem.setRemark(note);
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        } else if (v == clearButton) {
            // Clearing empties the field and shows a hint in its place. The item's remark changes
            // only on confirm.
            clearButton.setVisibility(View.GONE);
            noteEdit.setHint(R.string.prefSelectKitchenNoteGroup);
            noteEdit.setText("");
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs arguments that carry an order item under bundleOrderItem. If getArguments returns
        // null, this line fails.
        orderItem = bundle.getParcelable("bundleOrderItem");
    }

    protected abstract void initViews();

    /**
     * Lists kitchenNotes for the grids. getCount reads the list directly, so the notes must be
     * loaded before the adapter is attached.
     */
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return kitchenNotes.size();
        }

        @Override
        public Object getItem(int position) {
            return kitchenNotes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unnecessary calls to findViewById() on each row.
            ItemViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is
            // no need to re-inflate it. We only inflate a new View when the
            // convertView supplied by ListView is null.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.adapter_order_kitchen_category_item, parent,
                        false);
                holder.nameView = convertView.findViewById(R.id.tvName);
                holder.selectLayout = convertView
                        .findViewById(R.id.layoutSelect);
                // Font size is set only when a row is first inflated; recycled rows keep it.
                holder.nameView.setTextSize(settings.getItemFontSize());
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder
            KitchenNote modifier = kitchenNotes.get(position);
            holder.nameView.setText(modifier.getName());
            // Only the selected position gets the highlight drawable. Every other row is reset to
            // transparent, because rows are reused.
            if (selectedIndex == position) {
                holder.selectLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else {
                holder.selectLayout
                        .setBackgroundResource(R.color.transparent);
            }

            return convertView;
        }

        private class ItemViewHolder {
            TextView nameView;
            RelativeLayout selectLayout;
        }
    }
}
