/*
 * Turns stored date and time strings ("yyyy-MM-dd", "yyyy-MM-dd HH:mm", "HH:mm", "HH:mm:ss") into
 * display text. Input is parsed with Locale.US so stored digits read the same everywhere. Several
 * outputs use the locale from LocaleHolder, so names of months and weekdays follow the app's
 * language. Parse errors go to CrashReporter and are not thrown. Each method then returns either
 * its input unchanged or "", and which one varies between methods.
 */
package app.core;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
	
	public static String formatDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String newStr = "";
		// Null or empty input gives "", and so does a parse failure.
		if (!TextUtils.isEmpty(dateStr)) {
            try {
                Date date = sdf.parse(dateStr);
                // The output pattern uses the device default locale, not LocaleHolder.
                SimpleDateFormat nf = new SimpleDateFormat(format);
                newStr = nf.format(date);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
		return newStr;
	}
	
	public static String formatDateTime(String dateStr, String dateFormat, String timeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		String newStr = "";
		if (dateStr != null) {
            // the input is returned unchanged if it cannot be parsed
            newStr = dateStr;
            try {
                Date date = sdf.parse(dateStr);
                // The two patterns are joined by a space, e.g. "dd/MM/yyyy" and "HH:mm" become
                // "dd/MM/yyyy HH:mm".
                SimpleDateFormat nf = new SimpleDateFormat(dateFormat + " " + timeFormat, LocaleHolder.getLocale());
                newStr = nf.format(date);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
		return newStr;
	}
	
	public static String formatTimestamp(long timestamp) {
		// Uses the device default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
	}

	public static String formatMillis(long dateMillis, String format) {
		SimpleDateFormat nf = new SimpleDateFormat(format);
        return nf.format(dateMillis);
	}
	
	public static String extractTime(String datetime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The input itself is the fallback, so an unparseable value is shown as it is.
        String time = datetime;
        try {
            Date date = df.parse(datetime);
            DateFormat nf = new SimpleDateFormat("HH:mm", LocaleHolder.getLocale());
            time = nf.format(date);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        return time;
	}
	
	public static String reformatTime(String time, String format) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String text = time;
        // Null or empty input is returned unchanged. Parsing "HH:mm" alone yields a time on the
        // epoch day, which shows only if format contains date fields.
        if (!TextUtils.isEmpty(time)) {
            try {
                Date date = df.parse(time);
                SimpleDateFormat nf = new SimpleDateFormat(format);
                text = nf.format(date);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return text;
	}
	
	public static String reformatDateTime(String source, String format) {
		// On failure this method returns "" rather than the input. Catching Exception also covers
		// a null source or a bad pattern.
		String formatted = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            Date date = sdf.parse(source);
            SimpleDateFormat nf = new SimpleDateFormat(format, LocaleHolder.getLocale());
            formatted = nf.format(date);
        } catch (Exception e) {
        	CrashReporter.logException(e);
        }
        return formatted;
	}
	
	public static String convertDateTimeToTime(String dateTime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Unparseable input comes back unchanged.
        String text = dateTime;
        try {
            Date date = sdf.parse(dateTime);
            SimpleDateFormat nf = new SimpleDateFormat("HH:mm", LocaleHolder.getLocale());
            text = nf.format(date);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        return text;
	}
	
	public static String reformatTimeOfDay(String time, String format) {
		String text = time;
		// Seconds are required, so "14:30" fails to parse and is returned as given.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            Date date = sdf.parse(time);
            SimpleDateFormat nf = new SimpleDateFormat(format, LocaleHolder.getLocale());
            text = nf.format(date);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        return text;
	}
	
	public static String getWeekdayName(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String text = "";
        // Null gives "", and unparseable text is returned as is. Otherwise the result is the
        // abbreviated weekday, e.g. "Mon" in an English locale.
        if (date != null) {
            text = date;
            try {
                Date d = sdf.parse(date);
                SimpleDateFormat nf = new SimpleDateFormat("EEE", LocaleHolder.getLocale());
                text = nf.format(d);
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return text;
	}
}
