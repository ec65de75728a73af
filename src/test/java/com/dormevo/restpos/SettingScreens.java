/*
 * Shared setup for the Robolectric screen tests. started clears static state that an earlier test
 * left in the same process and runs POSApp.onCreate again; signedIn then loads data and sets the
 * administrator as the login user. closeScreens belongs in each test's @After. waitFor and idle
 * pump the main looper so that work posted by background threads reaches the screens. lanPrinter
 * and receiptPrinter save printers aimed at a LanPrinter on loopback, which takes exactly one job.
 */
package com.dormevo.restpos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.dao.DatabaseManager;
import app.facade.PrinterSettingFacade;
import app.service.LoginService;
import model.DebouncedClickListener;
import model.DebouncedItemClickListener;
import model.DebouncedMenuItemClickListener;
import model.DefaultData;
import model.PosPreferences;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * For the screen tests: the program as it starts, on the test's own database, behind the licence
 * check (the administrator signed in, as login leaves it), a wait for the background tasks, and
 * the screens' and LAN printers' helpers the tests share.
 */
final class SettingScreens {

    private SettingScreens() {
    }

    static POSApp signedIn() {
        POSApp app = started();
        app.loadData();
        app.setLoginUser(DefaultData.createSuperAdmin(app));
        return app;
    }

    /**
     * This test's application as the program starts it, on a new database of its own: POSApp's
     * start is run again once DatabaseManager, which keeps the first context it is given for the
     * life of the process (under Robolectric an earlier test's), and POSApp's flags are reset.
     */
    static POSApp started() {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static instance field to null makes DatabaseManager build a new
            // instance, with this test's context, on its next use.
            instance.set(null, null);
            // the taps' shared cool-down, which a program starts with at 0
            for (Class<?> tap : new Class<?>[]{DebouncedClickListener.class,
                    DebouncedItemClickListener.class, DebouncedMenuItemClickListener.class}) {
                Field last = tap.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                // Set back to 0 so that a test's first tap is never held against a tap from an
                // earlier test.
                last.set(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once instead of leaving stale state
            // behind.
            throw new AssertionError(e);
        }
        POSApp.customerAppEnabled = false;
        POSApp.printerChanged = false;
        // Run after the resets, so that start-up works on the new DatabaseManager and with both
        // flags false.
        app.onCreate();
        return app;
    }

    /**
     * Pauses the screens a test leaves open and closes their popups (menus, drop-downs): the
     * home's and the login's timers stop in onPause, and left running they post into the tests
     * that follow, as would an open popup, which follows its screen's layout, in the next test's
     * start.
     */
    static void closeScreens() {
        // Only resumed screens are paused; screens that are already paused or stopped are left as
        // they are.
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        try {
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                // A popup's root view is an inner class of PopupWindow, and its outer-instance
                // field this$0 holds the PopupWindow, whose dismiss removes the window.
                if (root != null && root.getClass().getEnclosingClass() == PopupWindow.class) {
                    Field popup = root.getClass().getDeclaredField("this$0");
                    popup.setAccessible(true);
                    ((PopupWindow) popup.get(root)).dismiss();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The administrator as the login screen's service returns him. */
    static User administrator(POSApp app) {
        User login = new User();
        login.setPassword(DefaultData.createSuperAdmin(app).getPassword());
        // Logs in with only the password set, as the login screen does, and takes the user from
        // the result map's serviceData entry.
        return (User) new LoginService().login(login, false).get("serviceData");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s; the condition is asked once a round and may take what it finds. */
    static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms make the 10 s limit; the condition is checked before any sleep, so
        // one that is already true returns at once, with no idle.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling after each sleep runs the callbacks that background threads posted to the
            // main looper, so the next check can see their effect.
            idle();
        }
    }

    static <A extends Activity> A open(Class<A> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling after setup runs the work posted during create and resume before the caller
        // touches the views.
        idle();
        return activity;
    }

    static void layout(View view) {
        // Exact 1080 by 1920 pixel specs give the view a fixed, screen-sized layout for tests that
        // read sizes or positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A saved LAN printer of the given kind (1 receipt, 2 kitchen, 3 report) on this machine. */
    static POSPrinterSetting lanPrinter(POSApp app, int printType, int port) {
        POSPrinterSetting p = DefaultData.createPrinterSetting(app, printType);
        // 31 is the LAN kind; together with the loopback IP and the given port, this aims the
        // printer at a LanPrinter on this machine.
        p.setPrinterType(31);
        p.setIp(InetAddress.getLoopbackAddress().getHostAddress());
        p.setPort(port);
        p.setEnable(true);
        new PrinterSettingFacade(app).savePrinter(p);
        return p;
    }

    /** A LAN printer on this machine, saved and chosen as the receipt printer. */
    static POSPrinterSetting receiptPrinter(POSApp app, int port) {
        POSPrinterSetting p = lanPrinter(app, 1, port);
        // Reads p.getId() after the save in lanPrinter and stores it as the receipt printer's id.
        new PosPreferences(app).putInt("prefPrinterReceiptId", p.getId());
        // Called after the preference is written, so that the app takes up the new id.
        app.reloadReceiptPrinter();
        return p;
    }

    /** The printer's end of a LAN connection: takes one job and keeps its bytes. */
    static class LanPrinter extends Thread {
        /**
         * A backlog of 1 and a single accept: only one connection is ever read.
         */
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        LanPrinter() throws IOException {
            start();
        }

        @Override
        public void run() {
            try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                // Reads until the sender closes the connection, so received holds the whole job
                // only once the thread has ended.
                in.transferTo(received);
            } catch (IOException ignored) {
                // closed without a job
            }
        }

        /**
         * Waits up to waitMillis for a job, then closes the server so that a thread still blocked
         * in accept ends, and then joins without a limit, so the bytes are read only after nothing
         * more can be written; with no connection the result is an empty array.
         */
        byte[] job(long waitMillis) throws Exception {
            join(waitMillis);
            server.close();
            join();
            return received.toByteArray();
        }
    }
}
