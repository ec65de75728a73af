/*
 * Adapts a list of user types for a ListView-style widget, one row per type showing its name in
 * the shared list-item layout. Rows reuse holders stored in the view tag, and each row's id is its
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class UserTypeAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; the caller's list is what the count and rows read.
     */
    private List<UserType> userTypes;

    public UserTypeAdapter2(Context context, List<UserType> userTypes) {
        this.userTypes = userTypes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return userTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTypeViewHolder holder;
        View view;
        // Only a new row inflates the layout and looks up its name view; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            holder = new UserTypeViewHolder();
            view = inflater.inflate(R.layout.adapter_list_item, parent, false);
            holder.nameView = view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UserTypeViewHolder) view.getTag();
        }

        UserType item = (UserType) getItem(position);
        holder.nameView.setText(item.getName());
        return view;
    }

    private static class UserTypeViewHolder {
        TextView nameView;
    }
}
