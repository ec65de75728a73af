/*
 * Sets up stock locations and their categories in one frame. onCreate starts the load.
 * showLocationFragment stores the fields and puts the location fragment in the frame without a
 * back-stack entry, while showCategoryFragment swaps in the category fragment with one, so Back
 * returns to the locations. Both methods commit while allowing state loss and tag their fragments
 * by simple class name.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.fragment.InventorySimpleCategoryFragment;
import com.dormevo.restpos.fragment.InventorySimpleLocationFragment;
import com.dormevo.restpos.presenter.InventorySimpleLocationPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置库存地点
 */
public class InventorySimpleLocationActivity extends POSBaseActivity<InventorySimpleLocationActivity,InventorySimpleLocationPresenter> {

    /**
     * Cached from getPresenter in onCreate.
     */
    private InventorySimpleLocationPresenter presenter;

    private List<Category> categories;
    private List<Field> fields;
    private Map<Long,String> categoryNames;

    private InventorySimpleLocationFragment locationFragment;
    private InventorySimpleCategoryFragment categoryFragment;
    private FragmentManager fragmentManager;

    @Override
    protected InventorySimpleLocationPresenter createPresenter() {
        return new InventorySimpleLocationPresenter(this);
    }

    public void setCategories(List<Category> categories){
        this.categories = categories;
        // Needs a category fragment from an earlier non-empty showCategoryFragment.
        categoryFragment.refresh();
    }

    public void showLocationFragment(List<Field> fields) {
        this.fields = fields;
        locationFragment = new InventorySimpleLocationFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.frameLayout, locationFragment,locationFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void showCategoryFragment(List<Category> categories) {
        this.categories = categories;
        // An empty list only shows a toast: no names are built and the current fragment stays.
        if(this.categories.size()==0){
            Toast.makeText(this,R.string.checkCategoriesIsNull,Toast.LENGTH_LONG).show();
        }else{
            buildCategoryNames();
            categoryFragment = new InventorySimpleCategoryFragment();
            // Pushed on the back stack under its class name, so popping it brings the location
            // fragment back.
            fragmentManager.beginTransaction()
                    .replace(R.id.frameLayout, categoryFragment,categoryFragment.getClass().getSimpleName())
                    .addToBackStack(categoryFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }

    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Field> getFields() {
        return fields;
    }

    public Map<Long, String> getCategoryNames() {
        return categoryNames;
    }

    /**
     * Rebuilt only for non-empty lists, so categoryNames otherwise keeps its previous map or null;
     * with duplicate ids the last name is kept.
     */
    private void buildCategoryNames() {
        categoryNames = new HashMap<>();
        for(Category c : categories){
            categoryNames.put(c.getId(),c.getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_location);
        presenter = getPresenter();
        presenter.load();
        // Assigned after the load starts, so the show methods rely on results arriving after
        // onCreate returns.
        fragmentManager=getSupportFragmentManager();
    }




}
