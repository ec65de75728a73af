/*
 * Handles the void reason list, held as Note objects. Load, save, update and delete each run one
 * NoteManager call in a ProgressSyncTask on AsyncTask's thread pool. All four send their success
 * result to showNotes, so each write comes back with data the screen shows the same way as a fresh
 * load. The screen therefore gets no separate callback for which operation finished.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Note;
import com.dormevo.restpos.MgrVoidReasonActivity;

import java.util.Map;

import app.facade.NoteManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class VoidReasonPresenter extends BasePresenter<MgrVoidReasonActivity> {
    private final MgrVoidReasonActivity activity;
    /**
     * Performs all note reads and writes for this screen.
     */
    private final NoteManager noteManager;

    public VoidReasonPresenter(MgrVoidReasonActivity activity) {
        super(activity);
        this.activity = activity;
        noteManager = new NoteManager(activity);
    }

    /**
     * Save note.
     */
    public void saveNote(final Note note) {
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole note goes to saveNote.
                return noteManager.saveNote(note);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The result of the save is shown directly, with no separate reload.
                activity.showNotes(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Delete note.
     */
    public void deleteNote(final Note note) {
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Deletion sends only the note id.
                return noteManager.deleteNote(note.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showNotes(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Load all notes.
     */
    public void loadNotes() {
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Every load passes the constant 1; save, update and delete don't pass it.
                return noteManager.loadNotes(1);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // showNotes receives the raw result map, the same callback the writes use.
                activity.showNotes(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Update note.
     */
    public void updateNote(final Note note) {
        // The note manager writes the edit, and the refreshed list comes back in the result.
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return noteManager.updateNote(note);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showNotes(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
