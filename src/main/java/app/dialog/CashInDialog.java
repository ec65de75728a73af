/*
 * Collects the opening cash amount for the current drawer. The constructor builds a CashCloseOut
 * stamped with the current date and time, the drawer's id and printer name and the staff account.
 * initFields then shows the date and time in the user's formats. Picking a date or time writes the
 * raw value into the record and redisplays it; Save parses the amount, passes the record to the
 * ConfirmListener and closes.
 */
package app.dialog;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.util.DatePickerHelper;
import app.util.NumberParser;
import app.util.TimePickerHelper;
import app.util2.DecimalDigitsInputFilter;

/**
 * Dialog for entering the starting cash of a cash drawer.
 */
public class CashInDialog extends SaveCancelDialog {

    private final OpCashInOutActivity activity;
    private final CashCloseOut cashCloseOut;

    private final EditText amountInput;
    private final EditText dateInput;
    private final EditText timeInput;
    private ConfirmListener listener;

    public CashInDialog(OpCashInOutActivity activity) {
        super(activity, R.layout.dialog_op_cash_in_start);
        this.activity = activity;
        setTitle(R.string.lbStartCash);
        amountInput = findViewById(R.id.etAmount);
        dateInput = findViewById(R.id.etDate);
        timeInput = findViewById(R.id.etTime);
        int digit = activity.getCompany().getDecimalPlace();

        // Allows at most 13 characters, and no more fraction digits than the company's decimal
        // places.
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(digit)});
        // init date time
        cashCloseOut = new CashCloseOut();
        cashCloseOut.setStartDate(DateUtil.getCurrentDate());
        cashCloseOut.setStartTime(DateUtil.currentTime());
        cashCloseOut.setDrawerId(pos.getCashDrawer().getId());
        cashCloseOut.setDrawerName(pos.getCashDrawer().getPrinterName());
        cashCloseOut.setWaiterName(pos.getStaff().getAccount());
        initFields();
    }

    private void initFields() {
        dateInput.setText(DateFormatter.formatDate(cashCloseOut.getStartDate(), currentDate));
        timeInput.setText(DateFormatter.reformatTime(cashCloseOut.getStartTime(), currentTime));

        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Forces the soft keyboard to stay visible once the amount field is focused.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v == saveButton) {
            String str = amountInput.getText().toString();
            // An empty amount shows an error and leaves the dialog open; with no listener set,
            // Save does nothing further.
            if (TextUtils.isEmpty(str)) {
                amountInput.setError(resources.getString(R.string.errorEmpty));
            } else if (listener != null) {
                // The amount is read only at save time, so the record already carries any date or
                // time chosen in the pickers.
                cashCloseOut.setStartAmount(NumberParser.parseDouble(str));
                listener.onConfirm(cashCloseOut);
                dismiss();
            }
        } else if (v == dateInput) {
            // The picker is seeded with the stored raw date; the record keeps the raw value while
            // the field shows it in the user's format.
            DatePickerHelper.showDatePicker(activity, cashCloseOut.getStartDate(), new DatePickerHelper.DateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    cashCloseOut.setStartDate(date);
                    dateInput.setText(DateFormatter.formatDate(cashCloseOut.getStartDate(), currentDate));
                }
            });
        } else if (v == timeInput) {
            // Same pattern as the date: the raw time goes into the record and the reformatted text
            // into the field.
            TimePickerHelper.showTimePicker(activity, cashCloseOut.getStartTime(), new TimePickerHelper.TimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    cashCloseOut.setStartTime(time);
                    timeInput.setText(DateFormatter.reformatTime(cashCloseOut.getStartTime(), currentTime));
                }
            });
        }

        // Every click, including Save after dismiss(), is also forwarded to SaveCancelDialog.
        super.onClick(v);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the filled record when Save succeeds.
     */
    public interface ConfirmListener {

        void onConfirm(CashCloseOut cashCloseOut);

    }

}
