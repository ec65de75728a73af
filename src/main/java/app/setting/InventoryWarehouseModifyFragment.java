/*
 * Shows inventory items as a list with their categories and lets the user change each item's
 * warehouse location, then saves the changed ones through the presenter. Locations come from the
 * fragment arguments in onCreate. Categories, which hold the items, arrive through bindData, which
 * fills the category and location filter spinners and builds the list. Each row's spinner writes
 * the new location straight into the shared Item object and flags it as picked. The save menu
 * gathers picked items from every category and, after the user confirms, passes them to
 * updateItemLocations.
 */
package app.setting;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.TextListAdapter;
import app.dialog2.TwoButtonDialog;
import app.pos.OrderItemUtils;
import app.presenter.WarehouseModifyTask;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsMgrWarehouseModifyActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import model.PosHelper;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryWarehouseModifyFragment extends BaseAppFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private Spinner categorySpinner;
    private Spinner locationSpinner;
    /**
     * Set by bindData. Every Item shown in the list is an object from these categories' item
     * lists, so edits made in a row are seen here by getPickedItems.
     */
    private List<Category> categories;
    /**
     * Category id to name, used only to label each row's category.
     */
    private Map<Long, String> categoryNames;
    /**
     * Filter spinner positions are offset by one against this list, because position 0 is the
     * "all" entry.
     */
    private List<Field> locations;
    /**
     * The filtered list that the row adapter reads. refreshList replaces it whenever a filter
     * changes.
     */
    private List<Item> items;
    private IsMgrWarehouseModifyActivity activity;
    private WarehouseModifyTask presenter;
    /**
     * Spinner position, where 0 means all categories. Because it starts at 0, the spinner's first
     * callback for the "all" entry does not trigger a refresh.
     */
    private int categoryIndex;
    private int locationIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // These locations must be set before bindData or the row adapter use them.
        locations = bundle.getParcelableArrayList("bundleInventoryWarehouse");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IsMgrWarehouseModifyActivity, or the cast throws ClassCastException.
        activity = (IsMgrWarehouseModifyActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = activity.getPresenter();
        // bindData fills spinners that are created in onCreateView, so any data it receives must
        // arrive after the view exists.
        presenter.loadWarehouse();
    }

    // Menus
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_is_warehouse_modify, container, false);
        categorySpinner = (Spinner) view.findViewById(R.id.spCategory);
        locationSpinner = (Spinner) view.findViewById(R.id.spLocation);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, activity);
        emptyView = (TextView) view.findViewById(R.id.emptyView);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skipping a repeat of the current position avoids rebuilding the adapter for a
                // selection that changed nothing.
                if (categoryIndex != position) {
                    categoryIndex = position;
                    refreshList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (locationIndex != position) {
                    locationIndex = position;
                    refreshList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_save) {
            // Picked items are gathered from all categories, not only the filtered rows.
            final List<Item> pickedItems = getPickedItems();
            if (pickedItems.size() > 0) {
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setTitle(R.string.msgConfirmSave);
                dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        presenter.updateItemLocations(pickedItems);
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(activity, R.string.lbNothingChange, Toast.LENGTH_LONG).show();
            }
        }
        // Returning false lets the normal menu handling go on after this method.
        return false;
    }

    public void bindData(Map<String, Object> data) {
        // The "serviceData" value must be a List<Category>. The cast is unchecked, so a wrong type
        // fails later, where it is used.
        categories = (List<Category>) data.get("serviceData");
        categoryNames = new HashMap<>();
        for (Category category : categories) {
            categoryNames.put(category.getId(), category.getName());
        }

        // This local list shadows the field. Inserting "all" at index 0 shifts it by one against
        // categories, so spinner position 2 selects categories.get(1).
        List<String> categoryNames = PosHelper.getCategoryNames(categories);
        categoryNames.add(0, getString(R.string.inventoryAnalysisAllCate));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity, android.R.layout.simple_spinner_dropdown_item, categoryNames
        );
        categorySpinner.setAdapter(adapter);

        // The same offset applies here: position n selects locations.get(n - 1) in
        // getFilteredItems.
        List<String> warehouseNames = PosHelper.getFieldNames(locations);
        warehouseNames.add(0, getString(R.string.inventoryAnalysisAllLoc));
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, warehouseNames);
        locationSpinner.setAdapter(adapter);

        refreshList();
    }

    private class WarehouseItemAdapter extends BaseRecyclerAdapter<WarehouseItemAdapter.ItemViewHolder> {

        /**
         * The row spinners' choices. Index 0 is a blank entry with id 0, so positions here match
         * the row spinner directly, with no offset.
         */
        private final List<Field> locations;

        public WarehouseItemAdapter(Context context) {
            super(context);
            // The blank entry goes into the list returned by cloneFields, not into the fragment's
            // own list, whose indices getFilteredItems relies on.
            locations = OrderItemUtils.cloneFields(InventoryWarehouseModifyFragment.this.locations);
            // Empty entry at the top for items without a location
            locations.add(0, new Field(0L, ""));
        }

        @Override
        protected ItemViewHolder createItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_is_warehouse_modify,
                    parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        protected void bindItem(ItemViewHolder holder, int position) {
            // Reads the fragment's current items. refreshList swaps in a new adapter each time it
            // reassigns that list.
            final Item item = items.get(position);
            holder.nameView.setText(item.getName());

            long categoryId = item.getCategoryId();
            String categoryName = "";
            // An item whose category id is not in the map shows an empty label.
            if (categoryNames.containsKey(categoryId)) {
                categoryName = categoryNames.get(categoryId);
            }
            holder.categoryView.setText(categoryName);

            TextListAdapter<Field> adapter = new TextListAdapter<Field>(locations, activity) {
                @Override
                public void bindText(TextView textView, int position) {
                    textView.setText(locations.get(position).getName());
                }
            };
            holder.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int locationId = (int) locations.get(position).getId();
                    // If the item's location id matches no entry, the loop below never moves the
                    // spinner off the blank entry. This return stops that automatic position-0
                    // callback from resetting the item to 0 and marking it picked. For example, an
                    // item at unknown location 7 stays at 7. An item at a known location 3 that
                    // the user moves to the blank entry passes this check and becomes 0.
                    if (position == 0 && !containsLocation(item.getLocationId())) {
                        return;
                    }
                    if (locationId != item.getLocationId()) {
                        // An item is picked only when the chosen id differs from its current one.
                        // The flag is never cleared in this class, so it marks an unsaved change
                        // until the items are reloaded.
                        item.setLocationId(locationId);
                        item.setPicked(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            holder.locationSpinner.setAdapter(adapter);

            // There is no break, so if two entries share an id the last one is selected. An item
            // at location 0 matches the blank entry.
            for (int i = 0; i < locations.size(); i++) {
                if (locations.get(i).getId() == item.getLocationId()) {
                    holder.locationSpinner.setSelection(i);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Searches the adapter's list, which includes the blank entry, so location id 0 always
         * counts as contained.
         */
        private boolean containsLocation(long locationId) {
            for (Field location : locations) {
                if (location.getId() == locationId) {
                    return true;
                }
            }
            return false;
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final TextView categoryView;
            final Spinner locationSpinner;

            ItemViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.tvName);
                categoryView = (TextView) view.findViewById(R.id.tvCategory);
                locationSpinner = (Spinner) view.findViewById(R.id.spLocation);
            }
        }
    }

    /**
     * Builds a fresh adapter on each refresh. When the filters match nothing, the old adapter
     * stays attached but hidden behind the empty view.
     */
    private void refreshList() {
        items = getFilteredItems();
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new WarehouseItemAdapter(activity));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private List<Item> getPickedItems() {
        // Collects into a new list so that removing unpicked entries does not change the displayed
        // items. All categories' items are checked, so an edit made under another filter is saved
        // even if that item is no longer visible.
        List<Item> pickedItems = new ArrayList<>();
        for (Category category : categories) {
            pickedItems.addAll(category.getItemList());
        }
        // Removing entries through the iterator changes only this new list, never the categories'
        // own item lists.
        Iterator<Item> it = pickedItems.iterator();
        while (it.hasNext()) {
            if (!it.next().isPicked()) {
                it.remove();
            }
        }
        return pickedItems;
    }

    private List<Item> getFilteredItems() {
        // Index 0 of each spinner is the "all" entry
        List<Item> filteredItems = new ArrayList<>();
        if (categoryIndex == 0) {
            for (Category category : categories) {
                filteredItems.addAll(category.getItemList());
            }
        } else {
            // categoryIndex 3 reads categories.get(2), because of the "all" entry at position 0.
            filteredItems.addAll(categories.get(categoryIndex - 1).getItemList());
        }

        if (locationIndex > 0 && filteredItems.size() > 0) {
            // Uses the fragment's locations, which have no blank entry, so locationIndex 1 means
            // locations.get(0).
            long locationId = locations.get(locationIndex - 1).getId();
            Iterator<Item> it = filteredItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                // Items are kept only on an exact id match, so items with location 0 drop out
                // whenever a specific location is chosen.
                if (item.getLocationId() != locationId) {
                    it.remove();
                }
            }
        }
        return filteredItems;
    }

    /**
     * True when at least one item has an unsaved location change.
     */
    public boolean hasPickedItems() {
        // Rebuilds the full picked list from every category on each call, rather than keeping a
        // count.
        List<Item> pickedItems = getPickedItems();
        return pickedItems.size() > 0;
    }
}
