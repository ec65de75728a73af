/*
 * Settings screen for the cloud reporting account: log in, log out, register, and refresh the
 * stored account. Each action runs on the thread pool through AsyncTaskRunner with a callback. The
 * callback's doInBackground calls CloudApiClient or clears stored state, and its onPostExecute
 * updates the UI. updateStatusInfo reads the saved preferences to decide which buttons and texts
 * show. A successful login saves the account, then starts or stops the periodic SyncService
 * depending on whether a company id is set and the license is still valid.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.core.CrashReporter;
import app.core.NetworkUtils;
import app.dialog.RegisterDialog;
import app.dialog.ResultDialog;
import app.dialog.SyncLoginDialog;
import app.remote.CloudApiClient;
import app.service.SyncController;
import app.util.ServiceManager;
import app.crypto.ExpiryCipher;
import model.PosHelper;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

import com.dormevo.pos.bean.Account;
import com.dormevo.pos.bean.Response;
import com.dormevo.restpos.SettingActivity;
import com.dormevo.restpos.async.SyncService;
import com.dormevo.retail.pos.server.R;

import java.util.Calendar;
import java.util.Map;

public class SyncFragment extends BaseAppFragment {

    /**
     * Cast in onAttach and used as the context for dialogs, toasts and CloudApiClient, so onCreate
     * relies on onAttach having run first.
     */
    private SettingActivity settingActivity;
    /**
     * use to sync account data.
     */
    private CloudApiClient accountManager;
    private Button loginButton;
    private Button registerButton;
    private Button freshButton;
    private TextView infoText;
    private TextView syncTimeText;

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host is SettingActivity.
        settingActivity = (SettingActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = new CloudApiClient(settingActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_sync, container, false);
        loginButton = view.findViewById(R.id.btnLogin);
        registerButton = view.findViewById(R.id.btnRegister);
        freshButton = view.findViewById(R.id.btnFresh);
        infoText = view.findViewById(R.id.tvInfo);
        syncTimeText = view.findViewById(R.id.tvSyncTime);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        freshButton.setOnClickListener(this);

        // Called only once the views exist, since it sets their visibility and text.
        updateStatusInfo();

        return view;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The same button logs in or out: the dialog gets both listeners, and updateStatusInfo
        // relabels the button as logout once a company id is stored.
        if (view == loginButton) {
            if (!NetworkUtils.isNetworkConnected(settingActivity)) {
                Toast.makeText(settingActivity, getString(R.string.lanMsgChecking), Toast.LENGTH_LONG).show();
            } else {
                SyncLoginDialog d = new SyncLoginDialog(settingActivity);
                d.setTitle(getString(R.string.syncLoginTitle));
                d.setLoginListener(new SyncLoginDialog.LoginListener() {
                    @Override
                    public void onLogin(String email, String password) {
                        try {
                            // The password is encrypted before login. An exception here only goes
                            // to CrashReporter, with no message to the user and no login attempt.
                            ExpiryCipher encryptor = new ExpiryCipher();
                            String en = encryptor.encrypt(password);
                            login(email, en, false);
                        } catch (Exception e) {
                            CrashReporter.logException(e);
                        }
                    }
                });
                d.setLogoutListener(new SyncLoginDialog.LogoutListener() {
                    @Override
                    public void onLogout() {
                        resetCloud();
                    }
                });
                d.show();
            }
        } else if (view == registerButton) {
            RegisterDialog registerDialog = new RegisterDialog(settingActivity);
            registerDialog.setTitle(R.string.syncRegisterTitle);
            registerDialog.setResultListener(new ResultDialog.OnResultListener<Account>() {
                @Override
                public void onResult(Account account) {
                    // The registration result is sent to the server; AccountActivateCallback
                    // handles the reply.
                    activateAccount(account);
                }
            });
            registerDialog.show();
        } else if (view == freshButton) {
            // Refresh passes the saved email and password as they are, without the encryption step
            // the dialog path applies, and does nothing if either is empty.
            String email = prefs.getCloudReportEmail();
            String password = prefs.getCloudReportPassword();
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                return;
            }
            // isFresh is true here, so LoginCallback skips the sync start and reset it does after
            // a dialog login.
            login(email, password, true);
        }
    }

    private void login(String email, String password, boolean isFresh) {
        LoginCallback callback = new LoginCallback(settingActivity, email, password, isFresh);
        AsyncTaskRunner runner =
                new AsyncTaskRunner(callback, settingActivity);
        // Uses THREAD_POOL_EXECUTOR rather than AsyncTask's serial default, so the task can run
        // alongside other tasks; the same holds for the two methods below.
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void resetCloud() {
        CloudResetCallback callback = new CloudResetCallback();
        AsyncTaskRunner runner =
                new AsyncTaskRunner(callback, settingActivity);
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void activateAccount(Account account) {
        AccountActivateCallback callback = new AccountActivateCallback(account);
        AsyncTaskRunner runner =
                new AsyncTaskRunner(callback, settingActivity);
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void updateStatusInfo() {

		String info = "";
		// With company id -1, login and register are shown, refresh and sync time are hidden, and
		// the trial text is shown. Otherwise register is hidden, login becomes logout, and the
		// info text formats the expiry date into either the expired or the activated message.
		if(prefs.getCloudReportCompanyId() == -1) {
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			freshButton.setVisibility(View.GONE);
			info = getString(R.string.txtTrialInfo);
			loginButton.setText(R.string.btnLogin);
			syncTimeText.setVisibility(View.GONE);
        } else {
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			freshButton.setVisibility(View.VISIBLE);
			loginButton.setText(R.string.menuLogout);
			if(prefs.isLicenseExpired()){
				info = String.format(getString(R.string.txtExpiredInfo),prefs.getCloudReportExpireDate());
			}else{
				info = String.format(getString(R.string.txtActivatedInfo),prefs.getCloudReportExpireDate());
			}
			// The last sync time is shown only when a value is saved.
			if (!TextUtils.isEmpty(prefs.getCloudReportLastSync())) {
				syncTimeText.setText(prefs.getCloudReportLastSync());
			} else {
				syncTimeText.setVisibility(View.GONE);
			}
		}
		
		infoText.setText(info);
		
        
    }

    /**
     * Runs the login in the background and reads the result map on the main thread. The cleanData
     * flag is stored as clearData and is also sent to the server.
     */
    private class LoginCallback implements AsyncTaskCallback {
        private final String username;
        private final String password;
        private final boolean clearData;
        private Account account;
        private Map<String, Object> result;
        private final SyncController cleaner;
        LoginCallback(Context context, String username, String password, boolean cleanData) {
            this.username = username;
            this.password = password;
            this.clearData = cleanData;
            cleaner = new SyncController();
        }

        @Override
        public void onPostExecute() {
            // The map carries a status string and a Response. Any status other than "1" means the
            // call itself failed, and the Response is not read.
            String status = (String) result.get("serviceStatus");
            if (!"1".equals(status)) {
                Toast.makeText(settingActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                return;
            }
            Response response = (Response) result.get("serviceData");
            if (!response.success()) {
                // Each known failure code gets its own message resource; any other code gets the
                // generic server error.
                if (response.code.equals("9543")) {
                    Toast.makeText(settingActivity, R.string.syncErrorEmailPwd, Toast.LENGTH_LONG).show();
                } else if (response.code.equals("9544")) {
                    Toast.makeText(settingActivity, R.string.syncErrorAccountExpired, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(settingActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                }
                return;
            }
            account = (Account) response.data;
            // Saved before updateStatusInfo so the buttons and info text reflect the new account.
            prefs.saveCloudAccount(account);
            // Only a dialog login, not a refresh, starts sync and then resets it.
            if (!clearData) {
                cleaner.startSync();
                cleaner.resetSync();
            }
            updateStatusInfo();
            // Polling starts from the current time with the interval argument 30 * 60L (1800), but
            // only for a stored company with a valid license. Otherwise any SyncService polling is
            // stopped.
            if (prefs.getCloudReportCompanyId() != -1 && !prefs.isLicenseExpired()) {
                ServiceManager.startPolling(getContext(), Calendar.getInstance().getTimeInMillis(),
                        30 * 60L, SyncService.class, "com.dormevo.restpos.async.SyncService");
            } else {
                ServiceManager.stopPolling(getContext(), SyncService.class,
                        "com.dormevo.restpos.async.SyncService");
            }
        }

        @Override
        public void doInBackground() {
            result = accountManager.login(username, password, clearData);
        }
    }

    /**
     * Logout path: stops polling, clears the stored account and last-sync value, then starts a
     * sync, all off the main thread. The screen is refreshed only afterwards.
     */
    private class CloudResetCallback implements AsyncTaskCallback {
        private final SyncController cleaner = new SyncController();
        CloudResetCallback() {
        }

        @Override
        public void onPostExecute() {
            updateStatusInfo();
        }

        @Override
        public void doInBackground() {
            ServiceManager.stopPolling(SyncFragment.this.getContext(),
                    SyncService.class, "com.dormevo.restpos.async.SyncService");
            prefs.clearCloudAccount();
            // Emptied so that a later login does not show the old sync time.
            prefs.putString("cloudReportLastSync", "");
            cleaner.startSync();
        }
    }

    /**
     * Sends the new account to the server. On success it shows a message and simulates a tap on
     * the login button, which runs the same online check and login dialog as a real tap.
     */
    private class AccountActivateCallback implements AsyncTaskCallback {
        private final Account account;
        private Map<String, Object> result;

        AccountActivateCallback(Account account) {
            this.account = account;
        }

        @Override
        public void onPostExecute() {
            String status = (String) result.get("serviceStatus");
            if (!"1".equals(status)) {
                Toast.makeText(settingActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                return;
            }
            Response response = (Response) result.get("serviceData");
            if (response.success()) {
                Toast.makeText(settingActivity, R.string.msgAccountActivate, Toast.LENGTH_LONG).show();
                PosHelper.simulateClick(loginButton);
            } else {
                // "9545" gets its own account-exists message; any other failure code gets the
                // generic server error.
                if (response.code.equals("9545")) {
                    Toast.makeText(settingActivity, R.string.msgAccountExisted, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(settingActivity, R.string.error_server, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void doInBackground() {
            result = accountManager.register(account);
        }
    }
}
