/*
 * Lists inventory count records in a table and lets the user filter them by date range, category
 * and location. The category and location choices are built from the records returned by each
 * load. The presenter comes from the host activity. The search button, onResume and refresh call
 * presenter.loadChecks, and the reply arrives in onChecksLoaded, which refills the shared checks
 * list, rebuilds both spinner lists and binds or refreshes the table adapter. Tapping a row stores
 * its position and requests that check's items; onCheckDetailLoaded then opens a dialog for the
 * check at the stored position. The options menu either opens the add screen or, after
 * confirmation, deletes every listed check.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import app.core.DateUtil;
import base.app.ui.dialog.ConfirmDialog;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.restpos.InventoryCheckActivity;
import com.dormevo.restpos.InventoryOperationListActivity;
import com.dormevo.restpos.adapter.InventoryCheckAdapter;
import com.dormevo.restpos.dialog.InventoryCheckDialog;
import com.dormevo.restpos.presenter.InventoryCheckPresenter;
import com.dormevo.restpos.util.TableUtils;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InventoryCheckFragment extends BaseFragment2 {

    private Spinner categorySpinner;
    private Spinner warehouseSpinner;
    /**
     * Backing list for the table. updateChecks clears and refills this same instance, and
     * initRecyclerView hands it to the adapter. The delete-all menu may replace it with the
     * adapter's own list.
     */
    private List<InventoryCheck> checks;
    /**
     * Spinner entries. Index 0 always holds the "all" label added in onChecksLoaded, so positions
     * from 1 up map to distinct values taken from the loaded checks.
     */
    private List<String> categories;
    private List<String> locations;
    /**
     * Row position of the last tapped check. onCheckDetailLoaded reads it to choose which check
     * the detail dialog shows.
     */
    private int selectedPosition;
    private InventoryCheckPresenter presenter;
    private InventoryCheckAdapter checkAdapter;
    private InventoryCheckActivity activity;
    private ArrayAdapter<String> warehouseAdapter;
    private ArrayAdapter<String> categoryAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an InventoryCheckActivity. The presenter is
        // taken here so it is ready before onCreate and onResume use it.
        this.activity = (InventoryCheckActivity) context;
        this.presenter = activity.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // activity is already set because onAttach runs before onCreate.
        activity.setTitle(R.string.inventoryCountTitle);
        checks = new ArrayList<>();
        categories = new ArrayList<>();
        locations = new ArrayList<>();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu that supplies the menu_add and menu_delete_all ids handled in
        // onOptionsItemSelected.
        activity.getMenuInflater().inflate(R.menu.add_deleteall, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_check, container, false);
        categorySpinner = view.findViewById(R.id.sp_category);
        warehouseSpinner = view.findViewById(R.id.sp_warehouse);
        startDateTimeEdit = view.findViewById(R.id.startDateTime);
        endDateTimeEdit = view.findViewById(R.id.endDateTime);
        emptyView = view.findViewById(R.id.tvEmpty);
        searchButton = view.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int categorySpinnerPosition = categorySpinner.getSelectedItemPosition();
                int warehouseSpinnerPosition = warehouseSpinner.getSelectedItemPosition();
                String category = "";
                String location = "";
                // Position 0 is the "all" entry, so that choice leaves the filter empty instead of
                // sending the label text. For example, position 2 with categories [All, Dry,
                // Frozen] sends "Frozen".
                if (categorySpinnerPosition != 0) {
                    category = categories.get(categorySpinnerPosition);
                }
                if (warehouseSpinnerPosition != 0) {
                    location = locations.get(warehouseSpinnerPosition);
                }
                // Each bound is sent as date and time joined by one space.
                presenter.loadChecks(startDate + " " + startTime, endDate + " " + endTime, category, location);
            }
        });
        // Recomputes endDate from the range settings while the view is built, so the first load in
        // onResume uses the adjusted end date.
        endDate = DateUtil.getEndDate(endDate, rangeType, rangeStart, rangeEnd, rangeStartTime, rangeEndTime);
        recyclerView = view.findViewById(R.id.recy_table);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            InventoryOperationListActivity.start(activity, "checkItemFragment");
        } else if (item.getItemId() == R.id.menu_delete_all) {
            // Uses the adapter's current list, so the deletion covers exactly what the table
            // shows. Before the first load the adapter is null, and the fragment's own list is
            // used instead.
            if (checkAdapter != null) {
                checks = checkAdapter.getChecks();
            }
            if (checks != null && checks.size() > 0) {
                ConfirmDialog deleteAllDialog = new ConfirmDialog(activity);
                deleteAllDialog.setTitle(R.string.confirmDeleteAll);
                deleteAllDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The checks field is read when the user confirms, not when the listener
                        // is created.
                        presenter.deleteChecks(checks);
                    }
                });
                deleteAllDialog.show();
            } else {
                Toast.makeText(activity, getString(R.string.empty), Toast.LENGTH_LONG).show();
            }
        }
        // Every item falls through to the superclass result, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with null category and location, meaning no filter, then moves
        // the category spinner back to "all".
        presenter.loadChecks(startDate + " " + startTime, endDate + " " + endTime, null, null);
        categorySpinner.setSelection(0);
    }

    private void initRecyclerView() {

        // The first call creates the adapter and wires up the RecyclerView. Later calls hand back
        // the same list and redraw the whole data set.
        if (checkAdapter == null) {
            checkAdapter = new InventoryCheckAdapter(checks, activity);
            checkAdapter.setOnItemClickListener(new InventoryCheckAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedPosition = position;
                    // The detail load returns asynchronously to onCheckDetailLoaded, which relies
                    // on selectedPosition stored just above.
                    presenter.loadCheckItems(checkAdapter.getChecks().get(position).getId());
                }
            });
            TableUtils.setupRecyclerView(recyclerView, activity);
            recyclerView.setAdapter(checkAdapter);
        } else {
            checkAdapter.setChecks(checks);
            checkAdapter.notifyDataSetChanged();
        }
    }

    private void setupCategorySpinner() {
        // The adapter is built once over the categories list. onChecksLoaded refills that list in
        // place, so later calls only reattach it.
        if (categoryAdapter == null) {
            categoryAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_dropdown_item, categories);
        }
        categorySpinner.setAdapter(categoryAdapter);
    }

    private void setupWarehouseSpinner() {
        if (warehouseAdapter == null) {
            warehouseAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_dropdown_item, locations);
        }
        warehouseSpinner.setAdapter(warehouseAdapter);
    }

    public void onCheckDetailLoaded(Map<String, Object> serviceData) {
        // Detail items arrive as a raw list under the "serviceData" key.
        List items = (List) serviceData.get("serviceData");
        // Indexes checks by the position stored when the row was tapped.
        new InventoryCheckDialog(activity, checks.get(selectedPosition), items).show();
    }

    public void refresh() {
        presenter.loadChecks(startDate + " " + startTime, endDate + " " + endTime, null, null);
    }

    public void onChecksLoaded(Map<String, Object> serviceData) {
        updateChecks(serviceData);

        // Both lists are rebuilt from scratch on each load, so the options reflect only the
        // current results. The "all" label goes first to match the position-0 test in the search
        // button.
        categories.clear();
        categories.add(getString(R.string.inventoryAnalysisAllCate));
        locations.clear();
        locations.add(getString(R.string.inventoryAnalysisAllLoc));

        if (checks == null || checks.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // contains keeps first-seen order without duplicates. For example, checks with
            // categories Dry, Frozen, Dry give [All, Dry, Frozen].
            for (InventoryCheck check : checks) {
                if (!categories.contains(check.getCategory())) {
                    categories.add(check.getCategory());
                }
            }
            for (InventoryCheck check : checks) {
                if (!locations.contains(check.getLocation())) {
                    locations.add(check.getLocation());
                }
            }
            emptyView.setVisibility(View.GONE);
        }

        // The spinners and table are bound only after the lists are filled.
        setupCategorySpinner();
        setupWarehouseSpinner();
        initRecyclerView();
    }

    /**
     * Refresh lists with new data.
     *
     * @param serviceData result data.
     */
    @SuppressWarnings("unchecked")
    private void updateChecks(Map<String, Object> serviceData) {
        // The local variable shadows the field. A null or empty result leaves the field empty, and
        // the field keeps the same list instance the adapter holds.
        List<InventoryCheck> checks = (List<InventoryCheck>) serviceData.get("serviceData");
        this.checks.clear();
        if (checks != null && checks.size() > 0) {
            this.checks.addAll(checks);
        }
    }
}
