/*
 * Backs an autocomplete-style list of inventory items whose names start with the typed text,
 * ignoring case. The constructor keeps a shallow clone of the starting list as the search source,
 * so filtering always scans the full set even after the shown list has been narrowed. The filter's
 * results replace the adapter's contents, and getView shows only each item's name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class InventoryItemAdapter extends ArrayAdapter<InventoryItem> {
    /**
     * Snapshot used only by the filter. Because it is a clone, clear() in publishResults cannot
     * empty the search source.
     */
    private final ArrayList<InventoryItem> items;
    private final int layoutId;

    final Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Makes the completion text the item's name instead of the object's toString.
            return ((InventoryItem) (resultValue)).getItemName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, which publishResults ignores,
            // so the shown list stays as it was.
            if (constraint != null) {
                List<InventoryItem> suggestions = new ArrayList<>();
                for (InventoryItem item : items) {
                    // Prefix match in lower case: typing "ap" matches "Apple" and "APRICOT" but
                    // not "Grape".
                    if (item.getItemName().toLowerCase()
                            .startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<InventoryItem> filterList = (ArrayList<InventoryItem>) results.values;
            // When there are zero matches, the previous list stays on screen rather than being
            // cleared.
            if (results.count > 0) {
                clear();
                for (InventoryItem item : filterList) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        }
    };

    public InventoryItemAdapter(Context context, int layoutType,
                                ArrayList<InventoryItem> items) {
        super(context, layoutType, items);
        this.items = (ArrayList<InventoryItem>) items.clone();
        layoutId = layoutType;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout parameters of the layout's root are not
            // applied.
            v = vi.inflate(layoutId, null);
        }
        InventoryItem p = getItem(position);
        TextView tt = v.findViewById(R.id.name);
        tt.setText(p.getItemName());
        return v;
    }
}
