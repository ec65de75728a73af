/*
 * Edits one reservation: its customer name, phone, email, notes, guest count, date, time and
 * table. The reservation comes from the fragment arguments or is created for the current date and
 * time. showReservation copies it into the views and keeps a clone so later edits can be detected.
 * onClick routes clicks to the date and time pickers, the guest counter and the presenter taken
 * from the host MgrReservationActivity, which loads tables and customers and saves, deletes or
 * closes the reservation. Loaded data comes back as maps holding a "serviceData" list through the
 * public show and set methods, and picking a suggested phone or name fills the customer fields
 * from that list.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.dialog.TablePickerDialog;
import app.dialog2.SelectionDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.ReservationPresenter;
import app.util.DatePickerHelper;
import app.util.DateUtils;
import app.util.NumberParser;
import app.util.TimePickerHelper;
import app.util.ValidationPatterns;
import model.ActivityLauncher;
import model.PosHelper;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.MgrReservationActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReservationDetailFragment extends BaseAppFragment {

    private EditText dateEdit;
    private EditText timeEdit;
    private EditText guestNumberEdit;
    private AutoCompleteTextView nameEdit;
    private AutoCompleteTextView phoneEdit;
    private EditText notesEdit;
    private EditText emailEdit;
    /**
     * Working copy edited by the form. Pickers and table dialogs write into it directly, while the
     * text fields are copied in only by collectFormData.
     */
    private Reservation reservation;

    private Button saveButton;
    private Button chooseTableButton;
    private Button transferTableButton;
    /**
     * Snapshot cloned at the end of showReservation; hasChanges compares the working copy against
     * it.
     */
    private Reservation originalReservation;
    private ImageButton addNumberButton;
    private ImageButton subtractNumberButton;
    private MgrReservationActivity mgrActivity;

    private Button deleteButton;
    /**
     * Starts as an empty list in onActivityCreated and is replaced by setCustomerSuggestions.
     */
    private List<Customer> customers;
    private ReservationPresenter presenter;
    /**
     * Customer chosen from a suggestion. collectFormData creates one if none was chosen and
     * overwrites its contact fields from the form.
     */
    private Customer selectedCustomer;

    /**
     * Checks run in a fixed order: email, phone, name, guest count, then date-time. The first
     * failure marks its field, or shows a toast for the date, and returns false, so a save attempt
     * raises at most one error.
     */
    private boolean isInputValid() {
        String customerName = nameEdit.getText().toString();
        String customerPhone = phoneEdit.getText().toString();
        String customerEmail = emailEdit.getText().toString();
        String customerNumber = guestNumberEdit.getText().toString();

        // Email is optional: only a non-empty value is matched against the pattern.
        if (!TextUtils.isEmpty(customerEmail) && !ValidationPatterns.EMAIL.matcher(customerEmail).matches()) {
            emailEdit.setError(getString(R.string.errorEmailFormat));
            emailEdit.requestFocus();
            return false;
        }
        emailEdit.setError(null);

        if (TextUtils.isEmpty(customerPhone)) {
            phoneEdit.setError(getString(R.string.errorEmpty));
            phoneEdit.requestFocus();
            return false;
        } else {
            phoneEdit.setError(null);
        }

        if (TextUtils.isEmpty(customerName)) {
            nameEdit.setError(getString(R.string.errorEmpty));
            nameEdit.requestFocus();
            return false;
        } else {
            nameEdit.setError(null);
        }

        if (!TextUtils.isEmpty(customerNumber)) {
            // For example "12" passes, while "100" exceeds the cap of 99 and stops the save.
            int number = NumberParser.parseInt(customerNumber);
            if (number > 99) {
                guestNumberEdit.requestFocus();
                guestNumberEdit.setError(getString(R.string.errorLimitCustomerNum));
                return false;
            }
        } else {
            guestNumberEdit.setError(getString(R.string.errorLimitCustomerNum));
        }

        // Date and time are read from the reservation, not the text fields, because pickDate and
        // pickTime store the picked values there directly.
        boolean validDateTime = DateUtils.isFutureDateTime(reservation.getReservedDate(),
                reservation.getReservedTime());
        if (!validDateTime) {
            Toast.makeText(mgrActivity, getString(R.string.errorEarlierThanNow), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;

    }

    private void confirmDelete() {
        // Only a saved reservation (positive id) can be deleted, so for a new one this does
        // nothing. The presenter is called only after the user confirms.
        if (reservation.getId() > 0) {
            TwoButtonDialog b = new TwoButtonDialog(mgrActivity);
            b.setMessage(R.string.msgConfirmDelete);
            b.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    presenter.deleteReservation(reservation);
                }
            });
            b.show();
        }
    }

    private void pickDate() {
        DatePickerHelper.showDatePicker(mgrActivity, reservation.getReservedDate(), new DatePickerHelper.DateSelectedListener() {
            @Override
            public void onDateSelected(String pickedDate) {
                // The raw picked value goes into the reservation; only the displayed text is
                // formatted with dateFormat.
                reservation.setReservedDate(pickedDate);
                dateEdit.setText(DateFormatter.formatDate(reservation.getReservedDate(), dateFormat));
            }
        });
    }

    private void pickTime() {
        TimePickerHelper.showTimePicker(mgrActivity, reservation.getReservedTime(), new TimePickerHelper.TimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                reservation.setReservedTime(time);
                timeEdit.setText(DateFormatter.reformatTime(reservation.getReservedTime(), timeFormat));
            }
        });
    }

    private void fillCustomerFields(int index, String value) {
        if (customers != null && customers.size() > 0) {
            for (Customer customer : customers) {
                // Index 1 compares phone numbers and any other index compares names. The loop does
                // not stop at a match, so with duplicate values the last matching customer is the
                // one kept.
                String compareValue = index == 1 ? customer.getTel() : customer.getName();
                if (compareValue != null && compareValue.equals(value)) {
                    selectedCustomer = customer;
                    phoneEdit.setText(customer.getTel());
                    nameEdit.setText(customer.getName());
                    emailEdit.setText(customer.getEmail());
                }
            }
        }
    }

    // Collect All input data from form fields and combine into reservation
    // model.
    private void collectFormData() {
        String customerName = nameEdit.getText().toString();
        String customerPhone = phoneEdit.getText().toString();
        String customerEmail = emailEdit.getText().toString();
        String notes = notesEdit.getText().toString();
        String customerNumber = guestNumberEdit.getText().toString();
        // While no table is chosen the button shows a placeholder title, so its text is stored
        // only when a table id is set.
        String tableName = chooseTableButton.getText().toString();
        reservation.setGuestNumber(NumberParser.parseInt(customerNumber));
        if (reservation.getTableId() == 0) {
            reservation.setTableName("");
        } else {
            reservation.setTableName(tableName);
        }
        reservation.setName(customerName);
        reservation.setPhone(customerPhone);
        reservation.setEmail(customerEmail);
        reservation.setNotes(notes);

        // Reuses the customer picked from the suggestions, but the form's name, phone and email
        // always overwrite its contact fields.
        if (selectedCustomer == null) {
            selectedCustomer = new Customer();
        }
        selectedCustomer.setName(reservation.getName());
        selectedCustomer.setTel(reservation.getPhone());
        selectedCustomer.setEmail(reservation.getEmail());
        reservation.setCustomer(selectedCustomer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the activity reference set in onAttach, and the presenter has to exist before
        // onResume loads customers.
        presenter = mgrActivity.getPresenter();
        // An empty list lets suggestion matching and the transfer lookup run before any customers
        // arrive.
        customers = new ArrayList<>();
        // Passes the reservation read from the arguments; a null there makes showReservation build
        // a new one.
        showReservation(reservation);
        phoneEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion rows use android.R.layout.simple_list_item_1, whose text view has the
                // id text1, so the clicked value is read from it.
                TextView textView = view.findViewById(android.R.id.text1);
                String value = textView.getText().toString();
                fillCustomerFields(1, value);

            }
        });
        nameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = view.findViewById(android.R.id.text1);
                String value = textView.getText().toString();
                fillCustomerFields(0, value);

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MgrReservationActivity or this cast throws.
        mgrActivity = (MgrReservationActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnChooseTable:
                presenter.loadTables();
                break;
            case R.id.etDate:
                pickDate();
                break;
            case R.id.etTime:
                pickTime();
                break;
            case R.id.btnSave:
                // Form text is copied into the reservation only after validation passes.
                if (isInputValid()) {
                    collectFormData();
                    // A positive id means an existing reservation, which goes through
                    // checkPassAgain. A new one first needs the reservation feature to be
                    // available, otherwise an upgrade dialog is shown instead of saving.
                    if (reservation.getId() > 0) {
                        presenter.checkPassAgain(reservation, prefs);
                    } else {
                        boolean connected = ActivityLauncher.isConnected("com.dormevo.restpos.feature.reservation", mgrActivity,
                                "rest_reservation");
                        if (connected) {
                            presenter.checkPass(reservation, prefs);
                        } else {
                            ActivityLauncher.showUpgradeDialog(mgrActivity, "com.dormevo.restpos.feature.reservation");
                        }
                    }
                }
                break;
            case R.id.btnTransferTable:
                // With a table already set, the order opens at once with the customer found by
                // phone, and the reservation is marked done. Without a table, all tables are
                // loaded so one can be picked first.
                if (reservation.getTableId() > 0) {
                    reservation.setCustomer(PosHelper.findCustomerByTel(customers, reservation.getPhone()));
                    ActivityLauncher.openReservationOrder(mgrActivity, reservation);
                    presenter.markReservationDone(reservation.getId());
                } else {
                    presenter.loadAllTables();
                }
                break;
            case R.id.btnDelete:
                confirmDelete();
                break;
            case R.id.addNumber:
                String numberString = guestNumberEdit.getText().toString();
                if (!TextUtils.isEmpty(numberString)) {
                    // Steps up by one with a cap of 99. At "99" the sum 100 is rejected, so the
                    // field keeps 99 and shows an error; an empty field becomes "1".
                    int guestNum = NumberParser.parseInt(numberString) + 1;
                    if (guestNum > 99) {
                        guestNumberEdit.requestFocus();
                        guestNumberEdit.setError(getString(R.string.errorLimitCustomerNum));
                    } else {
                        guestNumberEdit.setText(guestNum + "");
                    }
                } else {
                    guestNumberEdit.setText("1");
                }
                break;
            case R.id.subtractNumber:
                String intString = guestNumberEdit.getText().toString();
                if (!TextUtils.isEmpty(intString)) {
                    int num = NumberParser.parseInt(intString);
                    // Never goes below 1: at "1" the text stays unchanged and at "5" it becomes
                    // "4". The field's error is cleared after every press.
                    if (num > 1) {
                        guestNumberEdit.setText((num - 1) + "");
                    }
                } else {
                    guestNumberEdit.setText("1");
                }
                guestNumberEdit.setError(null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle b = getArguments();
        if (b != null) {
            // The reservation stays null when no argument is given, and showReservation then
            // creates a new one.
            reservation = b.getParcelable("reservation");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Outside today-only mode the today and add actions are removed from the menu.
        if (!mgrActivity.isTodayOnly()) {
            menu.removeItem(R.id.menu_today);
            menu.removeItem(R.id.menu_add);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgr_reservation_detail, container, false);

        nameEdit = (AutoCompleteTextView) view.findViewById(R.id.atvName);
        phoneEdit = (AutoCompleteTextView) view.findViewById(R.id.atvPhone);

        emailEdit = (EditText) view.findViewById(R.id.etEmail);
        notesEdit = (EditText) view.findViewById(R.id.etNotes);
        guestNumberEdit = (EditText) view.findViewById(R.id.etGuestNumber);
        dateEdit = (EditText) view.findViewById(R.id.etDate);
        timeEdit = (EditText) view.findViewById(R.id.etTime);
        chooseTableButton = (Button) view.findViewById(R.id.btnChooseTable);
        transferTableButton = (Button) view.findViewById(R.id.btnTransferTable);
        addNumberButton = (ImageButton) view.findViewById(R.id.addNumber);
        subtractNumberButton = (ImageButton) view.findViewById(R.id.subtractNumber);

        saveButton = (Button) view.findViewById(R.id.btnSave);
        deleteButton = (Button) view.findViewById(R.id.btnDelete);

        chooseTableButton.setOnClickListener(this);
        transferTableButton.setOnClickListener(this);
        addNumberButton.setOnClickListener(this);
        subtractNumberButton.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the suggestions reflect the current customer list.
        presenter.loadCustomers();
    }

    public void showChooseTableDialog(Map<String, Object> objectMap) {
        // The list under "serviceData" is cast to tables without a check.
        List<Table> serviceData = (List<Table>) objectMap.get("serviceData");
        TablePickerDialog tablePickerDialog = new TablePickerDialog(mgrActivity, serviceData, true);
        tablePickerDialog.setTitle(R.string.titleSelectTableName);
        tablePickerDialog.setCallback(new SelectionDialog.SelectionCallback<Table>() {
            @Override
            public void onSelected(Table item) {
                chooseTableButton.setText(item.getName());
                // The item's id is cast to int before it is stored as the table id.
                reservation.setTableId((int) item.getId());
                reservation.setTableName(item.getName());
            }
        });
        tablePickerDialog.show();
    }

    public void setCustomerSuggestions(Map<String, Object> objectMap) {
        // Replaces the list used by fillCustomerFields and by the transfer lookup.
        customers = (List<Customer>) objectMap.get("serviceData");
        List<String> phoneList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (Customer c : customers) {
            // Customers without a phone are left out of the phone list and those without a name
            // out of the name list, so the two lists can differ in length.
            if (!TextUtils.isEmpty(c.getTel())) {
                phoneList.add(c.getTel());
            }

            if (!TextUtils.isEmpty(c.getName())) {
                nameList.add(c.getName());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mgrActivity, android.R.layout.simple_list_item_1, phoneList);
        phoneEdit.setAdapter(adapter);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mgrActivity, android.R.layout.simple_list_item_1, nameList);
        nameEdit.setAdapter(arrayAdapter);
    }

    public boolean hasChanges() {
        // This call has a side effect: the form is copied into the working reservation and the
        // selected customer before comparing. showReservation must have run first so that the
        // snapshot exists.
        collectFormData();
        return !originalReservation.equals(reservation);
    }

    public void showReservation(Reservation reservation) {
        // The argument is only checked for null. The views are always filled from
        // this.reservation, which in the null case becomes a new reservation for the current date
        // and time with one guest.
        if (reservation == null) {
            this.reservation = new Reservation();
            this.reservation.setReservedDate(DateUtil.getCurrentDate());
            this.reservation.setReservedTime(DateUtil.currentTime());
            this.reservation.setGuestNumber(1);
        }
        nameEdit.setText(this.reservation.getName());
        phoneEdit.setText(this.reservation.getPhone());
        emailEdit.setText(this.reservation.getEmail());
        notesEdit.setText(this.reservation.getNotes());
        guestNumberEdit.setText(this.reservation.getGuestNumber() + "");

        if (TextUtils.isEmpty(this.reservation.getTableName())) {
            chooseTableButton.setText(getString(R.string.titleSelectTableName));
        } else {
            chooseTableButton.setText(this.reservation.getTableName());
        }

        if (this.reservation.getTableId() == 0 && TextUtils.isEmpty(this.reservation.getTableName())) {
            transferTableButton.setVisibility(View.GONE);
        }
        // An unsaved reservation (id 0) cannot be transferred or deleted, so both buttons are
        // hidden; a saved one shows both.
        if (this.reservation.getId() == 0) {
            transferTableButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            transferTableButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }

        dateEdit.setText(DateFormatter.formatDate(this.reservation.getReservedDate(), dateFormat));
        timeEdit.setText(DateFormatter.reformatTime(this.reservation.getReservedTime(), timeFormat));
        // Taken after any defaults are set, so hasChanges compares against exactly the values just
        // shown.
        originalReservation = this.reservation.clone();
    }

    public void showTransferTableDialog(Map<String, Object> objectMap) {
        List<Table> serviceData = (List<Table>) objectMap.get("serviceData");
        TablePickerDialog tablePickerDialog = new TablePickerDialog(mgrActivity, serviceData, true);
        tablePickerDialog.setTitle(R.string.titleSelectTableName);
        tablePickerDialog.setCallback(new SelectionDialog.SelectionCallback<Table>() {
            @Override
            public void onSelected(Table item) {
                // The table is stored first, so the reservation passed to openReservationOrder
                // already carries it.
                reservation.setTableId((int) item.getId());
                reservation.setTableName(item.getName());
                // Picking a table opens the order for this reservation and then marks the
                // reservation done by its id.
                ActivityLauncher.openReservationOrder(mgrActivity, reservation);
                presenter.markReservationDone(reservation.getId());
            }
        });

        tablePickerDialog.show();
    }
}
