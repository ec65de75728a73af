/*
 * Lets a user edit one kitchen note group: its name plus an ordered list of child notes shown in a
 * drag-sortable list. The group arrives as the "kitchenNote" argument in onCreate. Once
 * onActivityCreated has built the list and fetched the service, bindNote copies the group into
 * noteList and keeps a clone so hasChanges can compare later. Child notes are added, edited,
 * removed, cleared, imported from CSV on a pool thread or exported to a CSV file, all through
 * noteList and the adapter. Save writes the name and list back into currentNote and hands it to
 * the service as a new or existing record.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.adapter.DragSortAdapter;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog.EditDialog;
import app.dialog.KitchenNoteDialog2;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.KitchenNoteTask;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.CsvFileHelper;
import app.util.CsvFileOpener;
import app.util.NumberParser;
import app.util2.FileExportUtils;
import app.util2.FileUtil;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.restpos.MgrKitchenNoteActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import com.mobeta.android.dslv.DragSortListView;
import model.ImportError;
import model.PosHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitchenNoteEditFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {
    /**
     * Snapshot cloned at the end of bindNote; hasChanges compares the edited note against it.
     */
    private KitchenNote originalNote;
    /**
     * The group being edited. bindNote replaces it, and applyInput writes the name field and
     * noteList into it before saving or comparing.
     */
    private KitchenNote currentNote;
    private EditText nameEdit;
    private DragSortAdapter<KitchenNote> noteAdapter;
    private DragSortListView listView;
    private Button saveButton;
    private Button deleteButton;
    private Button addNoteButton;
    private Button deleteAllButton;
    private Button importButton;
    private Button exportButton;
    /**
     * Working list of the group's child notes that the list view, import, export and dialogs all
     * change. It is created in onActivityCreated, so bindNote cannot run before that.
     */
    private List<KitchenNote> noteList;
    private MgrKitchenNoteActivity activity;
    private KitchenNoteTask service;

    /**
     * Request code checked in onActivityResult for a picked CSV file to import.
     */
    private static final int IMPORT_CSV_CODE = 201;
    /**
     * Request code checked in onActivityResult for a chosen export folder; a successful result
     * runs the export.
     */
    private static final int EXPORT_CSV_CODE = 202;

    /**
     * Asks for confirmation with the group's name in the title. Only the positive button asks the
     * service to delete the whole group; the local list is left untouched here.
     */
    private void confirmDelete() {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(activity);
        String message = String.format(getString(R.string.dlgTitleConfirmDelete),
                currentNote.getName());
        twoButtonDialog.setTitle(message);
        twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                service.deleteKitchenNote(currentNote);
            }

        });
        twoButtonDialog.show();
    }

    /**
     * Writes the name and sequence of every child note to a CSV in the app cache directory, then
     * copies it into the export folder held in the preferences. An empty list only shows a toast,
     * and an IOException is logged without any dialog.
     */
    private void exportCsv() {
        if (noteList.size() > 0) {
            String[] title = new String[]{
                    getString(R.string.lbName),
                    getString(R.string.lbSequence)
            };
            List<String[]> listRow = new ArrayList<>();

            for (KitchenNote note : noteList) {
                String[] row = new String[2];
                // Concatenating with "" turns each value into text, so a null name is written as
                // the word null.
                row[0] = "" + note.getName();
                row[1] = "" + note.getSequence();
                listRow.add(row);
            }
            try {
                String fileName = "Kitchen_Note_" + DateUtil.getTimestamp() + ".csv";
                // The file is built locally first and then handed to FileExportUtils, which writes
                // it under the folder URI.
                String path = activity.getCacheDir().getPath() + "/" + fileName;
                CsvFileHelper.writeCsv(path, title, listRow);
                String uriString = prefs.getExportFolderUri();
                Uri folderUri = Uri.parse(uriString);
                FileExportUtils.writeCsvFile(activity, folderUri, fileName, path);
                // The path shown to the user is only the folder URI string, a slash and the file
                // name, used for the message.
                String exportPath = uriString + "/" + fileName;
                DialogWrapper dialog = new SingleButtonDialog(activity);
                dialog.setMessage(getString(R.string.exportSuccessMsg) + " " + FileUtil.getDisplayPath(exportPath));
                dialog.show();
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callback run by AsyncTaskRunner: doInBackground reads and checks the picked CSV, and
     * onPostExecute reports the outcome or appends the rows. A status of 0 means success, 1 a read
     * failure and 2 format errors collected in errors. The fields set in the first step are read
     * in the second.
     */
    private class NoteImportCallback implements AsyncTaskCallback {
        private final Uri uri;
        private int status;
        private List<String[]> rows;
        private String[] header;
        final List<ImportError> errors = new ArrayList<>();

        NoteImportCallback(Uri importUri) {
            uri = importUri;
        }

        @Override
        public void doInBackground() {
            // read data from csv file.
            try {
                rows = CsvFileHelper.readCsv(activity, uri);
                // The first row is the header and is removed, so rows holds only data. An empty
                // file gives a zero-length header, which fails the two-column check below with
                // status 2.
                header = rows.isEmpty() ? new String[0] : rows.remove(0);
                if (header.length != 2) {
                    // The header is reported as row 1, with its actual column count and the
                    // expected count of 2.
                    String message = String.format(getString(R.string.msgErrorImportColumnLength), 1,
                            header.length, 2);
                    errors.add(new ImportError(0, message));
                    status = 2;
                } else {
                    boolean valid = validateRows(rows);
                    if (!valid) {
                        status = 2;
                    }
                }
            } catch (IOException e) {
                status = 1;
                CrashReporter.logException(e);
            }
        }

        /**
         * Checks every data row and collects one error per problem in errors. It returns true only
         * when that list is empty, so errors gathered earlier, such as a header error, also make
         * it fail.
         */
        private boolean validateRows(List<String[]> rows) {
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                // A row without exactly two cells is reported and skipped, so the per-column
                // checks never index past its end. Messages number rows from 1 (i + 1), while
                // ImportError gets the zero-based i.
                if (row.length != 2) {
                    String msg = String.format(getString(R.string.msgErrorImportColumnLength),
                            i + 1, row.length, 2);
                    errors.add(new ImportError(i, msg));
                    continue;
                }

                // Column 0 holds the name and column 1 the sequence, the same order exportCsv
                // writes.
                Integer[] columnNameIndices = {0};
                Integer[] columnSequenceIndices = {1};

                // check name
                ImportError importError = ImportError.checkColumns(
                        activity, i + 1, columnNameIndices, header, row, 17);
                if (importError != null) {
                    errors.add(importError);
                }

                // check sequence
                importError = ImportError.checkColumns(activity, i + 1, columnSequenceIndices,
                        header, row, 11);
                if (importError != null) {
                    errors.add(importError);
                }
            }
            return errors.size() == 0;
        }

        @Override
        public void onPostExecute() {
            // Nothing is imported unless status stayed 0, that is, the file was read and every row
            // passed.
            switch (status) {
                case 1:
                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    String message = String.format(getString(R.string.msgIOError), uri.getPath());
                    dialog.setMessage(message);
                    dialog.show();
                    break;
                case 2:
                    dialog = new SingleButtonDialog(activity);
                    // Each error message goes on its own line after the format-error text.
                    StringBuilder sb = new StringBuilder("\n");
                    for (ImportError error : errors) {
                        sb.append(error.message).append("\n");
                    }
                    dialog.setMessage(getString(R.string.msgFormatError) + sb);
                    dialog.show();
                    break;
                default:
                    // Each row becomes a new note with a trimmed name and a sequence parsed by
                    // NumberParser. The result is appended to the current list rather than
                    // replacing it, so importing the same file twice doubles the entries.
                    List<KitchenNote> noteList = new ArrayList<>();
                    for (String[] row : rows) {
                        KitchenNote note = new KitchenNote();
                        note.setName(row[0].trim());
                        note.setSequence(NumberParser.parseInt(row[1].trim()));
                        noteList.add(note);
                    }
                    KitchenNoteEditFragment.this.noteList.addAll(noteList);
                    KitchenNoteEditFragment.this.noteAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Hands a new callback for the picked URI to AsyncTaskRunner on the shared thread pool
     * executor.
     */
    private void importCsv(Uri uri) {
        AsyncTaskRunner runner = new AsyncTaskRunner(new NoteImportCallback(uri), activity);
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Opens the note dialog on an existing child note. Saving only redraws the list and replaces
     * no entry. Deleting removes the note from noteList with List.remove(Object), which drops the
     * first element equal to it.
     */
    private void showNoteDialog(final KitchenNote selectedNote) {
        final KitchenNoteDialog2 dialog = new KitchenNoteDialog2(activity, selectedNote);
        dialog.setTitle(R.string.dlgCheckKitchenNote);
        dialog.setSaveListener(new EditDialog.SaveListener<KitchenNote>() {
            @Override
            public void onSave(KitchenNote obj) {
                noteAdapter.notifyDataSetChanged();
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                noteList.remove(selectedNote);
                noteAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * The first call builds the adapter, attaches it and installs the drop listener. Later calls
     * from bindNote only give the adapter the current noteList and redraw, so the listener is set
     * once.
     */
    private void setupAdapter() {
        if (noteAdapter == null) {
            noteAdapter = new DragSortAdapter<KitchenNote>(activity, noteList) {
                @Override
                public void reset() {
                    // Renumbers after a drag so the top row gets the highest sequence: with three
                    // notes, the sequences become 3, 2, 1. Each note's id, as text, maps to its
                    // new sequence, and the map is sent to updateNoteStatus with false, where the
                    // list fragment sends true.
                    int max = items.size();
                    Map<String, Integer> sequenceMap = new HashMap<>();
                    for (int i = 0; i < items.size(); i++) {
                        String key = "" + items.get(i).getId();
                        int sequence = max - i;
                        sequenceMap.put(key, sequence);
                        items.get(i).setSequence(sequence);
                    }
                    service.updateNoteStatus(false, sequenceMap);
                }

                @Override
                public void fillView(KitchenNote item, View convertView) {
                    final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    viewHolder.titleView.setText(item.getName());
                }
            };
            listView.setDropListener(new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Dropping on the same row changes nothing, so no renumbering or service call
                    // happens.
                    if (from != to) {
                        KitchenNote item = (KitchenNote) noteAdapter.getItem(from);
                        noteAdapter.removeItem(from);
                        noteAdapter.addItem(item, to);
                        noteAdapter.reset();
                    }
                }
            });
            listView.setAdapter(noteAdapter);
        } else {
            noteAdapter.setItems(noteList);
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the name field and the working list into currentNote. Both save and hasChanges depend
     * on it, so calling hasChanges also changes currentNote.
     */
    private void applyInput() {
        currentNote.setName(nameEdit.getText().toString());
        currentNote.setListNote(noteList);
    }

    /**
     * New notes come from a dialog opened with no note. Saving appends the returned note at the
     * end of the list, and its sequence is not set here.
     */
    private void addNote() {
        KitchenNoteDialog2 dialog = new KitchenNoteDialog2(activity, null);
        dialog.setTitle(R.string.dlgTitleKitchenNoteAdd);
        dialog.setSaveListener(new EditDialog.SaveListener<KitchenNote>() {
            @Override
            public void onSave(KitchenNote obj) {
                noteList.add(obj);
                noteAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Empties only the local list. Nothing reaches the service until Save, and validateInput then
     * rejects the empty list.
     */
    private void clearNotes() {
        noteList.clear();
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * Save requires a non-empty group name and at least one child note. An empty name marks the
     * field with an error and focuses it; an empty list shows a toast.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString();
        // Name must not be empty
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(getString(R.string.errorEmpty));
            nameEdit.requestFocus();
            return false;
        } else {
            nameEdit.setError(null);
        }
        if (noteList.isEmpty()) {
            Toast.makeText(activity, getString(R.string.errorKitchenNoteEmpty),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // noteList must exist before bindNote, which fills it and hands it to the adapter.
        noteList = new ArrayList<>();
        // initial service
        service = activity.getService();
        bindNote(currentNote);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An import result is accepted only for a picked file whose extension is csv; any other
        // type shows an error toast.
        if (requestCode == IMPORT_CSV_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String type = FileUtil.getFileExtension(activity, uri);
            if ("csv".equals(type)) {
                this.importCsv(uri);
            } else {
                Toast.makeText(activity, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == EXPORT_CSV_CODE && resultCode == Activity.RESULT_OK
                && data.getData() != null) {
            // Keeps access to the chosen folder through PosHelper and the preferences before
            // exporting into it.
            PosHelper.persistUriPermission(activity, data, prefs);
            exportCsv();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be MgrKitchenNoteActivity, which supplies the service and
        // the dual-pane flag.
        this.activity = (MgrKitchenNoteActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSave:
                if (validateInput()) {
                    applyInput();
                    // An id of 0 marks a group that was never stored, so it is saved; any other id
                    // updates the stored group.
                    if (currentNote.getId() == 0) {
                        service.saveKitchenNote(currentNote);
                    } else {
                        service.updateKitchenNote(currentNote);
                    }
                }
                break;
            case R.id.btnDelete:
                confirmDelete();
                break;
            case R.id.addNote:
                addNote();
                break;
            case R.id.deleteAllNote:
                clearNotes();
                break;
            case R.id.importNote:
                // Opens a CSV picker through CsvFileOpener, starting from the export folder held
                // in the preferences.
                CsvFileOpener.openCsvFile(activity, prefs.getExportFolderUri());
                break;
            case R.id.exportNote:
                // Export runs at once when the stored folder URI is valid; otherwise the folder
                // selection dialog is shown instead.
                boolean isValidUri = FileExportUtils.isValidUri(prefs.getExportFolderUri());
                if (isValidUri) {
                    exportCsv();
                } else {
                    PosHelper.showSelectFolderDialog(activity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setHasOptionsMenu(true);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments or this key, currentNote stays null, and bindNote then starts a
            // new empty group.
            currentNote = bundle.getParcelable("kitchenNote");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item is removed from the menu unless the activity shows two panes.
        if (!activity.isDualPane()) {
            menu.removeItem(R.id.menu_add);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View rootView = inflater.inflate(R.layout.fragment_mgr_kitchen_note_edit, container, false);
        listView = (DragSortListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        nameEdit = rootView.findViewById(R.id.etGroupNote);
        saveButton = rootView.findViewById(R.id.btnSave);
        deleteButton = rootView.findViewById(R.id.btnDelete);
        addNoteButton = rootView.findViewById(R.id.addNote);
        deleteAllButton = rootView.findViewById(R.id.deleteAllNote);
        importButton = rootView.findViewById(R.id.importNote);
        exportButton = rootView.findViewById(R.id.exportNote);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addNoteButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // The clicked position indexes noteList directly.
        KitchenNote kitchenNote = noteList.get(index);
        showNoteDialog(kitchenNote);
    }

    /**
     * Writes the current input into currentNote and compares it with the snapshot through
     * KitchenNote.equals. True means there are unsaved edits.
     */
    public boolean hasChanges() {
        applyInput();
        return !originalNote.equals(currentNote);
    }

    /**
     * Loads a group into the form, or a blank new group for null, which also hides the delete
     * button. noteList, the views and the adapter must already exist. The clone taken at the end
     * becomes the baseline for hasChanges.
     */
    public void bindNote(KitchenNote selectNote) {
        if (selectNote == null) {
            noteList.clear();
            currentNote = new KitchenNote();
            deleteButton.setVisibility(View.GONE);
            nameEdit.setText("");
        } else {
            // In this branch the list is replaced by the selected group's notes.
            currentNote = selectNote;
            // Copying first means that if getListNote returns noteList itself, clearing noteList
            // below cannot lose the notes.
            List<KitchenNote> notes = new ArrayList<>(selectNote.getListNote());
            noteList.clear();
            noteList.addAll(notes);
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(selectNote.getName());
        }
        setupAdapter();
        originalNote = currentNote.clone();
    }
}
