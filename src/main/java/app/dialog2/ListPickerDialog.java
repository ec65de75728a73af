/*
 * Shows a list of strings in a builder dialog with a custom layout, and tapping a row reports that
 * row's position to the value callback and closes the dialog. The adapter supplies one row per
 * array entry and recycles row views through a holder kept in the view's tag.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.Field;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ListPickerDialog extends PickerDialog implements AdapterView.OnItemClickListener {

    public ListPickerDialog(Context context, String[] items) {
        super(context);

        // Dialog content layout.
        int layoutRes = LayoutIds.listDialog;
        View contentView = LayoutInflater.from(context).inflate(layoutRes, null);

        builder.setView(contentView);

        ListView listView = (ListView) contentView.findViewById(ViewIds.list);
        listView.setAdapter(new StringArrayAdapter(context, items));

        // The dialog itself is the item listener, so each tap reaches onItemClick with the tapped
        // position.
        listView.setOnItemClickListener(this);

        // Build dialog.
        dialog = builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback the tap still dismisses. Because the callback is raw, the position is
        // boxed to an Integer; tapping the third row passes 2, for example.
        if (callback != null) {
            callback.onValue(position);
        }

        dismiss();
	}

    private static class StringArrayAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final String[] items;

        public StringArrayAdapter(Context context, String[] items) {
            this.items = items;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row view is inflated once and keeps its label in a holder on the tag, so a
            // recycled view reuses that holder instead of looking the label up on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.listRow, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(ViewIds.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The label text is passed through a Field bean's name before it is displayed.
            Field f = new Field();
            f.setName(items[position]);
            holder.label.setText(f.getName());

            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }

    }

}
