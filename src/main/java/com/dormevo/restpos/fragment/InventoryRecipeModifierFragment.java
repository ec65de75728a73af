/*
 * Edits the inventory recipes attached to menu modifiers. onActivityCreated asks the presenter for
 * modifier groups, modifiers and inventory items, and the presenter returns each one through a
 * load method as the "serviceData" entry of a map. The groups become a grid of category buttons.
 * The selected group's id filters modifiers into groupModifiers, and the expandable list shows
 * each of those modifiers as a parent row with its recipes as children. Tapping a recipe or a
 * modifier's add button opens RecipeItemDialog, which passes saves and deletes back to the
 * presenter. The views from onCreateView must exist before any load callback arrives.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.IaMgrRecipeModifierActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.EditDialog;
import app.dialog.RecipeItemDialog;

import app.presenter.RecipeModifierPresenter;

import app.util.GridLayoutHelper;
import app.util.NumberFormatter2;

public class InventoryRecipeModifierFragment extends BaseFragment {

    private IaMgrRecipeModifierActivity activity;
    private RecipeModifierPresenter presenter;
    private View rootView;

    private ExpandableListView listExpandableListView;
    /**
     * modifiers holds every loaded modifier. groupModifiers is the subset for the selected group
     * and is what ModifierAdapter reads; it is rebuilt in place, so the adapter keeps the same
     * list.
     */
    private List<Modifier> modifiers, groupModifiers;
    private List<ModifierGroup> modifierGroups;
    private List<Field> categoryFields;
    private ModifierAdapter modifierAdapter;
    private CategoryAdapter categoryAdapter;

    private GridView categoryGrid;
    private TextView emptyView;
    private View categoryLayout;
    private List<InventoryItem> inventoryItems;
    /**
     * Starts at 0 and is set to the first group's id whenever groups load. The category highlight
     * and the modifier filter both compare against it.
     */
    private long selectedCategoryId;
    private List<InventoryDishRecipe> recipes;

    /**
     * Rebuilds the category grid from the new groups. The modifier list is not filtered again
     * here; that happens when modifiers load or a group is tapped, so modifiers that arrive before
     * the groups are filtered by the earlier selectedCategoryId.
     */
    public void loadModifierGroups(Map<String, Object> map) {
        modifierGroups.clear();
        modifierGroups.addAll((List<ModifierGroup>) map.get("serviceData"));
        setupCategories();
        if (categoryFields.size() != 0) {
            selectedCategoryId = categoryFields.get(0).getId();
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty result hides the category strip and the list and shows only the empty view.
     * Otherwise the adapter is created if needed and the list is filtered for the current group.
     */
    public void loadModifiers(Map<String, Object> map) {
        modifiers.clear();
        modifiers.addAll((List<Modifier>) map.get("serviceData"));
        if (modifiers.size() == 0) {
            categoryLayout.setVisibility(View.GONE);
            listExpandableListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ensureModifierAdapter();
            refreshModifierList();
        }
    }

    public void loadInventoryItems(Map<String, Object> map) {
        inventoryItems.clear();
        inventoryItems.addAll((List<InventoryItem>) map.get("serviceData"));
    }

    public void refreshModifiers(Map<String, Object> map) {
        loadModifiers(map);
    }

    /**
     * The lists are created before the presenter calls, because the load callbacks clear and fill
     * these same instances.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.inventoryModifierRecipeTitle);
        groupModifiers = new ArrayList<>();
        modifiers = new ArrayList<>();
        modifierGroups = new ArrayList<>();
        inventoryItems = new ArrayList<>();
        presenter = activity.getPresenter();
        presenter.loadModifierGroups();
        presenter.loadModifiers();
        presenter.loadInventoryItems();
    }


    @Override
    public void onAttach(Activity activity) {
        // The host must be IaMgrRecipeModifierActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (IaMgrRecipeModifierActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if the view is created again, so the
        // widget fields stay bound to the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_inventory_recipe_item, container, false);
            listExpandableListView = rootView.findViewById(R.id.expandableListView);
            categoryGrid = rootView.findViewById(R.id.gridView);
            categoryLayout = rootView.findViewById(R.id.hsvCategory);
            emptyView = rootView.findViewById(R.id.emptyView);
        }
        return rootView;
    }

    /**
     * Builds a fresh list of Field objects, one per group in the same order, which keeps grid
     * positions equal to group indices. It then attaches a new CategoryAdapter, so every group
     * reload replaces the adapter.
     */
    private void setupCategories() {
        categoryFields = new ArrayList<>();
        for (int i = 0; i < modifierGroups.size(); i++) {
            Field field = new Field((int) modifierGroups.get(i).getId(), modifierGroups.get(i).getName());
            categoryFields.add(field);
        }
        if (categoryFields.size() > 0) {
            selectedCategoryId = categoryFields.get(0).getId();
        }
        // create an adapter to describe how the items are displayed, adapters
        // are used in several places in android.
        // There are multiple variations of this, but the general idea is the
        // same
        categoryAdapter = new CategoryAdapter();

        // assign the adapter to the grid
        categoryGrid.setAdapter(categoryAdapter);
        // A tap selects the group at that grid position, redraws the highlight and filters the
        // modifiers again. ensureModifierAdapter comes first because the filter notifies that
        // adapter.
        categoryGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            selectedCategoryId = categoryFields.get(i).getId();
            categoryAdapter.notifyDataSetChanged();
            ensureModifierAdapter();
            refreshModifierList();
        });
        // Sizes the grid to the number of groups.
        GridLayoutHelper.setupGrid(activity, categoryGrid, categoryFields.size());
    }

    /**
     * The adapter is created and attached only once; later refreshes only notify it. The group and
     * child indicators are removed because each row handles its own expand and collapse clicks.
     */
    private void ensureModifierAdapter() {
        if (modifierAdapter == null) {
            modifierAdapter = new ModifierAdapter();
            listExpandableListView.setAdapter(modifierAdapter);
            listExpandableListView.setGroupIndicator(null);
            listExpandableListView.setChildIndicator(null);
            listExpandableListView.setDividerHeight(1);
        }
    }

    /**
     * Keeps the modifiers whose getGroupId equals selectedCategoryId. For example, group ids 5, 5
     * and 7 with group 5 selected leave two rows. The empty view is shown only when no modifier
     * matches.
     */
    private void refreshModifierList() {
        groupModifiers.clear();
        for (Modifier modifier : modifiers) {
            if (modifier.getGroupId() == selectedCategoryId) {
                groupModifiers.add(modifier);
            }
        }
        if (groupModifiers.size() > 0) {
            modifierAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            modifierAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
        // Expands every modifier so its recipes are visible without a tap. This runs after the
        // notify so the positions match the new groupModifiers.
        for (int i = 0; i < groupModifiers.size(); i++) {
            listExpandableListView.expandGroup(i);
        }
    }

    /**
     * Opens the recipe editor, offering the loaded inventory items as choices.
     */
    private void showRecipeDialog(final InventoryDishRecipe inventoryRecipe) {
        // The cast holds because onActivityCreated creates inventoryItems as an ArrayList, and the
        // load method refills that same list.
        final RecipeItemDialog dialog = new RecipeItemDialog(activity, inventoryRecipe, (ArrayList<InventoryItem>) inventoryItems);
        dialog.setTitle(R.string.inventoryModifierRecipeTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<InventoryDishRecipe>() {
            @Override
            public void onSave(InventoryDishRecipe recipe) {
                // The presenter adds a recipe with id 0 (never saved) and updates any other.
                presenter.saveOrUpdateRecipe(recipe);
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // Deletes the recipe that was passed in when the dialog opened, not the edited
                // copy handed to onSave.
                presenter.deleteRecipe(inventoryRecipe);
            }
        });
        dialog.show();
    }

    /**
     * Adapter for the gridView, the picker of modifier groups.
     */
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoryFields.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryFields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles the row view through its tag holder. The background is set on every bind, so a
         * recycled row never keeps the highlight of another group.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            CategoryViewHolder holder;
            Field category = categoryFields.get(position);
            if (v == null) {
                v = activity.getLayoutInflater().inflate(R.layout.adapter_category_item_picker,
                        parent, false);
                holder = new CategoryViewHolder();
                holder.nameText = (TextView) v.findViewById(R.id.tvName);
                holder.buttonLayout = (LinearLayout) v.findViewById(R.id.buttonItemLayout);
                v.setTag(holder);
            } else {
                holder = (CategoryViewHolder) v.getTag();
            }
            holder.nameText.setText(category.getName());

            // check if this is the selected category, highlight if it
            // is
            if (selectedCategoryId == categoryFields.get(position).getId()) {
                // The selected group is matched by id, not by grid position.
                holder.buttonLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else {
                holder.buttonLayout.setBackgroundResource(R.drawable.bg_btn_item_selector);
            }
            return v;
        }

        private class CategoryViewHolder {
            TextView nameText;
            LinearLayout buttonLayout;
        }
    }

    /**
     * Parent rows are the modifiers in groupModifiers and child rows are each modifier's recipes.
     * Both use their list positions as ids.
     */
    class ModifierAdapter extends BaseExpandableListAdapter {

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Reached only for a modifier with recipes: getChildrenCount gives 0 for a null
            // recipe list.
            return groupModifiers.get(groupPosition).getRecipes().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Follows the same holder pattern as the group rows. The click listener is replaced on
         * each bind, so a recycled row always opens the recipe it currently shows.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View v, ViewGroup parent) {
            final RecipeViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(activity).inflate(R.layout.adapter_inventory_item_child, parent, false);
                holder = new RecipeViewHolder();
                holder.nameText = v.findViewById(R.id.tvItemName);
                holder.quantityText = v.findViewById(R.id.tvQuantity);
                holder.clickLayout = v.findViewById(R.id.onClickLayout);
                v.setTag(holder);
            } else {
                holder = (RecipeViewHolder) v.getTag();
            }

            final InventoryDishRecipe recipe = (InventoryDishRecipe) getChild(groupPosition, childPosition);
            final Modifier modifier = (Modifier) getGroup(groupPosition);
            // fill data
            holder.nameText.setText(recipe.getItemName());
            // The quantity is passed to the formatter with 2 as the second argument, and the unit
            // is appended directly with no separator.
            holder.quantityText.setText(NumberFormatter2.format(recipe.getQty(), 2) + recipe.getUnit());
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    recipes = modifier.getRecipes();
                    showRecipeDialog(recipe);
                }
            });
            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A modifier whose recipe list is null counts as having no children, so getChild is
            // never asked for one of its recipes.
            List<InventoryDishRecipe> groupRecipes = groupModifiers.get(groupPosition).getRecipes();
            return groupRecipes == null ? 0 : groupRecipes.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupModifiers.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupModifiers.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Builds each modifier's header row with two click targets: the row body toggles expansion
         * and the add text starts a new recipe.
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View v, ViewGroup parent) {
            final ModifierViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(activity).inflate(R.layout.adapter_inventory_item_parent,
                        parent, false);
                holder = new ModifierViewHolder();
                holder.nameText = v.findViewById(R.id.tvItemName);
                holder.addText = v.findViewById(R.id.tvAdd);
                holder.clickLayout = v.findViewById(R.id.onClickLayout);
                v.setTag(holder);
            } else {
                holder = (ModifierViewHolder) v.getTag();
            }

            final Modifier modifier = (Modifier) getGroup(groupPosition);
            // fill in data

            holder.nameText.setText(modifier.getName());
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isExpanded is the state when the row was last bound; the toggle depends on
                    // the row being bound again after each expand or collapse.
                    if (isExpanded) {
                        listExpandableListView.collapseGroup(groupPosition);
                    } else {
                        // The true argument animates the expansion.
                        listExpandableListView.expandGroup(groupPosition, true);
                    }
                }
            });
            holder.addText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The new recipe is linked to this modifier by setting dishId to the
                    // modifier's id cast to int, and it gets typeId 1. No id is set before it
                    // reaches the dialog.
                    InventoryDishRecipe recipe = new InventoryDishRecipe();
                    recipe.setTypeId(1);
                    recipe.setDishId((int) modifier.getId());
                    recipes = modifier.getRecipes();
                    // A modifier with no recipes yet gets an empty list in the recipes field
                    // instead of null.
                    if (recipes == null) {
                        recipes = new ArrayList<>();
                    }
                    showRecipeDialog(recipe);
                }
            });

            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class RecipeViewHolder {
            TextView nameText;
            TextView quantityText;
            LinearLayout clickLayout;
        }

        class ModifierViewHolder {
            TextView nameText;
            TextView addText;
            LinearLayout clickLayout;
        }

    }
}
