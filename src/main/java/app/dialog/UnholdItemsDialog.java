/*
 * Lets the user choose order items to unhold, grouped by category in an expandable list. Tapping
 * an item flips its status between 7 and 2, and tapping a group sets the whole group. Save returns
 * the items whose status is 7, in their original order. Statuses are changed on the caller's
 * OrderItem objects directly, so the changes remain even if the dialog is cancelled.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import app.adapter.CategoryItemAdapter;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnholdItemsDialog extends SaveCancelDialog {

    private final List<OrderItem> items;
    private List<String> groupNames;
    private Map<String, List<OrderItem>> groupedItems;
    private CategoryItemAdapter adapter;

    private ExpandableListView groupList;

    public UnholdItemsDialog(Context context, List<OrderItem> items) {
        super(context, R.layout.dialog_op_expandable_list_choose);
        setTitle(R.string.lbUnhold);
        this.items = items;
        // initViews must run first, because populateGroups sets the adapter on groupList, which
        // initViews assigns.
        initViews();
        populateGroups();
    }

    private void initViews() {
        groupList = (ExpandableListView) findViewById(R.id.expandableListView);
        bindGroupListeners();
    }

    /**
     * groupNames keeps categories in first-seen order, while groupedItems maps each category to
     * its items. For example, categories A, B, A give the groups [A, B] with two items under A. A
     * null category is grouped under a null key.
     */
    private void populateGroups() {
        groupNames = new ArrayList<>();
        groupedItems = new HashMap<>();
        for (OrderItem orderItem : this.items) {
            String itemCategory = orderItem.getCategoryName();
            List<OrderItem> listItem =
                groupedItems.get(itemCategory);
            if (listItem == null) {
                listItem = new ArrayList<>();
                groupNames.add(itemCategory);
            }
            listItem.add(orderItem);
            groupedItems.put(itemCategory, listItem);
        }
        adapter = new CategoryItemAdapter(context, groupNames, groupedItems,
            7);
        groupList.setAdapter(adapter);
        //remove expand default arrow
        groupList.setGroupIndicator(null);

        //show all list
        int count = groupList.getCount();
        // The count is read before any group expands, so it equals the number of groups; expanding
        // groups inside the loop does not extend it.
        for (int position = 0; position < count; position++)
            groupList.expandGroup(position);
    }

    private void bindGroupListeners() {
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                String strGroup = groupNames.get(groupPosition);
                List<OrderItem> groupItems = groupedItems.get(strGroup);

                // If every item in the group already has status 7, the tap resets all of them to
                // 2; any other mix sets all of them to 7. Returning true consumes the tap, so the
                // group does not collapse.
                boolean allItemsAreChecked = true;
                for (OrderItem item : groupItems) {
                    if (item.getStatus() != 7) {
                        allItemsAreChecked = false;
                        break;
                    }
                }

                if (allItemsAreChecked) {
                    for (OrderItem item : groupItems) {
                        item.setStatus(2);
                    }
                } else {
                    for (OrderItem item : groupItems) {
                        item.setStatus(7);
                    }
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                String strGroup = groupNames.get(groupPosition);
                List<OrderItem> listItem = groupedItems.get(strGroup);

                OrderItem orderItem = listItem.get(childPosition);

                // Any status other than 7 becomes 7, so an item that started with some other
                // status becomes 2 only after a second tap.
                if (orderItem.getStatus() != 7) {
                    orderItem.setStatus(7);
                } else {
                    orderItem.setStatus(2);
                }

                adapter.notifyDataSetChanged();

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Save with no callback set leaves the dialog open.
        if (v == saveButton) {
            if (callback != null) {
                List<OrderItem> checkedItems = new ArrayList<OrderItem>();
                for (OrderItem orderItem : items) {

                    if (orderItem.getStatus() == 7) {
                        checkedItems.add(orderItem);
                    }
                }
                callback.onResult(checkedItems);
                dismiss();
            }
        }


        super.onClick(v);
    }
}
