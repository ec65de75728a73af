/*
 * Hosts the category list fragment and forwards presenter results to it: a first load goes to
 * setCategories and a change goes to reloadCategories.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.FieldPresenter;

import com.dormevo.restpos.fragment.CategoryListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

public class IaMgrCategoryActivity extends BaseActivity<IaMgrCategoryActivity, FieldPresenter> {

    /**
     * Created in onCreate; both callbacks go through it, so they need onCreate to have run.
     */
    private CategoryListFragment categoryFragment;

    @Override
    protected FieldPresenter createPresenter() {
        return new FieldPresenter(this);
    }

    public void onDataLoaded(Map<String, Object> map) {
        categoryFragment.setCategories(map);
    }

    public void onCategoryChanged(Map<String, Object> map) {
        categoryFragment.reloadCategories(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryCategoryTitle);
        setContentView(R.layout.activity_inventory_advance_fragment);

        categoryFragment = new CategoryListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                categoryFragment).commit();
    }
}
