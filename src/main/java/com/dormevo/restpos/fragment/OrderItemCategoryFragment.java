/*
 * Shows the order-taking screen as a category list beside a grid of items, with a vertical or
 * horizontal layout chosen by appConfig. setupItemList restores the selected category from
 * orderState, sets up the layout managers and adapters for both lists, and fills the item grid
 * with the items of that category after updateOrderQuantities. displayItems later replaces the
 * items in the adapter that setupItemList created, so it depends on that call having run while
 * categories were present.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import app.adapter.ItemAdapter;

import java.util.List;

public class OrderItemCategoryFragment extends AbstractOrderTakeFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Clears views already in the container before the layout is inflated; inflate is then
        // called without attaching the result.
        if (container != null) {
            container.removeAllViews();
        }

        // A true value selects the vertical layout, and setupItemList uses the same flag to choose
        // the grid shapes.
        if (appConfig.isCategoryOrientation()) {
            rootView = inflater.inflate(R.layout.fragment_op_order_item_category_vertical, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_op_order_item_category_horizental, container, false);
        }

        return rootView;
    }

    /**
     * setup item list for different screen resolution.
     */
    @Override
    public void setupItemList() {
        // A saved index past the end falls back to the first category, e.g. index 7 with 5
        // categories becomes 0.
        int tempIndex = orderState.getCategoryIndex();
        selectedCategoryIndex = tempIndex;
        if (tempIndex > categories.size() - 1) {
            selectedCategoryIndex = 0;
        }

        categoryRecyclerView = rootView.findViewById(R.id.gridview_category);
        categoryRecyclerView.setHasFixedSize(true);

        // In the vertical layout the category grid gets as many columns as fit its column width;
        // otherwise it is a single-column grid.
        if (appConfig.isCategoryOrientation()) {
            int ppi = (int) resources.getDimension(R.dimen.order_category_grid_column_width);
            int numberColumn = calculateColumnCount(orderActivity, 0.0F, ppi);
            GridLayoutManager layoutManager = new GridLayoutManager(orderActivity, numberColumn);
            categoryRecyclerView.setLayoutManager(layoutManager);

        } else {
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(orderActivity, 1);
            categoryRecyclerView.setLayoutManager(linearLayoutManager);
        }
        categoryRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.HORIZONTAL));
        categoryRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.VERTICAL));

        categoryAdapter = new CategoryAdapter(categories);
        categoryRecyclerView.setAdapter(categoryAdapter);

        itemRecyclerView = rootView.findViewById(R.id.gridview_item);
        itemRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.HORIZONTAL));
        itemRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.VERTICAL));

        if (categories.size() > 0) {
            int numberColumn = appConfig.getDisplayItemColumns();
            // A configured count of 0 means automatic: only in the horizontal layout is the
            // category column width passed in, as the space the categories take beside the items.
            if (numberColumn == 0) {
                int categoryColumnWidth = 0;
                if (!appConfig.isCategoryOrientation()) {
                    categoryColumnWidth = (int) resources.getDimension(R.dimen.order_category_grid_column_width);
                }
                int itemWidth = (int) resources.getDimension(R.dimen.item_grid_column_width);
                numberColumn = calculateColumnCount(orderActivity, categoryColumnWidth, itemWidth);
            }
            itemRecyclerView.setLayoutManager(new GridLayoutManager(orderActivity, numberColumn));

            // Items are looked up by the selected category's id and passed through
            // updateOrderQuantities before they are shown.
            long categoryId = categories.get(selectedCategoryIndex).getId();
            List<Item> items = updateOrderQuantities(itemsByCategoryId.get(categoryId));
            itemListAdapter = new ItemAdapter(orderActivity, orderActivity.getOrderType());
            itemListAdapter.setItems(items, categories.get(selectedCategoryIndex));
            itemRecyclerView.setAdapter(itemListAdapter);
        }
    }

    @Override
    public void displayItems(List<Item> items) {
        List<Item> updatedItems = updateOrderQuantities(items);
        // Pairs the new items with the category at selectedCategoryIndex, so that index must still
        // match the items being shown.
        itemListAdapter.setItems(updatedItems, categories.get(selectedCategoryIndex));
        itemListAdapter.notifyDataSetChanged();
    }

}
