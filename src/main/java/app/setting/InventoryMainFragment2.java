/*
 * Builds the inventory menu, adding each entry only when the user holds the matching permission
 * bit of feature 1022. A tapped entry is mapped to a screen number passed to the host activity's
 * navigateTo. The label strings serve both as display text and as lookup keys, because onItemClick
 * compares the tapped text with the same string resources. The menu list is rebuilt each time the
 * view is created.
 */
package app.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dormevo.restpos.IsMainActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.StringListAdapter;

public class InventoryMainFragment2 extends BaseAppFragment implements OnItemClickListener {

    private IsMainActivity activity;
    private ListView menuListView;
    private StringListAdapter menuAdapter;
    private List<String> menuItems;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IsMainActivity, otherwise this cast throws ClassCastException.
        activity = (IsMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inventory_main, container, false);
        //find listViews
        menuListView = (ListView) rootView.findViewById(R.id.listView);

        // A fresh list for every view creation. The order of the adds below is the display order.
        menuItems = new ArrayList<>();

        // each menu entry is shown only when its inventory permission bit is granted
        if (app.hasPermission(1022, 2)) {
            menuItems.add(getString(R.string.inventoryLocationTitle));
        }
        // Uses the same bit 2 as the location entry, so these two entries always appear or
        // disappear together.
        if (app.hasPermission(1022, 2)) {
            menuItems.add(getString(R.string.inventoryLocModifyTitle));
        }
        if (app.hasPermission(1022, 4)) {
            menuItems.add(getString(R.string.inventoryVendorTitle));
        }
        if (app.hasPermission(1022, 8)) {
            menuItems.add(getString(R.string.inventoryPurchaseTitle));
        }
        if (app.hasPermission(1022, 16)) {
            menuItems.add(getString(R.string.inventoryReturnTitle));
        }
        if (app.hasPermission(1022, 32)) {
            menuItems.add(getString(R.string.inventoryAdjustQtyTitle));
        }
        if (app.hasPermission(1022, 64)) {
            menuItems.add(getString(R.string.inventoryCountTitle));
        }
        // Checked before bit 128, so the adjust-cost entry is listed above the analysis entry.
        // Display order follows the order of the adds, not the bit values.
        if (app.hasPermission(1022, 512)) {
            menuItems.add(getString(R.string.inventoryAdjustCostTitle));
        }
        if (app.hasPermission(1022, 128)) {
            menuItems.add(getString(R.string.inventoryAnalysisTitle));
        }
        if (app.hasPermission(1022, 256)) {
            menuItems.add(getString(R.string.inventoryRecord));
        }
        // The adapter shows menuItems, so list positions line up with indexes into menuItems.
        menuAdapter = new StringListAdapter(activity, menuItems);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Works because the adapter and this lookup share the same menuItems list.
        String selectedItem = menuItems.get(position);
        // Entries are matched by label text, and the first equal label wins. Screen numbers do not
        // follow menu order: for example, adjust cost goes to 8 while analysis goes to 7. A label
        // that matches no branch does nothing.
        if (selectedItem.equals(getString(R.string.inventoryLocationTitle))) {
            activity.navigateTo(1);
        } else if (selectedItem.equals(getString(R.string.inventoryLocModifyTitle))) {
            activity.navigateTo(10);
        } else if (selectedItem.equals(getString(R.string.inventoryVendorTitle))) {
            activity.navigateTo(2);
        } else if (selectedItem.equals(getString(R.string.inventoryPurchaseTitle))) {
            activity.navigateTo(3);
        } else if (selectedItem.equals(getString(R.string.inventoryReturnTitle))) {
            activity.navigateTo(4);
        } else if (selectedItem.equals(getString(R.string.inventoryAdjustQtyTitle))) {
            activity.navigateTo(5);
        }  else if (selectedItem.equals(getString(R.string.inventoryCountTitle))) {
            activity.navigateTo(6);
        }  else if (selectedItem.equals(getString(R.string.inventoryAdjustCostTitle))) {
            activity.navigateTo(8);
        } else if (selectedItem.equals(getString(R.string.inventoryAnalysisTitle))) {
            activity.navigateTo(7);
        } else if (selectedItem.equals(getString(R.string.inventoryRecord))) {
            activity.navigateTo(9);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
