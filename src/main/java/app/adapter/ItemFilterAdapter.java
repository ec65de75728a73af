/*
 * Offers item-name suggestions that start with the typed text, ignoring case, in the same way as
 * the inventory item adapter. The list returned by PosHelper.cloneItems2 at construction is the
 * search source. The items field is the list handed to the superclass. publishResults clears and
 * refills the adapter, and getView reads rows by position from items.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

import model.PosHelper;

public class ItemFilterAdapter extends ArrayAdapter<Item> {
    /**
     * This is the same list object given to the superclass; getView reads rows from it by
     * position.
     */
    private final List<Item> items;
    private final int layoutId;

    private final List<Item> originalItems;

    final Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((Item) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, so publishResults makes no
            // change.
            if (constraint != null) {
                // Each filtering call builds its own list, so earlier results stay intact.
                List<Item> filteredItems = new ArrayList<>();
                for (Item item : originalItems) {
                    // Example: the constraint "Co" matches "coffee" and "Cola" but not "Hot
                    // cocoa".
                    if (item.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<Item> filterList = (ArrayList<Item>) results.values;
            // Only a non-empty result replaces the contents. When nothing matches, the last
            // suggestions stay.
            if (results.count > 0) {
                clear();
                for (Item item : filterList) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        }
    };

    public ItemFilterAdapter(Context context, int layoutType,
                             List<Item> items) {
        super(context, layoutType, items);
        this.items = items;
        originalItems = PosHelper.cloneItems2(items);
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
            v = vi.inflate(layoutId, null);
        }
        // Reads from items rather than calling getItem; the position indexes the list given at
        // construction.
        Item p = items.get(position);
        TextView tt = v.findViewById(R.id.name);
        tt.setText(p.getName());
        return v;
    }
}
