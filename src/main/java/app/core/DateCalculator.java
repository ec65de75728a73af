/*
 * Parses, shifts, compares and formats date strings in the "yyyy-MM-dd" and "yyyy-MM-dd HH:mm"
 * shapes using SimpleDateFormat and Calendar. Parse failures go to CrashReporter and are never
 * thrown. After a failure each method falls back to a default, often a calendar still holding the
 * current time, or zero. Patterns without an explicit time zone use the device default;
 * minutesBetween parses in UTC.
 */
package app.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateCalculator {
	
	/**
	 * Returns epoch milliseconds rather than a string, e.g. "... 10:50" plus 20 gives the instant
	 * of 11:10 on the same day.
	 */
	public static long addMinutes(String datetime, int minutes) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = sdf.parse(datetime);
			cal.setTime(date);
			cal.add(Calendar.MINUTE, minutes);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}

		return cal.getTimeInMillis();
	}

	/**
	 * Parsing uses Locale.US so the digits read the same under any device locale. On failure the
	 * shift is still applied, but to the current time.
	 */
	private static String shiftDate(String date, int field, int amplitude, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		String datePlus = "";
		Calendar cal = Calendar.getInstance();
		try {
			Date date_t = sdf.parse(date);
			cal.setTime(date_t);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		// Calendar clamps overflow, so the 31st plus one month lands on the last day of a 30-day
		// month.
		cal.add(field, amplitude);
		datePlus = sdf.format(cal.getTime());

		return datePlus;
	}

	public static String addMonths(String datetime, int months) {
		String newDate;
		// Anything longer than the 10 characters of "yyyy-MM-dd" is treated as having a time part.
		if (datetime.length() > 10) {
			newDate = shiftDate(datetime, Calendar.MONTH, months, "yyyy-MM-dd HH:mm");
		} else {
			newDate = shiftDate(datetime, Calendar.MONTH, months, "yyyy-MM-dd");
		}
		return newDate;
	}

	private static boolean isNotAfter(String end, String start) {
		boolean isNotAfter = false;
		try {
			String dateFormat = "yyyy-MM-dd";
			// Times are compared only when both strings have 16 characters; otherwise the date
			// pattern is used, and parse stops after the date, so any time part is ignored.
			if (end.length() == 16 && start.length() == 16) {
				dateFormat = "yyyy-MM-dd HH:mm";
			}
			SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
			Date d1 = fmt.parse(end);
			Date d2 = fmt.parse(start);
			// Equal instants count as "not after"; a parse failure yields false.
			isNotAfter = (d1.compareTo(d2) <= 0);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		return isNotAfter;

	}

	/**
	 * Rewrites a value given in formatString as "yyyy-MM-dd HH:mm". Null or empty input, or a
	 * parse failure, gives "".
	 */
	public static String normalizeDateTime(String value, String formatString) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		String date = "";
		if (value != null && !value.equals("")) {
			try {
				Date dateDate = sdf.parse(value);
				SimpleDateFormat nf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
				date = nf.format(dateDate);
			} catch (ParseException e) {
				CrashReporter.logException(e);
			}
		}
		return date;
	}

	public static String formatTimestamp(long dateMillis) {
		Date date = new Date(dateMillis);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Parse a yyyy-MM-dd date string in the given time zone.
	 */
	public static Calendar parseCalendarDate(String source, TimeZone timezone) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(timezone);
		Calendar calendar = Calendar.getInstance(timezone);
		try {
			calendar.setTime(format.parse(source));
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		return calendar;
	}

	/**
	 * Set hour and minute of the current time from an HH:mm string.
	 */
	public static Calendar parseTimeOfDay(String source) {
		// Only the locale comes from LocaleHolder; the time zone stays the default. Today's date
		// and the current seconds remain, e.g. "7:05" sets 07:05. Without a colon, indexOf returns
		// -1, substring throws, and the current time is returned.
		Calendar calendar = Calendar.getInstance(LocaleHolder.getLocale());
		try {
			int i = source.indexOf(":");
			int hourOfDay = Integer.parseInt(source.substring(0, i));
			int min = Integer.parseInt(source.substring(i + 1));
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, min);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		return calendar;
	}

	public static String formatCalendarDate(Calendar current, TimeZone timezone) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(timezone);
		return format.format(current.getTime());
	}

	public static int getDayOfMonth(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			Date d = sdf.parse(date);
			cal.setTime(d);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}

		// On a parse failure this is today's day of the month.
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int minutesBetween(String dateTime1, String dateTime2) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// UTC has no daylight-saving shifts, so the gap is exact. The result is positive when
			// dateTime2 is later, and 0 on failure, which looks the same as equal inputs.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d1 = sdf.parse(dateTime1);
			Date d2 = sdf.parse(dateTime2);
			long diff = d2.getTime() - d1.getTime();
			return millisToMinutes(diff);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		return 0;
	}
	
	public static long minutesDifference(String start, String end) {
		try {
			// Unlike minutesBetween, this parses in the default time zone, so a span crossing a
			// clock change differs by 60; the division truncates toward zero.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			Date startDate = format.parse(start);
			Date endDate = format.parse(end);
			long diffMillis = endDate.getTime() - startDate.getTime();
			return diffMillis / (1000 * 60);
		} catch (ParseException e) {
			CrashReporter.logException(e);
		}
		return 0;
    }

	public static boolean isNotBefore(String cycleStart, String cycleEnd) {
		// The arguments are swapped, so this is true when cycleStart is at or after cycleEnd, and
		// false on a parse failure.
		return isNotAfter(cycleEnd, cycleStart);
	}

	public static boolean isFirstDayOfMonth(String date) {
		return getDayOfMonth(date) == 1;
	}

	public static String formatMillis(long dateMillis, String format) {
		SimpleDateFormat nf = new SimpleDateFormat(format);
		return nf.format(dateMillis);
	}

	public static int millisToMinutes(long millis) {
		double d = (double) millis / (1000.0 * 60);
		// The cast truncates toward zero, e.g. 119999 ms gives 1 and -90000 ms gives -1.
		return (int) d;
	}
}
