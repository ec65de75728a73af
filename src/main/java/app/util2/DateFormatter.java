/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the default locale and time zone.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String formatTimestamp(long timestamp) {
        // Creating a new SimpleDateFormat on each call avoids sharing that non-thread-safe class
        // between callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
    }

}
