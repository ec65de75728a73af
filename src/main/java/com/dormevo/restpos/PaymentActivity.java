/*
 * Runs the payment screen for a single order. The order arrives in the launching intent, and the
 * screen keeps three copies of it: a working copy, a snapshot, and an optional split copy. It
 * shows a payment pane, plus an order summary pane when the layout has room for one. Toolbar
 * buttons and popup-menu items open dialogs that change surcharges, tax, discounts, gratuity,
 * delivery fee, minimum charge, receipt notes, invoice ids, customers and gift cards. Each change
 * recalculates the order and then either redraws the panes or passes the order to the presenter,
 * depending on the order's type and status. Card payments run through a reader session whose
 * callbacks drive a progress dialog, the signature and duplicate prompts, and error handling; on
 * approval the screen fetches and prints a receipt image and pays the order.
 */
package com.dormevo.restpos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import app.util.NumberFormatter2;
import app.pos.OrderCalculator;
import app.pos.MoneyMath;
import app.pos.OrderItemComparator;
import app.pos.OrderItemUtils;
import lib.common.view.dialog.ConfirmDialog;
import lib.common.view.dialog.ListChoiceDialog;
import lib.common.view.dialog.MessageDialog;
import app.task.AsyncTaskRunner;
import app.task.BatchTask;
import app.task.AsyncTaskCallback;
import app.core.DateUtil;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.restpos.fragment.BaseFragment;
import com.dormevo.restpos.fragment.CardProgressDialog;
import com.dormevo.restpos.fragment.PaymentFragment;
import com.dormevo.restpos.fragment.OrderSummaryFragment;
import com.dormevo.restpos.fragment.DialogCancelListener;
import com.dormevo.restpos.dialog.DeliveryFeeDialog;
import com.dormevo.restpos.dialog.DiscountDialog;
import com.dormevo.restpos.dialog.GratuityDialog;
import com.dormevo.restpos.dialog.SplitOrderDialog;
import com.dormevo.restpos.dialog.SurchargeDialog;
import com.dormevo.restpos.dialog.ReceiptNoteDialog;
import com.dormevo.restpos.dialog.InvoiceCustomerIdDialog;
import com.dormevo.restpos.dialog.InvoiceCustomerToolIdDialog;
import com.dormevo.restpos.dialog.ResultDialog;
import com.dormevo.restpos.dialog.GiftCardPaymentDialog;
import com.dormevo.restpos.dialog.CashTopUpDialog;
import com.dormevo.restpos.dialog.CustomerPickerDialog;
import com.dormevo.restpos.dialog.GiftCardListDialog;
import com.dormevo.restpos.dialog.GiftCardActionDialog;
import com.dormevo.restpos.presenter.PaymentPresenter;
import app.print.ErrorCodeUtil;
import com.dormevo.restpos.print.ReceiptPrinter;
import com.dormevo.restpos.util.ItemPriceUtil;
import com.dormevo.restpos.util.OrderItemUtil;
import com.dormevo.restpos.util.OrderTypeUtil;
import com.dormevo.restpos.util.ReceiptPrintUtil;
import com.dormevo.retail.pos.server.R;
import com.cyvenia.mintegrate.core.CardDetectionModeController;
import com.cyvenia.mintegrate.core.PaymentCallback;
import com.cyvenia.mintegrate.core.RefundCallback;
import com.cyvenia.mintegrate.core.ResponseCallback;
import com.cyvenia.mintegrate.core.Session;
import com.cyvenia.mintegrate.core.exceptions.MintegrateError;
import com.cyvenia.mintegrate.core.exceptions.MintegrateException;
import com.cyvenia.mintegrate.core.models.ApplicationSelectionItem;
import com.cyvenia.mintegrate.core.requests.GetReceiptRequest;
import com.cyvenia.mintegrate.core.requests.VerifySignatureRequest;
import com.cyvenia.mintegrate.core.responses.AddOnFeatureResponse;
import com.cyvenia.mintegrate.core.responses.GetReceiptResponse;
import com.cyvenia.mintegrate.core.responses.GetTransactionDetailsResponse;
import com.cyvenia.mintegrate.core.responses.SubmitPaymentResponse;
import com.cyvenia.mintegrate.sdk.Mintegrate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This activity is used to process payment.
 */
