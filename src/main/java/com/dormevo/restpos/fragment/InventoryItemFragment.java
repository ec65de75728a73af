/*
 * Base screen for inventory items, filtered by a category spinner and a warehouse location
 * spinner. Loading the list and the save rule are left to subclasses through reloadList and
 * canSave. onCreate reads the location fields from the arguments, and onCreateView wires both
 * spinners. onActivityCreated fills the location spinner, takes the first location and asks the
 * activity's presenter to load operations. Category data arrives later through setCategories or
 * refreshItems, which fill the category spinner and call reloadList. A spinner change to a
 * different id also reloads. categoryId and locationId are the state that subclasses read when
 * reloading.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.InventoryOperationPresenter;
import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.retail.pos.server.R;
import model.PosHelper;
import model.RecyclerViewHelper;

import java.util.List;
import java.util.Map;

public abstract class InventoryItemFragment extends BaseAppFragment {

    RecyclerView recyclerView;
    TextView emptyView;
    LinearLayout totalLayout;
    EditText noteEdit;

    private TextView totalView;
    private Spinner categorySpinner;
    private Spinner locationSpinner;
    private List<Field> fieldList;

    long categoryId;
    long locationId;
    List<Category> categories;
    /**
     * Must be set before onCreateView runs, because the RecyclerView setup and both spinner
     * adapters use it as their context.
     */
    com.dormevo.restpos.BaseInventoryCountActivity inventoryActivity;
    InventoryOperationPresenter stockPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding this list; a null bundle here throws
        // a NullPointerException.
        fieldList = bundle.getParcelableArrayList("bundleInventoryWarehouse");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_simple_mnt, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_is_mgr, container, false);
        totalView = v.findViewById(R.id.tvTotal);
        categorySpinner = v.findViewById(R.id.spCategory);
        locationSpinner = v.findViewById(R.id.spLocation);
        noteEdit = v.findViewById(R.id.etNote);
        recyclerView = v.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, inventoryActivity);
        emptyView = v.findViewById(R.id.emptyView);
        totalLayout = v.findViewById(R.id.totalLayout);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The position is used directly as an index into categories, so the adapter's
                // names must line up one to one with that list.
                long id = categories.get(arg2).getId();
                // Comparing ids skips the reload when the current selection is reported again. For
                // example, after setCategories sets categoryId to the first entry, the spinner
                // selecting position 0 causes no second reload.
                if (categoryId != id) {
                    categoryId = id;
                    reloadList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Same rule as the category spinner: the position indexes fieldList, and an
                // unchanged id does not reload.
                long id = fieldList.get(arg2).getId();
                if (locationId != id) {
                    locationId = id;
                    reloadList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        return v;
    }

    public void setCategories(Map<String, Object> returnData) {
        // Unchecked cast: "serviceData" must hold a List of Category. An empty list makes the
        // get(0) below throw.
        categories = (List<Category>) returnData.get("serviceData");
        List<String> list = PosHelper.getCategoryNames(categories);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(
                inventoryActivity, android.R.layout.simple_spinner_dropdown_item, list);
        categorySpinner.setAdapter(categoryAdapter);
        // Starts on the first category, which matches the spinner's default position 0, and loads
        // it at once.
        categoryId = categories.get(0).getId();
        reloadList();
    }

    public abstract boolean canSave();

    void updateTotal(List<InventorySIOperationItem> operationItems) {
        // Sums getAmount over all items; amounts 2.5 and 4 show 6.5, and an empty list shows 0,
        // formatted by currencyFormatter.
        double total = 0;
        for (InventorySIOperationItem item : operationItems) {
            total = total + item.getAmount();
        }
        totalView.setText(getString(R.string.lbTotalM) + currencyFormatter.format(total));
    }

    protected abstract void reloadList();

    public void refreshItems(Map<String, Object> returnData) {
        categories = (List<Category>) returnData.get("serviceData");
        categorySpinner.setAdapter(new ArrayAdapter<>(inventoryActivity,
                android.R.layout.simple_spinner_dropdown_item, PosHelper.getCategoryNames(categories)));
        // Reselects the previous categoryId if it is still in the new list. If it is not, the
        // spinner stays at its default and categoryId keeps the old id until another pick.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) {
                categorySpinner.setSelection(i);
                break;
            }
        }
        // Clears the note after a reload; the category spinner is rebuilt from the new list.
        noteEdit.setText("");
        reloadList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> warehouseList = PosHelper.getFieldNames(fieldList);
        ArrayAdapter<String> warehouseAdapter = new ArrayAdapter<>(
                inventoryActivity, android.R.layout.simple_spinner_dropdown_item, warehouseList);
        locationSpinner.setAdapter(warehouseAdapter);
        // Like categories, the location starts on the first entry, and an empty fieldList throws
        // here.
        locationId = fieldList.get(0).getId();
        stockPresenter = inventoryActivity.getStockPresenter();
        stockPresenter.loadInventoryOperations();
    }
}
