/*
 * Edit form for a member type, used both to create one (no arguments) and to edit one passed in
 * under "bundleCustomerType". The form works on a single MemberType object: the spinner and
 * checkbox listeners update it as the user changes them, while the name and reward unit are copied
 * in only during validation. The host MgrMemberTypeActivity supplies the presenter, the current
 * list of types and the two-pane flag. Discounts are requested from the presenter and shown
 * through setDiscounts, and after a save or delete, updateMemberTypes either clears the form or
 * leaves the screen.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.adapter.StringArrayAdapter;
import app.dialog2.TwoButtonDialog;
import app.presenter.MemberTypePresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.restpos.MgrMemberTypeActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;

import java.util.List;

public class MemberTypeEditFragment extends BaseAppFragment {

    private EditText nameEdit;
    private EditText rewardUnitEdit;

    private LinearLayout rewardLayout;

    private Spinner discountSpinner;
    private Spinner priceSpinner;
    private CheckBox prepaidCheck;
    private CheckBox rewardCheck;
    private Button deleteButton;
    private Button saveButton;

    /**
     * The object being edited. In edit mode it is the same instance as initialMemberType, so
     * changes made by the listeners land on that object even before a save.
     */
    private MemberType memberType;
    private MemberType initialMemberType;

    private MgrMemberTypeActivity memberTypeActivity;
    private MemberTypePresenter memberTypeService;
    /**
     * Discount id copied onto memberType at save time; it is set by setDiscounts and by the
     * discount spinner's listener.
     */
    private int discountId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tell Android that you have option menu
        setHasOptionsMenu(true);
        Bundle b = this.getArguments();
        if (b != null) {
            // Missing arguments or a missing key leave initialMemberType null, which
            // onActivityCreated treats as create mode.
            initialMemberType = b.getParcelable("bundleCustomerType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_op_member_type_edit, container, false);

        nameEdit = root.findViewById(R.id.etTypeName);
        rewardUnitEdit = root.findViewById(R.id.etIntegralUnit);
        rewardLayout = root.findViewById(R.id.layout_integral);

        deleteButton = (Button) root.findViewById(R.id.btnDelete);
        saveButton = (Button) root.findViewById(R.id.btnSave);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        discountSpinner = (Spinner) root.findViewById(R.id.discountType);

        priceSpinner = (Spinner) root.findViewById(R.id.spPrice);
        // The selected price row index is stored as the member price id, so the order of
        // R.array.customerPrice defines the ids, with row 0 as id 0.
        String[] prices = resources.getStringArray(R.array.customerPrice);
        StringArrayAdapter adapter = new StringArrayAdapter(memberTypeActivity, prices);
        priceSpinner.setAdapter(adapter);
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long id) {
                // Price and discount exclude each other: any price row other than 0 disables the
                // discount spinner, and the listener set up in setDiscounts does the same to the
                // price spinner.
                memberType.setMemberPriceId(index);
                if (index != 0) {
                    discountSpinner.setEnabled(false);
                } else {
                    discountSpinner.setEnabled(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        prepaidCheck = (CheckBox) root.findViewById(R.id.cbStoreValue);
        rewardCheck = (CheckBox) root.findViewById(R.id.cbRewardPoint);

        // The prepaid box is hidden but still wired, so resetForm and loadForm still set it and
        // its listener still writes isPrepaid.
        prepaidCheck.setVisibility(View.GONE);
        prepaidCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                memberType.setIsPrepaid(isChecked);
            }

        });

        rewardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling reward both shows or hides the unit field and sets isReward on the
                // type.
                if (isChecked) {
                    rewardLayout.setVisibility(View.VISIBLE);
                } else {
                    rewardLayout.setVisibility(View.GONE);
                }
                memberType.setIsReward(isChecked);
            }

        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset or load runs before the discounts are requested, because setDiscounts reads
        // memberType's discount id and needs memberType to be non-null.
        if (initialMemberType == null) {
            resetForm();
        } else {
            memberType = initialMemberType;
            // Delete is offered only when editing an existing type; resetForm hides it again.
            deleteButton.setVisibility(View.VISIBLE);
            loadForm();
        }

        memberTypeService = memberTypeActivity.getPresenter();
        memberTypeService.loadDiscounts();
    }

    // /////////////////////////////////////
    // Activity Life Cycle
    // /////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        memberTypeActivity = (MgrMemberTypeActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnDelete:
                TwoButtonDialog dialog = new TwoButtonDialog(memberTypeActivity);
                dialog.setTitle(R.string.msgConfirmDelete);
                // The type is deleted only from the dialog's positive button; cancelling leaves it
                // untouched.
                dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        memberTypeService.deleteMemberType(memberType);
                    }
                });
                dialog.show();
                break;
            case R.id.btnSave:
                // Saving needs the reward feature to be connected; otherwise an upgrade dialog for
                // the same feature id is shown and nothing is saved.
                if (ActivityLauncher.isConnected("com.dormevo.restpos.statistic.reward", memberTypeActivity, null)) {
                    saveMemberType();
                } else {
                    ActivityLauncher.showUpgradeDialog(memberTypeActivity, "com.dormevo.restpos.statistic.reward");
                }
                break;
            default:
                break;
        }
    }

    /**
     * reset form data.
     */
    private void resetForm() {
        // reset customerType
        memberType = new MemberType();

        // reset spinner position
        discountSpinner.setSelection(0);
        priceSpinner.setSelection(0);

        // reset button
        deleteButton.setVisibility(View.GONE);

        // reset EditText object content
        nameEdit.setText("");
        // The default unit "1" matches the 1.0 that validateForm uses when the field is left
        // empty.
        rewardUnitEdit.setText("1");

        // reset checkBox
        prepaidCheck.setChecked(false);
        rewardCheck.setChecked(false);
    }

    /**
     * display form data with customerType
     */
    private void loadForm() {
        nameEdit.setText(memberType.getName());
        // Both spinners use the stored ids as row indexes here; setDiscounts picks the discount
        // row again by id once the discount list exists.
        priceSpinner.setSelection(memberType.getMemberPriceId());
        discountSpinner.setSelection(memberType.getDiscountId());
        // The checkboxes are only turned on here, never off, because a freshly inflated view
        // starts unchecked; checking them fires their listeners, which write the same values back.
        if (memberType.getIsPrepaid()) {
            prepaidCheck.setChecked(true);
        }
        if (memberType.getIsReward()) {
            rewardCheck.setChecked(true);
            rewardLayout.setVisibility(View.VISIBLE);
            // The reward unit text is filled in only for reward types; otherwise the field keeps
            // its layout default.
            rewardUnitEdit.setText(NumberFormatter2.formatNumber(memberType.getRewardPointUnit()));
        }
    }

    /**
     * Save CustomerType.
     */
    private void saveMemberType() {
        if (validateForm()) {

            // The spinner's discountId replaces whatever the type held. An id above 0 means the
            // type already exists and is updated; any other id means it is added as new.
            memberType.setDiscountId(discountId);
            if (memberType.getId() > 0) {
                memberTypeService.updateMemberType(memberType);
            } else {
                memberTypeService.addMemberType(memberType);
            }
        }
    }

    /**
     * validate Form data.
     *
     * @return false, or there is some invalid data in form.
     */
    private boolean validateForm() {

        String customerTypeName = nameEdit.getText().toString();

        if (TextUtils.isEmpty(customerTypeName)) {
            nameEdit.setError(getString(R.string.errorMemberTypeNameNull));
            return false;
        }

        // verify customer type name is duplicate.
        List<MemberType> memberTypes = memberTypeActivity.getMemberTypes();

        // if select one, need remove it for compare, avoid itself exist
        if (memberType.getId() > 0) {
            // When editing, the type itself is removed from the list before the name check, so
            // keeping its own name does not count as a duplicate. This relies on MemberType.equals
            // matching the entry and changes the list that the activity returned.
            memberTypes.remove(memberType);
        }
        // The loop variable hides the field, so inside the loop memberType is each listed type.
        // The comparison is exact and case-sensitive, so "Gold" does not clash with "gold".
        for (MemberType memberType : memberTypes) {
            if (customerTypeName.equals(memberType.getName())) {
                nameEdit.setError(getString(R.string.errorMemberTypeExistMsg));
                return false;
            }
        }

        String integralUnitText = rewardUnitEdit.getText().toString();
        // An empty unit falls back to 1.0; any other text is parsed by NumberParser.
        if (TextUtils.isEmpty(integralUnitText)) {
            memberType.setRewardPointUnit(1.0);
        } else {
            double validIntegralUnit = NumberParser.parseDouble(integralUnitText);
            memberType.setRewardPointUnit(validIntegralUnit);
        }

        // set data to customerType
        memberType.setName(customerTypeName);

        // The name and reward unit are written to memberType only after both name checks pass.
        return true;
    }

    /**
     * @param list of Discount.
     */
    public void setDiscounts(List<Discount> list) {
        int size = list.size();

        // Row 0 is always "no discount" with id 0, so both arrays are one longer than the list.
        // With discounts whose ids are 5 and 9, ids becomes [0, 5, 9].
        String[] discountStrings = new String[size + 1];
        final int[] ids = new int[size + 1];

        discountStrings[0] = getString(R.string.btnNoDiscount);
        ids[0] = 0;
        discountId = 0;

        for (int i = 0; i < list.size(); i++) {
            discountStrings[i + 1] = list.get(i).getReason();

            discountId = list.get(i).getId();
            ids[i + 1] = discountId;
        }

        discountSpinner.setAdapter(new StringArrayAdapter(memberTypeActivity, discountStrings));
        // Selects the row whose id equals the type's discount id; with discount id 9 in the
        // example above that is row 2. If no id matches, the spinner keeps its default row.
        for (int i = 0; i < size + 1; i++) {
            if (ids[i] == memberType.getDiscountId()) {
                discountSpinner.setSelection(i);
                break;
            }
        }
        discountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long id) {
                // Turns the row back into its discount id through ids, which the listener captures
                // as a final array.
                discountId = ids[index];
                memberType.setDiscountId(discountId);
                if (index != 0) {
                    priceSpinner.setEnabled(false);
                } else {
                    priceSpinner.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * @param serviceData which includes all valid CustomerType
     */
    public void updateMemberTypes(List<MemberType> serviceData) {
        // In two-pane mode the list beside the form is refreshed and the form is cleared for a new
        // entry; otherwise the fragment leaves by a back press.
        if (memberTypeActivity.isTwoPane()) {
            memberTypeActivity.refreshMemberTypes(serviceData);
            resetForm();
        } else {
            memberTypeActivity.onBackPressed();
        }
    }

}
