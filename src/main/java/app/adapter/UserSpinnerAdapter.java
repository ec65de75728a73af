/*
 * Feeds a spinner with one row per User, showing each user's account in a row that is reused when
 * possible, with its text view cached in a holder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * User Account adapter.
 */
public class UserSpinnerAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so every getCount and getItem call reads the caller's
     * current list.
     */
    private final List<User> users;
    private final LayoutInflater inflater;

    public UserSpinnerAdapter(Context context, List<User> userList) {
        this.users = userList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        // With no recycled row, a new one is inflated and its holder stored as the tag; otherwise
        // the existing holder is fetched, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_spinner_item, parent, false);
            holder = new UserHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvItem);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }
        User user = (User) getItem(position);
        holder.nameText.setText(user.getAccount());
        return convertView;
    }

    private static class UserHolder {
        TextView nameText;
    }
}
