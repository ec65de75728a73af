/*
 * Base for list adapters backed by a mutable item list. Subclasses render one item into a row
 * through fillView and clear their state through reset. This class answers count and item lookups
 * from the list and uses the position as the item id.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Generic list adapter whose default view holder has a checkbox, a text label and an icon.
 */
public abstract class GenericListAdapter<T> extends PosBaseAdapter {

    /**
     * Starts at -1 until setSelectedId replaces it; setting it does not refresh the list.
     */
    protected long selectedId = -1;
    protected List<T> items;

    public static class ViewHolder {
        public CheckedTextView checkBox;
        public LinearLayout layout;
        public LinearLayout contentLayout;
        public TextView titleView;
        ImageView iconView;
    }

    GenericListAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    /**
     * Adding and removing both notify observers, so the list redraws; setItems swaps the list
     * without notifying, so its caller must do that.
     */
    public void addItem(T t, int position) {
        items.add(position, t);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public void setItems(List<T> items) {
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

    protected abstract void fillView(T t, View convertView);

    public abstract void reset();

}
