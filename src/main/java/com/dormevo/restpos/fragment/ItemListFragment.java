/*
 * Shows a management screen for menu items, with a grid of category tiles, a drag-sortable list of
 * the chosen category's items, and a search box covering every item. onAttach keeps the host
 * MgrItemActivity, and onActivityCreated takes the presenter from it and calls setupCategories,
 * which relies on the views bound in onCreateView. Picking a category, by tapping a tile or a
 * search hit, replaces items and rebuilds the list through setupItemList. Dragging an item
 * renumbers the sequences of the whole list and passes them to the presenter. The activity holds
 * the current category and its index, and the tile adapter reads that index to highlight one tile.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.MgrItemActivity;
import com.dormevo.retail.pos.server.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mobeta.android.dslv.DragSortListView;

import app.adapter.DragSortAdapter;
import app.adapter.GenericListAdapter;
import app.adapter.ItemFilterAdapter;
import app.presenter.ItemMgrPresenter;
import app.pos.ItemSortComparator;
import app.util.GridLayoutHelper;
import app.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to taps on the category grid. The search handler also calls onItemClick, passing null
 * views.
 */
public class ItemListFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

    private final int selectedIndex = 0;
    private MgrItemActivity activity;
    private ItemMgrPresenter itemPresenter;

    private GridView categoryGrid;

    private TextView emptyText;

    private CategoryAdapter categoryAdapter;
    private DragSortAdapter<Item> itemAdapter;
    private DragSortListView itemListView;

    /**
     * Taken from the activity in setupCategories; tile positions index into this list.
     */
    private List<Category> categories;
    /**
     * Item list of the current category; setupItemList wraps it in a new adapter, and the list
     * click handler indexes into it by position.
     */
    private List<Item> items;

    private AutoCompleteTextView searchView;
    private HorizontalScrollView categoryScroll;

    /**
     * Builds a new adapter over items on every call. When items is empty, only the empty text is
     * shown. The drop and click listeners are attached in both cases.
     */
    private void setupItemList() {
        if (items.size() > 0) {

            itemAdapter = new DragSortAdapter<Item>(activity, items) {

                @Override
                public void fillView(Item item, View v) {

                    GenericListAdapter.ViewHolder holder = (GenericListAdapter.ViewHolder) v.getTag();
                    // selectedId is set through selectItem; the matching row gets the highlight
                    // colour.
                    if (selectedId == item.getId()) {
                        holder.contentLayout.setBackgroundResource(R.color.item_selected);
                    } else {
                        holder.contentLayout.setBackgroundResource(R.color.transparent);
                    }
                    holder.layout.setBackgroundColor(ThemeUtils.parseColor(item.getBackground()));
                    holder.titleView.setTextColor(ThemeUtils.parseColor(item.getFontColor()));
                    holder.titleView.setText(item.getName());
                }

                @Override
                public void reset() {
                    // Numbers the rows in descending order, so the top row carries the highest
                    // value: with 3 items the sequences are 3, 2, 1.
                    int totalSequence = items.size();
                    Map<String, Integer> itemSequences = new HashMap<>();
                    for (int i = 0; i < items.size(); i++) {
                        // Map keys are item ids written as strings.
                        String id = "" + items.get(i).getId();
                        itemSequences.put(id, totalSequence - i);
                        items.get(i).setSequence(totalSequence - i);
                    }
                    sendSequences(itemSequences);
                }
            };
            // The scroll state is saved before setAdapter and restored afterwards, so switching
            // categories or rebuilding the list keeps the list position when possible.
            Parcelable state = itemListView.onSaveInstanceState();
            itemListView.setAdapter(itemAdapter);
            if (state != null) {
                itemListView.onRestoreInstanceState(state);
            }
            itemListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            itemListView.setVisibility(View.GONE);
        }

        itemListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping a row on its own place changes nothing and sends nothing to the
                // presenter.
                if (from != to) {
                    // Moves the item and then renumbers the whole list: dragging A from 0 to 2 in
                    // [A,B,C] gives [B,C,A] with sequences 3, 2, 1.
                    Item item = (Item) itemAdapter.getItem(from);
                    itemAdapter.removeItem(from);
                    itemAdapter.addItem(item, to);
                    itemAdapter.reset();
                }
            }
        });
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Item item = items.get(position);
                activity.selectItem(item);
            }
        });
    }


    private void sendSequences(Map<String, Integer> itemSequences) {
        itemPresenter.sortItems(itemSequences);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity reference stored in onAttach is needed here to reach the presenter.
        itemPresenter = activity.getPresenter();
        setupCategories();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a MgrItemActivity, or the cast throws.
        this.activity = (MgrItemActivity) activity;
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is not inflated here, so it must already contain these ids; findItem would
        // return null otherwise.
        menu.findItem(R.id.menu_add).setVisible(true);
        menu.findItem(R.id.menu_kitchen_printer).setVisible(true);
        menu.findItem(R.id.menu_kitchen_display).setVisible(true);
        menu.findItem(R.id.menu_delete_all).setVisible(true);
        menu.findItem(R.id.menu_export).setVisible(true);
        menu.findItem(R.id.menu_modifier).setVisible(true);
        menu.findItem(R.id.menu_kitchenNote).setVisible(true);
        menu.findItem(R.id.menu_department).setVisible(true);
        menu.findItem(R.id.menu_import).setVisible(true);

        // The kitchen display entry shows only when app.hasPermission(1019, 16) holds.
        if (!app.hasPermission(1019, 16)) {
            menu.findItem(R.id.menu_kitchen_display).setVisible(false);
        }

        // The tax entries are only switched on here, never hidden, so their visibility otherwise
        // comes from the menu as it is.
        if (company.isTaxEnable()) {
            menu.findItem(R.id.menu_tax).setVisible(true);
            menu.findItem(R.id.menu_takeout_tax).setVisible(true);
        }
        menu.findItem(R.id.menu_department).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mgr_item_list, container, false);

        categoryScroll = (HorizontalScrollView) v.findViewById(R.id.hsvCategory);
        categoryGrid = (GridView) v.findViewById(R.id.gridview_category);
        itemListView = v.findViewById(R.id.listView);
        emptyText = (TextView) v.findViewById(R.id.emptyView);
        searchView = (AutoCompleteTextView) v.findViewById(R.id.etSearch);
        // Suggestions start after one typed character.
        searchView.setThreshold(1);


        return v;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Must not touch adapterView or view, because the search handler passes null for both.
        Category category = categories.get(position);
        items = category.getItemList();
        // Redraws the tiles so the highlight can follow the activity's category index.
        categoryAdapter.notifyDataSetChanged();
        setupItemList();
        activity.setCategory(category);
        activity.setCategoryIndex(position);
    }

    /**
     * Keeps the list's scroll state and asks the presenter to load the categories again.
     */
    public void reloadItems() {
        Parcelable state = itemListView.onSaveInstanceState();
        itemListView.onRestoreInstanceState(state);
        itemPresenter.loadCategories();
    }

    public void setupCategories() {
        categories = activity.getCategories();

        categoryAdapter = new CategoryAdapter();
        // The grid is laid out for the number of categories.
        GridLayoutHelper.setupGrid(activity, categoryGrid, categories.size());
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(this);

        // The stored index must lie inside categories, so an empty category list would make get
        // throw.
        int index = activity.getCategoryIndex();
        Category category = categories.get(index);
        activity.setCategory(category);
        items = category.getItemList();
        setupItemList();


        // The search adapter gets every item of every category in one list, ordered by
        // ItemSortComparator.
        List<Item> allItems = new ArrayList<Item>();
        for (Category c : categories) {
            allItems.addAll(c.getItemList());
        }
        Collections.sort(allItems, new ItemSortComparator());

        ItemFilterAdapter itemFilterAdapter = new ItemFilterAdapter(activity,
                R.layout.adapter_spinner_search, allItems);
        searchView.setAdapter(itemFilterAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Item item = (Item) adapterView.getItemAtPosition(position);
                //find the category index
                for (int i = 0; i < categories.size(); i++) {
                    Category c = categories.get(i);
                    // Finds the tile of the chosen item's category and selects it through
                    // onItemClick, just like a tap on that tile.
                    if (item.getCategoryId() == c.getId()) {
                        //scroll the category bar back to the start
                        categoryScroll.smoothScrollTo(0, 0);
                        ItemListFragment.this.onItemClick(null, null, i, 0);
                        activity.selectItem(item);
                        // Clears the box after a hit, ready for the next search.
                        searchView.setText("");
                        break;
                    }
                }
            }
        });
    }

    /**
     * The value becomes the adapter's selectedId, which fillView compares with item ids. Nothing
     * happens until setupItemList has built an adapter.
     */
    public void selectItem(int itemPosition) {

        if (itemAdapter != null) {
            itemAdapter.setSelectedId(itemPosition);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Category tiles. The item id is just the position.
     */
    private class CategoryAdapter extends BaseAdapter {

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
            Category category = categories.get(position);
            ViewHolder holder;
            // A new view gets the image or no-image layout depending on the category. A recycled
            // view keeps whichever layout it was created with.
            if (convertView == null) {
                if (category.getImage() != null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.adapter_order_category_image,
                            parent, false);
                } else {
                    convertView = activity.getLayoutInflater().inflate(R.layout.adapter_order_category_no_image,
                            parent, false);
                }
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
                holder.categoryLayout =
                        (RelativeLayout) convertView.findViewById(R.id.layoutCategory);
                holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.layoutSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            byte[] image = category.getImage();
            if (category.getImage() != null) {
                // A final copy is needed so the Glide callback can reach the holder.
                final ViewHolder holderCopy = holder;

                // Glide decodes the image bytes asynchronously and sets the bitmap as the tile
                // background once it is ready.
                Glide.with(activity).asBitmap().load(image).
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                BitmapDrawable background = new BitmapDrawable(bitmap);
                                holderCopy.categoryLayout.setBackgroundDrawable(background);
                            }
                        });
                // Text over an image is always white; tiles without an image use the category's
                // own colours.
                holder.nameText.setTextColor(resources.getColor(R.color.white));
            } else {
                holder.categoryLayout.setBackgroundColor(
                        ThemeUtils.parseColor(category.getBackgroundColor()));
                holder.nameText.setTextColor(ThemeUtils.parseColor(category.getFontColor()));
            }
            // The font size comes from the item font size preference.
            holder.nameText.setTextSize(prefs.getItemFontSize());
            holder.nameText.setText(category.getName());

            // Highlights the tile whose position matches the index stored in the activity.
            if (activity.getCategoryIndex() == position) {
                holder.selectLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else {
                holder.selectLayout.setBackgroundResource(R.color.transparent);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            RelativeLayout categoryLayout;
            RelativeLayout selectLayout;

        }
    }
}
