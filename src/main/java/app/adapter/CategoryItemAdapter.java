/*
 * Feeds an expandable list whose groups are the strings in a key list and whose children are the
 * order items mapped under each key. Each row shows a name and a check box. A child's box is
 * ticked when its item's status equals the status value given at construction, and a group's box
 * is ticked only when all of its items match. Group and child lookups both go from the key list to
 * the map, so each key in the list needs a non-null list in the map. Views are reused through
 * holders stored in each row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class CategoryItemAdapter extends PosBaseExpandableAdapter {

    private final List<String> groupKeys;
    private final Map<String, List<OrderItem>> itemsByGroup;
    /**
     * Status value that counts as checked, compared with OrderItem.getStatus() for both child and
     * group boxes.
     */
    private final int checkedStatus;

    public CategoryItemAdapter(Context context,
                               List<String> groupKeys,
                               Map<String, List<OrderItem>> itemsByGroup, int checkedStatus) {
        super(context);
        this.checkedStatus = checkedStatus;
        this.groupKeys = groupKeys;
        this.itemsByGroup = itemsByGroup;
    }

    /**
     * Resolves a group's items through its key and returns null when the map has no entry for that
     * key.
     */
    private List<OrderItem> getGroupItems(int groupPosition) {
        String groupName = groupKeys.get(groupPosition);
        return itemsByGroup.get(groupName);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String listKey = groupKeys.get(groupPosition);
        List<OrderItem> list = itemsByGroup.get(listKey);
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just the positions, so they identify a slot rather than a particular item.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view;
        // A recycled row already carries its holder in its tag, so the layout is inflated and its
        // views looked up only for new rows.
        if (convertView == null) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.adapter_dialog_op_order_item_expandable_child, parent, false);
            holder.nameView = view.findViewById(R.id.name);
            holder.holdCheckBox = view.findViewById(R.id.cbIsHold);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }
        OrderItem item = (OrderItem) getChild(groupPosition, childPosition);
        holder.nameView.setText(item.getItemName());
        if (item.getStatus() == checkedStatus) {
            holder.holdCheckBox.setChecked(true);
        } else {
            holder.holdCheckBox.setChecked(false);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String listKey = groupKeys.get(groupPosition);
        // Throws a NullPointerException if the map has no list for this group's key.
        return itemsByGroup.get(listKey).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupKeys.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.adapter_dialog_op_order_item_expandable_group, parent, false);
            holder.nameView = view.findViewById(R.id.name);
            holder.holdCheckBox = view.findViewById(R.id.cbIsAllHold);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }

        String groupName = (String) getGroup(groupPosition);
        holder.nameView.setText(groupName);
        List<OrderItem> groupItems = getGroupItems(groupPosition);
        // Starts ticked and clears on the first mismatch, so an empty group shows as ticked. For
        // example, with checkedStatus 2, statuses 2 and 2 leave it ticked, while 2 then 1 unticks
        // it and stops the loop.
        boolean isChecked = true;
        for (OrderItem item : groupItems) {
            if (item.getStatus() != checkedStatus) {
                isChecked = false;
                break;
            }
        }
        holder.holdCheckBox.setChecked(isChecked);
        return view;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView nameView;
        CheckBox holdCheckBox;
    }

    private static class ChildViewHolder {
        TextView nameView;
        CheckBox holdCheckBox;
    }

}
