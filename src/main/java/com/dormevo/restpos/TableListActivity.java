/*
 * Runs the main table screen of the point of sale. It shows a TableFragment for the selected table
 * group, a row of shortcut buttons and a pruned overflow menu, and sends the user on to order,
 * report, inventory and payment screens. onCreate loads printer settings and table groups from
 * posApp, builds the views, then refreshTableGroup swaps in a fresh TableFragment.
 * onAttachFragment captures that fragment so the public delegate methods forward to it. While the
 * screen is resumed, a Timer polls the Wi-Fi signal through a Handler, and print jobs are reloaded
 * on resume, on a local printer-fail broadcast and when the print list dialog closes.
 */
package com.dormevo.restpos;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.util.WifiHelper;
import shared.base.product.dialog.MessageDialog;
import app.task.AsyncTaskRunner;
import app.core.DateUtil;
import app.util.CsvFileOpener;
import b.b.a.h;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.PrintJob;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.restpos.adapter.TableGroupSpinnerAdapter;
import com.dormevo.restpos.dialog.OrderTagChooseDialog;
import com.dormevo.restpos.dialog.PrintJobListDialog;
import com.dormevo.restpos.fragment.CardProgressDialog;
import com.dormevo.restpos.fragment.DialogCancelListener;
import com.dormevo.restpos.fragment.EndOfDayDialogFragment;
import com.dormevo.restpos.fragment.TableFragment;
import com.dormevo.restpos.presenter.TableListPresenter;
import com.dormevo.restpos.util.JalvarioHelper;
import com.dormevo.restpos.util.FeatureUtils;
import com.dormevo.restpos.util.OrderTypeUtil;
import com.dormevo.retail.pos.server.R;
import com.crashlytics.android.Crashlytics;
import com.welrador.dejapay.exception.JalvarioThrowable;
import com.welrador.dejapay.models.JalvarioTransactionResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TableListActivity extends POSTransactionActivity<TableListActivity, TableListPresenter>
        implements AdapterView.OnItemSelectedListener, PopupMenu.OnMenuItemClickListener, DialogCancelListener {

    private Button btnTakeout;
    private Button btnDelivery;
    private Button btnOrder;
    private Button btnReservation;
    private Button btnCashDrawer;
    private Button btnPrintList;
    private Button btnTab;

    private ImageButton btnMore;
    private LinearLayout wifiLinear;
    /**
     * WifiHelper used both for the wifi-enabled check in onResume and for the signal polling in
     * startWifiMonitor.
     */
    private WifiHelper batteryHelper;
    /**
     * Replaced by a new Timer in each startWifiMonitor call and cancelled in onPause.
     */
    private Timer wifiTimer;
    /**
     * Receives the signal readings from the timer thread; the handler created in startWifiMonitor
     * is the one that updates wifiImage and wifiText.
     */
    private Handler wifiHandler;
    private ImageView wifiImage;
    private TextView wifiText;

    private TextView timeText;

    private LinearLayout connectAppLinear;

    private Timer refreshTimer;

    private PrinterFailReceiver printerFailReceiver;

    private Spinner tableGroupSpinner;
    /**
     * Set only by onAttachFragment, so it stays null until a TableFragment has attached, for
     * example when tableGroups is empty.
     */
    private TableFragment tableFragment;
    private List<TableGroup> tableGroups;
    /**
     * Group currently shown; onItemSelected compares its id with the tapped group to decide
     * whether to rebuild the fragment.
     */
    private TableGroup selectedTableGroup;
    /**
     * True only when the inflated layout contains a visible rightFragment view; it decides whether
     * the cash drawer and reservation buttons can show at all.
     */
    private boolean hasRightFragment;
    /**
     * Receipt printer setting read once in onCreate; initViews and removeUnavailableMenuItems read
     * it, so it must be loaded before either runs.
     */
    private POSPrinterSetting printerSetting;
    private int moreClickCount;

    /**
     * Builds the presenter bound to this activity; the inherited presenter field used throughout
     * this class holds it.
     */
    @Override
    protected TableListPresenter createPresenter() {
        return new TableListPresenter(this);
    }

    /**
     * Listens for the local "broadcastPrinterFail" broadcast and reloads print jobs, so the print
     * list button reflects jobs left after a printer failure.
     */
    private class PrinterFailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadPrintJobs();
        }
    }

    /**
     * The order of steps matters: printerSetting and tableGroups are read before initViews, and
     * initViews must run before the spinner adapter is set and before refreshTableGroup selects a
     * group.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryHelper = new WifiHelper(this);
        IntentFilter filter = new IntentFilter("broadcastPrinterFail");
        printerFailReceiver = new PrinterFailReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity, not only while it is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(printerFailReceiver, filter);
        setContentView(R.layout.activity_table_list);
        View f = findViewById(R.id.rightFragment);
        // A layout without rightFragment gives null here, so hasRightFragment is false.
        hasRightFragment = f != null && f.getVisibility() == View.VISIBLE;
        printerSetting = posApp.getReceiptPrinter();
        tableGroups = posApp.getTableGroups();
        initViews();
        TableGroupSpinnerAdapter tableGroupSpinnerAdapter = new TableGroupSpinnerAdapter(TableListActivity.this,
                tableGroups, hasRightFragment);
        tableGroupSpinner.setAdapter(tableGroupSpinnerAdapter);
        // setSelection inside refreshTableGroup can fire onItemSelected; by then
        // selectedTableGroup already matches, so no second rebuild happens.
        refreshTableGroup();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        String extra = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Text shared to this activity as plain text starts a takeout with that text; an empty or
        // missing extra, or any other action or type, is ignored.
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type) && !TextUtils.isEmpty(extra)) {
            FeatureUtils.startTakeout(this, extra);
        }
    }

    /**
     * Prunes the inflated overflow menu. Some items are removed every time, and others only when a
     * pref flag is off, a feature is disabled or a posApp.hasPermission check fails. An item
     * survives only if every check that names it passes; for example, menu_reservation goes if
     * either its permission check or isReservationEnable fails.
     */
    private void removeUnavailableMenuItems(Menu menu) {
        menu.removeItem(R.id.menu_server);
        if (!printerSetting.isEnable()
                || !printerSetting.isEnableDrawer()) {
            menu.removeItem(R.id.menu_cash_drawer);
        }
        if (!posApp.hasPermission(1007, 1)) {
            menu.removeItem(R.id.menu_reservation);
        }
        menu.removeItem(R.id.menu_inviteFriends);
        menu.removeItem(R.id.menu_print_list);
        menu.removeItem(R.id.menu_purchase);
        menu.removeItem(R.id.menu_email);

        if (!pref.isDeliveryEnable()
                || !posApp.hasPermission(1006, 1)) {
            menu.removeItem(R.id.menu_delivery_order);
        }
        if (!pref.isReservationEnable()
                || !posApp.hasPermission(1007, 1)) {
            menu.removeItem(R.id.menu_reservation);
        }

        if (posApp.isAppDisabled(12101) ||
                !posApp.hasPermission(1020, 1)) {
            menu.removeItem(R.id.menu_pay_later);
        }

        if (!posApp.hasPermission(1012, 1)) {
            menu.removeItem(R.id.menu_receipt);
        }
        if (!posApp.hasPermission(1013, 1)) {
            menu.removeItem(R.id.menu_report);
        }

        if (!pref.isShiftEnable()
                || !posApp.hasPermission(1013, 4)) {
            menu.removeItem(R.id.menu_end_of_day);
        }

        if (!posApp.hasPermission(1014, 1)) {
            menu.removeItem(R.id.menu_report_personal);
        }

        if (!pref.isShiftEnable()
                || !posApp.hasPermission(1014, 8)) {
            menu.removeItem(R.id.menu_report_shift);
        }

        if (!posApp.hasPermission(1015, 1)) {
            menu.removeItem(R.id.menu_report_tax);
        }
        //menu for gift card
        if (OrderTypeUtil.isDisabled(1028)) {
            menu.removeItem(R.id.menu_gift_card);
        }

        if (!posApp.hasPermission(1009, 1)) {
            menu.removeItem(R.id.menu_pay_in_out);
        }

        if (!posApp.hasPermission(1011, 1)) {
            menu.removeItem(R.id.menu_time_clock);
        }

        if (!posApp.hasPermission(1008, 1)) {
            menu.removeItem(R.id.menu_expense);
        }


        if (!posApp.hasPermission(1005, 1)) {
            menu.removeItem(R.id.menu_cash_drawer);
        }

        posApp.hasPermission(1016, 1);
        menu.removeItem(R.id.menu_database);

        if (!posApp.hasPermission(1010, 2)) {
            menu.removeItem(R.id.menu_customer);
        }

        //menu for member

        if (OrderTypeUtil.isDisabled(1027)) {
            menu.removeItem(R.id.menu_member);
        }

        // The two inventory items depend on getInventoryType: with type 1 only menu_si_inventory
        // can remain, and with type 2 only menu_inventory can; any other value removes both.
        if (OrderTypeUtil.isDisabled(1022)
                || pref.getInventoryType() != 1) {
            menu.removeItem(R.id.menu_si_inventory);
        }

        if (OrderTypeUtil.isDisabled(1023)
                || pref.getInventoryType() != 2) {
            menu.removeItem(R.id.menu_inventory);
        }

        //menu for scan

        if (OrderTypeUtil.isDisabled(1029)
                || !posApp.hasPermission(1029, 1)) {
            menu.removeItem(R.id.menu_scan);
        }
        menu.removeItem(R.id.menu_scan);

        if (OrderTypeUtil.isDisabled(1012)
                || !posApp.hasPermission(1012, 4)) {
            menu.removeItem(R.id.menu_refund);
        }
        menu.removeItem(R.id.menu_refund);
        menu.removeItem(R.id.menu_pre_order);
        menu.removeItem(R.id.menu_customer_app_order);

        if (!posApp.hasPermission(1001, 1)) {
            menu.removeItem(R.id.menu_pre_order);
        }

        // The tax report also needs tax to be enabled for the company, on top of the permission
        // check above.
        if (!company.isTaxEnable()) {
            menu.removeItem(R.id.menu_report_tax);
        }

        menu.removeItem(R.id.menu_settlement);
        menu.removeItem(R.id.menu_settlementAll);
        menu.removeItem(R.id.menu_end_day);

        // The console item is shown only when the web console pref is on.
        if (!pref.isWebConsoleEnable()) {
            menu.removeItem(R.id.menu_kooxl_console);
        }
    }


    /**
     * display more menu pop.
     */
    private void showMoreMenu(View v) {
        // Each tap builds a new popup and prunes it before show, so changes to permissions or
        // prefs take effect on the next tap.
        PopupMenu popup = new PopupMenu(this, v);

        // Clicks go to onMenuItemClick in this activity.
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.table_more, popup.getMenu());
        removeUnavailableMenuItems(popup.getMenu());
        popup.show();
    }

    /**
     * exit activity.
     */
    private void exitActivity() {
        // Finishing before opening login leaves this screen off the back stack. onBackPressed also
        // comes here, so Back always leads to the login screen.
        this.finish();
        FeatureUtils.showLogin(this);
    }

    /**
     * open Cash Drawer.
     */
    private void openCashDrawer() {
        // Runs OpenDrawerTask through AsyncTaskRunner on AsyncTask's shared thread pool executor
        // with a null parameter, so the UI thread does not wait on the drawer.
        new AsyncTaskRunner(new OpenDrawerTask(this, printerSetting), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * display End of Day dialog.
     */
    private void showEndOfDayDialog() {
        EndOfDayDialogFragment endOfDayDialog = new EndOfDayDialogFragment();
        endOfDayDialog.show(getSupportFragmentManager(), "dialog");
    }



    /**
     * open personal report.
     */
    private void openPersonalReport() {
        Intent intent = new Intent();
        intent.setClass(this, ReportListActivity.class);
        Bundle bundle = new Bundle();
        // Report type 1 is passed in the bundle; the menu_report path opens the same
        // ReportListActivity through FeatureUtils.startFeature without this extra.
        bundle.putInt("bundleReportType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    /**
     * open setting.
     */
    private void openSettings() {
        // The 1 passed here matches the requestCode 1 branch in onActivityResult, which restarts
        // this screen.
        FeatureUtils.startSettings(this, 1);
    }

    /**
     * Polls the WifiHelper every 5 seconds, after a 1 second delay, on a Timer thread. The
     * result is sent to a Handler that updates the views on the UI thread, because the Timer
     * thread must not touch them. Any earlier timer is cancelled first so repeated onResume calls
     * never leave two timers running.
     */
    private void startWifiMonitor() {
        wifiImage = (ImageView) findViewById(R.id.wifiImage);
        wifiText = (TextView) findViewById(R.id.wifiText);

        if (wifiTimer != null) {
            wifiTimer.cancel();
        }

        // A cancelled java.util.Timer cannot be scheduled again, so a new Timer is made on each
        // call.
        wifiTimer = new Timer();
        // First run after 1000 ms, then every 5000 ms. wifiHandler is assigned below this call,
        // and run() reads the field only when the task fires.
        wifiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // Bundle data
                Bundle stateBundle = new Bundle();
                // The signal string is used twice: with a "%" suffix for display and parsed to an
                // int for the icon level.
                if (batteryHelper.isWifiEnabled()) {
                    stateBundle.putString("percentage", batteryHelper.getSignalStrength() + "%");
                    stateBundle.putInt("level", Integer.parseInt(batteryHelper.getSignalStrength()));
                } else {
                    // When Wi-Fi is off, the text shows "X" and level -1, which the handler maps
                    // to the wifi_no icon.
                    stateBundle.putString("percentage", "X");
                    stateBundle.putInt("level", -1);
                }
                msg.setData(stateBundle);
                wifiHandler.sendMessage(msg);
            }
        }, 1000L, 5000L);

        // Chooses the icon by level band: 100 to 81 gives wifi, 80 to 51 wifi_mid, 50 to 21
        // wifi_bad, and anything else, including -1, 0 or values above 100, gives wifi_no. For
        // example, a level of 65 gives wifi_mid.
        wifiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle stateBundle = msg.getData();
                String percentage = stateBundle.getString("percentage");
                int level = stateBundle.getInt("level");
                wifiText.setText(percentage);
                if (level <= 100 && level > 80) {
                    wifiImage.setImageResource(R.drawable.wifi);
                } else if (level <= 80 && level > 50) {
                    wifiImage.setImageResource(R.drawable.wifi_mid);
                } else if (level <= 50 && level > 20) {
                    wifiImage.setImageResource(R.drawable.wifi_bad);
                } else {
                    wifiImage.setImageResource(R.drawable.wifi_no);
                }
            }
        };
    }

    /**
     * Selects the saved group index in the spinner, builds a new TableFragment for that group and
     * replaces whatever is in leftFragment. With an empty tableGroups, no fragment is added and
     * selectedTableGroup is left as it was.
     */
    private void refreshTableGroup() {
        if (!tableGroups.isEmpty()) {

            // A saved index that is out of range falls back to the first group; for example, with
            // 3 groups and a saved index of 5, group 0 is shown. posApp keeps the old index.
            if (posApp.getTableGroupIndex() < tableGroups.size()) {
                tableGroupSpinner.setSelection(posApp.getTableGroupIndex());
                selectedTableGroup = tableGroups.get(posApp.getTableGroupIndex());
            } else {
                tableGroupSpinner.setSelection(0);
                selectedTableGroup = tableGroups.get(0);
            }
            // The group travels to the fragment as a Parcelable argument under "bundleTableGroup".
            // When the new fragment attaches, onAttachFragment makes it the target of the delegate
            // methods.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            TableFragment leftTableFragment = new TableFragment();
            leftTableFragment.setActivity(TableListActivity.this);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundleTableGroup", selectedTableGroup);
            leftTableFragment.setArguments(bundle);
            ft.replace(R.id.leftFragment, leftTableFragment);
            ft.commit();
        }
        // The group picker shows only when there is a choice to make, meaning two or more groups.
        if (tableGroups.size() > 1) {
            findViewById(R.id.tableGroupLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tableGroupLayout).setVisibility(View.GONE);
        }
    }


    /**
     * openTable, refreshOrders, openOrderDetail and refreshOrderList all forward to the
     * TableFragment last captured by onAttachFragment.
     */
    public void openTable(Table table, String waiterName) {
        tableFragment.openTable(table, waiterName);
    }

    /**
     * Flattens comma-separated tag strings into distinct tags and opens a cancelable chooser. Null
     * or empty entries and empty pieces are skipped. For example, ["a,b", "", "b,,c"] gives a, b
     * and c, in HashSet iteration order rather than input order.
     */
    public void showTagDialog(List<String> tags) {
        List<String> temp = new ArrayList<>();
        for (String item : tags) {
            if (!TextUtils.isEmpty(item)) {
                String[] tagArray = item.split(",");
                for (String tag : tagArray) {
                    if (!TextUtils.isEmpty(tag)) {
                        temp.add(tag);
                    }
                }
            }
        }
        // The HashSet removes duplicates, and temp is then reused to pass the distinct tags to the
        // dialog as a List.
        Set<String> tagList = new HashSet<>(temp);

        temp.clear();
        temp.addAll(tagList);
        Dialog orderTagChooseDialog = new OrderTagChooseDialog(this, temp);
        orderTagChooseDialog.setCancelable(true);
        orderTagChooseDialog.show();
    }

    public void refreshOrders(Map<String, Object> orders) {
        tableFragment.refreshOrders(orders);
    }

    public void openOrderDetail(Map<String, Object> orders, Table table, int gotoItem) {
        tableFragment.openOrderDetail(orders, table, gotoItem);
    }

    /**
     * Shows the print list button only when at least one print job is present; an empty list hides
     * it.
     */
    public void updatePrintButton(List<PrintJob> printJobs) {
        int size = printJobs.size();
        if (size > 0) {
            btnPrintList.setVisibility(View.VISIBLE);
        } else {
            btnPrintList.setVisibility(View.GONE);
        }
    }

    public void refreshOrderList(Map<String, Object> map) {
        tableFragment.refreshOrderList(map);
    }

    public String getAccount() {
        return user.getAccount();
    }

    /**
     * Each refreshTableGroup attaches a new TableFragment, so this keeps tableFragment pointing at
     * the latest one.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof TableFragment) {
            tableFragment = (TableFragment) fragment;
        }
    }

    /**
     * super.onClick runs first for views the base class handles; the chain below compares view
     * identity with the buttons bound in initViews.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // handle Click for all the view
        if (view == btnDelivery) {
            FeatureUtils.startDelivery(this);
        } else if (view == btnTakeout) {
            FeatureUtils.startTakeout(this, null);
        } else if (view == btnTab) {
            // A tab order is built here with type 3, one person, the default tab name, the current
            // user as waiter and the inherited receiptPrinterId, then opened as a new order.
            Order order = new Order();
            order.setOrderType(3);
            order.setReceiptPrinterId(receiptPrinterId);
            order.setOrderTime(DateUtil.getCurrentTime());
            order.setPersonNum(1);
            order.setTableName(pref.getDefaultTabName());
            order.setWaiterName(user.getAccount());
            FeatureUtils.startOrder(this, order, false);
        } else if (view == btnOrder) {
            Intent intent = new Intent();
            intent.setClass(this, UnpaidOrderListActivity.class);
            startActivity(intent);
        } else if (view == btnCashDrawer) {
            openCashDrawer();
        } else if (view == btnPrintList) {
            // Reloading print jobs when the dialog closes lets updatePrintButton hide the button
            // once the list is empty.
            Dialog dialog = new PrintJobListDialog(this, presenter, hasRightFragment);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.loadPrintJobs();
                }
            });
            dialog.show();
        } else if (view == btnReservation) {
            FeatureUtils.startFeature("com.dormevo.restpos.feature.reservation", ReservationActivity.class, this);
        } else if (view == btnMore) {
            moreClickCount++;
            showMoreMenu(view);
        }

    }


    /**
     * Request code 1 restarts this screen and 8888 reports failure; other request codes only reach
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            // reload this screen after returning from settings
            Intent restart = getIntent();
            restart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(restart);
        } else if (requestCode == 8888) {
            // Only a result other than RESULT_OK gives feedback; success is silent.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Failed", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(printerFailReceiver);
        super.onDestroy();
    }

    /**
     * The Wi-Fi row and its monitor start only if Wi-Fi is enabled at resume time. The clock text
     * is set once per resume, in HH:mm format, for example 14:05. Print jobs are reloaded so the
     * print button is current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (batteryHelper.isWifiEnabled()) {
            wifiLinear.setVisibility(View.VISIBLE);
            startWifiMonitor();
        } else {
            wifiLinear.setVisibility(View.GONE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        timeText.setText(sdf.format(new Date()));
        connectAppLinear.setVisibility(View.GONE);
        presenter.loadPrintJobs();
    }

    /**
     * Stopping the timers here keeps the polling from running while the screen is not in the
     * foreground; onResume starts a new wifi timer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wifiTimer != null) {
            wifiTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Back exits to login instead of closing this screen alone.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Groups are compared by id, not by position, so picking the group that is already shown does
     * nothing. A change saves the index in posApp and rebuilds the fragment.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (selectedTableGroup.getTableGroupId() != tableGroups.get(position)
                .getTableGroupId()) {
            posApp.setTableGroupIndex(position);
            selectedTableGroup = tableGroups.get(position);
            refreshTableGroup();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Only items left by removeUnavailableMenuItems can arrive here. The base class handleMenuItem
     * sees every item before the switch, and ids with no case are ignored.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        handleMenuItem(item);
        switch (item.getItemId()) {
            case R.id.menu_cash_drawer:
                openCashDrawer();
                break;
            case R.id.menu_report_tax:
                FeatureUtils.startTaxReport(this);
                break;
            case R.id.menu_end_day:
                presenter.endDay();
                break;
            case R.id.menu_purchase:
                startActivity(new Intent(this, PurchaseActivity.class));
                break;
            case R.id.menu_si_inventory:
                FeatureUtils.startFeature("com.dormevo.restpos.inventory.analyze", InventorySimpleMainActivity.class, this);
                break;
            case R.id.menu_inventory:
                FeatureUtils.startFeature("com.dormevo.restpos.inventory.analyze", InventoryMainActivity.class, this);
                break;
            case R.id.menu_database:
                FeatureUtils.startDatabase(this);
                break;
            case R.id.menu_expense:
                FeatureUtils.startFeature("com.dormevo.restpos.report.expense", ExpenseActivity.class, this);
                break;
            case R.id.menu_pay_later:
                FeatureUtils.startFeature("com.dormevo.restpos.feature.paylater", PayLaterListActivity.class, this);
                break;
            case R.id.menu_inviteFriends:
                inviteFriends();
                break;
            // A refund starts from a new order with id -1, status 4, type 1 and the refund label
            // as both table name and reason, handed to FeatureUtils.startRefund.
            case R.id.menu_refund: {
                Order order = new Order();
                order.setWaiterName(user.getAccount());
                order.setStatus(4);
                order.setOrderType(1);
                order.setTableName(getString(R.string.lbRefund));
                order.setId(-1L);
                order.setRefundReason(getString(R.string.lbRefund));
                order.setGoActivityNumber(1);
                FeatureUtils.startRefund(this, order);
                break;
            }
            case R.id.menu_customer_app_order:
                startActivity(new Intent(this, CustomerAppOrderActivity.class));
                break;
            case R.id.menu_pre_order:
                startActivity(new Intent(this, PreOrderActivity.class));
                break;
            case R.id.menu_report_shift:
                presenter.getShiftReport(1);
                break;
            case R.id.menu_server:
                startActivity(new Intent(this, PurchaseActivity.class));
                break;
            case R.id.menu_delivery_order:
                startActivity(new Intent(this, DeliveryOrderActivity.class));
                break;
            case R.id.menu_pay_in_out:
                FeatureUtils.startFeature("com.dormevo.restpos.feature.payinout", CashInOutActivity.class, this);
                break;
            case R.id.menu_time_clock:
                FeatureUtils.startFeature("com.dormevo.restpos.report.timeclock", WorkTimeActivity.class, this);
                break;
            case R.id.menu_customer:
                FeatureUtils.startCustomer(this);
                break;
            case R.id.menu_report:
                FeatureUtils.startFeature("com.dormevo.restpos.feature.companyreport", ReportListActivity.class, this);
                break;
            case R.id.menu_report_personal:
                openPersonalReport();
                break;
            case R.id.menu_reservation:
                FeatureUtils.startFeature("com.dormevo.restpos.feature.reservation", ReservationActivity.class, this);
                break;
            case R.id.menu_email:
                CsvFileOpener.sendEmail(this);
                break;
            case R.id.menu_receipt:
                FeatureUtils.startFeature("com.dormevo.restpos.report.sales", ReceiptListActivity.class, this);
                break;
            case R.id.menu_setting:
                openSettings();
                break;
            case R.id.menu_end_of_day:
                showEndOfDayDialog();
                break;
            case R.id.menu_logout:
                exitActivity();
                break;
            case R.id.menu_gift_card:
                startActivity(new Intent(this, GiftCardActivity.class));
                break;
            case R.id.menu_print_list:
                Dialog dialog = new PrintJobListDialog(this, presenter, hasRightFragment);
                dialog.show();
                break;
            case R.id.menu_scan:
                presenter.startScan();
                break;
            case R.id.menu_kooxl_console:
                CsvFileOpener.openUrl(this, "https://console.example");
                break;
            case R.id.menu_member:
                startActivity(new Intent(this, MemberMainActivity.class));
                break;
            case R.id.menu_settlementAll:
                settleAllPaymentGateways();
                break;
            case R.id.menu_settlement:
                settleWithTerminal();
                break;
            default:
        }
        // Returning true marks every click as consumed.
        return true;
    }

    private void inviteFriends() {

    }

    /**
     * Issues one settle request per enabled gateway from the loop without waiting, so several
     * requests and progress dialogs can be open at once. Disabled gateways are skipped, and an
     * empty list shows nothing.
     */
    private void settleAllPaymentGateways() {
        List<PaymentGateway> paymentGateways = posApp.getPaymentGateways();
        for (final PaymentGateway gateway : paymentGateways) {
            if (gateway.isEnable()) {
                String logMessage = "===settle payment gateway:" + gateway.getName();
                // Each gateway gets its own non-cancelable progress dialog, all added under the
                // tag "loadingFragment", and each result handler dismisses its own instance.
                final CardProgressDialog progressDialog = CardProgressDialog
                        .newInstance(getString(R.string.terminalMsg));
                progressDialog.setCancelable(false);
                getSupportFragmentManager().beginTransaction().add(progressDialog, "loadingFragment").commit();
                JalvarioHelper jalvarioRequestEngine =
                        new JalvarioHelper(gateway);
                // The settle request from JalvarioHelper is sent with an anonymous object. Its
                // override taking a JalvarioThrowable handles errors, and its override taking a
                // JalvarioTransactionResponse handles replies.
                jalvarioRequestEngine.getEngine().a(jalvarioRequestEngine.getSettleRequest(),
                        new h<JalvarioTransactionResponse>() {
                            @Override
                            public void a(JalvarioThrowable e) {
                                // The UI is touched only if the activity is not finishing;
                                // otherwise the result is dropped without dismissing the dialog or
                                // logging.
                                if (!isFinishing()) {
                                    progressDialog.dismiss();
                                    String message = gateway.getName() + " " + getString(R.string.msgFail);
                                    Toast.makeText(TableListActivity.this, message, Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }

                            @Override
                            public void a(JalvarioTransactionResponse response) {
                                if (!isFinishing()) {
                                    progressDialog.dismiss();
                                    // A reply equal to c_2.Failed still counts as a failure and
                                    // gets the same failure toast as an error; any other value is
                                    // treated as success.
                                    if (response.n() == JalvarioTransactionResponse.c_2.Failed) {
                                        String siteMessage = "jalvarioTransactionResponse fail:" + response.m();
                                        String paperMessage = gateway.getName() + " " + getString(R.string.msgFail);
                                        Toast.makeText(TableListActivity.this, paperMessage, Toast.LENGTH_LONG).show();
                                    } else {
                                        String paperMessage = gateway.getName() + " " + getString(R.string.msgSuccess);
                                        Toast.makeText(TableListActivity.this, paperMessage, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Settles only the single gateway returned by posApp.getPaymentGateway. It follows the same
     * flow as settleAllPaymentGateways but reports the outcome in a MessageDialog instead of a
     * toast.
     */
    private void settleWithTerminal() {
        final CardProgressDialog progressDialog = CardProgressDialog
                .newInstance(getString(R.string.terminalMsg));
        progressDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(progressDialog, "loadingFragment").commit();
        JalvarioHelper jalvarioRequestEngine =
                new JalvarioHelper(posApp.getPaymentGateway());
        jalvarioRequestEngine.getEngine().a(jalvarioRequestEngine.getSettleRequest(),
                new h<JalvarioTransactionResponse>() {
                    @Override
                    public void a(JalvarioThrowable e) {
                        // An error shows the terminalException title, while a Failed reply below
                        // shows terminalFail, so the two cases can be told apart.
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                            MessageDialog alert = new MessageDialog(TableListActivity.this);
                            alert.setTitle(R.string.terminalException);
                            alert.show();
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void a(JalvarioTransactionResponse response) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                            if (response.n() == JalvarioTransactionResponse.c_2.Failed) {
                                String logMessage = "jalvarioTransactionResponse fail:" + response.m();
                                MessageDialog alert = new MessageDialog(TableListActivity.this);
                                alert.setTitle(R.string.terminalFail);
                                alert.show();
                            } else {
                                MessageDialog alert = new MessageDialog(TableListActivity.this);
                                alert.setMessageText("jalvarioTransactionResponse success");
                                alert.show();
                            }

                        }
                    }
                });
    }

    /**
     * Binds the views and decides which shortcut buttons are visible. Visibility is first set from
     * pref flags, then narrowed by hasRightFragment, the printer setting and permissions. Later
     * steps only hide buttons, so a failed permission check can never be undone by an earlier
     * pref.
     */
    private void initViews() {
        connectAppLinear = (LinearLayout) findViewById(R.id.connectAppLinear);
        wifiLinear = (LinearLayout) findViewById(R.id.wifiLinear);
        timeText = (TextView) findViewById(R.id.timeText);

        // The clock view is hidden here, although onResume still updates its text.
        timeText.setVisibility(View.GONE);

        btnTab = (Button) findViewById(R.id.menu_tab);
        btnDelivery = (Button) findViewById(R.id.menu_delivery);
        btnTakeout = (Button) findViewById(R.id.menu_takeout);
        btnOrder = (Button) findViewById(R.id.menu_order);
        btnReservation = (Button) findViewById(R.id.menu_reservation);
        btnCashDrawer = (Button) findViewById(R.id.menu_cash_drawer);
        btnPrintList = (Button) findViewById(R.id.menu_print_list);
        btnMore = (ImageButton) findViewById(R.id.menu_more);

        tableGroupSpinner = (Spinner) findViewById(R.id.spTableGroup);
        tableGroupSpinner.setOnItemSelectedListener(this);

        btnDelivery.setOnClickListener(this);
        btnTab.setOnClickListener(this);
        btnTakeout.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnReservation.setOnClickListener(this);
        btnCashDrawer.setOnClickListener(this);
        btnPrintList.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        if (pref.isTakeoutEnable()) {
            btnTakeout.setVisibility(View.VISIBLE);
        } else {
            btnTakeout.setVisibility(View.GONE);
        }
        if (pref.isDeliveryEnable()) {
            btnDelivery.setVisibility(View.VISIBLE);
        } else {
            btnDelivery.setVisibility(View.GONE);
        }
        if (pref.isTabEnable()) {
            btnTab.setVisibility(View.VISIBLE);
        } else {
            btnTab.setVisibility(View.GONE);
        }
        if (pref.isReservationEnable()) {
            btnReservation.setVisibility(View.VISIBLE);
        } else {
            btnReservation.setVisibility(View.GONE);
        }
        // Without the right pane, cash drawer and reservation are hidden whatever the prefs say.
        // With it, the drawer button also needs the printer and its drawer to be enabled.
        if (!hasRightFragment) {
            btnCashDrawer.setVisibility(View.GONE);
            btnReservation.setVisibility(View.GONE);
        } else if (!printerSetting.isEnable() || !printerSetting.isEnableDrawer()) {
            btnCashDrawer.setVisibility(View.GONE);
        }
        List<POSPrinterSetting> ps = posApp.getPrinterList();
        posApp.getReceiptPrinter();
        posApp.getReportPrinter();
        posApp.getPickupPrinter();
        posApp.getOrderPrinter();

        if (ps != null && !ps.isEmpty()) {
            for (POSPrinterSetting p : ps) {
                if (p.isEnable()) {
                    break;
                }
            }
        }

        // Starts hidden; updatePrintButton shows it once the presenter reports pending print jobs.
        btnPrintList.setVisibility(View.GONE);

        if (!posApp.hasPermission(1002, 1)) {
            btnDelivery.setVisibility(View.GONE);
        }

        if (!posApp.hasPermission(1003, 1)) {
            btnTakeout.setVisibility(View.GONE);
        }

        if (!posApp.hasPermission(1004, 1)) {
            btnTab.setVisibility(View.GONE);
        }

        // The order list button is hidden only when all three permission checks fail; passing any
        // one of them keeps it visible.
        if (!posApp.hasPermission(1001, 32768)
                && !posApp.hasPermission(1002, 256)
                && !posApp.hasPermission(1004, 8192)
                ) {
            btnOrder.setVisibility(View.GONE);
        }

        if (!posApp.hasPermission(1007, 1)) {
            btnReservation.setVisibility(View.GONE);
        }

        if (!posApp.hasPermission(1005, 1)) {
            btnCashDrawer.setVisibility(View.GONE);
        }
    }
}
