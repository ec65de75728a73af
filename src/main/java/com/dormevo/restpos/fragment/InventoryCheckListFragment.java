/*
 * Shows a filterable list of inventory checks inside the activity it is attached to, which must be
 * an IaOpCountActivity because that activity supplies the presenter and the context for adapters
 * and dialogs. Android calls onAttach, then onCreateView, then onActivityCreated, and each later
 * step relies on fields set by the earlier ones. Searches and resumes ask the presenter to load
 * checks. Results come back through onDataLoaded, which replaces the checks list and rebuilds the
 * adapter. Row taps and delete-all hand the current list or one entry of it back to the presenter.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.restpos.IaOpCountActivity;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.BaseRecyclerAdapter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import model.PosHelper;
import model.RecyclerViewHelper;
import app.presenter.InventoryCountPresenter;
import app.util.ThrottledClickListener;

public class InventoryCheckListFragment extends DateRangeFragment {

    /**
     * Spinner labels built from the bundle lists, with an "all" entry put in front at index 0.
     */
    private List<String> warehouseNames;
    private List<String> categoryNames;
    private Spinner warehouseSpinner;
    private Spinner categorySpinner;
    /**
     * Current results; the adapter, the row click handler and delete-all all read this field at
     * the moment they run, not a copy.
     */
    private List<InventoryCheck> checks;
    private IaOpCountActivity countActivity;
    private InventoryCountPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Spinners and the button already exist here because onCreateView ran first, and
        // countActivity was set in onAttach.
        Bundle bundle = getArguments();

        warehouseNames = PosHelper.getFieldNames(bundle.getParcelableArrayList("bundleInventoryWarehouse"));
        // Putting the "all" label at index 0 moves every real name up one place, so a spinner
        // position can be used directly as the list index.
        warehouseNames.add(0, getString(R.string.inventoryAnalysisAllLoc));
        warehouseSpinner.setAdapter(
                new ArrayAdapter<>(countActivity, android.R.layout.simple_spinner_dropdown_item, warehouseNames));

        categoryNames = PosHelper.getFieldNames(bundle.getParcelableArrayList("bundleInventoryCategory"));
        categoryNames.add(0, getString(R.string.inventoryAnalysisAllCate));
        categorySpinner.setAdapter(
                new ArrayAdapter<>(countActivity, android.R.layout.simple_spinner_dropdown_item, categoryNames));

        checks = new ArrayList<>();

        presenter = countActivity.getPresenter();
        button.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                // Position 0 is the "all" entry and becomes an empty filter; any other position is
                // read from the same list, e.g. names [A, B] become [All, A, B] and position 2
                // gives "B".
                int categoryIndex = categorySpinner.getSelectedItemPosition();
                String category = categoryIndex == 0 ? "" : categoryNames.get(categoryIndex);
                int warehouseIndex = warehouseSpinner.getSelectedItemPosition();
                String warehouse = warehouseIndex == 0 ? "" : warehouseNames.get(warehouseIndex);
                // pairFirst and pairSecond come from the date-range base class and bound the
                // search.
                presenter.loadInventoryChecks(pairFirst, pairSecond, category, warehouse);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        countActivity = (IaOpCountActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ia_op_list_check, container, false);

        categorySpinner = (Spinner) rootView.findViewById(R.id.spCategory);
        warehouseSpinner = (Spinner) rootView.findViewById(R.id.spLocation);
        startDateTimeEdit = (EditText) rootView.findViewById(R.id.startDateTime);
        endDateTimeEdit = (EditText) rootView.findViewById(R.id.endDateTime);
        textView = (TextView) rootView.findViewById(R.id.emptyView);
        button = (Button) rootView.findViewById(R.id.btnSearch);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, countActivity);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu branches fall through to the base handler, so the method always returns
        // whatever super returns.
        if (item.getItemId() == R.id.menu_add) {
            IaOpItemActivity.start(countActivity, "checkItemFragment");
        } else if (item.getItemId() == R.id.menu_delete_all) {
            // The confirmation dialog only appears when there is something to delete; otherwise a
            // toast shows the empty message instead.
            if (checks.size() > 0) {
                TwoButtonDialog dialog = new TwoButtonDialog(countActivity);
                dialog.setTitle(R.string.msgconfirmDeleteAll);
                dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // The whole list is passed as it stands when the user confirms, not as it
                        // was when the dialog opened.
                        presenter.deleteInventoryChecks(checks);
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(countActivity, getString(R.string.empty), Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes null for both filters rather than the spinner selections, so every resume reloads
        // without the category and location choices.
        presenter.loadInventoryChecks(pairFirst, pairSecond, null, null);
    }

    /**
     * reload data.
     */
    public void reload() {
        presenter.loadInventoryChecks(pairFirst, pairSecond, null, null);
    }

    /**
     * refresh view
     */
    private void refreshList() {
        // A new adapter is built on every refresh; it binds rows from the checks field, so it
        // reflects whatever list onDataLoaded stored last.
        if (checks.size() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            InventoryCheckAdapter adapter = new InventoryCheckAdapter(countActivity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the same list the adapter bound, so a tap opens that
                    // row's check.
                    presenter.loadInventoryCount(checks.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the loaded list under the "serviceData" key and replaces the old list with it before
     * redrawing.
     */
    public void onDataLoaded(Map<String, Object> map) {
        checks = (List<InventoryCheck>)map.get("serviceData");
        refreshList();
    }

    private class InventoryCheckAdapter extends BaseRecyclerAdapter<InventoryCheckAdapter.CheckViewHolder> {

        InventoryCheckAdapter(Activity context) {
            super(context);
        }

        @Override
        protected void bindItem(CheckViewHolder holder, int position) {
            InventoryCheck check = checks.get(position);
            holder.numberView.setText(check.getNumber());
            holder.dateTimeView.setText(
                    DateFormatter.formatDateTime(check.getCheckDate(),
                            InventoryCheckListFragment.this.dateFormat,
                            InventoryCheckListFragment.this.timeFormat));
            holder.categoryView.setText(check.getCategory());
            holder.locationView.setText(check.getLocation());
            holder.amountView.setText(InventoryCheckListFragment.this.currencyFormatter.format(check.getAmount()));
            holder.creatorView.setText(check.getCreator());

            // The remark row is hidden for both a null remark and an empty remark, so rows without
            // one take no space.
            if (check.getRemark() != null && !check.getRemark().isEmpty()) {
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.remarkView.setText(check.getRemark());
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }
        }

        @Override
        protected CheckViewHolder createItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(InventoryCheckListFragment.this.context)
                    .inflate(R.layout.adapter_ia_op_count, parent, false);
            return new CheckViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reads the outer list each time, so the row count follows the list that was current
            // when refreshList ran.
            return checks.size();
        }

        private static class CheckViewHolder extends RecyclerView.ViewHolder {

            final TextView categoryView;
            final TextView numberView;
            final TextView dateTimeView;
            final TextView amountView;
            final TextView creatorView;
            final TextView locationView;
            final View rootView;
            final TextView remarkView;

            CheckViewHolder(View view) {
                super(view);
                rootView = view;
                numberView = (TextView) view.findViewById(R.id.tvNumber);
                dateTimeView = (TextView) view.findViewById(R.id.tvDateTime);
                categoryView = (TextView) view.findViewById(R.id.tvCategory);
                amountView = (TextView) view.findViewById(R.id.tvAmount);
                creatorView = (TextView) view.findViewById(R.id.tvCreator);
                locationView = (TextView) view.findViewById(R.id.tvLocation);
                remarkView = (TextView) view.findViewById(R.id.tvRemark);
            }
        }
    }

}
