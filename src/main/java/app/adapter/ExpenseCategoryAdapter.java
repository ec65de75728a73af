/*
 * Feeds an expandable list with expense categories as groups and expense items as their children.
 * Children are not stored per group: each lookup scans the whole item list and keeps the items
 * whose category id equals the group's category id. getChildrenCount and getChild therefore have
 * to see the same two lists in the same order for child positions to agree. Each group row has an
 * add control that hands its category to the owning settings activity.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.restpos.SettingExpenseActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class ExpenseCategoryAdapter extends PosBaseExpandableAdapter {

    private final SettingExpenseActivity activity;
    private List<ExpenseCategory> categories;
    private List<ExpenseItem> items;

    public ExpenseCategoryAdapter(SettingExpenseActivity activity,
                                  List<ExpenseCategory> categories,
                                  List<ExpenseItem> items) {
        super(activity);
        this.categories = categories;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Builds this group's children in the order they appear in items, and childPosition
        // indexes that filtered list. Example: items with category ids [5, 7, 5] and a group whose
        // id is 5 give children [items[0], items[2]], so childPosition 1 returns items[2].
        List<ExpenseItem> childs = new ArrayList<>();

        for (ExpenseItem e : items) {
            // The group's id is read on every pass of the loop; its value does not change inside
            // it.
            long parentID = categories.get(groupPosition).getId();
            if (parentID == e.getCategoryId()) {
                childs.add(e);
            }
        }

        // Throws IndexOutOfBoundsException when childPosition is not below the count
        // getChildrenCount reported for this group.
        return childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpenseCategoryChildViewHolder holder;
        if (convertView == null) {
            holder = new ExpenseCategoryChildViewHolder();
            convertView = inflater.inflate(R.layout.adapter_setting_expense_category_child, parent, false);

            holder.nameView = convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ExpenseCategoryChildViewHolder) convertView.getTag();
        }

        // Each bind runs the full scan in getChild again, so binding costs grow with the size of
        // items.
        ExpenseItem e = (ExpenseItem) getChild(groupPosition, childPosition);
        holder.nameView.setText(e.getItemName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExpenseItem> childs = new ArrayList<>();

        // With no category list, every group reports zero children instead of failing.
        if (categories != null) {
            for (ExpenseItem e : items) {
                long parentID = categories.get(groupPosition).getId();
                if (parentID == e.getCategoryId()) {
                    childs.add(e);
                }
            }
        }
        return childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpenseCategoryParentViewHolder holder;

        if (convertView == null) {
            holder = new ExpenseCategoryParentViewHolder();
            convertView = inflater.inflate(R.layout.adapter_setting_expense_category_parent, parent, false);

            holder.nameView = convertView.findViewById(R.id.tvName);
            holder.addView = convertView.findViewById(R.id.tvAdd);

            convertView.setTag(holder);
        } else {
            holder = (ExpenseCategoryParentViewHolder) convertView.getTag();
        }

        final ExpenseCategory category = categories.get(groupPosition);
        holder.nameView.setText(category.getCategoryName());
        // A new listener is set on every bind, replacing the one from a recycled row, so a tap
        // reaches the category the row shows now.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes no item together with the tapped category to the activity's edit method.
                activity.editExpenseItem(null, category);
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
        // Every child row accepts selection, so child-click listeners on the list are reached.
        return true;
    }

    private static class ExpenseCategoryParentViewHolder {
        TextView nameView;
        TextView addView;
    }

    private static class ExpenseCategoryChildViewHolder {
        TextView nameView;
    }
}
