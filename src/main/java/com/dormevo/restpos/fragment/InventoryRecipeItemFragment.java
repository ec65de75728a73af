/*
 * Shows a store's dishes and the inventory recipe lines each one uses, and lets the user add or
 * edit those lines. A horizontal grid of category buttons filters the full dish list into an
 * expandable list: one group per dish, one child per recipe line. onAttach stores the host
 * activity, onCreateView binds the views, and onActivityCreated sets up the lists and asks the
 * presenter for categories, inventory items and dishes. Each public load method takes a map whose
 * "serviceData" entry holds a list. Edits go through one reused RecipeEditDialog, whose save
 * listener hands an action code to the presenter.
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

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.InventoryRecipeItemActivity;
import com.dormevo.restpos.dialog.RecipeEditDialog;
import com.dormevo.restpos.presenter.InventoryRecipeItemPresenter;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds its views, data lists and current selection in fields shared by the adapters, click
 * listeners and load methods.
 */
public class InventoryRecipeItemFragment extends BaseFragment {
	private InventoryRecipeItemPresenter recipePresenter;

	/**
	 * One Field per Category, in the same order, so a grid position indexes both lists alike.
	 */
	private List<Field> categoryFields;

	private InventoryRecipeItemActivity activity;

	/**
	 * Recipe list of the dish being edited or added to, passed to the dialog next to
	 * selectedRecipe.
	 */
	private List<InventoryDishRecipe> recipes;

	private List<Item> categoryDishes;
	private List<Item> allDishes;
	private List<InventoryItem> inventoryItems;
	private List<Category> categories;
	/**
	 * Pixel sizes that setupGrid works out; gridSpacing is added as raw pixels, not scaled by
	 * density.
	 */
	private int gridWidth = 0;
	private int columnWidth = 0;
	private int gridSpacing = 12;
	private InventoryDishRecipe selectedRecipe;
	private RecipeExpandableAdapter dishAdapter;
	private GridView categoryGrid;
	private ExpandableListView dishList;
	private CategoryAdapter categoryAdapter;
	private TextView emptyView;
	private View categoryLayout;
	/**
	 * Category id whose dishes are listed; compared with Field ids and Item category ids.
	 */
	private long selectedCategoryId;
	private RecipeEditDialog recipeDialog;
	private View rootView;
	/**
	 * Last action code sent to the presenter; it is set anew on each save.
	 */
	private int action;
	/**
	 * Dish id last set by a group's add button, and passed with every save.
	 */
	private int dishId;

	public InventoryRecipeItemFragment() {
	}

	private void initLists() {
		inventoryItems = new ArrayList<>();
		categoryDishes = new ArrayList<>();
		allDishes = new ArrayList<>();
		categories = new ArrayList<>();
	}

