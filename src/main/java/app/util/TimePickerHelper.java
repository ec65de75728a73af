/*
 * Shows a Material time picker that starts at a given time or at now, and sends the choice to a
 * callback as a zero-padded 24-hour "HH:mm" string. showTimePicker, the public entry, asks for a
 * 12-hour display, no title, the default input mode and no refresh. With needRefresh, a
 * negative-button press posts a TimePickerRunnable that runs 100 ms later and shows the same
 * picker instance again. The click listeners are added right after show().
 */
package app.util;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import java.util.Calendar;

import app.core.DateCalculator;

public class TimePickerHelper {
    /**
     * A null inputMode leaves the picker's default mode. is24hr changes only the display: getHour
     * is still 0–23, so the result is always 24-hour.
     */
    private static void buildTimePicker(AppCompatActivity activity, String title, String currentTime, boolean is24hr,
                                        boolean needRefresh, Integer inputMode, final TimeSelectedListener timeSelectedListener) {
        Calendar calendarTime;

        // An empty or null currentTime starts at the device's current time; otherwise
        // DateCalculator.parseTimeOfDay supplies the Calendar.
        if (TextUtils.isEmpty(currentTime))
            calendarTime = Calendar.getInstance();
        else
            calendarTime = DateCalculator.parseTimeOfDay(currentTime);

        MaterialTimePicker.Builder stBuilder = new MaterialTimePicker.Builder()
                .setTimeFormat(is24hr ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .setHour(calendarTime.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendarTime.get(Calendar.MINUTE));
        if (!TextUtils.isEmpty(title)) stBuilder.setTitleText(title);
        if (inputMode != null) stBuilder.setInputMode(inputMode);
        // When needRefresh is set, the negative button becomes a "now" button; its click handler is
        // registered after show(). Material 1.4.0 can't relabel it, so it keeps its own text.

        final MaterialTimePicker materialTimePicker = stBuilder.build();
        materialTimePicker.show(activity.getSupportFragmentManager(), materialTimePicker.toString());
        materialTimePicker.addOnPositiveButtonClickListener((v) -> onTimePositive(materialTimePicker, timeSelectedListener, v));
        if (needRefresh)
            materialTimePicker.addOnNegativeButtonClickListener((v) -> scheduleTimeRefresh(materialTimePicker, activity, v));
    }

    public static void showTimePicker(AppCompatActivity activity, String currentTime, final TimeSelectedListener timeSelectedListener) {
        buildTimePicker(activity, null, currentTime, false, false, null, timeSelectedListener);
    }

    /**
     * Pads each part to two digits: hour 9 and minute 5 give "09:05", while 14:30 stays "14:30".
     */
    private static void onTimePositive(final MaterialTimePicker materialTimePicker, final TimeSelectedListener timeSelectedListener, View v) {
        int hour = materialTimePicker.getHour();
        int minute = materialTimePicker.getMinute();
        // Zero-padded "HH:mm"
        String timeSelected = (hour >= 10 ? "" + hour : "0" + hour) + ":" + (minute >= 10 ? "" + minute : "0" + minute);
        timeSelectedListener.onTimeSelected(timeSelected);
    }

    private static void scheduleTimeRefresh(final MaterialTimePicker materialTimePicker, final AppCompatActivity activity, View v) {
        final Calendar calendar = Calendar.getInstance();
        // The Calendar is captured at the moment of the click. new Handler() binds to the looper
        // of the calling thread, which is the main thread for a button click, and the picker is
        // shown again 100 ms later.
        new Handler().postDelayed(new TimePickerRunnable(materialTimePicker, calendar, activity), 100);
    }

    public interface TimeSelectedListener {
        void onTimeSelected(String time);
    }
}
