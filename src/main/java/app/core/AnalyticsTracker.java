/*
 * Sends content-selection events to Firebase Analytics through one static instance.
 * enableAnalytics must run first; until then logContentSelected drops events without any error.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    /**
     * Shared by both methods and null until enableAnalytics runs, which is why logging checks it.
     */
    private static FirebaseAnalytics analytics;

    public static void enableAnalytics(Context context) {
        // Obtain the FirebaseAnalytics instance
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    public static void logContentSelected(String tag, String itemProperty) {
        // log content selection
        if (analytics != null) {
            Bundle params = new Bundle();
            // itemProperty is stored as ITEM_NAME and tag as CONTENT_TYPE, the reverse of the
            // parameter order.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemProperty);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

}
