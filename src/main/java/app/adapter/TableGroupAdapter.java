/*
 * Shows table groups as single-text rows with their names. The caller's list is kept by reference,
 * so the caller has to notify the adapter after changing it. getView inflates a row only when no
 * view is recycled, caches the TextView in a NameHolder tag, and reads the group back through
 * getItem.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class TableGroupAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private List<TableGroup> groups;

    public TableGroupAdapter(Context context, List<TableGroup> items) {
        super();
        this.groups = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TableGroup itself, which getView casts back to read its name.
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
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
            // A recycled row reuses the holder stored in its tag.
            holder = (NameHolder) convertView.getTag();
        }
        TableGroup group = (TableGroup) getItem(position);
        holder.nameView.setText(group.getName());
        return convertView;
    }

    private static class NameHolder {
        TextView nameView;
    }
}
