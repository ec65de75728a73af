/*
 * Manages user types: loading, saving with a permission array, updating and deleting. Every method
 * runs one UserTypeManager call in a ProgressSyncTask. Save, update and load refresh the screen
 * through showUserTypes with their result. Delete alone overrides handleResult and branches on the
 * result's serviceStatus string, so it handles its own outcomes with a dialog, a redirect to login
 * or an error toast.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.UserType;
import com.dormevo.restpos.MgrUserTypeActivity;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.facade.UserTypeManager;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;

public class UserTypePresenter extends BasePresenter<MgrUserTypeActivity> {
    private final MgrUserTypeActivity activity;
    private final UserTypeManager userTypeManager;

    public UserTypePresenter(MgrUserTypeActivity activity) {
        super(activity);
        this.activity = activity;
        this.userTypeManager = new UserTypeManager(activity);
    }

    /**
     * saving permissions.
     */
    public void saveUserTypePermissions(final UserType userType, final int[] permissions) {
        ProgressSyncTask saveUserTypeAsync = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The permission array is sent with the type exactly as given, and a successful
                // result goes straight to showUserTypes, the same callback the load uses.
                return userTypeManager.saveUserType(userType, permissions);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showUserTypes(result);
            }
        }, activity);
        saveUserTypeAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * delete user type.
     */
    public void deleteUserType(final UserType userType) {
        ProgressSyncTask deleteUserTypeAsync = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the type's id is sent.
                return userTypeManager.deleteUserType(userType.getId());
            }

            // handleResult receives the result whatever its status, which is why this method
            // checks serviceStatus itself.
            @Override
            public void handleResult(Map<String, Object> result) {
                // The cast expects serviceStatus to be stored as a String. A missing key gives
                // null, which "1".equals(null) and the other checks reject, so it ends in the
                // final else.
                String serviceStatus = (String) result.get("serviceStatus");
                // delete user type success
                if ("1".equals(serviceStatus)) {
                    activity.showUserTypes(result);
                    // couldn't delete this user type, because one staff was assigned to it.
                } else if ("25".equals(serviceStatus)) {
                    // A single-button dialog titled with the delete-failure message; the list on
                    // screen is left unchanged.
                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setTitle(R.string.dlgTitleStaffDeleteFail);
                    dialog.show();
                } else if ("10".equals(serviceStatus) || "11".equals(serviceStatus)) {
                    // Codes 10 and 11 open the login screen, and a toast asks the user to log in
                    // again.
                    ActivityLauncher.openLogin(activity);
                    Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
                } else if ("9".equals(serviceStatus)) {
                    // Code 9 shows the server-exception message rather than the generic one.
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    // Every other status, including a missing one, shows the generic server error.
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, activity);
        deleteUserTypeAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * load user types.
     */
    public void loadUserTypes() {
        ProgressSyncTask loadUserTypeAsync = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Passes false here, as the other user type loads do.
                return userTypeManager.loadUserTypes(false);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showUserTypes(result);
            }
        }, activity);
        loadUserTypeAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * update user type.
     */
    public void updateUserType(final UserType userType) {
        // An update refreshes the list with the result, just as a save does.
        ProgressSyncTask copyUserTypeAsync = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the type object is sent; unlike saveUserTypePermissions, no permission
                // array goes with it.
                return userTypeManager.updateUserType(userType);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                activity.showUserTypes(result);
            }
        }, activity);
        copyUserTypeAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

}
