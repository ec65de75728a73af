/*
 * Lists inventory recipe items one category at a time and lets the user add, edit, delete, import
 * and export them. In onActivityCreated the host activity's presenter is asked for categories,
 * items and field options. The public on...Loaded callbacks fill categories, allItems and
 * allCategories from the serviceData entry of each result map. allItems keeps every loaded item,
 * while items holds only those of selectedCategory: filterItemsByCategory rebuilds it and
 * updateListVisibility shows it through a fresh adapter. Saves and deletes from the dialog go to
 * the presenter, and a saved list comes back through onSaveResult, which refilters under the
 * current category.
 */
package app.setting;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.restpos.IaMgrRecipeInventoryActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.InventoryItemAdapter2;
import app.dialog.EditDialog;
import app.dialog.FieldPickerDialog;
import app.dialog.InventoryItemDialog;
import app.dialog2.SingleButtonDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.TwoButtonDialog;
import app.presenter.InventoryRecipeTask;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.util.CsvFileHelper;
import app.util.CsvFileOpener;
import app.util.GridLayoutHelper;
import app.util2.FileExportUtils;
import app.util2.FileUtil;
import model.PosHelper;
import model.RecyclerViewHelper;

public class InventoryRecipeFragment extends BaseAppFragment {
    private IaMgrRecipeInventoryActivity activity;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private GridView categoryGrid;
    private CategoryAdapter categoryAdapter;
    private InventoryItemAdapter2 recipeAdapter;
    /**
     * Subset of allItems for selectedCategory, cleared and refilled in place. It is the list the
     * recipe adapter and the CSV export read.
     */
    private List<InventoryItem> items;
    /**
     * Every item from the last load or save, whatever its category. The item dialog and the import
     * receive this whole list.
     */
    private List<InventoryItem> allItems;
    private List<Field> categories;
    /**
     * Filled only by onFieldsLoaded and passed, together with categories, to the item dialog and
     * the import picker.
     */
    private List<Field> allCategories;
    private Field selectedCategory;
    private InventoryRecipeTask controller;

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The four lists are created once, before the load requests, because every callback clears
        // and refills them in place rather than replacing them.
        items = new ArrayList<>();
        allItems = new ArrayList<>();
        categories = new ArrayList<>();
        allCategories = new ArrayList<>();

        // activity is set in onAttach, which the fragment lifecycle runs before onActivityCreated,
        // so the host is available for the presenter lookup.
        controller = activity.getPresenter();
        controller.loadCategories();
        controller.loadStock();
        controller.loadFieldOptions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (IaMgrRecipeInventoryActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, so the add,
        // import and export actions would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.inventory_recipe, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ia_mgr_inventory_recipe, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, activity);
        emptyView = view.findViewById(R.id.emptyView);
        categoryGrid = view.findViewById(R.id.gridView);
        view.findViewById(R.id.hsvCategory).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_add) {
            // A null recipe opens the dialog for a new item rather than an edit.
            showRecipeDialog(null);
        } else if (i == R.id.menu_import) {
            // Import opens the CSV picker at the same stored folder Uri that export writes into.
            CsvFileOpener.openCsvFile(activity, prefs.getExportFolderUri());
        } else if (i == R.id.menu_export) {
            // Export writes into the folder Uri stored in the settings. When that Uri is not usable,
            // the user is asked to pick a folder instead of the write being attempted.
            if (FileExportUtils.isValidUri(prefs.getExportFolderUri())) {
                exportCsv();
            } else {
                PosHelper.showSelectFolderDialog(activity);
            }
        }
        // The super result is returned for every id, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    // ── Setup ────────────────────────────────────────────────────────────────

