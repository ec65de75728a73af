/*
 * Exercises the app's start from the manifest's launcher intent: on a new install it reaches
 * LoginActivity, and the licence check blocks with a dialog that closes the app. Behind the check,
 * loginScreen resets the app with the POS server address set to loopback and calls showMainScreen
 * once the licence dialog has appeared. adminLogsIn then types the password, answers the start-day
 * question and returns the intent of the screen that the login would open. A PosServerStandIn is
 * made before each test and closed after it, and tests put table groups, tables or settings on it
 * before logging in, then check that they reach the device.
 */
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
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import model.DefaultData;
import model.PosPreferences;
import posst.PosServerStandIn;

import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start: POSApp and the launcher from the manifest, the licence check against the refusing
 * licence server, and the login through LoginPresenter behind that check, with the POS server's
 * stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private PosServerStandIn posServer;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so data put in one test does not reach the next.
        posServer = new PosServerStandIn();
    }

    @After
    public void tearDown() {
        SettingScreens.closeScreens();
        posServer.close();
    }

    private static LoginActivity launch() {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        // The manifest's launcher intent is handed to the activity, so it sees the same intent as
        // on a real launch, while the class is still named explicitly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launcher);
        return controller.setup().get();
    }

    @Test
    public void freshInstallStartsToLoginScreen() {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        // POSApp's instance must be Robolectric's application, which shows that its onCreate ran.
        assertSame(app, POSApp.getInstance());
        assertNotNull(app.getCompany());
        assertNull(app.getLoginUser());
        assertFalse(launch().isFinishing());
    }

    @Test
    public void refusedLicenceKeepsFromHome() throws Exception {
        LoginActivity activity = launch();
        // The licence check reports in the background, so the test waits for its dialog to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the login screen stays hidden and the blocking dialog closes the program
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loginFragment"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the test checks whether the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // No next activity means the home screen was never opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Behind the licence check: the screen as a passed check leaves it, on a new install whose
     * POS server is the stand-in on this machine.
     */
    private LoginActivity loginScreen() {
        new PosPreferences(SettingScreens.started()).setServerIp("127.0.0.1");
        LoginActivity activity = launch();
        // the licence check reports (refused); the test goes on as a passed check would
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Called on the main thread and then idled, so the login views are in place before login
        // types the password.
        activity.showMainScreen();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void login(LoginActivity activity, String password) {
        EditText field = activity.findViewById(R.id.edPassword);
        field.setText(password);
        // The click only starts the login; callers wait for its outcome.
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /** The administrator logs in and starts the day: the home screen as the login opens it. */
    private Intent adminLogsIn(LoginActivity activity) {
        login(activity, DefaultData.createSuperAdmin(activity).getPassword());
        // a fresh install has no business day open: the start-day question comes first
        String startDay = activity.getString(R.string.msgStartDay);
        // Waits for a dialog titled msgStartDay rather than any dialog, because the licence dialog
        // from loginScreen is still the latest one until the start-day question appears.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && shadowOf(d).getTitle() != null
                    && startDay.contentEquals(shadowOf(d).getTitle());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The home intent is read only once the login user is set after the start-day answer.
        waitFor(() -> POSApp.getInstance().getLoginUser() != null);
        // The intent is returned without starting the screen; tests that need the home screen open
        // it themselves with SettingScreens.open.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adminLogsInAndHomeOpens() {
        Intent home = adminLogsIn(loginScreen());
        assertEquals(OpOrderTableActivity.class.getName(), home.getComponent().getClassName());
        // The administrator from createSuperAdmin logs in with role 0.
        assertEquals(0, POSApp.getInstance().getLoginUser().getRole());
    }

    @Test
    public void tablesPutOnThePosServerShowOnHomeAfterLogin() {
        TableGroup terrace = new TableGroup();
        terrace.setTableGroupId(7);
        terrace.setName("Terrace");
        List<Table> tables = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Table table = new Table();
            table.setId(70 + i);
            table.setName("T" + i);
            table.setTableGroupId(7);
            tables.add(table);
        }
        // Group 7 holds tables 71 and 72; both lists are put under the keys the server serves them
        // by, and the login pulls them onto the device.
        posServer.put("rest_table_group", Collections.singletonList(terrace));
        posServer.put("rest_table", tables);
        OpOrderTableActivity home = SettingScreens.open(OpOrderTableActivity.class, adminLogsIn(loginScreen()));
        // The group button shows the only group's name, but the grid fills only as the tables
        // load, hence the wait.
        assertEquals("Terrace", ((Button) home.findViewById(R.id.menu_table_group)).getText().toString());
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void settingPutOnThePosServerReachesTheDeviceAtLogin() {
        // Put as the string "2" on the server and read back from the preferences as the int 2
        // after login.
        posServer.putSetting("prefInventoryManageModule", "2");
        OpOrderTableActivity home = SettingScreens.open(OpOrderTableActivity.class, adminLogsIn(loginScreen()));
        assertEquals(2, new PosPreferences(home).getInventoryManageModule());
        home.findViewById(R.id.menu_more).performClick();
        // With the value 2, the more menu lists the inventory entry; HomeTest.popupItems reads the
        // items of the open popup.
        assertTrue(HomeTest.popupItems().contains(home.getString(R.string.homeInventory)));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = loginScreen();
        login(activity, "987654");
        String refused = activity.getString(R.string.errorLoginPassword);
        // The refusal arrives as a toast, and afterwards there is neither a login user nor a
        // started activity.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(POSApp.getInstance().getLoginUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
