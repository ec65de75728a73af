/*
 * Builds the rows of a drag-sortable list. getView inflates the row layout only when no recycled
 * view is passed in, and stores the title, icon, check box and two layouts in a ViewHolder
 * attached as the view's tag. It then passes the item at that position and the view to fillView,
 * which does the binding.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

import java.util.List;

public abstract class DragSortAdapter<T> extends GenericListAdapter<T> {

    public DragSortAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder tag, so the holder is created only
        // here, and fillView has to read it back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_mgr_drop_sort, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.drag_list_item_image);
            holder.checkBox = (CheckedTextView) convertView.findViewById(R.id.ckTextView);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layoutData);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layoutSelect);
            convertView.setTag(holder);
        }
        // A position outside items throws from List.get.
        fillView(items.get(position), convertView);
        return convertView;
    }
}
