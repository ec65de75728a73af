/*
 * Builds the inventory menu as a list of titles, adding each entry only when
 * app.hasPermission(1023, n) passes for that entry's own second argument, and on a tap routes to
 * the matching open method of the host IaMainActivity. Clicks are matched by title text rather
 * than by position, because which rows exist, and so where each one sits, depends on the user's
 * permissions.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.StringListAdapter;
import com.dormevo.restpos.IaMainActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Inventory main menu.
 */
public class InventoryMainFragment extends BaseAppFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Host activity stored in onAttach; every menu action is handed to it.
     */
    private IaMainActivity activity;

    /**
     * Titles in display order, shared with onItemClick, which turns a tapped position back into
     * its title.
     */
    private List<String> menuItems;
    private ListView listView;
    private StringListAdapter menuAdapter;


    @Override
    public void onAttach(Activity activity) {
        // The host is stored before super runs; a host that is not an IaMainActivity throws
        // ClassCastException here.
        this.activity = (IaMainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inventory_main, container, false);
        listView = (ListView) root.findViewById(R.id.listView);

        // The menu order follows the order of these checks, not the size of the second argument,
        // so the 32 entry comes before the 16 entry. For example, if only 2 and 16 pass, the menu
        // is [location, vendor] and vendor is at position 1.
        menuItems = new ArrayList<>();
        if (app.hasPermission(1023, 2)){
            menuItems.add(getString(R.string.inventoryLocationTitle));
        }
        if (app.hasPermission(1023, 4)){
            menuItems.add(getString(R.string.inventoryCategoryTitle));
        }
        if (app.hasPermission(1023, 8)){
            menuItems.add(getString(R.string.inventoryItemRetail));
        }
        if (app.hasPermission(1023, 32)){
            menuItems.add(getString(R.string.inventoryItemRecipeRetail));
        }
        if (app.hasPermission(1023, 16)){
            menuItems.add(getString(R.string.inventoryVendorTitle));
        }
        if (app.hasPermission(1023, 128)){
            menuItems.add(getString(R.string.inventoryPurchaseTitle));
        }
        if (app.hasPermission(1023, 256)){
            menuItems.add(getString(R.string.inventoryReturnTitle));
        }
        if (app.hasPermission(1023, 512)){
            menuItems.add(getString(R.string.inventoryAdjustQtyTitle));
        }
        if (app.hasPermission(1023, 1024)){
            menuItems.add(getString(R.string.inventoryCountTitle));
        }
        if (app.hasPermission(1023, 2048)){
            menuItems.add(getString(R.string.inventoryAnalysisTitle));
        }
        // The adapter takes the host activity as its context, which onAttach has already stored
        // because it runs before onCreateView.
        menuAdapter = new StringListAdapter(activity, menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes menuItems directly, so the adapter must show this list unchanged and
        // in the same order.
        String title = menuItems.get(i);
        // The first matching branch wins, and a title that matches none of them does nothing. Some
        // branches accept either of two titles and open the same screen.
        if (title.equals(getString(R.string.inventoryLocationTitle))) {
            activity.openLocationManager();
        } else if (title.equals(getString(R.string.inventoryCategoryTitle))) {
            activity.openCategoryManager();
        } else if (title.equals(getString(R.string.inventoryRecipeTitle)) || title.equals(getString(R.string.inventoryItemRetail))) {
            activity.openRecipeInventoryManager();
        } else if (title.equals(getString(R.string.inventoryItemRecipeTitle)) || title.equals(getString(R.string.inventoryItemRecipeRetail))) {
            activity.openRecipeItemManager();
        } else if (title.equals(getString(R.string.inventoryModifierRecipeTitle))) {
            activity.openModifierRecipeManager();
        } else if (title.equals(getString(R.string.inventoryVendorTitle))) {
            activity.openVendorManager();
        } else if (title.equals(getString(R.string.inventoryPurchaseTitle))) {
            activity.openPurchaseActivity();
        } else if (title.equals(getString(R.string.inventoryReturnTitle))) {
            activity.openReturnActivity();
        } else if (title.equals(getString(R.string.inventoryAdjustQtyTitle))) {
            activity.openAdjustActivity();
        } else if (title.equals(getString(R.string.inventoryCountTitle))) {
            activity.openCountActivity();
        } else if (title.equals(getString(R.string.inventoryAnalysisTitle))) {
            activity.openOtherAnalysisActivity();
        }
    }
}
