package com.dormevo.restpos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.dao.DatabaseManager;
import model.DebouncedClickListener;
import model.DebouncedItemClickListener;
import model.DebouncedMenuItemClickListener;
import model.DefaultData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * For the screen tests: the program as it starts, on the test's own database, behind the licence
 * check (the administrator signed in, as login leaves it), and a wait for the background tasks.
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
            instance.set(null, null);
            // the taps' shared cool-down, which a program starts with at 0
            for (Class<?> tap : new Class<?>[]{DebouncedClickListener.class,
                    DebouncedItemClickListener.class, DebouncedMenuItemClickListener.class}) {
                Field last = tap.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.set(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        POSApp.customerAppEnabled = false;
        POSApp.printerChanged = false;
        app.onCreate();
        return app;
    }

    /**
     * Pauses the screens a test leaves open: the home's and the login's timers stop in onPause,
     * and left running they post into the tests that follow.
     */
    static void closeScreens() {
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
