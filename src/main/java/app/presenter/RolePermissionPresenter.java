/*
 * Backs the role permission screen with three requests: listing roles, loading one role's
 * permissions and saving an edited permission list. Roles come from UserTypeManager, while
 * permissions are read and written through RolePermissionFacade. Each request runs in its own
 * ProgressSyncTask and reports success through a different activity callback. Both permission
 * methods are keyed by a roleId supplied by the caller.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.RolePermission;
import com.dormevo.restpos.MgrRolePermissionActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.facade.RolePermissionFacade;
import app.facade.UserTypeManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class RolePermissionPresenter extends BasePresenter<MgrRolePermissionActivity> {
    private final MgrRolePermissionActivity activity;
    /**
     * Supplies the list of roles.
     */
    private final UserTypeManager userTypeManager;
    /**
     * Reads and writes a role's permissions.
     */
    private final RolePermissionFacade rolePermissionManager;

    public RolePermissionPresenter(MgrRolePermissionActivity activity) {
        super(activity);
        this.activity = activity;
        this.userTypeManager = new UserTypeManager(activity);
        this.rolePermissionManager = new RolePermissionFacade(activity);
    }

    /**
     * load permissions for role.
     */
    public void loadRolePermissions(final int roleId) {
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the role id is sent, and the screen receives findRole's whole result map.
                return rolePermissionManager.findRole(roleId);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showRolePermissions(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Load user roles.
     */
    public void loadRoles() {
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Passes the same false flag that the other presenters pass to loadUserTypes.
                return userTypeManager.loadUserTypes(false);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.onUserTypesLoaded(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Saving the edited permission against the role.
     */
    public void saveRolePermissions(final int roleId, final List<RolePermission> permissions) {
        ProgressSyncTask asyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The role's full permission list is sent in one call.
                return rolePermissionManager.saveRolePermissions(roleId, permissions);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Each successful save shows a saved confirmation, and then the screen receives
                // the result.
                Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
                activity.onPermissionSaved(result);
            }
        }, activity);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
