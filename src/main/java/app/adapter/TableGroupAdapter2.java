/*
 * Lists TableGroup entries by name and gives the one whose id equals selectedGroupId a selected
 * background. Selection is matched by group id rather than position, so the mark stays on the same
 * group if the list is reordered. setSelectedGroupId changes the id that later getView calls
 * compare against.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class TableGroupAdapter2 extends BaseAdapter {

    private final List<TableGroup> tableGroups;
    private final LayoutInflater inflater;
    /**
     * A table group id compared with each item's getTableGroupId. If no group has this id, no row
     * is marked.
     */
    private int selectedGroupId;

    public TableGroupAdapter2(Context context, List<TableGroup> groups, int groupId) {
        this.inflater = LayoutInflater.from(context);
        this.tableGroups = groups;
        this.selectedGroupId = groupId;
    }

    public void setSelectedGroupId(int selectedGroupId) {
        // Takes effect only when rows are next bound, since this method does not request a redraw.
        this.selectedGroupId = selectedGroupId;
    }
    @Override
    public int getCount() {
        return tableGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return tableGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableGroupViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_mgr_table_group, parent, false);
            holder = new TableGroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.layoutSelected);
            convertView.setTag(holder);
        } else {
            holder = (TableGroupViewHolder) convertView.getTag();
        }
        TableGroup item = (TableGroup) getItem(position);
        holder.nameView.setText(item.getName());
        // Both branches set a background because a recycled row may still show the selected
        // drawable from a previous item.
        if(selectedGroupId==item.getTableGroupId()){
            holder.selectedLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
        }else{
            holder.selectedLayout.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    private static class TableGroupViewHolder {
        TextView nameView;
        RelativeLayout selectedLayout;
    }

}
