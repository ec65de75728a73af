/*
 * Backs a spinner with a list of Items, each row showing the item's name through a holder stored
 * in the recycled view's tag. The list is supplied after construction through setItems.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class ItemSpinnerAdapter extends BaseAdapter {
    /**
     * Null until setItems runs; getCount dereferences it, so setItems has to be called before the
     * adapter is attached to a spinner.
     */
    private List<Item> items;
    private final LayoutInflater inflater;

    public ItemSpinnerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Item> items) {
        // Only swaps the reference; notifyDataSetChanged must follow for the spinner to redraw.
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
        // Ids are plain positions in the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_spinner_search, parent, false);

            holder = new ItemViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());
        return convertView;
    }

    private static class ItemViewHolder {
        TextView nameView;
    }
}
