/*
 * Shows the receipt side of an order payment by driving a child OpOrderDetailFragment declared in
 * the layout. Each refresh first takes the order afresh from the host OpOrderPaymentActivity, then
 * redraws one part of the detail view. clearPaymentDetail only redraws payments.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevo.pos.bean.Customer;
import com.dormevo.restpos.OpOrderPaymentActivity;
import com.dormevo.restpos.fragment.BaseFragment;
import com.dormevo.restpos.fragment.OpOrderDetailFragment;
import com.dormevo.retail.pos.server.R;

public class PaymentReceiptFragment extends BaseFragment {

    private OpOrderPaymentActivity activity;
    private OpOrderDetailFragment detailFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailFragment is looked up in onCreateView, which runs before onActivityCreated, so it
        // is already set here.
        detailFragment.setOrder(activity.getOrder());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6:
                // For request code 6 the customer is read again from the order. The customer row
                // then shows the name, or is hidden when the order has none.
                Customer customer = activity.getOrder().getCustomer();
                if (customer != null) {
                    detailFragment.getCustomerLayout().setVisibility(View.VISIBLE);
                    detailFragment.getCustomerNameView().setText(customer.getName());
                } else {
                    detailFragment.getCustomerLayout().setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void refreshPaymentDetail() {
        detailFragment.setOrder(activity.getOrder());
        detailFragment.showItems();
    }

    public void refreshDiscountDetail() {
        detailFragment.setOrder(activity.getOrder());
        detailFragment.showOrderDetails();
    }

    public void clearPaymentDetail() {
        detailFragment.showPayments();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (OpOrderPaymentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_op_order_payment_receipt, container, false);
        // The detail fragment is declared in this layout, so it is found through the child
        // fragment manager right after inflation.
        detailFragment = (OpOrderDetailFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_payment_order_detail);
        return view;
    }


}
