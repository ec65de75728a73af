/*
 * Shows pay-later orders filtered by a start and end date-time and a customer name, with a count
 * and total amount above the list. The lifecycle sets things up in order: onAttach keeps the host
 * activity, onCreateView binds the views and routes their clicks to onClick, onActivityCreated
 * fills in the default range and takes the presenter from the activity, and onResume runs a
 * search. A search hands the range and name to the presenter, and new results arrive through
 * setOrders, which redraws the list and totals. Tapping a row passes that order to the presenter,
 * and showPaymentDialog and dismissDialog open and close a payment dialog under the tag "dialog".
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.PayLaterListActivity;
import com.dormevo.restpos.adapter.BaseContextAdapter;
import com.dormevo.restpos.presenter.PayLaterPresenter;
import com.dormevo.restpos.util.DateTimeUtil;
import com.dormevo.restpos.util.ItemClickListener;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.util.NumberFormatter2;
import app.core.DateFormatter;

public class PayLaterListFragment extends BaseFragment {

	private View rootView;
	private PayLaterListActivity activity;
	private LinearLayout totalLayout;
	private ListView listView;
	private TextView emptyView, countView, amountView;
	private EditText startDateTimeView, endDateTimeView;
	private Button searchButton;
	private EditText customerNameView;
	private PayLaterPresenter presenter;
	private List<Order> orders;

	/**
	 * Raw range bounds in the form date + " " + time, as built by the pickers; the two EditTexts
	 * only show a formatted copy of these.
	 */
	private String startDateTime;
	private String endDateTime;

	/**
	 * Replaces the list and redraws everything at once; orders must not be null, since showOrders
	 * calls size() on it.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
		showOrders();
	}

	/**
	 * search pay later order by time range, and name.
	 */
	public void search() {
		String name = customerNameView.getText().toString();
		presenter.loadOrders(startDateTime, endDateTime, name);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] startEnd = DateTimeUtil.getDefaultDateRange();
		startDateTime = startEnd[0];
		endDateTime = startEnd[1];
		startDateTimeView.setText(DateFormatter.formatDateTime(startDateTime, dateFormat, timeFormat));
		endDateTimeView.setText(DateFormatter.formatDateTime(endDateTime, dateFormat, timeFormat));
		// onResume's search calls the presenter, so it relies on this running first, which the
		// fragment lifecycle guarantees.
		presenter = activity.getPresenter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		this.activity = (PayLaterListActivity) activity;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnSearch:
				search();
				break;
			case R.id.startDateTime:
				// The new start is taken as is, with no check against the current end.
				DateTimeUtil.pickDateTime(startDateTime, activity, (date, time) -> {
					startDateTime = date + " " + time;
					startDateTimeView.setText(DateFormatter.formatDateTime(startDateTime, dateFormat, timeFormat));
				});
				break;
			case R.id.endDateTime:
				pickEndDateTime();
				break;
		}
	}

	/**
	 * The picked end is only a candidate: checkEndDateTime tests it against startDateTime, onRetry
	 * reopens this picker, and only onConfirm stores it. Until then endDateTime keeps its old
	 * value.
	 */
	private void pickEndDateTime() {
		DateTimeUtil.pickDateTime(endDateTime, activity, (date, time) ->
				DateTimeUtil.checkEndDateTime(date + " " + time, startDateTime, activity,
						new DateTimeUtil.OnDateTimeResultListener() {
							@Override
							public void onRetry() {
								pickEndDateTime();
							}

							@Override
							public void onConfirm() {
								endDateTime = date + " " + time;
								endDateTimeView.setText(DateFormatter.formatDateTime(endDateTime, dateFormat,
										timeFormat));
							}
						}));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.paylater, container, false);
		totalLayout = (LinearLayout) rootView.findViewById(R.id.totalLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
		emptyView = (TextView) rootView.findViewById(R.id.emptyView);
		startDateTimeView = (EditText) rootView
				.findViewById(R.id.startDateTime);
		endDateTimeView = (EditText) rootView.findViewById(R.id.endDateTime);
		customerNameView = (EditText) rootView
				.findViewById(R.id.valCustomerName);
		searchButton = (Button) rootView.findViewById(R.id.btnSearch);
		countView = (TextView) rootView.findViewById(R.id.tvCount);
		amountView = (TextView) rootView.findViewById(R.id.tvAmount);

		startDateTimeView.setOnClickListener(this);
		endDateTimeView.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		search();
	}

	/**
	 * Reads the outer orders field on every call, so it always shows the list held by the
	 * fragment; showOrders sets a fresh adapter instead of notifying this one.
	 */
	private class PayLaterOrderAdapter extends BaseContextAdapter {
		public PayLaterOrderAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, matching how the click listener indexes orders.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already holds its ViewHolder in the tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.receipt_list, parent, false);
				holder = new ViewHolder();
				holder.invoiceNumView = (TextView) convertView
						.findViewById(R.id.invoiceNum);
				holder.tableNumView = (TextView) convertView
						.findViewById(R.id.tableNum);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.date);
				holder.amountView = (TextView) convertView
						.findViewById(R.id.amount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Order o = (Order) getItem(position);
			holder.invoiceNumView.setText(o.getInvoiceNum());
			// The view with id tableNum is filled with the customer name.
			holder.tableNumView.setText(o.getCustomerName());
			holder.dateView.setText(DateFormatter.formatDateTime(o
					.getOrderTime(), dateFormat, timeFormat));
			holder.amountView.setText(NumberFormatter2.formatCurrency(currencySign,
					currencyPosition, o.getAmount(), decimalPlace));
			return convertView;
		}

		private class ViewHolder {
			TextView invoiceNumView;
			TextView tableNumView;
			TextView dateView;
			TextView amountView;
		}
	}

	public void showPaymentDialog(Order o) {
		PayLaterPaymentDialog dialog = new PayLaterPaymentDialog();
		Bundle bundle = new Bundle();
		// The dialog reads the order back from its arguments under the key "bundleOrder".
		bundle.putParcelable("bundleOrder", o);
		dialog.setArguments(bundle);
		dialog.show(activity.getSupportFragmentManager(), "dialog");
	}

	public void dismissDialog() {
		AppCompatDialogFragment newFragment = (AppCompatDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog");
		// Null when no dialog with that tag is showing, so calling this with nothing open does
		// nothing.
		if (newFragment != null) {
			newFragment.dismiss();
		}
	}

	private void showOrders() {
		// For two orders of 12.5 and 7.5 the count reads "2" and the total 20.0 is formatted as
		// currency; an empty list hides the totals and shows the empty view instead.
		if (orders.size() > 0) {
			totalLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			countView.setText("" + orders.size());
			double total = 0;
			for (Order o : orders) {
				total += o.getAmount();
			}
			amountView.setText(NumberFormatter2.formatCurrency(currencySign, currencyPosition,
					total, decimalPlace));
		} else {
			totalLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		// The adapter is rebuilt on every call, and the click listener below takes the tapped
		// row's position straight as an index into orders.
		listView.setAdapter(new PayLaterOrderAdapter(activity));
		listView.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
				Order o = orders.get(position);
				presenter.selectOrder(o);
			}
		});
	}

}
