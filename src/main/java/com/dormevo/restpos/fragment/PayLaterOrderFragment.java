/*
 * Searches pay-later orders by a start and end date-time and a customer name, then shows them with
 * a count and amount total. The date range strings pairFirst and pairSecond, together with
 * dateFormat and timeFormat, come from the parent fragment. The pickers update them, and search
 * passes them to the presenter taken from the host activity. The results come back through
 * setOrders, which stores them and redraws the list, totals or empty view. Tapping a row asks the
 * presenter to load that order. showOrderDetail opens a detail dialog under the "dialog" tag, and
 * dismissOrderDialog closes it by the same tag. exportOrdersCsv writes the current results to a
 * CSV in the cache directory and emails it to the company address.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.OpOrderPayLaterActivity;
import com.dormevo.retail.pos.server.R;
import app.adapter.PosBaseAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.presenter.PayLaterOrderPresenter;
import app.setting.PayLaterDetailDialog;
import app.util.CsvFileHelper;
import model.ActivityLauncher;
import model.ReportRowBuilder;
import model.DateTimeHelper;
import model.DebouncedItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PayLaterOrderFragment extends OrderTakeInfoFragment {

	private TextView emptyView;
	private TextView countView;
	private TextView amountView;
	private ListView orderListView;
	private Button searchButton;

	private EditText startDateTimeField;
	private EditText endDateTimeField;
	private EditText customerNameField;

	private LinearLayout totalLayout;

	/**
	 * Set only by setOrders and read live by ReceiptAdapter and the row click handler.
	 */
	private List<Order> orders;
	private OpOrderPayLaterActivity payLaterActivity;
	private PayLaterOrderPresenter orderService;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fills both fields from the inherited range before any search. onResume, which runs
		// later, then searches with that range.
		startDateTimeField.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
		endDateTimeField.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
		orderService = payLaterActivity.getPresenter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is another activity type.
		payLaterActivity = (OpOrderPayLaterActivity) activity;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSearch:
			search();
			break;
		case R.id.startDateTime:
			// The start value is taken as picked, with no check against the end value.
			DateTimeHelper.showDatePicker(pairFirst, payLaterActivity, new DateTimePickerFragment.OnDateTimeSetListener() {
				@Override
				public void onDateTimeSet(String date, String time) {
					pairFirst = date + " " + time;
					startDateTimeField.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
				}
			});
			break;
		case R.id.endDateTime:
			showDateTimePicker();
			break;
		}
	}

	/**
	 * Kept as a method so that an invalid end value can reopen the picker, which repeats until a
	 * valid end date-time is chosen or the picker is dismissed.
	 */
	private void showDateTimePicker() {
		DateTimeHelper.showDatePicker(pairSecond, payLaterActivity,  new DateTimePickerFragment.OnDateTimeSetListener() {
			@Override
			public void onDateTimeSet(String date, String time) {
				String dateTime = date + " " + time;
				// The new end value is checked against the current start value. pairSecond and the
				// field change only in onValid.
				DateTimeHelper.validateStartDateTime(dateTime, pairFirst, payLaterActivity, new DateTimeHelper.DateValidationCallback() {
					@Override
					public void onInvalid() {
						showDateTimePicker();
					}

					@Override
					public void onValid() {
						pairSecond = date + " " + time;
						endDateTimeField.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
					}
				});
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_op_order_paylater_list, container, false);
		totalLayout = (LinearLayout) rootView.findViewById(R.id.totalLayout);
		orderListView = (ListView) rootView.findViewById(R.id.listView);
		emptyView = (TextView) rootView.findViewById(R.id.emptyView);
		startDateTimeField = (EditText) rootView.findViewById(R.id.startDateTime);
		endDateTimeField = (EditText) rootView.findViewById(R.id.endDateTime);
		customerNameField = (EditText) rootView.findViewById(R.id.valCustomerName);
		searchButton = (Button) rootView.findViewById(R.id.btnSearch);
		countView = (TextView) rootView.findViewById(R.id.tvCount);
		amountView = (TextView) rootView.findViewById(R.id.tvAmount);

		startDateTimeField.setOnClickListener(this);
		endDateTimeField.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Searching on every resume keeps the list current after returning from other screens.
		// orderService is already set because onActivityCreated runs before onResume.
		search();
	}

	public void dismissOrderDialog() {
		// Uses the same "dialog" tag that showOrderDetail shows under. If no such fragment is
		// showing, nothing happens.
		DialogFragment df = (DialogFragment) payLaterActivity.getSupportFragmentManager()
				.findFragmentByTag("dialog");
		if (df != null) {
			df.dismiss();
		}
	}

	public void exportOrdersCsv() {
		// orders is set only through setOrders, so it is null before the first search result and
		// is treated as empty.
		if(orders != null && !orders.isEmpty()) {
			List data = new ArrayList<>();
			String[] headers = new String[0];
			// The rows are, in order: one header row, one row per order, then a total row.
			data.add(ReportRowBuilder.buildHeaderRow(payLaterActivity, headers));

			ReportRowBuilder.addOrderRows(payLaterActivity, orders, data, headers);
			ReportRowBuilder.addTotalRow(payLaterActivity, data);

			try {
				// The file name is PayLater_ followed by the start date in yyyy_MM_dd form. The
				// file goes in the app cache directory with a .csv extension.
				String startDate = DateFormatter.formatDate(pairFirst, "yyyy_MM_dd");
				String filename = "PayLater_" + startDate;
				String filePath = payLaterActivity.getCacheDir().getPath() + "/" + filename + ".csv";
				CsvFileHelper.writeCsv(filePath, null, data);
				// The email goes to the company address, and the subject is the company name
				// joined to the file name.
				ActivityLauncher
						.sendCsvByEmail(payLaterActivity, filePath, new String[] { company.getEmail() },
								company.getName() + " - " + filename);
			} catch (IOException e) {
				// A write failure is only logged. No email is sent and nothing is shown to the
				// user.
				CrashReporter.logException(e);
			}
		} else {
			Toast.makeText(payLaterActivity, R.string.empty, Toast.LENGTH_LONG).show();
		}
	}

	public void showOrderDetail(Order o) {
		// Set on the order before it is stored in the bundle, so the detail dialog receives it.
		o.setGoActivityNumber(9);
		PayLaterDetailDialog newFragment = new PayLaterDetailDialog();
		Bundle args = new Bundle();
		args.putParcelable("bundleOrder", o);
		newFragment.setArguments(args);
		newFragment.show(payLaterActivity.getSupportFragmentManager(), "dialog");
	}


	/**
	 * The list passed in is stored as it is, not copied. The adapter and click handler read it
	 * until the next call.
	 */
	public void setOrders(List<Order> data) {
		orders = data;
		refreshOrderList();
	}

	private class ReceiptAdapter extends PosBaseAdapter {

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
			return position;
		}

		ReceiptAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReceiptViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_receipt_list, parent, false);
				holder = new ReceiptViewHolder();
				holder.invoiceNumView = (TextView) convertView.findViewById(R.id.invoiceNum);
				holder.tableNumView = (TextView) convertView.findViewById(R.id.tableNum);
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.amountView = (TextView) convertView.findViewById(R.id.amount);

				convertView.setTag(holder);
			} else {
				holder = (ReceiptViewHolder) convertView.getTag();
			}

			final Order order = (Order) getItem(position);
			holder.invoiceNumView.setText(order.getInvoiceNum());
			// The field named tableNumView shows the customer name in this list.
			holder.tableNumView.setText(order.getCustomerName());
			holder.dateView.setText(DateFormatter.formatDateTime(order.getOrderTime(), dateFormat, timeFormat));
			holder.amountView.setText(currencyFormat.format(order.getAmount()));

			return convertView;
		}

		private class ReceiptViewHolder {
			TextView invoiceNumView;
			TextView tableNumView;
			TextView dateView;
			TextView amountView;
		}
	}

	public void search() {
		String customerName = customerNameField.getText().toString();
		// Sends the current range and typed name, which may be empty, to the presenter. No result
		// is returned here.
		orderService.loadPayLaterOrders(pairFirst, pairSecond, customerName);
	}

	private void refreshOrderList() {
		if (orders.size() > 0) {
			emptyView.setVisibility(View.GONE);
			totalLayout.setVisibility(View.VISIBLE);
			orderListView.setVisibility(View.VISIBLE);
			// For example, orders with amounts 12.50 and 7.50 show a count of 2 and a total of
			// 20.00.
			countView.setText("" + orders.size());
			double amount = 0;
			for(Order o : orders){
				amount += o.getAmount();
			}
			amountView.setText(currencyFormatter.format(amount));
			orderListView.setAdapter(new ReceiptAdapter(payLaterActivity));
			// Each row tap looks up the order by position in the current orders list and asks the
			// presenter to load it.
			orderListView.setOnItemClickListener(new DebouncedItemClickListener() {
				@Override
				public void onDebouncedItemClick(int position) {
					Order o = orders.get(position);
					orderService.loadPayLaterOrder(o);
				}
			});
		} else {
			emptyView.setVisibility(View.VISIBLE);
			totalLayout.setVisibility(View.GONE);
			orderListView.setVisibility(View.GONE);
		}
	}
}
