/*
 * Shows a list of strings as single-text rows. The constructor copies the list into a new array,
 * so later changes to the caller's list do not appear. getView inflates a row only when no view is
 * recycled, and caches the row's TextView in a NameHolder tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private String[] items;

    public StringListAdapter(Context context, List<String> items) {
        super();
        // toArray into a new array takes a snapshot; an empty list gives a count of 0.
        this.items = items.toArray(new String[0]);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_list_item, parent, false);
            holder = new NameHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its NameHolder, so no findViewById is needed.
            holder = (NameHolder) convertView.getTag();
        }
        String name = (String) getItem(position);
        holder.nameView.setText(name);
        return convertView;
    }

    private static class NameHolder {
        TextView nameView;
    }
}
