/*
 * Runs the restaurant table screen: it shows the tables of one table group in a left-pane
 * fragment, a row of shortcut buttons and an overflow menu, and a live Wi-Fi indicator. onCreate
 * must read the pane layout, printer setting and table groups before initViews and
 * loadTableGroupFragment, because both read those fields. Buttons and menu items start from the
 * app settings and are then hidden further by permission and printer checks. Results sent back
 * from the presenter are forwarded to the table fragment, which this activity learns of through
 * onAttachFragment. Terminal settlements are recorded through the presenter and printed on a
 * background task. Printer-failure broadcasts and each resume refresh the print job button.
 */
package com.dormevo.restpos;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dormevo.retail.pos.server.R;

import dialog.PrintErrorDialog;
import app.dialog.KitchenBarcodeDialog;

import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.PaymentSettlement;
import com.dormevo.pos.bean.PrintJob;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.restpos.fragment.OpOrderTableFragment;
import com.welrador.dejapay.exception.JalvarioThrowable;

import app.setting.TableEndOfDayDialog;
import app.setting.ProcessingDialogFragment;
import app.setting.FragmentAttachListener;

import app.presenter.TableOrderPresenter;

import app.print.ReceiptPrinter;
import app.print.ErrorCodeUtil;

import model.DebouncedMenuItemClickListener;
import model.ActivityLauncher;
import model.PermissionHelper2;
import model.TerminalRequest;

import transport.TransactionCallback;

import payment.terminal.TransactionResult;

import app.util.WifiHelper;
import app.util.NumberParser;
import app.util.CsvFileOpener;

import app.core.DateUtil;
import app.core.CrashReporter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.task.AsyncTaskRunner;
import app.task.AsyncTaskCallback;

import task.TableOrderActivityCashDrawerTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing FragmentAttachListener lets the table fragment report itself through
 * onAttachFragment once it attaches, which is how tableListFragment gets set.
 */
