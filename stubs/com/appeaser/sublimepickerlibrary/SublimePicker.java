/*
 * Each initializePicker call rebuilds the children: one Android picker chosen by the options, then
 * a right-aligned cancel and OK row. OK always reports no repetition and a null rule.
 */
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListener;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * Stand-in for the SublimePicker date/time picker view (the library is not served by any
 * registry). It shows Android's date or time picker, as the options ask, with cancel and OK, and
 * reports the picked date and time; the part not shown keeps the options' value.
 */
public class SublimePicker extends LinearLayout {

    private DatePicker datePicker;
    private TimePicker timePicker;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializePicker(SublimeOptions options, final SublimeListener listener) {
        // A null options object falls back to the defaults, which show the date picker starting at
        // the current time.
        final SublimeOptions opts = options != null ? options : new SublimeOptions();
        removeAllViews();
        final Calendar date = opts.getDate();
        final Calendar time = opts.getTime();
        if (opts.getPickerToShow() == SublimeOptions.Picker.TIME_PICKER) {
            timePicker = new TimePicker(getContext());
            timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
            timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
            addView(timePicker);
        } else {
            datePicker = new DatePicker(getContext());
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            addView(datePicker);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> listener.onCancelled());
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (datePicker != null) {
                date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
            int hour = timePicker != null ? timePicker.getCurrentHour() : time.get(Calendar.HOUR_OF_DAY);
            int minute = timePicker != null ? timePicker.getCurrentMinute() : time.get(Calendar.MINUTE);
            listener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(date), hour, minute,
                    SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons);
    }
}
