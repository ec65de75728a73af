/*
 * Works out business-shift dates and times from the company's open and close times, compares
 * "yyyy-MM-dd" and "yyyy-MM-dd HH:mm" strings, and opens date or time pickers. Times are turned
 * into HHmm integers so a shift can be placed on today or yesterday, and an overnight shift ends
 * on the next day. Parsing never throws: an empty or bad string leaves the current time. The
 * validate methods report through DateValidationCallback, at once or after the error dialog is
 * confirmed.
 */
package model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.fragment.DateTimePickerFragment;
import com.dormevo.retail.pos.server.R;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog2.SingleButtonDialog;
import app.util.DateUtils;

public class DateTimeHelper {

    /**
     * Rolls over days and months: 23:50 plus 20 minutes gives 00:10 of the next day. An empty or
     * unparseable input starts from the current time.
     */
    public static String addMinutes(String dateTimeStr, int minutes) {
        Calendar calendar = parseDateTime(dateTimeStr);
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime());
    }

    /**
     * Used for overnight shifts. With start 2200, at 2300 the shift began today, and at 0100 it
     * began yesterday. Equal times count as yesterday, because the test is strict.
     */
    private static String shiftStartDate(int startTime, int currentTime) {
        if (currentTime > startTime) {
            return DateUtil.getToday();
        }
        return DateUtils.getPreviousDay(DateUtil.getToday());
    }

    /**
     * Used for same-day shifts. With start 0900, at 0800 the current shift is yesterday's, and at
     * 0900 or later it is today's.
     */
    private static String shiftEndDate(int startTime, int currentTime) {
        if (currentTime < startTime) {
            return DateUtils.getPreviousDay(DateUtil.getToday());
        }
        return DateUtil.getToday();
    }

    /**
     * Returns start and end date. Start later than end means the shift crosses midnight: 2200–0600
     * checked at 0100 starts yesterday and ends today. 0900–1800 checked at 0800 is yesterday for
     * both.
     */
    private static String[] getShiftDates(int startTime, int endTime, int currentTime) {
        String[] dates = new String[2];
        if (startTime > endTime) {
            dates[0] = shiftStartDate(startTime, currentTime);
            dates[1] = DateUtils.getNextDay(dates[0]);
        } else {
            dates[0] = shiftEndDate(startTime, currentTime);
            dates[1] = dates[0];
        }
        return dates;
    }

    public static String[] getBusinessHours() {
        String[] businessHours = new String[6];
        Company company = POSApp.getInstance().getCompany();
        String timeIn = company.getTimeIn();
        // Expects "HH:mm": the hour and minute digits join into HHmm, so "09:30" becomes 930.
        // Shorter strings throw StringIndexOutOfBoundsException.
        int startTime = Integer.parseInt(timeIn.substring(0, 2) + timeIn.substring(3, 5));
        String timeOut = company.getTimeOut();
        int endTime = Integer.parseInt(timeOut.substring(0, 2) + timeOut.substring(3, 5));
        String currentTime = DateUtil.getCurrentTime();
        int currentHour = Integer.parseInt(currentTime.substring(0, 2) + currentTime.substring(3, 5));
        String[] shiftDates = getShiftDates(startTime, endTime, currentHour);
        String startDateTime = shiftDates[0] + " " + timeIn;
        String endDateTime = shiftDates[1] + " " + timeOut;
        String startDate = shiftDates[0];
        String endDate = shiftDates[1];
        // The array layout: 0 start date-time, 1 end date-time, 2 start date, 3 end date, 4 open
        // time, 5 close time.
        businessHours[0] = startDateTime;
        businessHours[1] = endDateTime;
        businessHours[2] = startDate;
        businessHours[3] = endDate;
        businessHours[4] = timeIn;
        businessHours[5] = timeOut;
        return businessHours;
    }

    public static String[] getBusinessHourRange(String date) {
        Company company = POSApp.getInstance().getCompany();
        String timeIn = company.getTimeIn();
        String timeOut = company.getTimeOut();
        String[] rangeDate = new String[2];
        // When isTimeAfterOrEqual(timeIn, timeOut) is false the range stays on the given date;
        // otherwise the end moves to the next day.
        if (!DateUtils.isTimeAfterOrEqual(timeIn, timeOut)) {
            rangeDate[0] = date + " " + timeIn;
            rangeDate[1] = date + " " + timeOut;
        } else {
            rangeDate[0] = date + " " + timeIn;
            rangeDate[1] = DateUtils.getNextDay(date) + " " + timeOut;
        }
        return rangeDate;
    }

    /**
     * The second argument being strictly later than the first is reported as invalid; equal dates
     * pass. onInvalid waits until the non-cancelable dialog is confirmed, while onValid runs at
     * once.
     */
    public static void validateStartDate(String startDate, String endDate, Context context, final DateValidationCallback callback) {
        Calendar c1 = parseDate(startDate);
        Calendar c2 = parseDate(endDate);
        if (c2.after(c1)) {
            SingleButtonDialog dialog = new SingleButtonDialog(context);
            dialog.setTitle(context.getString(R.string.errMsgStartTime) + endDate);
            dialog.setCancelable(false);
            dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    callback.onInvalid();
                }
            });
            dialog.show();
        } else {
            callback.onValid();
        }
    }

    /**
     * Same check as validateStartDate, at minute precision, using parseDateTime.
     */
    public static void validateStartDateTime(String startDate,String endDate, Context context, final DateValidationCallback callback) {
        Calendar c1 = parseDateTime(startDate);
        Calendar c2 = parseDateTime(endDate);
        if (c2.after(c1)) {
            SingleButtonDialog dialog = new SingleButtonDialog(context);
            dialog.setTitle(context.getString(R.string.errMsgStartTime) + endDate);
            dialog.setCancelable(false);
            dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    callback.onInvalid();
                }
            });
            dialog.show();
        } else {
            callback.onValid();
        }
    }

    /**
     * A parse failure is logged, not thrown, so callers get the current date and time instead.
     */
    private static Calendar parseDate(String dateStr) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c1 = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                c1.setTime(dateFormat.parse(dateStr));
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return c1;
    }

    /**
     * Each validate call invokes exactly one of these two methods.
     */
    public interface DateValidationCallback {
        void onValid();

        void onInvalid();
    }

    /**
     * Public and used for every date-time string here; an empty or unparseable input returns the
     * current moment.
     */
    public static Calendar parseDateTime(String dateTimeStr) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar c1 = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateTimeStr)) {
            try {
                c1.setTime(dateFormat.parse(dateTimeStr));
            } catch (ParseException e) {
                CrashReporter.logException(e);
            }
        }
        return c1;
    }

    private static Pair<Boolean, SublimeOptions> buildPickerOptions(String dateTimeStr, int pickerType) {
        SublimeOptions options = new SublimeOptions();
        // Type 1 shows the date picker and 2 the time picker; any other value leaves the library
        // default.
        if (pickerType == 1) {
            options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        } else if (pickerType == 2) {
            options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER);
        }
        options.setDisplayOptions(3);
        options.setCanPickDateRange(false);
        // Date and time pages both start from the same parsed moment, or from now if the string is
        // empty or bad.
        Calendar initialDate = parseDateTime(dateTimeStr);
        options.setDateParams(initialDate);
        options.setTimeParams(initialDate);
        // The Boolean in the pair is always true.
        return new Pair<>(true, options);
    }

    private static DateTimePickerFragment buildPicker(String dateTimeStr, int pickerType) {
        DateTimePickerFragment pickerFragment = new DateTimePickerFragment();
        Pair<Boolean, SublimeOptions> optionsPair = buildPickerOptions(dateTimeStr, pickerType);
        Bundle bundle = new Bundle();
        // The options travel to the fragment as a Parcelable argument under "SUBLIME_OPTIONS".
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFragment.setArguments(bundle);
        pickerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return pickerFragment;
    }

    public static void showDatePicker(String dateTimeStr, FragmentActivity activity, DateTimePickerFragment.OnDateTimeSetListener listener) {
        DateTimePickerFragment picker = buildPicker(dateTimeStr, 1);
        picker.setListener(listener);
        // The fragment is shown under the tag "SUBLIME_PICKER"; showTimePicker uses the same tag.
        picker.show(activity.getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    public static void showTimePicker(String dateTimeStr, FragmentActivity activity, DateTimePickerFragment.OnDateTimeSetListener listener) {
        DateTimePickerFragment picker = buildPicker(dateTimeStr, 2);
        picker.setListener(listener);
        picker.show(activity.getSupportFragmentManager(), "SUBLIME_PICKER");
    }
}
