package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.service.DataSyncService;
import model.DefaultData;
import model.PosPreferences;

import com.dormevo.retail.pos.server.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: POSApp and the launcher from the manifest, the licence check against the refusing
 * licence server, and the login through LoginPresenter behind that check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ServerSocket posServer;

    @After
    public void tearDown() throws Exception {
        SettingScreens.closeScreens();
        if (posServer != null) {
            posServer.close();
        }
    }

    private static LoginActivity launch() {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launcher);
        return controller.setup().get();
    }

    @Test
    public void freshInstallStartsToLoginScreen() {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        assertSame(app, POSApp.getInstance());
        assertNotNull(app.getCompany());
        assertNull(app.getLoginUser());
        assertFalse(launch().isFinishing());
    }

    @Test
    public void refusedLicenceKeepsFromHome() throws Exception {
        LoginActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the login screen stays hidden and the blocking dialog closes the program
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loginFragment"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Behind the licence check: the screen as a passed check leaves it, the POS server here. */
    private LoginActivity loginScreen() throws Exception {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        new PosPreferences(app).setServerIp("127.0.0.1");
        // the server holds the same tables as this device, so the login has nothing to sync
        Map<String, Integer> tables = new HashMap<>(new DataSyncService(app).getCountMap());
        tables.putIfAbsent("rest_user", 0);
        tables.put("keyItemSize", 0);
        servePosServer(new Gson().toJson(tables));
        LoginActivity activity = launch();
        // the licence check reports (refused); the test goes on as a passed check would
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        activity.showMainScreen();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void login(LoginActivity activity, String password) {
        EditText field = activity.findViewById(R.id.edPassword);
        field.setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void adminLogsInAndHomeOpens() throws Exception {
        LoginActivity activity = loginScreen();
        login(activity, DefaultData.createSuperAdmin(activity).getPassword());
        // a fresh install has no business day open: the start-day question comes first
        String startDay = activity.getString(R.string.msgStartDay);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && shadowOf(d).getTitle() != null
                    && startDay.contentEquals(shadowOf(d).getTitle());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> POSApp.getInstance().getLoginUser() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpOrderTableActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, POSApp.getInstance().getLoginUser().getRole());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = loginScreen();
        login(activity, "987654");
        String refused = activity.getString(R.string.errorLoginPassword);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(POSApp.getInstance().getLoginUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Answers every request on 127.0.0.1:8080 with the given body, as the POS server would. */
    private void servePosServer(String body) throws Exception {
        posServer = new ServerSocket(8080, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!posServer.isClosed()) {
                try (Socket s = posServer.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        // request line and headers
                    }
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                            + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(bytes);
                    out.flush();
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
