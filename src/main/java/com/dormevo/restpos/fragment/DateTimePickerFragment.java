/*
 * Dialog that hosts a SublimePicker and reports the chosen date and time as plain strings.
 * onCreateView inflates the picker and initialises it with pickerCallback and with options from
 * the "SUBLIME_OPTIONS" argument. When the user confirms, the callback builds a year-month-day
 * date and an hour:minute time, passes both to the listener set through setListener if there is
 * one, and dismisses. Cancelling only dismisses, so the listener is not called.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.core.DigitPadder;
import com.dormevo.retail.pos.server.R;
import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListener;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimePickerFragment extends DialogFragment {

	SublimePicker picker;
	private OnDateTimeSetListener listener;

	public interface OnDateTimeSetListener {
		void onDateTimeSet(String date, String time);
	}

	public void setListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	DateFormat timeFormat;
	DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

	public DateTimePickerFragment() {
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	}

	SublimeListener pickerCallback = new SublimeListener() {
		@Override
		public void onCancelled() {
			dismiss();
		}

		@Override
		public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker,
											SelectedDate selectedDate,
											int hourOfDay, int minute,
											SublimeRecurrencePicker.RecurrenceOption
													recurrenceOption, String recurrenceRule) {

			String strHour;
			// Hour and minute are zero-padded by hand: 9 becomes "09", while 14 stays "14".
			if (hourOfDay < 10) {
				strHour = "0" + hourOfDay;
			} else {
				strHour = hourOfDay + "";
			}
			String strMinute;
			if (minute < 10) {
				strMinute = "0" + minute;
			} else {
				strMinute = minute + "";
			}

			// Only the start date of the selection is used.
			Calendar cal = selectedDate.getStartDate();
			// Calendar.MONTH is zero-based, so 1 is added before padding: MONTH 2 becomes "03".
			String strDate = cal.get(Calendar.YEAR) + "-" + DigitPadder.padTwoDigits(cal.get(Calendar.MONTH) + 1)
					+ "-" + DigitPadder.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH));

			String strTime = strHour + ":" + strMinute;

			// With no listener set, the choice is discarded but the dialog still closes.
			if (listener != null) {
				listener.onDateTimeSet(strDate, strTime);
			}

			dismiss();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		picker = (SublimePicker) getActivity().getLayoutInflater().inflate(R.layout.sublime_picker, container);

		SublimeOptions options = null;

		// Get options from bundle
		Bundle arguments = getArguments();
		// Without arguments the picker is initialised with null options.
		if (arguments != null) {
			options = arguments.getParcelable("SUBLIME_OPTIONS");
		}

		// Pass the options to the picker and initialize it.
		picker.initializePicker(options, pickerCallback);

		return picker;

	}

}
