/*
 * Takeout order screen on TakeOrderAbstractActivity, with buttons to keep, retrieve, clear,
 * search, go back, pick a customer, redeem gifts and transfer to a table. To transfer,
 * validateAndSubmit checks the order has items and asks the presenter for tables. The table picked
 * in onTransferTablesLoaded is written into order and sent through transferOrder, and
 * onOrderTransferred then replaces order with the returned copy, refreshes and prints. Both
 * callbacks read a serviceStatus string: "1" proceeds, "10" or "11" opens login, and "9" or
 * anything else shows an error toast. Customer selection flows through presenter.loadCustomers
 * into onCustomersLoaded, as in the retail screen.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import app.pos.OrderCalculator;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.dialog.CustomerPickerDialog;
import com.dormevo.restpos.dialog.ResultDialog;
import com.dormevo.restpos.dialog.TransferTableDialog;
import com.dormevo.restpos.presenter.TakeOrderPresenter;
import com.dormevo.restpos.util.FeatureUtils;
import com.dormevo.restpos.util.ItemPriceUtil;
import com.dormevo.restpos.util.OrderTypeUtil;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class TakeoutOrderActivity extends TakeOrderAbstractActivity {

    private Button keepButton, retrieveButton, clearButton, transferTableButton,
            customerButton, redeemGiftButton;
    private ImageButton backButton, searchButton;

    /**
     * Must run after initActivity has set the layout. All buttons route clicks to onClick.
     */
    private void initViews() {
        // init button and event
        keepButton = (Button) findViewById(R.id.menu_keep);
        retrieveButton = (Button) findViewById(R.id.menu_retrieve);
        clearButton = (Button) findViewById(R.id.menu_clear);
        searchButton = (ImageButton) findViewById(R.id.menu_search);
        backButton = (ImageButton) findViewById(R.id.menu_back);
        transferTableButton = (Button) findViewById(R.id.menu_transfer_table);
        customerButton = (Button) findViewById(R.id.menu_customer);
        redeemGiftButton = (Button) findViewById(R.id.menu_redeemGift);

        keepButton.setOnClickListener(this);
        retrieveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        transferTableButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
        redeemGiftButton.setOnClickListener(this);
    }

    /**
     * Only the new-order buttons are applied here, and not when keepLayout is set.
     * updateCustomerButton runs afterward and may show the gift button that showNewOrderButtons
     * just hid.
     */
    private void refreshLayout() {

        if (!keepLayout) {
            showNewOrderButtons();
        }
        updateCustomerButton();
    }

    private void validateAndSubmit() {

        // With no ordering items, a toast shows and no table request is sent.
        if (getOrderingItems().size() == 0) {
            Toast.makeText(this, R.string.empty, Toast.LENGTH_LONG).show();
        } else {
            presenter.loadTransferTables();
        }
    }

    /**
     * Shows customer from the list available for selection.
     *
     * @param customerList list to select
     */
    private void showCustomerSelector(List<Customer> customerList, Customer defaultCustomer) {

        // The picker gets the live order. In the callback, prices are recomputed from priceConfig
        // before member pricing is applied, then the order fragment, if present, and the customer
        // button are refreshed.
        CustomerPickerDialog selector = new CustomerPickerDialog(this, order, customerList, defaultCustomer);
        selector.setTitle(R.string.customer);
        selector.setCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object object) {

                ItemPriceUtil.updatePrice(priceConfig, items, getOrderingItems());

                OrderCalculator.applyMemberPrice(items, order, getOrderingItems(), getString(R.string.memberPrice));

                if (orderFragment != null) {
                    orderFragment.setCustomer(order.getCustomer(), order.getCustomerId(), order.getCustomerName());
                    orderFragment.refresh();
                }

                updateCustomerButton();

            }
        });
        selector.show();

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

        initViews();
        refreshLayout();

    }

    @Override
    public void showNewOrderButtons() {
        clearButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        customerButton.setVisibility(View.GONE);
        redeemGiftButton.setVisibility(View.GONE);
        keepButton.setVisibility(View.GONE);
        retrieveButton.setVisibility(View.VISIBLE);
        transferTableButton.setVisibility(View.GONE);
    }

    @Override
    public void showOpenOrderButtons() {
        // The transfer button is shown and then hidden again when the user lacks flag 4 under code
        // 1003.
        clearButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        customerButton.setVisibility(View.VISIBLE);
        redeemGiftButton.setVisibility(View.GONE);
        keepButton.setVisibility(View.VISIBLE);
        retrieveButton.setVisibility(View.GONE);
        transferTableButton.setVisibility(View.VISIBLE);
        if (!permission.hasPermission(1003, 4)) {
            transferTableButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCustomersLoaded(List<Customer> customers) {
        showCustomerSelector(customers, null);
    }

    @Override
    public void onTransferTablesLoaded(Map<String, Object> result) {

        // serviceStatus and serviceData are read from the presenter's result map; serviceData is
        // cast unchecked to a list for the dialog.
        final String status = (String) result.get("serviceStatus");
        if ("1".equals(status)) {
            List<Object> list = (List<Object>) result.get("serviceData");
            TransferTableDialog dialog = new TransferTableDialog(this, list, false);
            dialog.setTitle(R.string.selectTransferTable);
            dialog.setCallback(new ResultDialog.ResultCallback() {
                @Override
                public void onResult(Object result) {

                    // The dialog result must be a Table. The order takes its id and name, and
                    // order type becomes 0, before the transfer is sent. presenter must be a
                    // TakeOrderPresenter or the cast fails.
                    Table table = (Table) result;
                    order.setTableId(table.getId());
                    order.setOrderType(0);
                    order.setTableName(table.getName());
                    ((TakeOrderPresenter) presenter).transferOrder(order, getOrderingItems(), true);
                }
            });
            dialog.show();
        } else if ("10".equals(status) || "11".equals(status)) {
            FeatureUtils.startLogin((Context) this);
            Toast.makeText(this, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
        } else if ("9".equals(status)) {
            Toast.makeText(this, R.string.errorServerException, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.errorServer, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onOrderTransferred(Map<String, Object> result) {
        final String status = (String) result.get("serviceStatus");
        // Each failure status returns early, so order is replaced only on "1".
        if ("10".equals(status) || "11".equals(status)) {
            FeatureUtils.startLogin((Context) this);
            Toast.makeText(this, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
            return;
        } else if ("9".equals(status)) {
            Toast.makeText(this, R.string.errorServerException, Toast.LENGTH_LONG).show();
            return;
        } else if (!"1".equals(status)) {
            Toast.makeText(this, R.string.errorServer, Toast.LENGTH_LONG).show();
            return;
        }
        // The returned Order supersedes the local one. The title, refreshOrder and the transfer
        // print all use the new order's table name and items.
        order = (Order) result.get("serviceData");
        Toast.makeText(this, R.string.msgTransferOrderSuccess, Toast.LENGTH_LONG)
                .show();
        setTitle(order.getTableName());

        refreshOrder();
        FeatureUtils.printTransfer(this, order.getOrderItems());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 6 with RESULT_OK is handled. The created customer joins the cached list and
        // is preselected in the picker.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 6) {
            Bundle bundle = intent.getExtras();
            Customer customer = (Customer) bundle.getParcelable("bundleCustomer");
            customers.add(customer);
            showCustomerSelector(customers, customer);
        }
    }

    @Override
    public void onClick(View v) {
        // Base class views are handled first. The transfer button goes through validateAndSubmit,
        // so an empty order never reaches the server.
        super.onClick(v);
        if (v == keepButton) {
            keepOrder();
        } else if (v == retrieveButton) {
            presenter.retrieveOrders();
        } else if (v == clearButton) {
            getOrderingItems().clear();
            updateOrderList();
        } else if (v == searchButton) {
            showSearch(v);
        } else if (v == backButton) {
            exitOrder();
        } else if (v == transferTableButton) {
            validateAndSubmit();
        } else if (v == customerButton) {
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

        // Once the order is set up, customer loading starts automatically for an order with type 1
        // and status 0 when the select-customer setting is on.
        super.initActivity(savedInstanceState, R.layout.activity_takeout_order);

        if (order.getOrderType() == 1 && settings.isSelectCustomerForDelivery()
                && order.getStatus() == 0) {
            presenter.loadCustomers();
        }

    }


}
