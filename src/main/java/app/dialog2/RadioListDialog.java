/*
 * Custom-layout dialog that lists strings with radio buttons: tapping a row marks it, and OK
 * reports the marked index through the selection callback. The index lives in selectedIndex, which
 * the adapter uses to check only the matching row and which onClick reads. Cancel closes the
 * dialog without reporting.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public class RadioListDialog extends SelectionDialog implements View.OnClickListener {

    private final Button cancelButton, positiveButton;
    private final String[] items;
    private final ListView listView;
    private int selectedIndex;

    public RadioListDialog(Context context, String[] items, int selectedIndex) {
        super(context, LayoutIds.radioListDialog);

        this.items = items;
        // The starting index need not be a valid row. With -1, no radio is checked until the user
        // taps a row, and OK would report -1.
        this.selectedIndex = selectedIndex;

        positiveButton = findViewById(ViewIds.okButton);
        cancelButton = findViewById(ViewIds.cancelButton);
        positiveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        listView = findViewById(ViewIds.list);
        listView.setAdapter(new RadioAdapter(context));
    }

    @Override
    public void onClick(View view) {
        if (view == positiveButton) {
            // Without a callback, OK neither reports nor closes the dialog.
            if (callback != null) {
                callback.onSelected(selectedIndex);
                dismiss();
            }
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    private class RadioAdapter extends BaseAdapter {

        private final Context context;

        RadioAdapter(Context context) {
            this.context = context;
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
                // A row is inflated only when no recycled view is given. A recycled row is rebound
                // below because it may be showing another item.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(LayoutIds.radioRow, null);
            }

            String listItem = items[position];
            // Label
            TextView label = view.findViewById(ViewIds.name);

            // Radio button
            RadioButton rb = view.findViewById(ViewIds.radio);

            // Bind views to layout elements.
            label.setText(listItem);
            // Both branches are needed because a recycled row may still have its radio checked
            // from an earlier position.
            if (position == selectedIndex) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }

            // Bind onClick action to the View.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is rebuilt on each bind so that a recycled row captures its
                    // current position. notifyDataSetChanged then rebinds the visible rows, which
                    // unchecks the previous choice.
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            // Return the hydrated view.
            return view;
        }

    }

}
