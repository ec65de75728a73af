/*
 * Formats the current moment with SimpleDateFormat under fixed patterns and parses the
 * minute-precision date-time form. Most public methods are aliases of getCurrentDateTime,
 * getCurrentDate or getTimestamp, so changing one of those three changes every alias that
 * delegates to it. A new formatter is built on each call, so no formatter state is shared between
 * threads.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current date and time as the strings the database and the screens use: "yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm", "HH:mm:ss" or "HH:mm", stamps for file names and numbers, and parsing of
 * "yyyy-MM-dd HH:mm". Digits are always written with Locale.US.
 */
public class DateUtil {

    static final String DATE = "yyyy-MM-dd";
    static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * Each call reads the clock on its own, so two calls in a row can fall on either side of a
     * minute or day boundary; a date and a time taken by separate calls may not belong to the same
     * instant.
     */
    static String nowAs(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getCurrentDateTime() {
        return nowAs(DATE_TIME);
    }

    public static String currentDateTime() {
        return getCurrentDateTime();
    }

    public static String now() {
        return getCurrentDateTime();
    }

    public static String getNow() {
        return getCurrentDateTime();
    }

    public static String getDateTime() {
        return getCurrentDateTime();
    }

    /** The stop of a time range that is still open: now. */
    public static String getStopDateTime() {
        return getCurrentDateTime();
    }

    /** "yyyy-MM-dd" */
    public static String getCurrentDate() {
        return nowAs(DATE);
    }

    public static String currentDate() {
        return getCurrentDate();
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String today() {
        return getCurrentDate();
    }

    public static String getDate() {
        return getCurrentDate();
    }

    /** "yyyy-MM-dd HH:mm": the stamp of a stock operation, searched and shown with its time. */
    public static String getDateNow() {
        return getCurrentDateTime();
    }

    /** "HH:mm:ss", which DateFormatter.reformatTimeOfDay reads. */
    public static String getCurrentTime() {
        return nowAs("HH:mm:ss");
    }

    /** "HH:mm", as the time pickers give it. */
    public static String currentTime() {
        return nowAs("HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss", the stamp of a record's last change. */
    public static String getCurrentTimeStamp() {
        return nowAs("yyyy-MM-dd HH:mm:ss");
    }

    public static String currentTimeStamp() {
        return getCurrentTimeStamp();
    }

    /** Milliseconds since the epoch. */
    public static long getCurrentTimestamp() {
        // Unlike the other stamps this is a number rather than a formatted string, so it does not
        // depend on the time zone.
        return System.currentTimeMillis();
    }

    /** "yyyyMMddHHmmss", for file names. */
    public static String getTimestamp() {
        return nowAs("yyyyMMddHHmmss");
    }

    public static String getFileTimestamp() {
        return getTimestamp();
    }

    public static String currentTimestamp() {
        return getTimestamp();
    }

    /** "yyyyMMdd", the date part of running numbers. */
    public static String getDateString() {
        return nowAs("yyyyMMdd");
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" (seconds after it are ignored). A failure is logged and gives the
     * current time.
     */
    public static Date parseDateTime(String dateTime) {
        try {
            // The parse reads only as much text as the pattern needs, so a value that carries a
            // seconds part parses to its minute and the rest is ignored.
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(dateTime);
        } catch (Exception e) {
            // A null or malformed input falls back to the current time, so the result is never
            // null.
            CrashReporter.logException(e);
            return new Date();
        }
    }

    /** Whether date "yyyy-MM-dd" at time "HH:mm" lies before the current minute. */
    public static boolean isEarlierThanNow(String date, String time) {
        // Both sides go through the same minute-precision parse, so a time within the current
        // minute counts as not earlier. If the argument fails to parse, it becomes the current
        // instant, which is never before the start of its own minute, so the result is false.
        return parseDateTime(date + " " + time).before(parseDateTime(getCurrentDateTime()));
    }
}
