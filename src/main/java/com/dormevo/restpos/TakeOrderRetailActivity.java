/*
 * Retail order-taking screen built on TakeOrderAbstractActivity. It wires a button bar and a popup
 * menu to several actions: running the drawer task, starting a refund payment, scanning or typing
 * a barcode, choosing a customer, and launching report and feature screens. Which buttons show
 * depends on three things, applied by refreshLayout in order: whether the order is open, the base
 * class flags keepLayout and hideOrderButtons, and permission checks. It then ends with
 * updateCustomerButton. Customer choice runs presenter.loadCustomers, which answers in
 * onCustomersLoaded. onActivityResult then dispatches on request codes 10, 20, 21 and 6; startScan
 * uses code 20.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import app.task.AsyncTaskRunner;
import app.util.CsvFileOpener;
import app.pos.OrderCalculator;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.dialog.BarcodeInputDialog;
import com.dormevo.restpos.dialog.CustomerPickerDialog;
import com.dormevo.restpos.dialog.ResultDialog;
import com.dormevo.restpos.fragment.EndOfDayDialogFragment;
import com.dormevo.restpos.util.ActivityStartupHelper;
import com.dormevo.restpos.util.FeatureUtils;
import com.dormevo.restpos.util.ItemPriceUtil;
import com.dormevo.restpos.util.OrderTypeUtil;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Adds retail toolbar handling to the shared order screen and also receives popup menu clicks
 * through onMenuItemClick.
 */
