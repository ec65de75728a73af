/*
 * Shows a Material date picker that starts on a given date string and hands the picked day back to
 * a callback as a string. showDatePicker is the public entry and passes defaults to the private
 * builder: no title, any day allowed, calendar input mode. The starting date is read in UTC and
 * the selection is formatted in UTC, because the picker reports its selection as UTC milliseconds.
 * The listener runs only when the positive button is pressed.
 */
package app.util;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.TimeZone;

import app.core.DateCalculator;

public class DatePickerHelper {

    /**
     * An empty or null currentDate starts the picker on the current instant; otherwise
     * DateCalculator parses it in UTC. futureDateOnly adds the forward-only validator, and
     * useTextEdit opens the picker in text entry instead of the calendar grid.
     */
    private static void showDatePickerDialog(final AppCompatActivity activity, String title, String currentDate,
                                             boolean futureDateOnly, boolean useTextEdit, final DateSelectedListener dateSelectedListener) {
        // The same UTC zone is used to read the start date and to format the result. A local zone
        // on one side only could move the date by a day near midnight.
        final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        Calendar calendarDate;

        if (TextUtils.isEmpty(currentDate))
            calendarDate = Calendar.getInstance(utcTimeZone);
        else
            calendarDate = DateCalculator.parseCalendarDate(currentDate, utcTimeZone);

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        // A null or empty title leaves the picker's default title text in place.
        if (!TextUtils.isEmpty(title)) builder.setTitleText(title);
        builder.setSelection(calendarDate.getTimeInMillis());
        if (useTextEdit)
            builder.setInputMode(MaterialDatePicker.INPUT_MODE_TEXT);

        CalendarConstraints.Builder calendarBuilder = new CalendarConstraints.Builder();
        // The user's first day of the week (WeekLangPrefs) can't be given to the picker: material
        // 1.4.0 has no CalendarConstraints.Builder.setFirstDayOfWeek, so the locale's is used.
        // When set, days before today cannot be selected.
        if (futureDateOnly)
            calendarBuilder.setValidator(DateValidatorPointForward.now());
        builder.setCalendarConstraints(calendarBuilder.build());

        final MaterialDatePicker materialDatePicker = builder.build();
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object date) {
                // Returned in UTC, use it as calendar
                Calendar calendarSelectedInUTC = Calendar.getInstance(utcTimeZone);
                // The listener is registered without a type argument, so the selection arrives as
                // Object; the builder was made by datePicker(), which makes it a Long of UTC
                // milliseconds.
                calendarSelectedInUTC.setTimeInMillis((Long) date);

                String selectedDateValue = DateCalculator.formatCalendarDate(calendarSelectedInUTC, utcTimeZone);
                dateSelectedListener.onDateSelected(selectedDateValue);
            }
        });
        // The picker's own toString() serves as the fragment tag.
        materialDatePicker.show(activity.getSupportFragmentManager(), materialDatePicker.toString());
    }

    public static void showDatePicker(AppCompatActivity activity, String currentDate, final DateSelectedListener dateSelectedListener) {
        showDatePickerDialog(activity, null, currentDate, false, false, dateSelectedListener);
    }

    /**
     * Receives the picked day as formatted by DateCalculator.formatCalendarDate in UTC.
     */
    public interface DateSelectedListener {
        void onDateSelected(String date);
    }
}
