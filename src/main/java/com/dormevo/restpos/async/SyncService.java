package com.dormevo.restpos.async;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.dormevo.retail.pos.server.R;

import app.remote.SyncScheduler;
import app.ui.NotificationChannelFactory;

/**
 * Uploads the pending records to the cloud report server each time app.util.ServiceManager's
 * alarm (action "com.dormevo.restpos.async.SyncService") starts it; SyncScheduler sets the next
 * alarm.
 */
public class SyncService extends IntentService {

    private static final String CHANNEL = "cloudSync";

    public SyncService() {
        super("SyncService");
    }

    /**
     * From API 26 the alarm starts this as a foreground service, so it shows a notification while
     * it runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String title = getString(R.string.syncRunning);
            getSystemService(NotificationManager.class).createNotificationChannel(
                    NotificationChannelFactory.createChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(title)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1, notification);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncScheduler.create().run();
    }
}
