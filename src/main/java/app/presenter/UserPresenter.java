/*
 * Runs the staff screen's requests: loading users and user types, and adding, updating and
 * deleting a user. Each method wraps one UserManager or UserTypeManager call in a
 * RemoteResponseHandler inside a ProgressSyncTask started on AsyncTask's thread pool. The loads
 * and delete override onSuccess, while add and update override handleResult. Add, update and
 * delete all report to onUserResult, so that one callback serves both styles.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.User;
import com.dormevo.restpos.MgrUserActivity;

import java.util.Map;

import app.facade.UserManager;
import app.facade.UserTypeManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class UserPresenter extends BasePresenter<MgrUserActivity> {
    private final MgrUserActivity activity;
    /**
     * Handles user records.
     */
    private final UserManager userManager;
    /**
     * Used only for the user type list.
     */
    private final UserTypeManager userTypeManager;

    public UserPresenter(MgrUserActivity activity) {
        super(activity);
        this.activity = activity;
        userManager = new UserManager(activity);
        userTypeManager = new UserTypeManager(activity);
    }

    public void addUser(final User user) {
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole user object goes to saveUser.
                return userManager.saveUser(user);
            }

            // handleResult is the hook that sees the result before any success check, as
            // UserTypePresenter.deleteUserType shows by branching on serviceStatus itself.
            @Override
            public void handleResult(Map<String, Object> result) {
                activity.onUserResult(result);
            }
        }, activity);
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * delete user.
     */
    public void deleteUser(final User user) {
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Deletion sends only the user's id.
                return userManager.deleteUser(user.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Unlike in addUser and updateUser, onUserResult is reached here only on success,
                // so that callback receives results from both checked and unchecked paths.
                activity.onUserResult(result);
            }
        }, activity);
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Load all users.
     */
    public void loadUsers() {
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return userManager.loadUsers();
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // The raw result map goes to showUsers.
                activity.showUsers(result);
            }
        }, activity);
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * load all user types.
     */
    public void loadUserTypes() {
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // This is the same loadUserTypes(false) call that RolePermissionPresenter and
                // UserTypePresenter make.
                return userTypeManager.loadUserTypes(false);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showUserTypes(result);
            }
        }, activity);
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * update user.
     */
    public void updateUser(final User user) {
        // Like addUser, the activity gets every outcome through handleResult and must check the
        // status itself.
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The whole user object goes to updateUser.
                return userManager.updateUser(user);
            }

            @Override
            public void handleResult(Map<String, Object> result) {
                activity.onUserResult(result);
            }
        }, activity);
        progressSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

}
