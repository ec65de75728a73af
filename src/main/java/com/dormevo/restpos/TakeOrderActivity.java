/*
 * Runs the screen where staff build, edit and settle an order, toggling a toolbar of buttons and a
 * popup menu around the shared currentOrder, cart and saved item lists. setupViews binds the
 * views, then picks one of four button layouts from isEditing and isPaying, and filterMenu prunes
 * buttons and menu entries by user rights, printer setup, configuration, license and order type.
 * Button clicks and menu picks open dialogs that work on cloned items and then hand the results to
 * the presenter. The presenter answers through the handle* callbacks, which replace currentOrder
 * with the map's "serviceData" entry and redraw the views.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import base.app.common.dialog.MessageDialog;
import base.app.common.util.AppStoreUtil;
import app.core.DateUtil;
import app.util.NumberParser;
import model.OrderTotalCalculator;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.dialog.BarcodeDownloadDialog;
import com.dormevo.restpos.dialog.CancelOrderDialog;
import com.dormevo.restpos.dialog.CombineOrderDialog;
import com.dormevo.restpos.dialog.CourseDialog;
import com.dormevo.restpos.dialog.CustomerPickerDialog;
import com.dormevo.restpos.dialog.FireItemsDialog;
import com.dormevo.restpos.dialog.HoldItemsDialog;
import com.dormevo.restpos.dialog.PersonNumDialog;
import com.dormevo.restpos.dialog.ResultDialog;
import com.dormevo.restpos.dialog.SelectOrderDialog;
import com.dormevo.restpos.dialog.SelectTableDialog;
import com.dormevo.restpos.dialog.SplitOrderDialog;
import com.dormevo.restpos.dialog.UnholdItemsDialog;
import com.dormevo.restpos.fragment.DateTimePickerFragment;
import com.dormevo.restpos.presenter.OrderPresenter;
import com.dormevo.restpos.util.DateTimeUtil;
import com.dormevo.restpos.util.FeatureUtils;
import com.dormevo.restpos.util.ItemPriceUtil;
import com.dormevo.restpos.util.MessageUtil;
import com.dormevo.restpos.util.OrderItemUtil;
import com.dormevo.restpos.util.OrderTypeUtil;
import com.dormevo.restpos.util.ViewClickListener;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen-specific buttons, dialogs and presenter callbacks; currentOrder, the item lists,
 * printers, configuration and the presenter all come from TakeOrderAbstractActivity.
 */
