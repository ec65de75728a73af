package com.dormevo.restpos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.dao.DatabaseManager;
import model.DefaultData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * For the tests of the settings, device and back-up screens: the program behind the licence check
 * (the administrator signed in, as login leaves it) and a wait for the background tasks.
 */
final class SettingScreens {

    private SettingScreens() {
    }

    static POSApp signedIn() {
        POSApp app = (POSApp) RuntimeEnvironment.getApplication();
        useThisTestsDatabase(app);
        app.setLoginUser(DefaultData.createSuperAdmin(app));
        return app;
    }

    /**
     * DatabaseManager keeps the first context it is given for the life of the process, which under
     * Robolectric is the first test's; each test here gets the database of its own application.
     */
    private static void useThisTestsDatabase(POSApp app) {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DatabaseManager.initializeInstance(app);
        app.loadData();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
