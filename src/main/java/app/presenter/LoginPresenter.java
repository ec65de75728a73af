/*
 * Drives the login screen: it checks the device certificate, logs a user in, syncs local data and
 * may open a new business day, and it also records punch-clock events, updates printer settings
 * and checks server status. Each public method wraps a handler in a task started on AsyncTask's
 * thread pool executor. The handler's fetch or doInBackground step calls a facade or service. Its
 * result step reads the map's serviceStatus string and then calls back into the LoginActivity or
 * shows a toast or dialog. The helpers built in the constructor are shared with the inner tasks
 * through private getters.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.dialog.ServerIpDialog;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.facade.LocalStatFacade;
import app.facade.OperationTimeFacade;
import app.facade.PrinterSettingFacade;
import app.facade.UserFacade;
import app.facade.WorkTimeService;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.remote.SilentSyncTask;
import app.service2.UserService;
import app.sync.DataSyncManager;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.ConnectionChecker;
import license.CertificateLicenseChecker;
import license.LicenseChecker;
import model.PosPreferences;

import com.dormevo.pos.bean.BreakTime;
import com.dormevo.pos.bean.OperationTime;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.pos.product.bean.Certificate;
import com.dormevo.pos.product.bean.License;
import com.dormevo.restpos.LoginActivity;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class LoginPresenter extends Presenter<LoginActivity> {

    private final LoginActivity activity;
    /**
     * Used only to read the license serial number that is shown in the certificate dialog.
     */
    private final ConnectionChecker localService;
    private final POSApp app;
    /**
     * Preferences read for the clock-print flag in PunchTask and for the time format in the
     * day-start toast.
     */
    private final PosPreferences dataService;
    /**
     * Prints the work-time slip after a successful punch.
     */
    private final ReceiptPrinter printerService;
    /**
     * Read from the app once, here in the constructor; PunchTask uses it to decide whether to
     * print and as the base for its print settings.
     */
    private final POSPrinterSetting printerSetting;

    public LoginPresenter(LoginActivity activity) {
        this.activity = activity;
        dataService = new PosPreferences(activity);
        localService = new ConnectionChecker(activity);
        app = POSApp.getInstance();
        printerSetting = app.getPrinterSetting();
        printerService = new ReceiptPrinter(activity);
    }

    /**
     * Asks to start a new day when the login status requires it, otherwise completes the login.
     *
     * @param user the logged in user
     */
    private void checkLoginStatus(final User user) {
        // Login status 6 asks the user to start a new day first. In that case the login completes
        // only when StartDayTask succeeds and its onSuccess calls onUserLogin. Any other status
        // logs the user in directly.
        if (user.getLoginStatus() == 6) {
            TwoButtonDialog dialog = new TwoButtonDialog(activity);
            dialog.setTitle(R.string.msgStartDay);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {

                @Override
                public void onPositiveClick() {
                    startDay(user);
                }
            });
            dialog.show();
        } else {
            // Completes the login at once with the user the service returned.
            activity.onUserLogin(user);
        }
    }



    /**
     * Starts the certificate check and attaches its listeners. The valid listener is set only when
     * showMainWhenValid is true, so with false nothing here reacts to a valid certificate. The
     * invalid and certificate listeners are set in both cases.
     */
    public void checkSystemStatus(final boolean showMainWhenValid) {

        final CertificateLicenseChecker licenseChecker = new CertificateLicenseChecker(this.activity);
        new AsyncTaskRunner(licenseChecker, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        if (showMainWhenValid) {
            // when certificate is valid
            licenseChecker.setValidListener(new LicenseChecker.ValidListener() {
                @Override
                public void onValid() {
                    activity.showMainScreen();
                }
            });
        }

        // when certificate is invalid
        licenseChecker.setInvalidListener(new LicenseChecker.InvalidListener() {
            @Override
            public void onInvalid() {
                // The dialog is marked not cancelable, and its confirm button closes the activity.
                SingleButtonDialog dialog = new SingleButtonDialog(activity);
                dialog.setTitle(R.string.networkMsgChecking);
                dialog.setCancelable(false);
                dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                });
                dialog.show();
            }
        });

        // during getting certificate
        licenseChecker.setCertificateListener(new CertificateLicenseChecker.CertificateListener() {
            @Override
            public void onCertificateResult(List<Certificate> certificateList, License deviceLicense) {

                SingleButtonDialog dialog = new SingleButtonDialog(activity);
                // The title places the device license serial number into the apkChecking format
                // string, and the same text later becomes the logged exception's message.
                String message = String.format(activity.getString(R.string.apkChecking), getLocalService().getLicense().getSerialNumber());
                dialog.setTitle(message);
                dialog.setCancelable(false);
                // Held in final locals so the anonymous confirm listener below can capture them.
                final List<Certificate> finalCertificateList = certificateList;
                final License finalDeviceLicense = deviceLicense;
                final String finalMessage = message;
                dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Reports the certificate list and the device license, both through
                        // toString, as key and value pairs alongside the message, and only then
                        // closes the activity.
                        CrashReporter.logExceptionWithKeys(
                                new Exception(finalMessage),
                                new String[]{
                                        "certificateList", finalCertificateList.toString()
                                },
                                new String[]{
                                        "deviceLicense", finalDeviceLicense.toString()
                                }
                        );
                        activity.finish();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Runs ServiceLoginTask. isLocalServer makes its background step call findUserDetail instead
     * of findUser, and the status 7 dialog calls back here with true.
     */
    public void loginUser(User tempUser, final boolean isLocalServer) {
        new AsyncTaskRunner(new ServiceLoginTask(tempUser, isLocalServer), this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Sends the user to UserService.logout without a progress task. The empty onSuccess leaves the
     * returned map unused.
     */
    public void fetchUserInfo(final User u) {
        new SilentSyncTask(new RemoteResponseHandler(this.activity) {
            @Override
            public Map<String, Object> fetch() {
                return new UserService(getActivity()).logout(u);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {

            }
        }, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * check local server status.
     *
     * @param ipDialog ipDialog
     */
    public void checkServiceStatus(final ServerIpDialog ipDialog) {
        // ServiceStatusTask compares database versions, and its status is handed to the activity
        // whatever its value.
        new ProgressSyncTask(new ServiceStatusTask(ipDialog), this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Checks the local server by matching database versions, and closes the server IP dialog only
     * when the status is "1".
     */
    private class ServiceStatusTask extends RemoteResponseHandler {

        private final ServerIpDialog dialog;
        private final LocalStatFacade statusHelper = new LocalStatFacade(getActivity());

        private ServiceStatusTask(ServerIpDialog ipDialog) {
            super(getActivity());
            this.dialog = ipDialog;
        }

        @Override
        public Map<String, Object> fetch() {
            return statusHelper.matchDbVersion();
        }

        @Override
        public void handleResult(Map<String, Object> map) {
            // status is null when the map has no serviceStatus entry. onPasswordEntered still
            // receives it, and the dialog stays open for anything but "1".
            String status = (String) map.get("serviceStatus");
            if ("1".equals(status)) {
                dialog.dismiss();
            }
            getActivity().onPasswordEntered(status);
        }
    }



    /**
     * Looks up the punch record by account; a status 1 result goes to onWorkTimeEnd.
     */
    public void queryWorkTimeByAccount(final String username) {
        new ProgressSyncTask(new WorkTimeQueryTask(username), this.activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Looks up the punch record by the entered password, and a status 1 result goes to
     * onWorkTimeStart. Both lookups call queryPunchRecord with false.
     */
    public void queryWorkTimeByPassword(final String password) {
        new ProgressSyncTask(new WorkTimeQueryByCardTask(password), this.activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * punch operation.
     *
     * @param workTime  workTime
     * @param punchType 0-punch-in 1-start-break,2-end-break 3-punch-out
     */
    public void punch(final WorkTime workTime, final int punchType) {
        // The punchType codes are the ones the PunchTask switch handles. A code outside 0 to 3
        // makes fetch return null without calling the service.
        new ProgressSyncTask(new PunchTask(workTime, punchType), this.activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Saves the printer setting through a silent task; PrinterUpdateTask adds no result handling
     * of its own.
     */
    public void updatePrinter(final POSPrinterSetting printerSetting) {
        new SilentSyncTask(new PrinterUpdateTask(printerSetting), this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private class PrinterUpdateTask extends RemoteResponseHandler {

        private final POSPrinterSetting printerSetting;

        public PrinterUpdateTask(POSPrinterSetting printerSetting) {
            super(getActivity());
            this.printerSetting = printerSetting;
        }

        @Override
        public Map<String, Object> fetch() {

            return new PrinterSettingFacade(getActivity()).updatePrinter(printerSetting);
        }
    }

    /**
     * Stamps the current time on a work or break record according to punchType and saves it. On
     * success it may print a work-time slip.
     */
    private class PunchTask extends RemoteResponseHandler {

        private final WorkTime workTime;
        //0-punch-in 1-start-break,2-end-break 3-punch-out
        private final int punchType;
        private final WorkTimeService punchHelper = new WorkTimeService(getActivity());
        /**
         * A new break record for each task, used only when punchType is 1.
         */
        final BreakTime breakTime = new BreakTime();

        public PunchTask(WorkTime workTime, int punchType) {
            super(getActivity());
            this.workTime = workTime;
            this.punchType = punchType;
        }

        @Override
        public Map<String, Object> fetch() {
            Map<String, Object> result = null;
            switch (punchType) {
                case 0:
                    // Punch in sets the punch-in time and status 1, then saves the whole work
                    // record.
                    workTime.setPunchIn(DateUtil.getCurrentDateTime());
                    workTime.setPunchStatus(1);
                    result = punchHelper.saveWorkTime(workTime);
                    break;
                case 1:
                    // Start break ties the new break to the work record by its id and sets the
                    // work status to 2. Both records then go to saveBreakTime.
                    breakTime.setStartBreakTime(DateUtil.getCurrentDateTime());
                    breakTime.setWorkId(workTime.getId());

                    workTime.setPunchStatus(2);
                    result = punchHelper.saveBreakTime(breakTime, workTime);
                    break;
                case 2:
                    long breakTimeId = 1L;
                    // End break takes the id of the first break in the list whose end time is
                    // still null. It sets the work status back to 1 and passes the current time,
                    // the break id, the status and the work id to endBreak.
                    for (BreakTime b : workTime.getBreakTimeList()) {
                        if (b.getEndBreakTime() == null) {
                            breakTimeId = b.getId();
                            break;
                        }
                    }
                    workTime.setPunchStatus(1);
                    //update endTime
                    result = punchHelper.endBreak(DateUtil.getCurrentDateTime(), breakTimeId, workTime.getPunchStatus(), workTime.getId());
                    break;
                case 3:
                    // Punch out sets the punch-out time and status 3, then saves through punchOut.
                    workTime.setPunchOut(DateUtil.getCurrentDateTime());
                    workTime.setPunchStatus(3);
                    result = punchHelper.punchOut(workTime);

                    break;
            }
            return result;
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            // Prints only when clock printing is on in the preferences and the stored printer
            // setting is enabled.
            if (dataService.isUseClockPrint() && getPrinterSetting().isEnable()) {
                try {
                    // The slip is printed with a clone whose drawer flag is turned off; the stored
                    // setting object is not the one changed here.
                    POSPrinterSetting disableDrawerSetting = getPrinterSetting().clone();
                    disableDrawerSetting.setEnableDrawer(false);
                    getPrinterService().printWorkTime(disableDrawerSetting, workTime);
                } catch (Exception e) {
                    CrashReporter.logException(e);
                    // A print failure is reported and shown as an error-code toast. The punch
                    // record was already sent by fetch before this step.
                    Toast.makeText(getActivity(), ErrorCodeUtil.getErrorCode(e), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Password-based lookup. Its status handling matches WorkTimeQueryTask, except that status 1
     * calls onWorkTimeStart.
     */
    private class WorkTimeQueryByCardTask extends RemoteResponseHandler {

        private final String password;
        private final WorkTimeService workTimeHelper;

        private WorkTimeQueryByCardTask(String password) {
            super(getActivity());
            this.password = password;
            this.workTimeHelper = new WorkTimeService(getActivity());
        }

        @Override
        public Map<String, Object> fetch() {
            return workTimeHelper.queryPunchRecord(password, false);
        }

        @Override
        public void handleResult(Map<String, Object> map) {
            String status = (String) map.get("serviceStatus");
            if ("1".equals(status)) {
                WorkTime workTime = (WorkTime) map.get("serviceData");
                getActivity().onWorkTimeStart(workTime);
            } else if ("3".equals(status)) {
                Toast.makeText(getActivity(), R.string.errorLoginPassword, Toast.LENGTH_LONG).show();
            } else if ("2".equals(status)) {
                Toast.makeText(getActivity(), R.string.errorLoginAccount, Toast.LENGTH_LONG).show();
            } else if ("5".equals(status)) {
                Toast.makeText(getActivity(), R.string.msgSettingMode, Toast.LENGTH_LONG).show();
            } else if ("9".equals(status)) {
                Toast.makeText(getActivity(), R.string.errorServerException, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.errorServer, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Account-based lookup. Statuses 3, 2, 5 and 9 each show their own toast, and any other status
     * that is not "1" shows the generic server error.
     */
    private class WorkTimeQueryTask extends RemoteResponseHandler {

        private final String account;

        private final WorkTimeService workTimeHelper;

        private WorkTimeQueryTask(String account) {
            super(getActivity());
            this.account = account;
            this.workTimeHelper = new WorkTimeService(getActivity());
        }

        @Override
        public Map<String, Object> fetch() {
            return workTimeHelper.queryPunchRecord(account, false);
        }

        @Override
        public void handleResult(Map<String, Object> map) {
            String status = (String) map.get("serviceStatus");
            if ("1".equals(status)) {
                WorkTime workTime = (WorkTime) map.get("serviceData");
                getActivity().onWorkTimeEnd(workTime);
            } else if ("3".equals(status)) {
                Toast.makeText(getActivity(), R.string.errorLoginPassword, Toast.LENGTH_LONG).show();
            } else if ("2".equals(status)) {
                Toast.makeText(getActivity(), R.string.errorLoginAccount, Toast.LENGTH_LONG).show();
            } else if ("5".equals(status)) {
                Toast.makeText(getActivity(), R.string.msgSettingMode, Toast.LENGTH_LONG).show();
            } else if ("9".equals(status)) {
                Toast.makeText(getActivity(), R.string.errorServerException, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.errorServer, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The login runs as a plain AsyncTaskCallback rather than a RemoteResponseHandler, so
     * onPostExecute below handles every status itself, failures included.
     */
    private class ServiceLoginTask implements AsyncTaskCallback {

        /**
         * The raw login result. It is kept so the serviceData user can be read after the data sync
         * finishes.
         */
        private Map<String, Object> serviceResult;
        /**
         * Holds the login status first, and is then overwritten by the sync result inside the
         * listener.
         */
        private String serviceStatus;
        /**
         * Starts as the user passed in and becomes the serviceData user only after a successful
         * sync, so the status 7 retry resends the original input.
         */
        private User user;
        private final UserFacade dataHelper;
        private final boolean localLogin;

        private ServiceLoginTask(User user, boolean localLogin) {
            this.user = user;
            this.localLogin = localLogin;
            this.dataHelper = new UserFacade(getActivity());
        }

        @Override
        public void doInBackground() {
            // A local login looks up user details, and otherwise findUser is used; both calls pass
            // false.
            if (localLogin) {
                this.serviceResult = dataHelper.findUserDetail(this.user, false);
            } else {
                this.serviceResult = dataHelper.findUser(this.user, false);
            }

            serviceStatus = (String) serviceResult.get("serviceStatus");
        }

        @Override
        public void onPostExecute() {
            // Status 1 starts a data sync. The user is taken from serviceData only once the sync
            // reports "1".
            if ("1".equals(this.serviceStatus)) {
                DataSyncManager dataSyncManager = new DataSyncManager(getActivity());
                new AsyncTaskRunner(dataSyncManager, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                dataSyncManager.setListener(new DataSyncManager.SyncListener() {
                    @Override
                    public void onFinished(Object o) {
                        serviceStatus = (String) o;
                        if ("1".equals(serviceStatus)) {
                            // App data is reloaded once the sync has replaced the tables it keeps.
                            getApp().loadData();
                            // Replaces the passed-in user with the one the service returned;
                            // checkLoginStatus then reads its login status.
                            user = (User) serviceResult.get("serviceData");
                            checkLoginStatus(user);
                        } else {
                            // A sync result other than "1" stops the login here and shows the
                            // local-data error toast.
                            Toast.makeText(getActivity(), R.string.errorUpdateLocalData, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else if ("7".equals(this.serviceStatus)) {
                // Status 7 asks for confirmation, and if it is given, retries the login with
                // isLocalServer true whatever the first call used. For example, a first call with
                // false is retried with true.
                TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                dialog.setMessage(R.string.msgLoginAlreadyOtherDevice);
                dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        loginUser(user, true);
                    }
                });
                dialog.show();
            } else if ("3".equals(this.serviceStatus)) {
                Toast.makeText(getActivity(), R.string.errorLoginPassword, Toast.LENGTH_LONG).show();
            } else if ("2".equals(this.serviceStatus)) {
                Toast.makeText(getActivity(), R.string.errorLoginAccount, Toast.LENGTH_LONG).show();
            } else if ("5".equals(this.serviceStatus)) {
                Toast.makeText(getActivity(), R.string.msgSettingMode, Toast.LENGTH_LONG).show();
            } else if ("92".equals(this.serviceStatus)) {
                // Status 92 hides the main fragment instead of showing a message.
                getActivity().hideMainFragment();
            } else if ("93".equals(this.serviceStatus)) {
                // Statuses 93 and 94 share the socket error message.
                Toast.makeText(getActivity(), R.string.errorServerSocket, Toast.LENGTH_LONG).show();
            } else if ("94".equals(this.serviceStatus)) {
                Toast.makeText(getActivity(), R.string.errorServerSocket, Toast.LENGTH_LONG).show();
            } else if ("9".equals(this.serviceStatus)) {
                Toast.makeText(getActivity(), R.string.errorServerException, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.errorServer, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens a business day stamped with the current time and the user's account, then announces
     * the open time and completes the login.
     */
    private class StartDayTask extends RemoteResponseHandler {
        private final User user;
        private final OperationTimeFacade dayHelper;
        /**
         * Kept from fetch so onSuccess shows the same open time that was sent.
         */
        private OperationTime operationTime;

        public StartDayTask(User user) {
            super(getActivity());
            this.dayHelper = new OperationTimeFacade(getActivity());
            this.user = user;
        }

        @Override
        public Map<String, Object> fetch() {
            // record the opening of the day
            operationTime = new OperationTime();
            operationTime.setOpenTime(DateUtil.getCurrentDateTime());
            operationTime.setOpenStaff(user.getAccount());
            return dayHelper.openOperationTime(operationTime);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            // The open time is turned into a time string using the time format from the
            // preferences, and appended after the day-start message.
            Toast.makeText(getActivity(), getActivity().getString(R.string.msgDayStart) + " " +
                    DateFormatter.convertDateTimeToTime(operationTime.getOpenTime(), getDataService().getTimeFormat()), Toast.LENGTH_LONG).show();
            getActivity().onUserLogin(user);
        }
    }

    /**
     * Start new day.
     *
     * @param user the logged in user
     */
    private void startDay(User user) {
        // Reached only from the status 6 dialog in checkLoginStatus.
        new ProgressSyncTask(new StartDayTask(user), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private LoginActivity getActivity() {
        return activity;
    }

    private POSApp getApp() {
        return app;
    }

    private ConnectionChecker getLocalService() {
        return localService;
    }

    private PosPreferences getDataService() {
        return dataService;
    }

    private ReceiptPrinter getPrinterService() {
        return printerService;
    }

    private POSPrinterSetting getPrinterSetting() {
        return printerSetting;
    }
}
