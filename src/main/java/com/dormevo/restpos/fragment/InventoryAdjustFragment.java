/*
 * Lists inventory adjustments for the inherited date range, optionally filtered by a named field,
 * and opens a detail dialog for a tapped row. The activity's presenter does the loading, and the
 * public methods setFilterFields, onDataLoaded and showAdjustDialog take the loaded data in. One
 * adjusts list is created in onCreate and refilled in place, so the adapter built on the first
 * load keeps showing current data. The menu opens the add screen or deletes every listed
 * adjustment after a confirm.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.InventoryAdjustActivity;
import com.dormevo.restpos.InventoryOperationListActivity;
import com.dormevo.restpos.dialog.InventoryAdjustDetailDialog;
import com.dormevo.restpos.util.TableUtils;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shared.lib.app.dialog.ConfirmDialog;

public class InventoryAdjustFragment extends BaseSearchFragment {

    private InventoryAdjustActivity activity;
    private com.dormevo.restpos.presenter.InventoryAdjustPresenter presenter;

    private List<Field> filterFields;
    private Spinner filterSpinner;

    private com.dormevo.restpos.adapter.InventoryAdjustAdapter adjustAdapter;
    private List<InventoryAdjust> adjusts;

    /**
     * Row tapped last; showAdjustDialog reads the adjustment at this index when its items arrive.
     */
    private int selectedIndex;
    private String filterName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // activity is already set here because onAttach runs before onCreate.
        activity.setTitle(R.string.inventoryAdjustTitle);
        adjusts = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is fetched at attach time, so it exists before onCreateView wires the
        // search button to it.
        activity = (InventoryAdjustActivity) context;
        presenter = activity.getPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_adjust, container, false);
        filterSpinner = view.findViewById(R.id.sp_filter);
        startDateText = view.findViewById(R.id.startDateTime);
        endDateText = view.findViewById(R.id.endDateTime);
        emptyView = view.findViewById(R.id.tvEmpty);
        searchButton = view.findViewById(R.id.btnSearch);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions follow filterFields as passed to setFilterFields.
                int index = filterSpinner.getSelectedItemPosition();
                // Index 0 of the filter fields means no filter, so it is sent to the presenter as
                // null, as is any index while filterFields is not loaded or does not reach it.
                filterName = (filterFields == null || index <= 0 || index >= filterFields.size())
                        ? null : filterFields.get(index).getName();
                if (index == 0) {
                    filterName = null;
                }
                // Date and time are joined with a space into the start and end strings the
                // presenter takes.
                presenter.loadAdjusts(startDate + " "
                        + startTime, endDate + " "
                        + endTime, filterName);
            }
        });
        // endDate is recomputed from the inherited period settings here, before onResume issues
        // the first load with it.
        endDate = shared.lib.core.util.DateUtil.adjustEndDate(endDate, periodType, periodOffset, periodFrom, periodTo,
                periodLength);
        recyclerView = view.findViewById(R.id.recy_table);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads without a filter and resets the spinner to its first item, so
        // returning from the add screen shows the full, current list.
        presenter.loadAdjusts(startDate + " "
                + startTime, endDate + " "
                + endTime, null);
        filterSpinner.setSelection(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        activity.getMenuInflater().inflate(R.menu.add_deleteall, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            InventoryOperationListActivity.start(activity, "adjustItemFragment");
        } else if (item.getItemId() == R.id.menu_delete_all) {
            // The adapter's list is taken when one exists, so the delete covers the rows currently
            // shown.
            if (adjustAdapter != null) {
                adjusts = adjustAdapter.getList();
            }
            if (adjusts != null && adjusts.size() > 0) {
                // confirm
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setConfirmMessage(getString(R.string.confirmDeleteAll));
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        presenter.deleteAll(adjusts);
                    }
                });
                confirmDialog.show();
            } else {
                // Nothing to delete: a toast is shown instead of the dialog.
                Toast.makeText(activity, getString(R.string.empty), Toast.LENGTH_LONG).show();
            }

        }
        // The base result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the current range with no filter, without touching the spinner.
     */
    public void search() {
        presenter.loadAdjusts(startDate + " " + startTime, endDate + " " + endTime, null);

    }

    public void setFilterFields(List<Field> fields) {
        filterFields = fields;

        // Binds each Field by name; the first entry is the one the search handler treats as no
        // filter.
        com.dormevo.restpos.adapter.SpinnerTextAdapter<Field> filterAdapter = new com.dormevo.restpos.adapter.SpinnerTextAdapter<Field>(
                fields, activity) {
            @Override
            public void bindText(TextView tv, int position) {
                Field field = fields.get(position);
                tv.setText(field.getName());
            }
        };

        filterSpinner.setAdapter(filterAdapter);

    }

    /**
     * A null or empty result shows the empty view; the list is refreshed either way.
     */
    public void onDataLoaded(Map<String, Object> data) {
        updateAdjusts(data);
        if (adjusts == null || adjusts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        refreshList();
    }

    /**
     * Builds the adapter, click listener and recycler setup on the first call only; later calls
     * swap in the list and notify. A tap records the position and asks the presenter for that
     * adjustment's items.
     */
    private void refreshList() {
        if (adjustAdapter == null) {
            adjustAdapter = new com.dormevo.restpos.adapter.InventoryAdjustAdapter(adjusts, activity);
            adjustAdapter.setOnItemClickListener(new com.dormevo.restpos.adapter.InventoryAdjustAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    selectedIndex = position;
                    InventoryAdjust adjust = adjustAdapter.getList().get(position);
                    presenter.loadAdjustItems(adjust.getId());
                }
            });
            TableUtils.initRecyclerView(recyclerView, activity);
            recyclerView.setAdapter(adjustAdapter);
        } else {
            adjustAdapter.setList(adjusts);
            adjustAdapter.notifyDataSetChanged();
        }

    }

    private void updateAdjusts(Map<String, Object> data) {
        // The value under serviceData is cast without a check; a null or empty list leaves adjusts
        // empty.
        List<InventoryAdjust> newAdjusts = (List<InventoryAdjust>) data.get("serviceData");
        // Cleared in place rather than replaced, so the adapter built from this list keeps seeing
        // the same instance.
        adjusts.clear();
        if (newAdjusts != null && newAdjusts.size() > 0) {
            adjusts.addAll(newAdjusts);
        }
    }

    /**
     * Builds the detail dialog from the item list under serviceData and the adjustment at
     * selectedIndex. This needs adjusts to still hold that row, so no reload may have shortened
     * the list since the tap.
     */
    public void showAdjustDialog(Map<String, Object> data) {
        List items = (List) data
                .get("serviceData");
        InventoryAdjust inventoryAdjust = adjusts.get(selectedIndex);
        InventoryAdjustDetailDialog dilaog = new InventoryAdjustDetailDialog(
                activity, inventoryAdjust, items);
        dilaog.show();
    }

}
