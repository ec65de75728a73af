/*
 * Lets a user browse dishes by category and edit each dish's inventory recipe lines.
 * onActivityCreated asks the host activity's presenter to load categories, dishes and inventory
 * items, and the presenter answers through the three on...Loaded callbacks, which fill the shared
 * lists. Category clicks and category loads set selectedCategoryId, and refreshRecipeList filters
 * allItems into items by that id and rebuilds the expandable list, with one group per dish and one
 * child per recipe line. Tapping a recipe line or a dish's add control opens RecipeItemDialog,
 * whose save and delete actions go back to the presenter.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IaMgrRecipeItemActivity;
import com.dormevo.retail.pos.server.R;

import app.dialog2.TwoButtonDialog;
import app.dialog.EditDialog;
import app.dialog.RecipeItemDialog;
import app.presenter.RecipeItemTask;
import app.util.GridLayoutHelper;
import app.util.NumberFormatter2;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InventoryRecipeFragment extends BaseAppFragment {

    private CategoryPickerAdapter categoryAdapter;
    private RecipeExpandableAdapter recipeAdapter;
    private ExpandableListView recipeList;
    private GridView categoryGrid;
    private IaMgrRecipeItemActivity activity;
    /**
     * Id of the highlighted category. It stays 0 until categories load, so dishes that arrive
     * first are filtered against 0.
     */
    private long selectedCategoryId;
    /**
     * Dishes of the selected category, refilled in place by refreshRecipeList and read by the
     * expandable adapter for both groups and children.
     */
    private List<Item> items;
    /**
     * Every dish returned by the presenter; items is filtered from this list.
     */
    private List<Item> allItems;
    private List<InventoryDishRecipe> recipes;
    /**
     * Stock items offered by the recipe dialog. The list is created as an ArrayList, which the
     * cast in showRecipeDialog depends on.
     */
    private List<InventoryItem> inventoryItems;
    private List<Category> categories;
    private TextView emptyText;
    private RecipeItemTask presenter;
    /**
     * One Field per category, holding the category id narrowed to int and the category name, in
     * category order; grid positions index straight into it.
     */
    private List<Field> fields;

    /**
     * Opens the recipe editor for an existing line or for a blank line from the add control.
     * Saving hands the edited recipe to the presenter; deleting first asks for confirmation and
     * then passes the recipe given to this method to deleteRecipe.
     */
    private void showRecipeDialog(final InventoryDishRecipe dishRecipe) {
        String title = getString(R.string.inventoryItemRecipeRetail);
        RecipeItemDialog dialog = new RecipeItemDialog(activity, dishRecipe, (ArrayList<InventoryItem>) inventoryItems);
        dialog.setTitle(title);
        dialog.setSaveListener(new EditDialog.SaveListener<InventoryDishRecipe>() {
            public void onSave(final InventoryDishRecipe recipe) {
                presenter.saveDishRecipe(recipe);
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                // The recipe's item name is wrapped in double quotes and substituted into the
                // confirm-delete format string.
                String title = String.format(getString(R.string.dlgTitleConfirmDelete), "\"" + dishRecipe.getItemName() + "\"");
                confirmDialog.setMessage(title);
                confirmDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        presenter.deleteRecipe(dishRecipe);
                    }
                });
                confirmDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds fields from categories and attaches a fresh adapter. A category click only changes
     * the highlight and the dish filter; no data is loaded again. GridLayoutHelper sizes the grid
     * for the number of fields.
     */
    private void initCategoryGrid() {
        fields = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            Field field = new Field((int) categories.get(i).getId(), categories.get(i).getName());
            fields.add(field);
        }
        categoryAdapter = new CategoryPickerAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategoryId = fields.get(position).getId();
                // Redrawing every cell removes the highlight from the old category and applies it
                // to the new one.
                categoryAdapter.notifyDataSetChanged();
                refreshRecipeList();
            }
        });
        GridLayoutHelper.setupGrid(activity, categoryGrid, fields.size());
    }

    /**
     * Filters allItems by selectedCategoryId into items, then shows either the list or the empty
     * text. Each refresh sets a new adapter and expands every group, so switching categories
     * always shows all recipe lines of the new category. A dish whose recipe list is null appears
     * as a group with no children.
     */
    private void refreshRecipeList() {
        items.clear();
        for (Item item : allItems) {
            if (item.getCategoryId() == selectedCategoryId) {
                items.add(item);
            }
        }

        if (items.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recipeList.setVisibility(View.VISIBLE);

            recipeAdapter = new RecipeExpandableAdapter();
            recipeList.setAdapter(recipeAdapter);
            // The default indicators are removed; expansion is toggled by the row's own click
            // layout in getGroupView.
            recipeList.setGroupIndicator(null);
            recipeList.setChildIndicator(null);
            recipeList.setDividerHeight(1);

            for (int i = 0; i < items.size(); i++) {
                recipeList.expandGroup(i);
            }

        } else {
            emptyText.setVisibility(View.VISIBLE);
            recipeList.setVisibility(View.GONE);
        }
    }

    /**
     * The lists are created before loading starts because the presenter callbacks clear and fill
     * them. The callbacks do not depend on each other's order: dishes arriving before categories
     * are filtered by the initial id 0, and categories arriving later select the first category
     * and trigger another refresh.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inventoryItems = new ArrayList<>();
        items = new ArrayList<>();
        allItems = new ArrayList<>();
        categories = new ArrayList<>();

        presenter = activity.getPresenter();
        presenter.loadCategories();
        presenter.loadDishes();
        presenter.loadInventoryItems();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be an IaMgrRecipeItemActivity, or the cast throws ClassCastException. The
        // reference supplies the presenter and the context for the dialogs and rows.
        this.activity = (IaMgrRecipeItemActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ia_mgr_recipe, container, false);
        recipeList = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        categoryGrid = (GridView) rootView.findViewById(R.id.gridView);
        emptyText = (TextView) rootView.findViewById(R.id.emptyView);

        return rootView;
    }

    /**
     * Categories arrive under "serviceData". The grid is rebuilt and the first category selected,
     * and the dish list is refreshed against it. With no categories, dishes already shown stay
     * filtered by the previous id until the next refresh.
     */
    public void onCategoryDataLoaded(Map<String, Object> result) {
        categories.clear();
        categories.addAll((List<Category>) result.get("serviceData"));
        initCategoryGrid();
        if (fields.size() != 0) {
            selectedCategoryId = fields.get(0).getId();
            categoryAdapter.notifyDataSetChanged();
            refreshRecipeList();
        }
    }

    /**
     * Only stores the list for the next recipe dialog; nothing is redrawn.
     */
    public void onInventoryItemsLoaded(Map<String, Object> result) {
        inventoryItems.clear();
        inventoryItems.addAll((List<InventoryItem>) result.get("serviceData"));
    }

    /**
     * Replaces all dishes and filters them again against the current category.
     */
    public void onItemsLoaded(Map<String, Object> result) {
        allItems.clear();
        allItems.addAll((List<Item>) result.get("serviceData"));
        refreshRecipeList();
    }

    /**
     * Groups are the entries of items and children are each dish's recipe lines. The adapter reads
     * the fragment's items list directly on every call, so a change to that list shows only after
     * the list redraws.
     */
    private class RecipeExpandableAdapter extends BaseExpandableListAdapter {

        private class RecipeGroupViewHolder {
            TextView nameView;
            TextView addView;
            LinearLayout clickLayout;
        }

        public Object getChild(int groupPosition, int childPosition) {
            // Children are the dish's recipes. getChildrenCount gives 0 for a null recipe list,
            // so this is reached only for a dish with recipes.
            return items.get(groupPosition).getRecipes().get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Binds a recipe line as its item name and a quantity text: the quantity formatted with
         * two digits by NumberFormatter2, followed directly by the unit with no space.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            RecipeChildViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.adapter_ia_mgr_recipe_child, parent, false);
                holder = new RecipeChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvItemName);
                holder.quantityView = (TextView) convertView.findViewById(R.id.tvQuantity);
                holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.onClickLayout);
                convertView.setTag(holder);
            } else {
                holder = (RecipeChildViewHolder) convertView.getTag();
            }
            final InventoryDishRecipe dishRecipe = (InventoryDishRecipe) getChild(groupPosition, childPosition);
            final Item item = (Item) getGroup(groupPosition);

            holder.nameView.setText(dishRecipe.getItemName());
            String qty = NumberFormatter2.formatNumberWithDigits(dishRecipe.getQty(), 2) + dishRecipe.getUnit();
            holder.quantityView.setText(qty);

            // The listener is replaced on every bind of a recycled view, so onSafeClick opens the
            // dialog for the line bound in this call.
            holder.clickLayout.setOnClickListener(new ThrottledClickListener(resources) {
                protected void onSafeClick() {
                    recipes = item.getRecipes();
                    showRecipeDialog(dishRecipe);
                }
            });
            return convertView;
        }

        /**
         * A dish with a null recipe list counts as zero children instead of failing.
         */
        public int getChildrenCount(int groupPosition) {
            List<InventoryDishRecipe> groupRecipes = items.get(groupPosition).getRecipes();
            return groupRecipes == null ? 0 : groupRecipes.size();
        }

        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        public int getGroupCount() {
            return items.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Binds a dish row. The click layout toggles expansion using isExpanded as it was passed
         * to this bind, and the add control opens the dialog with a new blank recipe for this
         * dish.
         */
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            RecipeGroupViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.adapter_ia_mgr_recipe_parent, parent, false);
                holder = new RecipeGroupViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvItemName);
                holder.addView = (TextView) convertView.findViewById(R.id.tvAdd);
                holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.onClickLayout);
                convertView.setTag(holder);
            } else {
                holder = (RecipeGroupViewHolder) convertView.getTag();
            }
            final Item group = (Item) getGroup(groupPosition);
            holder.nameView.setText(group.getName());
            holder.clickLayout.setOnClickListener(new ThrottledClickListener(resources) {
                protected void onSafeClick() {
                    if (isExpanded) {
                        recipeList.collapseGroup(groupPosition);
                    } else {
                        recipeList.expandGroup(groupPosition, true);
                    }
                }
            });
            holder.addView.setOnClickListener(new ThrottledClickListener(resources) {
                protected void onSafeClick() {
                    InventoryDishRecipe recipe = new InventoryDishRecipe();
                    // A new line starts with type id 0 and is tied to this dish through the dish's
                    // id.
                    recipe.setTypeId(0);
                    recipe.setDishId(group.getId());
                    recipes = group.getRecipes();
                    // A dish without recipes gets an empty list here, so recipes is not null when
                    // the dialog opens.
                    if (recipes == null) {
                        recipes = new ArrayList<>();
                    }
                    showRecipeDialog(recipe);
                }
            });

            return convertView;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class RecipeChildViewHolder {
            TextView nameView;
            TextView quantityView;
            LinearLayout clickLayout;
        }

    }

    /**
     * Category grid adapter. The selected category is drawn with the selected background and every
     * other category with the normal selector.
     */
    private class CategoryPickerAdapter extends BaseAdapter {

        private class CategoryViewHolder {
            TextView nameView;
            LinearLayout backgroundLayout;
        }

        @Override
        public int getCount() {
            return fields.size();
        }

        @Override
        public Object getItem(int position) {
            return fields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            // reuse views
            Field field = (Field) getItem(position);
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.adapter_category_item_picker, parent, false);
                holder = new CategoryViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.buttonItemLayout);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            holder.nameView.setText(field.getName());

            // selectedCategoryId is a long and the field id is an int, so the int is widened for
            // the comparison. Ids match only when the category id fitted in an int when the Field
            // was built.
            if (selectedCategoryId == fields.get(position).getId()) {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_btn_item_selector);
            }
            return convertView;
        }

    }
}
