/*
 * Runs the kitchen note actions of MgrKitchenNoteActivity as background jobs through one
 * KitchenNoteFacade. Add, delete and update all pass the raw response map to onNoteUpdated, and
 * loading passes it to onNotesLoaded. The status update sends no callback. Each call is
 * independent, and the class keeps no state apart from the facade and the screen.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.restpos.MgrKitchenNoteActivity;

import java.util.Map;

import app.facade.KitchenNoteFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class KitchenNoteTask extends BasePresenter<MgrKitchenNoteActivity> {

  private final MgrKitchenNoteActivity activity;
  private final KitchenNoteFacade kitchenNoteService;
  
  public KitchenNoteTask(MgrKitchenNoteActivity activity) {
    super(activity);
    this.activity = activity;
    kitchenNoteService = new KitchenNoteFacade(activity);
  }

  /**
   * Calls addNote with the note, and the result goes to onNoteUpdated like the other single-note
   * actions.
   */
  public void saveKitchenNote(final KitchenNote note) {
    // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so a save can overlap with a load or delete started
    // just before it, and the callbacks may arrive in either order.
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return kitchenNoteService.addNote(note);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onNoteUpdated(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Only note.getId() is sent to deleteNote, and the other fields of the note are not used.
   */
  public void deleteKitchenNote(final KitchenNote note) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {

      @Override
      public Map<String, Object> fetch() {
        return kitchenNoteService.deleteNote(note.getId());
      }

      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onNoteUpdated(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Passes the findNotes map to onNotesLoaded without reading it, so any parsing of the note list
   * happens in the screen.
   */
  public void loadKitchenNotes() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {

      @Override
      public Map<String, Object> fetch() {
        return kitchenNoteService.findNotes();
      }

      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onNotesLoaded(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Calls updateNote with the note and reports through onNoteUpdated.
   */
  public void updateKitchenNote(final KitchenNote note) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return kitchenNoteService.updateNote(note);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        activity.onNoteUpdated(response);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Sends the update flag and the per-key quantity map to updateNoteStatus. There is no onSuccess
   * override, so the screen gets no callback from this class.
   */
  public void updateNoteStatus(final boolean update, final Map<String, Integer> updateQty) {
    // updateQty is captured by reference, so changes the caller makes to the map before fetch runs
    // are what get sent.
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return kitchenNoteService.updateNoteStatus(update,updateQty);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }
}
