/*
 * Shows stock items gathered from categories in a list, filtered by a category spinner, a
 * warehouse spinner and a checkbox for zero-quantity items, with quantity and amount totals and an
 * options-menu CSV export sent by email. The warehouses come from the fragment arguments in
 * onCreate, and the categories, each carrying its own item list, come from the presenter through
 * loadData. Both spinners put an "all" entry at position 0, so a spinner index n stands for list
 * element n-1. Every change of spinner or checkbox goes through refreshList, which calls
 * filterItems, rebuilds the adapter and the totals, and stores the filtered list in items.
 * exportCsv then writes exactly that stored list.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsOtherAnalysisActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.BaseRecyclerAdapter;
import app.util.CsvFileHelper;
import app.util.NumberFormatter2;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import model.ActivityLauncher;
import model.PosHelper;
import model.RecyclerViewHelper;
import app.presenter.AnalysisPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryAnalysisFragment extends BaseAppFragment {

    /**
     * Host activity, cast in onAttach; it supplies the presenter and is the context for the
     * spinner adapters, the list adapter and the export.
     */
    private IsOtherAnalysisActivity activity;

    private TextView emptyView;

    private AnalysisPresenter presenter;

    private Spinner categorySpinner;
    private Spinner locationSpinner;
    private RecyclerView recyclerView;

    private CheckBox zeroCheckBox;
    private TextView countText;
    private TextView amountText;
    private View totalLayout;

    /**
     * Category spinner position; 0 is the "all categories" entry added in loadData, so position n
     * maps to categories.get(n - 1).
     */
    private int categoryIndex = 0;

    private List<Category> categories;
    /**
     * Category id to name map rebuilt in loadData; the list rows and the CSV rows both use it to
     * show a category name.
     */
    private Map<Long, String> categoryNames;

    /**
     * Warehouses in the same order as the location spinner after its "all" entry, and the source
     * for the location-name lookups in the adapter and the CSV.
     */
    private List<Field> warehouses;

    /**
     * Location spinner position with the same offset rule: 0 means no warehouse filter, n means
     * warehouses.get(n - 1).
     */
    private int locationIndex = 0;

    /**
     * Result of the last refreshList, so the export contains the rows that are on screen; it stays
     * null until categories have loaded.
     */
    private List<Item> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the export item appears.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        warehouses = args.getParcelableArrayList("bundleInventoryWarehouse");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an IsOtherAnalysisActivity; any other activity makes this cast throw a
        // ClassCastException.
        activity = (IsOtherAnalysisActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_is_inventory_analysis, container, false);

        categorySpinner = rootView.findViewById(R.id.spCategory);
        locationSpinner = rootView.findViewById(R.id.spLocation);

        zeroCheckBox = rootView.findViewById(R.id.cbZero);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, activity);

        totalLayout = rootView.findViewById(R.id.totalLayout);
        countText = rootView.findViewById(R.id.tvCount);
        amountText = rootView.findViewById(R.id.tvAmount);

        emptyView = rootView.findViewById(R.id.emptyView);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // onItemSelected also fires when a spinner first lays out or gets an adapter;
                // comparing with the stored index skips a rebuild when the position has not
                // changed.
                if (categoryIndex != index) {
                    categoryIndex = index;
                    refreshList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
                if (locationIndex != index) {
                    locationIndex = index;
                    refreshList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Any toggle refreshes the list; filterItems reads isChecked itself, so the argument is
        // not needed.
        zeroCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshList();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<String> locationList = PosHelper.getFieldNames(warehouses);
        // Position 0 becomes the "all locations" entry, which is why locationIndex 0 disables the
        // warehouse filter.
        locationList.add(0, getString(R.string.inventoryAnalysisAllLoc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, locationList);
        locationSpinner.setAdapter(dataAdapter);

        presenter = activity.getPresenter();
        // Categories arrive later through loadData. Until then categories is null, so refreshList
        // returns without building the list; the spinner listeners above only react to a change
        // of index.
        presenter.loadAnalysis();

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.export_csv, menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Export runs, but the method still returns the superclass result instead of consuming the
        // event.
        if (item.getItemId() == R.id.menu_export) {
            exportCsv();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * List adapter for one filtered snapshot; refreshList creates a new one every time, and the
     * constructor turns the warehouse list into an id map so that each bind looks up a name in
     * constant time.
     */
    private class InventoryAdapter extends BaseRecyclerAdapter<InventoryAdapter.InventoryViewHolder> {

        private final List<Item> items;
        private final Map<Long, String> categoryNames;
        private final Map<Long, Field> locationMap;

        InventoryAdapter(Context context, List<Item> items, List<Field> list, Map<Long, String> categoryNames) {
            super(context);
            this.items = items;
            this.categoryNames = categoryNames;
            this.locationMap = new HashMap<>();
            for (Field field : list) {
                locationMap.put(field.getId(), field);
            }
        }

        @Override
        protected InventoryViewHolder createItemViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(InventoryAnalysisFragment.this.context).inflate(R.layout.adapter_is_analysis, parent, false);
            return new InventoryViewHolder(v);
        }

        @Override
        protected void bindItem(InventoryViewHolder holder, int position) {
            Item item = items.get(position);
            holder.nameText.setText(item.getName());

            long id = item.getCategoryId();
            // An id that has no entry shows an empty string instead of null.
            holder.categoryText.setText(categoryNames.containsKey(id) ? categoryNames.get(id) : "");

            id = item.getLocationId();
            holder.locationText.setText(locationMap.containsKey(id) ? locationMap.get(id).getName() : "");

            holder.costText.setText(formatter.format(item.getCost()));

            // Quantity is shown with two decimals, while cost and price go through the shared
            // formatter.
            holder.qtyText.setText(NumberFormatter2.format(item.getQty(), 2));

            holder.priceText.setText(formatter.format(item.getPrice()));

            // Row total is cost × quantity, e.g. cost 2.5 and qty 4 give 10; refreshList and the
            // CSV use the same formula.
            double total = item.getCost() * item.getQty();
            holder.totalText.setText(formatter.format(total));

            // The shared row layout has a location spinner; this screen only shows the location as
            // text.
            holder.locationSpinner.setVisibility(View.GONE);

            holder.locationText.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the view lookups of one inflated row so that bindItem does not search the view
         * tree again.
         */
        static class InventoryViewHolder extends RecyclerView.ViewHolder {

            final TextView nameText;
            final TextView costNameText;
            final TextView costText;
            final TextView qtyNameText;
            final TextView qtyText;
            final TextView priceLabel;
            final TextView priceText;
            final TextView totalText;
            final TextView pointText;
            final TextView point1Text;
            final TextView point2Text;
            final TextView categoryText;
            final TextView locationText;
            final Spinner locationSpinner;

            InventoryViewHolder(View v) {
                super(v);

                nameText = v.findViewById(R.id.tvName);
                costNameText = v.findViewById(R.id.tv_purchase_return_cost_name);
                costText = v.findViewById(R.id.tvCost);
                qtyNameText = v.findViewById(R.id.tvQtyName);
                qtyText = v.findViewById(R.id.tv1);
                priceLabel = v.findViewById(R.id.textView12);
                priceText = v.findViewById(R.id.tvPrice);
                pointText = v.findViewById(R.id.textPoint);
                point1Text = v.findViewById(R.id.textPoint1);
                point2Text = v.findViewById(R.id.textPoint2);
                totalText = v.findViewById(R.id.tvAmount);
                categoryText = v.findViewById(R.id.tvCategory);
                locationText = v.findViewById(R.id.tvLoc);
                locationSpinner = v.findViewById(R.id.spLoc);
            }
        }

    }

    /**
     * Expects "serviceData" to hold a List of Category; the cast is unchecked, and with duplicate
     * category ids the later name replaces the earlier one in the map.
     */
    public void loadData(Map<String, Object> result) {
        categories = (List<Category>) result.get("serviceData");
        categoryNames = new HashMap<>();
        for (Category category : categories) {
            categoryNames.put(category.getId(), category.getName());
        }

        List<String> cateNameList = PosHelper.getCategoryNames(categories);
        cateNameList.add(0, getString(R.string.inventoryAnalysisAllCate));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, cateNameList);
        categorySpinner.setAdapter(dataAdapter);
        // Called directly because the spinner listener only refreshes when the index changes, and
        // categories was null before this point.
        refreshList();
    }

    /**
     * refresh the data have been changed.
     */
    private void refreshList() {
        if (categories == null) {
            return;
        }
        double totalQty = 0;
        double totalAmount = 0;

        items = filterItems();
        // Totals cover only the filtered items, e.g. qty 3 at cost 2 plus qty 1 at cost 5 give
        // totalQty 4 and totalAmount 11.
        for (Item item : items) {
            totalQty += item.getQty();
            totalAmount += item.getQty() * item.getCost();
        }

        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            InventoryAdapter adapter = new InventoryAdapter(activity, items, warehouses, categoryNames);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The totals row is hidden when the summed quantity is 0, as for an empty list, but its
        // texts are still updated.
        totalLayout.setVisibility(totalQty == 0 ? View.GONE : View.VISIBLE);
        countText.setText(NumberFormatter2.format(totalQty, 2));
        amountText.setText(formatter.format(totalAmount));
    }

    private List<Item> filterItems() {
        List<Item> items = new ArrayList<>();

        // "All categories" joins the item lists of every category in category order.
        if (categoryIndex == 0) {
            for (Category category : categories) {
                items.addAll(category.getItemList());
            }
        } else {
            items.addAll(categories.get(categoryIndex - 1).getItemList());
        }

        // Keeps only items whose location id equals the chosen warehouse id; removing through the
        // iterator avoids a ConcurrentModificationException during the loop.
        if (locationIndex >0 && items.size() > 0) {
            long locId = warehouses.get(locationIndex -1).getId();
            for (Iterator<Item> iter = items.iterator(); iter.hasNext(); ) {
                if (iter.next().getLocationId() != locId) {
                    iter.remove();
                }
            }
        }

        // Unless zero items are wanted, only a quantity of exactly 0 is removed; negative
        // quantities stay in the list.
        if (!zeroCheckBox.isChecked()) {
            for (Iterator<Item> iter = items.iterator(); iter.hasNext(); ) {
                if (iter.next().getQty() == 0) {
                    iter.remove();
                }
            }
        }

        return items;
    }

    /**
     * Appends one six-column row per item, in the same column order as getCsvHeaders; numbers use
     * Java's default double-to-string form instead of the formatter, so a total of 10 is written
     * as "10.0".
     */
    private void fillCsvRows(List<Item> items, List<String[]> rows) {
        Map<Long, Field> map = new HashMap<>();
        for (Field field : warehouses) {
            map.put(field.getId(), field);
        }

        for (Item stock : items) {
            String categoryName = categoryNames.containsKey(stock.getCategoryId()) ? categoryNames.get(stock.getCategoryId()) : "";
            long locId = Long.parseLong("" + stock.getLocationId());
            String locationName = map.containsKey(locId) ? (map.get(locId)).getName() : "";
            double total = stock.getCost() * stock.getQty();

            // ITEM, QTY, COST, AMOUNT, CATEGORY, WAREHOUSE
            String[] row = new String[6];
            row[0] = stock.getName();
            row[1] = "" + stock.getQty();
            row[2] = "" + stock.getCost();
            row[3] = "" + total;
            row[4] = categoryName;
            row[5] = locationName;
            rows.add(row);
        }
    }

    private String[] getCsvHeaders() {
        String[] headers = new String[6];
        headers[0] = getString(R.string.lbName);
        headers[1] = getString(R.string.inventoryStockQty);
        headers[2] = getString(R.string.lbCost);
        headers[3] = getString(R.string.inventoryTotalItemAmount);
        headers[4] = getString(R.string.lbCategory);
        headers[5] = getString(R.string.inventoryWarehouse);
        return headers;
    }

    private void exportCsv() {
        // Export needs at least one row from the last refresh; otherwise a toast is shown and no
        // file is written.
        if (items != null && !items.isEmpty()) {
            List<String[]> rows = new ArrayList<>();
            String[] headers = getCsvHeaders();
            rows.add(headers);
            fillCsvRows(items, rows);

            try {
                // The name carries only the current date in the pattern yyyy_MM_dd, so two exports
                // on the same day use the same path in the cache directory.
                String fileName = "Inventory_Analysis_" + DateFormatter.formatDate(DateUtil.getCurrentDateTime(), "yyyy_MM_dd");
                String filePath = activity.getCacheDir().getPath() + "/" + fileName + ".csv";
                CsvFileHelper.writeCsv(filePath, null, rows);
                String[] email = new String[]{company.getEmail()};
                ActivityLauncher.sendCsvByEmail(activity, filePath, email, company.getName() + " - " + fileName);

            } catch (IOException e) {
                // An I/O failure is only logged; no email is launched and the user sees no
                // message.
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }
}