public class TakeOrderActivity extends TakeOrderAbstractActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Toolbar buttons are null until bindViews runs, so every visibility or text change on them
     * must come after setupViews.
     */
    private Button payExactlyButton, customerButton, redeemGiftButton;
    private Button keepButton, retrieveButton;
    private Button barcodeButton, unholdButton, fireButton;
    private Button changeWaiterButton, printReceiptButton, courseButton, holdButton;
    private Button clearButton;
    private Button newOrderButton, splitButton;
    private ImageButton backButton, searchButton, moreButton, personNumButton;

    /**
     * Combining needs saved items and an empty cart, so unsent cart lines are never carried along.
     * The candidate orders load asynchronously by order id and come back through
     * handleCombineResult. A non-empty cart reuses the transfer error message.
     */
    private void combineOrder() {
        if (orderItems().size() == 0) {
            showMessage(R.string.msgNoOrderingItem);
        } else if (cartItems().size() == 0) {
            presenter.loadCombineOrders(currentOrder.getId());
        } else {
            MessageDialog errorDialog = new MessageDialog(this);
            errorDialog.setTitle(R.string.errorTransferOrderItem);
            errorDialog.show();
        }
    }

    /**
     * Fire Order items.
     */
    private void fireOrder() {
        // Collects saved items whose status is 0, 6, 7 or 2 and gives the dialog clones with their
        // status reset to 0. Example: saved items with statuses 1, 2 and 6 yield two clones, both
        // with status 0.
        List<OrderItem> list = new ArrayList<>();

        for (OrderItem orderItem : orderItems()) {
            if (orderItem.getStatus() == 0
                    || orderItem.getStatus() == 6
                    || orderItem.getStatus() == 7
                    || orderItem.getStatus() == 2) {
                // The dialog edits clones, so orderItems() keeps its statuses until the presenter
                // stores the fired items.
                OrderItem item = orderItem.clone();
                item.setStatus(0);
                list.add(item);
            }
        }

        FireItemsDialog fireItemsDialog = new FireItemsDialog(this, list);
        // The dialog's result is cast to a list of items and passed with currentOrder to the
        // presenter's fireOrderItems.
        fireItemsDialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object result) {
                ((OrderPresenter) presenter).fireOrderItems(currentOrder, (List<OrderItem>) result);
            }
        });
        fireItemsDialog.show();
    }

    /**
     * Courses apply to unsent cart lines, not saved items, so an empty cart only shows a toast.
     * The dialog gets cartItems() itself, not clones as holdOrderItems uses.
     */
    private void chooseCourse() {
        if (cartItems().size() == 0) {
            Toast.makeText(getBaseContext(), R.string.msgNoOrderingItem, Toast.LENGTH_LONG).show();
        } else {
            CourseDialog courseDialog = new CourseDialog(this, cartItems(), courses);
            courseDialog
                    .setOnCourseChangedListener(new CourseDialog.OnCourseChangedListener() {
                        @Override
                        public void onCourseChanged() {
                            // After a course change the cart list is redrawn before the totals,
                            // and refreshTotals gets false just as the hold callback passes it.
                            refreshCart();
                            refreshTotals(false);
                        }
                    });
            courseDialog.show();
        }
    }

    /**
     * The dialog edits clones of the cart lines, so closing it without a result leaves the cart
     * unchanged.
     */
    private void holdOrderItems() {
        List<OrderItem> dataDeepCopy = new ArrayList<>();
        for (OrderItem orderItem : cartItems()) {
            OrderItem item = orderItem.clone();
            dataDeepCopy.add(item);
        }
        if (dataDeepCopy.size() > 0) {
            HoldItemsDialog holdItemsDialog = new HoldItemsDialog(this, dataDeepCopy);
            holdItemsDialog.setResultCallback(new ResultDialog.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // The cart is cleared and refilled rather than replaced, so the list object
                    // that cartItems() returns stays the same.
                    cartItems().clear();
                    cartItems().addAll((List<OrderItem>) result);
                    refreshCart();
                    refreshTotals(false);
                }
            });
            holdItemsDialog.show();
        } else {
            Toast.makeText(this, getString(R.string.msgNoOrderingItem), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the seven buttons that only the pay layouts show; each state method calls it first and
     * then turns its own buttons back on.
     */
    private void hideActionButtons() {
        payExactlyButton.setVisibility(View.GONE);
        newOrderButton.setVisibility(View.GONE);
        splitButton.setVisibility(View.GONE);
        unholdButton.setVisibility(View.GONE);
        fireButton.setVisibility(View.GONE);
        changeWaiterButton.setVisibility(View.GONE);
        printReceiptButton.setVisibility(View.GONE);
    }

    /**
     * bind views.
     */
    private void bindViews() {
        // Must run before refreshButtons and changeWaiterName, which read these fields; setupViews
        // keeps that order.
        payExactlyButton = findViewById(R.id.menu_pay_exactly);
        customerButton = findViewById(R.id.menu_customer);

        unholdButton = findViewById(R.id.menu_unhold);
        fireButton = findViewById(R.id.menu_fire);
        changeWaiterButton = findViewById(R.id.menu_change_waiter);
        printReceiptButton = findViewById(R.id.menu_print_receipt);
        courseButton = findViewById(R.id.menu_course);
        holdButton = findViewById(R.id.menu_hold);
        keepButton = findViewById(R.id.menu_keep);
        retrieveButton = findViewById(R.id.menu_retrieve);

        newOrderButton = findViewById(R.id.menu_new_order);
        splitButton = findViewById(R.id.menu_split);
        barcodeButton = findViewById(R.id.menu_barcode);
        clearButton = findViewById(R.id.menu_clear);
        redeemGiftButton = findViewById(R.id.menu_redeemGift);

        searchButton = findViewById(R.id.menu_search);
        moreButton = findViewById(R.id.menu_more);
        backButton = findViewById(R.id.menu_back);
        personNumButton = findViewById(R.id.menu_personNum);

        // Each of these buttons routes to onClick, which tells them apart by reference.
        redeemGiftButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
        barcodeButton.setOnClickListener(this);
        fireButton.setOnClickListener(this);
        unholdButton.setOnClickListener(this);

        changeWaiterButton.setOnClickListener(this);
        printReceiptButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        keepButton.setOnClickListener(this);
        retrieveButton.setOnClickListener(this);

        newOrderButton.setOnClickListener(this);
        splitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // personNum button
        personNumButton.setOnClickListener(this);

        // Pay exactly has its own ViewClickListener, so onClick never sees it. An order with no
        // saved items shows a message instead of paying.
        payExactlyButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (orderItems().size() == 0) {
                    showMessage(R.string.msgOrderEmpty);
                } else {
                    orderFragment.payExactly(currentOrder);
                }
            }
        });

        // The barcode button is bound and wired to onClick but starts hidden.
        barcodeButton.setVisibility(View.GONE);
    }

    /**
     * Called with the inflated popup menu from showPopupMenu, or with null from the pay layouts.
     * With a menu it removes entries; with null it hides toolbar buttons. Some checks hide the
     * receipt, pay-exactly, keep and retrieve buttons whatever the argument. Menu.removeItem does
     * nothing for an id that is absent, so any one failing check is enough to remove an entry.
     */
    private void filterMenu(Menu menu) {
        // remove more menus
        if (kitchenPrinters == null || kitchenPrinters.isEmpty()) {
            if (menu != null) {
                menu.removeItem(R.id.menu_print_kitchen);
            }
        }
        // A missing or disabled receipt printer hides the print receipt button in both modes.
        if (receiptPrinter == null || !receiptPrinter.isEnable()) {
            printReceiptButton.setVisibility(View.GONE);
        }
        if (orderPrinter == null || !orderPrinter.isEnable()) {
            if (menu != null) {
                menu.removeItem(R.id.menu_print_order);
            }
        }

        // if without user right, hide it
        if (!OrderTypeUtil.hasRight(userRights(), 7)) {
            printReceiptButton.setVisibility(View.GONE);
        }
        if (!OrderTypeUtil.hasRight(userRights(), 8)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_print_kitchen);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 9)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_print_order);
            }
        }

        // Order type 3 never offers a new order, whether from the menu or the toolbar.
        if (currentOrder.getOrderType() == 3) {
            if (menu != null) {
                menu.removeItem(R.id.menu_new_order);
            } else {
                newOrderButton.setVisibility(View.GONE);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 2)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_void);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 3)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_new_order);
            } else {
                newOrderButton.setVisibility(View.GONE);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 4)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_split);
            } else {
                splitButton.setVisibility(View.GONE);
            }
        }
        if (currentOrder.getOrderType() == 2) {
            if (menu != null) {
                menu.removeItem(R.id.menu_transfer_table);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 11)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_transfer_table);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 15)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_combine_order);
            }
        }
        // for pay exactly button here
        if (!config.isEnablePayExactly() || !OrderTypeUtil.hasRight(userRights(), 12)) {
            payExactlyButton.setVisibility(View.GONE);
        }
        // These extra conditions for pay exactly apply only when a toolbar is filtered; the popup
        // has no pay-exactly entry to remove.
        if (!licenseChecker.hasModule(1001, 8192) || !config.isShowPayExactlyButton()
                || !isPaying) {
            if (menu == null) {
                payExactlyButton.setVisibility(View.GONE);
            }
        }
        // For order types other than 0, course and hold follow the config, and keep and retrieve
        // are hidden on the toolbar and removed from the menu.
        if (currentOrder.getOrderType() != 0) {
            if (!config.isUseCourse()) {
                if (menu != null) {
                    menu.removeItem(R.id.menu_course);
                }
            }
            if (!config.isUseHold()) {
                if (menu != null) {
                    menu.removeItem(R.id.menu_hold);
                }
            }
            keepButton.setVisibility(View.GONE);
            retrieveButton.setVisibility(View.GONE);

            if (menu != null) {
                menu.removeItem(R.id.menu_keep);
                menu.removeItem(R.id.menu_retrieve);
            }
        }
        // Product 12001 loses the course entry in the popup; refreshOrderButtons hides the toolbar
        // course button for the same product.
        if (licenseChecker.isProduct(12001) && menu != null) {
            menu.removeItem(R.id.menu_course);
        }
        // Unhold is offered only while currentOrder reports a held item.
        if (!currentOrder.isHasHoldItem()) {
            if (menu != null) {
                menu.removeItem(R.id.menu_unhold);
            } else {
                unholdButton.setVisibility(View.GONE);
            }
        }
        // While paying the popup drops keep, course, hold and retrieve. Otherwise it drops only
        // retrieve, which showNormalState can show on the toolbar instead.
        if (isPaying) {
            if (menu != null) {
                menu.removeItem(R.id.menu_keep);
                menu.removeItem(R.id.menu_course);
                menu.removeItem(R.id.menu_hold);
                menu.removeItem(R.id.menu_retrieve);
            }
        } else {
            if (menu != null) {
                menu.removeItem(R.id.menu_retrieve);
            }
        }

        // Like the neighbouring checks, this one passes userRights() to hasRight. Fire is also
        // offered only for order types 0 and 3.
        if (!OrderTypeUtil.hasRight(userRights(), 18)
                || (currentOrder.getOrderType() != 0
                && currentOrder.getOrderType() != 3)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_fire);
            } else {
                fireButton.setVisibility(View.GONE);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 19)
                || (currentOrder.getOrderType() != 0
                && currentOrder.getOrderType() != 3)) {
            if (menu != null) {
                menu.removeItem(R.id.menu_change_waiter);
            } else {
                changeWaiterButton.setVisibility(View.GONE);
            }
        }
        // Notify payment needs right 20, and KDS time needs both right 0 and right 21.
        if (!OrderTypeUtil.hasRight(userRights(), 20)) {
            if (menu != null) {
                menu.removeItem(R.id.menuNotifyPayment);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 0)) {
            if (menu != null) {
                menu.removeItem(R.id.menuKdsTime);
            }
        }
        // Changing the arrival time is offered only for order type 2 and only with right 0.
        if (currentOrder.getOrderType() != 2) {
            if (menu != null) {
                menu.removeItem(R.id.menuChangeArrivedTime);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 0)) {
            if (menu != null) {
                menu.removeItem(R.id.menuChangeArrivedTime);
            }
        }
        if (currentOrder.getOrderType() != 2) {
            if (menu != null) {
                menu.removeItem(R.id.menuDineIn);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 0)) {
            if (menu != null) {
                menu.removeItem(R.id.menuDineIn);
            }
        }
        if (!OrderTypeUtil.hasRight(userRights(), 21)) {
            if (menu != null) {
                menu.removeItem(R.id.menuKdsTime);
            }
        }
        if (menu != null) {
            menu.removeItem(R.id.menuDineIn);
        }
    }

    /**
     * The split dialog is dismissed first, and the picker cannot be cancelled, so the user must
     * choose which resulting order the screen shows next.
     */
    private void showSelectOrderDialog(final SplitOrderDialog splitDialog, List<Order> list) {
        splitDialog.dismiss();
        SelectOrderDialog selectOrderDialog = new SelectOrderDialog(this, list);
        selectOrderDialog.setTitle(getString(R.string.titleSelectOrder));
        selectOrderDialog.setCancelable(false);
        selectOrderDialog
                .setResultCallback(new ResultDialog.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The chosen order replaces currentOrder locally; the customer label and
                        // the order view are then redrawn from it.
                        currentOrder = (Order) result;
                        refreshCustomerInfo();
                        refreshOrderView();
                    }
                });
        selectOrderDialog.show();
    }

    /**
     * The dateTime argument only seeds the picker. In the listener the picked date and time are
     * joined with a space, parsed, and compared with the current date and time built the same way.
     * A time strictly before now shows a toast; an equal or later time is stored on currentOrder
     * and sent to the presenter.
     */
    private void changeArriveTime(String dateTime) {
        DateTimeUtil.showDateTimePicker(dateTime, this,
                new DateTimePickerFragment.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(String arrivedDate, String arrivedTime) {
                        // This local dateTime shadows the parameter and is reused for the current
                        // time.
                        String dateTime = arrivedDate + " " + arrivedTime;
                        Date arriveDateTime = DateUtil.parseDateTime(dateTime);
                        dateTime = DateUtil.getCurrentDate() + " " + DateUtil.getCurrentTime();
                        Date arriveCurrent = DateUtil.parseDateTime(dateTime);
                        if (arriveDateTime.before(arriveCurrent)) {
                            Toast.makeText(TakeOrderActivity.this,
                                    R.string.errorTimeEarlier,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            currentOrder.setDeliveryArriveDate(arrivedDate);
                            currentOrder.setDeliveryArriveTime(arrivedTime);
                            presenter.updateArriveTime(currentOrder);
                        }
                    }
                });
    }

    /**
     * selectCustomer is preselected in the picker, which also receives currentOrder. The callback
     * ignores its result and reads the customer from currentOrder. A saved order (id greater than
     * 0) is updated through the presenter; an unsaved one is repriced locally.
     */
    private void chooseCustomer(List<Customer> list, Customer selectCustomer) {
        CustomerPickerDialog customerPickerDialog = new CustomerPickerDialog(this,
                currentOrder, list, selectCustomer);
        customerPickerDialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (currentOrder.getId() > 0) {
                    presenter.updateCustomer(currentOrder);
                } else {
                    // Cart prices are recomputed for the user's rights and price config before
                    // member pricing is applied with the localized member-price label, so the
                    // member price starts from fresh base prices.
                    ItemPriceUtil.updatePrices(userRights, priceConfig, cartItems());
                    String memberPrice = getString(R.string.memberPrice);
                    OrderTotalCalculator.applyMemberPrice(priceConfig, currentOrder, cartItems(), memberPrice);
                    // orderFragment may be null here, so the customer is pushed to it only when it
                    // exists; totals and the customer label refresh either way.
                    if (orderFragment != null) {
                        orderFragment.setCustomer(currentOrder.getCustomer(), currentOrder.getCustomerId(),
                                currentOrder.getCustomerName());
                        orderFragment.refresh();
                    }
                    refreshTotals(false);

                    refreshCustomerInfo();
                }
            }
        });
        customerPickerDialog.show();
    }

    /**
     * split order.
     *
     * @param leftList    left list
     * @param rightList   right list
     * @param isPrint     isPrint
     * @param splitDialog {@link com.dormevo.restpos.dialog.SplitOrderDialog}
     **/
    private void splitOrderItems(List<OrderItem> leftList, List<OrderItem> rightList,
                                 boolean isPrint, SplitOrderDialog splitDialog) {
        // Counts lines with non-zero quantity on each side. Nothing on the right shows
        // msgSelectItem; nothing left on the original shows msgSplitSelectAll. Example: left holds
        // A qty 2 and B qty 0, right holds B qty 1; both counts are 1, so the split goes ahead and
        // B is dropped from the left.
        int countLeft = 0, countRight = 0;
        for (OrderItem i : leftList) {
            if (i.getQty() != 0) {
                countLeft++;
            }
        }
        for (OrderItem i : rightList) {
            if (i.getQty() != 0) {
                countRight++;
            }
        }
        if (countRight == 0) {
            showMessage(R.string.msgSelectItem);
        } else if (countLeft == 0) {
            showMessage(R.string.msgSplitSelectAll);
        } else {
            // remove order item that quantity equal 0
            for (Iterator<OrderItem> it = leftList.iterator(); it.hasNext(); ) {
                OrderItem item = it.next();
                if (item.getQty() == 0) {
                    it.remove();
                }
            }
            for (Iterator<OrderItem> it = rightList.iterator(); it.hasNext(); ) {
                OrderItem item = it.next();
                if (item.getQty() == 0) {
                    it.remove();
                }
            }

            // The new order takes table, type, receipt printer, order time and KDS time from
            // currentOrder, starts with one person, and gets the logged-in userName as waiter.
            Order order = new Order();
            // set table
            order.setTableId(currentOrder.getTableId());

            order.setOrderType(currentOrder.getOrderType());

            order.setReceiptPrinterId(receiptPrinterId);
            // set time
            order.setOrderTime(currentOrder.getOrderTime());
            order.setKdsOrderTime(currentOrder.getKdsOrderTime());

            // set person number
            order.setPersonNum(1);
            // set minimum charge
            if (config.getMinimumCharge() > 0) {
                order.setMinimumChargeType(config.getMinimumChargeType());
                order.setMinimumChargeSet(config.getMinimumCharge());
            }
            // set TableName
            order.setTableName(currentOrder.getTableName());
            // set waiter name
            order.setWaiterName(userName);
            // set service fee percent
            int orderType = currentOrder.getOrderType();
            // The service percentage is copied only for type 0 with the dine-in fee flag, or type
            // 3 with the bar-tab fee flag; other types keep the default.
            if (orderType == 0 && feeConfig.isIncludeServiceFeeDineIn()) {
                order.setServicePercentage(currentOrder.getServicePercentage());
            }
            if (orderType == 3 && feeConfig.isIncludeServiceFeeBarTab()) {
                order.setServicePercentage(currentOrder.getServicePercentage());
            }
            // Both orders are recalculated over their own halves before saving, so each total
            // covers only its items. The presenter's reply comes back through handleSplitResult.
            OrderItemUtil.recalculate(order, rightList);

            OrderItemUtil.recalculate(currentOrder, leftList);
            // save order
            ((OrderPresenter) presenter).splitOrder(order, currentOrder, rightList,
                    leftList, splitDialog, isPrint);
        }
    }

    /**
     * The waiter button shows the waiter name from currentOrder, and the customer label and gift
     * button refresh with it.
     */
    private void changeWaiterName() {
        changeWaiterButton.setText(currentOrder.getWaiterName());
        refreshCustomerInfo();
    }

    /**
     * The message resource is set as the dialog title; no body text is set.
     */
    private void showMessage(int msgId) {
        MessageDialog errorDialog = new MessageDialog(this);
        errorDialog.setTitle(msgId);
        errorDialog.show();
    }

    /**
     * filterMenu runs after inflation and before show, so removed entries never appear; picks go
     * to onMenuItemClick.
     */
    private void showPopupMenu(View v) {
        final PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.take_order_menu, menu);
        filterMenu(menu);
        popupMenu.show();
    }

    /**
     * Goes on splitting the current order while it still holds more than one item,
     * otherwise lets the user select an order.
     *
     * @param splitDialog {@link SplitOrderDialog}
     **/
    private void selectOrderForSplit(SplitOrderDialog splitDialog, List<Order> list) {
        // Finds the returned order whose invoice number equals currentOrder's and adds up the
        // quantities of its items whose status is not 1. Example: items of qty 2 (status 0) and
        // qty 1 (status 1) give quantity 2, so splitting goes on with that order. With no match,
        // quantity stays 0 and the picker opens. currentOrder's invoice number must be non-null
        // for equals.
        double quantity = 0;
        Order selectedOrder = null;
        for (Order order : list) {
            if (currentOrder.getInvoiceNum().equals(order.getInvoiceNum())) {
                for (OrderItem item : order.getOrderItems()) {
                    if (item.getStatus() != 1) {
                        quantity += item.getQty();
                    }
                }
                selectedOrder = order;
            }
        }

        // The test is on summed quantity, not line count, so one line of qty 1.5 still allows
        // another split.
        if (quantity > 1) {
            currentOrder = selectedOrder;
            refreshCustomerInfo();
            refreshOrderView();
            splitDialog.setOrderItems(currentOrder.getOrderItems());
        } else {
            showSelectOrderDialog(splitDialog, list);
        }
    }

    /**
     * Needs saved items. It builds a blank order for the same table and type, stamped with the
     * current time, one person, the minimum charge and the login account as waiter. It then closes
     * this screen and opens a new take-order screen for it with isPaying false.
     */
    private void newOrder() {
        if (orderItems().size() == 0) {
            showMessage(R.string.msgOrderEmpty);
        } else {
            Order order = new Order();
            // set table
            order.setTableId(currentOrder.getTableId());
            // set order type
            order.setOrderType(currentOrder.getOrderType());
            // set receipt printer id
            order.setReceiptPrinterId(receiptPrinterId);
            // set order time
            order.setOrderTime(DateUtil.getCurrentDateTime());

            // set person number
            order.setPersonNum(1);
            // set minimum charge
            if (config.getMinimumCharge() > 0) {
                order.setMinimumChargeType(config.getMinimumChargeType());
                order.setMinimumChargeSet(config.getMinimumCharge());
            }
            // set TableName
            order.setTableName(currentOrder.getTableName());
            // set waiter name
            order.setWaiterName(loginUser().getAccount());
            finish();
            FeatureUtils.startTakeOrder(this, order, false);
        }
    }

    /**
     * isEdit picks the kitchen print type in printItems; an empty saved list only shows a toast.
     */
    private void printKitchen(boolean isEdit) {
        if (orderItems().isEmpty()) {
            Toast.makeText(this, R.string.msgPrintNoRecord, Toast.LENGTH_LONG).show();
        } else {
            printItems(currentOrder, orderItems(), isEdit);
        }
    }

    /**
     * The end time is written on currentOrder itself before print type 3. printReceipt, by
     * contrast, stamps a clone.
     */
    private void printOrder() {
        if (!orderItems().isEmpty()) {
            if (orderPrinter.isEnable()) {
                currentOrder.setEndTime(DateUtil.getCurrentDateTime());
                ((OrderPresenter) presenter).print(currentOrder, orderItems(),
                        3, false);
            } else {
                Toast.makeText(this, R.string.msgNoOrderPrinter, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.msgPrintNoRecord, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null list means the tables are not loaded yet, so loadTables is called and its reply comes
     * back here through handleTableList. An empty list shows a toast. Picking a table changes
     * currentOrder only locally: table id, name, order type 0, and the fragment's table.
     */
    private void showTransferTable(List<Table> list) {
        if (list == null) {
            presenter.loadTables();
        } else if (list.size() == 0) {
            Toast.makeText(this, R.string.msgEmptyTable, Toast.LENGTH_LONG).show();
        } else {
            SelectTableDialog selectTableDialog = new SelectTableDialog(this, list, true);
            selectTableDialog.setTitle(R.string.selectTransferTable);
            selectTableDialog
                    .setResultCallback(new ResultDialog.ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            Table newTable = (Table) result;

                            currentOrder.setTableId(newTable.getId());
                            currentOrder.setTableName(newTable.getName());
                            currentOrder.setOrderType(0);
                            orderFragment.setTable(newTable);
                        }
                    });
            selectTableDialog.show();
        }
    }

    /**
     * print receipt.
     */
    private void printReceipt() {
        // The receipt is built on a clone, so the print-receipt flag, end time and recalculated
        // totals never touch currentOrder. It is printed as type 1, and the screen closes right
        // after the request.
        if (!orderItems().isEmpty()) {
            if (receiptPrinter.isEnable()) {
                Order order = currentOrder.clone();
                order.setPrintReceipt(true);
                order.setEndTime(DateUtil.getCurrentDateTime());
                OrderItemUtil.recalculate(order, orderItems());
                ((OrderPresenter) presenter).print(order, orderItems(),
                        1, false);
                finish();
            } else {
                Toast.makeText(this, R.string.msgNoReceiptPrinter, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.msgPrintNoRecord, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the PackageManager whether any activity handles the scan intent action. If one does, it
     * starts that activity for a result with request code 0; if not, it shows a dialog whose
     * confirm button opens the app store download page.
     */
    private void scanBarCode() {

        Intent merchantApp = new Intent("com.google.zxing.client.android.SCAN");
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listApp = packageManager.queryIntentActivities(merchantApp,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (listApp.size() > 0) {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            startActivityForResult(intent, 0);
        } else {
            // show dialog for user choose
            BarcodeDownloadDialog hintdialog = new BarcodeDownloadDialog(this);
            hintdialog.setTitle(R.string.titleBarCodeDownloadHint);
            hintdialog.setOnConfirmListener(new BarcodeDownloadDialog.OnDownloadConfirmListener() {
                @Override
                public void onConfirm() {
                    AppStoreUtil.openDownloadPage(TakeOrderActivity.this);
                }
            });
            hintdialog.show();
        }
    }

    /**
     * Only adds to the layout that the state methods just set. Type 0 shows course and hold when
     * the config allows them; other types hide keep and retrieve. Product 12001 hides course, and
     * saved orders (id greater than 0) hide the person-count and customer buttons.
     */
    private void refreshOrderButtons() {
        if (currentOrder.getOrderType() == 0) {
            if (config.isUseCourse()) {
                courseButton.setVisibility(View.VISIBLE);
            }
            if (config.isUseHold()) {
                holdButton.setVisibility(View.VISIBLE);
            }
        } else {
            keepButton.setVisibility(View.GONE);
            retrieveButton.setVisibility(View.GONE);
        }
        if (licenseChecker.isProduct(12001)) {
            courseButton.setVisibility(View.GONE);
        }
        if (currentOrder.getId() > 0) {
            personNumButton.setVisibility(View.GONE);
            customerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Editing while paying uses showEditPayButtons, editing alone showEditOrderButtons, paying
     * alone showPayButtons, and neither showNormalState.
     */
    private void refreshButtons() {
        if (isEditing) {
            if (isPaying) {
                showEditPayButtons();
            } else {
                showEditOrderButtons();
            }
        } else if (isPaying) {
            showPayButtons();
        } else {
            showNormalState();
        }
    }

    /**
     * Starts from a hidden action row with clear, customer, keep and search visible;
     * refreshOrderButtons then adjusts for order type, product and saved state.
     */
    private void showEditOrderButtons() {
        moreButton.setVisibility(View.GONE);
        hideActionButtons();
        clearButton.setVisibility(View.VISIBLE);
        redeemGiftButton.setVisibility(View.GONE);
        customerButton.setVisibility(View.VISIBLE);
        keepButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        courseButton.setVisibility(View.GONE);
        holdButton.setVisibility(View.GONE);
        refreshOrderButtons();
    }

    /**
     * Turns every pay action on, then filterMenu(null) hides what rights, printers, configuration
     * and order type rule out. Order type 3 drops new order before filtering.
     */
    private void showEditPayButtons() {
        moreButton.setVisibility(View.VISIBLE);
        payExactlyButton.setVisibility(View.VISIBLE);
        newOrderButton.setVisibility(View.VISIBLE);
        splitButton.setVisibility(View.VISIBLE);
        unholdButton.setVisibility(View.VISIBLE);
        fireButton.setVisibility(View.VISIBLE);
        changeWaiterButton.setVisibility(View.VISIBLE);
        printReceiptButton.setVisibility(View.VISIBLE);
        keepButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        redeemGiftButton.setVisibility(View.GONE);
        courseButton.setVisibility(View.GONE);
        holdButton.setVisibility(View.GONE);
        retrieveButton.setVisibility(View.GONE);
        customerButton.setVisibility(View.VISIBLE);
        if (currentOrder.getOrderType() == 3) {
            newOrderButton.setVisibility(View.GONE);
        }
        filterMenu(null);
    }

    /**
     * An empty order, or one line of quantity exactly 1.0, cannot be split; a single line of qty 2
     * can. Both dialog listeners go to splitOrderItems, passing isPrint through.
     */
    private void splitOrder() {
        if (orderItems().size() == 0) {
            showMessage(R.string.msgOrderEmpty);
        } else if (orderItems().size() == 1 && orderItems().get(0).getQty() == 1.0) {
            showMessage(R.string.msgSplitNoItem);
        } else {
            final SplitOrderDialog splitDialog = new SplitOrderDialog(this, orderItems());
            splitDialog.setTitle(getString(R.string.titleSplitOrder));
            splitDialog.setOnSplitListener(new SplitOrderDialog.OnSplitListener() {
                @Override
                public void onSplit(List<OrderItem> leftList, List<OrderItem> rightList, boolean isPrint) {
                    splitOrderItems(leftList, rightList, isPrint, splitDialog);
                }
            });
            splitDialog.setOnSplitPrintListener(new SplitOrderDialog.OnSplitPrintListener() {
                @Override
                public void onSplitPrint(List<OrderItem> leftList, List<OrderItem> rightList, boolean isPrint) {
                    splitOrderItems(leftList, rightList, isPrint, splitDialog);
                }
            });
            splitDialog.show();
        }
    }

    /**
     * Same guards as combineOrder; tables load by the current table id, and the reply goes to
     * handleTableList and then showTransferTable.
     */
    private void transferTable() {
        if (orderItems().size() == 0) {
            showMessage(R.string.msgNoOrderingItem);
        } else if (cartItems().size() == 0) {
            presenter.loadTransferTables(currentOrder.getTableId());
        } else {
            MessageDialog errorDialog = new MessageDialog(this);
            errorDialog.setTitle(R.string.errorTransferOrderItem);
            errorDialog.show();
        }
    }

    /**
     * Offers clones of saved items with status 2. The picked items go through the presenter's
     * fireOrderItems, just as in fireOrder. With none, a message is shown instead.
     */
    private void unholdItems() {
        List<OrderItem> list = new ArrayList<>();
        for (OrderItem orderItem : orderItems()) {
            if (orderItem.getStatus() == 2) {
                list.add(orderItem.clone());
            }
        }
        if (!list.isEmpty()) {
            UnholdItemsDialog unholdItemsDialog = new UnholdItemsDialog(this, list);
            unholdItemsDialog.setResultCallback(new ResultDialog.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ((OrderPresenter) presenter).fireOrderItems(currentOrder, (List<OrderItem>) result);
                }
            });
            unholdItemsDialog.show();
        } else {
            MessageUtil.show(getString(R.string.empty));
        }
    }

    /**
     * The dialog starts from the current count as text, and the result is parsed with
     * NumberParser.toInt.
     */
    private void modifyPersonNum() {
        PersonNumDialog personNumDialog = new PersonNumDialog(this, "" + currentOrder.getPersonNum());
        personNumDialog.setTitle(R.string.titleModifyPersonNum);
        personNumDialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object result) {
                int personNum = NumberParser.toInt(result.toString());
                // A saved order gets the new count on getOrder(), is recalculated over its items,
                // and goes to the presenter. An unsaved order only sets it on currentOrder and
                // calls onOrderChanged.
                if (currentOrder.getId() > 0) {
                    getOrder().setPersonNum(personNum);
                    OrderItemUtil.recalculate(getOrder(), getOrder().getOrderItems());
                    presenter.updatePersonNum(getOrder());
                } else {
                    currentOrder.setPersonNum(personNum);
                    onOrderChanged();
                }
            }
        });
        personNumDialog.show();
    }

    /**
     * Cancel notes are loaded from the presenter before the dialog opens. The chosen reason stamps
     * the end time, sets userName as cancel person and cashier, and sets status 2. Totals are then
     * recalculated and the amount is set to the subtotal before the presenter cancels the order.
     */
    private void cancelOrder() {
        List<Note> notes = ((OrderPresenter) presenter).loadCancelNotes();
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(this, null, notes);
        cancelOrderDialog.setTitle(R.string.titleCancelOrder);
        cancelOrderDialog.setOnReasonSelectedListener(new CancelOrderDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                currentOrder.setEndTime(DateUtil.getCurrentDateTime());
                currentOrder.setCancelPerson(userName);
                currentOrder.setCancelReason(reason);
                currentOrder.setCashierName(userName);
                currentOrder.setStatus(2);
                OrderTotalCalculator.calculateOrderTotals(currentOrder, currentOrder.getOrderItems());
                currentOrder.setAmount(currentOrder.getSubTotal());
                presenter.cancelOrder(currentOrder);
            }
        });
        cancelOrderDialog.show();
    }

    @Override
    public void refreshCustomerInfo() {
        if (!TextUtils.isEmpty(currentOrder.getCustomerName())) {
            customerButton.setText(currentOrder.getCustomerName());
        } else {
            customerButton.setText(getString(R.string.customer));
        }
        Customer customer = currentOrder.getCustomer();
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

        if (!OrderTypeUtil.hasRight(userRights(), 16)) {
            redeemGiftButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupViews() {
        bindViews();
        refreshButtons();
        changeWaiterName();
    }

    @Override
    public void showNormalState() {
        moreButton.setVisibility(View.GONE);
        hideActionButtons();
        clearButton.setVisibility(View.VISIBLE);
        personNumButton.setVisibility(View.VISIBLE);
        redeemGiftButton.setVisibility(View.GONE);
        customerButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        courseButton.setVisibility(View.GONE);
        holdButton.setVisibility(View.GONE);
        keepButton.setVisibility(View.GONE);
        if (currentOrder.getOrderType() == 0) {
            retrieveButton.setVisibility(View.VISIBLE);
        } else {
            retrieveButton.setVisibility(View.GONE);
        }
        if (currentOrder.getId() > 0) {
            personNumButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEditingState() {
        moreButton.setVisibility(View.GONE);
        hideActionButtons();
        clearButton.setVisibility(View.GONE);
        redeemGiftButton.setVisibility(View.GONE);
        customerButton.setVisibility(View.VISIBLE);
        personNumButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        courseButton.setVisibility(View.GONE);
        holdButton.setVisibility(View.GONE);
        keepButton.setVisibility(View.VISIBLE);
        retrieveButton.setVisibility(View.GONE);
        refreshOrderButtons();
    }


    @Override
    public void submitOrder() {
        if (config.isAutoPrintKitchen() && !kitchenPrinters.isEmpty()) {
            for (OrderItem i : orderItems()) {
                i.setStatus(1);
            }
            FeatureUtils.printOrderItems(this, currentOrder, orderItems(), 4, false);
        }
        FeatureUtils.sendOrderItems(this, orderItems());
        FeatureUtils.returnToMain(this);
    }

    public List<POSPrinterSetting> getKitchenPrinters() {
        return kitchenPrinters;
    }

    /**
     * Shows print receipt, pay exactly and customer with the more button, then filterMenu(null)
     * hides what rights, printers and config forbid.
     */
    public void showPayButtons() {
        moreButton.setVisibility(View.VISIBLE);
        hideActionButtons();
        clearButton.setVisibility(View.GONE);
        redeemGiftButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        printReceiptButton.setVisibility(View.VISIBLE);
        payExactlyButton.setVisibility(View.VISIBLE);
        customerButton.setVisibility(View.VISIBLE);
        courseButton.setVisibility(View.GONE);
        holdButton.setVisibility(View.GONE);
        keepButton.setVisibility(View.GONE);
        retrieveButton.setVisibility(View.GONE);
        filterMenu(null);
    }

    public void onOrderChanged() {

    }


    /**
     * Kitchen prints need at least one kitchen printer; isEdit selects type 6, otherwise type 5,
     * and both pass true to the presenter.
     */
    public void printItems(Order order, List<OrderItem> list, boolean isEdit) {
        if (!kitchenPrinters.isEmpty()) {
            if (isEdit) {
                // edit order print kitchen
                ((OrderPresenter) presenter).print(order,
                        list,
                        6,
                        true);
            } else {
                ((OrderPresenter) presenter).print(order, list,
                        5, true);
            }
        } else {
            Toast.makeText(this, R.string.msgNoItemPrinter, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleTransferResult(Map<String, Object> map) {
        currentOrder = (Order) map.get("serviceData");
        Toast.makeText(this, R.string.msgTransferOrderSuccess, Toast.LENGTH_LONG).show();
        setTitle(currentOrder.getTableName());
        refreshOrderView();
        FeatureUtils.sendOrderItems(this, currentOrder.getOrderItems());
    }

    @Override
    public void handleSplitResult(Map<String, Object> map,
                                  SplitOrderDialog dialog,
                                  boolean isPrint) {
        @SuppressWarnings("unchecked")
        List<Order> list = (List<Order>) map.get("serviceData");
        if (isPrint) {
            selectOrderForSplit(dialog, list);
        } else {
            showSelectOrderDialog(dialog, list);
        }
        List<OrderItem> orderItemsPrint = new ArrayList<>();
        for (Order order : list) {
            orderItemsPrint.addAll(order.getOrderItems());
        }

        FeatureUtils.sendOrderItems(this, orderItemsPrint);
    }

    @Override
    public void showCustomerSelect(List<Customer> list) {
        chooseCustomer(list, null);
    }

    @Override
    public void handleCombineResult(Map<String, Object> map) {
        @SuppressWarnings("unchecked")
        List<Order> list = (List<Order>) map.get("serviceData");
        if (list.size() == 0) {
            MessageDialog errorDialog = new MessageDialog(this);
            errorDialog.setMessage(getString(R.string.empty));
            errorDialog.show();
        } else {
            // leave out orders of order type 2
            for (Iterator<Order> it = list.iterator(); it.hasNext(); ) {
                Order order = it.next();
                if (order.getOrderType() == 2) {
                    it.remove();
                }
            }
            CombineOrderDialog combineOrderDialog = new CombineOrderDialog(this, list, true);
            combineOrderDialog.setTitle(R.string.titleSelectOrder);
            combineOrderDialog.setResultCallback(new ResultDialog.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Order toOrder = (Order) result;
                    for (OrderItem orderItem : currentOrder.getOrderItems()) {
                        orderItem.setKitchenBarcode("");
                    }
                    toOrder.getOrderItems().addAll(currentOrder.getOrderItems());
                    OrderItemUtil.recalculate(toOrder, toOrder.getOrderItems());
                    presenter.combineOrder(currentOrder, toOrder, userName);
                }
            });
            combineOrderDialog.show();
        }
    }

    @Override
    public void handleTableList(Map<String, Object> map) {
        @SuppressWarnings("unchecked")
        List<Table> tableList = (List<Table>) map.get("serviceData");
        showTransferTable(tableList);
    }

    @Override
    public void handleTableTransferResult(Map<String, Object> map) {
        FeatureUtils.sendOrderItems(this, currentOrder.getOrderItems());
        currentOrder = (Order) map.get("serviceData");
        Toast.makeText(this, R.string.msgTransferOrderSuccess, Toast.LENGTH_LONG).show();
        setTitle(currentOrder.getTableName());
        refreshOrderView();
    }

    @Override
    public void handleOrderUpdate(Map<String, Object> map) {
        this.currentOrder = (Order) map.get("serviceData");
        refreshCustomerInfo();
        refreshOrderInfo();
    }

    @Override
    public void handleChangeResult(Map<String, Object> map) {
        currentOrder = (Order) map.get("serviceData");
        Toast.makeText(this, getString(R.string.changeSuccess), Toast.LENGTH_LONG).show();
        refreshOrderInfo();
        FeatureUtils.sendOrderItems(this, currentOrder.getOrderItems());
    }

    @Override
    public void handleWaiterChanged(Map<String, Object> map) {
        currentOrder = (Order) map.get("serviceData");
        changeWaiterButton.setText(currentOrder.getWaiterName());
        Toast.makeText(this, getString(R.string.changeSuccess), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                currentOrder = bundle.getParcelable("bundleOrder");
                this.finish();
                FeatureUtils.startTakeOrder(this, currentOrder, isPaying);
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            Bundle mBundle = data.getExtras();
            Customer currentCustomer = mBundle.getParcelable("bundleCustomer");
            customerList.add(currentCustomer);
            chooseCustomer(customerList, currentCustomer);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == customerButton) {
            if (isCustomerChosen()) {
                presenter.loadCustomers();
            } else {
                Toast.makeText(this, R.string.msgIsChooseCustomer, Toast.LENGTH_LONG).show();
            }
        } else if (view == unholdButton) {
            unholdItems();
        } else if (view == fireButton) {
            fireOrder();
        } else if (view == changeWaiterButton) {
            presenter.changeWaiter(this);
        } else if (view == printReceiptButton) {
            printReceipt();
        } else if (view == personNumButton) {
            modifyPersonNum();
        } else if (view == newOrderButton) {
            newOrder();
        } else if (view == splitButton) {
            splitOrder();
        } else if (view == clearButton) {
            cartItems().clear();
            clearItems();
        } else if (view == courseButton) {
            chooseCourse();
        } else if (view == holdButton) {
            holdOrderItems();
        } else if (view == keepButton) {
            keepOrder();
        } else if (view == retrieveButton) {
            presenter.retrieveOrder();
        } else if (view == barcodeButton) {
            scanBarCode();
        } else if (view == searchButton) {
            search(view);
        } else if (view == moreButton) {
            showPopupMenu(view);
        } else if (view == backButton) {
            goBack();
        } else if (view == redeemGiftButton) {
            presenter.redeemGift();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, R.layout.activity_take_order);
        if (TextUtils.isEmpty(currentOrder.getCustomerName()) && currentOrder.getId() == 0
                && currentOrder.getOrderType() == 3) {
            if (config.isAskCustomerForBarTab()) {
                presenter.loadCustomers();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        logMenuItem(item);
        switch (item.getItemId()) {
            case R.id.menu_change_waiter:
                presenter.changeWaiter(this);
                break;
            case R.id.menu_print_kitchen:
                printKitchen(false);
                break;
            case R.id.menu_print_order:
                printOrder();
                break;
            case R.id.menu_transfer_table:
                transferTable();
                break;
            case R.id.menu_void:
                cancelOrder();
                break;
            case R.id.menu_new_order:
                newOrder();
                break;
            case R.id.menu_split:
                splitOrder();
                break;
            case R.id.menu_combine_order:
                if (isCustomerChosen()) {
                    combineOrder();
                } else {
                    Toast.makeText(this, R.string.msgIsChooseCustomer, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.menuNotifyPayment:
                presenter.notifyPayment(currentOrder);
                break;
            case R.id.menuKdsTime:
                presenter.changeKdsTime(currentOrder);
                break;
            case R.id.menuChangeArrivedTime:
                if (currentOrder.getDeliveryArriveTime() != null) {
                    changeArriveTime(currentOrder.getDeliveryArriveDate()
                            + " " + currentOrder.getDeliveryArriveTime());
                } else {
                    changeArriveTime(DateUtil.getCurrentDate()
                            + " " + DateUtil.getCurrentTime());
                }
                break;
            case R.id.menu_course:
                chooseCourse();
                break;
            case R.id.menu_fire:
                fireOrder();
                break;
            case R.id.menu_unhold:
                unholdItems();
                break;
            case R.id.menu_hold:
                holdOrderItems();
                break;
            case R.id.menu_keep:
                if (cartItems().size() == 0) {
                    Toast.makeText(this, R.string.empty, Toast.LENGTH_LONG).show();
                } else {
                    if (config.isShowKeepDialog()) {
                        showKeepDialog();
                    } else {
                        ((OrderPresenter) presenter).keepOrder(currentOrder, cartItems(),
                                null);
                    }
                }
                break;
            case R.id.menu_retrieve:
                presenter.retrieveOrder();
                break;
            default:
                break;
        }
        return true;
    }
}
