/*
 * Sets or clears the wake-up alarm that broadcasts to BackupReceiver, and records the planned time
 * in PosPreferences. When Android 12 or later refuses exact alarms, it sets no alarm and writes a
 * backup model value to AppPreferences instead. requestPermission opens the system screen that
 * lets the user allow exact alarms.
 */
package model;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.AlarmManagerCompat;

import com.dormevo.restpos.BackupReceiver;

import app.pos.AppPreferences;
import app.util.DateUtils;

public class BackupScheduler {

    public static void scheduleBackup(Context context, long nextBackupTime){
        // Cancelling first keeps a single scheduled backup, because both methods build the same
        // PendingIntent with request code -1.
        cancelBackup(context);

        Intent intent = new Intent(context, BackupReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, -1, intent, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (manager.canScheduleExactAlarms()) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, nextBackupTime, alarmIntent);
            } else
            {
                // In this case no alarm is set at all; only backup model 3 is stored.
                AppPreferences appPreferences=new AppPreferences(context);
                appPreferences.setBackupModel(3);
            }
        }else  {
            AlarmManagerCompat.setExactAndAllowWhileIdle(manager, AlarmManager.RTC_WAKEUP, nextBackupTime, alarmIntent);
        }


        // The next backup time is saved even when the exact-alarm permission was missing and
        // nothing was scheduled.
        PosPreferences pref = new PosPreferences(context);
        pref.setBackupNextTime(DateUtils.formatDateTime(nextBackupTime));
    }

    /**
     * From Android 12 exact alarms need the user's permission: opens the screen that grants it.
     */
    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The package URI opens the setting for this app only. Below Android 12 the method
            // does nothing.
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    public static void cancelBackup(Context context){
        Intent intent = new Intent(context, BackupReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, -1, intent, PendingIntent.FLAG_IMMUTABLE
                | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels only when both the PendingIntent and the AlarmManager are available.
        if(alarmIntent!=null&&manager!=null){
            manager.cancel(alarmIntent);
        }


    }


}
