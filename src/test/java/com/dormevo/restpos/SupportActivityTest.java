/*
 * Signs in before each test and opens SupportActivity or AboutActivity under Robolectric, clicking
 * entries in the preference list found at android.R.id.content. Mailing the database is checked by
 * the chooser it starts and the copy it leaves in the cache directory, and remote help by its
 * toast when no app can take the store intent. The sync test schedules polling as the sync page
 * does, then runs the alarm's saved intent on SyncService to read its foreground notification.
 */
package com.dormevo.restpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import app.util.ServiceManager;

import com.dormevo.restpos.async.SyncService;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Support, about and the cloud sync schedule, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    private POSApp app;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void signIn() {
        app = SettingScreens.signedIn();
    }

    @Test
    public void supportMailsACopyOfTheDatabase() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Idling lets the preference fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        list.findPreference("emailDatabase").performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Exactly one file ending in _restpos.db must be in the cache directory, with the same
        // length as the live database file.
        File[] copies = activity.getCacheDir().listFiles((dir, name) -> name.endsWith("_restpos.db"));
        assertEquals(1, copies.length);
        assertEquals(app.getDatabasePath("restpos.db").length(), copies[0].length());
    }

    @Test
    public void remoteHelpWithNoAppStoreShowsAMessage() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // With checkActivities(true), starting an intent that no installed app resolves fails, so
        // the store intent cannot open.
        shadowOf(app).checkActivities(true);

        list.findPreference("teamView").performClick();

        assertEquals(app.getString(R.string.msgNotAppStore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString();
        // The version text is passed as the message, so a failure shows what the screen read.
        assertTrue(version, version.contains("11.4.18"));
    }

    @Test
    public void cloudSyncAlarmRunsTheSyncServiceInTheForeground() {
        // as the sync page leaves it after the cloud login
        ServiceManager.startPolling(app, System.currentTimeMillis(), 30 * 60L, SyncService.class,
                "com.dormevo.restpos.async.SyncService");
        // startPolling was given 30 * 60 = 1800 and the interval reads 1 800 000 ms, so the
        // interval argument is taken in seconds.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());

        // The alarm's PendingIntent holds the intent that would start the service; the test starts
        // the service with it directly.
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        SyncService service = Robolectric.buildService(SyncService.class, start).create().get();
        // Called directly with flags 0 and start id 1 after create, in the order the system would
        // use.
        service.onStartCommand(start, 0, 1);

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.syncRunning), shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
