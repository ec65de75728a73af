package com.dormevo.restpos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import model.DefaultData;

import org.robolectric.RuntimeEnvironment;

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
        app.setLoginUser(DefaultData.createSuperAdmin(app));
        return app;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
