/*
 * Runs the quick-service order-taking screen: it binds a row of toolbar buttons, sends each click
 * either to the presenter (tables, customers, held orders, gift redemption) or to another
 * activity, and sets button visibility from state the parent activity holds (orderClosed,
 * keepMode, viewOnly, userPermission). An overflow popup menu is trimmed by permission and feature
 * checks before it is shown, and onMenuItemClick dispatches the chosen item. Choosing a customer
 * re-prices the order items and refreshes the customer and redeem-gift buttons. refreshMenu must
 * run bindViews before updateButtons, because the button fields stay null until they are bound.
 * Returning from settings or delivery (request code 10) restarts the activity and carries the
 * current order along.
 */
package com.dormevo.restpos;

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

import app.pos.OrderCalculator;
import common.lib.ui.dialog.MessageDialog;
import app.task.AsyncTaskRunner;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.dialog.CustomerPickerDialog;
import com.dormevo.restpos.dialog.ResultDialog;
import com.dormevo.restpos.dialog.TableSelectDialog;
import com.dormevo.restpos.fragment.EndOfDayDialogFragment;
import com.dormevo.restpos.util.FeatureUtils;
import com.dormevo.restpos.util.ItemPriceUtil;
import com.dormevo.restpos.util.OrderTypeUtil;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

