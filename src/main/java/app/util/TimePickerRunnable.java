package app.util;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

/**
 * Deferred task for the picker's "now" button: it shows the picker again.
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
        // Material 1.4.0 has no setHour/setMinute on a built picker (they came in 1.6.0), so the
        // time captured in calendar can't be applied and the picker comes back as it was.
        materialTimePicker.show(activity.getSupportFragmentManager(), materialTimePicker.toString());
    }
}
