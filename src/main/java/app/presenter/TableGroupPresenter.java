/*
 * Manages table groups for the management screen: it lists groups with their tables, saves,
 * updates or deletes one group, or clears all of them, each through TableGroupService in a task
 * started on AsyncTask's thread pool executor. Both delete paths read serviceStatus themselves:
 * "1" succeeds, "25" shows a delete-failed dialog, "10" or "11" send the user to login, "9" shows
 * a server-exception toast, and anything else shows the generic server error. Save, update and
 * load pass their result map to onTableGroupResult from onSuccess.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.TableGroupService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;

import com.dormevo.pos.bean.TableGroup;
import com.dormevo.restpos.MgrTableGroupActivity;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

public class TableGroupPresenter extends BasePresenter<MgrTableGroupActivity> {

    private final MgrTableGroupActivity activity;
    private final TableGroupService tableGroupHelper;

    public TableGroupPresenter(MgrTableGroupActivity activity) {
        super(activity);
        this.activity = activity;
        this.tableGroupHelper = new TableGroupService(activity);
    }

    /**
     * Clears every table group. On status 1 the activity is notified without the result map,
     * unlike the single delete.
     */
    public void deleteAllTableGroups() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getTableGroupHelper().clearTableGroups();
            }

            @Override
            public void handleResult(Map<String, Object> map) {
                // status is null when the entry is absent, and it then falls through to the
                // generic server error toast.
                String status = (String) map.get("serviceStatus");
                if ("1".equals(status)) {
                    getActivity().onTableGroupsDeleted();
                } else if ("25".equals(status)) {
                    // Status 25 shows a dialog with only a title and makes no activity callback.
                    DialogWrapper dialog2 = new SingleButtonDialog(getActivity());
                    dialog2.setTitle(R.string.dlgTitleTableDeleteFail);
                    dialog2.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    // Statuses 10 and 11 open the login screen and ask the user to log in again;
                    // the current activity is not finished here.
                    ActivityLauncher.openLogin(getActivity());
                    Toast.makeText(getActivity(), R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(status)) {
                    Toast.makeText(getActivity(), R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * The fetch is passed only the group id; the result is handled with the same status codes as
     * deleting them all.
     */
    public void deleteTableGroup(final TableGroup tableGroup) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {

            @Override
            public Map<String, Object> fetch() {
                return getTableGroupHelper().deleteTableGroup(tableGroup.getTableGroupId());
            }

            @Override
            public void handleResult(Map<String, Object> map) {
                String status = (String) map.get("serviceStatus");
                if ("1".equals(status)) {
                    // A successful single delete returns the result map to the same callback that
                    // the list load uses.
                    getActivity().onTableGroupResult(map);
                } else if ("25".equals(status)) {
                    DialogWrapper dialog2 = new SingleButtonDialog(getActivity());
                    dialog2.setTitle(R.string.dlgTitleTableDeleteFail);
                    dialog2.show();
                } else if ("10".equals(status) || "11".equals(status)) {
                    ActivityLauncher.openLogin(getActivity());
                    Toast.makeText(getActivity(), R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(status)) {
                    Toast.makeText(getActivity(), R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Update, save and load share one shape: the facade's map goes straight from onSuccess to
     * onTableGroupResult.
     */
    public void updateTableGroup(final TableGroup tableGroup) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getTableGroupHelper().updateTableGroup(tableGroup);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                getActivity().onTableGroupResult(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveTableGroup(final TableGroup tableGroup) {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return getTableGroupHelper().saveTableGroup(tableGroup);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                getActivity().onTableGroupResult(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadTableGroups() {
        new ProgressSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                // Fetches the groups together with their tables and feeds them to the same
                // onTableGroupResult used after save, update and a single delete.
                return getTableGroupHelper().listTableGroupsWithTables();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                getActivity().onTableGroupResult(map);
            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private MgrTableGroupActivity getActivity() {
        return activity;
    }

    private TableGroupService getTableGroupHelper() {
        return tableGroupHelper;
    }
}
