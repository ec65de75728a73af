/*
 * Hosts ReceiptListFragment and forwards work to it. ReceiptPresenter answers through
 * showReceipts, showUsers, showOrder and the refresh callbacks, which either hand results to the
 * fragment or make it reload. The options menu drives CSV export and sorting. The sort state lives
 * here, and the fragment only receives the chosen type and direction.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.presenter.ReceiptPresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.ReceiptListFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Closed orders (receipts): ReceiptListFragment searches them by date range, invoice number and
 * staff; ReceiptDetailDialog shows one to reprint, e-mail, delete or pay again. The menu sorts the
 * list and e-mails it as CSV.
 */
public class ReceiptListActivity extends BaseActivity<ReceiptListActivity, ReceiptPresenter> {

    /** The list's sort: 0 invoice number, 1 order, 2 payment method. */
    public int sortType;
    /**
     * Starts ascending with sortType 0. A first invoice choice therefore turns the list
     * descending, while any other first choice sorts ascending.
     */
    private boolean sortAscending = true;
    private ReceiptListFragment listFragment;

    @Override
    protected ReceiptPresenter createPresenter() {
        return new ReceiptPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_host);
        setTitle(R.string.homeReceipts);
        // The fragment is looked up first, so on recreation the restored one is reused instead of
        // a second one being added.
        listFragment = (ReceiptListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        if (listFragment == null) {
            listFragment = new ReceiptListFragment();
            // The activity's extras become the fragment's arguments unchanged.
            listFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, listFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.receipt_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_export) {
            listFragment.exportCsv();
            return true;
        } else if (id == R.id.menuSortInvoice) {
            sort(0);
            return true;
        } else if (id == R.id.menuSortTime) {
            sort(1);
            return true;
        } else if (id == R.id.menuSortPayment) {
            sort(2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Choosing the current sort again turns its direction round.
     */
    private void sort(int type) {
        // For example, with sortType 1 and ascending, choosing 1 gives descending and choosing it
        // again gives ascending; choosing 2 always gives ascending.
        sortAscending = type != sortType || !sortAscending;
        sortType = type;
        listFragment.sortOrders(sortType, sortAscending);
    }

    public void showReceipts(List<Order> orders) {
        listFragment.setOrders(orders);
    }

    public void showUsers(List<User> users) {
        listFragment.setUsers(users);
    }

    public void showOrder(Order order) {
        listFragment.showOrderDialog(order);
    }

    public void refreshOrder(Order order) {
        listFragment.refreshList();
    }

    /**
     * Payment saves and deletions, like order changes, make the fragment reload its whole list.
     */
    public void onPaymentSaved() {
        listFragment.refreshList();
    }

    public void onReceiptsDeleted() {
        listFragment.refreshList();
    }
}
