/*
 * Edits one customer record shown inside OpCustomerDetailActivity. The customer arrives as a
 * parcelable argument and is shown by bindCustomer once the activity exists, while bindMemberTypes
 * fills the member-type spinner and its listener. Save, delete and reward changes go to the
 * presenter taken from the host activity in onActivityCreated, so that step must run before any
 * button click. validateForm checks the typed fields and copies them into the shared customer
 * object before the presenter gets it. Zip codes are reloaded on each resume, and picking one
 * fills the city, street and delivery fee fields.
 */
package app.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.restpos.OpCustomerDetailActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import app.adapter.StringArrayAdapter;
import app.core.DateUtil;
import app.dao.CustomerZipcodeDao;
import app.dao.DaoManager;
import app.dialog.MemberRewardDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.CustomerDetailPresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.ValidationPatterns;
import app.util2.DecimalDigitsInputFilter;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditFragment extends BaseAppFragment {

    /**
     * Host activity, set in onAttach; it supplies the presenter, the login user and the customer
     * list used for the duplicate phone check.
     */
    private OpCustomerDetailActivity restPosActivity;
    private MemberType memberType;
    /**
     * Created only in bindMemberTypes and reused for every reward adjustment, so that method must
     * have run before the adjust dialog reports a value.
     */
    private MemberRewardLog rewardLog;
    /**
     * Shared by the listeners and presenter calls; it can be null after onCreate when no argument
     * was passed, and bindCustomer then replaces it with a blank customer.
     */
    private Customer customer;
    /**
     * Id of the member type picked in the spinner; 0 is the not-a-member entry.
     */
    private int memberTypeId;

    private EditText nameInput;
    private EditText address1Input;
    private EditText address2Input;
    private EditText address3Input;
    private EditText deliveryFeeInput;
    private EditText phoneInput;
    private EditText emailInput;
    private TextView storeText;
    private TextView rewardText;
    private TableRow rewardRow;
    private TableRow storeRow;
    private TableRow memberTypeRow;
    private TextView customerTypeLabel;
    private AutoCompleteTextView zipCodeInput;

    private Button saveButton;
    private Button deleteButton;
    private Button adjustRewardButton;
    private Spinner memberTypeSpinner;

    private CustomerDetailPresenter presenter;
    /**
     * Label of the selected member type, written into the reward log as its member type name.
     */
    private String memberTypeName;
    private CustomerZipcodeDao zipcodeService;
    /**
     * Loaded in onResume; findZipcode searches this list.
     */
    private List<CustomerZipcode> zipcodes;
    /**
     * Last entry picked from the zip code drop-down, or null when the picked code had no match.
     */
    private CustomerZipcode zipcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // Read under the key "bundleCustomer"; without it customer stays null and bindCustomer
            // treats the screen as a new customer.
            customer = args.getParcelable("bundleCustomer");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_edit, container, false);

        nameInput = view.findViewById(R.id.etName);
        address1Input = view.findViewById(R.id.etAddress1);
        address2Input = view.findViewById(R.id.etAddress2);
        address3Input = view.findViewById(R.id.etAddress3);
        zipCodeInput = view.findViewById(R.id.atvZipCode);
        deliveryFeeInput = view.findViewById(R.id.etDeliveryFee);
        phoneInput = view.findViewById(R.id.etPhone);
        emailInput = view.findViewById(R.id.etEmail);

        memberTypeSpinner = view.findViewById(R.id.customerType);

        saveButton = view.findViewById(R.id.btnSave);
        deleteButton = view.findViewById(R.id.btnDelete);
        adjustRewardButton = view.findViewById(R.id.btnAdjustReward);
        storeText = view.findViewById(R.id.tvStore);
        rewardText = view.findViewById(R.id.tvReward);
        rewardRow = view.findViewById(R.id.trReward);
        storeRow = view.findViewById(R.id.trStore);
        customerTypeLabel = view.findViewById(R.id.tvCustomerType);
        memberTypeRow = view.findViewById(R.id.trMemberType);

        // The fragment itself is the listener; onClick dispatches by view id.
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        adjustRewardButton.setOnClickListener(this);

        zipCodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter holds plain zip code strings, so the picked string is matched back
                // to its full record.
                String code = (String)parent.getItemAtPosition(position);
                zipcode = findZipcode(code);
                fillAddress(zipcode);
            }
        });

        // Limits the fee to 13 characters and to decimalPlace digits after the point.
        deliveryFeeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)});

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be OpCustomerDetailActivity, otherwise this cast throws
        // ClassCastException.
        restPosActivity = (OpCustomerDetailActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so the drop-down reflects the stored zip
        // codes each time the screen returns.
        DaoManager daoManager = new DaoManager();
        zipcodeService = daoManager.getCustomerZipcodeDao();
        zipcodes = zipcodeService.getZipcodes();
        List<String> codes = new ArrayList<>();
        for (CustomerZipcode z : zipcodes) {
            codes.add(z.getZipCode());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(restPosActivity,
                android.R.layout.simple_list_item_1, codes);
        zipCodeInput.setAdapter(adapter);
    }

    /**
     * Linear search by exact code; returns the first match, or null when none is found.
     */
    private CustomerZipcode findZipcode(String code) {
        for (CustomerZipcode z : zipcodes) {
            if (z.getZipCode().equals(code)) {
                return z;
            }
        }
        return null;
    }

    /**
     * Street goes into the second address line and city into the third; the fee uses decimalPlace
     * places so the text fits the input filter set in onCreateView.
     */
    private void fillAddress(CustomerZipcode config){
        zipCodeInput.setText(config.getZipCode());
        address3Input.setText(config.getCityName());
        address2Input.setText(config.getStreetName());
        deliveryFeeInput.setText(NumberFormatter2.formatAmount(config.getDeliveryFee(), decimalPlace));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cuetomer_detail, menu);
        // Remove history item if it is a new customer or no permission
        if (customer.getId() == 0 || !app.hasPermission(1012, 1)) {
            menu.removeItem(R.id.menu_history);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_history) {
            // The call still falls through to the superclass so other items keep their default
            // handling.
            restPosActivity.showCustomerHistory();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding touches only views and the customer, so it can run before the presenter is
        // fetched; the presenter must be set here before any click handler uses it.
        bindCustomer(customer);
        presenter = restPosActivity.getPresenter();
        presenter.loadCustomers();
    }

    /**
     * Fill customer info.
     *
     * @param customer customer
     */
    public void bindCustomer(Customer customer) {
        // create new customer
        if(customer ==  null){
            // A blank customer replaces null so later reads and validateForm have an object to
            // fill; delete is hidden because nothing is stored yet.
            this.customer = new Customer();
            deleteButton.setVisibility(View.GONE);
        }else{
            deleteButton.setVisibility(View.VISIBLE);
        }

        // This check runs after the branch above, so a missing permission overrides the delete
        // button made visible there.
        if (!app.hasPermission(1010, 2)) {
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        if (app.isFeatureHidden(11201)) {
            memberTypeRow.setVisibility(View.GONE);
            rewardRow.setVisibility(View.GONE);
        }
        if (!app.hasPermission(1010, 4)) {
            adjustRewardButton.setVisibility(View.GONE);
        }
        nameInput.setText(this.customer.getName());
        address1Input.setText(this.customer.getAddress1());
        address2Input.setText(this.customer.getAddress2());
        address3Input.setText(this.customer.getAddress3());
        zipCodeInput.setText(this.customer.getZipCode());
        deliveryFeeInput.setText(NumberFormatter2.formatAmount(this.customer.getDeliveryFee(), decimalPlace));
        phoneInput.setText(this.customer.getTel());
        emailInput.setText(this.customer.getEmail());
        memberTypeSpinner.setSelection(this.customer.getMemberTypeId());

        // Stored value uses currencyFormatter, while reward points are shown as a plain number
        // with two decimals.
        storeText.setText(currencyFormatter.format(this.customer.getPrepaidAmount()));
        rewardText.setText(NumberFormatter2.formatNumber(this.customer.getRewardPoint(), 2));
    }

    /**
     * Bind member types.
     *
     * @param memberTypes memberTypes
     */
    public void bindMemberTypes(final List<MemberType> memberTypes) {
        // Labels and ids of the member types; index 0 means no member type
        String[] labels = new String[memberTypes.size() + 1];
        // For types A (id 7) and B (id 9), labels become [not member, A, B] and ids [0, 7, 9]; a
        // spinner position is an index into both arrays.
        final int[] ids = new int[memberTypes.size() + 1];

        labels[0] = getString(R.string.lbNotMember);
        ids[0] = 0;
        // A new log is made on each bind; its customer name starts as the selected type label and
        // is overwritten with the customer's name when a reward is adjusted.
        rewardLog = new MemberRewardLog();

        if (memberTypes.size() > 0) {
            // If have customer type, add it into spinner.
            for (int i = 0, j = 1; i < memberTypes.size(); i++, j++) {
                labels[j] = memberTypes.get(i).getName();
                ids[j] = memberTypes.get(i).getId();
            }
            memberTypeSpinner.setAdapter(new StringArrayAdapter(restPosActivity, labels));
            // select the item
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == customer.getMemberTypeId()) {
                    memberTypeSpinner.setSelection(i);
                    rewardLog.setCustomerName(labels[i]);
                    memberTypeName = labels[i];
                    break;
                }
            }
            memberTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view,
                                           int position,
                                           long id) {
                    // The selection updates the customer object at once, so the new type is saved
                    // with the next save even without other edits.
                    memberTypeId = ids[position];
                    rewardLog.setCustomerName(labels[position]);
                    memberTypeName = labels[position];
                    customer.setMemberTypeId(memberTypeId);
                    // Stored value and reward rows stay hidden for customers not yet saved (id 0
                    // or less), whatever type is picked.
                    if (customer.getId() <= 0) {
                        storeRow.setVisibility(View.GONE);
                        rewardRow.setVisibility(View.GONE);
                    } else {
                        // If select a customer type
                        if (position > 0) {
                            // Positions are one ahead of the list because index 0 is the
                            // not-member entry.
                            memberType = memberTypes.get(position - 1);
                            if (memberType.getIsPrepaid()) {
                                storeRow.setVisibility(View.VISIBLE);
                            } else {
                                storeRow.setVisibility(View.GONE);
                            }
                            if (memberType.getIsReward()) {
                                rewardRow.setVisibility(View.VISIBLE);
                            } else {
                                rewardRow.setVisibility(View.GONE);
                            }
                        } else {
                            storeRow.setVisibility(View.GONE);
                            rewardRow.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } else {
            // With no member types the spinner and its label are hidden and the log keeps the
            // not-member label.
            memberTypeSpinner.setVisibility(View.GONE);
            customerTypeLabel.setVisibility(View.GONE);
            rewardLog.setCustomerName(labels[0]);
        }

        // Same permission check as in bindCustomer, so the buttons stay hidden whichever bind runs
        // last.
        if (!app.hasPermission(1010, 2)) {
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSave:
                // Save customer information
                if (validateForm()) {
                    if (customer.getId() > 0) {
                        // Existing customers go through updateRewardPoint with the displayed
                        // reward text, such as "120.00", instead of saveCustomer.
                        String rewardPoint = rewardText.getText().toString();
                        presenter.updateRewardPoint(this.customer, rewardPoint);
                    } else {
                        presenter.saveCustomer(customer);
                    }
                }
                break;
            case R.id.btnDelete:
                // Deletion runs only from the dialog's positive button; closing the dialog any
                // other way leaves the customer alone.
                final TwoButtonDialog dialog = new TwoButtonDialog(restPosActivity);
                dialog.setTitle(R.string.msgConfirmDelete);
                dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {

                    @Override
                    public void onPositiveClick() {
                        // Delete customer
                        presenter.deleteCustomer(customer.getId());
                    }
                });
                dialog.show();
                break;

            case R.id.btnAdjustReward:
                showRewardAdjustDialog();
                break;

            // Opens the system contact picker through the activity with request code 2, so the
            // result arrives at the activity; a device with no picker gets a toast instead.
            case R.id.phoneQuery:
                try {
                    Intent iContact = new Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    restPosActivity.startActivityForResult(iContact, 2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(restPosActivity, R.string.msgSupportFeatureFail,
                            Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * The listener fills the shared rewardLog and hands it to the presenter after updating the
     * customer's point total and the reward text on screen.
     */
    private void showRewardAdjustDialog() {
        MemberRewardDialog memberRewardDialog = new MemberRewardDialog(restPosActivity, customer);
        memberRewardDialog.setTitle(getString(R.string.lbRewardAdjust));
        memberRewardDialog.setListener(new MemberRewardDialog.RewardListener() {
            @Override
            public void onReward(double rewardPoint, String notes) {

                // rewardPoint是调整后的剩余积分， 需要计算这次调整的差额，差额作为RewardPoint调整值
                double pointChange = rewardPoint - customer.getRewardPoint();
                rewardLog.setRewardPoint(pointChange);

                // The total is overwritten only after the difference is taken; swapping these
                // lines would always log a change of zero.
                customer.setRewardPoint(rewardPoint);
                rewardLog.setCustomerPhone(customer.getTel());
                // Show the new reward point
                rewardText.setText(NumberFormatter2.formatNumber(rewardPoint, 2));

                rewardLog.setOperationTime(DateUtil.getCurrentDateTime());

                rewardLog.setCustomerId(customer.getId());
                // Overwrites the member type label set in bindMemberTypes with the customer's own
                // name.
                rewardLog.setCustomerName(customer.getName());
                rewardLog.setMemberTypeName(memberTypeName);
                rewardLog.setOperation(getString(R.string.lbRewardAdjust));
                rewardLog.setOperator(restPosActivity.getLoginUser().getAccount());
                rewardLog.setNotes(notes);
                rewardLog.setRemainingRewardPoint(rewardPoint);
                presenter.addRewardLog(customer, rewardLog);
            }
        });
        memberRewardDialog.show();
    }

    /**
     * Validate customer form. Email format and phone no should right.
     *
     * @return true if valid
     */
    private boolean validateForm() {
        // get data
        String nameStr = nameInput.getText().toString().trim();
        String phoneStr = phoneInput.getText().toString().trim();

        // check if phone empty
        if (TextUtils.isEmpty(phoneStr)) {
            phoneInput.setError(getString(R.string.errorEmpty));
            phoneInput.requestFocus();
            return false;
        } else {
            phoneInput.setError(null);
        }

        if (TextUtils.isEmpty(nameStr)) {
            nameInput.setError(getString(R.string.errorEmpty));
            nameInput.requestFocus();
            return false;
        } else {
            nameInput.setError(null);
        }

        //check duplicated telephone
        List<Customer> addedCustomers = restPosActivity.getCustomers();

        // Ids are compared so the customer being edited does not clash with itself: editing id 5
        // with its own number passes, while a new customer reusing a stored number fails.
        for (Customer customer : addedCustomers) {
            if (customer.getTel() != null && customer.getTel().equals(phoneStr) && customer.getId() != this.customer.getId()) {
                phoneInput.setError(getString(R.string.errorTelExist));
                phoneInput.requestFocus();
                return false;
            } else {
                phoneInput.setError(null);
            }
        }

        // validate email
        String emailStr = emailInput.getText().toString();
        // Email is optional; only a non-empty value must match EMAIL_PATTERN, and unlike name and
        // phone it is not trimmed.
        if (!TextUtils.isEmpty(emailStr) && !ValidationPatterns.EMAIL_PATTERN.matcher(emailStr).matches()) {
            emailInput.setError(getString(R.string.errorEmailFormat));
            emailInput.requestFocus();
            return false;
        } else {
            emailInput.setError(null);
        }

        // Address lines, zip code and delivery fee are not checked; they are copied as typed.
        String address1Str = address1Input.getText().toString();
        String address2Str = address2Input.getText().toString();
        String address3Str = address3Input.getText().toString();
        String addressZipCodeStr = zipCodeInput.getText().toString();
        String deliveryFeeStr = deliveryFeeInput.getText().toString();

        // form is valid, go on put data
        customer.setName(nameStr);
        customer.setAddress1(address1Str);
        customer.setAddress2(address2Str);
        customer.setAddress3(address3Str);
        customer.setZipCode(addressZipCodeStr);
        customer.setDeliveryFee(NumberParser.toDouble(deliveryFeeStr));
        customer.setTel(phoneStr);
        customer.setEmail(emailStr);

        return true;
    }
}
