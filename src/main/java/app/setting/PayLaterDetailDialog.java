/*
 * Dialog for one pay-later order. It reads the order from its arguments, computes the order's
 * totals, and shows it through an OpOrderDetailFragment embedded in its layout. Its pay and delete
 * buttons are hidden when app.hasPermission(1020, n) fails for each button's own n. Pay hands the
 * order to the payment screen and closes the dialog; delete asks for confirmation and then goes
 * through the host's presenter.
 */
package app.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.TwoButtonDialog;
import app.presenter.PayLaterOrderPresenter;
import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.OpOrderPayLaterActivity;
import com.dormevo.restpos.fragment.OpOrderDetailFragment;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;
import model.OrderTotalCalculator;

public class PayLaterDetailDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private Button deleteButton;
	private Button payButton;

	private Order order;
	private OpOrderDetailFragment orderDetailFragment;
	private OpOrderPayLaterActivity payLaterActivity;
	private PayLaterOrderPresenter payLaterService;
	private FragmentManager fm;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		payLaterActivity = (OpOrderPayLaterActivity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(
				R.layout.dialog_fragment_paylater_detail, container, false);

		// setItems and payments
		fm = getChildFragmentManager();
		// The detail fragment is declared in the layout, so it is found through the child fragment
		// manager by its id.
		orderDetailFragment = (OpOrderDetailFragment) fm
				.findFragmentById(R.id.fragment_receipt_order_detail);

		deleteButton = (Button) root.findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);

		payButton = (Button) root.findViewById(R.id.btnPay);
		payButton.setOnClickListener(this);

		if(!app.hasPermission(1020, 2)){
			payButton.setVisibility(View.GONE);
		}
		if(!app.hasPermission(1020, 4)){
			deleteButton.setVisibility(View.GONE);
		}
		
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		payLaterService = payLaterActivity.getPresenter();
		// The order must be set before the show calls below, which read from it.
		orderDetailFragment.setOrder(order);
		orderDetailFragment.showOrderDetails();
		orderDetailFragment.showItems();
		orderDetailFragment.showPayments();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FragmentTransaction ft = fm.beginTransaction();
		// commitAllowingStateLoss lets the removal go through even when the dialog is dismissed
		// after state has been saved, where commit would throw. The field is then cleared.
		ft.remove(orderDetailFragment);
		ft.commitAllowingStateLoss();
		orderDetailFragment = null;
		super.onDismiss(dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Arguments are required, since a null bundle throws here. Totals are computed before any
		// view shows them.
		order = b.getParcelable("bundleOrder");
		OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
		setStyle(1, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == deleteButton) {
			confirmDelete();
		} else if (v == payButton) {
			ActivityLauncher.openPayment(payLaterActivity, order);
			dismiss();
		}

	}

	/**
	 * Confirm Delete Dialog
	 */
	private void confirmDelete() {
		TwoButtonDialog dialog = new TwoButtonDialog(context);
		String msg = context.getString(R.string.msgConfirmDeleteId);
		// Puts "#" before the invoice number, so invoice 42 fills the message's placeholder with
		// "#42".
		msg = String.format(msg, "#" + order.getInvoiceNum());
		dialog.setTitle(msg);
		dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
			@Override
			public void onPositiveClick() {
				payLaterService.deletePayLaterOrder(order);
			}
		});
		dialog.show();
	}

}
