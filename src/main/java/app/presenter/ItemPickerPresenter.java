/*
 * Loads the item list for the item picker screen through SummaryFacade2.loadSummary, run by
 * ProgressSyncTask on the thread-pool executor. The raw "serviceData" list goes to the activity.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.MgrItemPickerActivity;

import java.util.List;
import java.util.Map;

import app.facade.SummaryFacade2;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

/**
 * Presenter for {@link MgrItemPickerActivity}.
 */
public class ItemPickerPresenter extends BasePresenter<MgrItemPickerActivity> {

    private final MgrItemPickerActivity activity;
    private final SummaryFacade2 itemService;

    public ItemPickerPresenter(MgrItemPickerActivity activity) {
        super(activity);
        this.activity = activity;
        this.itemService = new SummaryFacade2(activity);
    }

    public void loadItems() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return ItemPickerPresenter.this.itemService.loadSummary();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Raw List: its elements are whatever loadSummary put in the map, and nothing is
                // filtered before showItems.
                List items = (List) result.get("serviceData");
                activity.showItems(items);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
