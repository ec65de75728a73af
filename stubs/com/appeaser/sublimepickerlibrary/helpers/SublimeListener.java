/*
 * Callers implement both the cancel callback and the picked date, time and recurrence callback.
 */
package com.appeaser.sublimepickerlibrary.helpers;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * Stand-in for the SublimePicker library's result callback (the library is not served by any
 * registry).
 */
public abstract class SublimeListener {

    public abstract void onCancelled();

    public abstract void onDateTimeRecurrenceSet(SublimePicker picker, SelectedDate selectedDate,
                                                 int hourOfDay, int minute,
                                                 SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                 String recurrenceRule);
}
