/*
 * Checks the period helper and the current-time helpers. getPeriodRangeFrom takes a date, a period
 * kind and an offset and returns the first and last day. In these assertions kind 1 gives the
 * whole year, kind 2 gives the month, and a negative offset steps back that many periods. The
 * "now" values change with the clock, so only their patterns are checked.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.DateFormatter;
import app.core.DateUtil;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void reportPeriodsCoverWholeYearsAndMonths() {
        // The day within the month doesn't matter: 2024-02-10 with kind 1 gives the whole of 2024.
        assertArrayEquals(new String[]{"2024-01-01", "2024-12-31"}, DateUtils.getPeriodRangeFrom("2024-02-10", 1, 0));
        // 2024 is a leap year, so February's range ends on the 29th.
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29"}, DateUtils.getPeriodRangeFrom("2024-02-10", 2, 0));
        // One month back from the 31st lands in February, not March.
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29"}, DateUtils.getPeriodRangeFrom("2024-03-31", 2, -1));
        // With kind 1, an offset of -1 steps back a whole year, so any date in 2024 gives all of
        // 2023.
        assertArrayEquals(new String[]{"2023-01-01", "2023-12-31"}, DateUtils.getPeriodRangeFrom("2024-06-01", 1, -1));
    }

    @Test
    public void nowIsWrittenInTheDatabaseFormats() {
        assertTrue(DateUtil.getCurrentDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertTrue(DateUtil.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.getCurrentTime().matches("\\d{2}:\\d{2}:\\d{2}"));
        // Fourteen digits with no separators: year, month, day, hour, minute and second run
        // together.
        assertTrue(DateUtil.getTimestamp().matches("\\d{14}"));
        // The clock on the login screen reformats getCurrentTime, which needs the seconds.
        String time = DateUtil.getCurrentTime();
        // With the HH:mm pattern, reformatTimeOfDay keeps hours and minutes, so 14:05:33 gives
        // 14:05, the first five characters.
        assertEquals(time.substring(0, 5), DateFormatter.reformatTimeOfDay(time, "HH:mm"));
    }

    @Test
    public void aDeliveryTimeIsEarlierThanNowOnlyWhenItHasPassed() {
        // Dates far in the past and far in the future keep the outcome independent of the day the
        // test runs.
        assertTrue(DateUtil.isEarlierThanNow("2020-01-01", "10:00"));
        assertFalse(DateUtil.isEarlierThanNow("2999-01-01", "10:00"));
        // A value with seconds parses equal to one without them, so the :59 is dropped, not
        // rounded up to 07:09.
        assertEquals(DateUtil.parseDateTime("2024-05-06 07:08"), DateUtil.parseDateTime("2024-05-06 07:08:59"));
    }
}