public class PaymentActivity extends POSTransactionActivity<PaymentActivity, PaymentPresenter>
        implements PopupMenu.OnMenuItemClickListener, PaymentCallback, RefundCallback,
        CardProgressDialog.OnCancelListener, DialogCancelListener {

    /**
     * Toolbar buttons assigned in bindMenuButtons; onClick matches the clicked view against each
     * of them by reference, so they must be bound before any click can arrive.
     */
    private ImageButton backButton;
    private Button surchargeButton;
    private Button deliveryFeeButton;
    private Button splitButton;
    private Button gratuityButton;
    private Button payLaterButton;
    private Button taxButton;
    private Button discountButton;
    private Button minimumChargeButton;
    private Button addNoteButton;
    private Button emailButton;
    private ImageButton moreButton;
    private Button invoiceCustomerIdButton;
    private Button invoiceCustomerToolIdButton;
    /**
     * Assigned in showFragments; refreshLeftFragment and refreshOrderFragments look up the left
     * pane through it only when hasLeftFragment is true.
     */
    private FragmentManager fragmentManager;
    /**
     * Not set by showFragments but by onAttachFragment once the PaymentFragment actually attaches;
     * every method that redraws the payment pane dereferences it and so relies on that attach
     * having happened.
     */
    private PaymentFragment paymentFragment;

    /**
     * Built by initOrderData with a "no surcharge" entry at index 0 ahead of the stored fees, and
     * handed to SurchargeDialog as its choice list.
     */
    private List<ServiceFee> serviceFees;
    /**
     * Filled in onCreate from the presenter, with a blank Discount inserted at index 0 so that the
     * first choice in DiscountDialog is an empty discount.
     */
    private List<Discount> discounts;
    /**
     * Assigned through setCustomers; onActivityResult appends to this list, so setCustomers must
     * already have run before a customer comes back from the add-customer screen.
     */
    private List<Customer> customers;

    // split order variables
    private Order order;
    /**
     * Snapshot that sits beside order. The split dialog and applySplitOrder read items from it,
     * showGiftCardPayment reads its payments for status-1 orders, and onBackPressed returns it to
     * the caller.
     */
    private Order originalOrder;
    /**
     * Null until applySplitOrder runs and cleared again by onOrderPaid; when it is non-null,
     * showSplitOrderDialog reopens with the previous left/right split instead of starting fresh.
     */
    private Order splitOrder;

    private ReceiptPrinter receiptPrinter;
    /**
     * Loaded once in onCreate; printReceipt and printGiftCardLog only start print work when it is
     * enabled.
     */
    private POSPrinterSetting printerSetting;

    // for error tracking and inaccurate data entry handling for credit card
    // use.
    private boolean swipeRequired = false;
    /**
     * The swipe and insert flags are written only by onError, and only to true, so once set they
     * stay set for the rest of the activity; code 10010 reads them to choose its prompt.
     */
    private boolean insertRequired = false;
    private String authToken;

    /**
     * Holds the most recent reader session; requestReceipt replaces it with the receipt session,
     * and closeSession closes whatever it currently points to.
     */
    private Session session;
    /**
     * Created in onCreate before any card callback can run; the reader callbacks only change its
     * message, cancel flag or dismiss it.
     */
    private CardProgressDialog cardProgressDialog;
    /**
     * The card chosen last through selectGiftCard; showCashInOutDialog, the gift card print task
     * and printGiftCardLog all read this field rather than taking a parameter.
     */
    private GiftCard giftCard;
    private boolean memberPriceEnabled;
    /**
     * Decided once in onCreate from whether the layout has a visible left container; it controls
     * both which buttons stay visible and whether the summary pane is refreshed.
     */
    private boolean hasLeftFragment;

    /**
     * Display surcharge.
     */
    private void showSurchargeDialog() {
        // The dialog is given the shared order object and the fee list; the result argument is
        // unused, and the callback simply recalculates order from its items.
        SurchargeDialog dialog = new SurchargeDialog(this, order, serviceFees);
        dialog.setResultCallback(new ResultDialog.ResultCallback() {

            @Override
            public void onResult(Object selection) {
                OrderItemUtil.calculateOrder(order, order.getOrderItems());
                // Order types 8 and 1, and any order with status 1, are only redrawn on screen;
                // every other order goes to presenter.updateOrder. The discount, gratuity and
                // minimum charge paths follow the same rule.
                if (order.getOrderType() == 8
                        || order.getOrderType() == 1
                        || order.getStatus() == 1) {
                    refreshOrderView();
                } else {
                    presenter.updateOrder(order);
                }

            }
        });
        dialog.show();
    }

    /**
     * Display tax selection menu.
     */
    private void showTaxDialog() {

        // Two parallel lists: selections holds the label shown at each position and selectedValues
        // holds the tax status that position stands for.
        final List<String> selections = new ArrayList<String>();
        final List<Integer> selectedValues = new ArrayList<>();
        selections.add(getString(R.string.taxesInclude));
        selectedValues.add(0);

        // A tax entry is offered only when its name is set. For example, with only tax names 1 and
        // 3 set, the lists become [include, tax1, tax3, exclude] and [0, 1, 3, 4], so picking
        // position 2 stores tax status 3.
        if (!TextUtils.isEmpty(posSetting.getTax1Name())) {
            selections.add(posSetting.getTax1Name());
            selectedValues.add(1);
        }
        if (!TextUtils.isEmpty(posSetting.getTax2Name())) {
            selections.add(posSetting.getTax2Name());
            selectedValues.add(2);
        }
        if (!TextUtils.isEmpty(posSetting.getTax3Name())) {
            selections.add(posSetting.getTax3Name());
            selectedValues.add(3);
        }

        selections.add(getString(R.string.taxesExclude));
        selectedValues.add(4);

        final String[] items =
                (String[]) selections.toArray(new String[selections.size()]);
        ListChoiceDialog dialog = new ListChoiceDialog(this, items);
        dialog.setSingleChoice();
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm(Object selection) {
                // when user select one tax, all menu item price will
                // change.
                int position = (int) selection;
                // The chosen list position is mapped through selectedValues, never stored
                // directly, because skipped tax names shift the positions.
                order.setTaxStatus(selectedValues.get(position));
                int orderType = order.getOrderType();
                // Unlike the surcharge path, status is not checked here, and calculateOrder runs
                // only on the presenter branch; refreshOrderView does not recalculate the order
                // itself.
                if (orderType == 8
                        || orderType == 1) {
                    refreshOrderView();
                } else {
                    OrderItemUtil.calculateOrder(order, order.getOrderItems());
                    presenter.updateTax(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * Display invoice customer tool id dialog.
     */
    private void showInvoiceCustomerToolIdDialog() {
        // Edits the invoice customer tool id in a single-line text dialog, prefilled with the
        // order's current value.
        InvoiceCustomerToolIdDialog
                dialog =
                new InvoiceCustomerToolIdDialog(this, R.layout.dialog_text_field,
                        order.getInvoiceCustomerToolId(), false);
        dialog.setTitle(R.string.invoiceCustomerToolId);
        dialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                String text = (String) obj;
                // An empty entry clears the tool id to "" and shows the customer-id button; a
                // non-empty one hides it. bindMenuButtons hides both invoice buttons, and in this
                // class only this callback and its twin make one of them visible again.
                if (TextUtils.isEmpty(text)) {
                    order.setInvoiceCustomerToolId("");
                    invoiceCustomerIdButton.setVisibility(View.VISIBLE);
                } else {
                    order.setInvoiceCustomerToolId(text);
                    invoiceCustomerIdButton.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    private void showFragments() {
        // Get the FragmentManager and start a transaction.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // The summary pane is created only in the two-pane layout, and it receives the order
        // through its arguments under "bundleOrder".
        if (hasLeftFragment) {
            // Add the order summary fragment.
            Fragment fragmentOrderSummary = new OrderSummaryFragment();
            Bundle b = new Bundle();
            b.putParcelable("bundleOrder", order);
            fragmentOrderSummary.setArguments(b);
            fragmentTransaction.replace(R.id.leftFragment, fragmentOrderSummary);
        }

        // bindActivity gives the new payment pane its activity reference; the paymentFragment
        // field is filled later by onAttachFragment, because commit only schedules the
        // transaction.
        BaseFragment rightFragment = new PaymentFragment();
        rightFragment.bindActivity(this);
        fragmentTransaction.replace(R.id.rightFragment, rightFragment);
        // Execute the changes specified
        fragmentTransaction.commit();
    }

    /**
     * Pushes the current order into the payment pane first, then rebuilds the receipt text and
     * refreshes the summary pane.
     */
    private void refreshOrderView() {
        paymentFragment.refreshOrder(order);
        refreshOrderFragments();
    }

    /**
     * A lighter refresh than refreshOrderFragments: it rebuilds the receipt and redraws only the
     * bill, not the order info or payments. It is used after a reload from the service and after
     * editing the receipt note.
     */
    private void refreshLeftFragment() {
        // get order bill and display.
        ReceiptPrintUtil.prepareReceipt(config, order, dataManager.getReceiptSetting());

        if (hasLeftFragment) {
            // check if current left fragment is OrderSummaryFragment
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.leftFragment);
            // The left container may hold a different fragment, so the cast is done only after the
            // type check.
            if (currentFragment instanceof OrderSummaryFragment) {
                // get order bill and display.
                ((OrderSummaryFragment) currentFragment).refreshBill();
            }
        }
    }

    /**
     * Bind Menu button.
     */
    private void bindMenuButtons() {
        // Must run after setContentView, and before updateButtonVisibility and any click, since
        // all those paths dereference these fields.
        backButton = (ImageButton) findViewById(R.id.menu_back);
        splitButton = (Button) findViewById(R.id.menu_split1);
        surchargeButton = (Button) findViewById(R.id.menu_subcharge);
        deliveryFeeButton = (Button) findViewById(R.id.menu_delivery_fee);
        gratuityButton = (Button) findViewById(R.id.menu_gratuity);
        payLaterButton = (Button) findViewById(R.id.menu_payLater);
        taxButton = (Button) findViewById(R.id.menu_tax);
        discountButton = (Button) findViewById(R.id.menu_discount);
        minimumChargeButton = (Button) findViewById(R.id.menu_minimum_charge);
        addNoteButton = (Button) findViewById(R.id.menu_addNote);
        emailButton = (Button) findViewById(R.id.menu_email);

        moreButton = (ImageButton) findViewById(R.id.menu_more);
        invoiceCustomerIdButton = (Button) findViewById(R.id.btnEInvoiceCustomerId);
        invoiceCustomerToolIdButton = (Button) findViewById(R.id.btnEinvoiceCustomerToolId);
        backButton.setOnClickListener(this);
        splitButton.setOnClickListener(this);
        surchargeButton.setOnClickListener(this);
        deliveryFeeButton.setOnClickListener(this);
        gratuityButton.setOnClickListener(this);
        payLaterButton.setOnClickListener(this);
        taxButton.setOnClickListener(this);
        minimumChargeButton.setOnClickListener(this);
        discountButton.setOnClickListener(this);
        addNoteButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        invoiceCustomerIdButton.setOnClickListener(this);
        invoiceCustomerToolIdButton.setOnClickListener(this);
        // Both invoice-id buttons start hidden; only the two invoice dialogs' callbacks change
        // their visibility afterwards.
        invoiceCustomerIdButton.setVisibility(View.GONE);
        invoiceCustomerToolIdButton.setVisibility(View.GONE);
    }

    private void initOrderData() {
        // The cashier comes from the logged-in account. The end time is stamped with the current
        // time for every order except status 1, which keeps the end time it already had.
        order.setCashierName(getCashierName());
        if (order.getStatus() != 1) {
            order.setEndTime(DateUtil.getCurrentDateTime());
        }
        // get all surcharges
        serviceFees = new ArrayList<>();
        // Index 0 is a "no surcharge" placeholder, so the stored fees always start at index 1.
        serviceFees.add(0, new ServiceFee(getString(R.string.lbNoSurcharge)));
        serviceFees.addAll(dataManager.getServiceFees());

        // check if need to sort order item.
        if (config.isSortOrderItems()) {
            // Sorts the working order's own item list in place, so the panes and the receipt show
            // the sorted order.
            Collections.sort(order.getOrderItems(), new OrderItemComparator());
        }
    }

    /**
     * Show split function dialog.
     */
    private void showSplitOrderDialog() {
        // Both guards read originalOrder rather than order, because the split always starts from
        // the snapshot's full item list.
        if (originalOrder.getOrderItems().size() == 0) {
            showMessage(R.string.msgOrderEmpty);
            return;
        }
        // if there is only original order items, and there is only one item
        // left.
        if (originalOrder.getOrderItems().size() == 1 && originalOrder.getOrderItems().get(0)
                .getQty() == 1) {
            showMessage(R.string.msgSplitNoItem);
            return;

        }

        // orgItemList, leftItemList and rightItemList are intermediate copies; only cloneItemOrg,
        // cloneItemLeft and cloneItemRight reach the dialog, so its edits never touch
        // originalOrder's items.
        final List<OrderItem>
                orgItemList =
                OrderItemUtils.cloneItems(originalOrder.getOrderItems());

        // left item list is same as original item list at first.
        final List<OrderItem> leftItemList = OrderItemUtils.cloneItems(originalOrder.getOrderItems());

        // right list is all empty item.
        final List<OrderItem> rightItemList = OrderItemUtils.cloneItems(originalOrder.getOrderItems());

        // cloned org order item.
        final List<OrderItem> cloneItemOrg = OrderItemUtils.cloneItems(orgItemList);

        // cloned left order item.
        List<OrderItem> cloneItemLeft = OrderItemUtils.cloneItems(leftItemList);

        // cloned right order item.
        final List<OrderItem>
                cloneItemRight =
                OrderItemUtils.cloneItems(rightItemList);

        // the right list starts with all quantities at zero.
        for (OrderItem item : cloneItemRight) {
            item.setQty(0);
            // also set the modifier qty to zero.
            List<OrderModifier> clodeModifiers = item.getOrderModifiers();
            for (OrderModifier modifier : clodeModifiers) {
                modifier.setQty(0);
            }
        }
        // Rebuilds the previous split. The left side starts as all-zero copies, and each item in
        // splitOrder replaces the entry with the same id; the right side takes its quantities from
        // order. For example, if the originals are A×3 and B×1 and the last split sent A×2 to
        // splitOrder, the left becomes [A×2, B×0] and the right [A×1, B×1].
        if (splitOrder != null) {
            // set left and right item to previous split history
            cloneItemLeft = OrderItemUtils.cloneItems(cloneItemRight);

            for (OrderItem item : splitOrder.getOrderItems()) {
                for (int i = 0; i < cloneItemLeft.size(); i++) {
                    OrderItem rightItem = cloneItemLeft.get(i);
                    // use the unique item ID as reference to spilt left
                    // and right.
                    if (item.getId() == rightItem.getId()) {
                        // clone new item to avoid reference to the same
                        // object
                        cloneItemLeft.set(i, item.clone());
                        break;
                    }
                }
            }

            // set original item list to remaining amount

            for (OrderItem item : order.getOrderItems()) {
                for (int i = 0; i < cloneItemRight.size(); i++) {
                    OrderItem rightItem = cloneItemRight.get(i);

                    // use the unique item ID as reference to spilt left
                    // and right.
                    if (item.getId() == rightItem.getId()) {
                        // clone new item to avoid reference to the same
                        // object
                        cloneItemRight.set(i, item.clone());
                        break;
                    }
                }
            }

        }

        // The dialog gets the full original list plus the two working lists. On confirm, the left
        // list becomes splitOrder and the right list becomes order through applySplitOrder.
        SplitOrderDialog dialog = new SplitOrderDialog(this, cloneItemOrg, cloneItemLeft, cloneItemRight);
        dialog.setTitle(getString(R.string.titleSplitOrder));
        dialog.setOnSplitListener(new SplitOrderDialog.OnSplitListener() {

            @Override
            public void onSplit(List<OrderItem> leftList, List<OrderItem> rightList) {
                applySplitOrder(leftList, rightList);
                refreshOrderView();
            }
        });
        dialog.show();
    }

    /**
     * update menu visibility
     *
     * @param menu the menu
     */
    private void updateMenuVisibility(Menu menu) {

        // Pay later is hidden when feature 12101 is disabled, when permission check (1020, 2)
        // fails, or when the order status is not 0. The menu argument is null when this runs from
        // updateButtonVisibility, and then only the buttons change.
        if (dataManager.isDisabled(12101)
                || !dataManager.hasPermission(1020, 2)
                || order.getStatus() != 0) {
            payLaterButton.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menu_payLater);
            }

        }

        // Only hides, never shows, so a button hidden here or in onCreate stays hidden for the
        // life of the screen.
        if (!posSetting.isTaxEnable()) {
            taxButton.setVisibility(View.GONE);
        }

        // Gratuity stays only for order type 0 with at least one of the three configured gratuity
        // percentages non-zero.
        if (order.getOrderType() != 0
                || (posSetting.getGratuityPercentage1() == 0
                && posSetting.getGratuityPercentage2() == 0
                && posSetting.getGratuityPercentage3() == 0)) {
            gratuityButton.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menu_gratuity);
            }

        }

        if (!OrderTypeUtil.isAllowed(order.getOrderType(), 10)) {
            discountButton.setVisibility(View.GONE);
        }

        if (!config.isEmailReceipt()) {
            emailButton.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menu_email);
            }

        }

        // The split button and the split menu entry are hidden unconditionally.
        splitButton.setVisibility(View.GONE);
        if (menu != null) {
            menu.removeItem(R.id.menu_split);
        }

        // only order type 0 with a minimum charge value set
        // shows the minimum charge menu
        if (order.getOrderType() == 0
                && config.getMinimumChargeAmount() != 0) {
            // check if subtotal LT setting
            if (MoneyMath
                    .subtract2(order.getAmount(), order.getMinimumCharge())
                    >= config.getMinimumChargeAmount()) {
                minimumChargeButton.setVisibility(View.GONE);
                if (menu != null) {
                    menu.removeItem(R.id.menu_minimumCharge);
                }

            }
        } else {
            minimumChargeButton.setVisibility(View.GONE);
            if (menu != null) {
                menu.removeItem(R.id.menu_minimumCharge);
            }
        }
    }

    /**
     * A fresh popup is inflated each time and pruned by updateMenuVisibility, which also
     * re-applies the button hiding; clicks come back through onMenuItemClick.
     */
    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.payment, popup.getMenu());

        updateMenuVisibility(popup.getMenu());

        popup.show();
    }

    /**
     * Asks the card SDK for a bitmap of the receipt for the given transaction, passing authToken.
     * The returned session overwrites the session field, and next() starts the request.
     */
    private void requestReceipt(String transactionRequestId) throws MintegrateException {
        GetReceiptRequest receiptRequest = new GetReceiptRequest();
        receiptRequest.setImageType("bmp");
        receiptRequest.setTransactionRequestId(transactionRequestId);
        receiptRequest.setAuthToken(authToken);

        session =
                Mintegrate.getReceipt(receiptRequest, new ResponseCallback<GetReceiptResponse>() {

                    @Override
                    public void onCompletion(Session session, GetReceiptResponse response) {

                        byte[] data = response.getData();

                        // close card session.
                        closeSession();

                        Bitmap bitmap;
                        try {

                            // A null data array throws on data.length here and is caught and
                            // logged; otherwise the decoded image is printed on the thread pool,
                            // off the UI thread.
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                            // print receipt
                            new AsyncTaskRunner(
                                    new PrintReceiptTask(dataManager.getPrinterSetting(), bitmap))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                            null);

                        } catch (Exception e) {
                            com.crashlytics.android.Crashlytics.logException(e);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Session session, MintegrateError.Error err) {
                        // On error the receipt is simply not printed; the session is closed and
                        // nothing is shown to the user.
                        closeSession();

                    }
                });

        session.next();
    }

    /**
     * update the left and right orders after a split.
     * The new order is a copy of the source order with id 0 and person
     * number 1.
     */
    private void applySplitOrder(List<OrderItem> splitOrderItems,
                                 List<OrderItem> newOrderItems) {
        // delete qty = 0 items from order item list
        Iterator<OrderItem>
                splitItemIterator =
                splitOrderItems.iterator();
        // Iterator.remove is used so that zero-quantity items can be dropped while iterating
        // without a ConcurrentModificationException.
        while (splitItemIterator.hasNext()) {
            if (splitItemIterator.next().getQty() == 0) {
                splitItemIterator.remove();
            }
        }
        // delete qty = 0 items from order item list
        Iterator<OrderItem>
                newItemIterator =
                newOrderItems.iterator();
        while (newItemIterator.hasNext()) {
            if (newItemIterator.next().getQty() == 0) {
                newItemIterator.remove();
            }
        }
        // make a copy of source order as splitOrder
        splitOrder = originalOrder.clone();

        // order is a merge of all created order bills by split function
        order = originalOrder.clone();
        // With id 0, showCustomerPickerWithSelection treats the order as unsaved and updates the
        // label locally instead of calling presenter.updateCustomer.
        order.setId(0);
        order.setUpdateTimeStamp("");
        order.setPersonNum(1);

        order.setOrderItems(newOrderItems);
        splitOrder.setOrderItems(splitOrderItems);
        // calculate order total
        OrderItemUtil.calculateOrder(order, newOrderItems);
        OrderItemUtil.calculateOrder(splitOrder, splitOrderItems);

    }

    private void showMessage(int resId) {
        // Shows the given string resource as the dialog title.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(resId);
        dialog.show();
    }

    /**
     * Display the OrderPayment to show payment detail for each gift card.
     */
    private void showGiftCardPayment(GiftCard giftCard) {
        // get previous payment amount
        if (order.getStatus() == 1) {
            for (OrderPayment payment : originalOrder.getOrderPayments()) {
                if (payment.getGiftCardId() == giftCard.getId()) {
                    giftCard.setBalance(MoneyMath.add2(giftCard.getBalance(), payment.getAmount()));
                }
            }
        } else {
            for (OrderPayment payment : order.getOrderPayments()) {
                if (payment.getGiftCardId() == giftCard.getId()) {
                    // Plain subtraction here, while the branch above uses MoneyMath.add2, so the
                    // two branches may round differently.
                    giftCard.setBalance(giftCard.getBalance() - payment.getAmount());
                }
            }
        }

        GiftCardPaymentDialog dialog = new GiftCardPaymentDialog(this, order, giftCard);
        dialog.setOnPaymentListener(new GiftCardPaymentDialog.OnPaymentListener() {

            @Override
            public void onPaid(Object obj, Object obj2) {
                // The dialog returns the card log and the payment; only the log is kept on the
                // order, and the payment's paid amount is added to the payment pane.
                GiftCardLog giftCardLog = (GiftCardLog) obj;

                OrderPayment orderPayment = (OrderPayment) obj2;
                order.getGiftCardLogs().add(giftCardLog);
                paymentFragment.addPaidAmount(orderPayment.getPaidAmt());
            }

        });
        dialog.setOnCardListener(new GiftCardPaymentDialog.OnCardListener() {
            @Override
            public void onCardChanged(GiftCard card) {
                // Switching cards goes through selectGiftCard, which resets the giftCard field and
                // asks the presenter to process the new card.
                selectGiftCard(card);
            }
        });
        dialog.show();
    }

    /**
     * Close card session.
     */
    private void closeSession() {
        // The field is not cleared after closing, so a later call closes the same session object
        // again.
        if (session != null) {
            session.close();
        }
    }

    private void printReceipt() {
        // Nothing is printed when the printer setting is disabled; otherwise the receipt print
        // work runs on the thread pool.
        if (printerSetting.isEnable()) {
            // print receipt
            new BatchTask(
                    new ReceiptPrintCallback(this, printerSetting), this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Display delivery fee dialog.
     */
    private void showDeliveryFeeDialog() {
        // The dialog starts from the current fee and formats it with currencyFormat.
        DeliveryFeeDialog dialog = new DeliveryFeeDialog(this, order.getDeliveryFee(), currencyFormat);
        dialog.setOnFeeListener(new DeliveryFeeDialog.OnFeeListener() {

            @Override
            public void onFeeChanged(double fee) {
                // Unlike the other adjustments, a delivery fee change always goes to
                // presenter.updateOrder, whatever the order type or status.
                order.setDeliveryFee(fee);
                OrderItemUtil.calculateOrder(order, order.getOrderItems());
                presenter.updateOrder(order);
            }
        });
        dialog.show();
    }

    /**
     * Display discount dialog.
     */
    private void showDiscountDialog() {
        // Offers the discount list built in onCreate, with its blank entry first, and the dialog
        // works on the shared order.
        DiscountDialog dialog = new DiscountDialog(this, discounts, order);
        dialog.setTitle(R.string.titleDiscount);
        dialog.setOnDiscountListener(new DiscountDialog.OnDiscountListener() {
            @Override
            public void onDiscountChanged() {
                OrderItemUtil.calculateOrder(order, order.getOrderItems());
                if (order.getOrderType() == 8
                        || order.getOrderType() == 1
                        || order.getStatus() == 1) {
                    refreshOrderView();
                } else {
                    presenter.updateOrder(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * Display invoice customer id dialog.
     */
    private void showInvoiceCustomerIdDialog() {
        // Mirror of the tool-id dialog: a non-empty customer id hides the tool-id button, and
        // clearing it shows that button again.
        InvoiceCustomerIdDialog
                dialog =
                new InvoiceCustomerIdDialog(this, R.layout.dialog_text_field,
                        order.getInvoiceCustomerId(), false);
        dialog.setTitle(R.string.invoiceCustomerId);
        dialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                String text = (String) obj;
                if (TextUtils.isEmpty(text)) {
                    order.setInvoiceCustomerId("");
                    invoiceCustomerToolIdButton.setVisibility(View.VISIBLE);
                } else {
                    order.setInvoiceCustomerId(text);
                    invoiceCustomerToolIdButton.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Display gratuity dialog.
     */
    private void showGratuityDialog() {
        // The callback ignores its result and recalculates from order, then follows the same
        // local-or-presenter rule as surcharge.
        GratuityDialog dialog = new GratuityDialog(this, order);
        dialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                OrderItemUtil.calculateOrder(order, order.getOrderItems());
                if (order.getOrderType() == 8
                        || order.getOrderType() == 1
                        || order.getStatus() == 1) {
                    refreshOrderView();
                } else {
                    presenter.updateOrder(order);
                }
            }
        });
        dialog.show();
    }


    /**
     * update visibility of each button.
     */
    private void updateButtonVisibility() {
        // Called with no menu, so only the toolbar buttons are pruned here.
        updateMenuVisibility(null);

        // The two-pane layout shows all actions on the toolbar and has no more button. The
        // single-pane layout hides the secondary buttons and relies on the more button's popup,
        // which offers them as menu items.
        if (hasLeftFragment) {
            moreButton.setVisibility(View.GONE);
        } else {
            minimumChargeButton.setVisibility(View.GONE);
            payLaterButton.setVisibility(View.GONE);
            splitButton.setVisibility(View.GONE);
            gratuityButton.setVisibility(View.GONE);
            addNoteButton.setVisibility(View.GONE);
            emailButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected PaymentPresenter createPresenter() {
        // Called by the base activity to create the presenter that handles saving, emailing and
        // gift card work for this screen.
        return new PaymentPresenter(this);
    }

    /**
     * Showing the dialog to do cash in and cash out.
     *
     * @param closeOut current closeOut
     */
    public void showCashInOutDialog(CashCloseOut closeOut) {
        // Ties the new cash movement to the current close-out; the dialog works on the giftCard
        // field, so a card must already have been selected.
        CashInOut cashInOut = new CashInOut();
        cashInOut.setCloseOutId(closeOut.getId());

        CashTopUpDialog ctDialog = new CashTopUpDialog(this, giftCard, cashInOut, 1);
        ctDialog.setTitle(R.string.menuTopUp);
        ctDialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // The dialog hands back a GiftCardLog, which goes to the presenter together with
                // the cash movement created above.
                GiftCardLog giftCardLog = (GiftCardLog) obj;
                presenter.topUpGiftCard(giftCardLog, cashInOut);
            }
        });
        ctDialog.show();
    }

    /**
     * Process when gift card is selected.
     *
     * @param giftCard giftcard
     */
    public void selectGiftCard(GiftCard giftCard) {
        this.giftCard = giftCard;
        // Stores the card first, because presenter.processGiftCard and the later dialogs read the
        // giftCard field, not a parameter.
        presenter.processGiftCard();
    }


    public void printGiftCardLog(GiftCardLog giftCardLog) {
        // Prints the regular receipt first (when enabled), then the top-up slip for the giftCard
        // field, and then reopens the payment dialog for that same card.
        printReceipt();
        if (printerSetting.isEnable()) {
            // print card top up receipt
            new BatchTask(
                    new PrintGiftCardTask(giftCard,
                            giftCardLog), this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
        showGiftCardPayment(giftCard);
    }

    /**
     * Update the customer label on screen.
     *
     * @param order order
     */
    public void updateCustomerLabel(Order order) {
        // A customer whose member type is prepaid shows as the name followed by the formatted
        // prepaid amount in parentheses, and the flag and amount are passed on. Any other customer
        // shows the name only. With no customer, the order's free-text name is shown, or the
        // default label if that name is empty.
        Customer customer = order.getCustomer();

        if (customer != null) {
            // A member type id of 0 means no member type is checked at all, so getMemberType is
            // only read when the id is non-zero.
            if (customer.getMemberTypeId() != 0) {
                MemberType memberType = customer.getMemberType();
                if (memberType != null && memberType.getIsPrepaid()) {
                    paymentFragment.setCustomerInfo(
                            customer.getName() + "(" + NumberFormatter2
                                    .formatCurrency(formatOptions, currencyPosition,
                                            customer.getPrepaidAmount(),
                                            currencyFormat) + ")", memberType.getIsPrepaid(), customer.getPrepaidAmount());
                } else {
                    paymentFragment.setCustomerInfo(customer.getName(), false, 0);
                }
            } else {
                paymentFragment.setCustomerInfo(customer.getName(), false, 0);
            }

        } else if (TextUtils.isEmpty(order.getCustomerName())) {
            paymentFragment.setCustomerInfo(getString(R.string.customer), false, 0);
        } else {
            paymentFragment
                    .setCustomerInfo(order.getCustomerName(), false, 0);
        }
        // refresh pay button enable
        refreshOrderView();
    }

    /**
     * Credit card processing callbacks.Called when process payment successfully completed.
     */
    @Override
    public void onCompletion(Session session,
                             SubmitPaymentResponse submitPaymentResponse) {
        // The transaction id is read before the session is closed, because requestReceipt needs
        // it.
        SubmitPaymentResponse.Status status = submitPaymentResponse.getTransactionStatus();

        String transactionID = submitPaymentResponse.getTransactionRequestID();

        // dismiss progress dialog.
        cardProgressDialog.dismiss();

        // close card session.
        closeSession();

        String message = null;
        switch (status) {
            case APPROVED:
                message =
                        getString(R.string.msgCreditCardTransactionApproved);

                try {
                    // A failed receipt request is only logged; payOrder still runs, because the
                    // payment itself was approved.
                    requestReceipt(transactionID);
                } catch (MintegrateException e) {
                    com.crashlytics.android.Crashlytics.logException(e);
                    e.printStackTrace();
                }

                // Submit order to server, and do pay
                paymentFragment.payOrder(order);
                break;
            case DECLINED:
                message =
                        getString(R.string.msgCreditCardTransactionDeclined);
                break;
            case CANCELLED:
                message =
                        getString(R.string.msgCreditCardTransactionCancelled);
                break;
            default:
                break;
        }
        // display message to user.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * refresh customer list.
     *
     * @param customers
     */
    public void showCustomerPicker(List<Customer> customers) {
        // Opens the picker with no customer highlighted.
        showCustomerPickerWithSelection(customers, null);
    }

    /**
     * Display customer selection dialog for user in a activity or fragment.
     *
     * @param customers fetch customer from server.
     * @param customer  this customer will be highlighted
     */
    public void showCustomerPickerWithSelection(List<Customer> customers, Customer customer) {
        // The dialog may change order's customer. The callback then re-checks prices against the
        // price setting, applies or removes member prices, and recalculates before saving or
        // redrawing.
        CustomerPickerDialog dialog = new CustomerPickerDialog(this, order, customers, customer);
        dialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // check order price is same as menu price, price floor and
                // ceiling.
                ItemPriceUtil.checkPrices(getPriceSetting(),
                        memberPriceEnabled,
                        order.getOrderItems());
                // update customer price
                OrderCalculator.applyMemberPrice(
                        memberPriceEnabled, order, order.getOrderItems(),
                        getString(R.string.memberPrice));
                // recalculate price
                OrderItemUtil.calculateOrder(order, order.getOrderItems());

                // Orders with a positive id are updated through the presenter; unsaved ones, such
                // as the id-0 order produced by a split, only have their label and panes
                // refreshed.
                if (order.getId() > 0) {
                    // refresh order on server
                    presenter.updateCustomer(order);
                } else {
                    // update customer on payment
                    updateCustomerLabel(order);
                }
            }
        });
        dialog.show();
    }

    /**
     * This method is used to load data from IntentService result broadcast.
     *
     * @param resultData data stored in Map
     */
    public void loadOrderFromMap(Map<String, Object> resultData) {
        // The snapshot is a clone, so later edits to order do not leak into originalOrder; the
        // whole view is then redrawn.
        order = (Order) resultData.get("serviceData");
        originalOrder = order.clone();
        refreshOrderView();
    }

    public void setOrder(Order order) {
        // Here originalOrder is the same object as order, not a clone, so edits made through
        // either field are visible through both until the next clone replaces one of them.
        this.order = order;
        originalOrder = order;
        updateCustomerLabel(order);
    }

    public void showGiftCardList(List<GiftCard> list) {
        GiftCardListDialog dialog = new GiftCardListDialog(this, list);
        dialog.setTitle(R.string.lbGiftCard);
        dialog.setOnSelectListener(new GiftCardListDialog.OnSelectListener() {

            @Override
            public void onSelect(Object hasAction, Object obj) {
                // The first argument is cast to boolean and chooses between paying with the card
                // and opening its action dialog.
                GiftCard giftCard = (GiftCard) obj;
                boolean flag = (boolean) hasAction;
                // true: pay with this card, otherwise show the card action dialog
                if (flag) {
                    showGiftCardPayment(giftCard);
                } else {
                    GiftCardActionDialog actionDialog = new GiftCardActionDialog(PaymentActivity.this,
                            giftCard);
                    // The action dialog's title is the gift card label followed by the card
                    // number; its result goes to presenter.updateGiftCard.
                    actionDialog.setTitle(
                            getString(R.string.lbGiftCardM) + giftCard.getCardNumber());
                    actionDialog.setResultCallback(new ResultDialog.ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            GiftCard giftCard = (GiftCard) obj;
                            presenter.updateGiftCard(giftCard);
                        }
                    });
                    actionDialog.show();

                }
            }
        });

        dialog.show();
    }

    /**
     * This method is used to load data from IntentService result broadcast.
     *
     * @param resultData data stored in Map
     */
    public void reloadOrderFromMap(Map<String, Object> resultData) {
        // Same reload as loadOrderFromMap, but only the left pane's bill is redrawn; the payment
        // pane is not refreshed.
        order = (Order) resultData.get("serviceData");
        originalOrder = order.clone();
        refreshLeftFragment();
    }

    /**
     * Pass the order to the payment fragment.
     */
    public void updateOrderDisplay(Order order) {
        // Pass-through that lets the presenter push an order into the payment pane without
        // changing the order fields.
        paymentFragment.updateOrder(order);
    }

    public void setCustomers(List<Customer> result) {
        this.customers = result;
    }

    /**
     * After payment, the paid order becomes both the working copy and, as a clone, the snapshot;
     * the split history is dropped so the next split starts fresh.
     */
    public void onOrderPaid(Order order) {
        this.order = order;
        this.originalOrder = order.clone();
        splitOrder = null;
        refreshOrderView();
        Toast.makeText(this, R.string.msgPaidSucess, Toast.LENGTH_LONG).show();
    }

    // method used to get cashierName
    public String getCashierName() {
        // The cashier name comes from the account of the current user session.
        return userSession.getAccount();
    }

    public Order getOriginalOrder() {
        return originalOrder;
    }

    public Order getSplitOrder() {
        return splitOrder;
    }

    public Order getOrder() {
        return order;
    }

    public POSPrinterSetting getPrinterSetting() {
        return printerSetting;
    }

    /**
     * Rebuilds the receipt from order first, so that the summary pane's bill shows current totals,
     * then refreshes its info, bill and payments.
     */
    public void refreshOrderFragments() {
        ReceiptPrintUtil
                .prepareReceipt(config, order, dataManager.getReceiptSetting());

        if (hasLeftFragment) {
            // check if current left fragment is OrderSummaryFragment
            Fragment currentFragment = fragmentManager
                    .findFragmentById(R.id.leftFragment);
            if (currentFragment instanceof OrderSummaryFragment) {
                OrderSummaryFragment fragment = (OrderSummaryFragment) currentFragment;
                fragment.refreshOrderInfo();
                fragment.refreshBill();
                fragment.refreshPayments();
            }
        }
    }

    /**
     * Prints a gift card slip off the UI thread: doInBackground prints and records a result code,
     * and onPostExecute reports a non-zero code.
     */
    private class PrintGiftCardTask implements AsyncTaskCallback {

        private GiftCardLog giftCardLog;
        private GiftCard giftCard;
        private int resultCode;

        public PrintGiftCardTask(GiftCard giftCard, GiftCardLog giftCardLog) {
            this.giftCardLog = giftCardLog;
            this.giftCard = giftCard;
        }

        @Override
        public void onPostExecute() {
            // A non-zero resultCode is a string resource id from ErrorCodeUtil and is shown as a
            // toast on the UI thread.
            if (resultCode != 0) {
                Toast.makeText(PaymentActivity.this, resultCode, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doInBackground() {
            try {
                // Works on a clone of the shared printer setting, so switching the cash drawer off
                // for this slip does not change the setting used by other prints.
                POSPrinterSetting psSetting = printerSetting.clone();
                psSetting.setEnableDrawer(false);
                receiptPrinter
                        .printGiftCard(psSetting, giftCard, giftCardLog, getLoginUser().getAccount());
                resultCode = 0;
            } catch (Exception e) {
                resultCode = ErrorCodeUtil.getErrorCode(e);
                com.crashlytics.android.Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints a receipt bitmap off the UI thread. Its own printerSetting field shadows the
     * activity's field and is the setting passed in by the caller.
     */
    private class PrintReceiptTask implements AsyncTaskCallback {
        private POSPrinterSetting printerSetting;
        private Bitmap receiptBitmap;

        private int resultCode;

        public PrintReceiptTask(POSPrinterSetting posPrinterSetting,
                                Bitmap bitmap) {
            this.printerSetting = posPrinterSetting;
            this.receiptBitmap = bitmap;
        }

        @Override
        public void onPostExecute() {
            if (resultCode != 0) {
                Toast.makeText(PaymentActivity.this, resultCode,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doInBackground() {
            try {
                // A failed print leaves an ErrorCodeUtil string id in resultCode, which
                // onPostExecute shows as a toast.
                receiptPrinter.printImage(printerSetting, receiptBitmap);
                resultCode = 0;
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = ErrorCodeUtil.getErrorCode(e);
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 6 with RESULT_OK carries a new customer under "bundleCustomer"; it is
        // appended to the cached list and the picker is reopened with it highlighted.
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            Customer customer =
                    intent.getExtras().getParcelable("bundleCustomer");
            customers.add(customer);
            showCustomerPickerWithSelection(customers, customer);
        }
    }

    @Override
    public void onAddOnFeatureStateChanged(AddOnFeatureResponse arg0) {

    }

    /**
     * Keeps a reference to the attached payment fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {

        // This is how paymentFragment gets set; other fragments that attach are ignored here.
        if (fragment instanceof PaymentFragment) {
            paymentFragment = (PaymentFragment) fragment;
        }

    }

    @Override
    public void onBackPressed() {
        // Returns originalOrder to the caller with RESULT_OK and finishes; super.onBackPressed is
        // not called, so this result is what the caller receives on every back press.
        Intent i = new Intent();

        Bundle b = new Bundle();
        b.putParcelable("bundleOrder", originalOrder);
        i.putExtras(b);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onCancel() {
        // Cancelling the card progress dialog closes the reader session held in the session field.
        closeSession();
    }

    @Override
    public void onCardApplicationSelection(Session session,
                                           ArrayList<ApplicationSelectionItem> items) {

    }

    /**
     * Click event.
     */
    @Override
    public void onClick(View v) {
        // super.onClick runs first; the view is then matched by identity against the bound
        // buttons, and an unmatched view does nothing here.
        super.onClick(v);

        if (v == backButton) {
            onBackPressed();
        } else if (v == surchargeButton) {
            showSurchargeDialog();
        } else if (v == deliveryFeeButton) {
            showDeliveryFeeDialog();

        } else if (v == splitButton) {
            showSplitOrderDialog();
        } else if (v == gratuityButton) {
            showGratuityDialog();
        } else if (v == payLaterButton) {
            payLater();
        } else if (v == taxButton) {
            showTaxDialog();

        } else if (v == discountButton) {
            showDiscountDialog();
        } else if (v == addNoteButton) {
            showReceiptNoteDialog();

        } else if (v == emailButton) {
            // The email subject is the store name, " - ", and the receipt label; the presenter
            // sends the current working order.
            String subject = posSetting.getName()
                    + " - " + getString(R.string.lbReceipt);
            presenter.emailReceipt(subject, order);
        } else if (v == moreButton) {
            showPopupMenu(moreButton);
        } else if (v == minimumChargeButton) {
            toggleMinimumCharge();
        } else if (v == invoiceCustomerIdButton) {
            showInvoiceCustomerIdDialog();
        } else if (v == invoiceCustomerToolIdButton) {
            showInvoiceCustomerToolIdDialog();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById, including the left-container check just
        // below.
        setContentView(R.layout.activity_payment);
        // the left fragment container only exists in the two-pane layout.
        View leftView = findViewById(R.id.leftFragment);
        // Computed before updateButtonVisibility and showFragments, which both branch on it.
        hasLeftFragment = (leftView != null && leftView.getVisibility() == View.VISIBLE);

        printerSetting = dataManager.getPrinterSetting();
        receiptPrinter = new ReceiptPrinter(this);
        cardProgressDialog = CardProgressDialog.newInstance(getString(R.string.terminalMsg));

        memberPriceEnabled = config.isMemberPrice();

        // get order from intent extra.
        order = getIntent().getExtras().getParcelable("bundleOrder");

        // if order is null, close activity.
        if (order == null) {
            // Finishing here skips all the setup below, so no other method should run on a screen
            // opened without an order.
            finish();
            return;
        }

        // The snapshot is taken before the status-1 payment reset, so originalOrder keeps the
        // earlier payments that showGiftCardPayment reads for status-1 orders.
        originalOrder = order.clone();

        // reset payment state for status 1
        if (order.getStatus() == 1) {
            order.setOrderPayments(new ArrayList<OrderPayment>());
        }

        initOrderData();
        bindMenuButtons();
        updateButtonVisibility();

        // The blank Discount at index 0 gives DiscountDialog an empty first choice.
        discounts = ((PaymentPresenter) presenter).getDiscounts();
        discounts.add(0, new Discount());

        // With a zero subtotal, the adjustment and pay-later buttons are hidden.
        if (order.getSubTotal() == 0) {
            discountButton.setVisibility(View.GONE);
            gratuityButton.setVisibility(View.GONE);
            taxButton.setVisibility(View.GONE);
            surchargeButton.setVisibility(View.GONE);
            deliveryFeeButton.setVisibility(View.GONE);
            payLaterButton.setVisibility(View.GONE);
        }

        // OrderTypeUtil.isEnabled is checked with flags 0, 1 and 2 for the order's type. These
        // gate discount, then surcharge and delivery fee, then tax, respectively.
        if (!OrderTypeUtil
                .isEnabled(order.getOrderType(), 0)) {
            discountButton.setVisibility(View.GONE);
        }

        if (!OrderTypeUtil
                .isEnabled(order.getOrderType(), 1)) {
            surchargeButton.setVisibility(View.GONE);
            deliveryFeeButton.setVisibility(View.GONE);
        }

        if (!OrderTypeUtil.isEnabled(order.getOrderType(), 2)) {
            taxButton.setVisibility(View.GONE);
        }
        // Delivery fee stays only for order types 2 and 7, even when the flag check above allowed
        // it.
        if (order.getOrderType() != 2
                && order.getOrderType() != 7) {
            deliveryFeeButton.setVisibility(View.GONE);
        }

        // Runs last, so the fragments are created only after the order, the button state and the
        // lists are ready.
        showFragments();
    }

    @Override
    public void onDuplicateTransactionFound(final Session session) {
        // The prompt cannot be dismissed; Yes continues the session with next() and No cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.msgCreditCardDuplicateTransaction);
        builder.setMessage(R.string.msgCreditCardProcessConfirm);
        builder.setPositiveButton(R.string.btnYes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.next();
                    }
                });
        builder.setNegativeButton(R.string.btnNo,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.cancel();
                    }
                });
        builder.show();

    }

    @Override
    public void onError(Session session, MintegrateError.Error error) {
        int errorCode = error.getCode();

        switch (errorCode) {

            // Codes 10003 and 20000 are ignored, leaving the dialog and the session as they are.
            case 10003:
            case 20000:
                break;

            // open bluetooth setting
            case 45010:
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
                break;

            case 10006:
                // Codes 10006 and 10007 record which card action the reader asked for and show the
                // matching prompt; code 10010 reads these flags later.
                swipeRequired = true;
                cardProgressDialog
                        .setMessage(getString(R.string.msgCreditCardSwipeCard));
                break;

            case 10007:
                insertRequired = true;
                cardProgressDialog
                        .setMessage(getString(R.string.msgCreditCardInsertCard));
                break;

            case 10010:
                // Swipe is the default prompt and also wins when swipeRequired is set; the insert
                // prompt is shown only when insertRequired is set and swipeRequired is not.
                String msg = getString(R.string.msgCreditCardSwipeCard);
                if (swipeRequired) {
                    msg =
                            getString(R.string.msgCreditCardSwipeCard);

                } else if (insertRequired) {
                    msg =
                            getString(R.string.msgCreditCardInsertCard);
                }
                cardProgressDialog.setMessage(msg);

                break;

            // Read timed out
            case 10015:

                // Show time out message.
                Toast.makeText(this, R.string.errCreditCardTimeOut,
                        Toast.LENGTH_LONG).show();
                cardProgressDialog.dismiss();
                closeSession();

                break;

            case 10023:

                // Codes 10023 and 10025 keep the session open, change the prompt, and also toast
                // the error text; code 10024 only changes the prompt.
                cardProgressDialog
                        .setMessage(getString(R.string.msgCreditCardInsertSwipeCard));

                // show error message.
                Toast.makeText(this, error.getMessage(),
                        Toast.LENGTH_LONG).show();
                break;

            case 10024:
                cardProgressDialog
                        .setMessage(getString(R.string.msgCreditCardInsertSwipeCard));

                break;

            case 10025:
                cardProgressDialog
                        .setMessage(getString(R.string.msgCreditCardInsertCard));

                // show error message.
                Toast.makeText(this, error.getMessage(),
                        Toast.LENGTH_LONG).show();
                break;

            case 10026:

                // stop reader session
                cardProgressDialog.dismiss();
                closeSession();

                // Display error
                Toast.makeText(this, error.getMessage(),
                        Toast.LENGTH_LONG).show();

                break;

            // user cancelled the transaction
            case 10027:
                Toast.makeText(this, R.string.errCreditCardCancelled,
                        Toast.LENGTH_LONG).show();

                cardProgressDialog.dismiss();

                closeSession();

                break;

            default:
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                cardProgressDialog.dismiss();
                closeSession();
                break;
        }

    }

    /**
     * Menu Action
     */

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The base handler runs first for every item; menu_customer is excluded from the local
        // branches, so only handleMenuItem acts on it.
        handleMenuItem(item);
        if (item.getItemId() == R.id.menu_payLater) {
            payLater();
        } else if (item.getItemId() == R.id.menu_split) {
            showSplitOrderDialog();
        } else if (item.getItemId() == R.id.menu_minimumCharge) {
            toggleMinimumCharge();
        } else if (item.getItemId() == R.id.menu_gratuity) {
            showGratuityDialog();
        } else if (item.getItemId() != R.id.menu_customer) {
            if (item.getItemId() == R.id.menu_addNote) {
                showReceiptNoteDialog();
            } else if (item.getItemId() == R.id.menu_email) {
                String subject = posSetting.getName()
                        + " - " + getString(R.string.lbReceipt);
                presenter.emailReceipt(subject, order);
            }
        }
        // Always returns true, so every popup click counts as handled.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareToWaitForCard(Session session, CardDetectionModeController arg1) {
        // Shown while the reader waits for a card to be presented.
        cardProgressDialog.setMessage(getString(R.string.msgCreditCardTapCard));
    }

    @Override
    public void onProgress(String message) {

        cardProgressDialog.setMessage(message);
        // Progress messages also turn off the dialog's cancel, so the user cannot cancel while a
        // step is in progress.
        cardProgressDialog.setCancelEnabled(false);
    }

    @Override
    public void onReaderStatusMessageReceived(String message) {
        cardProgressDialog.setMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onUpdatingReader(String message, float progress) {

        cardProgressDialog.setMessage(message);

    }

    @Override
    public void onWaitForMerchantSignature(Session session,
                                           GetTransactionDetailsResponse getTransactionDetailsResponse) {

        // answer the merchant signature request with a fixed value.
        session.nextWithParameter("YOUR_MERCHANT_PASSWORD");
    }

    @Override
    public void onWaitForRemoveCard(Session session,
                                    SubmitPaymentResponse submitPaymentResponse) {
        // Shows a fixed prompt until the reader reports its next step.
        cardProgressDialog.setMessage("Please remove card");

    }

    @Override
    public void onWaitForSignature(final Session session,
                                   SubmitPaymentResponse submitPaymentResponse) {

        // The receipt image in the response is printed on the thread pool before the signature
        // prompt appears; a null or unreadable image is caught and logged.
        byte[] data = submitPaymentResponse.getReceiptData();
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // print receipt
            new AsyncTaskRunner(
                    new PrintReceiptTask(dataManager.getPrinterSetting(), bitmap))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        // The prompt cannot be dismissed: OK continues the session with a null parameter, and
        // Cancel cancels the session.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.msgCreditCardSignature);
        builder.setMessage(R.string.msgCreditCardSignatureConfirm);
        builder.setPositiveButton(R.string.btnOk,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.nextWithParameter(null);
                    }
                });
        builder.setNegativeButton(R.string.btnCancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.cancel();
                    }
                });
        builder.show();
    }

    @Override
    public void onWaitForSignatureVerification(final Session session) {

        final VerifySignatureRequest verifySignatureRequest =
                new VerifySignatureRequest();

        // Both flags start false; only the Cancel button changes the request, setting cancelling
        // to true.
        verifySignatureRequest.setCancelling(false);
        verifySignatureRequest.setLastAttempt(false);

        // The merchant types the signature verification PIN; cancel rejects the signature.
        final EditText pinField = new EditText(this);
        // A numeric password field masks the digits as they are typed.
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.lbPwd);
        builder.setView(pinField);
        builder.setPositiveButton(R.string.btnOk,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verifySignatureRequest.setPin(pinField.getText().toString());
                        // This uses the session parameter passed in, which is the payment session.
                        session.nextWithParameter(verifySignatureRequest);
                    }
                });
        builder.setNegativeButton(R.string.btnCancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel does not call session.cancel; it sends the same request back with
                        // cancelling set.
                        verifySignatureRequest.setCancelling(true);
                        session.nextWithParameter(verifySignatureRequest);
                    }
                });
        builder.show();
    }

    private void showReceiptNoteDialog() {
        // Edits the receipt note in a single-line text dialog, prefilled with the current note.
        ReceiptNoteDialog
                dialog =
                new ReceiptNoteDialog(this, R.layout.dialog_text_field, order.getReceiptNote(), false);
        dialog.setTitle(R.string.dlgTitleReceiptNote);
        dialog.setResultCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onResult(Object obj) {
                String note = (String) obj;
                order.setReceiptNote(note);

                // The local branch here redraws only the bill through refreshLeftFragment, not the
                // whole view, since only the receipt text changes.
                if (order.getOrderType() == 8
                        || order.getOrderType() == 1
                        || order.getStatus() == 1) {
                    refreshLeftFragment();
                } else {
                    presenter.updateReceiptNote(order);
                }
            }
        });
        dialog.show();

    }

    /**
     * Pay later check and save order.
     */
    private void payLater() {

        // Pay later requires a customer on the order; without one, only a message is shown and
        // nothing is submitted.
        if (order.getCustomer() == null) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(getString(R.string.emptyCustomer));
            dialog.show();
        } else {
            // The flag is set on the order before it goes to the presenter, so the submitted order
            // carries it.
            order.setPayLater(true);
            presenter.submitPayLater(order);
        }
    }

    private void toggleMinimumCharge() {
        // A minimum-charge setting of 0 counts as off. Turning it on copies the configured type
        // and amount, for example setting 500. Turning it off zeroes both the setting and the
        // computed charge, and calculateOrder then derives the totals again.
        if (order.getMinimumChargeSet() == 0) {
            order.setMinimumChargeType(config.getMinimumChargeType());
            order.setMinimumChargeSet(config.getMinimumChargeAmount());

        } else {
            order.setMinimumChargeSet(0);
            order.setMinimumCharge(0);
        }
        OrderItemUtil.calculateOrder(order, order.getOrderItems());
        if (order.getOrderType() == 8
                || order.getOrderType() == 1
                || order.getStatus() == 1) {
            refreshOrderView();
        } else {
            presenter.updateOrder(order);
        }
    }
}
