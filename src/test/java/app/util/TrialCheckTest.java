/*
 * Drives ConnectionChecker's trial check through the install date it stores and reads back. With
 * no date saved, the check fails. A date 10 days back passes and shows 20 remaining days in a
 * toast. A date 31 days back fails for a 30-day period. Dates are built relative to now, so the
 * result doesn't depend on when the test runs.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dormevo.retail.pos.server.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The 30-day trial without an activation key (ActivityLauncher's feature gate): it counts down
 * from the stored (encrypted) install date and ends after the period.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialCheckTest {

    /**
     * Formats the local date the given number of days before now. The 24L makes the product a
     * long, so the milliseconds don't overflow int.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    @Test
    public void trialCountsDownFromInstallDateAndEnds() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionChecker checker = new ConnectionChecker(context);
        // no install date stored: no trial
        assertFalse(checker.isTrialValid(30L, context, false));

        checker.saveInstalledDate(daysAgo(10));
        // The saved date must read back exactly as written.
        assertEquals(daysAgo(10), checker.getInstalledDate());
        // With the last argument true, the remaining days appear in the latest toast: 30 days of
        // trial minus 10 since install gives 20.
        assertTrue(checker.isTrialValid(30L, context, true));
        assertEquals(String.format(context.getString(R.string.trialDaysRemaining), "20"),
                ShadowToast.getTextOfLatestToast());

        // Saving again replaces the earlier date; 31 days is past the 30-day period.
        checker.saveInstalledDate(daysAgo(31));
        assertFalse(checker.isTrialValid(30L, context, false));
    }
}
