/*
 * Manages warehouse locations through the InventorySIOPFacade. Loading, saving and deleting each
 * run one facade call inside a ProgressSyncTask. When the call succeeds, the response map goes to
 * the screen's showLocations, so every successful change redraws the whole list. Deletion reads
 * the service status itself and maps each code to its own reaction on the screen.
 */
package app.presenter;

import android.widget.Toast;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.IsMgrLocationActivity;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

import app.facade.InventorySIOPFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;

public class LocationPresenter2 extends BasePresenter<IsMgrLocationActivity> {

    private final IsMgrLocationActivity activity;
    private final InventorySIOPFacade repository;

    public LocationPresenter2(IsMgrLocationActivity activity) {
        super(activity);
        this.activity = activity;
        this.repository = new InventorySIOPFacade(activity);
    }

    /**
     * Only the field's id is sent, so the rest of the Field object plays no part in the delete.
     */
    public void deleteLocation(final Field field) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getRepository(LocationPresenter2.this).deleteLocation( field.getId());
            }
            @Override
            public void handleResult(Map<String, Object> response) {
                final String status = (String) response.get("serviceStatus");
                if ("1".equals(status)) {
                    getActivity(LocationPresenter2.this).showLocations(response);
                } else if ("23".equals(status)) {
                    Toast.makeText(getActivity(LocationPresenter2.this), R.string.errorDeleteWarehouse, Toast.LENGTH_LONG)
                            .show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    // session expired: ask the user to log in again
                    ActivityLauncher.openLogin(getActivity(LocationPresenter2.this));
                    Toast.makeText(getActivity(LocationPresenter2.this), R.string.msgLoginAgain, Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Every other status lands here, including a missing one: "9" shows the
                    // server-exception message, and anything else, null included, shows the
                    // generic server error.
                    if ("9".equals(status)) {
                        Toast.makeText(getActivity(LocationPresenter2.this), R.string.errorServerException, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(LocationPresenter2.this), R.string.errorServer, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The response map goes to showLocations whole, the same call that follows a save or a
     * successful delete.
     */
    public void loadLocations() {

        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getRepository(LocationPresenter2.this).fetchLocations();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(LocationPresenter2.this).showLocations(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveLocation(final Field field) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // An id above zero marks a stored location and sends the whole field to
                // updateLocation. An id of 0 or less means a new one, and only its name goes to
                // addLocation. For example, id 12 updates and id 0 adds.
                if (field.getId() > 0) {
                    return getRepository(LocationPresenter2.this).updateLocation(field);
                }else {
                    return getRepository(LocationPresenter2.this).addLocation(field.getName());
                }
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                getActivity(LocationPresenter2.this).showLocations(response);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Static accessors that let the anonymous handlers reach the screen and facade captured at
     * construction.
     */
    static IsMgrLocationActivity getActivity(LocationPresenter2 locationPresenter2) {
        return locationPresenter2.activity;
    }

    static InventorySIOPFacade getRepository(LocationPresenter2 locationPresenter2) {
        return locationPresenter2.repository;
    }
}
