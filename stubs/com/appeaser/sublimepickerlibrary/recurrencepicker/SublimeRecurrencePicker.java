/*
 * Only the never-repeat option exists.
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

/**
 * Stand-in for the SublimePicker library's recurrence part (the library is not served by any
 * registry); this picker offers no repetition.
 */
public class SublimeRecurrencePicker {

    public enum RecurrenceOption { DOES_NOT_REPEAT }
}
