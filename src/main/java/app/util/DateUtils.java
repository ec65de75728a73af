/*
 * Static helpers that parse, shift, compare and format date strings ("yyyy-MM-dd") and date-time
 * strings ("yyyy-MM-dd HH:mm") in the device's default time zone. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls. On a parse failure most methods log
 * through CrashReporter and return a fallback: the current date, the input, false or 0.
 * daysBetween and minutesBetween throw ParseException instead. getDateTimeRange uses the "HH:mm"
 * range checks together with getNextDay and getPreviousDay to place a daily on/off window that may
 * cross midnight.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.core.DigitPadder;

public class DateUtils {
    /**
     * Today in the default zone, moved by added days; a negative value goes back. Calendar.add
     * rolls into later months and years, so the 30th of a 31-day month plus 3 gives the 2nd of the
     * next month. Locale.US keeps the digits Western whatever the device locale.
     */
    public  static  String getDateAfterDays(int added) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, added);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(cal.getTime());
    }

    /**
     * If currentDate does not parse, the exception skips the add, so today's date is returned
     * unshifted. Shifting a first-of-month date by -1 gives the last day of the previous month.
     */
    public  static  String shiftDate(String currentDate, int added) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        final Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(currentDate));
            cal.add(Calendar.DATE, added);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }

        return sdf.format(cal.getTime());
    }

    public static String formatDateTime(long millis) {
        Date date = new Date(millis);
        // No Locale is given, so the device's default locale and zone apply; seconds are dropped.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }

    /**
     * One formatter parses the wall-clock time in the default zone and then formats the same
     * instant in UTC. In a zone two hours ahead of UTC, 10:30 becomes 08:30, and times before
     * 02:00 move to the previous date. On failure the input is returned unchanged.
     */
    public static String toUtcDateTime(String dateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format.setTimeZone(TimeZone.getDefault());
            Date date = format.parse(dateTime);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String utcTimeString = format.format(date);

            return utcTimeString;
        } catch (Exception e) {
            CrashReporter.logException(e);
            return dateTime;
        }
    }

    public  static String getDateFromToday(int added) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, added);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(cal.getTime());
    }

    /**
     * Both dates parse to local midnight. The millisecond difference is divided by 86,400,000 and
     * truncated toward zero, so the 1st to the 31st of one month gives 30, and a stop date earlier
     * than the start gives a negative count.
     */
    public static int daysBetween(String dateStart, String dateStop) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d1 = simpleDateFormat.parse(dateStart);
        Date d2 = simpleDateFormat.parse(dateStop);

        long diff = d2.getTime() - d1.getTime();
        return (int)(diff / ( 1000 * 60 * 60 * 24 ));
    }

    /**
     * Fractional hours: two date-times 90 minutes apart give 1.5. Returns 0 when either string
     * fails to parse.
     */
    public static double hoursBetween(String dateStart, String dateStop) {
        double diffHours = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date d1 = simpleDateFormat.parse(dateStart);
            Date d2 = simpleDateFormat.parse(dateStop);

            long diff = d2.getTime() - d1.getTime();
            diffHours = diff / (60.0 * 60.0 * 1000.0);

        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        return diffHours;
    }

    public static int minutesBetween(String dateStart, String dateStop) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date d1 = simpleDateFormat.parse(dateStart);
        Date d2 = simpleDateFormat.parse(dateStop);

        // Whole minutes, truncated toward zero by long division before the cast to int.
        long diff = (d2.getTime() - d1.getTime()) / (60 * 1000);
        return (int) diff;
    }

    /**
     * Turns daily "HH:mm" on/off times into full start and stop date-times around now. The checks
     * run in order. If now lies between on and off, both ends are today. If now lies between on
     * and 23:59, the window crosses midnight and started this evening, so it stops tomorrow. If
     * now lies between 00:00 and off, it started yesterday. Example with on 22:00 and off 06:00:
     * at 23:30 the first check fails and the second matches, giving today 22:00 to tomorrow 06:00.
     * At 03:00 the third check matches, giving yesterday 22:00 to today 06:00.
     */
    public static String[] getDateTimeRange(String onTime, String offTime) {
        String dateTimeStart;
        String dateTimeStop;
        String datePart = DateUtil.getCurrentDate();

        if (isWithinTimeRangeNow(onTime, offTime)) {
            dateTimeStart =  datePart + " " + onTime;
            dateTimeStop = datePart + " " + offTime;

        } else if (isWithinTimeRangeNow(onTime, "23:59")) {
            dateTimeStart =  datePart + " " + onTime;
            dateTimeStop = getNextDay(datePart) + " " + offTime;

        } else if (isWithinTimeRangeNow("00:00", offTime)) {
            dateTimeStart =  getPreviousDay(datePart) + " " + onTime;
            dateTimeStop = datePart + " " + offTime;

        } else {
            // Reached when now is outside all three ranges; the stop comes from
            // DateUtil.getStopDateTime, not from offTime.
            dateTimeStart =  getPreviousDay(datePart) + " " + onTime;
            dateTimeStop = DateUtil.getStopDateTime();
        }

        return new String[]{dateTimeStart, dateTimeStop};
    }

    /**
     * Local wall-clock time to epoch milliseconds. On a parse failure it prints the stack trace
     * and returns the current time, because calendarBegin still holds now.
     */
    public static long parseTimeMillis(String timeInputed) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendarBegin = Calendar.getInstance();
        try {
            calendarBegin.setTime(formatter.parse(timeInputed));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarBegin.getTimeInMillis();
    }

    public static long parseDateTimeMillis(String dateInputed, String timeInputed) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendarBegin = Calendar.getInstance();
        try {
            String timeBegin = dateInputed + " " + timeInputed;
            calendarBegin.setTime(formatter.parse(timeBegin));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarBegin.getTimeInMillis();
    }

    /**
     * Minutes roll over into the next day: 23:50 plus 20 gives 00:10 on the following date. On
     * failure it returns the current date-time.
     */
    public static String addMinutes(String hrStart, int minutesAdded) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(hrStart));
            cal.add(Calendar.MINUTE, minutesAdded);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        return sdf.format(cal.getTime());
    }

    public static String addDays(String dateStart, int daysAdded) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(dateStart));
            cal.add(Calendar.DAY_OF_MONTH, daysAdded);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }
        return sdf.format(cal.getTime());
    }

    public static String[] getPeriodRange(int periodIndex) {
        return getPeriodRangeFrom(null, periodIndex, 0);
    }

    // periodIndex: 1 = year, 2 = month, 4 = single day
    public static String[] getPeriodRangeFrom(String dateInputed, int periodIndex, int period) {
        // Starts from dateInputed, or from today when it is null or does not parse. It moves by
        // period years, months or days, depending on periodIndex, and returns the first and last
        // date of that unit. Any other periodIndex returns {null, null}. Example: periodIndex 2
        // with period -1 from a March date gives February's 1st and its 28th or 29th.
        String[] dates = new String[2];
        String curDate = null;
        String nextDate = null;

        SimpleDateFormat yearOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        if (dateInputed != null) {
            try {
                cal.setTime(yearOnly.parse(dateInputed));
            } catch(Exception e) {
                CrashReporter.logException(e);
            }
        }

        if (1 == periodIndex) {
            cal.add(Calendar.YEAR, period);
            curDate = cal.get(Calendar.YEAR) + "-01-01";
            nextDate = cal.get(Calendar.YEAR) + "-12-31";
        } else if (2 == periodIndex) {
            cal.add(Calendar.MONTH, period);
            // Calendar.MONTH counts from 0, so +1 gives 1–12 before the month is padded.
            String month = DigitPadder.padTwoDigits(cal.get(Calendar.MONTH) + 1);
            curDate = cal.get(Calendar.YEAR) + "-" + month + "-01";
            // getActualMaximum gives the real month length, leap years included; it is at least
            // 28, so it is always two digits.
            int end = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            nextDate = cal.get(Calendar.YEAR) + "-" + month + "-" + end;
        } else if (4 == periodIndex) {
            cal.add(Calendar.DATE, period);
            String selectDate = yearOnly.format(cal.getTime());
            curDate = selectDate;
            nextDate = selectDate;

        }

        dates[0] = curDate;
        dates[1] = nextDate;

        return dates;
    }

    /**
     * True only when the date-time is strictly later than now. The parsed value has zero seconds,
     * so a time in the current minute already counts as past. False on a parse failure.
     */
    public static boolean isFutureDateTime(String inputDate, String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        boolean comparisonResult = false;

        try {
            Date currentDate = new Date();
            Date selectedDate = sdf.parse(inputDate + " " + inputTime);

            comparisonResult = selectedDate.compareTo(currentDate) > 0;
        }
        catch (Exception e) {
            CrashReporter.logException(e);
        }

        return comparisonResult;
    }

    /**
     * Both times parse to the same epoch day, so this compares clock times only; equal times count
     * as after.
     */
    public static boolean isTimeAfterOrEqual(String inputTime, String referenceTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        boolean comparisonResult = false;
        try {
            comparisonResult = sdf.parse(inputTime).compareTo(sdf.parse(referenceTime)) >= 0;
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        return comparisonResult;
    }

    public static boolean isDateNotAfter(String inputDate, String referenceDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        boolean comparisonResult = false;
        try {
            comparisonResult = sdf.parse(inputDate).compareTo(sdf.parse(referenceDate)) <= 0;
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        return comparisonResult;
    }

    /**
     * Appending ":59" makes the whole chosen minute count as not yet over. For 10:15 this turns
     * true only once now is later than 10:15:59.000.
     */
    public static boolean isBeforeEndOfMinute(String inputDate, String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        boolean comparisonResult = false;
        try {
            Date currentDate = new Date();
            Date selectedDate = sdf.parse(inputDate + " " + inputTime + ":59");

            comparisonResult = selectedDate.compareTo(currentDate) < 0;
        }
        catch (Exception e) {
            CrashReporter.logException(e);
        }

        return comparisonResult;
    }

    public static boolean isWithinDateTimeRange(String startTime, String stopTime) {
        return isWithinDateTimeRangeAt(startTime, stopTime, DateUtil.getCurrentDateTime());
    }

    /**
     * Now is formatted to "HH:mm" with seconds dropped, so a stop time matches for its entire
     * minute.
     */
    public static boolean isWithinTimeRangeNow(String startTime, String stopTime) {
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        return isWithinTimeRangeAt(startTime, stopTime, currentTime);
    }

    public static boolean isWithinDateTimeRangeAt(String startTime, String stopTime, String currentTime) {
        boolean isOfDutyTime = false;
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

            Date time = sdf.parse(currentTime);
            Date intime = sdf.parse(startTime);
            Date outime = sdf.parse(stopTime);

            // && binds tighter than ||, so this reads (after start and before stop) or equal to
            // start or equal to stop. Both ends are inclusive.
            if (time.after(intime) && time.before(outime) || time.equals(intime) || time.equals(outime))
                isOfDutyTime = true;
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        return isOfDutyTime;
    }

    /**
     * Times without a date: when start is later than stop (a window across midnight), only the two
     * endpoints match. getDateTimeRange therefore splits such windows at 23:59 and 00:00.
     */
    public static boolean isWithinTimeRangeAt(String startTime, String stopTime, String currentTime) {
        boolean isOfDutyTime = false;
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            Date time = sdf.parse(currentTime);
            Date intime = sdf.parse(startTime);
            Date outime = sdf.parse(stopTime);

            if (time.after(intime) && time.before(outime) || time.equals(intime) || time.equals(outime))
                isOfDutyTime = true;
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        return isOfDutyTime;
    }

    /**
     * Adds one day and keeps HH:mm; on failure it returns the current date-time.
     */
    public  static  String getNextDayDateTime(String inputDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(inputDate));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        } catch (ParseException e) {
            CrashReporter.logException(e);
        }

        return sdf.format(cal.getTime());
    }

    /**
     * Goes through shiftDate, so an unparsable input gives today's date.
     */
    public static String getNextDay(String inputDate) {
        return shiftDate(inputDate,1);
    }

    public static String getPreviousDay(String inputDate) {
        return shiftDate(inputDate,-1);
    }
}
