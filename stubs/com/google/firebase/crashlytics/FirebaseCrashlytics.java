package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (the served library needs a configured Firebase app and its
 * reporting service, which this build has not; it throws under Robolectric). Recorded exceptions,
 * keys and the user id go to the device log instead of a crash-reporting server.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Starts off, so nothing is logged until enabled; Firebase collects by default unless the
     * manifest turns it off.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) {
            Log.i(TAG, key + " = " + value);
        }
    }

    public void setUserId(String id) {
        if (collectionEnabled) {
            Log.i(TAG, "user " + id);
        }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w(TAG, "recorded", throwable);
        }
    }
}
