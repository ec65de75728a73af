/*
 * Lets the user browse folders on external storage and returns the chosen path to the caller.
 * onCreate reads the launch extras into fields, wires the Up and Choose buttons, and builds the
 * list through initFileList only once write-storage permission is held, either at once or from
 * onRequestPermissionsResult. Taps, Up and Back refill one shared entries list through
 * listFilteredFiles, then refresh the adapter and the buttons. Choose returns currentDir's
 * absolute path under "chooseDirectory" with RESULT_OK. exportMode and fileSuffix are static, so
 * the file filter reads whatever the last onCreate stored.
 */
package com.dormevo.restpos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.adapter.FolderAdapter;

import com.dormevo.retail.pos.server.R;

import model.AppStorage;
import model.FileNameComparator;
import model.PermissionHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DirectoryPickerActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Comes from the "startDir" extra; initFileList falls back to AppStorage.storageDirectory when
     * it is null.
     */
    private String startPath;
    private String title;
    /**
     * Holds only the external storage directory; canGoUp and goUp test currentSelection against it
     * with equals.
     */
    private List<File> rootDirs;
    private ListView fileListView;
    private TextView currentFolderLabel;
    private Button upButton;
    private Button chooseButton;
    private FolderAdapter fileAdapter;

    /**
     * The adapter is built over this exact list, so it is cleared and refilled in place rather
     * than replaced, and notifyDataSetChanged makes the change show.
     */
    private final List<File> entries = new ArrayList<>();

    /**
     * The path Choose returns: the start folder, the last folder opened, or in import mode a
     * readable file that was tapped.
     */
    private File currentDir;
    /**
     * The folder whose contents are listed; null until a browse succeeds or after goUp reaches the
     * root list.
     */
    private File currentSelection;
    /**
     * When true, going up from a root shows the list of roots instead of the parent folder;
     * defaults to false.
     */
    private boolean restrictToRoot;

    private static boolean exportMode = false;
    private static String fileSuffix;
    /**
     * The "fileFormat" extra indexes this array: 0 gives ".csv", 1 gives ".db", and any other
     * value throws ArrayIndexOutOfBoundsException in onCreate.
     */
    private static final String[] fileSuffixes = {".csv", ".db"};

    /**
     * Checks if the current directory should and can be exited.
     *
     * @return true if this directory should and can be exited
     */
    private boolean canGoUp() {
        // Nothing listed yet, so there is nothing to leave.
        if (currentSelection == null) {
            return false;
        }
        // Without the root restriction, Up stops at the storage root itself: at the root this
        // returns false, one folder below it returns true.
        if (!restrictToRoot) {
            for (File file : rootDirs) {
                if (file.equals(currentSelection)) {
                    return false;
                }
            }
            return true;
        }

        // Reached only with restrictToRoot set and a non-null selection, so this returns true.
        return currentSelection != null;
    }

    /**
     * Updates only the listing and buttons; callers set currentDir and the folder label
     * themselves.
     */
    private void browseTo(final File newSelection) {
        currentSelection = newSelection;
        entries.clear();
        entries.addAll(listFilteredFiles(currentSelection));
        fileAdapter.notifyDataSetChanged();
        updateButtons();
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    private void confirmSelection(final File currentFile) {
        final Intent data = new Intent();

        data.putExtra("chooseDirectory", currentFile.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Folders always pass; in export mode every non-folder is dropped, and in import mode a file
     * passes only if its name ends with fileSuffix. With ".csv", "a.csv" and any folder are kept
     * and "b.db" is dropped.
     */
    private static List<File> listFilteredFiles(final File root) {
        final File[] dirs = root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {

                return (isExportMode() && !pathname.isDirectory()) ? false : !(pathname.isFile() && !pathname.getName().endsWith(getFileSuffix()));
            }
        });

        // listFiles gives null when root is not a readable folder or on an I/O error; that becomes
        // an empty listing.
        if (null != dirs) {
            List<File> result = new ArrayList<>(Arrays.asList(dirs));
            Collections.sort(result, FileNameComparator.fileComparator);
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    private static boolean isExportMode() {
        return exportMode;
    }

    private static String getFileSuffix() {
        return fileSuffix;
    }


    /**
     * Must run after onCreate has found the views and only with permission held; it is the only
     * place the adapter is created, so browseTo and goUp need it to have run first.
     */
    private void initFileList() {
        rootDirs = new ArrayList<>();

        rootDirs.add(Environment.getExternalStorageDirectory());

        fileAdapter = new FolderAdapter(this, entries);
        fileListView.setAdapter(fileAdapter);

        // A readable folder is opened; in import mode a readable file becomes the choice and is
        // highlighted; the Choose button is then shown for any non-folder tap in import mode and
        // for every tap in export mode.
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                File file = fileAdapter.getItem(i);

                if (file.isDirectory() && file.canRead()) {
                    currentDir = file;
                    currentFolderLabel.setText(getString(R.string.lbCurrentDirectoryM) + " " + currentDir.getAbsolutePath());
                    browseTo(file);
                }

                //  export filter for files
                if (!isExportMode()) {
                    // if in import mode PLUS not a directory
                    if (file.isFile() && file.canRead()) {
                        // currentDir now names a file, so Choose returns the file's path rather
                        // than a folder's.
                        currentDir = file;
                        fileListView.setSelector(getResources().getDrawable(R.color.item_selected));
                    }
                }

                //  If a single file, and not in export mode, then single act import
                if (!file.isDirectory() && !isExportMode()) {
                    chooseButton.setVisibility(View.VISIBLE);
                }

                // If we're in export mode
                if (isExportMode()) {
                    // This runs after browseTo's updateButtons, so it shows Choose again even
                    // where updateButtons hid it.
                    chooseButton.setVisibility(View.VISIBLE);
                }
            }
        });

        if (this.startPath == null) {
            this.startPath = AppStorage.storageDirectory;
        }

        File startFile = new File(this.startPath);

        // If the start folder is missing or unreadable, nothing is listed and currentSelection
        // stays null, so updateButtons hides both buttons.
        if (startFile.exists() && startFile.canRead()) {
            currentDir = startFile;
            currentFolderLabel.setText(getString(R.string.lbCurrentDirectoryM) + " " + currentDir.getAbsolutePath());
            browseTo(startFile);
        }
        updateButtons();
    }

    /**
     * Up shows only when canGoUp is true. Choose is hidden in import mode until a file is tapped,
     * and in both modes whenever canGoUp is false, such as at the storage root.
     */
    private void updateButtons() {
        upButton.setVisibility(canGoUp() ? View.VISIBLE : View.GONE);
        if (!exportMode) {
            chooseButton.setVisibility(View.GONE);
        }

        if (!canGoUp()) {
            chooseButton.setVisibility(View.GONE);
        }

    }

    /**
     * Callers invoke this only when canGoUp is true, so currentSelection is non-null here.
     */
    private void goUp() {
        boolean atRoot = false;
        for (File file : rootDirs) {
            if (file.equals(currentSelection)) {
                atRoot = true;
                break;
            }
        }

        // Clears the highlight a tapped file may have set.
        fileListView.setSelector(getResources().getDrawable(R.color.transparent));

        // With the restriction, leaving a root shows the roots themselves and empties the label;
        // currentDir keeps its last value.
        if (restrictToRoot && atRoot) {
            currentSelection = null;
            currentFolderLabel.setText(getString(R.string.lbCurrentDirectoryM) + " ");
            entries.clear();
            entries.addAll(rootDirs);
        } else {
            currentSelection = currentSelection.getParentFile();
            currentDir = currentSelection;
            currentFolderLabel.setText(getString(R.string.lbCurrentDirectoryM) + " " + currentSelection.getAbsolutePath());
            final List<File> newFiles = listFilteredFiles(currentSelection);
            entries.clear();
            entries.addAll(newFiles);
        }

        fileAdapter.notifyDataSetChanged();

        updateButtons();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder while it can, and otherwise closes the screen with no result.
        if (canGoUp()) {
            goUp();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.up:
                if (canGoUp()) {
                    goUp();
                } else {
                    finish();
                }
                break;

            case R.id.choose:
                // Finishes at once with whatever currentDir holds.
                confirmSelection(currentDir);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            title = extras.getString("title", "");
            // Export mode is the default when the flag is absent.
            exportMode = extras.getBoolean("isExport", true);
            fileSuffix = fileSuffixes[extras.getInt("fileFormat", 0)];
            startPath = extras.getString("startDir", AppStorage.storageDirectory);
        } else {
            finish();
        }

        setTitle(title);
        setContentView(R.layout.activity_folder_chooser);

        fileListView = findViewById(R.id.listView);
        currentFolderLabel = findViewById(R.id.currentFolderName);

        upButton = findViewById(R.id.up);
        chooseButton = findViewById(R.id.choose);

        upButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);

        // initFileList waits for the permission; request code 1 is used on every path and checked
        // again in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initFileList();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionHelper.requestReadStoragePermission(this, 1);
            } else {
                requestStoragePermission();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant the list is built; otherwise PermissionHelper.requestReadStoragePermission is
        // called again with code 1, and the list stays empty until initFileList runs.
        if (PermissionHelper.isPermissionGranted(requestCode, 1,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
            initFileList();
        } else {
            PermissionHelper.requestReadStoragePermission(this, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the listed folder's path under "currentFolderName" only when a folder is listed.
        if (currentSelection != null) {
            outState.putString("currentFolderName",
                    currentSelection.getAbsolutePath());
        }
    }

}
