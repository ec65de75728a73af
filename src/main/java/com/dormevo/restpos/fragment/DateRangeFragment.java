/*
 * Shows a start and end date-time in two edit fields and lets the user change either one through a
 * picker. The values live in the inherited pairFirst (start) and pairSecond (end) strings.
 * onActivityCreated formats them into the fields with the inherited dateFormat and timeFormat and
 * registers this fragment as their click listener. onClick opens the matching picker, and a picked
 * value is stored only after DateTimeHelper accepts it against the other end of the range.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DateFormatter;
import model.DateTimeHelper;

import com.dormevo.retail.pos.server.R;

/**
 * Base fragment for picking a start and end date-time.
 */
public abstract class DateRangeFragment extends OrderTakeInfoFragment {

    RecyclerView recyclerView;
    Button button;
    /**
     * These fields are not assigned in this class, yet both must already point at views when
     * onActivityCreated runs, since it calls setText on them.
     */
    EditText startDateTimeEdit;
    EditText endDateTimeEdit;
    TextView textView;
    private AppCompatActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String startDate = DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat);
        startDateTimeEdit.setText(startDate);
        String endDate = DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat);
        endDateTimeEdit.setText(endDate);

        startDateTimeEdit.setOnClickListener(this);
        endDateTimeEdit.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be an AppCompatActivity or this cast throws; the reference is kept for
        // onCreateOptionsMenu.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.startDateTime) {
            showStartDateTimePicker();

        } else if (i == R.id.endDateTime) {
            showEndDateTimePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppCompatActivity actionBar = this.activity;
        // Inflates through the activity's own MenuInflater instead of the one passed in, so
        // onAttach must have run first.
        actionBar.getMenuInflater().inflate(R.menu.add_deleteall, menu);
    }

    // Picks the start date-time; it is checked against the end and the picker reopens when invalid.
    private void showStartDateTimePicker() {
        DateTimeHelper.showDatePicker(pairFirst, getActivity(), new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                // The picked parts are joined with one space, and this joined string is what gets
                // validated and stored in pairFirst.
                String dateTime = date + " " + time;
                // The helper gets the current end first and the candidate start second. onInvalid
                // reopens this picker, so the user has to pick again instead of keeping a rejected
                // start.
                DateTimeHelper.validateStartDateTime(pairSecond, dateTime, getActivity(), new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onInvalid() {
                        showStartDateTimePicker();
                    }

                    @Override
                    public void onValid() {
                        pairFirst = dateTime;
                        String startDate = DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat);
                        startDateTimeEdit.setText(startDate);
                    }
                });
            }
        });
    }

    // Picks the end date-time; it is checked against the start and the picker reopens when invalid.
    private void showEndDateTimePicker() {
        DateTimeHelper.showDatePicker(pairSecond, getActivity(), new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                String dateTime = date + " " + time;
                // Same helper and argument order as the start picker: the new end goes first and
                // the current start second.
                DateTimeHelper.validateStartDateTime(dateTime, pairFirst, getActivity(), new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onInvalid() {
                        showEndDateTimePicker();
                    }

                    @Override
                    public void onValid() {
                        // Rebuilds the same string as dateTime, so pairSecond is kept in the
                        // joined date-space-time form.
                        pairSecond = date + " " + time;
                        String endDate = DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat);
                        endDateTimeEdit.setText(endDate);
                    }
                });
            }
        });
    }
}
