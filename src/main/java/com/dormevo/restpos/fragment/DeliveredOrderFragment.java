/*
 * Shows delivered orders in a grid, sorted by delivered time, or an empty-state text when the list
 * is empty. onCreateView inflates the layout and finds both views. onActivityCreated then reads
 * the order list from the fragment arguments and passes it to showOrders, which switches
 * visibility and installs a new adapter. showOrders needs onCreateView to have run first, because
 * it touches gridView and emptyView.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.adapter.OrderDeliveryAdapter;
import com.dormevo.pos.bean.Order;
import com.dormevo.retail.pos.server.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeliveredOrderFragment extends DeliveryBaseFragment {

	private GridView gridView;

	private TextView emptyView;

	private List<Order> orders;

	private OrderDeliveryAdapter adapter;

	/**
	 * Compares getDeliveredTime values with their own compareTo, so the earliest delivered order
	 * comes first.
	 */
	private static class DeliveredTimeComparator implements Comparator<Order> {

		@Override
		public int compare(Order arg0, Order arg1) {
			return arg0.getDeliveredTime().compareTo(arg1.getDeliveredTime());
		}

	}

	/**
	 * show delivered orders.
	 * 
	 * @param orderList
	 *            order list
	 */
	public void showOrders(List<Order> orderList) {
		if (orderList.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// sort order via delivered time
			Collections.sort(orderList, new DeliveredTimeComparator());
			// A new adapter is built on every call instead of updating the old one.
			adapter = new OrderDeliveryAdapter(context, orderList);
			gridView.setAdapter(adapter);
		} else {
			gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// Without arguments nothing is shown, and both views keep the visibility set in the
		// layout.
		if (bundle != null) {
			orders = bundle.getParcelableArrayList("bundleOrderList");
			showOrders(orders);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_op_delivered, container,
				false);

		gridView = (GridView) v.findViewById(R.id.deliveryGridView);
		emptyView = (TextView) v.findViewById(R.id.emptyView);
		return v;
	}

}
