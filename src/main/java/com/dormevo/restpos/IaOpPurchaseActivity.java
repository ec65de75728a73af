/*
 * Puts the purchase list fragment into the frame and routes the presenter's replies either to it
 * or to a detail dialog. Loaded data goes straight to the fragment. A successful delete shows a
 * toast and makes the fragment reload. showPurchaseDialog opens one purchase together with its
 * item lines.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import app.dialog.InventoryPurchaseDialog;
import app.presenter.PurchasePresenter;

import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.restpos.fragment.InventoryPurchaseListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Hosts the purchase list. The launching intent's extras, carrying the vendors, are passed to it
 * as arguments.
 */
public class IaOpPurchaseActivity extends BaseActivity<IaOpPurchaseActivity, PurchasePresenter> {

    /**
     * Set in onCreate; every callback below uses it, so none may run before onCreate.
     */
    private InventoryPurchaseListFragment purchaseFragment;

    @Override
    protected PurchasePresenter createPresenter() {
        return new PurchasePresenter(this);
    }

    public void onPurchasesDeleted() {
        Toast.makeText(this, R.string.msgSuccess, Toast.LENGTH_LONG).show();
        // Reloaded after a delete so that the removed purchases leave the list.
        purchaseFragment.reload();
    }

    public void showPurchaseDialog(InventoryPurchase purchase, Map<String, Object> map) {
        // The purchase's item lines are read from the "serviceData" entry of the presenter's map.
        List items = (List) map.get("serviceData");
        // The list is raw, so the element type is whatever the presenter stored and the dialog
        // expects.
        InventoryPurchaseDialog dialog = new InventoryPurchaseDialog(this, purchase, items);
        dialog.show();
    }

    public void onDataLoaded(Map<String, Object> map) {
        purchaseFragment.handleServiceData(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryPurchaseTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        purchaseFragment = new InventoryPurchaseListFragment();
        purchaseFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                purchaseFragment).commit();
    }
}
