/*
 * Shows the user types supplied by the hosting MgrRolePermissionActivity as a list and forwards a
 * tapped row's id to that activity's showPermissionDetail. onAttach stores the activity and
 * onCreateView builds the list with its click listener. onActivityCreated runs after both: it sets
 * the starting selection and attaches RoleAdapter. The fragment and the adapter share
 * selectedPosition, which moves only in dual-pane mode, and the adapter paints the row whose index
 * equals it.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.UserType;
import com.dormevo.restpos.MgrRolePermissionActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class RolePermissionFragment extends BaseAppFragment {

    private ListView roleList;
    private List<UserType> userTypes;
    /**
     * Row index drawn as selected. -1 never equals a list position, so single-pane mode highlights
     * no row, while dual-pane mode starts with the first row (0) marked.
     */
    private int selectedPosition;
    private MgrRolePermissionActivity activity;
    private RoleAdapter roleAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity.isDualPane()) {
            selectedPosition = 0;
        } else {
            selectedPosition = -1;
        }
        // The adapter reads this same list, so its size and order decide both the row count and
        // which UserType a click maps to.
        userTypes = activity.getUserTypes();
        roleAdapter = new RoleAdapter();
        roleList.setAdapter(roleAdapter);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (MgrRolePermissionActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgr_role_permission_list, container, false);
        roleList = view.findViewById(R.id.listView);
        // set listener for selected item
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedPosition only used for dual pane mode, don't need to update in 1
                // pane mode
                if (activity.isDualPane()) {
                    selectedPosition = position;
                    // need to let the adapter know the data is invalidated.
                    roleAdapter.notifyDataSetInvalidated();
                }
                // The click position indexes userTypes directly, the same way getItem does, so a
                // row and its UserType stay matched.
                UserType t = userTypes.get(position);
                activity.showPermissionDetail(t.getId());
            }
        });
        return view;
    }

    // Wrapper for row data.
    private static class RoleViewHolder {
        TextView roleName;
        LinearLayout roleLayout;
    }

    /**
     * List adapter
     */
    private class RoleAdapter extends BaseAdapter {


        public int getCount() {
            return userTypes.size();
        }

        public Object getItem(int position) {
            return userTypes.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            RoleViewHolder holder;
            // Inflation happens only when the ListView has no recycled row to hand back. Recycled
            // rows carry their holder in the tag, so findViewById runs once per row view.
            if (convertView == null) {
                // build holder and layout
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.adapter_mgr_role_permission_list, parent, false);
                holder = new RoleViewHolder();
                holder.roleName = convertView.findViewById(R.id.roleName);
                holder.roleLayout = convertView.findViewById(R.id.roleLayout);

                convertView.setTag(holder);
            } else {
                holder = (RoleViewHolder) convertView.getTag();
            }

            UserType t = userTypes.get(position);
            holder.roleName.setText(t.getName());

            // dual pane, if current position is selected one, draw the layout
            if (selectedPosition == position) {
                holder.roleLayout.setBackgroundResource(R.color.item_selected);
            } else {
                holder.roleLayout.setBackgroundResource(android.R.color.transparent);
            }
            return convertView;
        }
    }
}
