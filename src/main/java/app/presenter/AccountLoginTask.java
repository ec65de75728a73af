/*
 * Sends an account login to the remote account service and turns the reply's serviceStatus into
 * either opening the login screen or showing an error toast. The login call sits in the handler's
 * fetch and the reply is read in handleResult. The task runs on the shared AsyncTask thread pool,
 * with the activity as context for the client, handler, progress task and toasts.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote2.AccountServiceClient;

import com.dormevo.pos.bean.Account;
import com.dormevo.restpos.AccountLoginActivity;
import com.dormevo.retail.pos.server.R;

import model.ActivityLauncher;

import java.util.Map;

public class AccountLoginTask extends Presenter<AccountLoginActivity> {

    private final AccountLoginActivity activity;
    private final AccountServiceClient service;

    public AccountLoginTask(AccountLoginActivity activity) {
        this.activity = activity;
        this.service = new AccountServiceClient(activity);
    }

    public void login(final Account account) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.login(account);
            }

            @Override
            public void handleResult(Map<String, Object> result) {
                // serviceStatus must be a String or absent. A missing key gives null, which
                // matches none of the branches and falls through to the generic error toast.
                String serviceStatus = (String) result.get("serviceStatus");
                if ("1".equals(serviceStatus)) {
                    ActivityLauncher.openLogin(activity);
                } else if ("2".equals(serviceStatus)) {

                } else if ("9".equals(serviceStatus)) {
                    Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
                }
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
