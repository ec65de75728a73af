/*
 * Sets or clears one wake-up alarm that broadcasts to BackupReceiver at a wall-clock time. Uses an
 * exact alarm when the system allows it, otherwise an inexact one.
 */
package model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.dormevo.restpos.BackupReceiver;

public class BackupAlarmScheduler {

    public static void scheduleBackup(Context context, long nextBackupTime){
        // Clearing first leaves at most one pending backup alarm.
        cancelBackup(context);

        Intent intent = new Intent(context, BackupReceiver.class);
        // Request code -1 and the same Intent make this the same PendingIntent that cancelBackup
        // builds, so cancel matches what was scheduled.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, -1, intent, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12 exact alarms need permission; without it the backup still fires, but the
        // system may delay it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            AlarmManagerCompat.setAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, nextBackupTime, alarmIntent);
        } else {
            AlarmManagerCompat.setExactAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, nextBackupTime, alarmIntent);
        }
    }

    public static void cancelBackup(Context context){
        Intent intent = new Intent(context, BackupReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, -1, intent, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel only runs when both the PendingIntent and the AlarmManager were obtained.
        if(alarmIntent!=null&&manager!=null){
            manager.cancel(alarmIntent);
        }


    }


}
