package app.util;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

/**
 * Deferred task for the picker's "now" button. It sets the hour and minute captured at click time
 * and then shows the picker again.
 */
class TimePickerRunnable implements Runnable {
    final MaterialTimePicker materialTimePicker;
    final Calendar calendar;
    final AppCompatActivity activity;

    TimePickerRunnable(MaterialTimePicker materialTimePicker, Calendar calendar, AppCompatActivity activity) {
        this.materialTimePicker = materialTimePicker;
        this.calendar = calendar;
        this.activity = activity;
    }

    @Override
    public void run() {
        materialTimePicker.A(calendar.get(Calendar.HOUR_OF_DAY));
        materialTimePicker.B(calendar.get(Calendar.MINUTE));
        materialTimePicker.show(activity.getSupportFragmentManager(), materialTimePicker.toString());
    }
}
