/*
 * Runs ActivationLicenseChecker against a local RefusingLicenseServer, whose URL reaches the
 * checker through the license.server.url system property, set before each test and cleared after.
 * The test calls doInBackground and then onPostExecute on the test thread, and checks that the
 * server was asked, that the valid listener never ran and that the device is not marked activated.
 */
package license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ConnectionChecker;

/**
 * The licence server here is the refusing stand-in: a check that asks it does not report the
 * licence valid and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    private RefusingLicenseServer server;

    @Before
    public void setUp() throws Exception {
        server = new RefusingLicenseServer();
        System.setProperty("license.server.url", server.url());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that the property does not carry over into later tests in the same JVM.
        System.clearProperty("license.server.url");
        server.close();
    }

    @Test
    public void refusedActivationIsNotValid() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array, so the lambda can set the flag.
        final boolean[] valid = {false};
        ActivationLicenseChecker checker = new ActivationLicenseChecker(context);
        checker.setValidListener(() -> valid[0] = true);
        // Both steps run in order on this thread, so the outcome is settled when the asserts run,
        // with no waiting.
        checker.doInBackground();
        checker.onPostExecute();

        assertTrue(server.requests() > 0);
        assertFalse(valid[0]);
        assertEquals("", new ConnectionChecker(context).getActivationKey());
        assertFalse(new ConnectionChecker(context).isActivated());
    }
}
