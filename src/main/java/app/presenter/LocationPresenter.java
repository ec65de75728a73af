/*
 * Lists, saves and deletes location fields for the location screen through FieldQueryService. Each
 * action runs one call through ProgressSyncTask on AsyncTask's thread pool executor. Every
 * success, whether a load, a save or a delete, hands the full reply map to onDataLoaded, so the
 * activity redraws from one entry point.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.FieldQueryService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.IaMgrLocationActivity;

import java.util.Map;

public class LocationPresenter extends BasePresenter<IaMgrLocationActivity> {

    private final IaMgrLocationActivity activity;
    /**
     * Built once against the activity and shared by all three actions.
     */
    private final FieldQueryService fieldService;

    public LocationPresenter(IaMgrLocationActivity activity) {
        super(activity);
        this.activity = activity;
        fieldService = new FieldQueryService(activity);
    }

    /**
     * Passes the field to removeFieldOption and hands the whole map to the activity.
     */
    public void deleteField(final Field field) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return fieldService.removeFieldOption(field);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onDataLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * The query reply is passed whole, the same as after a save or a delete.
     */
    public void loadFields() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return fieldService.queryFieldList();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onDataLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    public void saveField(final Field field) {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // an existing field (positive id) is updated, a new one is added
                if (field.getId() > 0) {
                    // For example, a field with id 12 goes to saveFieldValue, while id 0 or a
                    // negative id goes to addFieldOption.
                    return fieldService.saveFieldValue(field);
                } else {
                    return fieldService.addFieldOption(field);
                }
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onDataLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

}
