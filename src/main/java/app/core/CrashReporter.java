/*
 * Reports exceptions to Firebase Crashlytics, printing each stack trace locally first. It also
 * attaches custom keys: device details once through initCrashlytics, and key/value pairs for
 * individual reports. Crashlytics keeps custom keys once they are set, so they also appear on
 * later reports.
 */
package app.core;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

public class CrashReporter {
    
    public static void initCrashlytics(Context context) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        // Every entry from DeviceInfo2.getDeviceInfo becomes a custom key, so later reports carry
        // display, locale, account and version details.
        Map<String, String> deviceInfo = DeviceInfo2.getDeviceInfo(context);
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            crashlytics.setCustomKey(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Prints the exception and sends it to Firebase.
     *
     * @param e An exception.
     */
    public static void logException(Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void logExceptionWithKey(Exception e, String key, String value) {
        e.printStackTrace();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey(key, value);
        crashlytics.recordException(e);
    }

    public static void logExceptionWithKeys(Exception e, String[] ... data) {
        if (e == null) {
            // A null exception is replaced so that a report carrying the keys is still recorded.
            e = new RuntimeException("RuntimeException");
        }
        e.printStackTrace();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        for (String[] kv: data) {
            // Null pairs are skipped. Every non-null pair must hold a key first and a value
            // second, e.g. {"screen", "checkout"}.
            if (kv != null) {
                crashlytics.setCustomKey(kv[0], kv[1]);
            }
        }
        crashlytics.recordException(e);
    }

    /**
     * Sets the user id used by Firebase Crashlytics.
     *
     * @param accountId The user id.
     */
    public static void setCrashlyticsUserId(String accountId) {
        FirebaseCrashlytics.getInstance().setUserId(accountId);
    }
}
