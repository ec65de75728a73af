/*
 * Hosts the inventory recipe fragment and also handles the results of two external pickers.
 * Request 201 carries a picked file to import: only a "csv" extension opens the fragment's import
 * dialog, and anything else shows an error. Request 202 carries an export location: it is kept
 * through PosHelper with appSettings, and then the fragment writes its CSV.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.presenter.InventoryRecipeTask;
import app.setting.InventoryRecipeFragment;

import com.dormevo.retail.pos.server.R;

import model.PosHelper;

import java.util.List;
import java.util.Map;

import app.util2.FileUtil;

/**
 * Hosts the inventory recipe fragment and hands each presenter result to the fragment method that
 * takes it.
 */
public class IaMgrRecipeInventoryActivity
        extends BaseActivity<IaMgrRecipeInventoryActivity, InventoryRecipeTask> {

    private InventoryRecipeFragment recipeInventoryFragment;

    @Override
    protected InventoryRecipeTask createPresenter() {
        return new InventoryRecipeTask(this);
    }

    /**
     * A general data load delivers categories here.
     */
    public void onDataLoaded(Map<String, Object> map) {
        recipeInventoryFragment.onCategoriesLoaded(map);
    }

    public void onItemsLoaded(Map<String, Object> map) {
        recipeInventoryFragment.onItemsLoaded(map);
    }

    public void onFieldsLoaded(Map<String, Object> map) {
        recipeInventoryFragment.onFieldsLoaded(map);
    }

    /**
     * The raw result list of an import goes to the fragment's save-result handler.
     */
    public void onItemsImported(List list) {
        recipeInventoryFragment.onSaveResult(list);
    }

    public void onItemChanged(Map<String, Object> map) {
        recipeInventoryFragment.onItemsReceived(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The extension must equal "csv" exactly, so "items.csv" opens the import dialog and
        // "items.xlsx" shows errorImportCSVFile.
        if (requestCode == 201
                && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if ("csv".equals(FileUtil.getFileExtension(this, uri))) {
                recipeInventoryFragment.showImportDialog(uri);
            } else {
                Toast.makeText(this, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 202
                && resultCode == Activity.RESULT_OK) {

            // The location is stored before exportCsv is called, so the export runs only after it
            // has been kept.
            if (data.getData() != null) {
                PosHelper.persistUriPermission(this, data, appSettings);
                recipeInventoryFragment.exportCsv();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inventoryItemRetail);
        setContentView(R.layout.activity_inventory_advance_fragment);

        recipeInventoryFragment = new InventoryRecipeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,
                recipeInventoryFragment).commit();

    }

}
