package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.presenter.CustomerDetailPresenter;
import app.setting.CustomerEditFragment;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.CustomerReceiptListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One customer: CustomerEditFragment adds, changes or deletes it (extra "bundleCustomer"; none
 * for a new one, as CustomerPickDialog opens it for result 6), and its history menu shows the
 * customer's receipts in CustomerReceiptListFragment.
 */
public class OpCustomerDetailActivity extends BaseActivity<OpCustomerDetailActivity, CustomerDetailPresenter> {

    private Customer customer;
    private List<Customer> customers = new ArrayList<>();
    private CustomerEditFragment editFragment;
    private CustomerReceiptListFragment receiptFragment;

    @Override
    protected CustomerDetailPresenter createPresenter() {
        return new CustomerDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_middle);
        customer = getIntent().getParcelableExtra("bundleCustomer");
        setTitle(customer == null ? getString(R.string.titleNewCustomer) : customer.getName());
        editFragment = new CustomerEditFragment();
        editFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.listFragment, editFragment).commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            setTitle(customer.getName());
        } else {
            finish();
        }
    }

    public User getLoginUser() {
        return currentUser;
    }

    /**
     * All customers, for the duplicate phone check of the form.
     */
    public List<Customer> getCustomers() {
        return customers;
    }

    /**
     * The customers arrive first; the member types for the form's spinner follow.
     */
    public void showCustomerList(List<Customer> list) {
        customers = list;
        presenter.loadMemberTypesExceptPrepaid();
    }

    public void showMemberTypes(List<MemberType> memberTypes) {
        editFragment.bindMemberTypes(memberTypes);
    }

    /**
     * Saved, changed or deleted: back to the caller.
     */
    public void onCustomerChanged() {
        finish();
    }

    public void showCustomerHistory() {
        receiptFragment = new CustomerReceiptListFragment();
        Bundle args = new Bundle();
        args.putLong("bundleCustomerId", customer.getId());
        receiptFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.listFragment, receiptFragment)
                .addToBackStack(null).commit();
    }

    public void showUsers(List<User> users) {
        receiptFragment.setUsers(users);
    }

    @SuppressWarnings("unchecked")
    public void showReportList(List orders) {
        receiptFragment.setOrders((List<Order>) orders);
    }

    public void showOrder(Order order) {
        receiptFragment.showOrderDialog(order);
    }
}
