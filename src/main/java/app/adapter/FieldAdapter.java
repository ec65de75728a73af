/*
 * ListView adapter that shows each Field by name in a single-text row. getView reuses a passed-in
 * row by reading its FieldViewHolder from the view tag, or else inflates and tags a new one.
 * getCount, getItem and getItemId all read the fields list by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.Field;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class FieldAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<Field> fields;

    public FieldAdapter(Context context, List<Field> fields) {
        this.fields = fields;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FieldViewHolder holder;
        // A null convertView means no row is available for reuse. One is inflated, and its
        // TextView is cached in the tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_list_item, parent, false);
            holder = new FieldViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (FieldViewHolder) convertView.getTag();
        }
        Field item = (Field) getItem(position);
        holder.nameView.setText(item.getName());

        return convertView;
    }

    private static class FieldViewHolder {
        TextView nameView;
    }
}
