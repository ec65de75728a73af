/*
 * Shows the delivery orders passed in as fragment arguments in a selectable grid. Its buttons mark
 * selected orders delivered, show one order's customer address on a map, or assign selected orders
 * to a delivery person. Selection lives in a boolean array shared with the grid adapter, and each
 * action rebuilds selectedOrders from it by index, so the flags and orders must match in length
 * and order. Actions go to the presenter taken from the hosting delivery management activity, and
 * marking delivered also needs the delivery feature to be enabled.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.OrderDeliveryAdapter;
import app.core.NetworkUtils;
import app.dialog2.DialogWrapper;
import app.dialog2.RadioListDialog;
import app.dialog2.SelectionDialog;
import app.dialog2.SingleButtonDialog;
import app.presenter.DeliveryManagePresenter;
import app.util.CsvFileOpener;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveringFragment extends DeliveryBaseFragment
		implements AdapterView.OnItemClickListener {

	private List<Order> orders;

	private GridView gridView;
	private Button updateManButton;
	private Button lookMapButton;
	private Button deliveredButton;
	private TextView emptyView;
	private OrderDeliveryAdapter deliveryAdapter;
	/**
	 * A scratch list, refilled from selectedFlags at the start of every action, so no selection
	 * carries over between taps.
	 */
	private List<Order> selectedOrders;

	/**
	 * This is the same array object as the adapter's selected field, so flags set by the adapter
	 * are seen here without copying.
	 */
	private boolean[] selectedFlags;

	private DeliveryManagePresenter deliveryService;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			orders = bundle.getParcelableArrayList("bundleOrderList");
			// Runs after onCreateView, so the views this call toggles already exist.
			updateView();
		}
		selectedOrders = new ArrayList<>();
		deliveryService = activity.getPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_op_deliverying,
				container, false);
		updateManButton = (Button) view.findViewById(R.id.btn_update_delivery_man);
		lookMapButton = (Button) view.findViewById(R.id.btnLookMap);
		deliveredButton = (Button) view.findViewById(R.id.btnDelivered);
		gridView = (GridView) view.findViewById(R.id.deliveryGridView);
		emptyView = (TextView) view.findViewById(R.id.emptyView);

		gridView.setOnItemClickListener(this);
		// The fragment itself handles these clicks in onClick below.
		updateManButton.setOnClickListener(this);
		deliveredButton.setOnClickListener(this);
		lookMapButton.setOnClickListener(this);

		return view;
	}

	public void updateView() {
		if (orders.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			deliveredButton.setVisibility(View.VISIBLE);
			lookMapButton.setVisibility(View.VISIBLE);
			updateManButton.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			deliveryAdapter = new OrderDeliveryAdapter(context, orders);
			gridView.setAdapter(deliveryAdapter);
			selectedFlags = deliveryAdapter.selected;
		} else {
			gridView.setVisibility(View.GONE);
			deliveredButton.setVisibility(View.GONE);
			lookMapButton.setVisibility(View.GONE);
			updateManButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// delivered button
			case R.id.btnDelivered:
				selectedOrders.clear();
				// Index i of the flags maps to orders.get(i). For example, flags {true, false,
				// true} pick the first and third orders.
				for (int i = 0, len = selectedFlags.length; i < len; i++) {
					if (selectedFlags[i]) {
						selectedOrders.add(orders.get(i));
					}
				}

				if (selectedOrders.size() > 0) {
					List<Order> selectedDeliveryOrders = new ArrayList<>();
					for (Order o : selectedOrders) {
						// Orders of type 6 are collected only to decide whether the network check
						// below is needed.
						if (o.getOrderType() == 6) {
							selectedDeliveryOrders.add(o);
						}
					}
					if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.delivery", activity, null)) {
						// If any selected order is type 6, a network connection is required, and
						// then all selected orders (not only those) are marked with status 2.
						// Otherwise markDelivered is used with no network check.
						if (selectedDeliveryOrders.size() > 0) {
							if (NetworkUtils.isNetworkConnected(context)) {
								deliveryService.markDeliveryStatus(selectedOrders, 2);
							} else {
								// When offline with type 6 orders selected, a message is shown and
								// nothing is marked.
								DialogWrapper dialog = new SingleButtonDialog(context);
								dialog.setMessage(R.string.lanMsgChecking);
								dialog.show();
							}
						} else {
							deliveryService.markDelivered(selectedOrders, 2);
						}
					} else {
						ActivityLauncher.showUpgradeDialog(activity, "com.dormevo.restpos.feature.delivery");
					}
				} else {
					Toast.makeText(context, R.string.msgDeliverySelectOrder,
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btnLookMap:
				showOrderOnMap();
				break;
			case R.id.btn_update_delivery_man:
				// Only checks that some flag is set. selectedOrders is rebuilt later, when a
				// person is picked.
				boolean isAnySelect = false;
				for (boolean selected : selectedFlags) {
					if (selected) {
						isAnySelect = true;
						break;
					}
				}

				if (isAnySelect) {
					showDeliveryManDialog(activity.getDeliveryMen());
				} else {
					Toast.makeText(context, R.string.msgDeliverySelectOrder,
							Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	private void showOrderOnMap() {
		selectedOrders.clear();
		for (int i = 0, len = selectedFlags.length; i < len; i++) {
			if (selectedFlags[i]) {
				selectedOrders.add(orders.get(i));
			}
		}

		// Exactly one selection is needed; zero or several selections show the same toast.
		if (selectedOrders.size() == 1) {
			Customer customer = selectedOrders.get(0).getCustomer();
			// Address parts are joined with spaces, skipping empty ones after the first. For
			// example, parts A, empty, C and zip Z give "A C Z".
			String location = customer.getAddress1();
			if (!TextUtils.isEmpty(customer.getAddress2())) {
				location += " " + customer.getAddress2();
			}
			if (!TextUtils.isEmpty(customer.getAddress3())) {
				location += " " + customer.getAddress3();
			}
			if (!TextUtils.isEmpty(customer.getZipCode())) {
				location += " " + customer.getZipCode();
			}

			CsvFileOpener.openMap(context, location);
		} else {
			Toast.makeText(context, R.string.msgDeliverySelectOrderMap,
					Toast.LENGTH_LONG).show();
		}
	}

	private void showDeliveryManDialog(final List<User> users) {
		if (users.size() > 0) {
			// accounts runs parallel to users, so the picked position indexes both.
			final String[] accounts = new String[users.size()];
			// The first account starts preselected.
			int currentPosition = 0;
			for (int i = 0; i < users.size(); i++) {
				User u = users.get(i);
				accounts[i] = u.getAccount();
			}

			RadioListDialog radioListDialog = new RadioListDialog(context, accounts, currentPosition);
			radioListDialog.setTitle(R.string.titleSelectDeliveryMan);
			radioListDialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {
				@Override
				public void onSelected(Integer position) {
					String account = accounts[position];
					selectedOrders.clear();
					// The selection is rebuilt from the flags when a person is picked. Each
					// selected row is set checked in the adapter before the orders are assigned
					// with 1.
					for (int i = 0, len = selectedFlags.length; i < len; i++) {
						if (selectedFlags[i]) {
							selectedOrders.add(orders.get(i));
							deliveryAdapter.setChecked(i, true);
						}
					}

					deliveryService.assignOrders(selectedOrders, account, 1);
				}
			});
			radioListDialog.show();
		} else {
			Toast.makeText(context, R.string.msgNoDeliveryBoy,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Hands the row's current flag to the adapter's setChecked, then redraws the grid.
		deliveryAdapter.setChecked(position, deliveryAdapter.selected[position]);
		deliveryAdapter.notifyDataSetChanged();
	}

	/**
	 * Only stores the list; updateView must be called to show it.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
}
