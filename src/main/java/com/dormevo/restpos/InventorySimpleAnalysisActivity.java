/*
 * Shows the stock analysis. onCreate starts the presenter's load. showAnalysis stores the
 * categories, builds an id-to-name map from them and only then installs a new fragment, which can
 * read categories, fields and names through the getters. An empty list still shows the fragment,
 * plus a toast.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.widget.Toast;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.fragment.InventorySimpleAnalysisFragment;
import com.dormevo.restpos.presenter.InventorySimpleAnalysisPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存货分析
 */
public class InventorySimpleAnalysisActivity extends POSBaseActivity<InventorySimpleAnalysisActivity,InventorySimpleAnalysisPresenter> {

    private List<Category> categories;
    private List<Field> fields;
    /**
     * Category id to name; rebuilt whole from categories, and null before the first showAnalysis.
     */
    private Map<Long,String> categoryNames;

    private InventorySimpleAnalysisFragment fragment;

    @Override
    protected InventorySimpleAnalysisPresenter createPresenter() {
        return new InventorySimpleAnalysisPresenter(this);
    }

    /**
     * Stored only; the fragment can read it via getFields.
     */
    public void setFields(List<Field> fields){
        this.fields = fields;
    }





    public void showAnalysis(List<Category> categories) {
        this.categories = categories;
        buildCategoryNames();
        fragment = new InventorySimpleAnalysisFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
        if(categories.size()==0){
            Toast.makeText(this,R.string.msgEmptyCategory,Toast.LENGTH_LONG).show();
        }
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Map<Long, String> getCategoryNames() {
        return categoryNames;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * Replaces the map rather than merging into it; with duplicate ids the later category wins,
     * e.g. ids 3 and 3 named A and B give {3=B}. Needs categories set first, otherwise the loop
     * throws.
     */
    public void buildCategoryNames() {
        categoryNames = new HashMap<>();
        for(Category c : categories){
            categoryNames.put(c.getId(),c.getName());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_simple_analysis_fragment);
        setTitle(R.string.inventoryAnalysisTitle);
        basePresenter.load();

    }


}