    private void setupCategoryGrid() {
        // The grid is sized from the category count before its adapter is attached.
        GridLayoutHelper.setupGrid(activity, categoryGrid, categories.size());
        categoryAdapter = new CategoryAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes categories directly, which matches the grid because getItem
                // reads the same list.
                selectedCategory = categories.get(position);
                // Redraw first so the highlight moves to the tapped category, then refilter and
                // rebuild the list for it.
                categoryAdapter.notifyDataSetChanged();
                filterItemsByCategory();
                updateListVisibility();
            }
        });
        // When no categories were loaded, nothing is selected. Otherwise the first category is
        // selected by default so that filterItemsByCategory has a selectedCategory to compare against.
        selectedCategory = categories.isEmpty() ? null : categories.get(0);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * A new adapter is built on each non-empty call so the list shows the current items. On an
     * empty list the old adapter stays attached, but the list is hidden behind emptyView.
     */
    private void updateListVisibility() {
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recipeAdapter = new InventoryItemAdapter2(items, activity);
            recipeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The item is read from items at click time. This matches the rows because
                    // every refilter of items is followed by a call here that sets a new adapter.
                    showRecipeDialog(items.get(position));
                }
            });
            recyclerView.setAdapter(recipeAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * This rebuilds items in place from allItems, keeping only entries whose category id equals
     * the selected one. If selectedCategory is still null, which happens when items arrive before
     * categories or when no categories exist, items is left empty.
     */
    private void filterItemsByCategory() {
        items.clear();
        for (InventoryItem item : allItems) {
            // For example, with category 3 selected and items in categories 3, 5 and 3, the first
            // and third are kept in their original order.
            if (selectedCategory != null && item.getCategoryId() == selectedCategory.getId()) {
                items.add(item);
            }
        }
    }

    // ── Dialog ───────────────────────────────────────────────────────────────

    private void showRecipeDialog(final InventoryItem recipe) {
        InventoryItemDialog dialog = new InventoryItemDialog(
                activity, recipe, allItems, selectedCategory, categories, allCategories);
        dialog.setSaveListener(new EditDialog.SaveListener<InventoryItem>() {
            @Override
            public void onSave(InventoryItem item) {
                // The presenter does the saving and allItems is not touched here. The shown list
                // changes only when onSaveResult or onItemsLoaded replaces allItems.
                controller.saveInventoryItem(item);
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                // The item name is wrapped in quotes and placed into the title format, so an item
                // named Flour appears quoted in the title.
                confirmDialog.setTitle(String.format(
                        getString(R.string.dlgTitleConfirmDelete),
                        "\"" + recipe.getItemName() + "\""));
                confirmDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // Deletion runs only after the confirm button is pressed. recipe is the
                        // item the edit dialog was opened with.
                        controller.deleteInventoryItem(recipe);
                    }
                });
                confirmDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * A null list marks a failed operation and leaves the current lists untouched. Otherwise
     * allItems is replaced wholesale and refiltered under the same selectedCategory.
     */
    public void onSaveResult(List<InventoryItem> dbList) {
        if (dbList != null) {
            allItems.clear();
            allItems.addAll(dbList);
            filterItemsByCategory();
            updateListVisibility();
            Toast.makeText(activity, getString(R.string.msgSavedSuccess), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, getString(R.string.errorInventoryOperation), Toast.LENGTH_LONG).show();
        }
    }

    public void onItemsReceived(Map<String, Object> result) {
        // Delegating lets both entry points refill allItems, refilter and redraw the same way.
        onItemsLoaded(result);
    }

    // ── Category grid ────────────────────────────────────────────────────────

    private class CategoryAdapter extends BaseAdapter {
        public int getCount() { return categories.size(); }
        public Object getItem(int position) { return categories.get(position); }
        /**
         * Row ids are plain positions, not category ids.
         */
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder viewHolder;
            Field cat = categories.get(position);
            // The row is inflated and its holder built only for a new view. Recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater()
                        .inflate(R.layout.adapter_category_item_picker, parent, false);
                viewHolder = new CategoryViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.tvName);
                viewHolder.buttonLayout = convertView.findViewById(R.id.buttonItemLayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CategoryViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(cat.getName());
            // selectedCategory must be non-null here. setupCategoryGrid sets it to the first
            // category whenever the list has any, and getView is only called for existing
            // positions.
            if (selectedCategory.getId() == categories.get(position).getId()) {
                viewHolder.buttonLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else {
                viewHolder.buttonLayout.setBackgroundResource(R.drawable.bg_btn_item_selector);
            }
            return convertView;
        }

        private class CategoryViewHolder {
            TextView nameView;
            LinearLayout buttonLayout;
        }
    }

    // ── Data loading ─────────────────────────────────────────────────────────

    public void onCategoriesLoaded(Map<String, Object> result) {
        // Each load rebuilds the grid and its adapter, which moves the selection back to the first
        // category.
        categories.clear();
        // The list sits under the serviceData key. A missing entry makes addAll throw
        // NullPointerException.
        categories.addAll((List<Field>) result.get("serviceData"));
        setupCategoryGrid();
    }

    public void onItemsLoaded(Map<String, Object> result) {
        allItems.clear();
        allItems.addAll((List<InventoryItem>) result.get("serviceData"));
        filterItemsByCategory();
        updateListVisibility();
    }

    public void onFieldsLoaded(Map<String, Object> result) {
        allCategories.clear();
        // The list is only stored here, and nothing on screen is redrawn for it.
        allCategories.addAll((List<Field>) result.get("serviceData"));
    }

    // ── CSV Import / Export ──────────────────────────────────────────────────

    public void showImportDialog(final Uri uri) {
        // The picker offers categories and allCategories. Its choice is combined with the file Uri
        // and all loaded items for the presenter's import.
        FieldPickerDialog dialog = new FieldPickerDialog(activity, categories, allCategories);
        dialog.setCancelable(true);
        dialog.setImportListener(new FieldPickerDialog.ImportListener() {
            @Override
            public void onImport(Field category, Field allUnit) {
                controller.importInventory(uri, category, allUnit, allItems);
            }
        });
        dialog.show();
    }

    public void exportCsv() {
        // Only the filtered items of the selected category are exported, not allItems. With none,
        // a toast is shown instead.
        if (items.size() > 0) {
            String[] header = new String[]{
                    getString(R.string.inventoryRecipeName),
                    getString(R.string.inventoryStockUnit),
                    getString(R.string.inventoryItemPurchaseUnit),
                    getString(R.string.inventoryItemPurchaseStockRate),
                    getString(R.string.lbWarnQty)};
            List<String[]> data = new ArrayList<>();
            for (InventoryItem item : items) {
                // Each row holds five cells in the same order as header.
                String[] dataRow = new String[5];
                dataRow[0] = item.getItemName();
                dataRow[1] = item.getStockUnit();
                dataRow[2] = item.getPurchaseUnit();
                // Numeric fields become text by concatenation with an empty string.
                dataRow[3] = "" + item.getPurchaseStockRate();
                dataRow[4] = "" + item.getWarmQty();
                data.add(dataRow);
            }
            try {
                // The timestamp in the name keeps successive exports from reusing one file name.
                String fileName = "Inventory_Recipe_" + DateUtil.getTimestamp() + ".csv";
                // The CSV is first written to a file in the app cache directory and then copied
                // into the chosen folder through its Uri.
                String csvPath = activity.getCacheDir().getPath() + "/" + fileName;
                CsvFileHelper.writeCsv(csvPath, header, data);
                String pathName = prefs.getExportFolderUri();
                FileExportUtils.writeCsvFile(activity, Uri.parse(pathName), fileName, csvPath);
                // The path shown to the user is the folder Uri string with the file name appended.
                String fullPath = pathName + "/" + fileName;
                DialogWrapper dialog = new SingleButtonDialog(activity);
                dialog.setMessage(getString(R.string.exportSuccessMsg) + " "
                        + FileUtil.getDisplayPath(fullPath));
                dialog.show();
            } catch (IOException e) {
                // On IOException the failure is only logged, and no message is shown to the user.
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }
}
