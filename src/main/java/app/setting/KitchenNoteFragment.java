/*
 * Fills the inherited kitchen-note dialog with a category grid and, for the selected category, a
 * grid of note buttons whose taps append the note's name to the shared note text box. onCreateView
 * picks a vertical or horizontal layout from settings, then initViews wires both grids from
 * contentView. selectedIndex, kitchenNotes, noteEdit and clearButton are inherited state shared
 * with the parent dialog, so these grids and the parent's text box act on the same values.
 */
package app.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.PosBaseAdapter;

import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class KitchenNoteFragment extends KitchenNoteDialog {

    private KitchenNoteAdapter noteAdapter;

    @Override
    public void initViews() {
        categoryGrid = contentView.findViewById(R.id.gridview_category);
        itemGrid = contentView.findViewById(R.id.gridview_item);
        adapter = new CategoryAdapter();
        categoryGrid.setAdapter(adapter);
        // Scrolls the category grid to the stored index.
        categoryGrid.setSelection(selectedIndex);
        // With no categories neither the note adapter nor the click listener is set, so
        // noteAdapter stays null and updateNotes must not be called.
        if (kitchenNotes.size() > 0) {
            noteAdapter = new KitchenNoteAdapter(activity);
            // selectedIndex must be a valid index into kitchenNotes here, or get throws
            // IndexOutOfBoundsException.
            noteAdapter.setNotes(kitchenNotes.get(selectedIndex).getListNote());
            itemGrid.setAdapter(noteAdapter);
            categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    selectedIndex = position;
                    // Redraws the category grid so it reflects the new selectedIndex, then swaps
                    // in that category's notes.
                    adapter.notifyDataSetChanged();
                    updateNotes(kitchenNotes.get(selectedIndex).getListNote());
                }
            });
        }
        TextView titleTv = contentView.findViewById(R.id.dlgTitle);
        titleTv.setText(orderItem.getItemName());
    }

    protected void updateNotes(List<KitchenNote> notes) {
        noteAdapter.setNotes(notes);
        noteAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (container != null) {
            // Removes views left in the container; inflate below is passed false, so the new view
            // is not attached here but returned to the caller.
            container.removeAllViews();
        }
        // The same vertical or horizontal choice drives which layout initViews finds its grids in.
        if (settings.isCategoryOrientation()) {
            contentView = inflater.inflate(R.layout.dialog_fragment_takeorder_kitchen_note_vertical, container, false);
        } else {
            contentView = inflater.inflate(R.layout.dialog_fragment_takeorder_kitchen_note_horizental, container, false);
        }
        return contentView;
    }

    /**
     * Adapter over one category's notes; setNotes keeps the given list by reference, so the list
     * held in kitchenNotes is shown without copying.
     */
    class KitchenNoteAdapter extends PosBaseAdapter {

        private List<KitchenNote> notes = new ArrayList<>();

        KitchenNoteAdapter(PosActivity activity) {
            super(activity);
        }

        void setNotes(List<KitchenNote> notes) {
            this.notes = notes;
        }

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
            // Position doubles as the id, since notes carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoteViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_order_kitchen_item_item, parent, false);
                viewHolder = new NoteViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.tv_name);
                viewHolder.clickArea = convertView.findViewById(R.id.rl_click_change);
                // Font size is applied only when a cell is first inflated; recycled cells keep the
                // size they were created with.
                viewHolder.nameView.setTextSize(settings.getItemFontSize());
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NoteViewHolder) convertView.getTag();
            }

            KitchenNote note = (KitchenNote) getItem(position);
            // A new listener is bound on every getView so a recycled cell always appends the note
            // it currently shows.
            NoteClickListener listener = new NoteClickListener(note);
            viewHolder.clickArea.setOnClickListener(listener);
            viewHolder.nameView.setText(note.getName());
            return convertView;
        }

        class NoteClickListener implements View.OnClickListener {

            private final KitchenNote note;

            NoteClickListener(KitchenNote note) {
                this.note = note;
            }

            @Override
            public void onClick(View v) {
                // Example: a box holding "no onion" and the note "spicy" gives "no onion spicy";
                // an empty box becomes just "spicy".
                if (!TextUtils.isEmpty(noteEdit.getText().toString())) {
                    noteEdit.setText(noteEdit.getText().toString() + " " + note.getName());
                } else {
                    noteEdit.setText(note.getName());
                }
                clearButton.setVisibility(View.VISIBLE);
                // Moves the cursor to the end so typing continues after the appended note.
                noteEdit.setSelection(noteEdit.length());
                noteEdit.requestFocus();
            }
        }

        class NoteViewHolder {
            TextView nameView;
            RelativeLayout clickArea;
        }
    }
}
