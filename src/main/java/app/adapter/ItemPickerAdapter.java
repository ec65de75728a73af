/*
 * Lists items for selection. Each row shows the item's name and a check mark that mirrors the
 * item's own picked flag, so the adapter keeps no selection state itself. The list can be swapped
 * with setItems; rows reuse holders kept in the view tag, and each row's id is its position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class ItemPickerAdapter extends PosBaseAdapter {
    private List<Item> items;

    public ItemPickerAdapter(Context context, List<Item> items) {
        super(context);
        this.items = items;
    }

    /**
     * Replaces the reference only and makes no notify call here.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemPickerViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_mgr_picker_item, parent, false);
            holder = new ItemPickerViewHolder();
            holder.nameView = view.findViewById(R.id.valName);
            holder.checkedView = view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemPickerViewHolder) view.getTag();
        }
        Item item = (Item) getItem(position);
        holder.nameView.setText(item.getName());
        // The check state is set from the item on every bind, so a recycled row never keeps the
        // previous item's mark.
        holder.checkedView.setChecked(item.isPicked());
        return view;
    }

    private static class ItemPickerViewHolder {
        TextView nameView;
        CheckedTextView checkedView;

    }
}
