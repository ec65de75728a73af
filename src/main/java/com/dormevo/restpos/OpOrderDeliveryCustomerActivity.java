/*
 * Collects the customer, address, fee and arrival time for a delivery or pickup order, then opens
 * the order screen. onCreate sets arriveDate and arriveTime to now, wires the listeners and asks
 * DeliveryCustomerLoader to load. The loader hands the data back through showDeliveryCustomer,
 * which keeps it in dto for findCustomer and findZipcode and fills the suggestion lists. Picking a
 * suggestion copies a stored customer or zipcode into the fields, and the pickers change the
 * arrival values. Saving creates or reuses order, copies the fields into customer, validates by
 * the chosen type and opens the order screen, whose result on request code 7 replaces order.
 */
package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.presenter.DeliveryCustomerLoader;
import app.util.DatePickerHelper;
import app.util.TimePickerHelper;
import app.util2.DecimalDigitsInputFilter;
import app.util.NumberFormatter2;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.util.NumberParser;
import app.util.ValidationPatterns;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.TakeOrderDeliveryDto;
import model.ActivityLauncher;
import com.dormevo.retail.pos.server.R;

/**
 * Delivery step 1: the customer, address, delivery fee and time of a delivery or pickup order,
 * which then opens the delivery order screen.
 */