public class TakeOrderQuickServiceActivity extends TakeOrderAbstractActivity
    implements PopupMenu.OnMenuItemClickListener {

  /**
   * Toolbar buttons found by id in bindViews and given this activity as click listener; onClick
   * tells them apart by reference.
   */
  private Button keepButton, retrieveButton, clearButton;
  private Button drawerButton;
  private Button addItemButton, orderButton;
  private Button customerButton;
  private Button redeemGiftButton;
  private Button tableButton;
  private Button deliveryButton;
  private ImageButton searchButton, moreButton;

  /**
   * Despite its name, this runs OpenDrawerTask through AsyncTaskRunner on the shared thread pool,
   * and only when the receipt printer is enabled; otherwise it shows a long toast.
   */
  private void printReceipt() {
    if (receiptPrinter.isEnable()) {
      AsyncTaskRunner task = new AsyncTaskRunner(new OpenDrawerTask(this, receiptPrinter), this);
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    } else {
      Toast.makeText(this, R.string.msgNoReceiptPrinter, Toast.LENGTH_LONG).show();
    }
  }

  private void showEndOfDayDialog() {
    EndOfDayDialogFragment dialog = new EndOfDayDialogFragment();
    dialog.show(getSupportFragmentManager(), "dialog");
  }

  private void openSettings() {
    // Starts settings with request code 10, so onActivityResult restarts this activity when the
    // user comes back.
    FeatureUtils.startSettings(this, 10);
  }

  /**
   * An empty item list shows a message instead of asking the presenter for tables; e.g. zero items
   * never reaches loadTables.
   */
  private void sendOrder() {
    if (getOrderItems().size() == 0) {
      showMessage(R.string.msgSendNoRecord);
    } else {
      presenter.loadTables();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
    // Request code 10 is handled whatever the result code: the same intent is reused with the
    // current order attached, this instance finishes, and a new one starts without animation.
    if (requestCode == 10) {
      // Back from settings or delivery: restart this activity with the current order.
      Intent intent = getIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtra("bundleOrder", order);
      finish();
      startActivity(intent);
    }
    // Only successful results get here; request code 6 returns a customer, which is appended to
    // the cached list and preselected in a reopened picker.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 6:
          Bundle bundle = extras.getExtras();
          Customer cs = bundle.getParcelable("bundleCustomer");
          customers.add(cs);
          showCustomerSelector(customers, cs);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Must run before updateButtons or showDefaultButtons, which dereference these fields.
   */
  private void bindViews() {
    keepButton = (Button) findViewById(R.id.menu_keep);
    retrieveButton = (Button) findViewById(R.id.menu_retrieve);
    clearButton = (Button) findViewById(R.id.menu_clear);

    searchButton = (ImageButton) findViewById(R.id.menu_search);
    addItemButton = (Button) findViewById(R.id.menuAddItem);
    orderButton = (Button) findViewById(R.id.menuOrder);
    drawerButton = (Button) findViewById(R.id.menu_drawer);
    moreButton = (ImageButton) findViewById(R.id.menu_more);
    customerButton = (Button) findViewById(R.id.menu_customer);
    redeemGiftButton = (Button) findViewById(R.id.menu_redeemGift);
    tableButton = (Button) findViewById(R.id.menu_table);
    deliveryButton = (Button) findViewById(R.id.menu_delivery);

    keepButton.setOnClickListener(this);
    retrieveButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    addItemButton.setOnClickListener(this);
    tableButton.setOnClickListener(this);
    deliveryButton.setOnClickListener(this);
    orderButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    drawerButton.setOnClickListener(this);
    customerButton.setOnClickListener(this);
    redeemGiftButton.setOnClickListener(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Hands the saved state and this screen's layout to the parent's initContentView.
    super.initContentView(savedInstanceState, R.layout.activity_take_order_quick_service);
  }

  /**
   * Presenter callback after loadCustomers; the picker opens with no customer preselected.
   */
  @Override public void showCustomerList(List<Customer> listCustomer) {
    showCustomerSelector(listCustomer, null);
  }

  private void showMessage(int message) {
    MessageDialog alert = new MessageDialog(this);
    alert.setTitle(message);
    alert.show();
  }

  private void openPersonalReport(String personal) {

    Intent login = new Intent();
    login.setClass(this, ReportListActivity.class);

    Bundle mBundle = new Bundle();
    mBundle.putString("bundleReport", personal);
    login.putExtras(mBundle);

    startActivity(login);
  }

  // The redeem gift button shows only for reward members when that option is enabled.
  private void updateRedeemGiftButton(Customer customer) {
    if (customer != null) {
      MemberType memberType = customer.getMemberType();
      if (memberType != null && memberType.getIsReward()) {
        redeemGiftButton.setVisibility(View.VISIBLE);
      } else {
        redeemGiftButton.setVisibility(View.GONE);
      }
    } else {
      redeemGiftButton.setVisibility(View.GONE);
    }
    // Runs after the member check so it overrides it: a reward member still loses the button when
    // option 16 is absent from the enabled features.
    if (!OrderTypeUtil.hasOption(getEnabledFeatures(), 16)) {
      redeemGiftButton.setVisibility(View.GONE);
    }
  }

  private void showCustomerSelector(List<Customer> list, Customer selectedCustomer) {
    CustomerPickerDialog customerPicker =
        new CustomerPickerDialog(this, order, list, selectedCustomer);
    customerPicker.setTitle(R.string.customer);
    // The callback ignores the result object and reads the customer back from the order, which the
    // picker is given to update.
    customerPicker.setResultCallback(new ResultDialog.ResultCallback() {
      @Override public void onResult(Object result) {
        // Customer pricing is applied first, then member pricing labelled with the memberPrice
        // string, so member prices are computed on top of the customer prices.
        ItemPriceUtil.applyCustomerPrice(posApp, itemPricing, getOrderItems());
        OrderCalculator
            .applyMemberPrice(itemPricing, order, getOrderItems(),
                getString(R.string.memberPrice));
        // The order info fragment may not exist, so it is refreshed only when present.
        if (orderInfoFragment != null) {
          orderInfoFragment.updateCustomer(order.getCustomer(), order.getCustomerId(),
              order.getCustomerName());
          orderInfoFragment.refresh();
        }
        // Also re-evaluates the redeem gift button for the newly chosen customer.
        updateCustomerButton();
      }
    });
    customerPicker.show();
  }

  private void showMoreMenu(View v) {
    PopupMenu popup = new PopupMenu(this, v);
    // Clicks on the popup come back to onMenuItemClick on this activity.
    popup.setOnMenuItemClickListener(this);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.retail_take_order, popup.getMenu());
    // hide the menu items the user has no permission for.
    hideUnauthorizedMenuItems(popup.getMenu());
    popup.show();
  }

  /**
   * Each hasPermission call pairs a permission code with a flag; an item is removed when its pair
   * is missing. removeItem on an id already removed has no effect, so the repeated removals below
   * are harmless.
   */
  private void hideUnauthorizedMenuItems(Menu menu) {
    // hide invisible menu buttons
    menu.removeItem(R.id.menu_database);
    menu.removeItem(R.id.menu_purchase);

    // report menu not authorized
    if (!userPermission.hasPermission(1013, 1)) {
      menu.removeItem(R.id.menu_report);
    }
    // view end of day report
    if (!userPermission.hasPermission(1013, 4)) {
      menu.removeItem(R.id.menu_end_of_day);
    }
    // view individual report
    if (!userPermission.hasPermission(1014, 1)) {
      menu.removeItem(R.id.menu_report_personal);
    }
    // view shift report
    if (!userPermission.hasPermission(1014, 8)) {
      menu.removeItem(R.id.menu_report_shift);
    }
    // view tax report
    if (!userPermission.hasPermission(1015, 1)) {
      menu.removeItem(R.id.menu_report_tax);
    }
    // view work time report
    if (!userPermission.hasPermission(1011, 1)) {
      menu.removeItem(R.id.menu_time_clock);
    }
    if (!userPermission.hasPermission(1009, 1)) {
      menu.removeItem(R.id.menu_pay_in_out);
    }
    if (!userPermission.hasPermission(1008, 1)) {
      menu.removeItem(R.id.menu_expense);
    }
    if (!userPermission.hasPermission(1012, 1)) {
      menu.removeItem(R.id.menu_receipt);
    }

    // Inventory stays only when feature 1022 is not disabled and the store's inventory mode equals
    // 1.
    if (OrderTypeUtil.isDisabled(1022) || storePreference.getInventoryMode() != 1) {
      menu.removeItem(R.id.menu_inventory);
    }

    if (!userPermission.hasPermission(1020, 1)) {
      menu.removeItem(R.id.menu_pay_later);
    }
    if (!userPermission.hasPermission(1016, 1)) {
      menu.removeItem(R.id.menu_database);
    }
    if (!userPermission.hasPermission(1010, 2)) {
      menu.removeItem(R.id.menu_customer);
    }
    if (OrderTypeUtil.isDisabled(1027)) {
      menu.removeItem(R.id.menu_member);
    }
    if (OrderTypeUtil.isDisabled(1028)) {
      menu.removeItem(R.id.menu_gift_card);
    }
    if (OrderTypeUtil.isDisabled(1022)) {
      menu.removeItem(R.id.menu_inventory);
    }

    menu.removeItem(R.id.menu_inventory);

    menu.removeItem(R.id.menu_end_of_day);
    // if tax function disable, remove the tax report.
    if (!posSetting.isTaxEnable()) {
      menu.removeItem(R.id.menu_report_tax);
    }
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    // The parent handles the item first; the switch below then acts on the ids this screen owns.
    handleMenuItem(item);
    Intent intent;
    switch (item.getItemId()) {
      case R.id.menu_inventory:
        intent = new Intent(this, InventorySimpleMainActivity.class);
        startActivity(intent);
        break;
      case R.id.menu_gift_card:
        intent = new Intent(this, GiftCardActivity.class);
        startActivity(intent);
        break;
      case R.id.menu_member:
        intent = new Intent(this, MemberMainActivity.class);
        startActivity(intent);
        break;
      case R.id.menu_report_shift:
        presenter.loadShiftReport(1);
        break;
      case R.id.menu_setting:
        openSettings();
        break;
      case R.id.menu_report:
        // Feature activities are opened through FeatureUtils with a feature id string and a target
        // class rather than a plain intent.
        FeatureUtils.startFeatureActivity("com.dormevo.restpos.feature.companyreport",
            ReportListActivity.class, this);
        break;
      case R.id.menu_customer:
        Intent it = new Intent();
        it.setClass(this, CustomerListActivity.class);
        Bundle mBundle = new Bundle();
        // Tells CustomerListActivity which context it was opened from.
        mBundle.putString("bundleCustomer", "contextTable");
        it.putExtras(mBundle);
        startActivity(it);
        break;
      case R.id.menu_report_personal:
        openPersonalReport(getString(R.string.pmIndividualReport));
        break;
      case R.id.menu_database:
        FeatureUtils.openDatabase((Context) this);
        break;
      case R.id.menu_report_tax:
        FeatureUtils.openTaxReport((Context) this);
        break;
      case R.id.menu_drawer:
        printReceipt();
        break;
      case R.id.menu_end_of_day:
        showEndOfDayDialog();
        break;
      case R.id.menu_logout:
        logout();
        break;
      case R.id.menu_pay_in_out:
        startActivity(new Intent(this, CashInOutActivity.class));
        break;
      case R.id.menu_expense:
        startActivity(new Intent(this, ExpenseActivity.class));
        break;
      case R.id.menu_receipt:
        FeatureUtils
            .startFeatureActivity("com.dormevo.restpos.report.sales", ReceiptListActivity.class, this);
        break;
      case R.id.menu_time_clock:
        FeatureUtils
            .startFeatureActivity("com.dormevo.restpos.report.timeclock", WorkTimeActivity.class, this);
        break;
      case R.id.menu_pay_later:
        FeatureUtils.startFeatureActivity("com.dormevo.restpos.feature.paylater",
            PayLaterListActivity.class, this);
        break;
      case R.id.menu_purchase:
        intent = new Intent(this, PurchaseRetailActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
    // Always reports the click as consumed, whether or not the id matched a case.
    return true;
  }

  @Override public void onClick(View v) {
    // The parent gets the click first; the chain below only matches this screen's own buttons.
    super.onClick(v);
    if (v == drawerButton) {
      printReceipt();
    } else if (v == keepButton) {
      keepOrder();
    } else if (v == retrieveButton) {
      presenter.retrieveOrder();
    } else if (v == clearButton) {
      // Clears the shared item list in place and then redraws it, so the change shows on screen.
      getOrderItems().clear();
      refreshOrderItems();
    } else if (v == tableButton) {
      sendOrder();
    } else if (v == deliveryButton) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("bundleOrder", order);
      Intent login = new Intent();
      login.putExtras(bundle);
      login.setClass(this, TakeOrderDeliveryActivity.class);
      // Started for a result with code 10, so coming back restarts this activity with the order.
      startActivityForResult(login, 10);
    } else if (v == searchButton) {
      showSearch(v);
    } else if (v == addItemButton) {
      showAddItem();
    } else if (v == orderButton) {
      showOrder();
    } else if (v == moreButton) {
      showMoreMenu(v);
    } else if (v == customerButton) {
      // When a customer cannot be chosen, a toast is shown instead of loading customers; otherwise
      // loadCustomers leads back to showCustomerList.
      if (isCustomerSelectable()) {
        presenter.loadCustomers();
      } else {
        Toast.makeText(this, R.string.msgIsChooseCustomer, Toast.LENGTH_LONG).show();
      }
    } else if (v == redeemGiftButton) {
      presenter.redeemGift();
    }
  }

  @Override public void updateCustomerButton() {
    // An empty or null name falls back to the generic customer label.
    if (!TextUtils.isEmpty(order.getCustomerName())) {
      customerButton.setText(order.getCustomerName());
    } else {
      customerButton.setText(getString(R.string.customer));
    }
    Customer customer = order.getCustomer();
    updateRedeemGiftButton(customer);
  }

  @Override public void refreshMenu() {
    bindViews();
    updateButtons();
  }

  /**
   * Base layout for a normal open order: shows the editing and utility buttons and hides the keep,
   * retrieve and add-item buttons.
   */
  @Override public void showDefaultButtons() {
    clearButton.setVisibility(View.VISIBLE);
    searchButton.setVisibility(View.VISIBLE);
    drawerButton.setVisibility(View.VISIBLE);
    orderButton.setVisibility(View.VISIBLE);
    moreButton.setVisibility(View.VISIBLE);

    keepButton.setVisibility(View.GONE);
    retrieveButton.setVisibility(View.GONE);
    addItemButton.setVisibility(View.GONE);
  }

  /**
   * The reverse of showDefaultButtons, and it does nothing once the order is closed.
   */
  @Override public void showKeepRetrieveButtons() {
    if (!orderClosed) {
      keepButton.setVisibility(View.VISIBLE);
      retrieveButton.setVisibility(View.VISIBLE);
      addItemButton.setVisibility(View.VISIBLE);
      orderButton.setVisibility(View.GONE);

      searchButton.setVisibility(View.GONE);
      drawerButton.setVisibility(View.GONE);
      moreButton.setVisibility(View.GONE);
    }
  }

  /**
   * The order of steps matters: the order state picks the base layout, then the drawer permission
   * and viewOnly can only hide more buttons, and the customer button text is set last.
   */
  public void updateButtons() {
    if (orderClosed) {
      // A closed order only hides add-item and order; other buttons keep whatever visibility they
      // had.
      addItemButton.setVisibility(View.GONE);
      orderButton.setVisibility(View.GONE);
    } else if (keepMode) {
      showKeepRetrieveButtons();
    } else {
      showDefaultButtons();
    }
    // hide the drawer button without permission.
    if (!userPermission.hasPermission(1005, 1)) {
      drawerButton.setVisibility(View.GONE);
    }
    if (viewOnly) {
      keepButton.setVisibility(View.GONE);
      retrieveButton.setVisibility(View.GONE);
      addItemButton.setVisibility(View.GONE);
      orderButton.setVisibility(View.GONE);
      customerButton.setVisibility(View.GONE);
    }
    updateCustomerButton();
  }

  @SuppressWarnings("unchecked") @Override public void showTransferTableDialog(
      Map<String, Object> map) {
    super.showTransferTableDialog(map);
    // The presenter's result map carries the table list under the key serviceData.
    final List<Table> tables =
        (List<Table>) map.get("serviceData");
    TableSelectDialog dialog =
        new TableSelectDialog(this, tables);
    dialog.setTitle(R.string.selectTransferTable);
    dialog.setResultCallback(new ResultDialog.ResultCallback() {
      @Override public void onResult(Object selectedObject) {
        Table table = (Table) selectedObject;
        // Choosing a table stores its id and name on the order, sets order type 1 and a person
        // count of 1, and shows the table name on the table button.
        order.setTableId(table.getId());
        order.setOrderType(1);
        order.setTableName(table.getName());
        order.setPersonNum(1);
        tableButton.setText(table.getName());
      }
    });
    dialog.show();
  }
}
