/*
 * Puts the list of returns to vendors into the frame and routes the presenter's replies to it or
 * to a dialog. Loaded returns go to the fragment. A successful delete shows a toast and refreshes
 * the list. showReturnStock opens one return with its item lines.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import app.dialog.InventoryReturnDialog;
import app.presenter.InventoryReturnPresenter;

import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.restpos.fragment.InventoryReturnListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Hosts the list of returns to vendors. The launching intent's extras, carrying the vendors, are
 * passed to it as arguments.
 */
public class IaOpReturnActivity extends BaseActivity<IaOpReturnActivity, InventoryReturnPresenter> {

    /**
     * Set in onCreate and used by every presenter callback below, so those callbacks need onCreate
     * to have run.
     */
    private InventoryReturnListFragment returnFragment;

    @Override
    protected InventoryReturnPresenter createPresenter() {
        return new InventoryReturnPresenter(this);
    }

    public void onReturnsDeleted() {
        Toast.makeText(this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        // Refreshed after a delete so that the deleted returns disappear from the list.
        returnFragment.refreshReturns();
    }

    public void showReturns(Map<String, Object> map) {
        returnFragment.onDataLoaded(map);
    }

    public void showReturnStock(InventoryReturn inventoryReturn, Map<String, Object> map) {
        // The return's item lines are read from the "serviceData" entry of the presenter's map.
        List items = (List) map.get("serviceData");
        // The list is raw, so its element type is set by the presenter and read by the dialog.
        InventoryReturnDialog dialog = new InventoryReturnDialog(this, inventoryReturn, items);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryReturnTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        returnFragment = new InventoryReturnListFragment();
        returnFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                returnFragment).commit();
    }
}
