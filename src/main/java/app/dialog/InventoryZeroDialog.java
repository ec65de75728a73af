/*
 * Lists items grouped under names in an expandable list whose groups all start expanded and cannot
 * be collapsed. groupNames and childItems are parallel: childItems.get(i) holds the CheckOrderItem
 * rows shown under groupNames.get(i). Each group header adds the total quantity and unit read from
 * that group's last child, and each child row shows a name and a quantity. OK is the only
 * registered click, and it closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.util.NumberFormatter2;

public class InventoryZeroDialog extends BaseDialog implements View.OnClickListener {

    private final List<String> groupNames;
    /**
     * Must hold as many lists as groupNames has names, each with at least one item, since the
     * header reads the last child.
     */
    private final List<List<CheckOrderItem>> childItems;

    public InventoryZeroDialog(Context context, List<String> group, List<List<CheckOrderItem>> child) {
        super(context, R.layout.dialog_op_order_item_inventory_check);
        setTitle(R.string.titleInventoryQuantityZero);
        Button okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
        groupNames = group;
        childItems = child;
        ExpandableListView mExpandableListView = findViewById(R.id.expandableListView);
        // Consuming every group click stops taps from collapsing the groups that are expanded
        // below.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mExpandableListView.setAdapter(new ExpandableAdapter());
        // null hides the expand arrow.
        mExpandableListView.setGroupIndicator(null);
        // Read once before the loop: while every group is still collapsed, the flat count equals
        // the group count, and expanding groups would change it.
        int count = mExpandableListView.getCount();
        for (int i = 0; i < count; i++) {
            mExpandableListView.expandGroup(i);
        }

    }

    private class ExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childItems.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, so ids are not kept across data
            // changes.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView tvGroup;
            // Recycled rows keep their TextView in the tag, so findViewById runs only for new
            // rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_op_order_inventory_check_group, parent, false);
                tvGroup = convertView.findViewById(android.R.id.text1);
                convertView.setTag(tvGroup);
            } else {
                tvGroup = (TextView) convertView.getTag();
            }
            // The total and unit come from the group's last child; an empty child list would make
            // this index -1 and throw.
            CheckOrderItem item = getChild(groupPosition, getChildrenCount(groupPosition) - 1);
            String text;
            // With no unit the suffix is " (qty)"; with unit kg it is " (qty kg)", where qty is
            // formatted to two decimals, so group Flour reads "Flour (qty kg)".
            if (TextUtils.isEmpty(item.getUnit())) {
                text = " (" + NumberFormatter2.formatDecimal(item.getTotalQty(), 2) + ")";
            } else {
                text = " (" + NumberFormatter2.formatDecimal(item.getTotalQty(), 2) + " " + item.getUnit() + ")";
            }

            tvGroup.setText(groupNames.get(groupPosition) + text);
            return convertView;
        }


        @Override
        public CheckOrderItem getChild(int groupPosition, int childPosition) {
            return childItems.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            TextView tvChild;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_op_order_inventory_check_item, parent, false);
                tvChild = convertView.findViewById(android.R.id.text1);
                convertView.setTag(tvChild);
            } else {
                tvChild = (TextView) convertView.getTag();
            }
            CheckOrderItem item = getChild(groupPosition, childPosition);
            // The name is followed by two spaces, an x and the quantity to two decimals.
            tvChild.setText(item.getItemName() + "  x" + NumberFormatter2.formatDecimal(item.getQty(), 2));
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is registered, so any click here closes the dialog.
        dismiss();
    }

}
