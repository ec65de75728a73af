/*
 * Loads, deletes and saves fields for IaMgrCategoryActivity through FieldService. Each call is
 * wrapped in a RemoteResponseHandler and run by a ProgressSyncTask on the thread pool. fetch makes
 * the service call and onSuccess hands the resulting map to the activity, with only the initial
 * load going to onDataLoaded.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.IaMgrCategoryActivity;

import app.facade.FieldService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.Map;

/**
 * Presenter for field management, bound to IaMgrCategoryActivity. Every change it makes reports
 * back through onCategoryChanged.
 */
public class FieldPresenter extends BasePresenter<IaMgrCategoryActivity> {

    private final IaMgrCategoryActivity activity;
    private final FieldService service;


    public FieldPresenter(IaMgrCategoryActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new FieldService(activity);
    }

    public void loadFields() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.queryAllFields();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onDataLoaded(map);
            }

        }, activity);
        // THREAD_POOL_EXECUTOR lets this load overlap with other AsyncTasks instead of queuing
        // behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void deleteField(final Field field) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // The whole Field is handed to removeField rather than just its id.
                return service.removeField(field);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onCategoryChanged(map);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * One entry point serves both new and existing fields, so callers never choose between add and
     * save themselves.
     */
    public void saveField(final Field field) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                // A positive id means the field already exists and is saved directly. An id of
                // zero or less goes through addField instead.
                if (field.getId() > 0) {
                    return service.saveField(field);
                } else {
                    return service.addField(field);
                }
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onCategoryChanged(map);
            }

        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
