/*
 * Lets the user mark order items for firing, shown grouped by category in an expandable list that
 * starts fully expanded. Clicking a group header or an item flips the status of the passed item
 * objects in place, and the adapter is refreshed to redraw. Saving hands the callback every item
 * whose status is 6.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import app.adapter.CategoryItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireItemsDialog extends SaveCancelDialog {
    private final List<OrderItem> items;
    private final ExpandableListView listView;
    /**
     * Category names in first-seen order; group positions from the click handlers map back through
     * this list into groupedItems.
     */
    private List<String> categoryNames;
    private Map<String, List<OrderItem>> groupedItems;
    private CategoryItemAdapter expandAdapter;

    public FireItemsDialog(Context context, List<OrderItem> items) {
        super(context, R.layout.dialog_op_expandable_list_choose);
        setTitle(R.string.lbFire);
        this.items = items;
        listView = findViewById(R.id.expandableListView);
        setListeners();
        loadGroups();
    }


    private void loadGroups() {
        categoryNames = new ArrayList<>();
        groupedItems = new HashMap<>();

        for (OrderItem item : items) {
            String categoryName = item.getCategoryName();

            // A HashMap keeps no order, so a category is also appended to categoryNames the first
            // time it appears.
            List<OrderItem> list = groupedItems.get(categoryName);
            if (list == null) {
                list = new ArrayList<>();
                categoryNames.add(categoryName);
            }

            list.add(item);
            groupedItems.put(categoryName, list);
        }

        expandAdapter = new CategoryItemAdapter(context, categoryNames, groupedItems, 6);
        listView.setAdapter(expandAdapter);
        listView.setGroupIndicator(null);
        //expand all
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }


    private void setListeners() {

        // status 6 marks an item to be fired, 0 clears it
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String categoryName = categoryNames.get(groupPosition);
                List<OrderItem> list = groupedItems.get(categoryName);
                // If any item in the group is unmarked, the whole group gets marked; only a fully
                // marked group is cleared. Example: statuses 6 and 0 become 6 and 6, while 6 and 6
                // become 0 and 0.
                boolean shouldCheckAll = false;
                for (OrderItem item : list) {
                    if (item.getStatus() != 6) {
                        shouldCheckAll = true;
                    }
                }

                if (shouldCheckAll) {
                    for (OrderItem item : list) {
                        item.setStatus(6);
                    }
                } else {
                    for (OrderItem item : list) {
                        item.setStatus(0);
                    }
                }
                expandAdapter.notifyDataSetChanged();
                // Returning true consumes the click, so tapping a header toggles marks instead of
                // collapsing the group.
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String categoryName = categoryNames.get(groupPosition);
                List<OrderItem> list = groupedItems.get(categoryName);
                OrderItem item = list.get(childPosition);
                if (item.getStatus() != 6) {
                    item.setStatus(6);
                } else {
                    item.setStatus(0);
                }

                expandAdapter.notifyDataSetChanged();
                return true;
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (callback != null) {
                List<OrderItem> orderItems = new ArrayList<>();

                // Walks the original list, so marked items come back in the order they were passed
                // in, not grouped by category; with no callback set the dialog stays open.
                for (OrderItem item : items) {
                    if (item.getStatus() == 6) {
                        orderItems.add(item);
                    }
                }

                callback.onResult(orderItems);
                dismiss();
            }
        }
        super.onClick(v);
    }
}
