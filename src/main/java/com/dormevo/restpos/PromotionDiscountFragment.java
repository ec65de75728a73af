/*
 * Runs the promotion manager in a dual-pane layout. onCreate asks PromotionTask to load promotions
 * and puts PromotionListFragment in the list pane. The task answers through onDataLoaded, which
 * keeps the list and hands it to the list fragment, and through showServiceNames. Opening or
 * adding a promotion puts a new PromotionCombineDiscountFragment in the detail pane. After a
 * change, onPromotionChanged closes it and shows the list the task returned.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.presenter.PromotionTask;
import app.setting.PromotionListFragment;
import app.ui.DualPaneActivity;

import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.restpos.fragment.BasePromotionDiscountFragment;
import com.dormevo.restpos.fragment.PromotionCombineDiscountFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotion manager (an activity, though named like a fragment: PromotionTask and
 * PromotionListFragment take it as their host). PromotionListFragment lists and sorts the
 * promotions; PromotionCombineDiscountFragment adds, changes or deletes one. Started from the
 * discount manager.
 */
public class PromotionDiscountFragment extends DualPaneActivity<PromotionDiscountFragment, PromotionTask> {

    private PromotionListFragment listFragment;
    private BasePromotionDiscountFragment detailFragment;
    /**
     * Starts as an empty list, so getDiscounts returns an empty list rather than null before the
     * first load arrives.
     */
    private List<PromotionDiscount> discounts = new ArrayList<>();
    private Map<?, String> serviceNames = new HashMap<>();

    @Override
    protected PromotionTask createPresenter() {
        return new PromotionTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrPromotionTitle);
        presenter.loadPromotionConfig();
        listFragment = new PromotionListFragment();
        // replace puts a new list fragment in the pane on every create, in place of whatever the
        // container held.
        fragmentManager.beginTransaction().replace(R.id.listFragment, listFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showPromotion(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean hasUnsavedData() {
        // Only a promotion being added counts as unsaved. isAdded keeps a closed or not yet
        // attached editor from counting.
        return detailFragment != null && detailFragment.isAdded() && detailFragment.isNewDiscount();
    }

    /**
     * Opens a promotion in the editor; null opens a new one.
     */
    public void showPromotion(PromotionDiscount promotion) {
        // Each call builds a new editor and drops the reference to any earlier one.
        detailFragment = new PromotionCombineDiscountFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundlePromotion", promotion);
        detailFragment.setArguments(args);
        showDetail(detailFragment);
    }

    @SuppressWarnings("unchecked")
    public void onDataLoaded(Map<String, Object> result) {
        // The list is read from the serviceData key; a missing key passes null to both the field
        // and the list fragment.
        discounts = (List<PromotionDiscount>) result.get("serviceData");
        listFragment.setPromotions(discounts);
    }

    /**
     * The reply to adding, changing or deleting a promotion, with the promotions there are now.
     */
    public void onPromotionChanged(Map<String, Object> result) {
        closeDetail();
        // Cleared after closing, so hasUnsavedData reports false until another editor opens.
        detailFragment = null;
        onDataLoaded(result);
    }

    /**
     * The item names by item id, for showing the items a promotion holds.
     */
    public void showServiceNames(Map<?, String> names) {
        serviceNames = names;
    }

    public Map<?, String> getServiceNames() {
        return serviceNames;
    }

    public List<PromotionDiscount> getDiscounts() {
        return discounts;
    }
}
