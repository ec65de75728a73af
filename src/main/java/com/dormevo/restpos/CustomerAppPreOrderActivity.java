/*
 * Hosts a list fragment of held pre-orders and a detail fragment for the chosen one. The presenter
 * supplies orders through showOrders. The list reports a choice through onOrderSelected, and
 * presenter results reach the detail through onOrderSettled. On a tablet both panels show
 * together; on a phone the detail is pushed over the list on the back stack.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.presenter.PreOrderTask;
import app.setting.UnpaidOrderFragment;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.fragment.PreOrderDetailFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Table orders placed ahead in the customer self-order app and held here (UnpaidOrderFragment),
 * and the one chosen (PreOrderDetailFragment): sent to the kitchen, opened to change and pay, or
 * deleted. Side by side on a tablet, else the detail over the list.
 */
public class CustomerAppPreOrderActivity extends BaseActivity<CustomerAppPreOrderActivity, PreOrderTask> {

    private boolean isTwoPane;
    private UnpaidOrderFragment listFragment;

    @Override
    protected PreOrderTask createPresenter() {
        return new PreOrderTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrCustomerApp);
        setContentView(R.layout.activity_list_detail);
        // Read from the tablet boolean resource, so it follows the resources chosen for the
        // device.
        isTwoPane = resources.getBoolean(R.bool.tablet);
        listFragment = new UnpaidOrderFragment();
        // The list fragment is made in onCreate and kept in a field, so showOrders and
        // onOrderUpdated can reach it.
        getSupportFragmentManager().beginTransaction().replace(R.id.listPanel, listFragment).commit();
    }

    public boolean isDualPane() {
        return isTwoPane;
    }

    public PreOrderTask getService() {
        return presenter;
    }

    public PreOrderTask getPreOrderTask() {
        return presenter;
    }

    public void showOrders(List<Order> orders) {
        listFragment.setOrders(orders);
    }

    /**
     * The order chosen in the list; null (a new list) clears the detail, which on a tablet shows
     * that nothing is chosen.
     */
    public void onOrderSelected(Fragment from, Order order) {
        FragmentManager fm = getSupportFragmentManager();
        if (!isTwoPane) {
            // On a phone, any open detail is popped first, so at most one detail is on the back
            // stack.
            if (fm.findFragmentById(R.id.detailPanel) != null) {
                fm.popBackStack();
            }
            // With no order on a phone, nothing is pushed and the list stays in view.
            if (order == null) {
                return;
            }
        }
        // On a tablet, a null order still creates a detail fragment, with null stored under
        // bundleOrder.
        PreOrderDetailFragment fragment = new PreOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleOrder", order);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction().replace(R.id.detailPanel, fragment);
        if (!isTwoPane) {
            // Only a phone uses the back stack, so the back key returns to the list; on a tablet
            // the detail is just replaced.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** The order is sent or deleted: the list again, without a choice. */
    public void onOrderUpdated() {
        listFragment.clearSelection();
    }

    /** The kitchen's answer to the order sent, for the detail to show. */
    public void onOrderSettled(Map<String, Object> result) {
        Fragment detail = getSupportFragmentManager().findFragmentById(R.id.detailPanel);
        // A result that arrives while no detail fragment is shown is dropped.
        if (detail instanceof PreOrderDetailFragment) {
            ((PreOrderDetailFragment) detail).handleServiceResult(result);
        }
    }
}
