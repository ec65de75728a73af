/*
 * Loads the summary data for the pick-item recipe screen. loadPickItems runs
 * SummaryFacade.getSummary inside a ProgressSyncTask on AsyncTask's shared thread pool and passes
 * the whole result map to the activity.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.restpos.IaOpPickItemRecipeActivity;

import app.facade.SummaryFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.Map;

public class PickItemRecipePresenter extends BasePresenter<IaOpPickItemRecipeActivity> {
    private final IaOpPickItemRecipeActivity activity;
    private final SummaryFacade recipeService;

    public PickItemRecipePresenter(IaOpPickItemRecipeActivity activity) {
        super(activity);
        this.activity = activity;
        this.recipeService = new SummaryFacade(activity);
    }

    public void loadPickItems() {
        new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return recipeService.getSummary();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The full map, not just "serviceData", is handed to onDataLoaded, and the
                // presenter reads no entry itself.
                activity.onDataLoaded(map);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static SummaryFacade getRecipeService(PickItemRecipePresenter presenter) {
        return presenter.recipeService;
    }

    static IaOpPickItemRecipeActivity getActivity(PickItemRecipePresenter presenter) {
        return presenter.activity;
    }
}
