/*
 * Shows the tables of one table group in a grid and starts or resumes an order when a table is
 * tapped. The group comes from the fragment arguments. Tables are loaded through the presenter on
 * resume, either once or every 5 seconds, and again on each "broadcastKDSCook" local broadcast;
 * results arrive in updateTables. A tap needs permission. A closed table with reservations enabled
 * first goes through the presenter to checkReservation. onTableSelected then loads an open table's
 * orders (answered by showOrderChoices). For a closed table it either has the presenter assign a
 * waiter or uses the current staff, asks for the person count, and openOrder builds a new Order
 * for the take-order screen.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.TableAdapter;
import app.core.DateCalculator;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.dialog.OrderSplitDialog2;
import app.dialog.PersonNumberDialog;
import app.dialog.ResultDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.presenter.TableOrderPresenter;
import app.util.NumberParser;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Reservation;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.restpos.OpOrderTableActivity;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import model.ActivityLauncher;
import model.DateTimeHelper;
import model.PosHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OpOrderTableFragment extends BaseAppFragment {
    private OpOrderTableActivity orderActivity;
    private TableOrderPresenter presenter;
    private TableGroup tableGroup;
    private RecyclerView recyclerView;
    private TableAdapter tableAdapter;
    /**
     * Starts empty so the adapter can be built before data arrives. updateTables swaps the
     * reference, and click handling reads the list current at tap time.
     */
    private List<Table> tables = new ArrayList<>();
    /**
     * Created in onResume only when auto refresh is on; cancelled in onPause and onDestroy.
     */
    private Timer refreshTimer;
    private KdsCookReceiver tableReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        orderActivity = (OpOrderTableActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The table group whose id is passed to every loadTables call.
            tableGroup = bundle.getParcelable("bundleTableGroup");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_op_order_table, container,
                false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = orderActivity.getPresenter();

        // reload the tables whenever a KDS cook broadcast is received
        tableReceiver = new KdsCookReceiver();
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(orderActivity).registerReceiver(tableReceiver, new IntentFilter("broadcastKDSCook"));

        int spanCount = prefs.getDisplayTableColumns();
        //if settings returns 0 for span count, calculate span count from the column width
        if (spanCount == 0) {
            // getDimension returns the size scaled for the display; it is truncated to int before
            // PosHelper.columnCount derives the columns.
            int spintWidthDp = (int) resources.getDimension(R.dimen.table_grid_column_width);
            spanCount = PosHelper.columnCount(orderActivity, spintWidthDp);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(orderActivity, spanCount));
        // The grid's size does not depend on its contents, so RecyclerView can skip relayout when
        // items change.
        recyclerView.setHasFixedSize(true);
        tableAdapter = new TableAdapter(orderActivity, tables);
        tableAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Permission 1001/1 is needed to act on any table; without it only a toast is
                // shown.
                if (app.hasPermission(1001, 1)) {
                    final Table table = tables.get(position);

                    // Reservations are checked only for closed tables when the reservation setting
                    // is on. The presenter's result comes back through checkReservation.
                    if (prefs.isReservation() && !table.isOpen()) {
                        presenter.loadTableReservations(table);
                    } else {
                        onTableSelected(table);
                    }
                } else {
                    Toast.makeText(orderActivity, getString(R.string.errorPermission), Toast.LENGTH_LONG).show();
                }
            }
        });
        recyclerView.setAdapter(tableAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //load the tables once, or every 5 seconds when auto refresh is enabled
        if (!prefs.isAutoRefreshTable()) {
            presenter.loadTables(tableGroup.getTableGroupId());
        } else {
            // Each resume creates a new timer. The first load runs at once (delay 0), then every
            // 5000 ms on the timer's own thread, with app.refresh on each tick.
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                public void run() {
                    presenter.loadTables(tableGroup.getTableGroupId());
                    app.refresh();
                }
            }, 0L, 5000L);
        }
    }

    public void onPause() {
        // Null when auto refresh was off at every resume, so there is nothing to cancel.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        //unregister broadcast receiver
        LocalBroadcastManager.getInstance(orderActivity).unregisterReceiver(tableReceiver);
        super.onDestroy();
    }

    public void showOrderChoices(Map<String, Object> map) {
        List<Order> list = (List<Order>) map.get("serviceData");
        // Exactly one order opens directly. Any other count goes through the selection dialog.
        if (list.size() == 1) {
            Order order = list.get(0);
            // The third argument is true here for an existing order and false in openOrder for a
            // new one.
            ActivityLauncher.openTakeOrder(orderActivity, order, true);
        } else {
            OrderSplitDialog2 d = new OrderSplitDialog2(orderActivity, list);
            d.setTitle(getString(R.string.titleSelectOrder));
            d.setResultListener(new ResultDialog.OnResultListener<Order>() {

                @Override
                public void onResult(Order order) {
                    ActivityLauncher.openTakeOrder(orderActivity, order, true);
                }
            });
            d.show();
        }
    }


    /**
     * call-back methods
     */

    public void updateTables(Map<String, Object> map) {
        // Replaces both the fragment's list and the adapter's, so positions in the click handler
        // match the grid.
        tables = (List<Table>) map.get("serviceData");
        tableAdapter.setTables(tables);
        tableAdapter.notifyDataSetChanged();
    }

    public void promptPersonNumAndOpen(final Table table) {
        // A positive default skips the dialog; with a default of 4 the order opens for 4 people.
        if (prefs.getTableDefaultPersonNumber() > 0) {
            openOrder(table, prefs.getTableDefaultPersonNumber());
        } else {

            // The dialog is bounded by the configured maximum person number.
            PersonNumberDialog d = new PersonNumberDialog(orderActivity, prefs.getTableMaxPersonNumber());
            d.setTitle(R.string.titlePersonNum);
            d.setResultListener(new ResultDialog.OnResultListener<String>() {
                @Override
                public void onResult(String s) {
                    int personNum = NumberParser.toInt(s);
                    openOrder(table, personNum);
                }
            });
            d.show();

        }
    }

    public void checkReservation(Map<String, Object> map, final Table table) {
        List<Reservation> serviceData = (List<Reservation>) map.get("serviceData");
        // Stays true unless some reservation falls within the configured window of the current
        // time.
        boolean noReservation = true;

        String currentTime = DateUtil.getCurrentDateTime();
        String reservedDate = null;
        for (Reservation r : serviceData) {
            reservedDate = r.getReservedDate() + " " + r.getReservedTime();
            // Example: with a 30-minute offset and a reservation at 19:00, at 18:40 the difference
            // is 20, and 20 <= 30 blocks the table. Math.abs makes times just before and after the
            // reservation count the same.
            long diff = DateCalculator.minutesDifference(currentTime, reservedDate);
            int offset = prefs.getReservationTime();
            if (Math.abs(diff) <= offset) {
                noReservation = false;
                // Breaking keeps reservedDate set to the matching reservation, which the message
                // below uses.
                break;
            }
        }

        if (noReservation) {
            onTableSelected(table);
        } else {
            DialogWrapper dialog = new SingleButtonDialog(orderActivity);
            // The window is the reservation time plus and minus the offset, e.g. 18:30 to 19:30.
            // It is formatted with an empty date format, so only times are shown.
            String end = DateTimeHelper.addMinutes(reservedDate, prefs.getReservationTime());
            String start = DateTimeHelper.addMinutes(reservedDate, -prefs.getReservationTime());
            end = DateFormatter.formatDateTime(end, "", timeFormat);
            start = DateFormatter.formatDateTime(start, "", timeFormat);

            String msg = String.format(getString(R.string.errorMsgReservation),
                    start, end);
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    private void onTableSelected(Table table) {

        if (table.isOpen()) {
            // An open table's orders load only with permission 1001/8 or when the current staff
            // account is the table's waiter.
            if (app.hasPermission(1001, 8)
                    || orderActivity.getStaffAccount().equals(table.getWaiterName())) {
                presenter.loadTableOrders(table.getId());
            } else {
                Toast.makeText(orderActivity, getString(R.string.msgNotOwnOrder),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            if (prefs.isChooseStaff()) {
                // With staff choice enabled, waiter assignment is left to the presenter and no
                // order is opened here.
                presenter.assignWaiter(table);
            } else {
                // Otherwise the logged-in staff becomes the waiter before the person count is
                // asked.
                table.setWaiterName(app.getStaff().getAccount());
                promptPersonNumAndOpen(table);
            }
        }
    }

    private void openOrder(Table table, int personNumber) {
        Order order = new Order();
        order.setTableId(table.getId());
        // This local app shadows the inherited field and is used only for the receipt printer id.
        POSApp app = POSApp.getInstance();
        order.setReceiptPrinterId(app.getReceiptPrinter().getId());
        order.setOrderTime(DateUtil.getCurrentDateTime());
        order.setPersonNum(personNumber);
        // Minimum-charge type and amount are set only when the configured minimum charge is
        // positive.
        if (prefs.getMinimumCharge() > 0) {
            order.setMinimumChargeType(prefs.getMinimumChargeType());
            order.setMinimumChargeSet(prefs.getMinimumCharge());
        }
        order.setTableName(table.getName());
        order.setWaiterName(table.getWaiterName());
        // Order time and transaction time each call DateUtil separately, both at creation.
        order.setTransactionTime(DateUtil.getCurrentDateTime());
        ActivityLauncher.openTakeOrder(orderActivity, order, false);
    }

    /**
     * Each KDS cook broadcast reloads the same table group, alongside any timer refresh.
     */
    private class KdsCookReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadTables(tableGroup.getTableGroupId());
        }
    }

    static OpOrderTableActivity getOrderActivity(OpOrderTableFragment activity) {
        return activity.orderActivity;
    }

    static TableOrderPresenter getPresenter(OpOrderTableFragment activity) {
        return activity.presenter;
    }

    static TableGroup getTableGroup(OpOrderTableFragment activity) {
        return activity.tableGroup;
    }

    static List<Table> getTables(OpOrderTableFragment activity) {
        return activity.tables;
    }

    /**
     * These static wrappers let code holding a fragment reference reach the private
     * onTableSelected and openOrder.
     */
    static void handleTableClick(OpOrderTableFragment activity, Table table) {
        activity.onTableSelected(table);
    }

    static void createOrder(OpOrderTableFragment activity, Table table, int personNumber) {
        activity.openOrder(table, personNumber);
    }
}