public class TakeOrderRetailActivity extends TakeOrderAbstractActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Toolbar buttons found in initViews. They stay null until initLayout runs, so the visibility
     * methods must not be called before that.
     */
    private Button keepButton, clearButton, drawerButton, quickSearchButton, customerButton, redeemGiftButton;
    private ImageButton moreButton, searchButton, backButton;

    /**
     * Runs OpenDrawerTask through AsyncTaskRunner on the shared thread-pool executor, off the UI
     * thread. When the receipt printer is not enabled, nothing runs and only a toast is shown.
     */
    private void printReceipt() {

        if (receiptPrinter.isEnable()) {
            new AsyncTaskRunner(new OpenDrawerTask(this, receiptPrinter),
                    this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            Toast.makeText(this, R.string.msgNoReceiptPrinter, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Show dialog for confirm end of day.
     */
    private void showEndOfDayDialog() {
        // The fragment is shown under the tag "dialog" through the support fragment manager.
        EndOfDayDialogFragment fragment = new EndOfDayDialogFragment();
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * open personal report page.
     */
    private void openPersonalReport() {
        // ReportListActivity is started with one extra, bundleReportType set to 1.
        Intent i = new Intent();
        i.setClass(this, ReportListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bundleReportType", 1);

        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * start refund.
     */
    private void startRefund() {
        // Builds a fresh Order rather than reusing the one on screen, so none of the current
        // ordering items are refunded here. Status 4, order type 8, id -1 and the goActivityNumber
        // of 4 are set before the order is handed to the payment flow. The refund label is used as
        // both the table name and the refund reason.
        Order o = new Order();
        o.setWaiterName(posApp.getAccount());
        o.setStatus(4);
        o.setOrderType(8);
        o.setTableName(getString(R.string.lbRefund));
        o.setId(-1);
        o.setOrderPayments(null);
        // Ordering items come from the new order's own getOrderItems(), not from
        // getOrderingItems() of this screen.
        o.setOrderingItems(o.getOrderItems());
        o.setGoActivityNumber(4);
        o.setRefundReason(getString(R.string.lbRefund));
        FeatureUtils.startPayment(this, o);
    }

    private void openSettings() {
        // onActivityResult's branch for request code 10 restarts this activity with the current
        // order.
        FeatureUtils.startSetting(this, 10);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds no state of its own; everything saved comes from the superclass.
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run after initActivity has set the layout, or findViewById returns null. Every button
     * sends its clicks to this activity's onClick.
     */
    private void initViews() {
        // init button and event
        backButton = (ImageButton) findViewById(R.id.menu_back);
        keepButton = (Button) findViewById(R.id.menu_keep);
        clearButton = (Button) findViewById(R.id.menu_clear);
        quickSearchButton = (Button) findViewById(R.id.menu_quick_search);
        searchButton = (ImageButton) findViewById(R.id.menu_search);
        drawerButton = (Button) findViewById(R.id.menu_drawer);
        moreButton = (ImageButton) findViewById(R.id.menu_more);
        customerButton = (Button) findViewById(R.id.menu_customer);
        redeemGiftButton = (Button) findViewById(R.id.menu_redeemGift);

        keepButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        quickSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
        redeemGiftButton.setOnClickListener(this);
    }

    private void startScan() {
        // When camera scanning is off, the manual BarcodeInputDialog opens with an empty string
        // instead.
        boolean available = settings.isCameraScanEnabled();
        if (available) {
            // The helper is configured through its setters, and the intent it builds is started
            // with request code 20. The result comes back to the requestCode == 20 branch of
            // onActivityResult.
            com.google.zxing.v.a.a_2 scanIntegrator = new com.google.zxing.v.a.a_2(this);
            scanIntegrator.a(com.google.zxing.v.a.a_2.e);
            scanIntegrator.a(0);
            scanIntegrator.b(true);
            scanIntegrator.c(true);
            scanIntegrator.a(true);
            Intent i = scanIntegrator.a();
            startActivityForResult(i, 20);
        } else {
            new BarcodeInputDialog(this, "").show();
        }
    }

    /**
     * Prunes the popup menu just inflated by showPopupMenu. The database, purchase and email
     * entries are always dropped. Each other entry is dropped when OrderTypeUtil reports its
     * feature code disabled, when a settings flag is off, or when permission.hasPermission fails
     * for the given code and flag.
     */
    private void removeUnauthorizedMenuItems(Menu menu) {

        menu.removeItem(R.id.menu_database);

        // isEnable is true when feature 1012 is disabled. Refund is also removed when the user
        // lacks flag 4 under code 1012.
        boolean isEnable = OrderTypeUtil.isDisabled(1012);
        if (isEnable || !permission.hasPermission(1012, 4)) {
            menu.removeItem(R.id.menu_refund);
        }

        menu.removeItem(R.id.menu_purchase);
        menu.removeItem(R.id.menu_email);

        if (!permission.hasPermission(1013, 1)) {
            menu.removeItem(R.id.menu_report);
        }
        // End of day needs both the end-of-day setting and flag 4 under code 1013.
        if (!settings.isEndOfDayEnabled() || !permission.hasPermission(1013, 4)) {
            menu.removeItem(R.id.menu_end_of_day);
        }
        if (!permission.hasPermission(1014, 1)) {
            menu.removeItem(R.id.menu_report_personal);
        }
        // The shift report is tied to the same end-of-day setting as end of day, plus flag 8 under
        // code 1014.
        if (!settings.isEndOfDayEnabled() || !permission.hasPermission(1014, 8)) {
            menu.removeItem(R.id.menu_report_shift);
        }
        if (!permission.hasPermission(1015, 1)) {
            menu.removeItem(R.id.menu_report_tax);
        }
        if (!permission.hasPermission(1011, 1)) {
            menu.removeItem(R.id.menu_time_clock);
        }
        if (!permission.hasPermission(1009, 1)) {
            menu.removeItem(R.id.menu_pay_in_out);
        }
        if (!permission.hasPermission(1008, 1)) {
            menu.removeItem(R.id.menu_expense);
        }
        if (!permission.hasPermission(1012, 1)) {
            menu.removeItem(R.id.menu_receipt);
        }
        // Inventory stays only when feature 1022 is enabled and the inventory mode is exactly 1.
        isEnable = OrderTypeUtil.isDisabled(1022) || (settings.getInventoryMode() != 1);
        if (isEnable) {
            menu.removeItem(R.id.menu_inventory);
        }
        // Pay later checks permission.isDisabled(12101) and then the POSApp singleton's
        // hasPermission, not the permission field used elsewhere.
        isEnable = permission.isDisabled(12101) || !POSApp.getInstance().hasPermission(1020, 1);
        if (isEnable) {
            menu.removeItem(R.id.menu_pay_later);
        }
        if (!permission.hasPermission(1016, 1)) {
            menu.removeItem(R.id.menu_database);
        }
        if (!permission.hasPermission(1010, 2)) {
            menu.removeItem(R.id.menu_customer);
        }
        isEnable = OrderTypeUtil.isDisabled(1027);
        if (isEnable) {
            menu.removeItem(R.id.menu_member);
        }
        isEnable = OrderTypeUtil.isDisabled(1028);
        if (isEnable) {
            menu.removeItem(R.id.menu_gift_card);
        }
        isEnable = OrderTypeUtil.isDisabled(1022);
        if (isEnable) {
            menu.removeItem(R.id.menu_inventory);
        }
        // Tax report is also hidden when the company has tax disabled, even if the user holds code
        // 1015 flag 1.
        if (!company.isTaxEnable()) {
            menu.removeItem(R.id.menu_report_tax);
        }
    }

    /**
     * The picker works on the live order, and the callback reads the chosen customer back from it.
     * The callback recomputes prices from priceConfig first, then applies member pricing for that
     * customer under the memberPrice label. It then pushes the customer to the order fragment and
     * updates the button.
     */
    private void showCustomerSelector(List<Customer> customerList, Customer defaultCustomer) {

        CustomerPickerDialog customerPickerDialog = new CustomerPickerDialog(this, order, customerList, defaultCustomer);
        customerPickerDialog.setTitle(R.string.customer);
        customerPickerDialog.setCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object result) {

                ItemPriceUtil.updatePrice(priceConfig, items, getOrderingItems());

                OrderCalculator.applyMemberPrice(items, order, getOrderingItems(), getString(R.string.memberPrice));

                // Skipped when no order fragment exists; the prices were still updated above.
                if (orderFragment != null) {
                    orderFragment.setCustomer(order.getCustomer(), order.getCustomerId(), order.getCustomerName());
                    orderFragment.refresh();
                }

                updateCustomerButton();

            }
        });
        customerPickerDialog.show();

    }

    private void showPopupMenu(View view) {
        // Inflated fresh on every tap, so the menu pruning reflects the current settings and
        // permissions each time. Clicks go to onMenuItemClick.
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.retail_take_order, popup.getMenu());
        removeUnauthorizedMenuItems(popup.getMenu());
        popup.show();
    }

    @Override
    public void updateCustomerButton() {

        if (!TextUtils.isEmpty(order.getCustomerName())) {
            customerButton.setText(order.getCustomerName());
        } else {
            customerButton.setText(getString(R.string.customer));
        }

        Customer c = order.getCustomer();
        if (c != null) {
            final MemberType m = c.getMemberType();
            if (m != null && m.getIsReward()) {
                redeemGiftButton.setVisibility(View.VISIBLE);
            } else {
                redeemGiftButton.setVisibility(View.GONE);
            }
        } else {
            redeemGiftButton.setVisibility(View.GONE);
        }

        if (!OrderTypeUtil.isEnabled(getOrderType(), 16)) {
            redeemGiftButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void initLayout() {

        // initViews must come first, because refreshLayout sets visibility on the buttons it
        // finds.
        initViews();
        refreshLayout();

    }

    @Override
    public void showNewOrderButtons() {
        clearButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        drawerButton.setVisibility(View.VISIBLE);
        quickSearchButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);

        keepButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        customerButton.setVisibility(View.GONE);
    }

    @Override
    public void showOpenOrderButtons() {
        backButton.setVisibility(View.VISIBLE);
        keepButton.setVisibility(View.VISIBLE);
        customerButton.setVisibility(View.VISIBLE);

        clearButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        drawerButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        quickSearchButton.setVisibility(View.GONE);
    }

    /**
     * When keepLayout is true, the mode-based visibility is left as it is; the permission and
     * hideOrderButtons checks still run afterward and can only hide. Example: a new order shows
     * the drawer button, but without flag 1 under code 1005 it is hidden again.
     */
    public void refreshLayout() {

        if (!keepLayout) {
            if (isOpenOrder) {
                showOpenOrderButtons();
            } else {
                showNewOrderButtons();
            }
        }

        if (!permission.hasPermission(1005, 1)) {
            drawerButton.setVisibility(View.GONE);
        }
        if (!permission.hasPermission(1003, 64)) {
            quickSearchButton.setVisibility(View.GONE);
        }

        if (hideOrderButtons) {
            keepButton.setVisibility(View.GONE);
            customerButton.setVisibility(View.GONE);
        }
        updateCustomerButton();
    }

    @Override
    public void onCustomersLoaded(List<Customer> customers) {
        // No customer is preselected when the list comes from the presenter.
        showCustomerSelector(customers, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        // Codes 10, 20 and 21 are handled whatever the result code is. Code 10 relaunches this
        // screen with its own intent, the current order added under bundleOrder and no animation.
        // finish() is called before startActivity.
        if (requestCode == 10) {
            Intent at = getIntent();
            at.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            at.putExtra("bundleOrder", order);
            finish();
            startActivity(at);
        } else if (requestCode == 20) {
            // A null scan result means the intent held no scan, and nothing happens. A non-empty
            // item number opens BarcodeInputDialog already filled with it.
            com.google.zxing.v.a.b_2 scanResult = com.google.zxing.v.a.a_2.a(49374, resultCode, intent);
            if (scanResult != null) {
                // handle scan result
                String itemNumber = scanResult.a();
                String contents = "Scanned 1: " + itemNumber;
                if (!TextUtils.isEmpty(itemNumber)) {
                    new BarcodeInputDialog(this, itemNumber).show();
                }
            }
        } else if (requestCode == 21) {
            // Request 21 uses the same parsing, but forwards the original result to the fragment
            // in the rightFragment container instead of handling it here.
            com.google.zxing.v.a.b_2 scanResult = com.google.zxing.v.a.a_2.a(49374, resultCode, intent);
            if (scanResult != null) {
                // handle scan result
                String itemNumber = scanResult.a();
                String contents = "Scanned 2: " + itemNumber;
                if (!TextUtils.isEmpty(itemNumber)) {
                    fragmentManager.findFragmentById(R.id.rightFragment).onActivityResult(requestCode, resultCode, intent);
                }
            }
        } else if (resultCode == Activity.RESULT_OK
                && requestCode == 6) {
            // after create customer then show select customer dialog
            Bundle bundle = intent.getExtras();
            // Only reached on RESULT_OK. The new customer is appended to the cached customers list
            // and preselected when the picker reopens.
            Customer customer = bundle.getParcelable("bundleCustomer");
            // Add customer to list
            customers.add(customer);
            showCustomerSelector(customers, customer);
        } else {
            // Any other request code, or code 6 without RESULT_OK, goes to the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this activity then reacts only to its own
        // buttons.
        super.onClick(v);
        if (v == drawerButton) {
            printReceipt();
        } else if (v == keepButton) {
            keepOrder();
        } else if (v == clearButton) {
            // Empties the ordering items, then updateOrderList redraws the list.
            getOrderingItems().clear();
            updateOrderList();
        } else if (v == quickSearchButton) {
            startScan();
        } else if (v == backButton) {
            exitOrder();
        } else if (v == searchButton) {
            showSearch(v);
        } else if (v == moreButton) {
            showPopupMenu(v);
        } else if (v == customerButton) {
            // When canChooseCustomer allows it, the customer list loads through the presenter and
            // comes back in onCustomersLoaded. Otherwise only a toast shows.
            if (canChooseCustomer()) {
                presenter.loadCustomers();
            } else {
                Toast.makeText(this, R.string.msgIsChooseCustomer, Toast.LENGTH_LONG).show();
            }
        } else if (v == redeemGiftButton) {
            presenter.redeemGift();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initActivity receives the retail layout id. The startup helper's init must run before
        // run.
        super.initActivity(savedInstanceState, R.layout.activity_take_order_retail);
        ActivityStartupHelper helper = new ActivityStartupHelper(this);
        helper.init();
        helper.run();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // beforeMenuItemClick runs for every item before the switch. Ids without a case do
        // nothing, and the method always returns true, so the click counts as handled.
        beforeMenuItemClick(item);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_logout:
                exitOrder();
                break;
            case R.id.menu_drawer:
                printReceipt();
                break;
            case R.id.menu_end_of_day:
                showEndOfDayDialog();
                break;
            case R.id.menu_report_personal:
                openPersonalReport();
                break;
            case R.id.menu_refund:
                startRefund();
                break;
            case R.id.menu_retrieve:
                presenter.retrieveOrders();
                break;
            case R.id.menu_setting:
                openSettings();
                break;
            case R.id.menu_report_shift:
                // Shift report is requested from the presenter with the argument 1.
                presenter.showShiftReport(1);
                break;
            case R.id.menu_report_tax:
                FeatureUtils.startTaxReport((Context) this);
                break;
            case R.id.menu_expense:
                Class<?> expense = ExpenseActivity.class;
                // startFeature takes a feature key string and the activity class to open for it.
                // The same pattern is used for the report, time clock, inventory, pay-later,
                // pay-in-out and receipt entries below.
                FeatureUtils.startFeature("com.dormevo.restpos.report.expense", expense, this);
                break;
            case R.id.menu_report:
                Class<?> rpt = ReportListActivity.class;
                FeatureUtils.startFeature("com.dormevo.restpos.feature.companyreport", rpt, this);
                break;
            case R.id.menu_time_clock:
                Class<?> timeClock = WorkTimeActivity.class;
                FeatureUtils.startFeature("com.dormevo.restpos.report.timeclock", timeClock, this);
                break;
            case R.id.menu_purchase:
                Intent purchaseIntent = new Intent(this, PurchaseRetailActivity.class);
                startActivity(purchaseIntent);
                break;
            case R.id.menu_email:
                CsvFileOpener.sendEmail(this);
                break;
            case R.id.menu_database:
                FeatureUtils.startDatabase((Context) this);
                break;
            case R.id.menu_inventory:
                Class<?> cls = InventorySimpleMainActivity.class;
                FeatureUtils.startFeature("com.dormevo.restpos.inventory.analyze", cls, this);
                break;
            case R.id.menu_pay_later:
                Class<?> payLater = PayLaterListActivity.class;
                FeatureUtils.startFeature("com.dormevo.restpos.feature.paylater", payLater, this);
                break;
            case R.id.menu_pay_in_out:
                Class<?> payInOut = CashInOutActivity.class;
                FeatureUtils.startFeature("com.dormevo.restpos.feature.payinout", payInOut, this);
                break;
            case R.id.menu_customer:
                FeatureUtils.startCustomer(this);
                break;
            case R.id.menu_receipt:
                Class<?> receipt = ReceiptListActivity.class;
                FeatureUtils.startFeature("com.dormevo.restpos.report.sales", receipt, this);
                break;
            case R.id.menu_gift_card:
                Intent giftCardIntent = new Intent(this, GiftCardActivity.class);
                startActivity(giftCardIntent);
                break;
            case R.id.menu_member:
                Intent memberIntent = new Intent(this, MemberMainActivity.class);
                startActivity(memberIntent);
                break;
        }
        return true;
    }
}
