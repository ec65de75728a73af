/*
 * Adapts a list of departments for a ListView-style widget, with one row per department showing
 * only its name in the shared list-item layout. Row views are reused through a holder kept in the
 * view tag, and each row's id is its position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.Department;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the caller's list is what the count and rows read.
     */
    private List<Department> departments;

    public DepartmentAdapter(Context context, List<Department> departments) {
        this.departments = departments;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder holder;
        View view;
        // Inflates the layout and looks up views only for a new row; a recycled row reuses the
        // holder in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_list_item, parent, false);
            holder = new DepartmentViewHolder();
            holder.nameView = view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DepartmentViewHolder) view.getTag();
        }

        Department department = (Department) getItem(position);
        holder.nameView.setText(department.getName());
        return view;
    }

    private static class DepartmentViewHolder {
        TextView nameView;
    }
}
