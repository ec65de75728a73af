/*
 * Edits one role's permissions as an expandable list. Each group is a function, each child is one
 * detail, and a function's integer value carries one bit for each granted detail.
 * onActivityCreated builds function names and detail lists from resource arrays, drops hidden
 * details, then asks the presenter to load. Results come back through loadPermissions or
 * onServiceData, which keep a clone and rebuild the adapter. The adapter's constructor attaches
 * names and details to each permission and removes those with no details from the shared list.
 * Clicks set or clear bits in place, isUnchanged compares the list with the clone, and the save
 * button sends the current list to the presenter.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.CrashReporter;
import app.presenter.RolePermissionPresenter;
import app.util.ConnectionChecker;
import app.util.ThemeUtils;

import com.dormevo.pos.bean.FunctionDetail;
import com.dormevo.pos.bean.RolePermission;
import com.dormevo.restpos.MgrRolePermissionActivity;
import com.dormevo.retail.pos.server.R;
import app.util.ThrottledClickListener;
import model.ColumnIdBase;
import model.PosHelper;
import model.PermissionGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RolePermissionFragment extends BaseAppFragment {

	private List<RolePermission> rolePermissions;
	/**
	 * Cloned by PosHelper.cloneRolePermissions as data arrives, before the adapter is built;
	 * isUnchanged compares against it.
	 */
	private List<RolePermission> originalPermissions;
	/**
	 * Maps a function id to its detail list; only functions kept in onActivityCreated get an
	 * entry.
	 */
	private Map<Integer, List<FunctionDetail>> functionDetailMap;

	private Button saveButton;

	/**
	 * Defaults to 1; onCreate replaces it with the "bundlePermission" argument whenever arguments
	 * exist, and getInt gives 0 if that key is absent.
	 */
	private int permissionType = 1;
	private MgrRolePermissionActivity activity;
	private ExpandableListView listView;
	private RolePermissionPresenter permissionBridge;
	/**
	 * Used only for getPurchaseType in removeHiddenDetails.
	 */
	private ConnectionChecker permissionPresenter;
	private Map<Integer, String> functionNames;

	/**
	 * Builds the detail mask by ORing all detail values: details 1, 2 and 4 give 7, a repeated
	 * value counts once, and no details give 0.
	 */
	private int sumDetailValues(RolePermission permission) {
		int count = 0;
		for (FunctionDetail detail : permission.getDetails()) {
			count |= detail.getValue();
		}
		return count;
	}


	/**
	 * Clears every detail bit and keeps the rest: value 13 with details 1, 2 and 4 gives 8.
	 */
	private int clearDetailValues(RolePermission permission) {
		int base = permission.getFunctionValue();
		for (FunctionDetail detail : permission.getDetails()) {
			base &= ~detail.getValue();
		}
		return base;
	}

	// Column id 11201 hides detail value 4 of function 1010
	private void removeHiddenDetails() {
		// Relies on function 1010 having an entry in functionDetailMap. The iterator's remove lets
		// the list shrink while it is walked.
		for (int columnId : ColumnIdBase.getColumnIds(permissionPresenter.getPurchaseType())) {
			switch (columnId) {
				case 11201:
					Iterator<FunctionDetail> it = functionDetailMap.get(1010).iterator();
					while (it.hasNext()) {
						if (it.next().getValue() == 4) {
							it.remove();
						}
					}
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Every detail bit is set: value 6 against mask 7 gives 6 & 7 = 6, not 7, so false. An empty
	 * detail list gives mask 0, so the result is true.
	 */
	private boolean hasAllDetailsOf(RolePermission permission) {
		int allValue = sumDetailValues(permission);
		return (permission.getFunctionValue() & allValue) == allValue;
	}

	/**
	 * None of the detail bits are set, because clearing them changes nothing: value 8 with details
	 * 1, 2 and 4 stays 8, so true.
	 */
	private boolean hasNoDetailsOf(RolePermission permission) {
		int emptyValue = clearDetailValues(permission);
		return permission.getFunctionValue() == emptyValue;
	}

	/**
	 * Checks all bits of flag, not just any; a flag of 0 always passes.
	 */
	private boolean containsFlagValue(int value, int flag) {
		return (value & flag) == flag;
	}
	private class PermissionExpandableAdapter extends BaseExpandableListAdapter {

		private final LayoutInflater inflater;
		private boolean groupLocked;
		private boolean editLocked;
		private final int checkedColor;


		PermissionExpandableAdapter() {
			// The iterator's remove lets permissions be dropped during the walk.
			Iterator<RolePermission> iterator = rolePermissions.iterator();
			while (iterator.hasNext()) {
				RolePermission item = iterator.next();
				int functionId = item.getFunctionId();
				item.setName(functionNames.get(functionId));
				// A fresh list for each permission, so it does not share the map's list object.
				List<FunctionDetail> details = new ArrayList<>();
				try {
					List<FunctionDetail> detailList = functionDetailMap.get(functionId);
					if (null != detailList) {
						details.addAll(detailList);
					}
				} catch (Exception e) {
					CrashReporter.logExceptionWithKeys(e,
							new String[]{"data rolePermissionList", rolePermissions.toString()},
							new String[]{"detailMap", functionDetailMap.toString()},
							new String[]{"detailMap.get(functionId)", functionDetailMap.get(functionId).toString()},
							new String[]{"item", item.toString()}
					);
				}
				item.setDetails(details);
				// Permissions whose function has no details are removed from rolePermissions
				// itself, so group positions count only the functions shown.
				if (details.size() == 0) {
					iterator.remove();
				}
			}

			inflater = LayoutInflater.from(activity);
			// Tints both the checked and the half-checked box images.
			checkedColor = ThemeUtils.getThemeColorMain(context);
		}

		@Override
		public FunctionDetail getChild(int groupPosition, int childPosition) {
			return rolePermissions.get(groupPosition).getDetails()
					.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no view state
			// carries between rows.
			View rowView = inflater.inflate(R.layout.adapter_mgr_role_permission_edit,
					parent, false);

			final PermissionViewHolder holder = new PermissionViewHolder();
			holder.checkBox = rowView.findViewById(R.id.ivCheckBox);
			holder.nameView = rowView.findViewById(R.id.tvName);
			holder.spaceView = rowView.findViewById(R.id.viewSpace);
			holder.spaceView.setVisibility(View.VISIBLE);

			final RolePermission rolePermission = rolePermissions.get(groupPosition);
			final FunctionDetail detail = rolePermission.getDetails()
					.get(childPosition);

			// A child is checked when all bits of its detail value are set in the function value.
			if (containsFlagValue(rolePermission.getFunctionValue(), detail.getValue())) {
				holder.checkBox.setImageResource(R.drawable.check_box_check);
				holder.checkBox.setColorFilter(checkedColor);
			} else {
				holder.checkBox.setImageResource(R.drawable.check_box_empty);
			}

			holder.nameView.setText(detail.getResId());

			// editLocked only disables the row; whether the click listener is attached depends
			// only on groupLocked and function 1015 below.
			if (rolePermission.getFunctionId() != 1006 && editLocked) {
				rowView.setEnabled(false);
				holder.checkBox.setEnabled(false);
			}
			if (rolePermission.getFunctionId() != 1015
					&& groupLocked) {
				rowView.setEnabled(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.checkBox.setOnClickListener(new ThrottledClickListener(resources) {
					@Override
					protected void onSafeClick() {
						// Toggles this detail's bit: value 5 with detail 4 becomes 1, and value 1
						// becomes 5. notifyDataSetChanged redraws the group so its three-way box
						// follows.
						if (containsFlagValue(rolePermission.getFunctionValue(), detail.getValue())) {
							rolePermission
									.setFunctionValue(rolePermission.getFunctionValue() & ~detail.getValue());
						} else {
							rolePermission
									.setFunctionValue(rolePermission.getFunctionValue() | detail.getValue());
						}
						notifyDataSetChanged();
					}
				});
			}

			return rowView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return rolePermissions.get(groupPosition).getDetails().size();
		}

		@Override
		public RolePermission getGroup(int groupPosition) {
			return rolePermissions.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return rolePermissions.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			View rowView = inflater.inflate(R.layout.adapter_mgr_role_permission_edit,
					parent, false);
			final PermissionViewHolder holder = new PermissionViewHolder();
			holder.checkBox = rowView.findViewById(R.id.ivCheckBox);
			holder.nameView = rowView.findViewById(R.id.tvName);
			holder.layout = rowView.findViewById(R.id.layout);

			final RolePermission rolePermission = rolePermissions.get(groupPosition);

			// All detail bits set shows checked, none shows empty, and a partial set shows the
			// half image.
			if (hasAllDetailsOf(rolePermission)) {
				holder.checkBox.setImageResource(R.drawable.check_box_check);
				holder.checkBox.setColorFilter(checkedColor);
			} else if (hasNoDetailsOf(rolePermission)) {
				holder.checkBox.setImageResource(R.drawable.check_box_empty);
			} else {
				holder.checkBox.setImageResource(R.drawable.check_box_half);
				holder.checkBox.setColorFilter(checkedColor);
			}

			holder.nameView.setText(rolePermission.getName());

			if (rolePermission.getFunctionId() != 1006 && editLocked) {
				rowView.setEnabled(false);
				holder.checkBox.setEnabled(false);
			}
			if (rolePermission.getFunctionId() != 1015
					&& groupLocked) {
				rowView.setEnabled(false);
				holder.checkBox.setEnabled(false);
			} else {
				holder.checkBox.setOnClickListener(new ThrottledClickListener(resources) {
					@Override
					protected void onSafeClick() {
						// When all details are set, they are cleared and other bits kept, so 15
						// with details 1, 2 and 4 becomes 8. Otherwise the detail mask, 7, is
						// ORed into the value and other bits kept.
						if (hasAllDetailsOf(rolePermission)) {
							rolePermission.setFunctionValue(clearDetailValues(rolePermission));
						} else {
							rolePermission.setFunctionValue(rolePermission.getFunctionValue()
									| sumDetailValues(rolePermission));
						}
						notifyDataSetChanged();
					}
				});
			}

			holder.layout.setOnClickListener(new ThrottledClickListener(resources) {
				@Override
				protected void onSafeClick() {
					// Clicking the row layout toggles expansion, separate from the checkbox, which
					// changes bits.
					if (!listView.isGroupExpanded(groupPosition)) {
						listView.expandGroup(groupPosition);
					} else {
						listView.collapseGroup(groupPosition);
					}
				}
			});

			return rowView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class PermissionViewHolder {
			LinearLayout layout;
			ImageView checkBox;
			TextView nameView;
			View spaceView;
		}

	}

	public boolean isUnchanged() {
		// Depends on RolePermission's equals and on list order.
		return rolePermissions.equals(originalPermissions);
	}

	public void loadPermissions(List<RolePermission> rolePermissionList) {
		this.rolePermissions = rolePermissionList;
		// Cloned before the adapter's constructor renames, reassigns details and removes entries
		// in rolePermissions.
		originalPermissions = PosHelper.cloneRolePermissions(rolePermissions);
		listView.setAdapter(new PermissionExpandableAdapter());

	}

	public void onServiceData(Map<String, Object> data) {
		// Unchecked cast: the presenter must put a List<RolePermission> under "serviceData".
		rolePermissions = (List<RolePermission>) data.get("serviceData");
		originalPermissions = PosHelper.cloneRolePermissions(rolePermissions);
		listView.setAdapter(new PermissionExpandableAdapter());

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		permissionBridge = activity.getPresenter();
		permissionPresenter =  new ConnectionChecker(activity);
		// The two arrays are paired by index: name i belongs to functionValueArray[i], so the name
		// array must be at least as long.
		String[] functionNameIDArray = resources
				.getStringArray(R.array.permissionFunctionIdRetailName);
		int[] functionValueArray = resources.getIntArray(R.array.permissionFunctionIdRetailValue);

		functionNames = new HashMap<>();
		functionDetailMap = new HashMap<>();
		for (int i = 0; i < functionValueArray.length; i++) {
			int functionId = functionValueArray[i];
			// Function 1030 (customer app) is included only when prefs.isBindCustomerApp(), and 1016
			// never is. A function left out here gets no detail list, so the adapter drops its
			// permission.
			if (prefs.isBindCustomerApp()||functionId != 1030) {
				if (functionId!=1016){
					functionNames.put(functionId, functionNameIDArray[i]);
					functionDetailMap.put(functionId, PermissionGroups.getFunctionDetails(functionId));
				}
			}
		}
		// Must run after the map is filled, since it edits the 1010 list in place.
		removeHiddenDetails();
		// The load runs last, because the adapter built from its results reads functionNames and
		// functionDetailMap.
		permissionBridge.loadRolePermissions(permissionType);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException for any other host activity.
		this.activity = (MgrRolePermissionActivity) activity;
	}

	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		if (paramView == saveButton) {
			// Sends the edited list as it stands, including bits changed by clicks.
			permissionBridge.saveRolePermissions(permissionType, rolePermissions);
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Bundle bundle = getArguments();
		if (bundle != null) {
			permissionType = bundle.getInt("bundlePermission");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mgr_role_permission_update,
				container, false);
		listView = rootView.findViewById(R.id.expandableListView);
		saveButton = rootView.findViewById(R.id.btnSave);
		// The fragment itself handles the click, and onClick tells the save button apart by
		// identity.
		saveButton.setOnClickListener(this);
		return rootView;
	}

}
