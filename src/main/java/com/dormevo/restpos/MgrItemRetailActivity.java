package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.soundcloud.android.crop.Crop;

import app.dialog2.ConfirmDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.ItemRetailPresenter;
import app.retail.settings.ItemEditFragment;
import app.ui.BaseDrawerActivity;
import app.util.CsvFileOpener;
import app.util2.FileExportUtils;
import app.util2.FileUtil;
import model.PosHelper;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MgtItemDTO;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Retail items: the items of the chosen category, and ItemEditFragment beside them (in their
 * place on a narrow screen) to add, change, copy or delete one item with its barcodes, prices,
 * cost and stock. The menu sets the taxes of every item of the category, deletes its items, and
 * exports or imports them as CSV.
 */
public class MgrItemRetailActivity extends BaseDrawerActivity<MgrItemRetailActivity, ItemRetailPresenter>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private MgtItemDTO menuData;
    private List<Category> categories = new ArrayList<>();
    private int categoryIndex;
    private ItemEditFragment editFragment;
    private View listPane;
    private View detailPane;
    private Spinner categorySpinner;
    private ListView itemList;

    @Override
    protected ItemRetailPresenter createPresenter() {
        return new ItemRetailPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgr_item_retail);
        setTitle(R.string.prefItemTitleRetail);
        dualPane = resources.getBoolean(R.bool.tablet);
        listPane = findViewById(R.id.layoutList);
        detailPane = findViewById(R.id.detailFragment);
        detailPane.setVisibility(dualPane ? View.VISIBLE : View.GONE);
        categorySpinner = findViewById(R.id.spCategory);
        categorySpinner.setOnItemSelectedListener(this);
        itemList = findViewById(R.id.lvItem);
        itemList.setOnItemClickListener(this);
        // On a narrow screen the open item is on the back stack; the list returns when it goes.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (!dualPane && fragmentManager.getBackStackEntryCount() == 0) {
                    showPanes(false);
                }
            }
        });
        presenter.loadCategories();
    }

    private void showPanes(boolean detail) {
        if (!dualPane) {
            listPane.setVisibility(detail ? View.GONE : View.VISIBLE);
            detailPane.setVisibility(detail ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_item_retail, menu);
        menu.findItem(R.id.menu_tax).setVisible(appConfig.isTaxEnable());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menu_add) {
            openItem(null);
        } else if (id == R.id.menu_tax) {
            pickTaxes();
        } else if (id == R.id.menu_delete_all) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgconfirmDeleteAll);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    if (getCurrentCategory() == null) {
                        Toast.makeText(MgrItemRetailActivity.this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
                        return;
                    }
                    presenter.deleteItemsByCategory(getCurrentCategory().getId());
                }
            });
            dialog.show();
        } else if (id == R.id.menu_export) {
            if (FileExportUtils.isValidUri(appSettings.getExportFolderUri())) {
                presenter.exportCategory(getCurrentCategory());
            } else {
                PosHelper.showSelectFolderDialog(this);
            }
        } else if (id == R.id.menu_import) {
            CsvFileOpener.openCsvFile(this, appSettings.getExportFolderUri());
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Taxes 1 to 3 of the company (those with a name) for every item of the category.
     */
    private void pickTaxes() {
        MgrItemActivity.pickTaxes(this, appConfig, new ConfirmDialog.ConfirmCallback<int[]>() {
            @Override
            public void onResult(int[] tax) {
                // Type 1 sets the dine-in taxes of the category's items.
                if (getCurrentCategory() == null) {
                    Toast.makeText(MgrItemRetailActivity.this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
                    return;
                }
                presenter.updateTaxIds(getCurrentCategory().getId(), tax[0], tax[1], tax[2], 1);
            }
        });
    }

    @Override
    protected boolean hasUnsavedData() {
        return editFragment != null && editFragment.isAdded() && editFragment.hasChanges();
    }

    /**
     * The CSV pick (201), the export folder (202), and the image steps of the open item: photo
     * (301) or picked image (Crop.REQUEST_PICK) to crop, then the cropped image
     * (Crop.REQUEST_CROP).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (getCurrentCategory() == null) {
                Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
            } else if ("csv".equals(FileUtil.getFileExtension(this, uri))) {
                presenter.importItems(uri, getCurrentCategory().getId(), categories);
            } else {
                Toast.makeText(this, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 202 && resultCode == Activity.RESULT_OK && data != null) {
            PosHelper.persistUriPermission(this, data, appSettings);
            presenter.exportCategory(getCurrentCategory());
        } else if (editFragment != null && editFragment.isAdded()) {
            if ((requestCode == 301 || requestCode == Crop.REQUEST_PICK)
                    && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                editFragment.startCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                editFragment.handleImageResult(resultCode, data);
            }
        }
    }

    /**
     * Opens an item in the form; null opens a new item in the chosen category.
     */
    private void openItem(Item item) {
        if (getCurrentCategory() == null) {
            Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
            return;
        }
        editFragment = new ItemEditFragment();
        if (item != null) {
            Bundle args = new Bundle();
            args.putLong("localId", item.getId());
            editFragment.setArguments(args);
        }
        showPanes(true);
        if (dualPane) {
            fragmentManager.beginTransaction().replace(R.id.detailFragment, editFragment).commit();
        } else {
            fragmentManager.beginTransaction().replace(R.id.detailFragment, editFragment)
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem((Item) parent.getItemAtPosition(position));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        categoryIndex = position;
        showItems();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // ---- results of ItemRetailPresenter

    /**
     * The categories (with their items), the locations and the wristband printers.
     */
    public void onCategoriesLoaded(Map<String, Object> result) {
        menuData = (MgtItemDTO) result.get("serviceData");
        showCategories(menuData.getCategoryList());
    }

    public void onItemsLoaded(Map<String, Object> result) {
        showCategories((List<Category>) result.get("serviceData"));
    }

    public void onItemLoaded(Item item) {
        if (editFragment != null && editFragment.isAdded()) {
            editFragment.bindItem(item);
        }
    }

    /**
     * After a change was stored: the form closes and the items are loaded again.
     */
    public void reloadItems() {
        if (editFragment != null && editFragment.isAdded()) {
            if (dualPane) {
                fragmentManager.beginTransaction().remove(editFragment).commit();
            } else {
                fragmentManager.popBackStack();
            }
        }
        editFragment = null;
        presenter.loadItems();
    }

    private void showCategories(List<Category> list) {
        categories = list == null ? new ArrayList<Category>() : list;
        if (categories.isEmpty()) {
            Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
        }
        if (categoryIndex >= categories.size()) {
            categoryIndex = 0;
        }
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setSelection(categoryIndex);
        showItems();
    }

    /**
     * The chosen category's items: name, price and first barcode.
     */
    private void showItems() {
        Category category = getCurrentCategory();
        List<Item> items = category == null || category.getItemList() == null
                ? new ArrayList<Item>() : category.getItemList();
        itemList.setAdapter(new ArrayAdapter<Item>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Item item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
                String barcode = TextUtils.isEmpty(item.getBarCode1()) ? "" : "  " + item.getBarCode1();
                ((TextView) view.findViewById(android.R.id.text2))
                        .setText(currencyFormatter.format(item.getPrice()) + barcode);
                return view;
            }
        });
    }

    // ---- what ItemEditFragment reads

    public boolean isListShown() {
        return listPane.getVisibility() == View.VISIBLE;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getCurrentCategory() {
        return categories.isEmpty() ? null : categories.get(categoryIndex);
    }

    /**
     * Every item of every category, for the barcode check.
     */
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        for (Category category : categories) {
            if (category.getItemList() != null) {
                items.addAll(category.getItemList());
            }
        }
        return items;
    }

    public List<Field> getLocations() {
        return menuData.getLocationList();
    }

    /**
     * The wristband printers by id.
     */
    public Map<Integer, String> getPrinters() {
        return menuData.getItemPrinters() == null ? new LinkedHashMap<Integer, String>()
                : menuData.getItemPrinters();
    }

    public List<Integer> getPrinterIds() {
        return new ArrayList<>(getPrinters().keySet());
    }

    public List<String> getPrinterNames() {
        return new ArrayList<>(getPrinters().values());
    }
}