public class OpOrderTableActivity extends PromotionBaseActivity<OpOrderTableActivity, TableOrderPresenter> implements
        FragmentAttachListener {

    /**
     * Created in onCreate; onResume and every Wi-Fi timer tick ask it whether Wi-Fi is on and how
     * strong the signal is.
     */
    private WifiHelper wifiLevelMonitor;
    private ImageView wifiImage;
    /**
     * Assigned in startWifiMonitor just after the timer is scheduled; the timer's first run waits
     * 1000 ms.
     */
    private Handler wifiHandler;
    /**
     * Drives the Wi-Fi polling. It is cancelled in onPause and before startWifiMonitor creates a
     * new one, so repeated resumes do not leave older timers running.
     */
    private Timer primaryTimer;
    /**
     * Cancelled in onPause together with primaryTimer whenever it is non-null.
     */
    private Timer secondaryTimer;
    private TextView wifiText;
    private LinearLayout wifiLayout;
    /**
     * Set only by onAttachFragment. The presenter-facing methods below call it directly, so they
     * rely on the table fragment having attached first.
     */
    private OpOrderTableFragment tableListFragment;
    /**
     * True when the layout has a visible rightFragment view, that is, a dual-pane screen. It is
     * decided once in onCreate, right after setContentView.
     */
    private boolean rightFragmentShown;
    private Button tableGroupButton;
    /**
     * The group whose tables the left pane shows. loadTableGroupFragment sets it from the saved
     * index, and the table group popup sets it when the user picks another group.
     */
    private TableGroup currentTableGroup;
    /**
     * Read from configSettings in onCreate. The table group popup uses each list position as its
     * menu item id.
     */
    private List<TableGroup> tableGroups;

    private Button orderButton;
    private Button cashDrawerButton;
    private Button tabButton;
    private Button takeoutButton;
    private Button reservationButton;
    private Button printListButton;
    private Button deliveryButton;
    private ImageButton moreButton;
    /**
     * Set the first time a settlement triggers the automatic email. After that, later settlements
     * in the same activity instance, such as several gateways in settleAllAction, do not send the
     * report again.
     */
    private boolean gatewaySettled;

    /**
     * Used from the background thread of SettlementCallback to print settlements.
     */
    private ReceiptPrinter printManager;
    /**
     * Read once in onCreate. The button and menu checks read it, and settlement printing works
     * from a clone of it.
     */
    private POSPrinterSetting printerSetting;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    private PrinterFailReceiver printerFailReceiver;

    /**
     * Initialize all the view.
     */
    private void initViews() {
        // find and set view

        wifiLayout = (LinearLayout) findViewById(R.id.wifiLinear);

        // bindButtons has to run first, because updateButtonVisibility dereferences every button
        // field it assigns.
        bindButtons();
        updateButtonVisibility();
    }

    /**
     * Log out
     */
    private void exitActivity() {
        // Back presses also come here, so leaving this screen always ends at the login screen
        // instead of the previous activity.
        finish();
        ActivityLauncher.openLogin(this);
    }

    /**
     * Show/hide buttons according to settings and permissions.
     */
    private void updateButtonVisibility() {
        // The tab and takeout labels come from the settings, and they are set even when a later
        // check hides the button.
        tabButton.setText(appSettings.getTabName());
        takeoutButton.setText(appSettings.getTakeoutName());
        // Each feature button starts from its setting. The checks further down only set GONE and
        // never VISIBLE, so a button stays visible only when its setting and every check that
        // applies to it allow it.
        if (appSettings.isTakeOut()) {
            takeoutButton.setVisibility(View.VISIBLE);
        } else {
            takeoutButton.setVisibility(View.GONE);
        }

        if (appSettings.isDelivery()) {
            deliveryButton.setVisibility(View.VISIBLE);
        } else {
            deliveryButton.setVisibility(View.GONE);
        }

        if (appSettings.isBarTab()) {
            tabButton.setVisibility(View.VISIBLE);
        } else {
            tabButton.setVisibility(View.GONE);
        }

        if (appSettings.isReservation()) {
            reservationButton.setVisibility(View.VISIBLE);
        } else {
            reservationButton.setVisibility(View.GONE);
        }

        // hide cash drawer and reservation buttons on single screen
        if (!rightFragmentShown) {
            cashDrawerButton.setVisibility(View.GONE);
            reservationButton.setVisibility(View.GONE);
        } else {
            // On dual-pane screens the drawer button keeps its layout visibility only if the
            // printer and its drawer are both enabled.
            if (!printerSetting.isEnable() || !printerSetting.isEnableDrawer()) {
                cashDrawerButton.setVisibility(View.GONE);
            }
        }

        // print list button is shown only when there are print jobs
        printListButton.setVisibility(View.GONE);

        // hide delivery button based on permission
        if (!configSettings.hasPermission(1002, 1)) {
            deliveryButton.setVisibility(View.GONE);
        }

        // hide takeout button based on permission
        if (configSettings.isFeatureHidden(12200) || !configSettings.hasPermission(1003, 1)) {
            takeoutButton.setVisibility(View.GONE);
        }

        // hide tab button based on permission
        if (!configSettings.hasPermission(1004, 1)) {
            tabButton.setVisibility(View.GONE);
        }

        // hide open order button based on permissions
        if (!configSettings.hasPermission(1001, 32768)) {
            // The three checks are nested, so the order button is hidden only when all three fail.
            // For example, holding the second permission alone keeps it visible.
            if (!configSettings.hasPermission(1002, 256)) {
                if (!configSettings.hasPermission(1004, 8192)) {
                    orderButton.setVisibility(View.GONE);
                }
            }
        }

        // hide reservation button based on permission
        if (!configSettings.hasPermission(1007, 1)) {
            reservationButton.setVisibility(View.GONE);
        }

        // hide drawer button based on permission
        if (!configSettings.hasPermission(1005, 1)) {
            cashDrawerButton.setVisibility(View.GONE);
        }
    }

    private void openCashDrawer() {
        // The cash drawer task goes through AsyncTaskRunner on AsyncTask.THREAD_POOL_EXECUTOR, so
        // it does not queue behind other AsyncTasks on the default serial executor.
        AsyncTaskRunner cashDrawerTask = new AsyncTaskRunner(new TableOrderActivityCashDrawerTask(this, printerSetting),
                this);
        cashDrawerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void showDialogFragment() {
        TableEndOfDayDialog newFragment = new TableEndOfDayDialog();
        // The end-of-day dialog is shown as a fragment under the tag "dialog".
        newFragment.show(getSupportFragmentManager(), "dialog");
    }

    private void openReportList() {
        // The staff report item uses this path and passes report type 1. The general report item
        // opens the same ReportListActivity without extras through startActivityIfConnected.
        Intent intent = new Intent();
        intent.setClass(this, ReportListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bundleReportType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void removeHiddenMenuItems(Menu menu) {
        // Menu.removeItem does nothing when the id is already gone, so several checks below may
        // target the same item and any one of them hides it. The server item is removed on every
        // call.
        menu.removeItem(R.id.menuServer);

        // hide drawer and reservation on dual screen
        if (rightFragmentShown) {
            // Dual-pane screens show the drawer and reservation as buttons, so their menu entries
            // are dropped.
            menu.removeItem(R.id.menuDrawer);
            menu.removeItem(R.id.menuReservation);
        }

        if (!printerSetting.isEnable() || !printerSetting.isEnableDrawer()) {
            menu.removeItem(R.id.menuDrawer);
        }

        // hide reservation based on permission
        if (!configSettings.hasPermission(1007, 1)) {
            menu.removeItem(R.id.menuReservation);
        }

        // These entries are removed whatever the settings or permissions say.
        menu.removeItem(R.id.menuInviteFriends);
        menu.removeItem(R.id.menuPrintError);

        menu.removeItem(R.id.menuPurchase);

        menu.removeItem(R.id.menuEmail);
        menu.removeItem(R.id.menuEmail);

        // hide delivery order based on settings and permission
        if (!appSettings.isDelivery() || !configSettings.hasPermission(1006, 1)) {
            menu.removeItem(R.id.menuDeliveryOrder);
        }

        // hide reservation based on settings and permission
        if (!appSettings.isReservation() || !configSettings.hasPermission(1007, 1)) {
            menu.removeItem(R.id.menuReservation);
        }

        // hide pay later based on permission
        if (configSettings.isFeatureHidden(12101) || !configSettings.hasPermission(1020, 1)) {
            menu.removeItem(R.id.menuPayLater);
        }

        // hide receipt view based on permission
        if (!configSettings.hasPermission(1012, 1)) {
            menu.removeItem(R.id.menuReceipt);
        }

        // hide daily report based on permission
        if (!configSettings.hasPermission(1013, 1)) {
            menu.removeItem(R.id.menuReport);
            menu.removeItem(R.id.menuReportVoid);
        }

        // hide end of day menu based on settings and permission
        if (!appSettings.isUseEndOfDayReport() || !configSettings.hasPermission(1013, 4)) {
            menu.removeItem(R.id.menuEndOfDay);
        }

        // hide staff report based on permission
        if (!configSettings.hasPermission(1014, 1)) {
            menu.removeItem(R.id.menuReportStaff);
        }

        // hide shift report based on settings and permission
        if (!appSettings.isUseEndOfDayReport() || !configSettings.hasPermission(1014, 8)) {
            menu.removeItem(R.id.menuReportShift);
        }

        // hide tax report based on permission
        if (!configSettings.hasPermission(1015, 1)) {
            menu.removeItem(R.id.menuReportTax);
        }

        // hide gift card if the function is hidden
        if (PermissionHelper2.isFunctionHidden(1028)) {
            menu.removeItem(R.id.menuGiftCard);
        }

        // hide pay in out based on permission
        if (!configSettings.hasPermission(1009, 1)) {
            menu.removeItem(R.id.menuPayInOut);
        }

        // hide time clock based on permission
        if (!configSettings.hasPermission(1011, 1)) {
            menu.removeItem(R.id.menuTimeClock);
        }

        // hide expense menu based on permission
        if (!configSettings.hasPermission(1008, 1)) {
            menu.removeItem(R.id.menuExpense);
        }

        // hide cash drawer menu based on permission
        if (!configSettings.hasPermission(1005, 1)) {
            menu.removeItem(R.id.menuDrawer);
        }

        // database menu is always hidden
        configSettings.hasPermission(1016, 1);
        menu.removeItem(R.id.menuDatabase);

        // hide customer menu based on permission
        if (!configSettings.hasPermission(1010, 2)) {
            menu.removeItem(R.id.menuCustomer);
        }

        // hide member menu if the function is hidden
        if (PermissionHelper2.isFunctionHidden(1027)) {
            menu.removeItem(R.id.menuMember);
        }

        // hide si inventory menu based on function and inventory type
        if (PermissionHelper2.isFunctionHidden(1022) || appSettings.getInventoryManageModule() != 1) {
            menu.removeItem(R.id.menuSiInventory);
        }

        // hide inventory menu based on function and inventory type
        if (PermissionHelper2.isFunctionHidden(1023) || appSettings.getInventoryManageModule() != 2) {
            menu.removeItem(R.id.menuInventory);
        }

        // hide scan based on function and permission
        if (PermissionHelper2.isFunctionHidden(1029) || !configSettings.hasPermission(1029, 1)) {
            menu.removeItem(R.id.menuScan);
        }

        menu.removeItem(R.id.menuScan);
        //hide refund button
        if (PermissionHelper2.isFunctionHidden(1012)
                || !configSettings.hasPermission(1012, 4)) {
            menu.removeItem(R.id.menuRefund);
        }
        menu.removeItem(R.id.menuRefund);
        if (!appConfig.isTaxEnable()) {
            menu.removeItem(R.id.menuReportTax);
        }
        // The settlement, settlement history, settle-all and end-day entries are removed on every
        // call.
        menu.removeItem(R.id.menuSettlement);
        menu.removeItem(R.id.menuSettlementHistory);
        menu.removeItem(R.id.menuSettlementAll);
        menu.removeItem(R.id.menuEndDay);

        // The console entry stays only when isKooxlEnable is on.
        if (!appSettings.isKooxlEnable()) {
            menu.removeItem(R.id.menuKooxlConsole);
        }

        // hide reservation based on settings
        if (!appSettings.isReservation()) {
            menu.removeItem(R.id.menuReservation);
        }

        menu.removeItem(R.id.menuPrintError);
        if (!configSettings.hasPermission(1007, 1)) {
            menu.removeItem(R.id.menuReservation);
        }

        if (!configSettings.hasPermission(1005, 1)) {
            menu.removeItem(R.id.menuDrawer);
        }

        if (!printerSetting.isEnable() || !printerSetting.isEnableDrawer()) {
            menu.removeItem(R.id.menuDrawer);
        }

    }

    // open setting activity, start activity for result
    private void openSettings() {
        // Request code 1 is the one onActivityResult answers by reloading settings and restarting
        // this activity.
        ActivityLauncher.openSettingsForResult(this, 1);
    }

    // handle response after a settlement with Jalvario terminal
    private void recordPaymentSettlement(TransactionResult transactionResult, PaymentGateway paymentGateway) {
        // Builds one settlement record from the terminal response. The time comes from DateUtil,
        // the counts and amounts come from the response's extra options, and the gateway and
        // register ids come from the gateway that was settled.
        PaymentSettlement settlement = new PaymentSettlement();
        settlement.setSettlementTime(DateUtil.getDateTime());
        Map<String, String> params = transactionResult.getExtraOptions("");
        // Appending "" turns the batch number into the String that setBatchNum receives.
        settlement.setBatchNum(transactionResult.getBatchNumber("") + "");
        // The extra options map is keyed by the terminal's field names; each value is parsed into
        // a number by NumberParser.
        settlement.setNumTrans(NumberParser.toInt(params.get("NumTrans")));
        settlement.setTipAmt(NumberParser.toDouble(params.get("TipAmt")));
        settlement.setTotalAmt(NumberParser.toDouble(params.get("TotalAmt")));
        settlement.setPaymentGatewayId(paymentGateway.getId());
        settlement.setRegisterId(paymentGateway.getRegisterId());
        settlement.setStaffName(currentUser.getAccount());

        List<PaymentSettlement> settlementList = new ArrayList<>();
        settlementList.add(settlement);
        // The presenter receives a one-element list; printing is then started separately on the
        // background task below.
        presenter.settlePayments(settlementList);

        SettlementCallback callback = new SettlementCallback(settlement);
        AsyncTaskRunner task = new AsyncTaskRunner(callback, this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        // Only the first settlement after this activity is created can send the email, and only
        // when auto email is on.
        if (!gatewaySettled && appSettings.isAutoEmail()) {
            presenter.sendReportByEmail();
            gatewaySettled = true;
        }
    }

    // print the settlement in background and show an error if it fails
    private class SettlementCallback implements AsyncTaskCallback {
        private final PaymentSettlement settlement;
        private int errorCode;

        SettlementCallback(PaymentSettlement settlement) {
            this.settlement = settlement;
        }

        @Override
        public void doInBackground() {
            try {
                if (printerSetting.isEnable()) {
                    // The print uses a clone with the drawer turned off, so printing a settlement
                    // leaves the activity's printerSetting with its own drawer flag.
                    POSPrinterSetting printerSettingClone = printerSetting.clone();
                    printerSettingClone.setEnableDrawer(false);
                    printManager.printSettlement(printerSettingClone, settlement);
                    errorCode = 0;
                }
            } catch (Exception e) {
                // Any exception from printing becomes an error code through ErrorCodeUtil and is
                // also sent to the crash reporter.
                errorCode = ErrorCodeUtil.getErrorCode(e);
                CrashReporter.logException(e);
            }
        }

        @Override
        public void onPostExecute() {
            if (errorCode != 0) {
                // The int overload of Toast.makeText takes a string resource id, so errorCode is
                // shown as the text of that resource.
                Toast.makeText(OpOrderTableActivity.this, errorCode, Toast.LENGTH_LONG).show();
            }
        }
    }

    // show table group menu
    private void showTableGroupMenu() {
        // Each table group becomes a popup item whose id is its index in tableGroups.
        PopupMenu popup = new PopupMenu(this, tableGroupButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Picking the group already shown does nothing. Otherwise the index is saved, so
                // later loads reopen it, and the fragment is rebuilt. For example, with groups A,
                // B and C and A shown, tapping item 2 saves index 2 and shows C.
                if (currentTableGroup.getTableGroupId() != tableGroups.get(id).getTableGroupId()) {
                    configSettings.setTableGroupIndex(id);
                    currentTableGroup = tableGroups.get(id);
                    loadTableGroupFragment();
                }
                return true;
            }
        });
        Menu menu = popup.getMenu();
        for (int i = 0; i < tableGroups.size(); i++) {
            menu.add(0, i, 0, tableGroups.get(i).getName());
        }
        popup.show();
    }

    // When WiFi is on ,Wi-Fi monitor will be started.
    private void startWifiMonitor() {
        // The views are looked up on each call, because this method runs on every resume while
        // Wi-Fi is on.
        wifiImage = (ImageView) findViewById(R.id.wifiImage);
        wifiText = (TextView) findViewById(R.id.wifiText);

        if (primaryTimer != null) {
            primaryTimer.cancel();
        }

        primaryTimer = new Timer();
        // TimerTask runs on the Timer's own thread, first after 1000 ms and then every 5000 ms. It
        // only packs the reading into a Message, and the Handler updates the views on the thread
        // that created it.
        primaryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();

                if (wifiLevelMonitor.isWifiEnabled()) {

                    bundle.putString("percentage", wifiLevelMonitor.getSignalStrength() + "%");
                    // The signal string is shown with a percent sign and also parsed into an int
                    // level for choosing the icon.
                    bundle.putInt("level", Integer.parseInt(wifiLevelMonitor.getSignalStrength()));
                } else {
                    // With Wi-Fi off the text becomes "X", and level -1 falls through to the
                    // wifi_no icon.
                    bundle.putString("percentage", "X");
                    bundle.putInt("level", -1);
                }
                msg.setData(bundle);
                wifiHandler.sendMessage(msg);
            }

        }, 1000, 5000);

        // A Handler built with no arguments binds to the current thread's Looper. Here that is the
        // main thread, since startWifiMonitor runs from onResume.
        wifiHandler = new Handler() {

            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String s = data.getString("percentage");
                int level = data.getInt("level");
                wifiText.setText(s);
                // Level bands: 90 shows wifi, 65 shows wifi_mid, 30 shows wifi_bad, and 20, -1 or
                // anything above 100 shows wifi_no.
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

    // initialize
    private void loadTableGroupFragment() {
        // An empty group list loads no fragment, and the size check below then hides the group
        // button.
        if (!tableGroups.isEmpty()) {
            // fall back to the first table group if the saved index is out of range
            if (configSettings.getTableGroupIndex() < tableGroups.size()) {
                currentTableGroup = tableGroups.get(configSettings.getTableGroupIndex());
            } else {
                currentTableGroup = tableGroups.get(0);
            }
            tableGroupButton.setText(currentTableGroup.getName());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            OpOrderTableFragment fragment = new OpOrderTableFragment();
            // The listener is what lets the new fragment reach onAttachFragment, where
            // tableListFragment is replaced.
            fragment.setAttachListener(this);
            Bundle args = new Bundle();
            args.putParcelable("bundleTableGroup", currentTableGroup);
            fragment.setArguments(args);
            // replace swaps out the previous table fragment in leftFragment, so switching groups
            // does not stack fragments.
            ft.replace(R.id.leftFragment, fragment);
            // commit only schedules the transaction, so tableListFragment still points at the old
            // fragment, or is unset, until the new one attaches.
            ft.commit();
        }

        // display table group button only when there is more than one group
        if (tableGroups.size() > 1) {
            tableGroupButton.setVisibility(View.VISIBLE);
        } else {
            tableGroupButton.setVisibility(View.GONE);
        }
    }

    // show more menu
    private void showMoreMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        // Every item goes through DebouncedMenuItemClickListener, and the branches below choose
        // the action by comparing the item id.
        popup.setOnMenuItemClickListener(new DebouncedMenuItemClickListener(resources) {
            @Override
            protected void onDebouncedMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menuReservation) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.feature.reservation", MgrReservationActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuPrintError) {
                    PrintErrorDialog printErrorDialog = new PrintErrorDialog(OpOrderTableActivity.this, presenter, rightFragmentShown);
                    // Refreshing print jobs on dismiss lets showPrintButton update the print list
                    // button after the user works through the errors.
                    printErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            presenter.refreshPrintJobs();
                        }
                    });
                    printErrorDialog.show();
                } else if (id == R.id.menuDrawer) {
                    openCashDrawer();
                } else if (id == R.id.menuRefund) {
                    ActivityLauncher.openQuickTableOrder(OpOrderTableActivity.this, getString(R.string.lbRefund));
                } else if (id == R.id.menuPayInOut) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.feature.payinout", OpCashInOutActivity.class,
                            OpOrderTableActivity.this);
                } else if (id == R.id.menuCustomer) {
                    ActivityLauncher.openCustomerList(OpOrderTableActivity.this);
                } else if (id == R.id.menuMember) {
                    startActivity(new Intent(OpOrderTableActivity.this, MgrMemberCategoryActivity.class));
                } else if (id == R.id.menuDeliveryOrder) {
                    startActivity(new Intent(OpOrderTableActivity.this, OpDeliveryManageActivity.class));
                } else if (id == R.id.menuPayLater) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.feature.paylater", OpOrderPayLaterActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuReceipt) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.report.sales", ReceiptListActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuExpense) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.report.expense", OpExpenseListActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuSettlement) {
                    // Settlement needs the user to confirm first; only the positive button starts
                    // the terminal request.
                    TwoButtonDialog dlg = new TwoButtonDialog(OpOrderTableActivity.this);
                    dlg.setMessage(R.string.msgConfirmSettlement);
                    dlg.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            settleDefaultGateway();
                        }
                    });
                    dlg.show();
                } else if (id == R.id.menuSettlementAll) {
                    TwoButtonDialog dlg = new TwoButtonDialog(OpOrderTableActivity.this);
                    dlg.setMessage(R.string.msgConfirmSettlement);
                    dlg.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            settleAllAction();
                        }
                    });
                    dlg.show();
                } else if (id == R.id.menuSettlementHistory) {
                    ActivityLauncher.openSettlementHistory(OpOrderTableActivity.this);
                } else if (id == R.id.menuReport) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.feature.companyreport", ReportListActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuReportStaff) {
                    openReportList();
                } else if (id == R.id.menuReportShift) {
                    presenter.showReport(1);
                } else if (id == R.id.menuEndOfDay) {
                    showDialogFragment();
                } else if (id == R.id.menuEndDay) {
                    presenter.endDay();
                } else if (id == R.id.menuReportTax) {
                    ActivityLauncher.openTaxReport(OpOrderTableActivity.this);
                } else if (id == R.id.menuReportVoid) {
                    ActivityLauncher.openVoidReport(OpOrderTableActivity.this);
                } else if (id == R.id.menuTimeClock) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.report.timeclock", OpWorkingHourActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuSetting) {
                    openSettings();
                } else if (id == R.id.menuDatabase) {
                    ActivityLauncher.openDatabase(OpOrderTableActivity.this);
                } else if (id == R.id.menuServer) {
                    Intent intent = new Intent(OpOrderTableActivity.this, PurchaseActivity.class);
                    startActivity(intent);
                } else if (id == R.id.menuLogout) {
                    exitActivity();
                } else if (id == R.id.menuPurchase) {
                    Intent intent = new Intent(OpOrderTableActivity.this, PurchaseActivity.class);
                    startActivity(intent);
                } else if (id == R.id.menuSiInventory) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.inventory.analyze", IsMainActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuInventory) {
                    ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.inventory.analyze", IaMainActivity.class, OpOrderTableActivity.this);
                } else if (id == R.id.menuInviteFriends) {
                    inviteFriendsAction();
                } else if (id == R.id.menuGiftCard) {
                    Intent intent = new Intent(OpOrderTableActivity.this, OpGiftCardListActivity.class);
                    startActivity(intent);
                } else if (id == R.id.menuScan) {
                    presenter.loadKitchenBarcodes();
                } else if (id == R.id.menuEmail) {
                    CsvFileOpener.sendEmail(OpOrderTableActivity.this);
                } else if (id == R.id.menuKooxlConsole) {
                    CsvFileOpener.openUrl(OpOrderTableActivity.this, "https://restaurant.example");
                }
            }
        });

        // The full menu is inflated and then pruned, so removeHiddenMenuItems must run after
        // inflate and before show.
        popup.getMenuInflater().inflate(R.menu.menu_btn_table_list, popup.getMenu());

        removeHiddenMenuItems(popup.getMenu());

        popup.show();
    }

    // settle all enabled payment gateways
    private void settleAllAction() {
        // Each enabled gateway gets its own processing dialog and terminal request. All requests
        // are sent without waiting for earlier ones, so several dialogs can be open under the same
        // tag, and each callback dismisses only its own dialog.
        List<PaymentGateway> list = configSettings.getPaymentGateways();
        for (final PaymentGateway paymentGateway : list) {
            if (paymentGateway.isEnable()) {

                final ProcessingDialogFragment processingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msgTerminal));
                processingDialog.setCancelable(false);
                getSupportFragmentManager().beginTransaction().add(processingDialog, "loadingFragment").commit();
                final TerminalRequest request = new TerminalRequest(paymentGateway);
                request.getTransport().send(request.createSettleRequest(), new TransactionCallback<TransactionResult>() {
                    @Override
                    public void onFailure(JalvarioThrowable exception) {
                        // UI work is skipped once the activity is finishing, but the failure is
                        // still logged.
                        if (!OpOrderTableActivity.this.isFinishing()) {
                            processingDialog.dismiss();
                            Toast.makeText(OpOrderTableActivity.this, paymentGateway.getName() + " " + getString(R.string.msgFail), Toast.LENGTH_LONG).show();
                        }
                        CrashReporter.logException(exception);
                    }

                    @Override
                    public void onSuccess(TransactionResult transactionResponse) {
                        if (!OpOrderTableActivity.this.isFinishing()) {
                            processingDialog.dismiss();
                            // A Failed approval status only shows the failure toast. Any other
                            // status records the settlement and shows success.
                            if (transactionResponse.getResultStatus() == TransactionResult.ApprovalStatus.Failed) {
                                Toast.makeText(OpOrderTableActivity.this, paymentGateway.getName() + " " + getString(R.string.msgFail), Toast.LENGTH_LONG).show();
                            } else {
                                recordPaymentSettlement(transactionResponse, paymentGateway);
                                Toast.makeText(OpOrderTableActivity.this, paymentGateway.getName() + " " + getString(R.string.msgSuccess), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        }
    }

    // settle the default payment gateway
    private void settleDefaultGateway() {
        // The dialog cannot be cancelled, so the user waits until the terminal callback dismisses
        // it.
        final ProcessingDialogFragment processingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msgTerminal));
        processingDialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(processingDialog, "loadingFragment").commit();
        // Only the gateway that configSettings returns as the default is settled here.
        final PaymentGateway paymentGateway = configSettings.getPaymentGateway();
        final TerminalRequest request = new TerminalRequest(paymentGateway);
        request.getTransport().send(request.createSettleRequest(), new TransactionCallback<TransactionResult>() {
            @Override
            public void onFailure(JalvarioThrowable exception) {
                if (!OpOrderTableActivity.this.isFinishing()) {
                    processingDialog.dismiss();
                    DialogWrapper dlg = new SingleButtonDialog(OpOrderTableActivity.this);
                    // The exception is appended through its string form after the terminal error
                    // text.
                    dlg.setMessage(getString(R.string.errorTerminalException) + ": " + exception);
                    dlg.show();
                }
                CrashReporter.logException(exception);
            }

            @Override
            public void onSuccess(TransactionResult transactionResponse) {
                if (!OpOrderTableActivity.this.isFinishing()) {
                    processingDialog.dismiss();
                    // Only a non-Failed approval status leads to recordPaymentSettlement. A
                    // failure shows the response message as the detail.
                    if (transactionResponse.getResultStatus() == TransactionResult.ApprovalStatus.Failed) {
                        DialogWrapper dlg = new SingleButtonDialog(OpOrderTableActivity.this);
                        dlg.setMessage(getString(R.string.errorTerminalFail) + ": " + transactionResponse.getResponseMessage());
                        dlg.show();
                    } else {
                        DialogWrapper dlg = new SingleButtonDialog(OpOrderTableActivity.this);
                        dlg.setTitle("jalvarioTransactionResponse success");
                        dlg.show();
                        recordPaymentSettlement(transactionResponse, paymentGateway);
                    }
                }
            }
        });
    }

    private void bindButtons() {
        tabButton = (Button) findViewById(R.id.menu_tab);
        deliveryButton = (Button) findViewById(R.id.menu_delivery);
        takeoutButton = (Button) findViewById(R.id.menu_takeout);
        orderButton = (Button) findViewById(R.id.menu_order);
        reservationButton = (Button) findViewById(R.id.menu_reservation);
        cashDrawerButton = (Button) findViewById(R.id.menu_cash_drawer);
        printListButton = (Button) findViewById(R.id.menu_print_list);
        moreButton = (ImageButton) findViewById(R.id.menu_more);
        tableGroupButton = (Button) findViewById(R.id.menu_table_group);

        // The activity itself is the click listener for every button; onClick tells them apart by
        // reference.
        tableGroupButton.setOnClickListener(this);
        deliveryButton.setOnClickListener(this);
        tabButton.setOnClickListener(this);
        takeoutButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        reservationButton.setOnClickListener(this);
        cashDrawerButton.setOnClickListener(this);
        printListButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    // invite friends has no action
    private void inviteFriendsAction() {
    }

    /**
     * The reservations of a table about to be opened, for the reservation check.
     */
    public void onTableReservationsLoaded(Map<String, Object> ret, Table table) {
        // Passes the reservations the presenter loaded to the fragment, which decides whether the
        // table can be opened.
        tableListFragment.checkReservation(ret, table);

    }

    /**
     * Handle table selected to open order.
     */
    public void onTableSelected(Table table) {
        // The fragment asks how many people are seated and then opens the table.
        tableListFragment.promptPersonNumAndOpen(table);
    }

    @Override
    protected TableOrderPresenter createPresenter() {
        // The presenter is created with this activity, which it uses as its view.
        return new TableOrderPresenter(this);
    }


    /**
     * Show the distinct kitchen barcodes in the kitchen barcode dialog.
     */
    public void showKitchenBarcodes(List<String> entries) {
        // For example, entries "A,B", "" and "B,,C" first give A, B, B, C. The HashSet then
        // reduces them to A, B and C, in whatever order the set iterates, since HashSet keeps no
        // order.
        List<String> barcodes = new ArrayList<>();
        for (String name : entries) {
            if (!TextUtils.isEmpty(name)) {
                // One entry can list several barcodes separated by commas. Empty entries and empty
                // pieces such as in "A,,B" are skipped.
                String[] names = name.split(",");
                for (String subName : names) {
                    if (!TextUtils.isEmpty(subName)) {
                        barcodes.add(subName);
                    }
                }
            }
        }
        // Duplicates are removed by passing the list through a HashSet and copying the set back
        // into the list.
        Set<String> set = new HashSet<>(barcodes);
        barcodes.clear();
        barcodes.addAll(set);
        Dialog dialog = new KitchenBarcodeDialog(this, barcodes);
        dialog.setCancelable(true);
        dialog.show();
    }

    public void refreshOrderMap(Map<String, Object> ret) {
        // Passes the presenter's order data to the fragment to choose among the orders.
        tableListFragment.showOrderChoices(ret);

    }

    /**
     * Show the button of outstanding print jobs if there is any.
     */
    public void showPrintButton(List<PrintJob> printjobs) {
        // updateButtonVisibility hides this button at start-up; this is the only place that shows
        // it.
        if (printjobs.size() > 0) {
            printListButton.setVisibility(View.VISIBLE);
        } else {
            printListButton.setVisibility(View.GONE);
        }
    }

    /**
     * Update all table order list.
     */
    public void refreshTableOrders(Map<String, Object> ret) {
        // The whole result map goes to the fragment, which redraws the tables.
        tableListFragment.updateTables(ret);
    }

    /**
     * Get staff account.
     *
     * @return staff account.
     */
    public String getStaffAccount() {
        // Reads the account of the user currently logged in.
        return currentUser.getAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Request code 1 comes from openSettings. The activity restarts itself with its own intent
        // so that changed settings take effect, once the app has read again what it keeps of them
        // (company, printers, payment methods, service fees, table groups). NO_ANIMATION hides the
        // swap from the user.
        if (requestCode == 1) {
            // configSettings.loadData reloads the settings before the restart, so the new
            // instance's onCreate reads fresh printer settings and table groups.
            configSettings.loadData();
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        } else if (requestCode == 8888) {
            if (resultCode == Activity.RESULT_OK) {
            } else {
                Toast.makeText(OpOrderTableActivity.this, "Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only the table fragment is kept; other fragments that attach are ignored.
        if (fragment instanceof OpOrderTableFragment) {
            tableListFragment = (OpOrderTableFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the button is matched by reference.
        super.onClick(v);
        if (v == tableGroupButton) {
            showTableGroupMenu();
        } else if (v == deliveryButton) {
            ActivityLauncher.openDeliveryCustomers(this);
        } else if (v == takeoutButton) {
            ActivityLauncher.openTakeoutOrder(this, appSettings.getTakeoutName());
        } else if (v == tabButton) {
            ActivityLauncher.openTableOrder(this, appSettings.getTabName());
        } else if (v == orderButton) {
            ActivityLauncher.openUnpaidOrders(this);
        } else if (v == cashDrawerButton) {
            openCashDrawer();
        } else if (v == printListButton) {
            PrintErrorDialog printErrorDialog = new PrintErrorDialog(this, presenter, rightFragmentShown);
            printErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.refreshPrintJobs();
                }
            });
            printErrorDialog.show();
        } else if (v == reservationButton) {
            ActivityLauncher.startActivityIfConnected("com.dormevo.restpos.feature.reservation", MgrReservationActivity.class, this);
        } else if (v == moreButton) {
            showMoreMenu(moreButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Wi-Fi helper has to exist before onResume, which asks whether Wi-Fi is enabled.
        wifiLevelMonitor = new WifiHelper(this);
        IntentFilter filter = new IntentFilter("broadcastPrinterFail");
        printerFailReceiver = new PrinterFailReceiver();
        // PrintingService sends it as a local broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(printerFailReceiver, filter);
        setContentView(R.layout.activity_op_order_table);
        View frameLayout = findViewById(R.id.rightFragment);
        // A layout without rightFragment, or one where it is not visible, counts as single-pane.
        rightFragmentShown = frameLayout != null && frameLayout.getVisibility() == View.VISIBLE;
        // printerSetting and tableGroups must be set before initViews and loadTableGroupFragment,
        // which read them.
        printerSetting = configSettings.getPrinterSetting();
        // populate table groups
        tableGroups = configSettings.getTableGroups();
        printManager = new ReceiptPrinter(this);

        initViews();
        loadTableGroupFragment();

        // handle text share from other apps
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String value = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Only plain-text shares are handled. Non-empty shared text goes to the takeout order
        // screen through the same call the takeout button uses with the takeout name.
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            if (!TextUtils.isEmpty(value)) {
                ActivityLauncher.openTakeoutOrder(this, value);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same receiver instance registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(printerFailReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timers here ends Wi-Fi polling while the screen is not visible; onResume
        // starts it again.
        if (primaryTimer != null) {
            primaryTimer.cancel();
        }
        if (secondaryTimer != null) {
            secondaryTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Wi-Fi indicator and its polling only run when Wi-Fi is enabled at resume time.
        if (wifiLevelMonitor.isWifiEnabled()) {
            wifiLayout.setVisibility(View.VISIBLE);
            startWifiMonitor();
        } else {
            wifiLayout.setVisibility(View.GONE);
        }
        // Refreshing on each resume lets the print list button show jobs that failed while another
        // screen was open.
        presenter.refreshPrintJobs();
    }

    /**
     * Handles the local "broadcastPrinterFail" broadcast.
     */
    private class PrinterFailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each printer failure asks the presenter for the print job list again, which updates
            // the print list button.
            presenter.refreshPrintJobs();
        }
    }

}
