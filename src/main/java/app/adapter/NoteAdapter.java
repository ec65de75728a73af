/*
 * Supplies a list view with one row per Note, showing each note's name in a row layout that is
 * reused when possible, with its text view cached in a holder kept as the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.Note;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * note adapter.
 */
public class NoteAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Kept by reference rather than copied, so getCount and getItem always read the caller's
     * current list.
     */
    private List<Note> notes;

    public NoteAdapter(Context context, List<Note> notes) {
        this.notes = notes;
        inflater = LayoutInflater.from(context);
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
        // The row id is just the position, so a note's id shifts when earlier notes are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and a
        // holder attached; otherwise the holder stored in the recycled row's tag is reused,
        // skipping the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_list_item, parent, false);
            holder = new NoteHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (NoteHolder) convertView.getTag();
        }
        Note note = (Note) getItem(position);
        holder.nameText.setText(note.getName());
        return convertView;
    }

    private static class NoteHolder {
        TextView nameText;
    }
}
