/*
 * Lets the user tick inventory items in a list and returns the ticked ones to the calling
 * fragment. start puts the ids of the items already on the document and a location filter into the
 * intent. onCreate builds a multiple-choice list and asks the presenter to load. onDataLoaded
 * filters the loaded items, fills the list and ticks those whose id was passed in. The save button
 * turns the ticked positions back into items. The items field and the list view share one order,
 * so row i of the view is always items.get(i).
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.presenter.PickItemRecipePresenter;

import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the inventory items of a purchase, return or adjustment. The items already on the
 * document start ticked; the ticked items go back under "bundleItemPicker" with request code 31.
 */
public class IaOpPickItemRecipeActivity extends BaseActivity<IaOpPickItemRecipeActivity, PickItemRecipePresenter> {

    /**
     * Filtered items in the same order as the list rows; the ticked positions are looked up here
     * by index.
     */
    private final List<InventoryItem> items = new ArrayList<>();
    private ListView listView;

    /**
     * @param locationId only items stocked at this location are offered; 0 offers all
     */
    public static void start(Fragment fragment, List<InventoryOperationItem> picked, long locationId) {
        // Only the ids go into the intent, as a long array, so the size matches the picked list
        // exactly; an empty list gives an empty array.
        long[] ids = new long[picked.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = picked.get(i).getItemId();
        }
        Intent intent = new Intent(fragment.getActivity(), IaOpPickItemRecipeActivity.class);
        intent.putExtra("bundleItemIds", ids);
        intent.putExtra("bundleLocationId", locationId);
        fragment.startActivityForResult(intent, 31);
    }

    @Override
    protected PickItemRecipePresenter createPresenter() {
        return new PickItemRecipePresenter(this);
    }

    public void onDataLoaded(Map<String, Object> map) {
        InventoryDTO dto = (InventoryDTO) map.get("serviceData");
        long locationId = getIntent().getLongExtra("bundleLocationId", 0);
        long[] picked = getIntent().getLongArrayExtra("bundleItemIds");
        List<String> names = new ArrayList<>();
        // Cleared first so that a second load does not append to the first and shift the
        // row-to-item mapping.
        items.clear();
        for (InventoryItem item : dto.getItems()) {
            // For example, with locationId 5 an item stocked at location 2 is skipped, while with
            // 0 every loaded item is kept.
            if (locationId == 0 || item.getLocationId() == locationId) {
                items.add(item);
                names.add(item.getItemName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        // Each row is compared with every passed id; a passed id that matches no filtered item
        // just ticks nothing.
        for (int i = 0; i < items.size(); i++) {
            for (long id : picked) {
                if (items.get(i).getId() == id) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnSave) {
            ArrayList<InventoryItem> result = new ArrayList<>();
            // The positions are read for each index of items, so only rows of the current list
            // count; a row that was never ticked reads false.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < items.size(); i++) {
                if (checked.get(i)) {
                    result.add(items.get(i));
                }
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("bundleItemPicker", result);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryItemRetail);
        setContentView(R.layout.activity_ia_op_pick_item);
        listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.btnSave).setOnClickListener(this);
        // Loading starts only after listView is found, because onDataLoaded sets its adapter.
        presenter.loadPickItems();
    }
}
