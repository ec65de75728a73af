/*
 * Runs the payment screen for one order. It takes an Order from the launching intent, keeps a
 * working copy in order and a clone in orderBackup, and hosts a PaymentFragment on the right, plus
 * a PaymentReceiptFragment on the left when the layout shows a left pane. Toolbar buttons and a
 * popup menu open dialogs for discount, service charge, delivery fee, gratuity, tax, minimum
 * charge, receipt note, e-invoice ids, gift cards, split, pay later and undo payment. Each dialog
 * callback recomputes totals with OrderTotalCalculator, then either only refreshes the fragments
 * or hands the order to the presenter to save. The presenter answers through the public callbacks,
 * which replace both order and orderBackup before refreshing. Pressing back returns orderBackup to
 * the caller.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DateUtil;
import app.dialog.ActionDialog;
import app.dialog.ConfirmCancelDialog;
import app.dialog.CustomerIdDialog;
import app.dialog.CustomerPickDialog;
import app.dialog.CustomerToolIdDialog;
import app.dialog.DeliveryFeeDialog;
import app.dialog.DiscountDialog;
import app.dialog.GiftCardDialog;
import app.dialog.GiftCardFindDialog;
import app.dialog.GiftCardPaymentDialog;
import app.dialog.GiftCardTopUpDialog;
import app.dialog.GratuityDialog;
import app.dialog.PaymentListDialog;
import app.dialog.PaymentNoteDialog;
import app.dialog.ResultDialog;
import app.dialog.SaveCancelDialog;
import app.dialog.ServiceFeeDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.ListPickerDialog;
import app.dialog2.PickerDialog;
import app.dialog2.SingleButtonDialog;
import app.presenter.OrderPaymentPresenter;
import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.pos.OrderItemComparator;
import app.pos.OrderItemUtils;
import app.setting.PaymentReceiptFragment;
import app.task.AsyncTaskRunner;
import app.ui.PrintGiftCardTask;
import app.ui.PrintSettingTask;
import model.ActivityLauncher;
import model.CfdOrderSender;
import model.DebouncedMenuItemClickListener;
import model.OrderTotalCalculator;
import model.PermissionHelper2;
import model.PosHelper;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.restpos.fragment.PaymentFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OpOrderPaymentActivity extends PromotionBaseActivity<OpOrderPaymentActivity, OrderPaymentPresenter> {


    //view
    private ImageButton menuBack;
    /**
     * Toolbar actions. updateMenuItems and onCreate hide them by permission, settings and order
     * state; onOrderUpdated is the only place that makes the undo button visible again.
     */
    private Button menuDiscount;
    private Button menuGratuity;
    private Button menuTax;
    private Button menuPayLater;
    private Button menuSubcharge;
    private Button menuSplit;
    private Button menuDeliveryFee;
    private Button menuUndoPayment;
    private Button menuAddNote;
    private Button menuEmail;
    private Button menuMinimumCharge;
    private Button btnEInvoiceCustomerId;
    private Button btnEInvoiceCustomerTool;
    /**
     * Opens the popup menu of extra actions; visible only in single pane, where several buttons
     * are hidden in favour of it.
     */
    private ImageButton menuMore;

    private FragmentManager fragmentManager;
    private PaymentFragment paymentFragment;
    //variable
    private Order order;
    /**
     * Clone of the working order, taken in onCreate and again after each presenter reload.
     * onBackPressed returns it, and showGiftCardDialog reads payments from it for status 1 orders,
     * whose working payment list is emptied in onCreate.
     */
    private Order orderBackup;
    /**
     * Read from appSettings in onCreate; decides whether promotions and member prices are applied
     * when a customer is picked.
     */
    private boolean isMemberPrice;
    /**
     * Filled from the presenter in onCreate, with an empty Discount inserted at index 0 before the
     * discount dialog ever sees it.
     */
    private List<Discount> discounts;
    private List<Customer> customers;
    private boolean isProcessing = false;

    /**
     * Its id selects the cash close-out to load, and its enable flag decides whether gift card
     * slips are printed.
     */
    private POSPrinterSetting printerSetting;
    /**
     * Built in prepareOrder: index 0 is always a named "no surcharge" entry, followed by the
     * configured fees.
     */
    private List<ServiceFee> serviceFees;
    /**
     * Filled only through setCashCloseOut after onCreate asks the presenter to load it; gift card
     * top-up and creation read its id.
     */
    private CashCloseOut cashCloseOut;
    /**
     * True when the inflated layout has a visible left fragment container; set in onCreate before
     * any view or fragment setup.
     */
    private boolean isDualPane;

    @Override
    protected OrderPaymentPresenter createPresenter() {
        return new OrderPaymentPresenter(this);
    }

    /**
     * Binds the toolbar views and routes every click to onClick. Both e-invoice buttons start
     * hidden; each one is shown again only when the other one's dialog is saved with an empty id.
     */
    private void initViews() {
        menuBack = (ImageButton) findViewById(R.id.menu_back);
        menuSplit = (Button) findViewById(R.id.menu_split);
        menuSubcharge = (Button) findViewById(R.id.menu_subcharge);
        menuGratuity = (Button) findViewById(R.id.menu_gratuity);
        menuUndoPayment = (Button) findViewById(R.id.menu_undoPayment);
        menuDeliveryFee = (Button) findViewById(R.id.menu_delivery_fee);
        menuPayLater = (Button) findViewById(R.id.menu_payLater);
        menuTax = (Button) findViewById(R.id.menu_tax);
        menuDiscount = (Button) findViewById(R.id.menu_discount);
        menuMinimumCharge = (Button) findViewById(R.id.menu_minimum_charge);
        menuAddNote = (Button) findViewById(R.id.menu_addNote);
        menuEmail = (Button) findViewById(R.id.menu_email);
        menuMore = (ImageButton) findViewById(R.id.menu_more);

        btnEInvoiceCustomerId = (Button) findViewById(R.id.btnEInvoiceCustomerId);
        btnEInvoiceCustomerTool = (Button) findViewById(R.id.btnEinvoiceCustomerToolId);

        menuBack.setOnClickListener(this);
        menuSplit.setOnClickListener(this);
        menuSubcharge.setOnClickListener(this);
        menuUndoPayment.setOnClickListener(this);
        menuDeliveryFee.setOnClickListener(this);
        menuGratuity.setOnClickListener(this);
        menuPayLater.setOnClickListener(this);
        menuTax.setOnClickListener(this);
        menuMinimumCharge.setOnClickListener(this);
        menuDiscount.setOnClickListener(this);
        menuAddNote.setOnClickListener(this);
        menuEmail.setOnClickListener(this);
        menuMore.setOnClickListener(this);
        btnEInvoiceCustomerId.setOnClickListener(this);
        btnEInvoiceCustomerTool.setOnClickListener(this);
        btnEInvoiceCustomerId.setVisibility(View.GONE);
        btnEInvoiceCustomerTool.setVisibility(View.GONE);
    }

    /**
     * Must run after initViews and after order is set, because updateMenuItems reads both. A null
     * menu means only buttons are hidden. Dual pane drops the more button because every action
     * already has its own button there.
     */
    private void initButtonsVisibility() {
        updateMenuItems(null);
        if (isDualPane) {
            menuMore.setVisibility(View.GONE);
        } else {
            // in single pane, these actions are reached through the more menu
            menuMinimumCharge.setVisibility(View.GONE);
            menuPayLater.setVisibility(View.GONE);
            menuSplit.setVisibility(View.GONE);
            menuGratuity.setVisibility(View.GONE);
            menuAddNote.setVisibility(View.GONE);
            menuEmail.setVisibility(View.GONE);
            menuMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presenter callback that delivers the close-out loaded in onCreate.
     */
    public void setCashCloseOut(CashCloseOut cashCloseOut) {
        this.cashCloseOut = cashCloseOut;
    }

    /**
     * Stored so that a customer returned with request code 6 can be appended and the picker
     * reopened with the whole list.
     */
    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 7) {
                Bundle bundle = data.getExtras();
                order = bundle.getParcelable("bundleOrder");
                // goToNextActivity branches on goActivityNumber, so the value held by the previous
                // backup is carried onto the returned order.
                order.setGoActivityNumber(orderBackup.getGoActivityNumber());
                orderBackup = order;
                // refresh payment activity
                Intent i = new Intent(this, OpOrderPaymentActivity.class);
                i.putExtra("bundleOrder", order);
                i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(i);
                finish();
            } else if (requestCode == 6) {
                Bundle bundle = data.getExtras();
                Customer customer = bundle.getParcelable("bundleCustomer");
                // The customers list must already have been set through setCustomers, or this add
                // fails.
                customers.add(customer);
                showCustomerDialog(customers, customer);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Presenter entry point: opens the picker with no customer preselected.
     */
    public void showCustomerList(List<Customer> customers) {
        showCustomerDialog(customers, null);
    }

    /**
     * Stamps the cashier and, unless the status is 1, the end time. It then builds serviceFees
     * and, if receipt sorting is on, sorts the order items in place so every later view sees them
     * in that order.
     */
    private void prepareOrder() {
        order.setCashierName(currentUser.getAccount());
        if (order.getStatus() != 1) {
            order.setEndTime(DateUtil.now());
        }

        // load service charge
        serviceFees = new ArrayList<>();
        ServiceFee noServiceCharge = new ServiceFee(getString(R.string.lbNoSurcharge));
        serviceFees.add(0, noServiceCharge);
        serviceFees.addAll(configSettings.getServiceFees());

        // sort order items if enabled
        if (appSettings.isReceiptItemSort()) {
            Collections.sort(order.getOrderItems(), new OrderItemComparator());
        }
    }

    private void showCustomerDialog(List<Customer> customerList, Customer customer) {
        // The callback works on the Order the dialog returns, which shadows the field inside
        // onResult.
        CustomerPickDialog dialog = new CustomerPickDialog(this, order, customerList, customer);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<Order>() {
            @Override
            public void onResult(Order order) {
                // Promotions are applied to the items first, then member prices, and totals last,
                // so the totals include both price adjustments.
                List<PromotionDiscount> discounts = getPromotions();
                PosHelper.applyPromotionDiscounts(discounts, isMemberPrice, order.getOrderItems());
                OrderCalculator.applyMemberPrice(
                        isMemberPrice,
                        order, order.getOrderItems(),
                        getString(R.string.lbMemberPrice));
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                // An order with a positive id has already been saved, so the customer change goes
                // through the presenter. An unsaved order only updates the screen.
                if (order.getId() > 0) {
                    presenter.updateCustomer(order);
                } else {
                    updateCustomerDisplay(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * Before showing the card, adjusts its balance in place by the amounts this order has already
     * paid with it.
     */
    private void showGiftCardDialog(final GiftCard giftCard) {
        // Status 1 orders had their working payments cleared in onCreate, so earlier payments are
        // read from the backup and added back. Example: balance 20 and a backup payment of 5 on
        // this card gives 25.
        if (order.getStatus() == 1) {
            for (OrderPayment orderPayment : orderBackup.getOrderPayments()) {
                if (orderPayment.getGiftCardId() == giftCard.getId()) {
                    giftCard.setBalance(MoneyMath.add2(giftCard.getBalance(), orderPayment.getAmount()));
                }
            }
        } else {
            // For other statuses, payments in the working order are subtracted. Example: balance
            // 20 and a payment of 5 gives 15.
            for (OrderPayment orderPayment : order.getOrderPayments()) {
                if (orderPayment.getGiftCardId() == giftCard.getId()) {
                    giftCard.setBalance(giftCard.getBalance() - orderPayment.getAmount());
                }
            }
        }
        GiftCardPaymentDialog dialog = new GiftCardPaymentDialog(this, order, giftCard);
        dialog.setPaymentListener(new GiftCardPaymentDialog.PaymentListener() {
            @Override
            public void onPayment(GiftCardLog transaction, OrderPayment orderPayment) {
                List<GiftCardLog> giftCardLogs = new ArrayList<>();
                giftCardLogs.add(transaction);
                // Replaces any earlier gift card logs on the order with a list holding only this
                // transaction.
                order.setGiftCardLogs(giftCardLogs);
                paymentFragment.setGiftCardPayment(order, orderPayment);
            }
        });
        dialog.setTopUpListener(new GiftCardPaymentDialog.TopUpListener() {
            @Override
            public void onTopUp(final GiftCard giftCard) {
                // The top-up cash movement is tied to the currently loaded close-out; the
                // presenter receives the card, the dialog's log and this CashInOut together.
                final CashInOut cashInOut = new CashInOut();
                cashInOut.setCloseOutId(cashCloseOut.getId());
                GiftCardTopUpDialog topUpDialog = new GiftCardTopUpDialog(OpOrderPaymentActivity.this, giftCard, cashInOut, 1);
                topUpDialog.setTitle(R.string.menuTopUp);
                topUpDialog.setCallback(new ConfirmCancelDialog.ResultCallback<GiftCardLog>() {
                    @Override
                    public void onResult(GiftCardLog log) {
                        presenter.refillGiftCard(giftCard, log, cashInOut);
                    }
                });
                topUpDialog.show();
            }
        });
        dialog.show();
    }

    private void showPaymentListDialog(final Order order, List<OrderPayment> payments) {

        // Choosing a payment from the list voids it through the presenter against the order passed
        // in.
        PaymentListDialog dialog = new PaymentListDialog(this, payments);
        dialog.setTitle(R.string.titlePaymentOrder);
        dialog.setResultListener(new ResultDialog.OnResultListener<OrderPayment>() {
            @Override
            public void onResult(OrderPayment orderPayment) {
                presenter.voidPayment(order, orderPayment);
            }
        });
        dialog.show();
    }

    /**
     * Chooses the customer label. A member whose member type is prepaid shows as the name followed
     * by the formatted prepaid amount in parentheses, and the prepaid flag and amount go to the
     * fragment. Any other customer shows only the name. With no customer, the stored customer name
     * is shown, or the default customer label when it is empty.
     */
    private void updateCustomerDisplay(Order order) {
        Customer customer = order.getCustomer();
        if (customer != null) {
            if (customer.getMemberTypeId() != 0) {
                MemberType memberType = customer.getMemberType();
                if (memberType != null && memberType.getIsPrepaid()) {
                    paymentFragment.updateCustomer(customer.getName() + "(" + currencyFormatter.format(customer.getPrepaidAmount()) + ")",
                            memberType.getIsPrepaid(), customer.getPrepaidAmount());
                } else {
                    paymentFragment.updateCustomer(customer.getName(), false, 0);
                }
            } else {
                paymentFragment.updateCustomer(customer.getName(), false, 0);
            }
        } else {
            if (TextUtils.isEmpty(order.getCustomerName())) {
                paymentFragment.updateCustomer(getString(R.string.lbCustomer), false, 0);
            } else {
                paymentFragment.updateCustomer(order.getCustomerName(), false, 0);
            }
        }
        // refreshPaymentFragment resets the fragment from the field order, not from the parameter.
        refreshPaymentFragment();
    }

    private void showDeliveryFeeDialog() {
        // Opens with the order's current fee and the configured number of decimal places.
        DeliveryFeeDialog dialog = new DeliveryFeeDialog(
                this, order.getDeliveryFee(), appConfig.getDecimalPlace());
        dialog.setCallback(new SaveCancelDialog.ResultCallback<Float>() {
            @Override
            public void onResult(Float deliveryFee) {
                // Unlike the discount and service charge paths, a delivery fee change is always
                // saved through the presenter, with no shouldPrint check.
                order.setDeliveryFee(deliveryFee);
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                order.setLogEvent("updateDeliveryFee");
                presenter.updateOrder(order);
            }
        });
        dialog.show();
    }

    /**
     * Show the discount dialog.
     */
    private void showDiscountDialog() {
        // On save, totals are recomputed. When OrderItemUtils.shouldPrint holds for the type and
        // status, only the fragments refresh. Otherwise the order is tagged with a log event and
        // saved through the presenter.
        DiscountDialog dialog = new DiscountDialog(this, discounts, order);
        dialog.setTitle(R.string.titleDiscount);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<Order>() {
            @Override
            public void onResult(Order order) {
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                if (OrderItemUtils.shouldPrint(order.getOrderType(), order.getStatus())) {
                    refreshPaymentFragment();
                } else {
                    order.setLogEvent("updateDiscount");
                    presenter.updateOrder(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * The two e-invoice ids act as alternatives on screen: saving a customer id hides the tool id
     * button, and saving an empty id stores an empty string and shows that button again.
     */
    private void showInvoiceCustomerIdDialog() {
        CustomerIdDialog dialog = new CustomerIdDialog(this, order.getInvoiceCustomerId(), false);
        dialog.setTitle(R.string.invoiceCustomerId);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<String>() {
            @Override
            public void onResult(String customerId) {
                if (TextUtils.isEmpty(customerId)) {
                    order.setInvoiceCustomerId("");
                    btnEInvoiceCustomerTool.setVisibility(View.VISIBLE);
                } else {
                    order.setInvoiceCustomerId(customerId);
                    btnEInvoiceCustomerTool.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    private void showGratuityDialog() {
        // Seeds the dialog with a payment built by the fragment, carrying the order's current
        // gratuity fields.
        OrderPayment orderPayment = paymentFragment.createPayment(order);
        orderPayment.setGratuityName(order.getGratuityName());
        orderPayment.setGratuityNote(order.getGratuityNote());
        orderPayment.setGratuityAmount(order.getGratuityAmount());
        orderPayment.setGratuityPercentage(order.getGratuityPercentage());
        // The fragment's amount includes any gratuity already set, so it is taken off to show the
        // base. Example: amount 55 with an existing gratuity of 5 gives 50.
        if (order.getGratuityAmount() != 0) {
            orderPayment.setAmount(MoneyMath.subtract2(orderPayment.getAmount(),
                    order.getGratuityAmount()));
        }

        GratuityDialog dialog = new GratuityDialog(this, orderPayment);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<OrderPayment>() {
            @Override
            public void onResult(OrderPayment orderPayment) {
                // The gratuity is copied back onto the order and totals recomputed, but it is only
                // refreshed on screen, not saved here.
                order.setGratuityName(orderPayment.getGratuityName());
                order.setGratuityNote(orderPayment.getGratuityNote());
                order.setGratuityAmount(orderPayment.getGratuityAmount());
                order.setGratuityPercentage(orderPayment.getGratuityPercentage());
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                refreshPaymentFragment();
            }
        });
        dialog.show();
    }

    /**
     * Only ever hides items: each hidden button stays hidden until other code shows it again. When
     * a popup menu is passed, the matching popup entries are removed too. Surcharge, delivery fee,
     * tax and undo have no popup entry, so only their buttons are affected.
     */
    private void updateMenuItems(Menu menu) {
        // If the order already has payments or
        // there is no permission for split bill, hide the payment split
        // menu item.
        if (!order.getOrderPayments().isEmpty()
                || !PermissionHelper2.hasItemPermission(order.getOrderType(),
                4)) {
            menuSplit.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menuSplit);
            }
        }

        // If there is no permission for discount, hide the discount
        // menu item.
        if (!PermissionHelper2.hasBillPermission(order.getOrderType(),
                0)) {
            menuDiscount.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menuDiscount);
            }
        }
        // If there is no permission for surcharge and delivery fee, hide these menu item.
        if (!PermissionHelper2.hasBillPermission(order.getOrderType(),
                1)) {
            menuSubcharge.setVisibility(View.GONE);
            menuDeliveryFee.setVisibility(View.GONE);
        }
        // If gratuity function is not enabled or
        // there is no permission for add gratuity, hide the gratuity
        // menu item.
        if (!appConfig.isGratuityEnable()
                || !PermissionHelper2.hasBillPermission(order.getOrderType(),
                2)) {
            menuGratuity.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menuGratuity);
            }
        }

        // If tax mode is disabled or
        // there is no permission for add tax, hide the tax
        // menu item.
        if (!appConfig.isTaxEnable()
                || !PermissionHelper2.hasBillPermission(order.getOrderType(),
                3)) {
            menuTax.setVisibility(View.GONE);
        }

        // Delivery fee is offered only for order type 2, even when the permission check above
        // passed.
        if (order.getOrderType() != 2) {
            menuDeliveryFee.setVisibility(View.GONE);
        }

        // Undo needs at least one recorded payment and an order for which shouldPrint is false.
        if (OrderItemUtils.shouldPrint(order.getOrderType(), order.getStatus())
                || order.getOrderPayments().isEmpty()) {
            menuUndoPayment.setVisibility(View.GONE);
        }

        // Hide the pay later menu item if the function is hidden,
        // the user has no permission or the order status does not allow it.
        if (configSettings.isFunctionHidden(12101)
                || !configSettings.hasPermission(1020, 2)
                || order.getStatus() != 0) {
            menuPayLater.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menuPayLater);
            }
        }
        // If email is not enable hide email button.
        if (!appSettings.isEmailReceipt()) {
            menuEmail.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menuEmail);
            }
        }

        // If minimum charge does not apply to this order,
        // hide minimum charge buttons.
        if (order.getOrderType() != 0 || appSettings.getMinimumCharge() == 0) {
            menuMinimumCharge.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menuMinimum);
            }
        } else {
            // If order amount already reaches the minimum charge amount, hide minimum charge buttons
            double amount = MoneyMath.subtract2(order.getAmount(), order.getMinimumCharge());
            if (amount >= appSettings.getMinimumCharge()) {
                menuMinimumCharge.setVisibility(View.GONE);
                if (menu != null) {
                    menu.removeItem(R.id.menuMinimum);
                }
            }
        }
    }

    /**
     * Works as a toggle on getMinimumChargeSet. Zero means not applied, so the configured type and
     * amount are applied; any other value removes the charge. Totals are then recomputed, and the
     * order is refreshed or saved under the same shouldPrint rule as discounts.
     */
    private void toggleMinimumChargeAmount() {

        // If minimum charge set is zero, set minimum charge type and amount
        // to order.
        if (order.getMinimumChargeSet() == 0) {
            order.setMinimumChargeType(appSettings.getMinimumChargeType());
            order.setMinimumChargeSet(appSettings.getMinimumCharge());
        }
        // Cancel minimum charge use.
        else {
            order.setMinimumChargeSet(0);
            order.setMinimumCharge(0);
        }

        OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
        if (OrderItemUtils.shouldPrint(order.getOrderType(), order.getStatus())) {
            refreshPaymentFragment();
        } else {
            order.setLogEvent("updateMinimumCharge");
            presenter.updateOrder(order);
        }
    }

    /**
     * The note is kept on the order. When shouldPrint holds, the screen is only refreshed;
     * otherwise the presenter saves the note.
     */
    private void showReceiptNoteDialog() {
        PaymentNoteDialog paymentNoteDialog = new PaymentNoteDialog(this,
                order.getReceiptNote(), false);
        paymentNoteDialog.setTitle(R.string.dlgTitleReceiptNote);
        paymentNoteDialog.setCallback(new ConfirmCancelDialog.ResultCallback<String>() {
            @Override
            public void onResult(String note) {
                order.setReceiptNote(note);
                if (OrderItemUtils.shouldPrint(order.getOrderType(), order.getStatus())) {
                    printOrderAndRefresh();
                } else {
                    presenter.updateReceiptNote(order);
                }
            }
        });
        paymentNoteDialog.show();
    }

    /**
     * Pay later needs a customer on the order; without one a single-button notice is shown and
     * nothing is sent.
     */
    private void sendPayLater() {
        if (order.getCustomer() == null) {
            DialogWrapper dialog = new SingleButtonDialog(this);
            dialog.setTitle(R.string.emptyCustomer);
            dialog.show();
        } else {
            presenter.payLater(order);
        }
    }

    /**
     * Show the service charge dialog.
     */
    private void showServiceChargeDialog() {
        ServiceFeeDialog feeDialog = new ServiceFeeDialog(this, order, serviceFees);
        // onResult ignores its argument and recomputes, refreshes or saves the activity's own
        // order.
        feeDialog.setCallback(new ConfirmCancelDialog.ResultCallback<Order>() {
            @Override
            public void onResult(Order order) {
                OrderTotalCalculator.calculateOrderTotals(OpOrderPaymentActivity.this.order, OpOrderPaymentActivity.this.order.getOrderItems());
                if (OrderItemUtils.shouldPrint(OpOrderPaymentActivity.this.order.getOrderType(), OpOrderPaymentActivity.this.order.getStatus())) {
                    refreshPaymentFragment();
                } else {
                    OpOrderPaymentActivity.this.order.setLogEvent("updateServiceCharge");
                    presenter.updateOrder(OpOrderPaymentActivity.this.order);
                }
            }
        });
        feeDialog.show();
    }

    /**
     * Builds two parallel lists: names to display and the tax status code for each row. Include
     * maps to 0, each named tax to 1, 2 or 3, and exclude to 4. A tax with an empty name is left
     * out, so list positions and codes can differ. Example: with only tax 1 and tax 3 named,
     * positions 0 to 3 map to 0, 1, 3 and 4.
     */
    private void showTaxDialog() {
        final List<String> taxNames = new ArrayList<>();
        final List<Integer> taxStatuses = new ArrayList<>();
        taxNames.add(getString(R.string.lbTaxesInclude));
        taxStatuses.add(0);
        if (!TextUtils.isEmpty(appConfig.getTax1Name())) {
            taxNames.add(appConfig.getTax1Name());
            taxStatuses.add(1);
        }
        if (!TextUtils.isEmpty(appConfig.getTax2Name())) {
            taxNames.add(appConfig.getTax2Name());
            taxStatuses.add(2);
        }
        if (!TextUtils.isEmpty(appConfig.getTax3Name())) {
            taxNames.add(appConfig.getTax3Name());
            taxStatuses.add(3);
        }
        taxNames.add(getString(R.string.lbTaxesExclude));
        taxStatuses.add(4);

        String[] names = taxNames.toArray(new String[taxNames.size()]);
        ListPickerDialog dialog = new ListPickerDialog(this, names);
        dialog.setCallback(new PickerDialog.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer position) {
                // The picked position is turned into a status code through taxStatuses, not used
                // directly.
                order.setTaxStatus(taxStatuses.get(position));

                int orderType = order.getOrderType();
                // Order types 8 and 1 are recalculated by the payment screen's refresh, without
                // saving the tax.
                if (orderType != 8 && orderType != 1) {
                    OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                    presenter.updatePaymentTax(order);
                } else {
                    refreshPaymentFragment();
                }
            }
        });
        dialog.show();
    }

    private void showInvoiceCustomerToolIdDialog() {
        CustomerToolIdDialog dialog = new CustomerToolIdDialog(this,
                order.getInvoiceCustomerToolId(), false);
        dialog.setTitle(R.string.invoiceCustomerToolId);
        dialog.setCallback(new ActionDialog.ValueCallback<String>() {
            @Override
            public void onResult(String customerId) {

                if (TextUtils.isEmpty(customerId)) {
                    order.setInvoiceCustomerToolId("");
                    btnEInvoiceCustomerId.setVisibility(View.VISIBLE);
                } else {
                    order.setInvoiceCustomerToolId(customerId);
                    btnEInvoiceCustomerId.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    public void onAmountChanged(double paidAmount, double changeAmount) {

    }

    /**
     * A found card opens the payment dialog. An unknown card opens the creation dialog when
     * permission 1028 level 1 is granted, saving through the presenter with the current close-out
     * id. Otherwise a not-found toast is shown.
     */
    public void showGiftCardList(final List<GiftCard> giftCards) {
        GiftCardFindDialog dialog = new GiftCardFindDialog(this, giftCards);
        dialog.setTitle(R.string.lbGiftCard);
        dialog.setGiftCardCallback(new GiftCardFindDialog.GiftCardCallback() {
            @Override
            public void onFound(boolean found, GiftCard giftCard) {
                if (found) {
                    showGiftCardDialog(giftCard);
                } else if (configSettings.hasPermission(1028, 1)) {
                    GiftCardDialog addDialog = new GiftCardDialog(OpOrderPaymentActivity.this, giftCard, giftCards,
                            cashCloseOut.getId());
                    addDialog.setTitle(R.string.lbGiftCard);
                    addDialog.setSaveListener(new GiftCardDialog.OnGiftCardSaveListener() {
                        @Override
                        public void onSave(GiftCard giftCard, GiftCardLog log, CashInOut cashInOut) {
                            presenter.saveGiftCard(giftCard, log, cashInOut);
                        }
                    });
                    addDialog.show();
                } else {
                    Toast.makeText(OpOrderPaymentActivity.this,
                            R.string.errorGiftCardNotFound, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the backup clone, not the working order.
     */
    public Order getOrderBackup() {
        return orderBackup;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * In dual pane, sizes the two frames by the configured weights and puts a receipt fragment,
     * given the order in its arguments, on the left. The payment fragment always goes on the
     * right. commit is asynchronous, so paymentFragment is only set later, in onAttachFragment.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTrans = fragmentManager.beginTransaction();
        if (isDualPane) {
            float rightWeight = appSettings.getDisplayPaymentRightWeight();
            float leftWeight = appSettings.getDisplayPaymentLeftWeight();
            FrameLayout leftFrame = findViewById(R.id.leftFragment);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, leftWeight);
            leftFrame.setLayoutParams(leftParams);

            FrameLayout rightFrame = findViewById(R.id.rightFragment);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, rightWeight);
            rightFrame.setLayoutParams(rightParams);
            Fragment fragment = new PaymentReceiptFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundleOrder", order);
            fragment.setArguments(bundle);
            fragmentTrans.replace(R.id.leftFragment, fragment);
        }
        fragmentTrans.replace(R.id.rightFragment, new PaymentFragment());
        fragmentTrans.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof PaymentFragment) {
            paymentFragment = (PaymentFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleOrder", orderBackup);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this method then dispatches on the clicked view.
        super.onClick(view);
        if (view == menuBack) {
            onBackPressed();
        } else if (view == menuSubcharge) {
            showServiceChargeDialog();
        } else if (view == menuDeliveryFee) {
            showDeliveryFeeDialog();
        } else if (view == menuSplit) {
            ActivityLauncher.openOrderSplit(this, order);
        } else if (view == menuGratuity) {
            showGratuityDialog();
        } else if (view == menuPayLater) {
            sendPayLater();
        } else if (view == menuTax) {
            showTaxDialog();
        } else if (view == menuDiscount) {
            showDiscountDialog();
        } else if (view == menuAddNote) {
            showReceiptNoteDialog();
        } else if (view == menuEmail) {
            // The email action asks the presenter to print the order, titled with the store name
            // followed by the receipt label.
            presenter.printOrder(appConfig.getName() + " - "
                    + getString(R.string.lbReceipt), order);
        } else if (view == menuMinimumCharge) {
            toggleMinimumChargeAmount();
        } else if (view == btnEInvoiceCustomerId) {
            showInvoiceCustomerIdDialog();
        } else if (view == btnEInvoiceCustomerTool) {
            showInvoiceCustomerToolIdDialog();
        } else if (view == menuUndoPayment) {
            showPaymentListDialog(order, order.getOrderPayments());
        } else if (view == menuMore) {
            showMoreMenu(menuMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op_order_payment);

        View leftPane = findViewById(R.id.leftFragment);
        // Dual pane is decided by the layout variant alone: whether a visible left container
        // exists.
        isDualPane = leftPane != null && leftPane.getVisibility() == View.VISIBLE;

        printerSetting = configSettings.getPrinterSetting();
        isMemberPrice = appSettings.isMemberPriceEnabled();
        Bundle bundle = getIntent().getExtras();
        order = bundle.getParcelable("bundleOrder");
        // Without an order the screen finishes at once, before any setup reads it.
        if (order == null) {
            finish();
            return;
        }
        // backup of the order, returned on back pressed
        orderBackup = order.clone();
        // clear the order payment list
        if (order.getStatus() == 1) {
            // Only status 1 orders start with an empty working payment list; their earlier
            // payments stay in orderBackup, where showGiftCardDialog reads them.
            order.setOrderPayments(new ArrayList<OrderPayment>());
        }

        prepareOrder();

        // Views must be bound before initButtonsVisibility, because it hides those buttons; the
        // fragments are added last, once the order is prepared.
        initViews();
        initButtonsVisibility();
        // The result arrives later through setCashCloseOut.
        presenter.loadCashCloseOut(printerSetting.getId());

        discounts = presenter.getDiscounts();
        // add an empty discount at the top of the discount list
        discounts.add(0, new Discount());

        // if sub total is zero hide discount, tax, gratuity, service charge
        // and other buttons
        if (order.getSubTotal() == 0) {
            // A zero subtotal hides these actions here, after the permission-based hiding.
            menuDiscount.setVisibility(View.GONE);
            menuGratuity.setVisibility(View.GONE);
            menuTax.setVisibility(View.GONE);
            menuSubcharge.setVisibility(View.GONE);
            menuUndoPayment.setVisibility(View.GONE);
            menuDeliveryFee.setVisibility(View.GONE);
            menuPayLater.setVisibility(View.GONE);
        }

        initFragments();
    }

    /**
     * Presenter result: the order sits under the serviceData key. Both the working order and a
     * fresh backup clone are replaced, and undo is hidden when no payments remain.
     */
    public void onOrderLoadedForPayment(Map<String, Object> result) {
        this.order = (Order) result.get("serviceData");
        orderBackup = this.order.clone();
        if (this.order.getOrderPayments().isEmpty()) {
            menuUndoPayment.setVisibility(View.GONE);
        }
        refreshPaymentFragment();
    }

    /**
     * Same replacement as above, without touching the undo button.
     */
    public void onOrderLoadedForRefresh(Map<String, Object> result) {
        this.order = (Order) result.get("serviceData");
        orderBackup = this.order.clone();
        refreshPaymentFragment();
    }

    /**
     * Same replacement, followed by printOrderAndRefresh instead of a payment reset.
     */
    public void onOrderLoadedForPrint(Map<String, Object> result) {
        this.order = (Order) result.get("serviceData");
        orderBackup = this.order.clone();
        printOrderAndRefresh();
    }

    /**
     * After a save, undo is always made visible, the order and a fresh clone are stored, and the
     * side views are refreshed. The payment fragment is not reset; it only shows its payment
     * reminder.
     */
    public void onOrderUpdated(Order order) {
        menuUndoPayment.setVisibility(View.VISIBLE);
        this.order = order;
        this.orderBackup = order.clone();
        refreshFragments();
        paymentFragment.showRemindPayment();
    }

    /**
     * When printing is enabled, two tasks start on the thread pool executor: one with the printer
     * setting and one printing the gift card slip; they can run at the same time. The payment
     * dialog then reopens with the returned card.
     */
    public void onGiftCardLogged(GiftCard giftCard, GiftCardLog giftCardLog) {
        //If Print is enable, print it to printer.
        if (printerSetting.isEnable()) {
            AsyncTaskRunner runner = new AsyncTaskRunner(new PrintSettingTask(this, printerSetting), this);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

            PrintGiftCardTask printGiftCardTask = new PrintGiftCardTask(this, printerSetting, giftCard,
                    giftCardLog, getCurrentUser().getAccount());
            new AsyncTaskRunner(printGiftCardTask, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        showGiftCardDialog(giftCard);
    }

    /**
     * Sends the order through CfdOrderSender, then, in dual pane and only if the left fragment is
     * a receipt fragment, refreshes its payment and discount details and then clears its payment
     * detail.
     */
    public void refreshFragments() {
        CfdOrderSender.printOrderToCfd(this, appSettings, order);
        if (isDualPane) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.leftFragment);
            if (fragment instanceof PaymentReceiptFragment) {
                PaymentReceiptFragment paymentReceiptFragment = (PaymentReceiptFragment) fragment;
                paymentReceiptFragment.refreshPaymentDetail();
                paymentReceiptFragment.refreshDiscountDetail();
                paymentReceiptFragment.clearPaymentDetail();
            }
        }
    }

    private void showMoreMenu(View view) {
        PopupMenu pm = new PopupMenu(this, view);
        // Clicks pass through a debounced listener; the popup has no entries for tax, surcharge,
        // delivery fee or undo.
        pm.setOnMenuItemClickListener(new DebouncedMenuItemClickListener(resources) {

            @Override
            protected void onDebouncedMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == android.R.id.home) {
                    onBackPressed();
                } else if (id == R.id.menuSplit) {
                    ActivityLauncher.openOrderSplit(OpOrderPaymentActivity.this, order);
                } else if (id == R.id.menuGratuity) {
                    showGratuityDialog();
                } else if (id == R.id.menuPayLater) {
                    sendPayLater();
                } else if (id == R.id.menuDiscount) {
                    showDiscountDialog();
                } else if (id == R.id.menuNote) {
                    showReceiptNoteDialog();
                } else if (id == R.id.menuEmail) {
                    presenter.printOrder(appConfig.getName()
                                    + " - " + getString(R.string.lbReceipt),
                            order);
                } else if (id == R.id.menuMinimum) {
                    toggleMinimumChargeAmount();
                }
            }
        });
        pm.getMenuInflater().inflate(R.menu.menu_btn_payment, pm.getMenu());
        // Entries are inflated first and then pruned by the same rules as the buttons, so the
        // popup never offers an action whose button rules would hide it.
        updateMenuItems(pm.getMenu());
        pm.show();
    }

    /**
     * The payment fragment is reset from the current order before the side views refresh, so both
     * show the same state.
     */
    private void refreshPaymentFragment() {
        paymentFragment.resetPayment(order);
        refreshFragments();
    }

    /**
     * Like refreshFragments, but in dual pane it refreshes only the discount detail of the receipt
     * panel.
     */
    private void printOrderAndRefresh() {
        CfdOrderSender.printOrderToCfd(this, appSettings, order);
        if (isDualPane) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.leftFragment);
            if (fragment instanceof PaymentReceiptFragment) {
                PaymentReceiptFragment paymentReceiptFragment = (PaymentReceiptFragment) fragment;
                paymentReceiptFragment.refreshDiscountDetail();
            }
        }
    }

    public void setOrderAndRefresh(Order order) {
        this.order = order;
        // Unlike the other callbacks, the backup here is the same instance as the working order,
        // so later local edits also appear in what back returns.
        this.orderBackup = order;
        updateCustomerDisplay(order);
    }

    public void goToNextActivity(Order order) {
        // The branch order matters. Targets 6, 9, 1, 4 and 3 are checked before the after-payment
        // setting, and only 6 and 9 also finish this screen. Target 5 is reached only when that
        // setting is off: with it on, target 5 goes to login. Failing all of these, the order type
        // decides: 1 goes to takeout or tables, 8 to retail, and anything else to tables.
        if (order.getGoActivityNumber() == 6) {
            ActivityLauncher.openReceiptList(this);
            finish();
        } else if (order.getGoActivityNumber() == 9) {
            ActivityLauncher.openPayLater(this);
            finish();
        } else if (order.getGoActivityNumber() == 1) {
            ActivityLauncher.openTableSelection(this);
        } else if (order.getGoActivityNumber() == 4) {
            ActivityLauncher.openRetail(this);
        } else if (order.getGoActivityNumber() == 3) {
            ActivityLauncher.openDeliveryCustomers(this);
        } else if (appSettings.isActionAfterPayment()) {
            // if login is required, go back to login activity
            ActivityLauncher.openLogin(this);
        } else if (order.getGoActivityNumber() == 5) {
            ActivityLauncher.openUnpaidOrders(this);
        } else if (order.getOrderType() == 1) {
            if (appSettings.isTakeOut()) {
                ActivityLauncher.openTakeoutOrder(this,
                        appSettings.getTakeoutName());
            } else {
                ActivityLauncher.openTableSelection(this);
            }
        } else if (order.getOrderType() == 8) {
            ActivityLauncher.openRetail(this);
        } else {
            ActivityLauncher.openTableSelection(this);
        }
    }
}
