/*
 * Puts the stock analysis fragment into the frame and passes each presenter reply straight to it,
 * holding no data itself.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.OtherAnalysisPresenter;
import app.setting.InventoryAnalysisFragment;

import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Hosts the stock analysis (quantity, cost and value per item). The launching intent's extras,
 * carrying warehouses and categories, are passed to it as arguments.
 */
public class IaOtherAnalysisActivity extends BaseActivity<IaOtherAnalysisActivity, OtherAnalysisPresenter> {

    /**
     * Created in onCreate; onDataLoaded needs it, so a reply arriving before onCreate has nowhere
     * to go.
     */
    private InventoryAnalysisFragment analysisFragment;

    @Override
    protected OtherAnalysisPresenter createPresenter() {
        return new OtherAnalysisPresenter(this);
    }

    public void onDataLoaded(Map<String, Object> map) {
        analysisFragment.onDataLoaded(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryAnalysisTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        analysisFragment = new InventoryAnalysisFragment();
        // Without these arguments the fragment would get no warehouses or categories to choose
        // from.
        analysisFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                analysisFragment).commit();
    }
}
