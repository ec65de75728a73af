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

/**
 * Lets the user choose which order items to hold, shown grouped by category; selection is written
 * into each item's status, 2 for selected and 0 for not.
 */
public class HoldItemsDialog extends SaveCancelDialog {

    private final List<OrderItem> items;
    private final ExpandableListView groupList;
    private List<String> categoryNames;
    private Map<String, List<OrderItem>> itemsByCategory;
    private CategoryItemAdapter adapter;

    public HoldItemsDialog(Context ctx, List<OrderItem> items) {
        super(ctx, R.layout.dialog_op_expandable_list_choose);
        setTitle(R.string.lbHold);

        // The caller's list is kept and its items are changed in place; save hands back that same
        // list with the new statuses.
        this.items = items;
        groupList = (ExpandableListView) findViewById(R.id.expandableListView);

        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // find out group's name
                String groupName = categoryNames.get(groupPosition);
                // get group's item
                List<OrderItem> childItems = itemsByCategory.get(groupName);

                // when group click, switch all the child selection (status 2 marks a selected item):
                // if any child isn't selected, select all.
                // if all children are selected, de-select all.
                boolean needDeselect = false;
                // One unselected child is enough to make the click a select-all.
                for (OrderItem i : childItems) {
                    if (i.getStatus() != 2) {
                        needDeselect = true;
                        break;
                    }
                }

                if (needDeselect) {
                    // select all.
                    for (OrderItem i : childItems) {
                        i.setStatus(2);
                    }
                } else {
                    // group is selected, need to de-select all.
                    for (OrderItem i : childItems) {
                        i.setStatus(0);
                    }
                }

                adapter.notifyDataSetChanged();
                // Returning true consumes the click, so the group does not collapse on tap.
                return true;
            }
        });
        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // find out group
                String groupName = categoryNames.get(groupPosition);
                // find out child item
                OrderItem item = itemsByCategory.get(groupName).get(childPosition);
                // selected child item or de-selected
                if (item.getStatus() != 2) {
                    item.setStatus(2);
                } else {
                    item.setStatus(0);
                }

                // The adapter reads status directly, so it must be refreshed after each toggle to
                // show the change.
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // Must run after the listeners are set up but before any click, since both listeners read
        // categoryNames and itemsByCategory.
        buildGroups();
    }

    /**
     * prepare data list for UI.
     */
    private void buildGroups() {
        // group list for UI
        categoryNames = new ArrayList<String>();
        // item list will display in UI
        itemsByCategory = new HashMap<String, List<OrderItem>>();
        // loop all item, build map and list relationship
        for (OrderItem i : items) {
            // Items with an equal category name share a group; groups appear in the order their
            // first item occurs in items.
            String key = i.getCategoryName();
            // if map hasn't this key, then add it to map.and build list.
            List<OrderItem> itemList = itemsByCategory.get(key);
            if (itemList == null) {
                // build item List
                itemList = new ArrayList<OrderItem>();
                // add map's key to key list.
                categoryNames.add(key);
            }
            // add item to item list.
            itemList.add(i);
            // add to map.
            itemsByCategory.put(key, itemList);
        }

        // set adapter,display group and items
        adapter = new CategoryItemAdapter(context, categoryNames, itemsByCategory, 2);
        groupList.setAdapter(adapter);
        groupList.setGroupIndicator(null);

        // automatic expand all group of exlistview
        int count = groupList.getCount();
        // Groups are expanded after the adapter is set, since getCount is only meaningful once it
        // has data.
        for (int i = 0; i < count; i++) {
            groupList.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // With no callback set, save does not dismiss here; super.onClick still runs for every
            // click.
            if (callback != null) {
                callback.onResult(items);
                dismiss();
            }
        }
        super.onClick(v);
    }
}