public class OpOrderDeliveryCustomerActivity
        extends BaseActivity<OpOrderDeliveryCustomerActivity, DeliveryCustomerLoader> {

    private AutoCompleteTextView telInput;
    private AutoCompleteTextView zipCodeInput;
    private AutoCompleteTextView nameInput;
    private AutoCompleteTextView address2Input;
    private AutoCompleteTextView address3Input;
    private EditText address1Input;
    private EditText emailInput;
    private EditText deliveryFeeInput;
    private TextView timeText;
    private TextView dateText;
    private RadioButton deliveryRadio;
    private RadioButton pickupRadio;
    private RadioGroup timeRadioGroup;
    private RadioGroup deliveryTypeGroup;
    private RadioButton deliveryPickupTimeRadio;
    private RadioButton deliveryNowRadio;

    private ImageView phoneQueryIcon;
    private ImageView zipcodeQueryIcon;

    private Button saveButton;

    /**
     * Set only in showDeliveryCustomer, so the suggestion handlers and the incoming-number lookup
     * depend on the loader having answered first.
     */
    private TakeOrderDeliveryDto dto;
    private int receiptPrinterId;
    /**
     * The customer being edited. It is a stored one taken from a suggestion or the incoming
     * number, or a new one made by readCustomerInput. saveOrder copies it onto order, and a stored
     * one keeps its id.
     */
    private Customer customer;
    /**
     * Both start as the current date and time. After that they change only through the pickers,
     * which refuse any date and time earlier than now.
     */
    private String arriveDate;
    private String arriveTime;
    /**
     * Null until the first save creates it. The result of request code 7 replaces it, and later
     * saves then update that order instead of starting a new one.
     */
    private Order order;

    /**
     * The caller's number from the "incomingNumber" extra, or null when no such extra was passed.
     */
    private String incomingNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleDelivery);
        setContentView(R.layout.activity_take_order_delivery);

        // Read once here and put on each new order in saveOrder.
        receiptPrinterId = configSettings.getReceiptPrinter().getId();

        incomingNumber = getIntent().getStringExtra("incomingNumber");

        //set the default time
        arriveDate = DateUtil.currentDate();
        arriveTime = DateUtil.currentTime();

        phoneQueryIcon = findViewById(R.id.phoneQuery);
        telInput = findViewById(R.id.customerTel);

        zipcodeQueryIcon = findViewById(R.id.zipcodeQuery);
        zipCodeInput = findViewById(R.id.customerZipCode);
        nameInput = findViewById(R.id.customerName);
        address1Input = findViewById(R.id.etAddress1);
        address2Input = (AutoCompleteTextView) findViewById(R.id.etAddress2);
        address3Input = (AutoCompleteTextView) findViewById(R.id.etAddress3);
        emailInput = findViewById(R.id.customerEmail);
        timeText = findViewById(R.id.tvTime);
        dateText = findViewById(R.id.tv_date);
        deliveryFeeInput = (EditText) findViewById(R.id.customerDeliveryFee);
        // The length filter caps the fee at 13 characters, and the decimal filter uses the count
        // from appConfig.getDecimalPlace(), so readCustomerInput gets short decimal text as typed.
        deliveryFeeInput.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(13), new DecimalDigitsInputFilter(appConfig.getDecimalPlace())});
        timeRadioGroup = findViewById(R.id.radTime);
        deliveryTypeGroup = findViewById(R.id.deliveryType);
        deliveryRadio = findViewById(R.id.radDelivery);
        pickupRadio = findViewById(R.id.radPickup);
        deliveryNowRadio = findViewById(R.id.radDeliveryNow);
        deliveryPickupTimeRadio = findViewById(R.id.radDeliveryPickupTime);
        saveButton = findViewById(R.id.btnSave);

        // These views all go to onClick, which picks the action by view id.
        phoneQueryIcon.setOnClickListener(this);
        zipcodeQueryIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        dateText.setOnClickListener(this);

        // A tel suggestion replaces customer with the stored customer whose tel equals it, and
        // fills every field from that customer.
        telInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // findCustomer can return null when no tel matches exactly, and showCustomer would
                // then fail.
                customer = findCustomer(0, (String) parent.getItemAtPosition(position));
                showCustomer();
            }
        });

        zipCodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null result would make fillZipcode throw, so every suggested zipcode is
                // expected to exist in the dto list.
                CustomerZipcode zipcode =
                        findZipcode((String) parent.getItemAtPosition(position));
                fillZipcode(zipcode);
            }
        });

        // Street and city suggestions only set their own field; customer and the other fields stay
        // as they are.
        address2Input.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                address2Input.setText((String) parent.getItemAtPosition(position));
            }
        });

        address3Input.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                address3Input.setText((String) parent.getItemAtPosition(position));
            }
        });

        // A name suggestion is matched by name (flag 1), so with duplicate names the first such
        // customer in the dto list is the one shown.
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customer = findCustomer(1, (String) parent.getItemAtPosition(position));
                showCustomer();
            }
        });

        // The date and time views show only with the scheduled-time option, and they then display
        // the current arriveDate and arriveTime in the screen's dateFormat and timeFormat. Hiding
        // them leaves both values unchanged, so they still reach a pickup order.
        timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radDeliveryPickupTime) {
                    timeText.setText(DateFormatter.reformatTime(arriveTime, timeFormat));
                    timeText.setVisibility(View.VISIBLE);
                    dateText.setText(DateFormatter.formatDate(arriveDate, dateFormat));
                    dateText.setVisibility(View.VISIBLE);

                } else {
                    timeText.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                }
            }
        });

        deliveryTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching to delivery resets the choice to "now". Pickup has no "now", so the
                // scheduled-time option is forced on, which also shows the date and time fields.
                if (i == R.id.radDelivery) {
                    deliveryNowRadio.setChecked(true);
                    deliveryNowRadio.setVisibility(View.VISIBLE);
                    deliveryPickupTimeRadio.setText(getResources().getString(R.string
                            .deliveryTime));

                } else {
                    deliveryNowRadio.setVisibility(View.GONE);
                    deliveryPickupTimeRadio.setText(getResources().getString(R.string
                            .lbPickupTime));
                    deliveryPickupTimeRadio.setChecked(true);
                }
            }
        });

        // The loader answers through showDeliveryCustomer; no suggestion list exists before that.
        presenter.loadDeliveryCustomer();
    }

    /**
     * Find the customer whose tel (flag 0) or name (flag 1) equals the given text.
     *
     * @param flag 0 to match the tel, 1 to match the name
     * @param name text to match
     * @return customer, or null if none matches
     */
    private Customer findCustomer(int flag, String name) {
        // Scans the list in order and returns the first exact, case-sensitive match, skipping
        // entries whose tel or name is null. For example, flag 1 with "Ann" returns the first
        // customer named exactly "Ann", even if a later one has the same name.
        for (Customer cs : dto.getCustomerList()) {
            String s = cs.getTel();
            if (flag == 1) {
                s = cs.getName();
            }
            if (s != null && s.equals(name)) {
                return cs;
            }
        }
        return null;
    }

    private CustomerZipcode findZipcode(String zipcode) {
        // Returns the first entry whose zip code equals the text exactly, or null when none does.
        for (CustomerZipcode cz : dto.getCustomerZipcodeList()) {
            if (cz.getZipCode().equals(zipcode)) {
                return cz;
            }
        }
        return null;
    }

    @Override
    protected DeliveryCustomerLoader createPresenter() {
        return new DeliveryCustomerLoader(this);
    }

    /**
     * Keeps the loaded data and gives each field its suggestions: phones to tel, names to name,
     * zip codes to zipcode, cities to address3 and streets to address2.
     */
    public void showDeliveryCustomer(TakeOrderDeliveryDto data) {

        dto = data;

        ArrayAdapter<String> adapterPhone =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        dto.getPhoneList());
        telInput.setAdapter(adapterPhone);

        ArrayAdapter<String> adapterName =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        dto.getNameList());
        nameInput.setAdapter(adapterName);

        ArrayAdapter<String> adapterZipcode =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        dto.getZipCodeList());
        zipCodeInput.setAdapter(adapterZipcode);

        ArrayAdapter<String> adapterCity =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        dto.getCityList());
        address3Input.setAdapter(adapterCity);

        ArrayAdapter<String> adapterStreet =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        dto.getStreetList());
        address2Input.setAdapter(adapterStreet);

        // When the screen is opened for a call, the caller's number is put in the tel field. The
        // customer fields are filled only when that number matches a stored tel exactly.
        if (incomingNumber != null) {
            telInput.setText(incomingNumber);
            customer = findCustomer(0, incomingNumber);
            if (customer != null) {
                showCustomer();
            }
        }

    }

    /**
     * Fill zipcode.
     *
     * @param cz zipcode
     */
    private void fillZipcode(CustomerZipcode cz) {
        // Overwrites zipcode, city (address3), street (address2) and fee from the stored zipcode.
        // Tel, name, address1 and email stay as typed, and customer is not touched until save
        // reads the fields.
        zipCodeInput.setText(cz.getZipCode());
        address3Input.setText(cz.getCityName());
        address2Input.setText(cz.getStreetName());
        // Formatted by NumberFormatter2.format without a decimal count, whereas showCustomer
        // passes appConfig.getDecimalPlace().
        deliveryFeeInput.setText(NumberFormatter2.format(cz.getDeliveryFee()));
    }

    /**
     * Save order.
     */
    private void saveOrder() {
        //if this order is new order ,create it
        if (order == null) {
            // Only a new order gets the printer, the current time, one person and the current user
            // as waiter; a reused order keeps its own values.
            order = new Order();
            order.setReceiptPrinterId(receiptPrinterId);
            order.setOrderTime(DateUtil.currentDateTime());
            order.setPersonNum(1);
            order.setWaiterName(currentUser.getAccount());
            order.setGoActivityNumber(3);
        }

        // This must run before the customer fields are read below, since it guarantees customer is
        // non-null. Without it, saving with no selected customer would throw on customer.getId().
        readCustomerInput();
        // This is the stored customer's id when one was picked, else whatever id a new Customer
        // carries.
        order.setCustomerId(customer.getId());
        order.setCustomerName(customer.getName());
        // The fee is the one just parsed from the fee field, so clearing that field saves a fee of
        // 0.
        order.setDeliveryFee(customer.getDeliveryFee());
        order.setCustomer(customer);

        // Items can go to the kitchen right away only when the order already has items and none of
        // them is still being ordered. A new order has no items, so for it this stays false.
        boolean isOrderItemReadyToKitchen = false;
        if (order.getOrderItems().size() > 0
                && order.getOrderingItems().size() == 0) {
            isOrderItemReadyToKitchen = true;
        }

        // When validation fails no screen opens, yet order and customer already hold the field
        // values, and the next save starts from them.
        if (deliveryRadio.isChecked()) {
            if (validateDelivery()) {
                order.setOrderType(2);
                order.setTableName(getString(R.string.lbDelivery));
                // For delivery, an arrival date and time are stored only when the scheduled-time
                // option is chosen. For "now", any earlier arrival values on a reused order are
                // cleared.
                if (!deliveryNowRadio.isChecked() && deliveryPickupTimeRadio.isChecked()) {
                    order.setDeliveryArriveDate(arriveDate);
                    order.setDeliveryArriveTime(arriveTime);
                } else {
                    order.setDeliveryArriveDate(null);
                    order.setDeliveryArriveTime(null);
                }
                // Delivery and pickup both open the same delivery order screen, passing the ready
                // flag computed above.
                ActivityLauncher.openDeliveryOrder(this, order, isOrderItemReadyToKitchen);
            }
        } else if (pickupRadio.isChecked()) {
            if (validatePickup()) {
                order.setOrderType(7);
                order.setTableName(getString(R.string.lbPickup));
                // Pickup always stores the arrival date and time. Without a chosen time, these are
                // the defaults set when the screen opened.
                order.setDeliveryArriveDate(arriveDate);
                order.setDeliveryArriveTime(arriveTime);
                ActivityLauncher.openDeliveryOrder(this, order, isOrderItemReadyToKitchen);
            }
        }
    }

    /**
     * Read the customer's data from input fields.
     */
    private void readCustomerInput() {
        // The text is taken as typed, without trimming, and stored on customer that way.
        String tel = telInput.getText().toString();
        String name = nameInput.getText().toString();
        String address1 = address1Input.getText().toString();
        String address2 = address2Input.getText().toString();
        String address3 = address3Input.getText().toString();
        String zipCode = zipCodeInput.getText().toString();
        String email = emailInput.getText().toString();
        String deliveryFee = deliveryFeeInput.getText().toString();

        // A picked customer is updated in place, so its id and other stored data stay. Only when
        // none was picked is a new Customer made.
        if (customer == null) {
            customer = new Customer();
        }
        customer.setTel(tel);
        customer.setName(name);
        customer.setAddress1(address1);
        customer.setAddress2(address2);
        customer.setAddress3(address3);
        customer.setZipCode(zipCode);
        customer.setEmail(email);
        // An empty fee field counts as a fee of 0. Anything else goes to NumberParser, and the
        // input filters on the field limit it to 13 characters and decimalPlace decimals.
        if (deliveryFee.isEmpty()) {
            customer.setDeliveryFee(0);
        } else {
            customer.setDeliveryFee(NumberParser.parseDouble(deliveryFee));
        }
    }

    /**
     * Show customer
     */
    private void showCustomer() {
        // Overwrites every input with the customer's data, so text typed before a suggestion was
        // picked is replaced.
        telInput.setText(customer.getTel());
        nameInput.setText(customer.getName());
        address1Input.setText(customer.getAddress1());
        address2Input.setText(customer.getAddress2());
        address3Input.setText(customer.getAddress3());
        zipCodeInput.setText(customer.getZipCode());
        // The fee is formatted with appConfig's decimal count, the same count the fee field's
        // filter allows.
        deliveryFeeInput.setText(NumberFormatter2.format(customer.getDeliveryFee(), appConfig.getDecimalPlace()));
        emailInput.setText(customer.getEmail());

        // Restores the time options for the current type. For pickup it also selects the
        // scheduled-time option with the pickup label, as the type listener does.
        if (deliveryRadio.isChecked()) {
            deliveryNowRadio.setVisibility(View.VISIBLE);
            deliveryPickupTimeRadio.setVisibility(View.VISIBLE);
        }

        if (pickupRadio.isChecked()) {
            deliveryPickupTimeRadio.setVisibility(View.VISIBLE);
            deliveryPickupTimeRadio.setText(getResources().getString(R.string.lbPickupTime));
            deliveryPickupTimeRadio.setChecked(true);
        }


    }

    /**
     * Validate the customer input.
     *
     * @return true: if successfully validate, otherwise false
     */
    private boolean validateDelivery() {
        boolean isValid = true;
        String tel = telInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        String address1 = address1Input.getText().toString().trim();
        String address2 = address2Input.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        // Checks stop at the first failure, so only one field at a time gets the error and the
        // focus. The order is tel, name, address1, then the email format only when an email was
        // typed. A tel of only spaces fails, because the values are trimmed.
        if (tel.equals("")) {
            isValid = false;
            telInput.setError(getString(R.string.errorEmpty));
            telInput.requestFocus();
        } else if (name.equals("")) {
            isValid = false;
            nameInput.setError(getString(R.string.errorEmpty));
            nameInput.requestFocus();
        } else if (address1.equals("")) {
            isValid = false;
            address1Input.setError(getString(R.string.errorEmpty));
            address1Input.requestFocus();
        } else if (!email.equals("")) {
            if (!ValidationPatterns.EMAIL.matcher(email).matches()) {
                isValid = false;
                emailInput.setError(getString(R.string.errorEmailFormat));
                emailInput.requestFocus();
            }
        }

        return isValid;
    }

    /**
     * Validate the customer input.
     *
     * @return true: if successfully validate, otherwise false
     */
    private boolean validatePickup() {
        boolean isValid = true;

        // Only the tel is required for pickup, and it is not trimmed here, so the other fields may
        // stay empty.
        if (telInput.getText().toString().equals("")) {
            isValid = false;
            telInput.setError(getString(R.string.errorEmpty));
            telInput.requestFocus();
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvTime:
                // The picker opens at arriveTime, and the listener runs once a time is chosen.
                TimePickerHelper.showTimePicker(this, arriveTime, new TimePickerHelper.TimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String time) {
                        // A time is rejected if, combined with the currently chosen date, it lies
                        // before now. The previous time is then kept.
                        if (DateUtil.isEarlierThanNow(arriveDate,
                                time)) {
                            Toast.makeText(OpOrderDeliveryCustomerActivity.this,
                                    R.string.errorTimeEarlier, Toast.LENGTH_LONG).show();
                        } else {
                            arriveTime = time;
                            timeText.setText(DateFormatter.reformatTime(arriveTime, timeFormat));
                        }
                    }
                });
                break;
            case R.id.tv_date:
                // The picker opens at arriveDate.
                DatePickerHelper.showDatePicker(this, arriveDate, new DatePickerHelper.DateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        // The date is checked together with the current arriveTime, so moving the
                        // date to today can be refused even though that time was valid on the
                        // later date.
                        if (DateUtil.isEarlierThanNow(date, arriveTime)) {
                            Toast.makeText(OpOrderDeliveryCustomerActivity.this,
                                    R.string.errorTimeEarlier, Toast.LENGTH_LONG).show();
                        } else {
                            arriveDate = date;
                            dateText.setText(DateFormatter.formatDate(arriveDate, dateFormat));
                        }
                    }
                });
                break;
            case R.id.btnSave:
                // Save is the only path that builds the order and opens the next screen.
                saveOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 returns the updated order, which the next save reuses instead of creating
        // a new one. Any other result is ignored.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            order = bundle.getParcelable("bundleOrder");
        }
    }
}
