/*
 * Lets the user tick kitchen notes in a grid and returns the ticked set. The starting selection
 * comes from the item's comma-separated note id string, matched against the given notes. A tap on
 * a cell toggles both the cell's check and selectedNotes, and the adapter reads that list to
 * redraw the checks. Save hands selectedNotes to the SelectionDialog callback and dismisses only
 * when a callback is set; cancel just dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.SelectionDialog;
import app.util.NumberParser;

public class KitchenNoteDialog extends SelectionDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final Button saveButton, cancelButton;
    /**
     * notes is the caller's full list shown in the grid; selectedNotes is this dialog's own list
     * of ticked notes, handed to the callback on save.
     */
    private final List<KitchenNote> notes, selectedNotes;
    private final GridView gridView;

    public KitchenNoteDialog(Context context, List<KitchenNote> kitchenNotes, Item item) {
        super(context, R.layout.dialog_setting_gridview_select);

        notes = kitchenNotes;
        selectedNotes = new ArrayList<>();
        // A null item or an empty id string leaves the selection empty.
        if (item != null) {
            String noteIds = item.getKitchenNoteGroupIds();
            if (!TextUtils.isEmpty(noteIds)) {
                // For the string "3, 7", each note's id is compared with 3 and with 7 after
                // trimming, so spaces around commas are tolerated. An id listed twice adds its
                // note twice.
                String[] ids = noteIds.split(",");
                // The outer loop runs over the notes, so the starting selection follows the order
                // of kitchenNotes rather than the order of the id string.
                for (KitchenNote note : kitchenNotes) {
                    for (String s : ids) {
                        long id = NumberParser.parseLong(s.trim());
                        if (id == note.getId()) {
                            selectedNotes.add(note);
                        }
                    }
                }
            }
        }

        gridView = findViewById(R.id.tableGridview);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(new KitchenNoteAdapter());

        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            SelectionDialog.SelectionCallback callback = this.callback;
            if (callback != null) {
                // Raw callback type; it receives the whole List of KitchenNote, not a single note.
                callback.onSelected(selectedNotes);
                this.dismiss();
            }
        } else if (v == cancelButton) {
            this.dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KitchenNote note = notes.get(position);
        // The check state is read from the tapped cell, which the adapter set from selectedNotes,
        // so the cell and the list stay in step.
        CheckedTextView checkBox = view.findViewById(R.id.image);
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            // remove(Object) uses equals and drops only the first matching entry.
            selectedNotes.remove(note);
        } else {
            checkBox.setChecked(true);
            selectedNotes.add(note);
        }
    }

    /**
     * Inner class so it can read notes, selectedNotes and context from the dialog.
     */
    private final class KitchenNoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public Object getItem(int position) {
            return notes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoteViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_mgr_kitchen_note_selector, parent, false);
                holder = new NoteViewHolder();
                holder.nameLabel = convertView.findViewById(R.id.name);
                holder.checkBox = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }

            final KitchenNote item = (KitchenNote) this.getItem(position);
            holder.nameLabel.setText(item.getName());
            // Each bind resets a recycled cell's check from selectedNotes, so scrolling does not
            // carry a check over to the wrong note.
            if (selectedNotes.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        private class NoteViewHolder {
            TextView nameLabel;
            CheckedTextView checkBox;
        }
    }
}
