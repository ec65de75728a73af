/*
 * Wraps the given Calendar without copying it.
 */
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

/**
 * Stand-in for the SublimePicker library's picked date (the library is not served by any
 * registry); this picker picks single dates, so the start is the date.
 */
public class SelectedDate {

    private final Calendar date;

    public SelectedDate(Calendar date) {
        this.date = date;
    }

    public Calendar getStartDate() {
        return date;
    }
}
