/*
 * Shows the users in a list and hands a tapped user to the host for editing. onActivityCreated
 * asks the host's presenter to load users. The result arrives through onUsersLoaded, which stores
 * the list and calls refreshList to switch between the list and the empty view. The inner adapter
 * reads the outer users and inflater fields directly, and in dual-pane mode it highlights the
 * tapped row.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.User;
import com.dormevo.restpos.MgrUserActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.presenter.UserPresenter;

public class UserListFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {
	private MgrUserActivity mgrActivity;
	private UserAdapter userAdapter;
	private ListView listView;
	private TextView emptyView;
	/**
	 * Set only by onUsersLoaded. refreshList, onItemClick and the adapter all dereference it, so
	 * they depend on a load having arrived first.
	 */
	private List<User> users;
	private UserPresenter userService;
	private LayoutInflater inflater;

	/**
	 * {@inheritDoc}
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.simple_list, container, false);
		listView = view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
        emptyView = view.findViewById(R.id.emptyView);
		return view;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before loadUsers is called, so the adapter's getView has an inflater whenever
		// results come back.
		inflater = LayoutInflater.from(mgrActivity);
		userService = mgrActivity.getPresenter();
        // Results are delivered later through onUsersLoaded, not returned here.
        userService.loadUsers();
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mgrActivity = (MgrUserActivity) activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onUsersLoaded(Map<String, Object> mapResponse) {
        // An unchecked cast: the "serviceData" entry must hold a List of User, or a
        // ClassCastException surfaces when items are read.
        this.users = (List<User>) mapResponse.get("serviceData");
        refreshList();
    }



	/**
	 * {@inheritDoc}
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Selection state is kept only in dual-pane mode. In single-pane mode, no row is
		// highlighted.
		if (mgrActivity.isDualPane()) {
			userAdapter.setSelectedPosition(position);
			userAdapter.notifyDataSetChanged();
		}
		// The position indexes users directly, which works because the adapter maps each position
		// to the user at the same index.
		mgrActivity.showUserEdit(users.get(position));
	}

	private class UserAdapter extends BaseAdapter {
		/**
		 * Starts at INVALID_POSITION so no row is highlighted until a tap.
		 */
		private int selectedPosition = ListView.INVALID_POSITION;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getCount() {
			return users.size();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids are not stable across reloads.
			return position;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserViewHolder holder;
			// A holder is created only when a new row is inflated, and is cached in the view's tag
			// for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_mgr_user, parent, false);
				holder = new UserViewHolder();
				holder.accountView = convertView.findViewById(R.id.valAccount);
				holder.roleView = convertView.findViewById(R.id.valRole);
				holder.userLayout = convertView.findViewById(R.id.userNameLayout);
				convertView.setTag(holder);
			} else {
				holder = (UserViewHolder) convertView.getTag();
			}
			// Both branches set the background, because a recycled row may still carry the
			// highlight from another position.
			if (selectedPosition == position) {
				holder.userLayout.setBackgroundResource(R.color.item_selected);
			} else {
				holder.userLayout.setBackgroundResource(android.R.color.transparent);
			}
			User user = (User) getItem(position);
			holder.accountView.setText(user.getAccount());
			holder.roleView.setText(user.getRoleName());
			return convertView;
		}

		private class UserViewHolder {
			TextView accountView;
			TextView roleView;
			RelativeLayout userLayout;
		}


	}

    /**
     * Builds a fresh adapter on each refresh, so a previous dual-pane highlight is cleared after a
     * reload. For an empty list, only the visibility changes and the old adapter stays attached to
     * the hidden list.
     */
    public void refreshList() {
        if (users.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            userAdapter = new UserAdapter();
            listView.setAdapter(userAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
