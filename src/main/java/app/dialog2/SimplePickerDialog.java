/*
 * Inflates a custom list layout into the builder and fills it through an adapter whose rows each
 * carry their own click handler. The inner adapter reads the outer callback and dialog fields at
 * tap time, so the callback may be set at any point before a row is tapped.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * An extension of the PickerDialog class whose rows report the clicked position
 * to the callback and then dismiss the dialog.
 */
public class SimplePickerDialog extends PickerDialog {

    public SimplePickerDialog(Context context, String[] items) {
        super(context);

        // Dialog content layout.
        int layoutRes = LayoutIds.pickerDialog;
        View contentView = LayoutInflater.from(context).inflate(layoutRes, null);

        builder.setView(contentView);

        ListView listView = (ListView) contentView.findViewById(ViewIds.list);
        listView.setAdapter(new ItemAdapter(context, items));

        // Build dialog.
        dialog = builder.create();
    }

    private class ItemAdapter extends BaseAdapter {

        private final Context context;
        private final String[] items;

        ItemAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with false applies the parent's layout params to the row
                // without attaching it, and the list view adds the row itself.
                view = layoutInflater.inflate(LayoutIds.pickerRow, parent, false);
            }

            ((TextView) view.findViewById(ViewIds.text)).setText((String) getItem(position));
            // A new listener on each bind keeps a recycled row tied to its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, a tap does nothing and the dialog stays open. With a
                    // callback, tapping row 0 sends 0 and then closes the dialog.
                    if (callback != null) {
                        callback.onValue(position);
                        dialog.dismiss();
                    }
                }
            });

            return view;
        }

    }

}
