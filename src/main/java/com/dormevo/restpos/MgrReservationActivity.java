package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.SingleButtonDialog;
import app.presenter.ReservationPresenter;
import app.setting.ReservationListFragment;

import com.dormevo.pos.bean.Reservation;
import com.dormevo.restpos.fragment.ReservationDetailFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Reservations: the list by date (ReservationListFragment) and one reservation to add, edit,
 * delete or seat at a table (ReservationDetailFragment), side by side on a tablet, else the
 * detail over the list. The presenter's answers go to the fragment that asked.
 */
public class MgrReservationActivity extends BaseActivity<MgrReservationActivity, ReservationPresenter> {

    private boolean isTwoPane;
    /** Whether the list shows today's reservations only; the list starts with all of them. */
    private boolean todayOnly;
    private ReservationListFragment listFragment;

    @Override
    protected ReservationPresenter createPresenter() {
        return new ReservationPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.homeReservation);
        setContentView(R.layout.activity_list_detail);
        isTwoPane = resources.getBoolean(R.bool.tablet);
        listFragment = new ReservationListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.listPanel, listFragment).commit();
    }

    /** Back from the order a reservation was seated in: the list drops it. */
    @Override
    protected void onRestart() {
        super.onRestart();
        listFragment.setFilterEnabled(todayOnly);
    }

    public boolean isTodayOnly() {
        return todayOnly;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_reservation, menu);
        menu.findItem(R.id.menu_today).setChecked(todayOnly);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showDetail(null);
            return true;
        } else if (item.getItemId() == R.id.menu_today) {
            todayOnly = !todayOnly;
            item.setChecked(todayOnly);
            listFragment.setFilterEnabled(todayOnly);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A reservation to edit, or null for a new one. */
    public void showDetail(Reservation reservation) {
        ReservationDetailFragment fragment = new ReservationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("reservation", reservation);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        if (!isTwoPane && fm.findFragmentById(R.id.detailPanel) != null) {
            fm.popBackStackImmediate();
        }
        FragmentTransaction transaction = fm.beginTransaction().replace(R.id.detailPanel, fragment);
        if (!isTwoPane) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private ReservationDetailFragment detail() {
        return (ReservationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailPanel);
    }

    private void closeDetail() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment detail = fm.findFragmentById(R.id.detailPanel);
        if (detail == null) {
            return;
        }
        if (isTwoPane) {
            fm.beginTransaction().remove(detail).commit();
        } else {
            fm.popBackStack();
        }
    }

    public void refreshListData(Map<String, Object> map) {
        listFragment.setServiceData(map);
    }

    /** The tables to choose from. */
    public void showDetailData(Map<String, Object> map) {
        detail().showChooseTableDialog(map);
    }

    /** The tables to seat the reservation at. */
    public void showTransferTables(Map<String, Object> map) {
        detail().showTransferTableDialog(map);
    }

    /** The customers the name and phone fields suggest. */
    public void showCustomerSuggestions(Map<String, Object> map) {
        detail().setCustomerSuggestions(map);
    }

    /** The reservation is deleted: the list without it. */
    public void onReservationDeleted(Map<String, Object> map) {
        listFragment.setServiceData(map);
        closeDetail();
    }

    public void verifyReservation(Map<String, Object> map, String otherDateTime) {
        verify(map, otherDateTime);
    }

    public void verifyReservationDialog(Map<String, Object> map, String otherDateTime) {
        verify(map, otherDateTime);
    }

    /**
     * A saved reservation refreshes the list and closes the detail; one too close to another
     * reservation of its table stays open, with the time of the other one.
     */
    private void verify(Map<String, Object> map, String otherDateTime) {
        if (Boolean.TRUE.equals(map.get("isPass"))) {
            listFragment.setServiceData(map);
            closeDetail();
        } else {
            SingleButtonDialog dialog = new SingleButtonDialog(this);
            dialog.setMessage(getString(R.string.errorReservationTaken, otherDateTime));
            dialog.show();
        }
    }
}
