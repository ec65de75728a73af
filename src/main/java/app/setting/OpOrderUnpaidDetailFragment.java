/*
 * Shows one unpaid order in a child detail fragment and offers void, print, pay and open buttons
 * for it. The host activity is cached in onAttach, the order is read from the arguments in
 * onCreate, the buttons and child fragment are bound in onCreateView, and onActivityCreated
 * fetches the presenter and calls showOrder. showOrder needs the views to exist, so it works only
 * after onCreateView. Button visibility depends on permission checks for the order's type and on
 * whether the current user is the order's waiter. In single-pane layouts the activity's list panel
 * is hidden while this fragment exists.
 */
package app.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.DateUtil;
import app.dialog.SaveCancelDialog;
import app.dialog.VoidReasonDialog;
import app.presenter.UnpaidOrderPresenter;
import app.ui.PrintTask;
import model.ActivityLauncher;
import model.OrderTotalCalculator;
import model.PermissionHelper2;

import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.OpOrderUnpaidActivity;
import com.dormevo.restpos.fragment.BaseFragment;
import com.dormevo.restpos.fragment.OpOrderDetailFragment;
import com.dormevo.retail.pos.server.R;
import app.task.BatchTask;

import java.util.List;

public class OpOrderUnpaidDetailFragment extends BaseFragment {

	private OpOrderUnpaidActivity activity;
	private Order order;
	private List<POSPrinterSetting> printers;
	private POSPrinterSetting printer;
	private UnpaidOrderPresenter orderService;

	private Button voidButton;
	private Button printButton;
	private Button payButton;
	private Button openButton;

	private OpOrderDetailFragment detailFragment;

	public void showOrder(Order order) {
		// Totals are recomputed from the order's own items before display, so the detail view does
		// not rely on stored totals.
		OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
		// The end time is set to the order time here. printOrder instead stamps the current time
		// on a copy.
		order.setEndTime(order.getOrderTime());
		this.order = order;
		detailFragment.setOrder(this.order);
		detailFragment.showOrder();
		// All four buttons are reset to visible first, so a button hidden for a previously shown
		// order does not stay hidden for this one.
		voidButton.setVisibility(View.VISIBLE);
		printButton.setVisibility(View.VISIBLE);
		payButton.setVisibility(View.VISIBLE);
		openButton.setVisibility(View.VISIBLE);
		if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 2)) {
			voidButton.setVisibility(View.GONE);
		}
		if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 7)) {
			printButton.setVisibility(View.GONE);
		}
		if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 12)) {
			payButton.setVisibility(View.GONE);
		}
		if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 0)) {
			openButton.setVisibility(View.GONE);
		}

		String orderWaiterName = order.getWaiterName();
		String currentName = activity.getCurrentUser().getAccount();
		// Even when the individual checks above pass, a user without permission 13 who is not the
		// order's waiter loses every button. A null waiter name never equals the account, so such
		// orders are hidden from these users too.
		if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 13)
				&& !currentName.equals(orderWaiterName)) {
			voidButton.setVisibility(View.GONE);
			printButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
		}
	}

	private void printOrder() {
		// Printing works on a clone, so the print flag and the current end time never touch the
		// order being displayed. The item list passed is still the original order's.
		Order o = order.clone();
		o.setPrintReceipt(true);
		o.setEndTime(DateUtil.getCurrentDateTime());
		new BatchTask(new PrintTask(activity, o, order.getOrderItems(),
				1, false), activity, true)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	private void voidOrder() {
		List<Note> noteList = orderService.loadNotes();
		VoidReasonDialog dialog = new VoidReasonDialog(activity, null, noteList);
		dialog.setTitle(R.string.titleCancelOrder);
		dialog.setCallback(new SaveCancelDialog.ResultCallback<String>() {
			@Override
			public void onResult(String reason) {
				// This runs only when the dialog returns a reason. The current account is recorded
				// as both cashier and cancel person before the presenter voids the order.
				order.setCashierName(activity.getCurrentUser().getAccount());
				order.setCancelPerson(activity.getCurrentUser().getAccount());
				order.setCancelReason(reason);
				order.setStatus(2);
				orderService.voidOrder(order);
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		orderService = activity.getPresenter();
		printers = app.getPrinterList();
		printer = app.getReceiptPrinter();
		if (!printer.isEnable()) {
			printButton.setVisibility(View.GONE);
		}
		if (!activity.isTwoPane) {
			activity.listPanel.setVisibility(View.GONE);
		}
		showOrder(order);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if this fragment is hosted by any other activity
		// type.
		this.activity = (OpOrderUnpaidActivity) activity;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnVoid:
				voidOrder();
				break;
			case R.id.btnPrint:
				printOrder();
				break;
			case R.id.btnPay:
				// Pay and open both tag the order with the same value before handing it to the
				// launcher.
				order.setGoActivityNumber(5);
				ActivityLauncher.openPayment(activity, order);
				break;
			case R.id.btnOpen:
				order.setGoActivityNumber(5);
				ActivityLauncher.openTakeOrder(activity, order, true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity field is already set here because onAttach runs before onCreate.
		if (!activity.isTwoPane) {
			setHasOptionsMenu(true);
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			order = bundle.getParcelable("bundleOrder");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!activity.isSearchEnabled()) {
			menu.findItem(R.id.action_search).setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container, Bundle savedInstanceState) {
		View view = lf.inflate(R.layout.fragment_op_order_unpaid_detail, container, false);

		//detail content fragment
		detailFragment = (OpOrderDetailFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_unpaid_order_detail);

		voidButton = view.findViewById(R.id.btnVoid);
		printButton = view.findViewById(R.id.btnPrint);
		payButton = view.findViewById(R.id.btnPay);
		openButton = view.findViewById(R.id.btnOpen);

		voidButton.setOnClickListener(this);
		printButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		openButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!activity.isTwoPane) {
			// This restores the list panel that onActivityCreated hid in single-pane mode.
			activity.listPanel.setVisibility(View.VISIBLE);
		}
	}
}
