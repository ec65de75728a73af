/*
 * Manages void reasons in a plain list. loadNotes answers in showNotes, which keeps the rows and
 * shows them through a NoteAdapter. showItem opens a one-field dialog whose callback checks the
 * name and sends a save, update or delete to the presenter.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.adapter.NoteAdapter;
import app.presenter.VoidReasonPresenter;

import com.dormevo.pos.bean.Note;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Void reasons, kept as notes of type 1: the list and a dialog to add, rename or delete one.
 */
public class MgrVoidReasonActivity extends MgrListActivity<MgrVoidReasonActivity, VoidReasonPresenter, Note> {

    @Override
    protected VoidReasonPresenter createPresenter() {
        return new VoidReasonPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrVoidReasonTitle, R.layout.simple_list);
        presenter.loadNotes();
    }

    /**
     * A null note adds a new reason; an existing one can be renamed or deleted.
     */
    @Override
    protected void showItem(final Note note) {
        // The layout has only a name field, the same for adding and editing.
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_name, null);
        final EditText nameEdit = view.findViewById(R.id.etName);
        if (note != null) {
            nameEdit.setText(note.getName());
        }
        showFormDialog(R.string.mgrVoidReasonTitle, view, note != null, new FormCallback() {
            @Override
            public boolean save() {
                // The name is trimmed before the check, so a name of spaces alone counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.errorEmpty));
                    return false;
                }
                if (note == null) {
                    Note newNote = new Note();
                    newNote.setName(name);
                    // The type is set only on a new note; an existing note keeps the type it was
                    // loaded with.
                    newNote.setType(1);
                    presenter.saveNote(newNote);
                } else {
                    // The loaded note is changed in place, so items holds the new name even before
                    // a reload.
                    note.setName(name);
                    // VoidReasonPresenter.updateNote writes the edited note (NoteManager.updateNote).
                    presenter.updateNote(note);
                }
                // True tells showFormDialog the form was accepted; false leaves the error shown on
                // the name field.
                return true;
            }

            @Override
            public void delete() {
                presenter.deleteNote(note);
            }
        });
    }

    public void showNotes(Map<String, Object> result) {
        items = rows(result);
        showRows(new NoteAdapter(this, items));
    }
}
