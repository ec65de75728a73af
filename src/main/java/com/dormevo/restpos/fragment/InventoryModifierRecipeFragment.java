/*
 * Edits the inventory recipes attached to modifiers. A single-row grid of modifier groups acts as
 * category tabs. Below it, an expandable list shows each modifier of the selected group as a group
 * row, with that modifier's recipe lines as children. onActivityCreated takes the presenter from
 * the host activity and requests groups, modifiers and inventory items. The replies come back
 * through onCategoriesLoaded, onModifiersLoaded and onItemsLoaded, which fill the shared lists;
 * the first two call filterModifiers against the shared selectedCategoryId. The add button or a
 * tap on a recipe line opens one reused RecipeEditDialog. Its save listener chooses create, update
 * or delete and calls the presenter, and onRecipeSaved closes the dialog and reloads modifiers
 * from the reply.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import app.util.NumberFormatter2;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.InventoryRecipeModifierActivity;
import com.dormevo.restpos.dialog.RecipeEditDialog;
import com.dormevo.restpos.presenter.InventoryRecipeModifierPresenter;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InventoryModifierRecipeFragment extends BaseFragment {

    private InventoryRecipeModifierActivity activity;
    /**
     * Cached so that onCreateView inflates only once and returns the same view, with its bound
     * widgets, on later calls.
     */
    private View rootView;
    private ExpandableListView expandableList;
    private TextView emptyView;
    private View categoryScroll;
    private GridView categoryGrid;

    private InventoryRecipeModifierPresenter recipePresenter;
    /**
     * Every loaded modifier. groupModifiers holds only those whose group id equals
     * selectedCategoryId and is what the expandable list reads.
     */
    private List<Modifier> modifiers;
    private List<ModifierGroup> modifierGroups;
    private List<InventoryItem> items;
    /**
     * The recipe being added or edited. It is passed to the dialog, and it is also the object
     * given to saveRecipe.
     */
    private InventoryDishRecipe recipe;
    /**
     * Recipe list of the modifier last tapped, handed to the dialog.
     */
    private List<InventoryDishRecipe> recipes;
    private CategoryAdapter categoryAdapter;
    private ModifierRecipeAdapter modifierAdapter;
    /**
     * One Field per modifier group, built from the group's id and name in setupCategories.
     */
    private List<Field> categories;
    private long selectedCategoryId;
    /**
     * Set from the modifier id only when an add button is pressed. Edits send whatever value the
     * last add left here.
     */
    private int dishId;
    private RecipeEditDialog recipeDialog;
    private List<Modifier> groupModifiers;
    /**
     * 1 = create, 2 = update, 3 = delete, as chosen in the dialog's save listener.
     */
    private int operationType;
    private int gridWidth = 0;
    private int columnWidth = 0;

    @Override
    public void onAttach(Activity context) {
        // Assigned before super.onAttach. The cast throws if the host is a different activity.
        activity = (InventoryRecipeModifierActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call, the cached view is returned without inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inventory_recipe_item, container, false);
            expandableList = rootView.findViewById(R.id.lv_dish);
            categoryGrid = rootView.findViewById(R.id.gridView);
            categoryScroll = rootView.findViewById(R.id.hsvCategory);
            emptyView = rootView.findViewById(R.id.tvEmpty);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recipePresenter = activity.getPresenter();

        recipe = new InventoryDishRecipe();
        activity.setTitle(R.string.inventoryModifierRecipeTitle);
        // Type id 1 is set on every recipe object this fragment creates or edits.
        recipe.setTypeId(1);

        // The lists must exist before the load calls, because the callbacks clear and fill them in
        // place.
        initLists();
        recipePresenter.loadModifierGroups();
        recipePresenter.loadModifiers();
        recipePresenter.loadInventoryItems();
    }

    private void expandAllGroups() {
        // Indexes run over groupModifiers, the modifiers of the current category.
        for (int i = 0; i < groupModifiers.size(); i++) {
            expandableList.expandGroup(i);
        }
    }

    /**
     * Display recipe Dialog.
     */
    private void showRecipeDialog(boolean isEditRecipe) {
        // The dialog is created once. Later opens only update its mode, its recipe and the recipe
        // list.
        if (recipeDialog != null) {
            recipeDialog.setEditMode(isEditRecipe);
            if (!isEditRecipe) {
                // Adding uses the fresh recipe object made by the add handler. Setting its id to 0
                // makes the save listener treat it as a create.
                recipe.setId(0L);
            }
            recipeDialog.setRecipe(recipe);
            recipeDialog.setRecipes(recipes);
        } else {
            String title = getString(R.string.inventoryModifierRecipeTitle);
            // The inventory item list is handed over only here; onItemsLoaded refills this same
            // list instance rather than replacing it.
            recipeDialog = new RecipeEditDialog(activity, recipe, recipes, items, title,
                    activity.getPOSSetting());
            recipeDialog.setEditMode(isEditRecipe);
            recipeDialog.setOnRecipeSelectedListener(new RecipeEditDialog.OnRecipeSelectedListener() {

                @Override
                public void onRecipeSelected(InventoryDishRecipe inventoryRecipe) {

                    // 2 = update, 1 = create, 3 = delete
                    operationType = 2;

                    // The checks run in order, so a zero quantity overrides create. For example,
                    // id 0 with qty 0 gives 3. The listener argument only decides the operation,
                    // while the fragment's recipe field is what gets saved.
                    if (inventoryRecipe.getId() == 0L) {
                        operationType = 1;
                    }
                    if (inventoryRecipe.getQty() == 0) {
                        operationType = 3;
                    }
                    recipePresenter.saveRecipe(operationType, dishId, recipe);
                }

            });
        }
        recipeDialog.show();
    }


    /**
     * Initialize all list.
     */
    private void initLists() {
        groupModifiers = new ArrayList<>();
        modifiers = new ArrayList<>();
        modifierGroups = new ArrayList<>();
        items = new ArrayList<>();
    }

    /**
     * Set up all categories.
     */
    private void setupCategories() {
        // A new list is built on each call, with each group id narrowed to int.
        categories = new ArrayList<>();
        for (int i = 0; i < modifierGroups.size(); i++) {
            Field field = new Field((int) modifierGroups.get(i).getId(), modifierGroups.get(i).getName());
            categories.add(field);
        }
        // Defaults the selection to the first group. With no groups, the previous value stays.
        if (categories.size() > 0) {
            selectedCategoryId = categories.get(0).getId();
        }
        // A new adapter is made on every call, so it always reads the new categories list.
        categoryAdapter = new CategoryAdapter();
        categoryGrid.setAdapter(categoryAdapter);

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped group, redraws the highlight, then refills the modifier list
                // for that group.
                selectedCategoryId = categories.get(position).getId();
                categoryAdapter.notifyDataSetChanged();
                filterModifiers();
            }
        });
        setupGrid();
    }

    /**
     * Set up grid view as columns.
     */
    private void setupGrid() {
        // Calculated column width and set grid view
        int categorySize = categories.size();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Set a size of 160 dp for category button plus 12 dp margin.

        float multiplier = 160 * displayMetrics.density;

        gridWidth = (int) (categorySize * (multiplier + 12));
        columnWidth = (int) multiplier;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        categoryGrid.setLayoutParams(params); // set GridView width

        categoryGrid.setColumnWidth(columnWidth); // set column width
        // With stretching off and one column per category, the grid lays out as a single row
        // exactly gridWidth wide.
        categoryGrid.setStretchMode(GridView.NO_STRETCH);
        categoryGrid.setNumColumns(categorySize); // set column size
    }

    /**
     * Setup expandable list.
     */
    private void setupExpandableList() {
        // Modifier list adapter
        if (modifierAdapter == null) {
            // The adapter is created and attached once; later calls only expand the groups.
            modifierAdapter = new ModifierRecipeAdapter();
            expandableList.setAdapter(modifierAdapter);
            // hide the default group indicator
            expandableList.setGroupIndicator(null);
            expandableList.setChildIndicator(null);
            expandableList.setDividerHeight(1);
        }
        expandAllGroups();
    }

    /**
     * Filter modifiers.
     */
    private void filterModifiers() {
        // Cleared and refilled in place because the adapter reads this field directly.
        groupModifiers.clear();
        for (Modifier modifier : modifiers) {
            if (modifier.getGroupId() == selectedCategoryId) {
                groupModifiers.add(modifier);
            }
        }
        // The adapter is null until setupExpandableList has run, so filtering before then only
        // fills the list.
        if (modifierAdapter != null) {
            modifierAdapter.notifyDataSetChanged();
        }
        if (groupModifiers.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void onCategoriesLoaded(Map<String, Object> map) {
        // initial list of dish modifier groups
        modifierGroups.clear();
        // Unchecked cast. A missing value makes addAll throw NullPointerException.
        List<ModifierGroup> items = (List<ModifierGroup>) map.get("serviceData");
        modifierGroups.addAll(items);
        setupCategories();
        // setupCategories already chose the first group. The selection is set again here, and the
        // modifiers are then filtered for it.
        if (categories.size() != 0) {
            selectedCategoryId = categories.get(0).getId();
            categoryAdapter.notifyDataSetChanged();
            // filter modifiers and group them by selected modifier group
            filterModifiers();
        }
    }

    public void onModifiersLoaded(Map<String, Object> map) {
        // initialize list of modifiers
        modifiers.clear();
        List<Modifier> items = (List<Modifier>) map.get("serviceData");
        modifiers.addAll(items);
        // An empty result hides the grid and the list. The else branch does not make them visible
        // again.
        if (modifiers.size() == 0) {
            // if there are no modifiers, show default message
            categoryScroll.setVisibility(View.GONE);
            expandableList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // if there are modifiers, show expanded groups
            setupExpandableList();
            // filter by each modifier group
            filterModifiers();
        }
    }

    public void onItemsLoaded(Map<String, Object> map) {
        items.clear();
        // The local variable shadows the field, hence this.items below.
        List<InventoryItem> items = (List<InventoryItem>) map.get("serviceData");
        this.items.addAll(items);
    }


    /**
     * Close the dialog and reload modifiers after a save.
     */
    public void onRecipeSaved(Map<String, Object> map) {
        // The dialog exists because a save can start only from it. The reply map is then treated
        // as modifier data, so it must carry the modifier list under "serviceData".
        recipeDialog.dismiss();
        onModifiersLoaded(map);
    }

    /**
     * Group rows are groupModifiers. The children of a group are that modifier's recipe list.
     */
    class ModifierRecipeAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupModifiers.get(groupPosition).getRecipes().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, although hasStableIds reports true.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            // When the view will be recycled, it saves the lookup done for each child:
            final RecipeViewHolder childHolder;
            if (convertView == null) {
                // Inflate the layout according to the view type
                convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inventory_dish_child, parent, false);
                // Create a new ViewHolder
                childHolder = new RecipeViewHolder();
                childHolder.nameView = convertView.findViewById(R.id.tvItemName);
                childHolder.quantityView = convertView.findViewById(R.id.tvQuantity);
                childHolder.clickLayout = convertView.findViewById(R.id.onClickLayout);
                // Save the ViewHolder as a tag. This way we save the lookup time for next time.
                convertView.setTag(childHolder);
            } else {
                childHolder = (RecipeViewHolder) convertView.getTag();
            }

            // Retrieve the current Child according to the group position
            // and the child position relative to the group
            final InventoryDishRecipe recipe = (InventoryDishRecipe) this
                    .getChild(groupPosition, childPosition);
            // The owning modifier is captured for the click handler below.
            final Modifier modifier = (Modifier) this.getGroup(groupPosition);

            // Set the child's information into the ViewHolder again
            childHolder.nameView.setText(recipe.getItemName());
            NumberFormatter2 priceTool = null;
            childHolder.quantityView.setText(priceTool.format(recipe.getQty(), 2)
                    + recipe.getUnit());

            // The listener is rebound on every bind, so a recycled row acts on its current recipe
            // and modifier.
            childHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points the fragment's recipe at the object from the modifier's own list
                    // rather than at a copy.
                    InventoryModifierRecipeFragment.this.recipe = recipe;
                    InventoryModifierRecipeFragment.this.recipe.setTypeId(1);
                    recipes = modifier.getRecipes();
                    showRecipeDialog(true);
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<InventoryDishRecipe> groupRecipes = groupModifiers.get(groupPosition).getRecipes();
            // A modifier with a null recipe list shows no children.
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

        @Override
        public View getGroupView(int groupPosition, final boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            // When the view will be recycled, it saves the lookup done for each child:
            final ModifierGroupViewHolder groupHolder;
            if (convertView == null) {
                // Inflate the layout according to the view type
                convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inventory_item_group, parent, false);
                // Create a new ViewHolder
                groupHolder = new ModifierGroupViewHolder();
                groupHolder.nameView = convertView.findViewById(R.id.tvItemName);
                groupHolder.addButton = convertView.findViewById(R.id.btnAdd);
                groupHolder.clickLayout = convertView.findViewById(R.id.onClickLayout);
                // Save the ViewHolder as a tag.
                // This way we save the lookup time for next time.
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ModifierGroupViewHolder) convertView.getTag();
            }

            // Retrieve the current group according to the group position
            final Modifier modifier = (Modifier) getGroup(groupPosition);

            // Set the group's information into the ViewHolder again
            groupHolder.nameView.setText(modifier.getName());

            // The toggle uses the isExpanded value captured when the row was bound.
            groupHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        expandableList.collapseGroup(groupPosition);
                    } else {
                        expandableList.expandGroup(groupPosition, true);
                    }
                }
            });

            //Show Recipe Save dialog
            groupHolder.addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The modifier id is narrowed to int and sent as the dish id for the save.
                    dishId = (int) modifier.getId();
                    InventoryModifierRecipeFragment.this.recipe = new InventoryDishRecipe();
                    recipe.setTypeId(1);
                    recipe.setDishId(dishId);

                    recipes = modifier.getRecipes();
                    // A null list is replaced only for the dialog; the modifier itself is not
                    // changed.
                    if (recipes == null) {
                        recipes = new ArrayList<>();
                    }
                    showRecipeDialog(false);
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class RecipeViewHolder {
            TextView nameView;
            TextView quantityView;
            LinearLayout clickLayout;

        }

        class ModifierGroupViewHolder {
            TextView nameView;
            LinearLayout addButton;
            LinearLayout clickLayout;
        }
    }

    /**
     * Feeds the group grid from categories and highlights the entry whose id equals
     * selectedCategoryId.
     */
    public class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Field category = categories.get(position);
            final CategoryViewHolder holder;

            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.category_item_picker, parent, false);
                holder = new CategoryViewHolder();
                holder.nameView = convertView.findViewById(R.id.valOrdersName);
                holder.layoutView = convertView.findViewById(R.id.buttonItemLayout);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            // The text colour is reset on every bind, so recycled views stay consistent.
            holder.nameView.setTextColor(Color.BLACK);

            holder.nameView.setText(category.getName());
            // The selected group gets the highlighted background, and every other group gets the
            // plain one.
            if (selectedCategoryId == categories.get(position).getId()) {
                holder.layoutView.setBackgroundResource(R.drawable.bg_btn_item_select);
            } else {
                holder.layoutView.setBackgroundResource(R.drawable.bg_btn_white);
            }
            return convertView;
        }

        private class CategoryViewHolder {
            TextView nameView;
            LinearLayout layoutView;
        }
    }

}
