/*
 * Puts the analysis fragment into the frame and passes each presenter reply to it through
 * showAnalysis. The warehouses from the launching intent become the fragment's arguments.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.AnalysisPresenter;

import com.dormevo.restpos.fragment.InventoryAnalysisFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Hosts the stock analysis of the simple inventory. The launching intent's extras, carrying the
 * warehouses, are passed to it as arguments.
 */
public class IsOtherAnalysisActivity extends BaseActivity<IsOtherAnalysisActivity, AnalysisPresenter> {

    /**
     * Created in onCreate; showAnalysis needs it to be set first.
     */
    private InventoryAnalysisFragment analysisFragment;

    @Override
    protected AnalysisPresenter createPresenter() {
        return new AnalysisPresenter(this);
    }

    public void showAnalysis(Map<String, Object> map) {
        // The map goes to the fragment unchanged, and the fragment reads the entries it needs.
        analysisFragment.loadData(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryAnalysisTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        analysisFragment = new InventoryAnalysisFragment();
        analysisFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                analysisFragment).commit();
    }
}
