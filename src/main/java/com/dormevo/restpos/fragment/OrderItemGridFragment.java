/*
 * Shows order taking as two grids, categories and items, with only one visible at a time.
 * setupItemList builds both grids. Their column count comes from preferences, or from
 * calculateColumnCount when the preference is 0. onSelectionReset brings back the category grid,
 * and displayItems swaps in the item grid for the selected category. The views, categories,
 * preferences and order state come from the superclass.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class OrderItemGridFragment extends AbstractOrderTakeFragment {

    private ItemAdapter itemAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Any views already in the container are removed, and the view returned by the superclass
        // is discarded as rootView is replaced by this layout.
        if(container != null) {
            container.removeAllViews();
        }
        this.rootView = inflater.inflate(R.layout.fragment_op_order_item_only, container, false);
        return rootView;
    }

    @Override
    public void onSelectionReset() {
        categoryRecyclerView.setVisibility(View.VISIBLE);
        itemRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setupItemList() {
        selectedCategoryIndex = orderState.getCategoryIndex();
        // Clamps a stored index past the end, e.g. with 5 categories a stored index of 7 is
        // greater than 4, so it becomes 0.
        if (selectedCategoryIndex > categories.size() - 1) {
            selectedCategoryIndex = 0;
        }

        categoryRecyclerView = rootView.findViewById(R.id.gridview_category);
        int columnCount = prefs.getDisplayItemColumns();
        // A preference of 0 means automatic: the count comes from calculateColumnCount using the
        // item column-width dimension.
        if (columnCount == 0) {
            int columnWidth = (int) resources.getDimension(R.dimen.item_grid_column_width);
            columnCount = calculateColumnCount(orderActivity, 0.0F, columnWidth);
        }
        categoryRecyclerView.setVisibility(View.VISIBLE);
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(orderActivity, columnCount));
        categoryRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.HORIZONTAL));
        categoryRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.VERTICAL));
        categoryAdapter = new CategoryAdapter(categories);
        categoryRecyclerView.setAdapter(categoryAdapter);

        itemRecyclerView = rootView.findViewById(R.id.gridview_item);
        itemRecyclerView.setLayoutManager(new GridLayoutManager(orderActivity, columnCount));
        itemRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.HORIZONTAL));
        itemRecyclerView.addItemDecoration(new DividerItemDecoration(orderActivity, DividerItemDecoration.VERTICAL));
        itemRecyclerView.setVisibility(View.GONE);

        // With no categories itemAdapter stays null, so displayItems must only run after a setup
        // that found categories.
        if (categories.size() > 0) {
            itemAdapter = new ItemAdapter(orderActivity, orderActivity.getOrderType());
            int itemColumnCount = prefs.getDisplayItemColumns();
            if (itemColumnCount > 0) {
                itemRecyclerView.setLayoutManager(new GridLayoutManager(orderActivity, itemColumnCount));
            } else {
                int columnWidth = (int) resources.getDimension(R.dimen.item_grid_column_width);
                itemColumnCount = calculateColumnCount(orderActivity, 0.0F, columnWidth);
            }
            // itemColumnCount is the preference when positive, else it is computed like
            // columnCount, so both grids normally get the same number of columns.
            itemRecyclerView.setLayoutManager(new GridLayoutManager(orderActivity, itemColumnCount));
            itemRecyclerView.setAdapter(itemAdapter);
        }

    }

    @Override
    public void displayItems(List<Item> items) {
        categoryRecyclerView.setVisibility(View.GONE);
        itemRecyclerView.setVisibility(View.VISIBLE);
        // Pairs the items with the category at selectedCategoryIndex, so that index must be valid
        // for categories.
        itemAdapter.setItems(items,categories.get(selectedCategoryIndex));
        itemRecyclerView.setAdapter(itemAdapter);
    }
}