	/**
	 * Rebuilds categoryFields and a new adapter from categories, so it runs on each category load;
	 * the grid width is then sized to the new count.
	 */
	private void setupCategories() {
		categoryFields = new ArrayList<>();
		for (int i = 0; i < categories.size(); i++) {
			// The category id is narrowed to int for Field, so ids beyond int range would not
			// match selectedCategoryId.
			Field category = new Field((int) categories.get(i).getId(), categories.get(i).getName());
			categoryFields.add(category);
		}
		categoryAdapter = new CategoryAdapter();
		categoryGrid.setAdapter(categoryAdapter);

		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Select first, then redraw so getView picks the new highlight, then refilter the
				// dishes.
				selectedCategoryId = categoryFields.get(position).getId();
				categoryAdapter.notifyDataSetChanged();
				filterDishes();
			}
		});
		setupGrid();
	}

	/**
	 * Lays all categories out in one row: one column per category at a fixed width, so the grid
	 * can scroll sideways.
	 */
	private void setupGrid() {
		int count = categoryFields.size();

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int columnWidthDp = 160;
		float itemWidth = columnWidthDp * metrics.density;
		// For example, density 2.0 and 3 categories give itemWidth 320 px, columnWidth 320 and
		// gridWidth (320 + 12) * 3 = 996 px.
		gridWidth = (int) ((itemWidth + gridSpacing) * count);
		columnWidth = (int) itemWidth;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		categoryGrid.setLayoutParams(params);
		categoryGrid.setColumnWidth(columnWidth);
		// NO_STRETCH keeps columns at columnWidth, so the explicit grid width is what holds the
		// row.
		categoryGrid.setStretchMode(GridView.NO_STRETCH);
		categoryGrid.setNumColumns(count);
	}

	/**
	 * Binds categoryFields to category buttons and highlights the one whose id equals
	 * selectedCategoryId.
	 */
	public class CategoryAdapter extends BaseAdapter {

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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 ViewHolder holder = null;
			 Field mo = categoryFields.get(position);
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.category_item_picker, parent, false);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.valOrdersName);
				holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.buttonItemLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setTextColor(Color.BLACK);
			holder.nameText.setText(mo.getName());

			// Recycled views are reused, so both branches set the background; otherwise an old
			// highlight would stay.
			if (selectedCategoryId == categoryFields.get(position).getId()) {
				holder.buttonLayout.setBackgroundResource(R.drawable.bg_btn_item_select);
			} else {
				holder.buttonLayout.setBackgroundResource(R.drawable.bg_btn_white);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView nameText;
			LinearLayout buttonLayout;
		}

	}

	/**
	 * Group indexes match categoryDishes, so every listed dish opens with its recipe lines
	 * showing.
	 */
	private void expandAllGroups() {
		for (int i = 0; i < categoryDishes.size(); i++) {
			dishList.expandGroup(i);
		}
	}

	/**
	 * Creates and sets the adapter only on the first dish load; later loads reuse it and just
	 * expand the groups again.
	 */
	private void setupDishList() {
		if (dishAdapter == null) {
			dishAdapter = new RecipeExpandableAdapter();
			dishList.setAdapter(dishAdapter);
			dishList.setGroupIndicator(null);
			dishList.setChildIndicator(null);
			dishList.setDividerHeight(1);
		}
		expandAllGroups();
	}

	/**
	 * The dialog is built once with inventoryItems as they are at that time; later calls only
	 * reset the mode, recipe and recipe list.
	 */
	private void showRecipeDialog(boolean isEdit) {
		if (recipeDialog != null) {
			recipeDialog.setEditMode(isEdit);
			if (!isEdit) {
				// An add passes the new selectedRecipe made by the add button; its id is reset to
				// 0 so the save listener treats it as a new recipe (action 1).
				selectedRecipe.setId(0);
			}
			recipeDialog.setRecipe(selectedRecipe);
			recipeDialog.setRecipes(recipes);
		} else {
			String isSellForTitle = getString(R.string.inventoryItemRecipeRetail);
			recipeDialog = new RecipeEditDialog(activity, selectedRecipe, recipes, inventoryItems, isSellForTitle, activity.getSettings());
			recipeDialog.setEditMode(isEdit);
			recipeDialog.setOnRecipeSelectedListener(new RecipeEditDialog.OnRecipeSelectedListener() {
				@Override
				public void onRecipeSelected(InventoryDishRecipe obj) {
					// action: 1 for a new recipe, 3 for a zero quantity, otherwise 2
					action = 2;
					// Checks run in order, so a new recipe saved with quantity 0 gives action 3,
					// not 1.
					if (obj.getId() == 0) {
						action = 1;
					}
					if (obj.getQty() == 0) {
						action = 3;
					}
					recipePresenter.updateRecipe(action, dishId, obj);
				}
			});
		}
		recipeDialog.show();
	}

	/**
	 * Rebuilds categoryDishes from allDishes for the selected category. dishAdapter is notified
	 * only once loadDishes has created it through setupDishList.
	 */
	private void filterDishes() {
		categoryDishes.clear();
		for (Item d : allDishes) {
			if (d.getCategoryId() == selectedCategoryId) {
				categoryDishes.add(d);
			}
		}
		if (categoryDishes.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		if (dishAdapter != null) {
			dishAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Selects the first category when there is one, so dishes are filtered at once; with none, no
	 * category is selected and nothing is filtered.
	 */
	public void loadCategories(Map<String, Object> map) {
		categories.clear();
		// Unchecked cast: the entry must be a List of Category, and a missing entry makes addAll
		// throw.
		categories.addAll((List<Category>) map.get("serviceData"));
		setupCategories();
		if (categoryFields.size() != 0) {
			selectedCategoryId = categoryFields.get(0).getId();
			categoryAdapter.notifyDataSetChanged();
			filterDishes();
		}
	}

	/**
	 * Only refills the list; the dialog built earlier is handed this same list object.
	 */
	public void loadInventoryItems(Map<String, Object> map) {
		inventoryItems.clear();
		inventoryItems.addAll((List<InventoryItem>) map.get("serviceData"));
	}

	/**
	 * With no dishes the category row and list are hidden and only the empty text shows; otherwise
	 * the adapter is set up before filtering, so filterDishes can notify it.
	 */
	public void loadDishes(Map<String, Object> map) {
		allDishes.clear();
		allDishes.addAll((List<Item>) map.get("serviceData"));
		if (allDishes.size() == 0) {
			categoryLayout.setVisibility(View.GONE);
			dishList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			setupDishList();
			filterDishes();
		}
	}

	/**
	 * Expects recipeDialog to exist, as it does once showRecipeDialog has run; the map is read as
	 * a dish list, which refreshes the list for the selected category.
	 */
	public void onRecipeSaved(Map<String, Object> map) {
		recipeDialog.dismiss();
		loadDishes(map);
	}

	/**
	 * Groups are categoryDishes entries and children are each dish's recipes; ids are plain
	 * positions.
	 */
	class RecipeExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return categoryDishes.get(groupPosition).getRecipes().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inventory_dish_child, parent,
						false);
				holder = new ChildViewHolder();
				holder.itemNameText = (TextView) convertView.findViewById(R.id.tvItemName);
				holder.quantityText = (TextView) convertView.findViewById(R.id.tvQuantity);
				holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.onClickLayout);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			final InventoryDishRecipe recipe = (InventoryDishRecipe) getChild(groupPosition, childPosition);
			final Item item = (Item) getGroup(groupPosition);
			holder.itemNameText.setText(recipe.getItemName());
			// The quantity gets two decimals and the unit appended with no space.
			holder.quantityText.setText(NumberFormatter2.format(recipe.getQty(), 2) + recipe.getUnit());

			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit path passes the live recipe object and its dish's list to the
					// dialog, not copies.
					selectedRecipe = recipe;
					recipes = item.getRecipes();
					showRecipeDialog(true);
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<InventoryDishRecipe> groupRecipes = categoryDishes.get(groupPosition).getRecipes();
			// A dish whose recipe list is null counts as having no children.
			return groupRecipes == null ? 0 : groupRecipes.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return categoryDishes.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return categoryDishes.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean expanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inventory_item_group, parent,
						false);

				holder = new GroupViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tvItemName);
				holder.addButtonLayout = (LinearLayout) convertView.findViewById(R.id.btnAdd);
				holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.onClickLayout);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			final Item item = (Item) getGroup(groupPosition);
			holder.nameText.setText(item.getName());

			holder.clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles from the expanded flag given when this row was last drawn.
					if (expanded) {
						dishList.collapseGroup(groupPosition);
					} else {
						dishList.expandGroup(groupPosition, true);
					}
				}
			});

			holder.addButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets dishId for the save listener; edits made through a child row keep the
					// dishId of the last add.
					dishId = (int) item.getId();
					// A fresh selectedRecipe is the template for a new recipe. Only its typeId and
					// dishId are set here, and showRecipeDialog resets its id.
					selectedRecipe = new InventoryDishRecipe();
					selectedRecipe.setTypeId(0);
					selectedRecipe.setDishId(dishId);
					// The dialog always gets a non-null list, even for a dish with no recipes yet.
					recipes = item.getRecipes();
					if (recipes == null) {
						recipes = new ArrayList<InventoryDishRecipe>();
					}
					showRecipeDialog(false);
				}
			});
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

		class ChildViewHolder {
			TextView itemNameText;
			TextView quantityText;
			LinearLayout clickLayout;
		}

		class GroupViewHolder {
			TextView nameText;
			LinearLayout addButtonLayout;
			LinearLayout clickLayout;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before any click handler can fire. The edit path points it at an existing
		// recipe and the add path replaces it with a new object.
		selectedRecipe = new InventoryDishRecipe();
		activity.setTitle(R.string.inventoryItemRecipeRetail);
		selectedRecipe.setTypeId(0);
		initLists();
		recipePresenter = activity.getPresenter();
        // Three separate queries; their results come back through the load methods, in whatever
        // order they arrive.
        recipePresenter.queryCategories();
        recipePresenter.queryInventoryItems();
		recipePresenter.queryDishes();
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be an InventoryRecipeItemActivity, or this cast throws ClassCastException.
		this.activity = (InventoryRecipeItemActivity) activity;
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept and returned again, so the view fields are bound only once for
		// this fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_inventory_recipe_item, container, false);
			dishList = (ExpandableListView) rootView.findViewById(R.id.lv_dish);
			categoryGrid = (GridView) rootView.findViewById(R.id.gridView);
			categoryLayout = rootView.findViewById(R.id.hsvCategory);
			emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
		}
		return rootView;
	}

}
