/*
 * Hosts the inventory count list and passes the launching intent's extras on as the fragment's
 * arguments. Loaded data goes to the fragment; a delete shows a success toast and then reloads the
 * list; a count dialog opens with the warehouses taken from the presenter's result map.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import app.dialog.InventoryCheckDialog;
import app.presenter.InventoryCountPresenter;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.restpos.fragment.InventoryCheckListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class IaOpCountActivity extends BaseActivity<IaOpCountActivity, InventoryCountPresenter> {

    private InventoryCheckListFragment countFragment;

    @Override
    protected InventoryCountPresenter createPresenter() {
        return new InventoryCountPresenter(this);
    }

    public void onChecksDeleted() {
        Toast.makeText(this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        // The reload runs after the toast, so the list shows the state after the delete.
        countFragment.reload();
    }

    public void showCheckDialog(InventoryCheck check, Map<String, Object> map) {
        // Warehouses come from the "serviceData" entry as a raw List; a missing key gives the
        // dialog null.
        List warehouses = (List) map.get("serviceData");
        InventoryCheckDialog dialog = new InventoryCheckDialog(this, check, warehouses);
        dialog.show();
    }

    public void onDataLoaded(Map<String, Object> map) {
        countFragment.onDataLoaded(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryCountTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        Bundle arguments = getIntent().getExtras();

        countFragment = new InventoryCheckListFragment();
        countFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                countFragment).commit();
    }
}
