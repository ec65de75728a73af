/*
 * Lists reservations in an expandable list grouped by string keys. setFilterEnabled asks the
 * activity's presenter to load reservations, and the result comes back through setServiceData as a
 * map under "serviceData". The keys are copied and sorted to fix the group order, then refreshList
 * rebuilds the adapter, expands every group and blocks collapsing. An empty map shows the empty
 * view instead.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import app.adapter.ReservationListAdapter;
import app.presenter.ReservationPresenter;

import com.dormevo.pos.bean.Reservation;
import com.dormevo.restpos.MgrReservationActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ReservationListFragment extends BaseAppFragment {

	private MgrReservationActivity activity;

	private ExpandableListView listView;
	private TextView emptyView;
	private Map<String, List<Reservation>> serviceData;
	private ReservationListAdapter adapter;
	private List<String> groupKeys;

	private boolean filterEnabled = false;

	private ReservationPresenter controller;

	/**
	 * Sorts the group keys in ascending order.
	 */
	private void sortGroupKeys() {
		// The comparison is plain String.compareTo, so the order is lexicographic; for example
		// "10" sorts before "9".
		if (!groupKeys.isEmpty()) {
			Collections.sort(groupKeys, new Comparator<String>() {
				@Override
				public int compare(String arg0, String arg1) {
					return arg0.compareTo(arg1);
				}
			});
		}
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
		// controller is assigned in onActivityCreated, so calling this any earlier throws
		// NullPointerException.
		controller.loadReservations(filterEnabled);
	}

	public void setServiceData(Map<String, Object> map) {
		// This is an unchecked cast. The map must hold a map of lists under "serviceData",
		// otherwise keySet fails on null.
		serviceData = (Map<String, List<Reservation>>) map.get("serviceData");
		// Sorting works on a separate list of keys. groupKeys fixes the group order that both the
		// adapter and onContextItemSelected rely on.
		groupKeys = new ArrayList<>(serviceData.keySet());
		sortGroupKeys();
		refreshList();
	}

	public void refreshList() {
		if (serviceData.size() > 0) {
			// A new adapter is built on each refresh, bound to the current map and sorted keys.
			adapter = new ReservationListAdapter(
					activity, serviceData,
					groupKeys);
			listView.setAdapter(adapter);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setGroupIndicator(null);
			listView.setOnGroupClickListener(new OnGroupClickListener() {
				// prevent folding
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					return true;
				}
			});
			// The map's size equals the number of group keys, so every group is expanded. Combined
			// with the click handler that returns true, the groups stay open.
			int count = serviceData.size();
			for (int i = 0; i < count; i++) {
				listView.expandGroup(i);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		controller = activity.getPresenter();
		// The first load uses the current flag, which starts as false.
		setFilterEnabled(filterEnabled);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MgrReservationActivity) activity;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// The packed position is split into group and child indexes, and the child is resolved
		// through the sorted keys so it matches the adapter's order.
		int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		String groupTime = groupKeys.get(groupPos);
		Reservation reservation = serviceData.get(groupTime).get(childPos);
		return super.onContextItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mgr_reservation_list, container, false);
		emptyView = view.findViewById(R.id.emptyView);
		listView = view.findViewById(R.id.expandableListView);
		return view;
	}
}
