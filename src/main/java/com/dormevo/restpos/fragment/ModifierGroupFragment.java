/*
 * Edits one modifier group through a form for the group name and its min/max selection quantities,
 * plus a drag-sortable list of the group's modifiers. The group arrives as a parcelable argument
 * in onCreate. onActivityCreated then takes the presenter from the host activity and calls
 * loadGroup, which fills the form, wraps the shared modifiers list in an adapter and snapshots the
 * group for change detection. Button clicks go through onClick to save, delete, add, clear, import
 * or export, and CSV import and export finish in onActivityResult. Adds, edits and imports change
 * the in-memory list, while saving and deleting are handed to the presenter.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.MgrModifierActivity;
import com.dormevo.retail.pos.server.R;
import com.mobeta.android.dslv.DragSortListView;

import app.adapter.DragSortAdapter;
import app.adapter.GenericListAdapter;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.core.CrashReporter;
import app.dialog.EditDialog;
import app.dialog.ModifierEditDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.ModifierPresenter;
import app.util.CsvFileHelper;
import app.util.CsvFileOpener;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.FileExportUtils;
import app.util2.FileUtil;
import app.core.DateUtil;
import model.ImportError;
import model.PosHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every button registers this fragment as its click listener, so all clicks arrive in onClick, and
 * taps on list rows arrive in onItemClick.
 */
