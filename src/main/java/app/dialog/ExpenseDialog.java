/*
 * Creates or edits an Expense. A null expense becomes a new one dated now, with its pay-in/out
 * flag defaulted from preferences and Delete hidden. An existing one has its stored time split
 * into date and time parts and its pay-in/out checkbox hidden. populateFields fills the widgets
 * and links the category spinner to an item spinner filtered by category id. On Save the inputs
 * are checked, copied into the expense by collectExpense and passed to the inherited saveListener,
 * and then the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dormevo.pos.bean.Expense;
import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.restpos.OpExpenseListActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.util.DatePickerHelper;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.TimePickerHelper;
import app.util2.DecimalDigitsInputFilter;
import model.PosHelper;

/**
 * Expenses Dialog.
 *
 */
public class ExpenseDialog extends EditDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The context must be an OpExpenseListActivity, or the cast in the constructor throws
     * ClassCastException.
     */
    private final OpExpenseListActivity activity;

    private final CheckBox payInOutCheck;
    private final EditText amountInput;
    private final EditText noteInput;
    /**
     * Not final because a null argument is replaced with a new Expense.
     */
    private Expense expense;
    /**
     * Raw date and time strings, kept apart from the formatted text in the fields and joined with
     * a space in collectExpense.
     */
    private String date;
    private String time;

    private final EditText dateInput;
    private final EditText timeInput;
    private final Spinner categorySpinner;
    private final Spinner itemSpinner;
    private final List<ExpenseItem> expenseItems;
    private final List<ExpenseCategory> categories;
    /**
     * Parallel to categories: the name at index i belongs to categories.get(i).
     */
    private List<String> categoryNames;

    /**
     * Constructor.
     *
     * @param context expense list Activity
     * @param expense selected expense
     */
    public ExpenseDialog(Context context, Expense expense,
                         List<ExpenseCategory> categories, List<ExpenseItem> expenseItems) {
        super(context, R.layout.dialog_op_expense);
        setTitle(R.string.titleExpense);
        activity = (OpExpenseListActivity) context;
        this.expense = expense;
        this.expenseItems = expenseItems;
        this.categories = categories;
        payInOutCheck = findViewById(R.id.cbPayInOut);
        amountInput = findViewById(R.id.etAmount);
        dateInput = findViewById(R.id.etDate);
        timeInput = findViewById(R.id.etTime);
        noteInput = findViewById(R.id.etNote);
        categorySpinner = findViewById(R.id.spExpenseCategory);
        itemSpinner = findViewById(R.id.spExpenseItem);
        // Allows at most 13 characters, and no more fraction digits than the company's decimal
        // places from BaseDialog.
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});

        if (expense == null) {
            deleteButton.setVisibility(View.GONE);
            this.expense = new Expense();
            date = DateUtil.getCurrentDate();
            time = DateUtil.getCurrentTime();
            // New expenses reuse the last pay-in/out choice that onCheckedChanged saved to
            // preferences.
            this.expense.setPayInOut(settings.isUsePayInOutExpense());
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            if (!pos.hasPermission(1008, 16)) {
                deleteButton.setVisibility(View.GONE);
            }
            // The stored time must hold a date and a time separated by a space, so "D T" splits
            // into date "D" and time "T"; without a space, timer[1] throws.
            String[] timer = this.expense.getTime().split(" ");
            date = timer[0];
            time = timer[1];
            // The checkbox is hidden for edits, but populateFields still sets it from the expense,
            // so collectExpense writes the same flag back.
            payInOutCheck.setVisibility(View.GONE);
        }

        // Save stays visible only when both permission checks pass.
        if (!pos.hasPermission(1008, 4)) {
            saveButton.setVisibility(View.GONE);
        } else if (!pos.hasPermission(1008, 8)) {
            saveButton.setVisibility(View.GONE);
        }

        populateFields();
    }

    private void populateFields() {
        payInOutCheck.setChecked(expense.isPayInOut());
        amountInput.setText(NumberFormatter2.formatAmount(expense.getAmount()));
        dateInput.setText(DateFormatter.formatDate(date, currentDate));
        timeInput.setText(DateFormatter.reformatTime(time, currentTime));
        noteInput.setText(expense.getRemark());

        categoryNames = new ArrayList<>();
        for (ExpenseCategory category : categories) {
            categoryNames.add(category.getCategoryName());
        }
        categorySpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categoryNames));
        // The saved category's index selects the spinner row and picks from categories; a category
        // that matches none falls back to the first row.
        int position = Math.max(0, PosHelper.indexOfString(categoryNames, expense.getCategoryName()));
        categorySpinner.setSelection(position);
        // The bound check covers an empty category list, where row 0 has no category;
        // updateItemSpinner(null) then leaves the item spinner empty.
        updateItemSpinner(position < categories.size() ? categories.get(position) : null);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Here pos is the selected row index and shadows the POSApp field; each new
                // category rebuilds the item spinner.
                ExpenseCategory category = categories.get(pos);
                updateItemSpinner(category);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dialog itself handles the checkbox through onCheckedChanged, and the date and time
        // fields through onClick.
        payInOutCheck.setOnCheckedChangeListener(this);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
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

    private void collectExpense() {
        expense.setStaffName(pos.getStaff().getAccount());
        expense.setAmount(NumberParser.parseDouble(amountInput.getText().toString()));
        // Rejoins date and time with one space, the same form the constructor splits.
        expense.setTime((date + " " + time));
        expense.setPayInOut(payInOutCheck.isChecked());
        expense.setRemark(noteInput.getText().toString());
        // validateInput checks the item spinner for a selection before this runs.
        expense.setCategoryName(categorySpinner.getSelectedItem().toString());
        expense.setItemName(itemSpinner.getSelectedItem().toString());
    }

    private void updateItemSpinner(ExpenseCategory selectedCategory) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < expenseItems.size(); i++) {
            ExpenseItem expenseItem = expenseItems.get(i);
            // Keeps the items whose category id equals the selected category's, so category id 3
            // keeps only items with getCategoryId() == 3; a null category keeps none.
            if (selectedCategory != null && expenseItem.getCategoryId() == selectedCategory.getId()) {
                items.add(expenseItem.getItemName());
            }
        }
        itemSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, items));
    }

    /**
     * Checks the amount, then the category, then the item; the first failure focuses that widget,
     * shows an error or toast and returns false.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            amountInput.requestFocus();
            amountInput.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        if (TextUtils.isEmpty(categorySpinner.getSelectedItem().toString())) {
            categorySpinner.requestFocus();
            Toast.makeText(activity, R.string.msgAddExpenseCategory, Toast.LENGTH_LONG).show();
            return false;
        }

        // The item spinner is empty when the category has no items, so a missing selection is
        // checked before toString.
        if (itemSpinner.getSelectedItem() == null || TextUtils.isEmpty(itemSpinner.getSelectedItem().toString())) {
            itemSpinner.requestFocus();
            Toast.makeText(activity, R.string.msgAddExpenseItem, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag goes both into the expense and into preferences, so the next new expense starts
        // with it.
        expense.setPayInOut(isChecked);
        settings.setUsePayInOutExpense(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Without a saveListener, Save neither validates nor closes.
            if (saveListener != null && validateInput()) {
                collectExpense();
                saveListener.onSave(expense);
                dismiss();
            }
        } else if (v == dateInput) {
            // The picker starts at the raw date; ExpenseDialog.this is needed because the callback
            // parameter shadows the field.
            DatePickerHelper.showDatePicker(activity, date, new DatePickerHelper.DateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    ExpenseDialog.this.date = date;
                    dateInput.setText(DateFormatter.formatDate(ExpenseDialog.this.date, currentDate));
                }
            });
        } else if (v == timeInput) {
            TimePickerHelper.showTimePicker(activity, time, new TimePickerHelper.TimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    ExpenseDialog.this.time = time;
                    timeInput.setText(DateFormatter.reformatTime(ExpenseDialog.this.time, currentTime));
                }
            });
        }

        // The base EditDialog also receives every click.
        super.onClick(v);
    }

}
