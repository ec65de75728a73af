package com.dormevo.restpos;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.NoteAdapter;
import app.presenter.VoidReasonPresenter;

import com.dormevo.pos.bean.Note;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Void reasons, kept as notes of type 1: the list and a dialog to add, rename or delete one.
 */
public class MgrVoidReasonActivity extends BaseActivity<MgrVoidReasonActivity, VoidReasonPresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<Note> notes = new ArrayList<>();

    @Override
    protected VoidReasonPresenter createPresenter() {
        return new VoidReasonPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrVoidReasonTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadNotes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showNoteDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showNoteDialog(notes.get(position));
    }

    /**
     * A null note adds a new reason; an existing one can be renamed or deleted.
     */
    private void showNoteDialog(final Note note) {
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_name, null);
        final EditText nameEdit = view.findViewById(R.id.etName);
        if (note != null) {
            nameEdit.setText(note.getName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.mgrVoidReasonTitle)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);
        if (note != null) {
            builder.setNeutralButton(R.string.mgrDelete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.deleteNote(note);
                }
            });
        }
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.errorEmpty));
                    return;
                }
                if (note == null) {
                    Note newNote = new Note();
                    newNote.setName(name);
                    newNote.setType(1);
                    presenter.saveNote(newNote);
                } else {
                    note.setName(name);
                    // VoidReasonPresenter.copyNote writes the edited note (NoteManager.copyNote).
                    presenter.copyNote(note);
                }
                dialog.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void showNotes(Map<String, Object> result) {
        notes = (List<Note>) result.get("serviceData");
        listView.setAdapter(new NoteAdapter(this, notes));
        emptyView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