public class ModifierGroupFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onAttach, whose cast requires the host to be a MgrModifierActivity.
     */
    private MgrModifierActivity activity;
    /**
     * Taken from the activity in onActivityCreated, so it is null before that callback.
     */
    private ModifierPresenter modifierPresenter;

    /**
     * Backing list shared with modifierAdapter; it is created in onActivityCreated before
     * loadGroup runs, and each add, remove or clear is followed by notifyDataSetChanged on the
     * adapter.
     */
    private List<Modifier> modifiers;
    /**
     * Rebuilt on every loadGroup call, each time wrapping the same modifiers list.
     */
    private DragSortAdapter<Modifier> modifierAdapter;

    // view elements
    private EditText groupNameEdit;
    private EditText minQtyEdit;
    private EditText maxQtyEdit;
    private TextView warningText;
    private DragSortListView listView;
    private Button saveButton;
    private Button deleteButton;
    private Button addModifierButton;
    private Button deleteAllButton;
    private Button importButton;
    private Button exportButton;

    /**
     * Group being edited; a null argument is replaced in loadGroup by a new ModifierGroup, and
     * updateGroupFromInput writes the form values into it.
     */
    private ModifierGroup modifierGroup;
    // copy of modifierGroup as loaded, used to detect changes.
    private ModifierGroup originalGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this onCreateOptionsMenu is not called, so the add item could not be removed
        // when the activity disables it.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when no group is passed, which loadGroup treats as creating a new group.
            modifierGroup = bundle.getParcelable("bundleModifierGroup");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgr_modifier_edit, container, false);
        listView = (DragSortListView) view.findViewById(R.id.listView);
        groupNameEdit = (EditText) view.findViewById(R.id.etGroupModifier);

        minQtyEdit = (EditText) view.findViewById(R.id.etSelectMin);
        maxQtyEdit = (EditText) view.findViewById(R.id.etSelectMax);
        warningText = (TextView) view.findViewById(R.id.tv_warning);
        saveButton = (Button) view.findViewById(R.id.btnSave);
        deleteButton = (Button) view.findViewById(R.id.btnDelete);
        addModifierButton = (Button) view.findViewById(R.id.addModifier);
        deleteAllButton = (Button) view.findViewById(R.id.deleteAllModifier);
        importButton = (Button) view.findViewById(R.id.importModifier);
        exportButton = (Button) view.findViewById(R.id.exportModifier);
        listView.setOnItemClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addModifierButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        // Couples max to min while typing. A min of 0 disables max, forces it to "0" and hides the
        // warning. A positive min re-enables max and raises it to min when it is lower, otherwise
        // it shows a hint. Example: min 3 with max 1 sets max to "3"; min 3 with max 5 shows the
        // range hint. A negative parse result matches neither branch and changes nothing.
        minQtyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int minQty = NumberParser.parseInt(minQtyEdit.getText().toString());
                if (minQty == 0) {
                    maxQtyEdit.setEnabled(false);
                    maxQtyEdit.setText("0");
                    warningText.setVisibility(View.GONE);
                } else if (minQty > 0) {
                    maxQtyEdit.setEnabled(true);
                    int maxQty = NumberParser.parseInt(maxQtyEdit.getText().toString());
                    // Writing max here fires the max watcher, which shows the warning for the new
                    // value.
                    if (maxQty < minQty) {
                        maxQtyEdit.setText(NumberFormatter2.format(minQty));
                    } else {
                        String text;
                        // The range hint is formatted with max first, then min.
                        text = String.format(resources.getString(R.string.hintModifierQtyLimitLargeSmall), maxQty, minQty);
                        // When both limits are equal, the single-value hint replaces the range
                        // hint.
                        if(minQty==maxQty){
                            text = String.format(resources.getString(R.string.hintModifierQtyLimitEqual), minQty);
                        }
                        warningText.setVisibility(View.VISIBLE);
                        warningText.setText(text);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Keeps max at or above min from the max side: a positive max below min is reset to min,
        // and then a hint is shown. A max of 0 or less leaves both the text and the warning as
        // they are. Example: with min 2, typing 5 shows the range hint with 5 and 2, and typing 2
        // shows the equal-limit hint.
        maxQtyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int maxQty = NumberParser.parseInt(maxQtyEdit.getText().toString());
                if (maxQty > 0) {
                    int minQty = NumberParser.parseInt(minQtyEdit.getText().toString());
                    if (maxQty < minQty) {
                        maxQtyEdit.setText(NumberFormatter2.format(minQty));
                    }
                    String text;
                    text = String.format(resources.getString(R.string.hintModifierQtyLimitLargeSmall), maxQty, minQty);
                    if(minQty==maxQty){
                        text = String.format(resources.getString(R.string.hintModifierQtyLimitEqual), minQty);
                    }
                    warningText.setVisibility(View.VISIBLE);
                    warningText.setText(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Assigned before super.onAttach; a host of any other activity type throws
        // ClassCastException here.
        this.activity = (MgrModifierActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Whether the add menu item stays visible is decided by the host activity.
        if (!activity.isAddMenuEnabled()) {
            menu.removeItem(R.id.menu_add);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        modifierPresenter = activity.getPresenter();
        // Must exist before loadGroup, which clears or adds into it; the views it fills were
        // already inflated in onCreateView.
        modifiers = new ArrayList<Modifier>();
        loadGroup(modifierGroup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 leads to import. Only a file whose extension resolves to "csv" is
        // imported; any other file shows an error toast.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String ext = FileUtil.getFileExtension(activity, uri);
            if ("csv".equals(ext)) {
                importCsv(uri);
            } else {
                Toast.makeText(activity, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 202 &&
                resultCode == Activity.RESULT_OK && data.getData() != null) {
            // Request code 202 leads to export: the chosen folder's permission is persisted
            // through prefs first, because exportCsv reads the export folder URI back from prefs.
            PosHelper.persistUriPermission(activity, data, prefs);
            exportCsv();
        }
    }

    /**
     * Reads a CSV file of modifiers in the background and adds its rows to the list.
     */
    private class CsvImportTask implements AsyncTaskCallback {

        /**
         * First CSV row, which checkColumns receives with each data row when validating.
         */
        private String[] header;
        /**
         * After a successful doInBackground this holds only data rows, and onPostExecute turns
         * each one into a Modifier.
         */
        private List<String[]> rows;
        // 0 = success, 1 = read error, 2 = format error
        private int resultState;
        /**
         * Filled on the background thread and read in onPostExecute to build the format-error
         * message.
         */
        final List<ImportError> errors = new ArrayList<>();
        private final Uri fileUri;

        CsvImportTask(Uri uri) {
            this.fileUri = uri;
        }

        /**
         * Runs off the UI thread through AsyncTaskRunner and only sets fields, leaving every
         * dialog and list update to onPostExecute.
         */
        @Override
        public void doInBackground() {
            try {
                rows = CsvFileHelper.readCsv(activity, fileUri);
                // The first CSV row is the header and is removed before validation. An empty file
                // has no header and is reported as a format error.
                if (rows.isEmpty()) {
                    resultState = 2;
                    return;
                }
                header = rows.get(0);
                rows.remove(0);
                // The header and every data row need exactly five columns, in the order
                // onPostExecute parses them and exportCsv writes them: name, price, cost, type,
                // sequence.
                final int expected = 5;
                if (header.length != expected) {
                    // A bad header is reported as row 1 with error index 0, and data rows are not
                    // checked.
                    String message = String.format(
                            getString(R.string.msgErrorImportColumnLength), 1, header.length, expected);
                    errors.add(new ImportError(0, message));
                    resultState = 2;
                } else {
                    boolean success = validateRows(rows);
                    if (!success) resultState = 2;
                }
            } catch (IOException e) {
                // After a read failure rows may be unset, but onPostExecute reads rows only in the
                // success state.
                resultState = 1;
                CrashReporter.logException(e);
            }
        }

        /**
         * Checks every row instead of stopping at the first bad one, so all problems are listed
         * together. Messages number rows from i + 1 because the header is already removed, so the
         * third data row is reported as row 3 with index 2. Returns true only when no error was
         * collected.
         */
        private boolean validateRows(List<String[]> rows) {
            for (int i = 0; i < rows.size(); i++) {
                String[] rowData = rows.get(i);
                final int minLength = 5;
                if (rowData.length != minLength) {
                    String message = String.format(
                            getString(R.string.msgErrorImportColumnLength), i + 1, rowData.length, minLength);
                    errors.add(new ImportError(i, message));
                } else {
                    // Column indexes are grouped by meaning, and each group goes to
                    // ImportError.checkColumns with its own final argument; every non-null result
                    // is added to errors.
                    Integer[] nameColumns = new Integer[]{0};
                    Integer[] priceColumns = new Integer[]{1, 2};
                    Integer[] typeColumns = new Integer[]{3, 4};
                    ImportError error;
                    error = ImportError.checkColumns(activity, i + 1, nameColumns, header, rowData, 17);
                    if (error != null) errors.add(error);
                    error = ImportError.checkColumns(activity, i + 1, priceColumns, header, rowData, 10);
                    if (error != null) errors.add(error);
                    error = ImportError.checkColumns(activity, i + 1, typeColumns, header, rowData, 11);
                    if (error != null) errors.add(error);
                }
            }
            return errors.size() == 0;
        }

        @Override
        public void onPostExecute() {
            if (resultState == 1) {
                DialogWrapper dialog = new SingleButtonDialog(activity);
                dialog.setTitle(String.format(getString(R.string.msgIOError), fileUri.getPath()));
                dialog.show();
            } else if (resultState == 2) {
                DialogWrapper dialog = new SingleButtonDialog(activity);
                StringBuilder sb = new StringBuilder("\n");
                for (ImportError error : errors) {
                    sb.append(error.message).append("\n");
                }
                dialog.setMessage(getString(R.string.msgFormatError) + sb);
                dialog.show();
            } else {
                List<Modifier> newItems = new ArrayList<>();
                for (String[] rowData : rows) {
                    Modifier modifier = new Modifier();
                    // Imported modifiers take the id of the group currently being edited; each
                    // cell is trimmed before parsing.
                    modifier.setGroupId(modifierGroup.getId());
                    modifier.setName(rowData[0].trim());
                    modifier.setPrice(NumberParser.parseDouble(rowData[1].trim()));
                    modifier.setCost(NumberParser.parseDouble(rowData[2].trim()));
                    modifier.setType(NumberParser.parseInteger(rowData[3].trim()));
                    modifier.setSequence(NumberParser.parseInteger(rowData[4].trim()));
                    newItems.add(modifier);
                }
                // Rows are only added to the in-memory list; nothing is written to storage until
                // Save.
                modifiers.addAll(newItems);
                modifierAdapter.notifyDataSetChanged();
            }
        }
    }

    private void importCsv(Uri uri) {
        // THREAD_POOL_EXECUTOR lets the import run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        new AsyncTaskRunner(new CsvImportTask(uri), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Exports the current list, unsaved changes included. It writes a timestamped CSV into the
     * cache directory, copies it into the export folder URI stored in prefs, and reports the path.
     * The header uses localized labels. An empty list shows a toast and writes nothing.
     */
    private void exportCsv() {
        if (modifiers.size() > 0) {
            String[] header = new String[]{
                    getString(R.string.lbName),
                    getString(R.string.lbPrice),
                    getString(R.string.lbCost),
                    getString(R.string.lbType),
                    getString(R.string.lbSequence)
            };
            List<String[]> rows = new ArrayList<>();
            for (Modifier modifier : modifiers) {
                String[] row = new String[5];
                row[0] = modifier.getName();
                // Numbers become text by string concatenation, so a price of 2.5 is written as
                // "2.5", which import reads back with NumberParser.
                row[1] = modifier.getPrice() + "";
                row[2] = modifier.getCost() + "";
                row[3] = modifier.getType() + "";
                row[4] = modifier.getSequence() + "";
                rows.add(row);
            }

            try {
                String fileName = "Modifier_" + DateUtil.getTimestamp() + ".csv";
                // The CSV is first written to a local cache file, and FileExportUtils then copies
                // it from that path into the folder URI.
                String cacheFilePath = activity.getCacheDir().getPath() + "/" + fileName;
                CsvFileHelper.writeCsv(cacheFilePath, header, rows);
                String uriString = prefs.getExportFolderUri();
                FileExportUtils.writeCsvFile(activity, Uri.parse(uriString), fileName, cacheFilePath);
                // Built only for the path shown in the success dialog.
                String filePath = uriString + "/" + fileName;
                DialogWrapper dialog = new SingleButtonDialog(activity);
                dialog.setMessage(getString(R.string.exportSuccessMsg) + " " + FileUtil.getDisplayPath(filePath));
                dialog.show();
            } catch (IOException e) {
                // On a write failure the exception is only logged and no dialog is shown.
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSave:
                // Save checks the form first, then copies the field values into modifierGroup and
                // hands the group and the list to the presenter together.
                if (validateInput()) {
                    updateGroupFromInput();
                    modifierPresenter.saveModifierGroup(modifierGroup, modifiers);
                }
                break;
            case R.id.btnDelete:
                showDeleteGroupDialog();
                break;
            case R.id.addModifier:
                showAddModifierDialog();
                break;
            case R.id.deleteAllModifier:
                deleteAllModifiers();
                break;
            case R.id.exportModifier:
                // Export needs a valid folder URI in prefs; without one the user is asked to
                // choose a folder instead of exporting.
                if (FileExportUtils.isValidUri(prefs.getExportFolderUri())) {
                    exportCsv();
                } else {
                    PosHelper.showSelectFolderDialog(activity);
                }
                break;
            case R.id.importModifier:
                // Opens a CSV picker that starts at the export folder; the chosen file comes back
                // through onActivityResult.
                CsvFileOpener.openCsvFile(activity, prefs.getExportFolderUri());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position indexes modifiers directly because the adapter wraps that same list.
        showModifierEditDialog(modifiers.get(position));
    }

    /**
     * Clears all modifier items.
     */
    public void clearModifiers() {
        // Changes only the in-memory list and the adapter; nothing is persisted here.
        modifiers.clear();
        modifierAdapter.notifyDataSetChanged();
    }

    /**
     * Remove modifier items.
     *
     * @param modifier remove modifier
     */
    public void removeModifier(Modifier modifier) {
        // Removes by equals; a modifier that is not in the list leaves it unchanged.
        modifiers.remove(modifier);
        modifierAdapter.notifyDataSetChanged();
    }

    /**
     * Check if any changes been made to modifier group.
     */
    public boolean hasChanges() {
        // Copies the current form text into modifierGroup before comparing, so the edits stay
        // applied to the group even when the caller discards the result.
        updateGroupFromInput();
        // Compares with the clone taken at the end of loadGroup.
        return !originalGroup.equals(modifierGroup);
    }

    /**
     * Load modifier group into form view.
     *
     * @param modifierGroup modifier group
     */
    public void loadGroup(ModifierGroup modifierGroup) {
        // A null group means a new one: the list is cleared, a fresh ModifierGroup is created,
        // Delete is hidden and the fields are blanked.
        if (modifierGroup == null) {
            modifiers.clear();
            this.modifierGroup = new ModifierGroup();

            deleteButton.setVisibility(View.GONE);
            groupNameEdit.setText("");
            minQtyEdit.setText("");
            maxQtyEdit.setText("");
        } else {
            // The group's existing modifiers are copied into the shared list that the adapter
            // wraps.
            this.modifiers.addAll(modifierGroup.getModifiers());
            deleteButton.setVisibility(View.VISIBLE);
            groupNameEdit.setText(modifierGroup.getName());
            // Setting min fires its watcher, which may adjust max, before the next line overwrites
            // max with the stored value.
            minQtyEdit.setText(NumberFormatter2.format(modifierGroup.getDefaultModifierMinQty()));
            maxQtyEdit.setText(NumberFormatter2.format(modifierGroup.getDefaultModifierMaxQty()));
        }

        modifierAdapter = new DragSortAdapter<Modifier>(activity, modifiers) {
            @Override
            public void fillView(Modifier modifier, View view) {
                GenericListAdapter.ViewHolder holder = (GenericListAdapter.ViewHolder) view.getTag();
                // Rows show only the modifier name.
                holder.titleView.setText(modifier.getName());
            }

            @Override
            public void reset() {
                int modifierSize = items.size();
                Map<String, Integer> map = new HashMap<String, Integer>();
                for (int i = 0; i < items.size(); i++) {
                    String key = "" + items.get(i).getId();
                    int value = modifierSize - i;
                    map.put(key, value);
                    items.get(i).setSequence(value);
                }
                modifierPresenter.sortModifiers(false, map);
            }
        };
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drop onto the same position is ignored; otherwise the item is moved and reset
                // renumbers the list and sends the new order to the presenter.
                if (from != to) {
                    Modifier item = (Modifier) modifierAdapter.getItem(from);
                    modifierAdapter.removeItem(from);
                    modifierAdapter.addItem(item, to);
                    modifierAdapter.reset();
                }
            }
        });
        listView.setAdapter(modifierAdapter);
        // Snapshot taken after the form is filled, including the fresh group created for null
        // input; hasChanges compares against it.
        originalGroup = this.modifierGroup.clone();
    }

    /**
     * validate user input, return true if all are correct, otherwise return
     * false.
     *
     * @return validate value
     */
    private boolean validateInput() {
        // Checks in order: non-empty name, then a non-empty modifier list, then min not above max.
        // It stops at the first failure and marks the offending field or shows a toast.
        String groupName = groupNameEdit.getText().toString();

        // check group name
        if (TextUtils.isEmpty(groupName)) {
            groupNameEdit.setError(getString(R.string.errorEmpty));
            groupNameEdit.requestFocus();
            return false;
        }
        groupNameEdit.setError(null);

        // check item size
        if (modifiers.isEmpty()) {
            Toast.makeText(activity, getString(R.string.errorModifierEmpty), Toast.LENGTH_LONG).show();
            return false;
        }

        // minimum quantity may not exceed maximum quantity
        int minQty = NumberParser.parseInt(minQtyEdit.getText().toString());
        int maxQty = NumberParser.parseInt(maxQtyEdit.getText().toString());
        // Example: min 5 with max 3 fails, while min 0 with max 0 passes.
        if (minQty > maxQty) {
            minQtyEdit.setError(getString(R.string.errorModifierMin));
            minQtyEdit.requestFocus();
            return false;
        }
        minQtyEdit.setError(null);

        return true;
    }

    /**
     * update edited group information.
     */
    private void updateGroupFromInput() {
        // Reads the same three fields validateInput checks; it runs on Save and from hasChanges.
        String groupName = groupNameEdit.getText().toString();
        int minQty = NumberParser.parseInt(minQtyEdit.getText().toString());
        int maxQty = NumberParser.parseInt(maxQtyEdit.getText().toString());

        modifierGroup.setName(groupName);
        modifierGroup.setDefaultModifierMinQty(minQty);
        modifierGroup.setDefaultModifierMaxQty(maxQty);
    }

    /**
     * Launch dialog to delete a modifier group.
     */
    private void showDeleteGroupDialog() {

        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.msgDeleteModifierGroup);
        // The group is deleted only after positive confirmation, and the presenter carries out the
        // deletion.
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                modifierPresenter.deleteModifierGroup(modifierGroup);
            }
        });
        dialog.show();
    }

    /**
     * Launch dialog to add an modifier.
     */
    private void showAddModifierDialog() {
        // Passing null opens the dialog for a new modifier, and its save listener appends the
        // result to the in-memory list only.
        ModifierEditDialog dialog = new ModifierEditDialog(activity, null);
        dialog.setTitle(R.string.dlgTitleModifierAdd);
        dialog.setSaveListener(new EditDialog.SaveListener<Modifier>() {
            @Override
            public void onSave(final Modifier modifier) {
                modifiers.add(modifier);
                modifierAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    /**
     * Delete all modifiers of this modifier group.
     */
    private void deleteAllModifiers() {
        // A group id of 0 or more is cleared through the presenter; any other id only clears the
        // local list. No confirmation is asked either way.
        if (modifierGroup.getId() >= 0) {
            modifierPresenter.clearModifierGroup(modifierGroup);
        } else {
            modifiers.clear();
            modifierAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lauch dialog to edit a modifier.
     *
     * @param modifier modifier
     */
    private void showModifierEditDialog(final Modifier modifier) {
        ModifierEditDialog mDialog = new ModifierEditDialog(activity, modifier);
        mDialog.setTitle(R.string.dlgTitleModifierModify);
        // The dialog receives the listed modifier itself, so saving only refreshes the adapter and
        // never replaces the list element.
        mDialog.setSaveListener(new EditDialog.SaveListener<Object>() {
            @Override
            public void onSave(Object obj) {
                modifierAdapter.notifyDataSetChanged();
            }
        });
        mDialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // Deleting asks for confirmation with the quoted modifier name; the presenter
                // performs the delete, and the list is not changed here.
                TwoButtonDialog confirmDeleteDialog = new TwoButtonDialog(activity);
                confirmDeleteDialog.setTitle(String.format(
                        getString(R.string.dlgTitleConfirmDelete), "\"" + modifier.getName() + "\""));
                confirmDeleteDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        modifierPresenter.deleteModifier(modifier);
                    }
                });
                confirmDeleteDialog.show();

            }
        });
        mDialog.show();
    }
}
