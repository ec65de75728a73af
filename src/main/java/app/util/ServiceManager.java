/*
 * Schedules and cancels a repeating wall-clock alarm that starts a service with a given action.
 * From Android O it targets a foreground service, earlier a plain one. stopPolling rebuilds the
 * same intent, request code and branch so that cancel matches what startPolling registered.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceManager {

    public static void startPolling(Context context, long startTime, long secondsLong, Class<?> cls, String action) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Request code 0 with FLAG_UPDATE_CURRENT means a second start for the same class and
        // action replaces the first alarm instead of adding one.
        int pendingIntentCode = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(context, 0, intent, pendingIntentCode);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, intent, pendingIntentCode);
        }


        // secondsLong is converted to milliseconds; RTC alarms do not wake a sleeping device.
        alarm.setRepeating(AlarmManager.RTC, startTime, secondsLong *1000, pendingIntent);
    }

    public static void stopPolling(Context context, Class<?> cls, String action) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        int pendingIntentCode = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent.getForegroundService(context, 0, intent, pendingIntentCode);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, intent, pendingIntentCode);
        }
        // cancel only matches when class, action and request code equal those used in
        // startPolling.
        alarm.cancel(pendingIntent);
    }
}
