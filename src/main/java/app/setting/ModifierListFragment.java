/*
 * Shows the modifier groups loaded by the host's presenter in a list that can be reordered by
 * dragging. The results arrive through loadData under "serviceData", and setupList builds a new
 * adapter each time. A drop moves the item, renumbers every group's sequence and sends the new
 * numbers to the presenter. A tap highlights the group when the host is in select mode and always
 * passes the group to the host.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.DragSortAdapter;
import app.adapter.GenericListAdapter;
import app.presenter.ModifierPresenter;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.MgrModifierActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierListFragment extends BaseAppFragment {

	private MgrModifierActivity activity;

	private List<ModifierGroup> modifierGroups;

	private DragSortListView listView;
	private DragSortAdapter<ModifierGroup> groupAdapter;
	private TextView emptyView;
	private ModifierPresenter modifierGroupService;

	@Override
	public void onAttach(Activity activity) {
		this.activity = (MgrModifierActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_mgr_modifier_list,
				container, false);
		listView = (DragSortListView) root.findViewById(R.id.listView);
		emptyView = (TextView) root.findViewById(R.id.emptyView);
		listView.setOnItemClickListener(new ModifierItemClickListener());
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		modifierGroupService = activity.getPresenter();
		// The groups are requested once the host exists; the list stays empty until loadData is
		// called.
		modifierGroupService.loadModifierGroups();
	}

	public void loadData(Map<String, Object> result) {
		// Unchecked cast, so a value of the wrong type under "serviceData" only fails later when
		// its elements are read. A missing key leaves modifierGroups null, and setupList then
		// throws.
		modifierGroups = (List<ModifierGroup>) result.get("serviceData");
		setupList();
	}

	public void setupList() {
		if (modifierGroups.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		groupAdapter = new DragSortAdapter<ModifierGroup>(activity,
				modifierGroups) {
			// after drag drop items, reset the sequence
			@Override
			public void reset() {
				// Sequences count down from the top: with 3 items the first gets 3, the second 2
				// and the last 1. The map keys are group ids written as strings.
				int count = items.size();
				Map<String, Integer> map = new HashMap<String, Integer>();
				for (int i = 0; i < items.size(); i++) {
					String key = "" + items.get(i).getId();
					int value = count - i;
					map.put(key, value);
					items.get(i).setSequence(value);
				}
				modifierGroupService.sortModifiers(true, map);
			}

			@Override
			public void fillView(ModifierGroup modifierGroup, View view) {
				GenericListAdapter.ViewHolder holder = (GenericListAdapter.ViewHolder) view.getTag();
				// Only the row whose id equals selectedId is highlighted; every other row is set
				// to transparent, which also clears the highlight on a reused view.
				if (selectedId == modifierGroup.getId()) {
					holder.contentLayout.setBackgroundResource(R.color.item_selected);
				} else {
					holder.contentLayout
							.setBackgroundResource(R.color.transparent);
				}
				holder.titleView.setText(modifierGroup.getName());
			}
		};

		listView.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// A drop onto its own position changes nothing and sends nothing.
				if (from != to) {
					ModifierGroup item = (ModifierGroup) groupAdapter.getItem(from);
					groupAdapter.removeItem(from);
					groupAdapter.addItem(item, to);
					groupAdapter.reset();
				}
			}
		});
		listView.setAdapter(groupAdapter);
	}

	private class ModifierItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Looks up the tapped group in modifierGroups by its list position.
			ModifierGroup modifierGroup = modifierGroups
					.get(position);
			if (activity.isSelectMode()) {
				groupAdapter.setSelectedId((int) modifierGroup.getId());
				groupAdapter.notifyDataSetChanged();
			}
			activity.selectModifierGroup(modifierGroup);
		}
	}
}
