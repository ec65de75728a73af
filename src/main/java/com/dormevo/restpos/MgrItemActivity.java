package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import app.dialog.KitchenNoteDialog;
import app.dialog.ModifierGroupDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.MultiChoiceDialog;
import app.dialog2.SelectionDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.ItemMgrPresenter;
import app.ui.DualPaneActivity;
import app.util.CsvFileOpener;
import app.util2.FileExportUtils;
import app.util2.FileUtil;
import model.PosHelper;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.MgtItemDTO;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.fragment.ItemListFragment;
import com.dormevo.restpos.fragment.MgrItemEditFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu items: ItemListFragment shows the categories and their items (sorted by dragging),
 * MgrItemEditFragment adds, changes, copies or deletes one item. The menu sets printers, kitchen
 * displays, taxes, modifier groups or kitchen notes for every item of the chosen category,
 * deletes its items, and exports or imports them as CSV.
 */
public class MgrItemActivity extends DualPaneActivity<MgrItemActivity, ItemMgrPresenter> {

    private ItemListFragment listFragment;
    private MgrItemEditFragment editFragment;
    private MgtItemDTO menuData;
    private List<Category> categories = new ArrayList<>();
    private Category category;
    private int categoryIndex;

    @Override
    protected ItemMgrPresenter createPresenter() {
        return new ItemMgrPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prefItemTitle);
        presenter.loadMenuData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (category == null && (id == R.id.menu_kitchen_printer || id == R.id.menu_kitchen_display
                || id == R.id.menu_tax || id == R.id.menu_takeout_tax || id == R.id.menu_modifier
                || id == R.id.menu_kitchenNote || id == R.id.menu_delete_all)) {
            Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
            return true;
        }
        if (id == R.id.menu_add) {
            selectItem(null);
        } else if (id == R.id.menu_kitchen_printer) {
            pickPrinters();
        } else if (id == R.id.menu_kitchen_display) {
            pickKitchenDisplays();
        } else if (id == R.id.menu_tax || id == R.id.menu_takeout_tax) {
            pickTaxes(id == R.id.menu_tax ? 1 : 2);
        } else if (id == R.id.menu_modifier) {
            pickModifierGroups();
        } else if (id == R.id.menu_kitchenNote) {
            pickKitchenNotes();
        } else if (id == R.id.menu_delete_all) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgconfirmDeleteAll);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    presenter.deleteItemsByCategory(category.getId());
                }
            });
            dialog.show();
        } else if (id == R.id.menu_export) {
            if (FileExportUtils.isValidUri(appSettings.getExportFolderUri())) {
                presenter.exportItems(category);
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
            if (category == null) {
                Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
            } else if ("csv".equals(FileUtil.getFileExtension(this, uri))) {
                presenter.importItems(uri, category.getId(), categories);
            } else {
                Toast.makeText(this, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 202 && resultCode == Activity.RESULT_OK && data != null) {
            PosHelper.persistUriPermission(this, data, appSettings);
            presenter.exportItems(category);
        } else if (editFragment != null && editFragment.isAdded()) {
            if ((requestCode == 301 || requestCode == Crop.REQUEST_PICK)
                    && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                editFragment.cropImage(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                editFragment.handleImageResult(resultCode, data);
            }
        }
    }

    /**
     * Opens an item in the form; null opens a new item in the chosen category.
     */
    public void selectItem(Item item) {
        if (category == null) {
            Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
            return;
        }
        if (item != null && listFragment != null) {
            listFragment.selectItem((int) item.getId());
        }
        editFragment = new MgrItemEditFragment();
        if (item != null) {
            Bundle args = new Bundle();
            args.putLong("localId", item.getId());
            editFragment.setArguments(args);
        }
        showDetail(editFragment);
    }

    /**
     * The printers, kitchen displays, notes, modifier groups, locations, courses and departments
     * the item form offers; the categories are loaded next.
     */
    public void showData(Map<String, Object> result) {
        menuData = (MgtItemDTO) result.get("serviceData");
        presenter.loadCategories();
    }

    /**
     * The categories with their items: the list shows them, keeping the chosen category.
     */
    public void showCategories(List<Category> list) {
        categories = list == null ? new ArrayList<Category>() : list;
        if (categories.isEmpty()) {
            category = null;
            Toast.makeText(this, R.string.mgrMsgNoCategory, Toast.LENGTH_LONG).show();
            return;
        }
        if (categoryIndex >= categories.size()) {
            categoryIndex = 0;
        }
        category = categories.get(categoryIndex);
        if (listFragment == null) {
            listFragment = new ItemListFragment();
            fragmentManager.beginTransaction().replace(R.id.listFragment, listFragment).commit();
        } else if (listFragment.getView() != null) {
            listFragment.setupCategories();
        }
    }

    public void showItem(Item item) {
        if (editFragment != null && editFragment.isAdded()) {
            editFragment.loadItem(item);
        }
    }

    /**
     * After a change was stored: the form closes and the items are loaded again.
     */
    public void refreshData() {
        if (editFragment != null && editFragment.isAdded()) {
            closeDetail();
        }
        editFragment = null;
        presenter.loadCategories();
    }

    private void pickPrinters() {
        final List<Integer> ids = getPrinterIds();
        MultiChoiceDialog dialog = new MultiChoiceDialog(this, getPrinterNames().toArray(new String[0]),
                new boolean[ids.size()]);
        dialog.setTitle(R.string.titleChoosePrinter);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                presenter.updatePrinterIds(category.getId(), joinChecked(ids, checked));
            }
        });
        dialog.show();
    }

    private void pickKitchenDisplays() {
        final List<KitchenDisplay> displays = getKitchenDisplays();
        final List<Integer> ids = new ArrayList<>();
        String[] names = new String[displays.size()];
        for (int i = 0; i < displays.size(); i++) {
            ids.add(displays.get(i).getId());
            names[i] = displays.get(i).getName();
        }
        MultiChoiceDialog dialog = new MultiChoiceDialog(this, names, new boolean[names.length]);
        dialog.setTitle(R.string.titleChooseKitchen);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                presenter.updateKitchenDisplayIds(category.getId(), joinChecked(ids, checked));
            }
        });
        dialog.show();
    }

    /**
     * Taxes 1 to 3 of the company (those with a name); taxType 1 sets the dine-in taxes of the
     * category's items, 2 the take-out ones.
     */
    private void pickTaxes(final int taxType) {
        pickTaxes(this, appConfig, new ConfirmDialog.ConfirmCallback<int[]>() {
            @Override
            public void onResult(int[] tax) {
                presenter.updateTaxIds(category.getId(), tax[0], tax[1], tax[2], taxType);
            }
        });
    }

    /**
     * Asks which of taxes 1 to 3 of the company (those with a name) apply and hands on the three
     * tax ids, 0 for each one not chosen.
     */
    static void pickTaxes(Activity activity, Company company, final ConfirmDialog.ConfirmCallback<int[]> callback) {
        String[] allNames = {company.getTax1Name(), company.getTax2Name(), company.getTax3Name()};
        final List<Integer> taxIds = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < allNames.length; i++) {
            if (!TextUtils.isEmpty(allNames[i])) {
                taxIds.add(i + 1);
                names.add(allNames[i]);
            }
        }
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, names.toArray(new String[0]),
                new boolean[names.size()]);
        dialog.setTitle(R.string.titleChooseTax);
        dialog.setCallback(new ConfirmDialog.ConfirmCallback<boolean[]>() {
            @Override
            public void onResult(boolean[] checked) {
                int[] tax = new int[3];
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        tax[taxIds.get(i) - 1] = taxIds.get(i);
                    }
                }
                callback.onResult(tax);
            }
        });
        dialog.show();
    }

    private void pickModifierGroups() {
        final List<ModifierGroup> groups = PosHelper.applyItemModifierGroups(new Item(), getModifierGroups());
        ModifierGroupDialog dialog = new ModifierGroupDialog(this, groups);
        dialog.setTitle(getString(R.string.prefSelectModifierGroup));
        dialog.setCallback(new SelectionDialog.SelectionCallback<List<ModifierGroup>>() {
            @Override
            public void onSelected(List<ModifierGroup> selection) {
                Item picked = new Item();
                PosHelper.saveModifierGroups(picked, groups);
                presenter.updateModifierGroups(category.getId(),
                        new StringBuilder(picked.getModifierGroupIds()),
                        new StringBuilder(picked.getModifierGroupMinQtys()),
                        new StringBuilder(picked.getModifierGroupMaxQtys()));
            }
        });
        dialog.show();
    }

    private void pickKitchenNotes() {
        KitchenNoteDialog dialog = new KitchenNoteDialog(this, getKitchenNotes(), new Item());
        dialog.setTitle(getString(R.string.prefSelectKitchenNoteGroup));
        dialog.setCallback(new SelectionDialog.SelectionCallback<List<KitchenNote>>() {
            @Override
            public void onSelected(List<KitchenNote> selection) {
                StringBuilder ids = new StringBuilder();
                for (KitchenNote note : selection) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(note.getId());
                }
                presenter.updateKitchenNoteGroup(category.getId(), ids);
            }
        });
        dialog.show();
    }

    private static String joinChecked(List<Integer> ids, boolean[] checked) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(ids.get(i));
            }
        }
        return result.toString();
    }

    public ItemMgrPresenter getItemPresenter() {
        return presenter;
    }

    /**
     * The list's menu items stay when the list is on screen beside the form.
     */
    public boolean isListMenuVisible() {
        return dualPane;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public List<Department> getDepartments() {
        return menuData.getDepartmentList();
    }

    public List<Field> getLocations() {
        return menuData.getLocationList();
    }

    public Map<Integer, Course> getCourseMap() {
        return menuData.getCourseMap();
    }

    public List<KitchenDisplay> getKitchenDisplays() {
        return menuData.getKitchenDisplayList();
    }

    public List<KitchenNote> getKitchenNotes() {
        return menuData.getKitchenNoteList();
    }

    public Map<Integer, String> getKitchenNoteMap() {
        return menuData.getKitchenNoteGroups();
    }

    public List<ModifierGroup> getModifierGroups() {
        return menuData.getModifierGroupList();
    }

    /**
     * Modifier group names by id (as text), for showing an item's groups.
     */
    public Map<String, String> getModifierGroupMap() {
        Map<String, String> map = new HashMap<>();
        for (ModifierGroup group : menuData.getModifierGroupList()) {
            map.put(String.valueOf(group.getId()), group.getName());
        }
        return map;
    }

    /**
     * The kitchen printers by id.
     */
    public Map<Integer, String> getPrinterMap() {
        return menuData.getItemPrinters() == null ? new LinkedHashMap<Integer, String>()
                : menuData.getItemPrinters();
    }

    public List<Integer> getPrinterIds() {
        return new ArrayList<>(getPrinterMap().keySet());
    }

    public List<String> getPrinterNames() {
        return new ArrayList<>(getPrinterMap().values());
    }
}
