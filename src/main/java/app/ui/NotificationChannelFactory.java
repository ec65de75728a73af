/*
 * Builds a NotificationChannel from an id, a user-visible name and an importance level, without
 * registering it with the system.
 */
package app.ui;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    public static NotificationChannel createChannel(String channelId, CharSequence channelName,
                                                    int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }

}
