/*
 * Edits one cash pay-in or pay-out record and hands it to the save listener. The constructor
 * either wraps the given record or builds a new one stamped with the current date and time. It
 * then shows or hides the delete and save buttons by permission and fills the inputs. Date and
 * time change only through pickers that write straight to the record, while amount and note are
 * copied in by fillCashInOut just before saving.
 */
package app.dialog;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.util.DatePickerHelper;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.TimePickerHelper;
import app.util2.DecimalDigitsInputFilter;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

public class CashInOutDialog extends EditDialog {

    private final EditText amountInput;
    private final EditText dateInput;
    private final EditText timeInput;
    private final EditText noteInput;
    private final OpCashInOutActivity activity;
    /**
     * Not final because a null record passed to the constructor is replaced by a fresh one; from
     * then on it is never null, so the pickers and fillCashInOut can use it directly.
     */
    private CashInOut cashInOut;
    private final int type;

    public CashInOutDialog(OpCashInOutActivity activity, CashInOut inOut, final int type) {
        super(activity, R.layout.dialog_mgr_cash_in_out);
        this.activity = activity;
        this.type = type;
        cashInOut = inOut;
        // type 1 is a pay in, anything else a pay out
        if (type == 1) {
            setTitle(R.string.menuPayIn);
        } else {
            setTitle(R.string.menuPayOut);
        }
        amountInput = (EditText) findViewById(R.id.etAmount);
        dateInput = (EditText) findViewById(R.id.etDate);
        timeInput = (EditText) findViewById(R.id.etTime);
        noteInput = (EditText) findViewById(R.id.etNote);

        // Caps the amount at 13 characters and adds a decimal-digits filter built from the
        // inherited decimalPlace.
        amountInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new  DecimalDigitsInputFilter(decimalPlace)});

        // A null record means a new entry: there is nothing to delete yet, and date and time
        // default to now.
        if (inOut == null) {
            deleteButton.setVisibility(View.GONE);
            cashInOut = new CashInOut();
            cashInOut.setDate(DateUtil.getCurrentDate());
            cashInOut.setTime(DateUtil.getCurrentTime());
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            // hide the delete button when the permission is missing
            if (!pos.hasPermission(1009, 32)) {
                deleteButton.setVisibility(View.GONE);
            }
        }
        // Save stays visible if either of the two permission checks passes; it is hidden only when
        // both fail.
        if (!pos.hasPermission(1009, 8)
                && !pos.hasPermission(1009, 4)) {
            saveButton.setVisibility(View.GONE);
        }

        amountInput.setText(NumberFormatter2.formatAmount(cashInOut.getAmount()));
        dateInput.setText(DateFormatter.formatDate(cashInOut.getDate(), currentDate));
        timeInput.setText(DateFormatter.reformatTime(cashInOut.getTime(), currentTime));
        noteInput.setText(cashInOut.getNote());
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        // When the amount field gains focus the soft keyboard is forced visible; losing focus
        // changes nothing.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * The picker opens at the record's stored date; on selection the record is updated first and
     * the field is redrawn from it, so the shown text follows the record.
     */
    private void pickDate(){
        DatePickerHelper.showDatePicker(activity,cashInOut.getDate(), new DatePickerHelper.DateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                cashInOut.setDate(date);
                dateInput.setText(DateFormatter.formatDate(cashInOut.getDate(), currentDate));
            }
        });
    }

    private void pickTime(){
        TimePickerHelper.showTimePicker(activity,cashInOut.getTime(), new TimePickerHelper.TimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                cashInOut.setTime(time);
                timeInput.setText(DateFormatter.reformatTime(cashInOut.getTime(), currentTime));
            }
        });
    }

    /**
     * Copies the typed values into the record right before it goes to the save listener; date and
     * time are not read here because the pickers already stored them. The transaction type comes
     * from the constructor, while the cash-in-out type is always 1.
     */
    private void fillCashInOut() {
        cashInOut.setStaffName(pos.getLoginUser().getAccount());
        cashInOut.setAmount(NumberParser.parse(amountInput.getText().toString()));
        cashInOut.setNote(noteInput.getText().toString());
        cashInOut.setTranxType(type);
        cashInOut.setCashInOutType(1);
    }


    private boolean validateAmount() {
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            amountInput.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    /**
     * Save needs a non-empty amount and a save listener; with no listener the dialog stays open
     * and the record is left unfilled. Clicking the note only flags an empty note and does not
     * block saving. Every click is then passed on to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (validateAmount()) {
                if (saveListener != null) {
                    fillCashInOut();
                    saveListener.onSave(cashInOut);
                    dismiss();
                }
            }
        }else if (v == dateInput) {
            pickDate();
        } else if (v == timeInput) {
            pickTime();
        } else if (v == noteInput) {
            if (TextUtils.isEmpty(noteInput.getText().toString())) {
                noteInput.setError(resources.getString(R.string.errorEmpty));
            }
        }
        super.onClick(v);
    }
}
