/*
 * Drives a PIN login screen: a ten-digit keypad builds a password of up to six digits, and the
 * login and punch buttons validate it and pass it to the LoginPresenter taken from the host
 * LoginActivity. The public handlers onPunchStatus, onWorkTimeUpdated and onServerResponse turn
 * work-time records and server result codes into the next login step or a message. Two local
 * broadcast receivers follow printer and server connection checks. A failed first check either
 * probes a USB device or scans the address's subnet on a background task that starts the
 * connection again, and the outcome updates the status rows and the connect label. Setup must run
 * onAttach, then onCreateView, then onActivityCreated, because each later step uses the activity
 * and views stored by the earlier ones.
 */
package app.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.RegistrationDialog;
import app.dialog.ServerIpDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.core.NetworkUtils;
import app.presenter.LoginPresenter;
import app.print.ReceiptPrinter;
import app.remote2.LicenseServiceClient;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.ConnectionChecker;
import app.util.NetworkScanner;
import model.ActivityLauncher;
import model.ChangeLogDialog;
import model.PosHelper;
import model.PosPreferences;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.pos.product.bean.License;
import com.dormevo.restpos.LoginActivity;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment of login.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity stored in onAttach; every dialog, toast, receiver registration and presenter
     * lookup uses it, so it must be set before onActivityCreated runs.
     */
    private LoginActivity activity;
    /**
     * Presenter obtained from the host in onActivityCreated; login, work-time queries, service
     * checks and printer updates all go through it.
     */
    private LoginPresenter loginService;
    /**
     * Created fresh in onActivityCreated; validatePassword copies the password into it just before
     * it is handed to loginUser.
     */
    private User user;

    private TextView loginHint;
    private TextView connectButton;
    private ImageView loginLogo;
    private ImageView backButton;
    private TextView clockText;
    /**
     * Recreated in each onResume and cancelled in onPause, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer clockTimer;
    private TextView passwordHint;
    private TextView registerText;
    private TextView versionText;
    private EditText passwordField;
    /**
     * Digits built by the keypad, at most six; validatePassword replaces it with the field text
     * when the field is non-empty, and refreshLoginState resets it on every resume.
     */
    private String password = "";
    private PosPreferences settings;
    private ConnectionChecker deviceInfo;
    /**
     * One status row per printer slot; updatePrinterStatus picks the row from the printer's type
     * and id, and hideAllPrinterLayouts hides all ten.
     */
    private LinearLayout receiptLayout, kitchen1Layout, kitchen2Layout, kitchen3Layout, kitchen4Layout, kitchen5Layout, kitchen6Layout, orderLayout, pickUpLayout, reportLayout;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, together with the server
     * receiver.
     */
    private PrinterStatusReceiver printerReceiver;
    private ServerStatusReceiver serverReceiver;

    private void showRegisterDialog() {
        // Recreating the activity after registration rebuilds it and this fragment, so all fields
        // and views are set up again from scratch.
        RegistrationDialog dialog = new RegistrationDialog(activity, true);
        dialog.setListener(new RegistrationDialog.RegisteredCallback() {
            @Override
            public void onRegistered() {
                activity.recreate();
            }
        });
        dialog.show();
    }

    private void showPasswordEntry() {
        // Called after each digit: hides the empty-password hint and shows the back button that
        // clears the entry.
        passwordHint.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a printer to its row: print type 1 to the receipt row, 7 to order, 8 to pick-up, 3 to
     * report, and type 2 with ids 21 to 26 to kitchen rows 1 to 6; any other pair changes nothing.
     * The label always gets the printer name. Success only swaps the icon to connected, while
     * failure also makes the row visible, so rows hidden by onPause reappear only for failed
     * printers. Example: type 2, id 23, failed shows kitchen row 3 with the disconnect icon.
     */
    private void updatePrinterStatus(POSPrinterSetting printer, boolean isSuccessful) {
        if (printer.getPrintType() == 1) {
            TextView label = receiptLayout.findViewById(R.id.tvReceiptConnect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = receiptLayout.findViewById(R.id.ivReceiptConnect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                receiptLayout.setVisibility(View.VISIBLE);
                View icon = receiptLayout.findViewById(R.id.ivReceiptConnect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 7) {
            TextView label = orderLayout.findViewById(R.id.tvOrderConnect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = orderLayout.findViewById(R.id.ivOrderConnect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                orderLayout.setVisibility(View.VISIBLE);
                View icon = orderLayout.findViewById(R.id.ivOrderConnect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 8) {
            TextView label = pickUpLayout.findViewById(R.id.tvPickUpConnect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = pickUpLayout.findViewById(R.id.ivPickUpConnect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                pickUpLayout.setVisibility(View.VISIBLE);
                View icon = pickUpLayout.findViewById(R.id.ivPickUpConnect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 3) {
            TextView label = reportLayout.findViewById(R.id.tvReportConnect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = reportLayout.findViewById(R.id.ivReportConnect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                reportLayout.setVisibility(View.VISIBLE);
                View icon = reportLayout.findViewById(R.id.ivReportConnect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 2 && printer.getId() == 21) {
            TextView label = kitchen1Layout.findViewById(R.id.tvKitchen1Connect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = kitchen1Layout.findViewById(R.id.ivKitchen1Connect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                kitchen1Layout.setVisibility(View.VISIBLE);
                View icon = kitchen1Layout.findViewById(R.id.ivKitchen1Connect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 2 && printer.getId() == 22) {
            TextView label = kitchen2Layout.findViewById(R.id.tvKitchen2Connect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = kitchen2Layout.findViewById(R.id.ivKitchen2Connect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                kitchen2Layout.setVisibility(View.VISIBLE);
                View icon = kitchen2Layout.findViewById(R.id.ivKitchen2Connect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 2 && printer.getId() == 23) {
            TextView label = kitchen3Layout.findViewById(R.id.tvKitchen3Connect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = kitchen3Layout.findViewById(R.id.ivKitchen3Connect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                kitchen3Layout.setVisibility(View.VISIBLE);
                View icon = kitchen3Layout.findViewById(R.id.ivKitchen3Connect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 2 && printer.getId() == 24) {
            TextView label = kitchen4Layout.findViewById(R.id.tvKitchen4Connect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = kitchen4Layout.findViewById(R.id.ivKitchen4Connect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                kitchen4Layout.setVisibility(View.VISIBLE);
                View icon = kitchen4Layout.findViewById(R.id.ivKitchen4Connect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 2 && printer.getId() == 25) {
            TextView label = kitchen5Layout.findViewById(R.id.tvKitchen5Connect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = kitchen5Layout.findViewById(R.id.ivKitchen5Connect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                kitchen5Layout.setVisibility(View.VISIBLE);
                View icon = kitchen5Layout.findViewById(R.id.ivKitchen5Connect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        } else if (printer.getPrintType() == 2 && printer.getId() == 26) {
            TextView label = kitchen6Layout.findViewById(R.id.tvKitchen6Connect);
            label.setText(printer.getPrinterName());
            if (isSuccessful) {
                View icon = kitchen6Layout.findViewById(R.id.ivKitchen6Connect);
                icon.setBackgroundResource(R.drawable.ic_connect);
            } else {
                kitchen6Layout.setVisibility(View.VISIBLE);
                View icon = kitchen6Layout.findViewById(R.id.ivKitchen6Connect);
                icon.setBackgroundResource(R.drawable.ic_disconnect);
            }
        }
    }

    private void showServerIpDialog() {
        // Without a network no dialog opens, only a toast.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog opens with the saved IP and port 8080; a chosen IP is written to preferences
        // first, then checkServiceStatus is called with the dialog itself.
        ServerIpDialog dialog = new ServerIpDialog(activity, settings.getServerIp(), 8080);
        dialog.setTitle(getString(R.string.dlgTitleServerIp));
        dialog.setListener(new ServerIpDialog.ResultCallback<String>() {
            @Override
            public void onResult(String ip) {
                settings.setServerIp(ip);
                loginService.checkServiceStatus(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Checks in a fixed order and stops at the first failure: the password, then the network, then
     * a saved server IP. Text in the field overrides the keypad value. When the IP is missing it
     * opens the IP dialog and returns false, so the user has to press login again afterwards. Only
     * a full pass copies the password into user.
     */
    private boolean validatePassword() {
        if (!TextUtils.isEmpty(passwordField.getText())) {
            password = passwordField.getText().toString();
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, R.string.errorLoginPasswordEmpty, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(settings.getServerIp())) {
            showServerIpDialog();
            return false;
        }
        user.setPassword(password);
        return true;
    }

    private void clearPassword() {
        // Resets both the field and the keypad buffer so they stay in step, and restores the hint
        // with the back button hidden.
        passwordField.setText("");
        password = "";
        passwordHint.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }

    private void login() {
        if (validatePassword()) {
            // When punching in is required, the work-time record is looked up first, and onPunchStatus
            // finishes the login if the user is punched in. Otherwise the login goes straight to
            // the server.
            if (settings.isOpenPunch()) {
                loginService.queryWorkTimeByPassword(password);
            } else {
                loginService.loginUser(user, false);
            }
            // Starts right after the login request without waiting for its result. It uploads the
            // license with the printer header appended to its app info, and the thread-pool
            // executor lets it run in parallel with other AsyncTasks instead of queuing behind
            // them.
            new AsyncTaskRunner(new AsyncTaskCallback() {
                @Override
                public void onPostExecute() {
                }

                @Override
                public void doInBackground() {
                    LicenseServiceClient infoService = new LicenseServiceClient(activity);
                    ConnectionChecker utils = new ConnectionChecker(activity);
                    License license = utils.getLicense();
                    String header = POSApp.getInstance().getPrinterSetting().getHeader();
                    // Example: app info A and header H become A, a newline, then H.
                    license.setAppInfo(license.getAppInfo() + "\n" + header);
                    infoService.updateInfo(license);
                }
            }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    private void checkPrinterIp(POSPrinterSetting printer) {
        // Runs the subnet search in PrinterIpLookupCallback off the main thread.
        new AsyncTaskRunner(new PrinterIpLookupCallback(printer)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs on every resume, so the remembered password from preferences, or an empty one, replaces
     * the buffer each time. With text present the field is filled and the back button shown;
     * otherwise clearPassword resets the screen.
     */
    private void refreshLoginState() {
        if (settings.isRememberPassword()) {
            password = settings.getUserPassword();
        } else {
            password = "";
        }
        // When password login is disabled, the login hint is hidden and the hint text switches to
        // the plain password label.
        if (!settings.isPasswordLoginEnabled()) {
            loginHint.setVisibility(View.GONE);
            passwordHint.setHint(R.string.lbPwd);
        } else {
            passwordHint.setHint(R.string.hintLogin);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordHint.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            passwordField.setText(password);
        } else {
            clearPassword();
        }
    }

    private void checkServerIp(String ip) {
        // Runs the server subnet search in ServerIpLookupCallback off the main thread.
        new AsyncTaskRunner(new ServerIpLookupCallback(ip)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void showVersionInfo() {
        // The purchase type from the license checker picks the version text; the register link is
        // underlined by rendering it as HTML with a u tag.
        int versionCode = deviceInfo.getPurchaseType();
        String versionVal = PosHelper.getVersionText(activity, versionCode);
        versionText.setText(versionVal);
        String underlinedText = "<u>" + getString(R.string.prefRegisterTitle) + "</u>";
        registerText.setText(Html.fromHtml(underlinedText));
    }

    /**
     * Called from onPause so every status row starts hidden; a row comes back only when a later
     * failed check shows it.
     */
    private void hideAllPrinterLayouts() {
        receiptLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);
        pickUpLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
        kitchen1Layout.setVisibility(View.GONE);
        kitchen2Layout.setVisibility(View.GONE);
        kitchen3Layout.setVisibility(View.GONE);
        kitchen4Layout.setVisibility(View.GONE);
        kitchen5Layout.setVisibility(View.GONE);
        kitchen6Layout.setVisibility(View.GONE);
    }

    /**
     * Second step of a login when punching is on: a punch status of 1 lets loginUser proceed, and
     * any other value blocks the login and shows a one-button dialog titled with the punch-in
     * message.
     */
    public void onPunchStatus(WorkTime punchInDate) {
        if (punchInDate.getPunchStatus() == 1) {
            loginService.loginUser(user, false);
        } else {
            DialogWrapper dialog = new SingleButtonDialog(activity);
            dialog.setTitle(R.string.msgPunchIn);
            dialog.show();
        }
    }

    public void onWorkTimeUpdated(WorkTime workTime) {
        // Shows the punch result through the activity, then wipes the entry unless the password is
        // remembered, so the next user starts with an empty field.
        activity.showPunchStatus(workTime);
        if (!settings.isRememberPassword()) {
            clearPassword();
        }
    }

    public void onServerResponse(String result) {
        // Maps the result code. "1" marks the server connected. "0" clears the saved IP and
        // reports a version error, so validatePassword and onActivityCreated will open the IP
        // dialog again. "92", "93" and "9" each get their own message. Anything else, including
        // null, gets the generic server error.
        if ("1".equals(result)) {
            setServerConnected(true);
        } else if ("0".equals(result)) {
            settings.setServerIp("");
            Toast.makeText(activity, R.string.errorServerVersion, Toast.LENGTH_LONG).show();
        } else if ("92".equals(result)) {
            Toast.makeText(activity, R.string.errorServerConnection, Toast.LENGTH_LONG).show();
        } else if ("93".equals(result)) {
            Toast.makeText(activity, R.string.errorServerSocket, Toast.LENGTH_LONG).show();
        } else if ("9".equals(result)) {
            Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the register link and logo already exist here; settings, the
        // connection checker and the presenter are created before anything reads them.
        super.onActivityCreated(savedInstanceState);

        settings = new PosPreferences(activity);
        deviceInfo = new ConnectionChecker(activity);
        loginService = activity.getLoginController();
        // Tags crash reports with the license serial number.
        CrashReporter.setCrashlyticsUserId(deviceInfo.getLicense().getSerialNumber());
        // Close the screen when there is no license key.
        if (TextUtils.isEmpty(deviceInfo.getLicenseKey())) {
            // finish only ends the activity; the rest of this method still runs.
            activity.finish();
        }

        printerReceiver = new PrinterStatusReceiver();
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
        // these action strings reach the receivers.
        LocalBroadcastManager.getInstance(activity).registerReceiver(printerReceiver, new IntentFilter("broadcastPrinterConn"));

        serverReceiver = new ServerStatusReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(serverReceiver, new IntentFilter("broadcastServerConn"));

        // With no saved server IP, the IP dialog is offered at once.
        if (TextUtils.isEmpty(settings.getServerIp())) {
            showServerIpDialog();
        }

        // On recreation only the typed password comes back, and a new user is created for it.
        if (savedInstanceState != null) {
            password = savedInstanceState.getString("bundlePassword");
            user = new User();
        } else {
            user = new User();
            // With an empty activation key the register link is shown and the logo hidden.
            if (TextUtils.isEmpty(deviceInfo.getLicense().getActivationKey())) {
                registerText.setVisibility(View.VISIBLE);
                loginLogo.setVisibility(View.GONE);
            }
            // The change log is shown on each fresh start but not on recreation; markShown is
            // called only when isShown reports false.
            ChangeLogDialog changeLogDialog = new ChangeLogDialog(activity);
            if (!changeLogDialog.isShown())
                changeLogDialog.markShown();
            changeLogDialog.show();
            showVersionInfo();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a LoginActivity; any other host
        // throws ClassCastException.
        this.activity = (LoginActivity) activity;
    }

    @Override
    public void onClick(View view) {
        // Single click handler for every view wired in onCreateView, dispatched by view id.
        switch (view.getId()) {
            case R.id.btnConnect:
            case R.id.ivLoginLogo:
                // The connect label and the logo both open the server IP dialog.
                showServerIpDialog();
                break;
            case R.id.btnLogin:
                login();
                break;
            case R.id.btnPunch:
                // Punching uses the same validation as login, then queries work time through
                // queryWorkTimeByAccount rather than the password lookup that login uses.
                if (validatePassword()) {
                    loginService.queryWorkTimeByAccount(password);
                }
                break;
            case R.id.numberClear:
                // Deletes the last digit and does nothing on an empty buffer. Example: 123 becomes
                // 12, and from 1 it becomes empty, so the hint returns and the back button hides.
                if (password.length() != 0) {
                    password = password.substring(0, password.length() - 1);
                    passwordField.setText(password);
                    if (password.length() == 0) {
                        passwordHint.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btnBack:
                clearPassword();
                break;
            case R.id.tvRegister:
                showRegisterDialog();
                break;
            case R.id.number_1:
                // Digits append only while fewer than six are entered. Example: 12345 plus a tap
                // on 1 gives 123451, and a seventh tap is ignored. The same rule holds for every
                // digit key below.
                if (password.length() < 6) {
                    password += "1";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_2:
                if (password.length() < 6) {
                    password += "2";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_3:
                if (password.length() < 6) {
                    password += "3";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_4:
                if (password.length() < 6) {
                    password += "4";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_5:
                if (password.length() < 6) {
                    password += "5";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_6:
                if (password.length() < 6) {
                    password += "6";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_7:
                if (password.length() < 6) {
                    password += "7";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_8:
                if (password.length() < 6) {
                    password += "8";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_9:
                if (password.length() < 6) {
                    password += "9";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            case R.id.number_0:
                if (password.length() < 6) {
                    password += "0";
                    passwordField.setText(password);
                    showPasswordEntry();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Inflates the layout and keeps every view needed later in a field; the keypad buttons
        // stay local because onClick tells them apart by id.
        View view = inflater.inflate(R.layout.fragment_login, parent, false);

        Button btn1 = view.findViewById(R.id.number_1);
        Button btn2 = view.findViewById(R.id.number_2);
        Button btn3 = view.findViewById(R.id.number_3);
        Button btn4 = view.findViewById(R.id.number_4);
        Button btn5 = view.findViewById(R.id.number_5);
        Button btn6 = view.findViewById(R.id.number_6);
        Button btn7 = view.findViewById(R.id.number_7);
        Button btn8 = view.findViewById(R.id.number_8);
        Button btn9 = view.findViewById(R.id.number_9);
        Button btnUnPunch = view.findViewById(R.id.numberClear);
        Button btn0 = view.findViewById(R.id.number_0);
        Button btnLogin = view.findViewById(R.id.btnLogin);

        connectButton = view.findViewById(R.id.btnConnect);
        passwordField = view.findViewById(R.id.edPassword);

        backButton = view.findViewById(R.id.btnBack);
        clockText = view.findViewById(R.id.showCurrTime);
        Button btnPunch = view.findViewById(R.id.btnPunch);
        passwordHint = view.findViewById(R.id.pwdHint);
        registerText = view.findViewById(R.id.tvRegister);
        versionText = view.findViewById(R.id.tvVersion);
        loginHint = view.findViewById(R.id.tvLoginHint);
        loginLogo = view.findViewById(R.id.ivLoginLogo);

        receiptLayout = view.findViewById(R.id.loReceipt);
        kitchen1Layout = view.findViewById(R.id.loKitchen1);
        kitchen2Layout = view.findViewById(R.id.loKitchen2);
        kitchen3Layout = view.findViewById(R.id.loKitchen3);
        kitchen4Layout = view.findViewById(R.id.loKitchen4);
        kitchen5Layout = view.findViewById(R.id.loKitchen5);
        kitchen6Layout = view.findViewById(R.id.loKitchen6);
        orderLayout = view.findViewById(R.id.loOrder);
        pickUpLayout = view.findViewById(R.id.loPickUp);
        reportLayout = view.findViewById(R.id.loReport);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnUnPunch.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnPunch.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        passwordField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled
                if (event.getAction() == KeyEvent.ACTION_UP)
                    return false;

                String passwordString = passwordField.getText().toString().trim();
                // Enter with non-blank text logs in and consumes the key; every other key returns
                // false so the field still handles it normally.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && !TextUtils.isEmpty(passwordString)) {
                    showPasswordEntry();
                    //perform login action
                    login();
                    return true;
                }
                return false;
            }
        });
        // Holding permission 10401 shows the numberClear button and hides the punch button;
        // without it the punch button shows instead.
        if (POSApp.getInstance().hasPermission(10401)) {
            btnPunch.setVisibility(View.GONE);
            btnUnPunch.setVisibility(View.VISIBLE);
        } else {
            btnUnPunch.setVisibility(View.GONE);
            btnPunch.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers before the superclass teardown so no broadcast reaches the
        // fragment after it is destroyed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(printerReceiver);
        if (serverReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(serverReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the clock so no tick posts to the views while paused, and hides all printer rows.
        super.onPause();
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        hideAllPrinterLayouts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer ticks the clock every second, the first time after one second.
        clockTimer = new Timer();
        clockTimer.schedule(new ClockTask(), 1000, 1000);

        // The network toast shows only when an IP is saved but no network is connected; the
        // connect label then follows the stored connection flag.
        if (!TextUtils.isEmpty(settings.getServerIp()) && !NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.lanMsgChecking, Toast.LENGTH_LONG).show();
        }
        if (settings.isServerConnect()) {
            connectButton.setText(R.string.lbServerConnected);
        } else {
            connectButton.setText(R.string.lbServerDisconnected);
        }
        refreshLoginState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the field text, which onActivityCreated reads back into the password buffer.
        outState.putString("bundlePassword", passwordField.getText().toString());
        super.onSaveInstanceState(outState);
    }

    public void setServerConnected(boolean value) {
        // Writes the flag under prefServerConnect, then reads it back through isServerConnect to
        // set the label; a false value also shows the connection error toast.
        settings.putBoolean("prefServerConnect", value);
        if (settings.isServerConnect()) {
            connectButton.setText(R.string.lbServerConnected);
        } else {
            connectButton.setText(R.string.lbServerDisconnected);
            Toast.makeText(activity, R.string.errorServerConnection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Update printer status when each printer is checked
     */
    private class PrinterStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the printer, the retry flag and the result from the broadcast; a broadcast
            // without extras is ignored. Success updates the row and, on a retry, saves the
            // printer through updatePrinter. A first failure of printer type 21 or 33 looks for a
            // USB device, and of type 30 scans the subnet. A failed retry marks the row
            // disconnected.
            Bundle bundle = intent.getExtras();
            POSPrinterSetting printer;
            boolean isSuccessful, isRetry;

            if (bundle != null) {
                printer = bundle.getParcelable("bundlePrinter");
                isRetry = bundle.getBoolean("bundleRetry");
                isSuccessful = bundle.getBoolean("bundleStatus");

                if (isSuccessful) {
                    updatePrinterStatus(printer, true);
                    if (isRetry) {
                        // A retry that succeeds stores the printer with the address it found.
                        loginService.updatePrinter(printer);
                    }
                } else if (!isRetry) {
                    // When a USB device is found, its name is stored on the printer and the
                    // connection is started again with true; with none the row is marked
                    // disconnected. Failed first checks of other printer types leave the row
                    // unchanged.
                    if (printer.getPrinterType() == 21 || printer.getPrinterType() == 33) {
                        ReceiptPrinter pr = new ReceiptPrinter(context);
                        UsbDevice usbDevice = pr.findUsbDevice(context);
                        if (usbDevice != null) {
                            printer.setUsbName(usbDevice.getDeviceName());
                            ActivityLauncher.startPrinterConnection(context, printer, true);
                        } else {
                            updatePrinterStatus(printer, false);
                        }
                    } else if (printer.getPrinterType() == 30) {
                        checkPrinterIp(printer);
                    }
                } else {
                    updatePrinterStatus(printer, false);
                }
            }
        }
    }

    /**
     * Update server status when server is checked
     */
    private class ServerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same pattern for the server: success marks it connected and, on a retry, saves the
            // IP carried in the broadcast; a first failure scans that IP's subnet; a failed retry
            // marks the server disconnected.
            Bundle bundle = intent.getExtras();
            boolean isSuccessful, isRetry;
            String ip;

            if (bundle != null) {
                isRetry = bundle.getBoolean("bundleRetry");
                isSuccessful = bundle.getBoolean("bundleStatus");
                ip = bundle.getString("bundleIP");
                if (isSuccessful) {
                    setServerConnected(true);
                    if (isRetry) {
                        settings.setServerIp(ip);
                    }
                } else if (!isRetry) {
                    checkServerIp(ip);
                } else {
                    setServerConnected(false);
                }
            }
        }
    }

    /**
     * Keeps updating the clock
     */
    private class ClockTask extends TimerTask {
        /**
         * Created with the ClockTask in onResume on the main thread, so it posts to the main
         * looper; the Timer calls run on its own thread, where views must not be touched.
         */
        final Handler handler = new Handler();

        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    // Formats the current time with the time format chosen in settings.
                    clockText.setText(DateFormatter.reformatTimeOfDay(DateUtil.getCurrentTime(), settings.getTimeFormat()));
                }
            });
        }
    }

    /**
     * Searches the printer's subnet for a new printer address
     */
    private class PrinterIpLookupCallback implements AsyncTaskCallback {
        /**
         * Set by doInBackground and read by onPostExecute, so onPostExecute relies on
         * doInBackground having run first.
         */
        private List<String> ipList;
        private final POSPrinterSetting printerSetting;

        PrinterIpLookupCallback(POSPrinterSetting setting) {
            printerSetting = setting;
        }

        @Override
        public void onPostExecute() {
            // Only an empty scan marks the printer failed here; a found host is left to the new
            // connection attempt.
            if (ipList.isEmpty()) {
                updatePrinterStatus(printerSetting, false);
            }
        }

        @Override
        public void doInBackground() {
            // The prefix is the hosting IP up to its last dot, so w.x.y.z gives w.x.y, and hosts
            // answering on port 8080 there are collected. The address must contain a dot, or
            // substring(0, -1) throws.
            ipList = NetworkScanner.scanHosts(printerSetting.getHostingIp().substring(0, printerSetting.getHostingIp().lastIndexOf(".")), 8080);
            if (!ipList.isEmpty()) {
                // The first host found replaces the printer's hosting IP, and the connection is
                // started again with it.
                printerSetting.setHostingIp(ipList.get(0));
                ActivityLauncher.startPrinterConnection(activity, printerSetting, true);
            }
        }
    }

    /**
     * Searches the server's subnet for a new server address
     */
    private class ServerIpLookupCallback implements AsyncTaskCallback {
        private final String serverIp;
        private List<String> ipList;

        ServerIpLookupCallback(String ip) {
            serverIp = ip;
        }

        @Override
        public void onPostExecute() {
            // Only an empty scan marks the server disconnected here; a found host is left to the
            // new connection attempt.
            if (ipList.isEmpty()) {
                setServerConnected(false);
            }
        }

        @Override
        public void doInBackground() {
            // Same prefix rule as the printer search: w.x.y.z scans w.x.y on port 8080, and the
            // first host found is passed to startServerConnection.
            ipList = NetworkScanner.scanHosts(serverIp.substring(0, serverIp.lastIndexOf(".")), 8080);
            if (!ipList.isEmpty()) {
                ActivityLauncher.startServerConnection(activity, ipList.get(0), true);
            }
        }
    }
}
