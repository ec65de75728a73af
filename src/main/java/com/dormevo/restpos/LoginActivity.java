package com.dormevo.restpos;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog2.ListPickerDialog;
import app.dialog2.PickerDialog;
import app.dialog2.SingleButtonDialog;
import app.presenter.LoginPresenter;
import app.setting.LoginFragment;
import model.ActivityLauncher;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It runs the licence check first and shows the login screen (LoginFragment) only
 * when the check passes; then the first connection checks of the server and the printers go out.
 * A login opens the home screen; the punch button lets staff clock in and out without logging in.
 */
public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> {

    private static final String TAG_LOGIN = "loginFragment";

    /** The punch last chosen; showPunchStatus reports it. */
    private int punchType;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getLoginFragment() == null) {
            // The licence and certificate check; showMainScreen follows only when it passes.
            presenter.checkSystemStatus(true);
        }
    }

    public LoginPresenter getLoginController() {
        return presenter;
    }

    private LoginFragment getLoginFragment() {
        return (LoginFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOGIN);
    }

    /**
     * Shows the login screen and sends the first connection checks, whose replies the fragment
     * receives.
     */
    public void showMainScreen() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = getLoginFragment();
        if (fragment == null) {
            fm.beginTransaction().add(R.id.loginFragment, new LoginFragment(), TAG_LOGIN).commitNow();
        } else {
            fm.beginTransaction().show(fragment).commitNow();
        }
        checkConnections();
    }

    /**
     * The server cannot be reached (login status 92): the login screen goes away until the licence
     * check passes again.
     */
    public void hideMainFragment() {
        Fragment fragment = getLoginFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        }
        presenter.checkSystemStatus(true);
    }

    private void checkConnections() {
        String serverIp = appSettings.getServerIp();
        if (!TextUtils.isEmpty(serverIp)) {
            ActivityLauncher.startServerConnection(this, serverIp, false);
        }
        List<POSPrinterSetting> printers = new ArrayList<>();
        printers.add(configSettings.getReceiptPrinter());
        printers.add(configSettings.getOrderPrinter());
        printers.add(configSettings.getPickupPrinter());
        printers.add(configSettings.getReportPrinter());
        printers.addAll(configSettings.getKitchenPrinters());
        List<Integer> sent = new ArrayList<>();
        for (POSPrinterSetting printer : printers) {
            // Unset printers (id 0) and disabled ones are not checked, and each printer once.
            if (printer.getId() > 0 && printer.isEnable() && !sent.contains(printer.getId())) {
                sent.add(printer.getId());
                ActivityLauncher.startPrinterConnection(this, printer, false);
            }
        }
    }

    /**
     * The server's answer after a new server IP was entered.
     */
    public void onPasswordEntered(String status) {
        LoginFragment fragment = getLoginFragment();
        if (fragment != null) {
            fragment.onServerResponse(status);
        }
    }

    /**
     * Login by password: the user's punch record decides whether the login goes on.
     */
    public void onWorkTimeStart(WorkTime workTime) {
        LoginFragment fragment = getLoginFragment();
        if (fragment != null) {
            fragment.onPunchStatus(workTime);
        }
    }

    /**
     * The punch button found the user's record: offers the punches that fit its state (0 punch in,
     * 1 start break, 2 end break, 3 punch out).
     */
    public void onWorkTimeEnd(final WorkTime workTime) {
        final int[] types;
        if (workTime.getPunchStatus() == 1) {
            types = new int[]{1, 3};
        } else if (workTime.getPunchStatus() == 2) {
            types = new int[]{2};
        } else {
            types = new int[]{0};
        }
        String[] names = getResources().getStringArray(R.array.punchTypes);
        String[] items = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            items[i] = names[types[i]];
        }
        ListPickerDialog dialog = new ListPickerDialog(this, items);
        dialog.setTitle(workTime.getUserName());
        dialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer position) {
                punchType = types[position];
                presenter.punch(workTime, punchType);
                LoginFragment fragment = getLoginFragment();
                if (fragment != null) {
                    fragment.onWorkTimeUpdated(workTime);
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirms the punch just sent.
     */
    public void showPunchStatus(WorkTime workTime) {
        String[] done = getResources().getStringArray(R.array.punchDone);
        SingleButtonDialog dialog = new SingleButtonDialog(this);
        dialog.setTitle(workTime.getUserName() + ": " + done[punchType]);
        dialog.show();
    }

    /**
     * A successful login: the user is kept in the app (permissions, auto-logout) and the home
     * screen opens.
     */
    public void onUserLogin(User user) {
        configSettings.setLoginUser(user);
        ActivityLauncher.openTableSelection(this);
        finish();
    }
}
