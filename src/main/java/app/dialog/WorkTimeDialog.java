/*
 * Edits one WorkTime's punch-in and punch-out in a dialog. Each stored "date time" string is split
 * into separate date and time fields, and each of the four inputs opens a date or time picker. A
 * pick is kept only if the end still falls after the start. Saving joins the fields back into
 * punchIn and punchOut on the same WorkTime and passes it to the save listener.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DateFormatter;
import app.util.DatePickerHelper;
import app.util.TimePickerHelper;

import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.OpWorkingHourActivity;
import com.dormevo.retail.pos.server.R;

public class WorkTimeDialog extends EditDialog {

    private final OpWorkingHourActivity activity;
    /**
     * Holds the same object as activity: the pickers are opened with activity and the toasts use
     * hostActivity.
     */
    private final OpWorkingHourActivity hostActivity;
    private final WorkTime workTime;
    private final TextView employeeText;
    private final EditText startDateInput;
    private final EditText startTimeInput;
    private final EditText endDateInput;
    private final EditText endTimeInput;

    /**
     * These hold the date and time parts exactly as split from the WorkTime strings. The inputs
     * show reformatted copies, so comparisons and saving use these fields, never the input text.
     */
    private String punchInDate;
    private String punchOutDate;
    private String punchInTime;
    private String punchOutTime;

    public WorkTimeDialog(OpWorkingHourActivity context, WorkTime workTime) {
        super(context, R.layout.dialog_op_work_time);
        this.activity = context;
        this.hostActivity = context;
        this.workTime = workTime;
        employeeText = (TextView) findViewById(R.id.tvEmployee);
        startDateInput = (EditText) findViewById(R.id.tvStartWorkDate);
        startTimeInput = (EditText) findViewById(R.id.tvStartWorkTime);
        endDateInput = (EditText) findViewById(R.id.tvEndWorkDate);
        endTimeInput = (EditText) findViewById(R.id.tvEndWorkTime);

        startDateInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        // The inputs are not focusable, so a tap reaches onClick and opens a picker rather than
        // the keyboard.
        startDateInput.setFocusable(false);
        startTimeInput.setFocusable(false);
        endDateInput.setFocusable(false);
        endTimeInput.setFocusable(false);
        // punchIn must be non-null and contain a space; otherwise lastIndexOf returns -1 and
        // substring throws. The date is everything before the last space and the time everything
        // after the first, so "D T" gives "D" and "T".
        punchInDate = workTime.getPunchIn().substring(0, workTime.getPunchIn().lastIndexOf(" "));
        punchInTime = workTime.getPunchIn().substring(workTime.getPunchIn().indexOf(" ") + 1);
        // A missing punch-out leaves both end parts empty, which the pickers and isTimeValid treat
        // as no end set.
        if (!TextUtils.isEmpty(workTime.getPunchOut())) {
            punchOutDate = workTime.getPunchOut().substring(0, workTime.getPunchOut().lastIndexOf(" "));
            punchOutTime = workTime.getPunchOut().substring(workTime.getPunchOut().indexOf(" ") + 1);
        } else {
            punchOutDate = "";
            punchOutTime = "";
        }
        employeeText.setText(workTime.getUserName());
        startDateInput.setText(DateFormatter.formatDate(punchInDate, currentDate));
        startTimeInput.setText(DateFormatter.reformatTime(punchInTime, currentTime));
        // Without an end date both end inputs stay blank.
        if (!TextUtils.isEmpty(punchOutDate)) {
            endDateInput.setText(DateFormatter.formatDate(punchOutDate, currentDate));
            endTimeInput.setText(DateFormatter.reformatTime(punchOutTime, currentTime));
        }
    }

    private void pickDate(final EditText input, String selectedDate, final boolean isStartDate) {
        DatePickerHelper.showDatePicker(activity, selectedDate, new DatePickerHelper.DateSelectedListener() {
            @Override
            public void onDateSelected(String result) {
                // Dates are compared as strings, so this ordering holds only for zero-padded,
                // most-significant-first formats. An end date may equal the start date when the
                // times still put the end after the start; without an end time the dates alone
                // decide. A start date is free while there is no end date.
                String inDate = isStartDate ? result : punchInDate;
                String outDate = isStartDate ? punchOutDate : result;
                if ((isStartDate && TextUtils.isEmpty(punchOutDate)) || (TextUtils.isEmpty(punchOutTime)
                        ? outDate.compareTo(inDate) >= 0
                        : (outDate + " " + punchOutTime).compareTo(inDate + " " + punchInTime) > 0)) {
                    if (isStartDate) {
                        punchInDate = result;
                    } else {
                        punchOutDate = result;
                    }
                    input.setText(DateFormatter.formatDate(result, currentDate));
                } else {
                    Toast.makeText(hostActivity, R.string.msgErrorPunchIn, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void pickTime(final EditText input, String selectedTime, final boolean isStartTime) {
        TimePickerHelper.showTimePicker(activity, selectedTime, new TimePickerHelper.TimeSelectedListener() {
            @Override
            public void onTimeSelected(String result) {
                // An end time must put the end strictly after the start. A start time is accepted
                // when there is no end time, or when the end stays strictly after the new start.
                // These are plain string comparisons of "date time", as with dates.
                if ((!isStartTime && (punchOutDate + " " + result).compareTo(punchInDate + " " + punchInTime) > 0)
                        || (isStartTime && (TextUtils.isEmpty(punchOutTime) || (punchOutDate + " " + punchOutTime).compareTo(punchInDate + " " + result) > 0))) {
                    if (isStartTime) {
                        punchInTime = result;
                    } else {
                        punchOutTime = result;
                    }
                    input.setText(DateFormatter.reformatTime(result, currentTime));
                } else {
                    Toast.makeText(hostActivity, R.string.msgErrorPunchIn, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void saveWorkTime() {
        // punchOut is written only when it has a time. isTimeValid already blocks a save that has
        // an end date but no time, and the end date is joined with its time here.
        if (!TextUtils.isEmpty(punchOutTime)) {
            workTime.setPunchOut(punchOutDate + " " + punchOutTime);
        }
        workTime.setPunchIn(punchInDate + " " + punchInTime);
    }

    private boolean isTimeValid() {
        if (!TextUtils.isEmpty(punchOutDate)) {
            if (TextUtils.isEmpty(punchOutTime)) {
                Toast.makeText(hostActivity, R.string.errorTime, Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvStartWorkDate) {
            pickDate(startDateInput, punchInDate, true);
        } else if (id == R.id.tvEndWorkDate) {
            pickDate(endDateInput, punchOutDate, false);
        } else if (id == R.id.tvStartWorkTime) {
            // A time can be picked only after its date is set, because each time is compared
            // together with its date.
            if (TextUtils.isEmpty(punchInDate)) {
                Toast.makeText(hostActivity, R.string.errorDateFirst, Toast.LENGTH_LONG).show();
            } else {
                pickTime(startTimeInput, punchInTime, true);
            }
        } else if (id == R.id.tvEndWorkTime) {
            if (TextUtils.isEmpty(punchOutDate)) {
                Toast.makeText(hostActivity, R.string.errorDateFirst, Toast.LENGTH_LONG).show();
            } else {
                pickTime(endTimeInput, punchOutTime, false);
            }
        } else if (v == saveButton) {
            // The WorkTime is changed and the dialog dismissed only when a listener is set;
            // super.onClick below runs for every click either way.
            if (isTimeValid()) {
                if (saveListener != null) {
                    saveWorkTime();
                    saveListener.onSave(workTime);
                    dismiss();
                }
            }
        }
        super.onClick(v);
    }
}
