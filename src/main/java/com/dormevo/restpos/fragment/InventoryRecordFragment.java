/*
 * Shows a filterable list of inventory operation records and lets the user open one record or
 * delete the listed records. The host activity supplies the presenter, and the fragment arguments
 * supply the vendor list. The start and end times, date and time formats, context and currency
 * formatter come from the superclass. The date pickers and spinners edit the filter state
 * (pairFirst, pairSecond, operationType, vendorName), which is read only when a search runs: once
 * from onActivityCreated, then on each search button click. Results arrive through updateRecords,
 * which stores them in siopList for the row click and delete actions.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.presenter.OtherRecordTask;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IsOtherRecordActivity;
import com.dormevo.retail.pos.server.R;
import model.DateTimeHelper;
import model.PosHelper;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public class InventoryRecordFragment extends OrderTakeInfoFragment {

    private RecyclerView recyclerView;
    private Spinner operationTypeSpinner;
    private Spinner vendorSpinner;
    private Button searchButton;
    private EditText startDateText;
    private EditText endDateText;
    private TextView emptyView;
    /**
     * Obtained from the activity in onActivityCreated, so it is null before then; searches,
     * deletes and row loads all go through it.
     */
    private OtherRecordTask presenter;
    /**
     * Set in onAttach by casting the context, so the host must implement IsOtherRecordActivity or
     * attaching throws ClassCastException.
     */
    private IsOtherRecordActivity activity;
    /**
     * Parallel to operationTypeValues: a spinner position indexes both lists, so each label and
     * its code must be added at the same index.
     */
    private List<String> operationTypeNames;
    private List<Integer> operationTypeValues;
    /**
     * Last list passed to updateRecords; the row click handler and the delete action both read it,
     * so it is the list the current adapter shows.
     */
    private List<InventorySIOP> siopList;
    private List<InventoryVendor> vendors;
    /**
     * Operation code sent to searchRecords; 0 is the code paired with the all-operations label.
     */
    private int operationType = 0;
    /**
     * Empty string is the no-vendor default; otherwise it holds a company name exactly as shown in
     * the vendor spinner.
     */
    private String vendorName = "";

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click, then this switch handles the three
        // views this fragment registers.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.startDateTime:
                // The picker opens at the current pairFirst.
                DateTimeHelper.showDatePicker(pairFirst, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(String date, String time) {
                        // The picker returns date and time separately, so they are joined with a
                        // space, e.g. "2020-01-05" + " " + "09:30". The start value is taken
                        // without checking it against pairSecond.
                        pairFirst = date + " " + time;
                        startDateText.setText(DateFormatter.formatDateTime(pairFirst,
                                dateFormat, timeFormat));
                    }
                });
                break;
            case R.id.endDateTime:
                showEndDatePicker();
                break;
            case R.id.btnSearch:
                // Sends the filter values as they stand, so picker and spinner changes take effect
                // only when a search runs.
                presenter.searchRecords(pairFirst, pairSecond, operationType, vendorName);
                break;
            default:
                break;
        }
    }

    /**
     * Reopens itself whenever the chosen end falls outside what validateStartDateTime accepts
     * relative to pairFirst. The user stays in the picker until a valid end is chosen, and pairSecond
     * only changes on success.
     */
    private void showEndDatePicker() {
        DateTimeHelper.showDatePicker(pairSecond, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String date, String time) {
                String dateAndTime = date + " " + time;
                // The new end is checked against the current start; onInvalid calls this method
                // again, which opens a fresh picker seeded with the unchanged pairSecond.
                DateTimeHelper.validateStartDateTime(dateAndTime, pairFirst, activity, new DateTimeHelper.DateValidationCallback() {
                    @Override
                    public void onInvalid() {
                        showEndDatePicker();
                    }

                    @Override
                    public void onValid() {
                        // Assigned only after validation, so a rejected pick leaves the previous
                        // pairSecond and its text untouched.
                        pairSecond = date + " " + time;
                        endDateText.setText(DateFormatter.formatDateTime(pairSecond,
                                dateFormat, timeFormat));
                    }
                });
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This fragment's menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.inventory_simple_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // On confirmation, the currently displayed siopList goes to deleteRecords. Before the
        // first updateRecords call siopList is null and the delete item does nothing.
        if (i == R.id.menu_delete && siopList != null) {
            TwoButtonDialog dialog = new TwoButtonDialog(activity);
            dialog.setTitle(R.string.msgDeleteDataTitle);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    presenter.deleteRecords(siopList);
                }
            });
            dialog.show();
        }
        // Returns false even after handling delete, so the selection is not reported as consumed
        // and normal menu processing continues.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (IsOtherRecordActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments must be non-null and hold the vendor list under this key, because
        // onActivityCreated iterates it with no null check.
        vendors = getArguments().getParcelableArrayList("bundleInventoryVendor");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the framework attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_is_record, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, activity);

        operationTypeSpinner = rootView.findViewById(R.id.spOperationType);
        vendorSpinner = rootView.findViewById(R.id.spVendor);
        searchButton = rootView.findViewById(R.id.btnSearch);
        startDateText = rootView.findViewById(R.id.startDateTime);
        endDateText = rootView.findViewById(R.id.endDateTime);
        emptyView = rootView.findViewById(R.id.emptyView);

        // Only the search button is wired here; the date fields get their click listener in
        // onActivityCreated, after their text is set.
        searchButton.setOnClickListener(this);

        operationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                // The position maps through the parallel list, e.g. position 2 gives code 4 and
                // position 0 gives 0.
                operationType = operationTypeValues.get(position);
                // The vendor filter only applies to purchase and return operations
                if (operationType == 3 || operationType == 4) {
                    vendorSpinner.setVisibility(View.VISIBLE);
                    // Both branches clear vendorName, so changing the operation type always drops
                    // the vendor filter. The vendor spinner is reset to its "all" entry to match.
                    vendorName = "";
                    vendorSpinner.setSelection(0);
                } else {
                    vendorSpinner.setVisibility(View.GONE);
                    vendorName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        vendorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                // The selected item is a label string from vendorNames, so position 0 holds the
                // localized all-vendors label built in onActivityCreated.
                String vendorSelectedName = (String) vendorSpinner.getSelectedItem();
                if (vendorSelectedName.equals(getString(R.string.inventoryAllVendor))) {
                    vendorName = "";
                } else {
                    vendorName = vendorSelectedName;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here, after onAttach has set activity; a presenter call earlier in the lifecycle
        // would hit null.
        this.presenter = activity.getPresenter();

        // Both fields show the superclass's pairFirst and pairSecond, formatted with its date and
        // time formats.
        startDateText.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
        endDateText.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        // The lists are rebuilt on every onActivityCreated, so a recreated view gets fresh spinner
        // adapters.
        operationTypeNames = new ArrayList<>();
        operationTypeValues = new ArrayList<>();
        operationTypeNames.add(this.getString(R.string.inventoryAllOperationTitle));
        operationTypeValues.add(0);
        operationTypeNames.add(this.getString(R.string.inventoryPurchaseTitle));
        operationTypeValues.add(3);
        operationTypeNames.add(this.getString(R.string.inventoryReturnTitle));
        operationTypeValues.add(4);
        operationTypeNames.add(this.getString(R.string.inventoryAdjustQtyTitle));
        operationTypeValues.add(5);
        operationTypeNames.add(this.getString(R.string.inventoryCountTitle));
        operationTypeValues.add(6);
        operationTypeNames.add(this.getString(R.string.inventoryAdjustCostTitle));
        operationTypeValues.add(8);

        // Matches the spinner's first entry, so the initial search uses the all-operations code
        // before any selection callback runs.
        operationType = operationTypeValues.get(0);

        operationTypeSpinner.setAdapter(new ArrayAdapter<>(
                activity, android.R.layout.simple_spinner_dropdown_item, operationTypeNames));

        List<String> vendorNames = new ArrayList<>();
        for (InventoryVendor vendor : vendors) {
            vendorNames.add(vendor.getCompanyName());
        }
        // Inserted at index 0 after the loop, which shifts the company names down by one, so
        // position 0 is the all entry that the operation-type listener selects.
        vendorNames.add(0, this.getString(R.string.inventoryAllVendor));

        vendorSpinner.setAdapter(new ArrayAdapter<>(
                activity, android.R.layout.simple_spinner_dropdown_item, vendorNames));

        // First search with the default filters: code 0, an empty vendorName and the superclass's
        // date range.
        presenter.searchRecords(pairFirst, pairSecond, operationType, vendorName);
    }

    /**
     * Expects a non-null list. Each non-empty call builds a new RecordAdapter; with an empty list
     * the previous adapter stays set but hidden behind emptyView, and siopList becomes that empty
     * list.
     */
    public void updateRecords(List<InventorySIOP> records) {
        this.siopList = records;
        if (records.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter adapter = new RecordAdapter(activity, siopList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes siopList, which is the same list this adapter was built
                    // with.
                    InventorySIOP siop = siopList.get(position);
                    presenter.loadInventoryById(siop);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each record to one row, reading the fragment's context, currency formatter and date
     * formats for display.
     */
    private class RecordAdapter extends BaseRecyclerAdapter<RecordAdapter.RecordViewHolder> {

        private final List<InventorySIOP> siops;

        RecordAdapter(Context context, List<InventorySIOP> siops) {
            super(context);
            this.siops = siops;
        }

        @Override
        protected void bindItem(RecordViewHolder holder, int position) {
            InventorySIOP siop = siops.get(position);
            // PosHelper resolves the label text from the record's operation code.
            holder.typeView.setText(PosHelper.getInventoryTitle(InventoryRecordFragment.this.context, siop.getOperationType()));
            holder.amountView.setText(InventoryRecordFragment.this.currencyFormatter.format(siop.getAmount()));
            holder.operatorView.setText(siop.getOperator());
            holder.dateTimeView.setText(DateFormatter.formatDateTime(siop.getOperationDate(),
                    InventoryRecordFragment.this.dateFormat, InventoryRecordFragment.this.timeFormat));

            // Visibility is set in both branches because row views are recycled; without the
            // VISIBLE branch, a row reused from a record with no remark would keep its remark
            // hidden.
            if (siop.getRemark() == null || siop.getRemark().isEmpty()) {
                holder.remarkView.setVisibility(View.GONE);
            } else {
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.remarkView.setText(siop.getRemark());
            }
        }

        @Override
        protected RecordViewHolder createItemViewHolder(ViewGroup group) {
            View view = LayoutInflater.from(InventoryRecordFragment.this.context).inflate(R.layout.adapter_is_other_record, group, false);
            return new RecordViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return siops.size();
        }

        /**
         * Looks up the five row views once for each inflated row, so binding does not search the
         * view tree.
         */
        static class RecordViewHolder extends RecyclerView.ViewHolder {

            final TextView typeView;
            final TextView amountView;
            final TextView operatorView;
            final TextView dateTimeView;
            final TextView remarkView;

            RecordViewHolder(View view) {
                super(view);

                typeView = view.findViewById(R.id.tvType);
                amountView = view.findViewById(R.id.tvAmount);
                operatorView = view.findViewById(R.id.tvOperator);
                dateTimeView = view.findViewById(R.id.tvDateTime);
                remarkView = view.findViewById(R.id.tvRemark);
            }
        }
    }

}
