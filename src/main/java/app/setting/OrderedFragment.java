/*
 * Shows the host activity's current order as an expandable item list with a totals summary, and
 * lets the user act on one selected item: reprint, void, transfer, discount, change price, toggle
 * on-table, duplicate or delete. Item actions open a dialog that changes the order or item in
 * memory, recomputes totals with OrderTotalCalculator, then hands the change to the presenter.
 * Public methods such as changeOrder and completeChange take a new order, put it on the activity
 * and redraw the buttons, the list and the summary. State shared across methods is the selected
 * position and item, the saved list scroll state, and the activity's order. onAttach must run
 * before onCreateView, and onActivityCreated must fetch the presenter before any click is handled.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.OrderItemExpandableAdapter;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog.ConfirmCancelDialog;
import app.dialog.DiscountDialog2;
import app.dialog.OrderSplitDialog2;
import app.dialog.PriceEditDialog;
import app.dialog.ResultDialog;
import app.dialog.VoidItemDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.pos.MoneyMath;
import app.pos.OrderItemUtils;
import app.presenter.OrderServicePresenter;
import app.print.ErrorCodeUtil;
import app.util.NumberFormatter2;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.restpos.OpOrderTakeActivity;
import com.dormevo.restpos.OpOrderTakeDeliveryActivity;
import com.dormevo.restpos.PosActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;
import model.OrderTotalCalculator;
import model.PermissionHelper2;
import model.PosHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by a PosActivity, because onAttach casts to it. Every button and the hide icon
 * register this fragment as their click listener, so all taps arrive in onClick.
 */
public class OrderedFragment extends BaseAppFragment {

    /**
     * Summary rows that refreshSummary shows only when their amount is non-zero: layoutFirst,
     * layoutSecond and layoutThird hold the three taxes, layoutFour the service fee, layoutNine
     * the discount, layoutSeven the delivery fee and layoutFive the rounding.
     */
    private LinearLayout layoutFirst, layoutSecond, layoutThird, layoutFour, layoutFive, llSubtotal, layoutSeven;
    private LinearLayout layoutNine, layoutMinimumCharge;
    private LinearLayout layoutProcessFee, layoutCashDiscount;
    /**
     * summaryLayout and menuLayout are shown one at a time: updateActionButtons shows the summary
     * and configureItemMenu shows the item menu. layoutSummary follows the hide preference, and
     * layoutTotalSummary follows permission 17.
     */
    private LinearLayout summaryLayout, menuLayout, layoutSummary, layoutTotalSummary;
    private TextView emptyView;
    private ImageView imgBtHide;
    private TextView tvQuantity, tvSubTotal, tvTotal, tvRounding, tvMinimumCharge, tvService;
    private TextView tvTax1, tvTax2, tvTax3, tvDiscount, tvDeliveryFee, tvTax1Name, tvTax2Name, tvTax3Name;
    private TextView tvTable, tvOrderNum;
    private TextView tvServiceName, tvDiscountName;
    private TextView tvProcessFeeName, tvProcessFee;
    private TextView tvCashDiscount;
    private ExpandableListView expandableListView;
    /**
     * Stays null until refreshItemList finds at least one item, and refreshIfAttached uses that
     * null to skip redrawing. Each refresh of a non-empty list replaces it.
     */
    private OrderItemExpandableAdapter orderAdapter;
    private Button btnPayment, btnAddOrder;
    /**
     * Taken from the activity in onActivityCreated, so it is null while onCreateView runs.
     */
    private OrderServicePresenter presenter;

    // order item menu
    private Button menuDuplicate, menuDelete, menuReprintOrderItem, menuChangeItemPrice;
    /**
     * These buttons are visible only while menuLayout is shown, that is, while an item is
     * selected. Every action they trigger works on selectedItem.
     */
    private Button menuItemDiscount, menuTransferOrderItem, menuVoidOrderItem, menuOrderItemOnTable;

    /**
     * Read once from the company settings in onActivityCreated. It only affects whether taxes
     * count toward showing the subtotal row.
     */
    private boolean itemPriceIncludesTax;
    /**
     * Set to -1 for no selection. updateActionButtons resets it, so every redraw clears the
     * selection, whereas selectedItem is set to null only when the user taps the selected row
     * again.
     */
    private int selectedPosition = -1;
    private OrderItem selectedItem;
    /**
     * Captured when an item is selected and restored after the adapter is rebuilt, so the list
     * keeps its scroll position across refreshes. Nothing clears it.
     */
    private Parcelable savedListState;
    private PosActivity activity;

    /**
     * Puts the given order on the activity and redraws, then prints the given items, sends them to
     * the kitchen display, and returns to table selection if the order is left with no items. The
     * success toast is shown even when printing fails.
     */
    public void changeOrder(final Order order, final List<OrderItem> orderItems) {
        activity.setOrder(order);
        updateActionButtons();
        refreshItemList();
        refreshSummary();

        // Stays 0 when printing succeeds, so the error toast below is shown only for a caught
        // exception.
        int printResult = 0;
        try {
            ActivityLauncher.printReceipt(activity, order, orderItems, 5, false);

        } catch (Exception e) {
            // identify error code
            printResult = ErrorCodeUtil.getErrorCode(e);
            // write to error logs
            CrashReporter.logException(e);
        }

        // if have error, show error message
        if (printResult != 0) {
            Toast.makeText(activity, printResult, Toast.LENGTH_LONG).show();
        }

        // Runs even after a print failure, because the print exception is caught above.
        ActivityLauncher.sendKitchenDisplayItems(activity, orderItems);

        // Checks the whole order's item list, not the orderItems argument. The screen leaves only
        // when the order itself is empty.
        if (order.getOrderItems().size() == 0) {
            ActivityLauncher.openTableSelection(activity);
        }
        Toast.makeText(activity, getString(R.string.msgChangeSuccess), Toast.LENGTH_LONG).show();
    }

    /**
     * Expects the key "serviceData" to hold an Order, and fails with ClassCastException otherwise.
     * It does the same steps as refreshFromServiceData.
     */
    public void refreshWithServiceData(Map<String, Object> result) {
        Order order = (Order) result.get("serviceData");
        activity.setOrder(order);
        updateActionButtons();
        refreshItemList();
        refreshSummary();
    }

    /**
     * Same as changeOrder except that nothing is printed: it redraws, updates the kitchen display
     * and may leave for table selection.
     */
    public void completeChange(Order order, List<OrderItem> orderItems) {
        activity.setOrder(order);
        updateActionButtons();
        refreshItemList();
        refreshSummary();
        ActivityLauncher.sendKitchenDisplayItems(activity, orderItems);
        if (order.getOrderItems().size() == 0) {
            ActivityLauncher.openTableSelection(activity);
        }
        Toast.makeText(activity, getString(R.string.msgChangeSuccess),Toast.LENGTH_LONG).show();
    }

    /**
     * Redraws from the returned order, then handles only the single given item. That item is
     * printed only when the isPrintVoidOrderItem preference is set, but it is always sent to the
     * kitchen display.
     */
    public void applyServiceItem(Map<String, Object> result, OrderItem orderItem) {
        Order order = (Order) result.get("serviceData");
        activity.setOrder(order);
        updateActionButtons();
        refreshItemList();
        refreshSummary();
        List<OrderItem> newOrderItems = new ArrayList<>();
        newOrderItems.add(orderItem);
        if (preferences.isPrintVoidOrderItem()) {
            int printResult = 0;
            try {
                ActivityLauncher.printReceipt(activity, order, newOrderItems, 5, false);
            } catch (Exception e) {
                // identify error code
                printResult = ErrorCodeUtil.getErrorCode(e);
                // write to error logs
                CrashReporter.logException(e);
            }

            // if have error, show error message
            if (printResult != 0) {
                Toast.makeText(activity, printResult, Toast.LENGTH_LONG).show();
            }
        }

        ActivityLauncher.sendKitchenDisplayItems(activity, newOrderItems);
        if (order.getOrderItems().size() == 0) {
            ActivityLauncher.openTableSelection(activity);
        }
        Toast.makeText(activity, getString(R.string.msgChangeSuccess),Toast.LENGTH_LONG).show();
    }

    /**
     * Narrows the loaded orders to those an item may move into, then asks the user to pick one.
     * For example, a delivery-type order (type 2) keeps only type 2 targets, and types 0 and 3
     * drop type 2 targets. Any other type keeps every order.
     */
    public void showOrderSelector(Map<String, Object> result, final OrderItem item) {
        // Raw cast: the result must hold a List of Order under "serviceData". The loop below
        // removes entries from this same list object.
        List<Order> orders = (List) result.get("serviceData");
        final Order currentOrder = this.activity.getOrder();
        int orderType = currentOrder.getOrderType();
        // Order type filter
        for (Iterator<Order> iterator = orders.iterator(); iterator.hasNext(); ) {
            Order o = iterator.next();
            if (orderType == 2) {
                if (o.getOrderType() != 2) {
                    iterator.remove();
                }
            }
            if (orderType == 0 || orderType == 3) {
                if (o.getOrderType() == 2) {
                    iterator.remove();
                }
            }
        }
        // if there is no target order, show message
        if (orders.isEmpty()) {
            DialogWrapper dialog = new SingleButtonDialog(activity);
            dialog.setTitle(R.string.errorEmptyOrder);
            dialog.show();
        } else {
            OrderSplitDialog2 dialog = new OrderSplitDialog2(activity, orders);
            dialog.setTitle(getString(R.string.titleSelectOrder));
            dialog.setResultListener(new ResultDialog.OnResultListener<Order>() {
                @Override
                public void onResult(Order targetOrder) {
                    // Clears the kitchen barcode before the item moves to the target order.
                    item.setKitchenBarcode("");
                    targetOrder.getOrderItems().add(item);
                    // Both lists are updated in memory before the totals are recomputed, so each
                    // order's amounts already reflect the move when the presenter receives them.
                    OrderItemUtils.removeItemById(currentOrder.getOrderItems(), item);

                    // calculate order total amount
                    OrderTotalCalculator.calculateOrderTotals(targetOrder, targetOrder.getOrderItems());
                    OrderTotalCalculator.calculateOrderTotals(currentOrder, currentOrder.getOrderItems());

                    // The presenter receives both orders after recalculation, plus the moved item.
                    presenter.transferOrderItem(targetOrder, item, currentOrder);
                }
            });
            dialog.show();
        }
    }

    public void refreshFromServiceData(Map<String, Object> result) {
        Order order = (Order) result.get("serviceData");
        activity.setOrder(order);
        updateActionButtons();
        refreshItemList();
        refreshSummary();
    }

    /**
     * return selected item position.
     *
     * @return selected position, -1 if none
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first: every item action and dialog callback calls the presenter.
        presenter = activity.getPresenter();

        itemPriceIncludesTax = company.isItemPriceIncludeTax();
        // Permission code 12 controls the payment button, and the same check appears in
        // updateActionButtons and updateButtonPermissions, so none of them can show the button
        // without it.
        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 12)) {
            btnPayment.setVisibility(View.GONE);
        }

        // Leaves edit mode only for the two order-taking activity types, and only when the screen
        // is not view-only.
        if (!activity.isViewOnly()) {
            if (activity instanceof OpOrderTakeActivity) {
                activity.setEditMode(false);
            } else if (activity instanceof OpOrderTakeDeliveryActivity) {
                activity.setEditMode(false);
            }
        }
        // Initial draw: resets the buttons and selection, builds the list, then fills the summary,
        // which recomputes totals.
        updateActionButtons();
        refreshItemList();
        summaryLayout.setVisibility(View.VISIBLE);
        refreshSummary();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException for any host that is not a PosActivity. Because this runs
        // before onCreateView, the field is ready there.
        this.activity = (PosActivity) activity;
    }

    /**
     * Called when a fragment is create.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to call this fragment's options-menu callbacks.
        this.setHasOptionsMenu(true);
    }

    /**
     * Called when a fragment is first created to load layout to screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view that later methods touch, and registers this fragment as the click
        // listener. None of the refresh methods may run before this has returned.
        View rootView = inflater.inflate(R.layout.fragment_op_ordered, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);

        imgBtHide = (ImageView) rootView.findViewById(R.id.imgBtHide);
        imgBtHide.setOnClickListener(this);

        btnPayment = (Button) rootView.findViewById(R.id.btnPayment);
        btnPayment.setOnClickListener(this);
        btnAddOrder = (Button) rootView.findViewById(R.id.btnAddOrder);
        btnAddOrder.setOnClickListener(this);

        summaryLayout = (LinearLayout) rootView.findViewById(R.id.summaryLayout);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.menuLayout);

        layoutFirst = (LinearLayout) rootView.findViewById(R.id.layoutFirst);
        layoutSecond = (LinearLayout) rootView.findViewById(R.id.layoutSecond);
        layoutThird = (LinearLayout) rootView.findViewById(R.id.layoutThird);
        layoutFour = (LinearLayout) rootView.findViewById(R.id.layoutFour);
        layoutSeven = (LinearLayout) rootView.findViewById(R.id.layoutSeven);
        layoutNine = (LinearLayout) rootView.findViewById(R.id.layoutNine);
        layoutFive = (LinearLayout) rootView.findViewById(R.id.layoutFive);
        layoutProcessFee = (LinearLayout) rootView.findViewById(R.id.layoutProcessFee);
        layoutCashDiscount = (LinearLayout) rootView.findViewById(R.id.layoutCashDiscount);

        llSubtotal = (LinearLayout) rootView.findViewById(R.id.llSubtotal);
        tvQuantity = (TextView) rootView.findViewById(R.id.tvQuantity);
        tvSubTotal = (TextView) rootView.findViewById(R.id.tvSubTotal);
        tvRounding = (TextView) rootView.findViewById(R.id.tvRounding);
        tvTax1 = (TextView) rootView.findViewById(R.id.tvTax1);
        tvTax2 = (TextView) rootView.findViewById(R.id.tvTax2);
        tvTax3 = (TextView) rootView.findViewById(R.id.tvTax3);
        tvTax1Name = (TextView) rootView.findViewById(R.id.tvTax1Name);
        tvTax2Name = (TextView) rootView.findViewById(R.id.tvTax2Name);
        tvTax3Name = (TextView) rootView.findViewById(R.id.tvTax3Name);
        tvService = (TextView) rootView.findViewById(R.id.tvService);
        tvDiscount = (TextView) rootView.findViewById(R.id.tvDiscount);
        tvDeliveryFee = (TextView) rootView.findViewById(R.id.tvDeliveryFee);
        tvServiceName = (TextView) rootView.findViewById(R.id.tvServiceName);
        tvDiscountName = (TextView) rootView.findViewById(R.id.tvDiscountName);
        tvProcessFeeName = (TextView) rootView.findViewById(R.id.tvProcessFeeName);
        tvProcessFee = (TextView) rootView.findViewById(R.id.tvProcessFee);
        tvCashDiscount = (TextView) rootView.findViewById(R.id.tvCashDiscount);
        layoutSummary = (LinearLayout) rootView.findViewById(R.id.layoutSummary);
        layoutTotalSummary = (LinearLayout) rootView.findViewById(R.id.layoutTotalSummary);
        tvTotal = (TextView) rootView.findViewById(R.id.tvTotal);
        tvMinimumCharge = (TextView) rootView.findViewById(R.id.tvMinimumCharge);
        layoutMinimumCharge = (LinearLayout) rootView.findViewById(R.id.layoutMinimumCharge);

        tvTable = (TextView) rootView.findViewById(R.id.tvTable);
        tvOrderNum = (TextView) rootView.findViewById(R.id.tvOrderNum);

        // 1.refresh menu buttons
        menuReprintOrderItem = (Button) rootView.findViewById(R.id.menuReprintOrderItem);
        menuVoidOrderItem = (Button) rootView.findViewById(R.id.menuVoidOrderItem);
        menuTransferOrderItem = (Button) rootView.findViewById(R.id.menuTransferOrderItem);
        menuItemDiscount = (Button) rootView.findViewById(R.id.menuItemDiscount);
        menuChangeItemPrice = (Button) rootView.findViewById(R.id.menuChangeItemPrice);
        menuOrderItemOnTable = (Button) rootView.findViewById(R.id.menuOrderItemOnTable);
        menuDuplicate = (Button) rootView.findViewById(R.id.menuDuplicate);
        menuDelete = (Button) rootView.findViewById(R.id.menuDelete);

        //set listener for menu buttons
        menuReprintOrderItem.setOnClickListener(this);
        menuVoidOrderItem.setOnClickListener(this);
        menuTransferOrderItem.setOnClickListener(this);
        menuItemDiscount.setOnClickListener(this);
        menuChangeItemPrice.setOnClickListener(this);
        menuOrderItemOnTable.setOnClickListener(this);
        menuDuplicate.setOnClickListener(this);
        menuDelete.setOnClickListener(this);
        // The delete button starts hidden, and showOrderItemMenu does not list it among the
        // buttons it makes visible.
        menuDelete.setVisibility(View.GONE);

        // Without permission 17 for this order type, the summary block and its hide toggle are
        // removed from view.
        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 17)) {
            rootView.findViewById(R.id.layoutSummary).setVisibility(View.GONE);
            imgBtHide.setVisibility(View.GONE);
        }

        return rootView;

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. The item-menu branches assume selectedItem is set, which
        // holds while the menu is visible, because only toggleItemSelection shows it.
        super.onClick(v);
        if (v == menuReprintOrderItem) {
            // Checks the activity's item printers, while showOrderItemMenu checks the app's
            // kitchen printers and the item's printer ids.
            if (!activity.getItemPrinters().isEmpty()) {
                List<OrderItem> items = new ArrayList<>();
                items.add(selectedItem);
                activity.printOrderItems(activity.getOrder(), items, true);
                // Closes the item menu after reprinting and resets the selected position.
                updateActionButtons();
            } else {
                Toast.makeText(activity, R.string.msgNoItemPrinter, Toast.LENGTH_LONG).show();
            }
        } else if (v == menuVoidOrderItem) {
            showVoidDialog(activity.getOrder(), selectedItem);
        } else if (v == menuTransferOrderItem) {
            // Only asks the presenter to load data for the transfer; no item is moved in this
            // branch.
            presenter.loadOrderForItem(activity.getOrder().getId(), selectedItem);
        } else if (v == menuItemDiscount) {
            showDiscountDialog(activity.getOrder(), selectedItem);
        } else if (v == menuChangeItemPrice) {
            showChangePriceDialog(activity.getOrder(), selectedItem);
        } else if (v == menuOrderItemOnTable) {
            // status 4: item not on table, status 0: on table
            if (selectedItem.getStatus() != 4) {
                // not on table
                selectedItem.setStatus(4);
                selectedItem.setOrderTime(DateUtil.getCurrentDateTime());
                List<OrderItem> items = new ArrayList<>();
                items.add(selectedItem);
                presenter.updateOrderItems(this.activity.getOrder(), items);
            } else {
                // on table
                selectedItem.setStatus(0);
                selectedItem.setOrderTime(DateUtil.getCurrentDateTime());
                List<OrderItem> items = new ArrayList<>();
                items.add(selectedItem);
                presenter.updateOrderItems(this.activity.getOrder(), items);
            }
        } else if (v == menuDelete) {
            showDeleteDialog(activity.getOrder(), selectedItem);
        } else if (v == menuDuplicate) {
            // Passes a clone, so the presenter cannot change the selected item through it.
            presenter.reselectOrderItem(selectedItem.clone());
        }
        //button of refresh screen
        else if (v == btnPayment) {
            //open bill panel in payment activity
            // if have items in order, open payment activity.
            if (activity.getOrder().getOrderItems().size() > 0) {
                ActivityLauncher.openPayment(activity, activity.getOrder());
            } else {
                Toast.makeText(activity, R.string.msgNoOrderingItem, Toast.LENGTH_LONG).show();
            }
        } else if (v == btnAddOrder) {
            activity.addOrder();
        } else if (v == imgBtHide) {
            // Flips the stored preference first, because updateHideButton reads it to choose the
            // icon and whether the summary is shown.
            preferences.putBoolean("prefIsHideOrderInfo", !preferences.isHideOrderInfo());
            updateHideButton();
        }
    }

    /**
     * show confirm dialog for delete item from order.
     *
     * @param orderItem order item
     */
    private void showDeleteDialog(final Order order, final OrderItem orderItem) {
        // The item name is wrapped in double quotes and placed into the confirm title's format
        // string.
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        String title = String.format(getString(R.string.dlgTitleConfirmDelete), "\"" + orderItem.getItemName() + "\"");
        dialog.setTitle(title);
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {

            @Override
            public void onPositiveClick() {
                //delete item
                OrderItemUtils.removeItemById(order.getOrderItems(), orderItem);
                // recalculate order amount
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                orderItem.setCurrentOrderTime(DateUtil.getCurrentTime());
                presenter.deleteOrderItem(order, orderItem);
            }
        });

        dialog.show();

    }

    /**
     * show edit price dialog.
     *
     * @param orderItem order item
     */
    private void showChangePriceDialog(final Order order, final OrderItem orderItem) {
        // On confirm, the new price replaces any item discount: discount type becomes 3, and the
        // amount, percentage and name are cleared before totals are recomputed.
        PriceEditDialog dialog = new PriceEditDialog(activity, orderItem);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<Float>() {
            @Override
            public void onResult(Float result) {
                // Unboxes the Float from the dialog into the item's price.
                orderItem.setPrice(result);
                orderItem.setDiscountType(3);
                orderItem.setDiscountAmt(0.0);
                orderItem.setDiscountPercentage(0.0);
                orderItem.setDiscountName("");
                orderItem.setCurrentOrderTime(DateUtil.getCurrentTime());
                //recalculate order amount
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                presenter.updateOrderItemPrice(order, orderItem);
            }
        });
        dialog.show();
    }

    /**
     * show void dialog.
     *
     * @param orderItem orderItem
     */
    private void showVoidDialog(final Order order, final OrderItem orderItem) {
        // The dialog edits a clone, so the original item stays unchanged until the reason is
        // confirmed.
        final OrderItem copy = orderItem.clone();
        List<Note> notes = presenter.getNotes();

        VoidItemDialog diag = new VoidItemDialog(activity, notes, copy);
        diag.setTitle(R.string.lbVoid);
        diag.setListener(new VoidItemDialog.VoidReasonListener() {
            @Override
            public void onReasonConfirmed(String reason, double qty) {
                // The clone becomes a separate void record: it is linked to the order, carries the
                // reason and the voided quantity, has status 1 and has its discount cleared.
                copy.setOrderId(order.getId());
                copy.setCancelReason(reason);
                // status 1: voided
                copy.setStatus(1);
                copy.setQty(qty);
                copy.setDiscountName("");
                copy.setDiscountType(0);
                copy.setDiscountAmt(0.0);
                copy.setDiscountPercentage(0.0);
                // For example, with an original quantity of 3 and a void of 1, the original
                // becomes 2 and the record's remaining quantity is 2. With a void of 3, the
                // original becomes 0 and is itself marked voided.
                orderItem.setQty(MoneyMath.subtract2(orderItem.getQty(), copy.getQty()));
                copy.setRemainingQty(orderItem.getQty());
                // Exact comparison with 0, so the original is marked voided only when the
                // subtraction yields exactly zero.
                if (orderItem.getQty() == 0) {
                    orderItem.setStatus(1);
                }
                orderItem.setCurrentOrderTime(DateUtil.getCurrentTime());

                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                // The presenter receives the void record, not the original item. The original is
                // changed only in memory, and the recalculated totals include its reduced
                // quantity.
                presenter.voidOrderItem(order, copy);
            }
        });
        diag.show();

    }

    /**
     * show discount dialog.
     *
     * @param orderItem order item
     */
    private void showDiscountDialog(final Order order, final OrderItem orderItem) {
        List<Discount> discountList = presenter.getDiscounts();
        // The dialog works on the item itself. Totals are recomputed over the order's own item
        // list, so they reflect the discount only if the returned item is one of those entries.
        DiscountDialog2 diag = new DiscountDialog2(activity, discountList, orderItem);
        diag.setTitle(R.string.titleDiscount);
        diag.setCallback(new ConfirmCancelDialog.ResultCallback<OrderItem>() {

            @Override
            public void onResult(OrderItem result) {
                // recalculate order amount
                OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
                result.setCurrentOrderTime(DateUtil.getCurrentTime());
                presenter.discountOrderItem(order, result);
            }

        });

        diag.show();
    }

    /**
     * Update order info.
     */
    private void refreshSummary() {
        Order order = activity.getOrder();
        // Recomputes totals over the activity's item list before any value is read, so every
        // figure below comes from one calculation.
        OrderTotalCalculator.calculateOrderTotals(order, activity.getOrderItems());
        // show table or take out order
        String orderTitle = order.getTableName();
        // The table text is set only when a name exists. Dine-in orders (type 0) get the table
        // label as a prefix, and other types show the name alone.
        if (!TextUtils.isEmpty(orderTitle)) {
            String text;
            // order type 0: dine in
            if (order.getOrderType() == 0) {
                String name = getString(R.string.lbTableM);
                text = name + " " + orderTitle;
            } else {
                text = orderTitle;
            }
            tvTable.setText(text);
        }

        // show order unique no
        String orderNum = order.getOrderNum();
        // An empty order number hides its view. This method does not make it visible again.
        if (!TextUtils.isEmpty(orderNum)) {
            String name = getString(R.string.lbOrderNumM);
            String text = name + " " + orderNum;
            tvOrderNum.setText(text);
        } else {
            tvOrderNum.setVisibility(View.GONE);
        }

        // show tax info
        // show each tax layout when its amount is not zero
        if (order.getTax1Amt() != 0) {
            layoutFirst.setVisibility(View.VISIBLE);
            tvTax1Name.setText(String.format(getString(R.string.semicolon), order.getTax1Name()));
            tvTax1.setText(currencyFormatter.format(order.getTax1Amt()));
        } else {
            layoutFirst.setVisibility(View.GONE);
        }
        if (order.getTax2Amt() != 0) {
            layoutSecond.setVisibility(View.VISIBLE);
            tvTax2Name.setText(String.format(getString(R.string.semicolon), order.getTax2Name()));
            tvTax2.setText(currencyFormatter.format(order.getTax2Amt()));
        } else {
            layoutSecond.setVisibility(View.GONE);
        }
        if (order.getTax3Amt() != 0) {
            layoutThird.setVisibility(View.VISIBLE);
            tvTax3Name.setText(String.format(getString(R.string.semicolon), order.getTax3Name()));
            tvTax3.setText(currencyFormatter.format(order.getTax3Amt()));
        } else {
            layoutThird.setVisibility(View.GONE);
        }

        // show service info
        // if have service amount, show service layout
        if (order.getServiceAmt() != 0) {
            layoutFour.setVisibility(View.VISIBLE);
            tvService.setText(currencyFormatter.format(order.getServiceAmt()));
            // Falls back to the default service-fee label when the order has no fee name.
            if (!TextUtils.isEmpty(order.getServiceFeeName())) {
                tvServiceName.setText(String.format(getString(R.string.semicolon), order.getServiceFeeName()));
            } else {
                tvServiceName.setText(getString(R.string.lbServiceFeeM));
            }
        } else {
            layoutFour.setVisibility(View.GONE);
        }

        // show discount info
        // if have discount amount, show discount layout
        if (order.getDiscountAmt() != 0) {
            // The amount is negated before formatting, so a discount of 5 is shown as the
            // formatted value of -5.
            tvDiscount.setText(currencyFormatter.format(-order.getDiscountAmt()));
            tvDiscountName.setText(String.format(getString(R.string.semicolon), order.getDiscountReason()));
            layoutNine.setVisibility(View.VISIBLE);
        } else {
            layoutNine.setVisibility(View.GONE);
        }

        // show delivery fee info
        // if have deliveryFee, show deliveryFee layout
        if (order.getDeliveryFee() != 0) {
            tvDeliveryFee.setText(currencyFormatter.format(order.getDeliveryFee()));
            layoutSeven.setVisibility(View.VISIBLE);
        } else {
            layoutSeven.setVisibility(View.GONE);
        }

        // show process fee info
        // if have processFee, show processFee layout
        if (order.getProcessFee() != 0 && preferences.isCashDiscountAdd()) {
            tvProcessFeeName.setText(String.format(getString(R.string.semicolon), preferences.getCashDiscountName()));
            tvProcessFee.setText(currencyFormatter.format(order.getProcessFee()));
            layoutProcessFee.setVisibility(View.VISIBLE);
        } else {
            layoutProcessFee.setVisibility(View.GONE);
        }

        // show cash discount info
        // if have cashDiscount, show cashDiscount layout
        if (order.getCashDiscount() != 0) {
            // Unlike the discount row, a minus sign is prepended to the formatted positive amount,
            // so 2 is shown as "-" plus the formatted 2.
            tvCashDiscount.setText("-" + currencyFormatter.format(order.getCashDiscount()));
            layoutCashDiscount.setVisibility(View.VISIBLE);
        } else {
            layoutCashDiscount.setVisibility(View.GONE);
        }

        // show rounding info
        // if have rounding, show rounding layout
        if (order.getRounding() != 0) {
            tvRounding.setText(currencyFormatter.format(order.getRounding()));
            layoutFive.setVisibility(View.VISIBLE);
        } else {
            layoutFive.setVisibility(View.GONE);
        }

        //show minimum charge
        if (order.getMinimumCharge() == 0) {
            layoutMinimumCharge.setVisibility(View.GONE);
        } else {
            layoutMinimumCharge.setVisibility(View.VISIBLE);
            tvMinimumCharge.setText(currencyFormatter.format(order.getMinimumCharge()));
        }

        // total quantity of items that are not voided
        double qty = 0;
        for (OrderItem od : activity.getOrderItems()) {
            if (od.getStatus() != 1) {
                qty += od.getQty();
            }
        }
        tvQuantity.setText(NumberFormatter2.format(qty, 2));

        // Shows the subtotal only when something separates it from the total. A discount counts
        // only when both its amount and its percentage are non-zero, and taxes count only when
        // item prices exclude tax, so a tax-inclusive order whose only adjustment is tax hides the
        // row.
        if ((order.getDiscountAmt() != 0 && order.getDiscountPercentage() != 0) || (order.getServiceAmt() != 0)
                || (order.getDeliveryFee() != 0)
                || (order.getRounding() != 0) || (order.getMinimumCharge() != 0)
                || (!itemPriceIncludesTax && (order.getTax1Amt() != 0 || order.getTax2Amt() != 0 || order.getTax3Amt() != 0))) {
            llSubtotal.setVisibility(View.VISIBLE);
            tvSubTotal.setText(currencyFormatter.format(order.getSubTotal()));

        } else {
            llSubtotal.setVisibility(View.GONE);
        }

        // The total is always set, whichever rows are hidden.
        tvTotal.setText(currencyFormatter.format(order.getAmount()));

        // Reapplies the hide preference and permission 17 after the rows above have been set.
        updateHideButton();
    }

    /**
     * The preference chooses both the arrow icon and whether layoutSummary is shown.
     * layoutTotalSummary is rechecked against permission 17 on every call.
     */
    private void updateHideButton() {
        if (!preferences.isHideOrderInfo()) {
            imgBtHide.setImageDrawable(resources.getDrawable(R.drawable.ic_order_down));
            layoutSummary.setVisibility(View.VISIBLE);
        } else {
            imgBtHide.setImageDrawable(resources.getDrawable(R.drawable.ic_order_up));
            layoutSummary.setVisibility(View.GONE);
        }

        //has permission for layoutTotalSummary
        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 17)) {
            layoutTotalSummary.setVisibility(View.GONE);
        } else {
            layoutTotalSummary.setVisibility(View.VISIBLE);
        }
    }

    private void updateActionButtons() {
        // Every redraw passes through here, so any redraw clears the selected position.
        selectedPosition = -1;
        // Only shows the payment button. Hiding it is left to configureItemMenu, the permission
        // checks and onActivityCreated.
        if(PermissionHelper2.hasItemPermission(activity.getOrderType(), 12)){
            btnPayment.setVisibility(View.VISIBLE);
        }
        // Add-order appears only for a saved order (id above 0) on an editable screen, and this
        // method never hides it.
        if (!activity.isViewOnly() && activity.getOrder().getId() > 0) {
            btnAddOrder.setVisibility(View.VISIBLE);
        }

        // Swaps the item menu back to the summary after a selection ends.
        summaryLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * refresh order item list.
     */
    private void refreshItemList() {
        //if order item list is empty, show "no order item" message.
        if (activity.getOrderItems().size() > 0) {
            emptyView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            // init order item adapter
            orderAdapter = new OrderItemExpandableAdapter(activity, this, activity.getOrderItems());
            expandableListView.setAdapter(orderAdapter);
            expandableListView.setGroupIndicator(null);
            expandableListView.setChildIndicator(null);
            expandableListView.setDividerHeight(0);

            // group item click listener
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                    // Voided items (status 1) are ignored. Returning true consumes the click, so
                    // the default expand or collapse does not happen and groups stay expanded.
                    OrderItem orderItem = activity.getOrderItems().get(groupPosition);
                    // voided items (status 1) cannot be selected
                    if (orderItem.getStatus() != 1) {
                        toggleItemSelection(groupPosition, orderItem);
                    }
                    return true;
                }
            });

            //child item click listener
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    OrderItem orderItem = activity.getOrderItems().get(groupPosition);
                    // A child row also selects a voided item, but only when its printer ids are
                    // non-empty and not "0". For example, a voided item with "0" is ignored.
                    if (orderItem.getStatus() != 1 || (!TextUtils.isEmpty(orderItem.getPrinterIds()) && !orderItem.getPrinterIds().equals("0"))) {
                        toggleItemSelection(groupPosition, orderItem);
                    }
                    return true;
                }
            });

            // Expands every group so that each item's child rows are always visible. Group taps
            // cannot collapse them, because the listener above consumes them.
            for (int i = 0; i < activity.getOrderItems().size(); i++) {
                expandableListView.expandGroup(i);
            }

            // Reapplies the state saved at the last selection, so rebuilding the adapter does not
            // jump the list back to the top.
            if (savedListState != null) {
                expandableListView.onRestoreInstanceState(savedListState);
            }

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * click order item.
     * @param position index position
     * @param orderItem OrderItem
     */
    private void toggleItemSelection(int position, OrderItem orderItem) {
        // Tapping a different row selects it and opens the menu, while tapping the selected row
        // again deselects it and restores the summary and buttons.
        if (selectedPosition != position) {
            selectedPosition = position;
            selectedItem = orderItem;
            // show current menu
            configureItemMenu();
            updateButtonPermissions();
            orderAdapter.notifyDataSetChanged();
        } else {
            selectedPosition = -1;
            // Also resets selectedPosition, and restores the payment and add-order buttons that
            // configureItemMenu hid.
            updateActionButtons();
            selectedItem = null;
        }
    }

    // hide the buttons this order type may not use
    private void updateButtonPermissions() {
        // Only hides buttons, each against its own permission code for the current order type, and
        // never shows them. It therefore relies on showOrderItemMenu having run first.
        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 8)) {
            menuReprintOrderItem.setVisibility(View.GONE);
        }

        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 5)) {
            menuVoidOrderItem.setVisibility(View.GONE);
        }

        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 11)) {
            menuTransferOrderItem.setVisibility(View.GONE);
        }

        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 6)) {
            menuItemDiscount.setVisibility(View.GONE);
        }

        if (!PermissionHelper2.hasItemPermission(activity.getOrderType(), 1)) {
            menuChangeItemPrice.setVisibility(View.GONE);
        }

        if(!PermissionHelper2.hasItemPermission(activity.getOrderType(), 12)){
            btnPayment.setVisibility(View.GONE);
        }

        // Delivery and pickup orders (types 2 and 7) never get the on-table toggle.
        if (activity.getOrderType() == 2 || activity.getOrderType() == 7) {
            menuOrderItemOnTable.setVisibility(View.GONE);
        }
    }

    private void showOrderItemMenu() {
        // Starts with these six buttons visible, then hides those the selected item's state rules
        // out. Duplicate is not touched, and delete is left as onCreateView set it.
        menuReprintOrderItem.setVisibility(View.VISIBLE);
        menuChangeItemPrice.setVisibility(View.VISIBLE);
        menuItemDiscount.setVisibility(View.VISIBLE);
        menuTransferOrderItem.setVisibility(View.VISIBLE);
        menuOrderItemOnTable.setVisibility(View.VISIBLE);
        menuVoidOrderItem.setVisibility(View.VISIBLE);

        // status 4: item not on table
        if (selectedItem.getStatus() == 4) {
            menuOrderItemOnTable.setText(getString(R.string.lbOrderItemNotOnTable));
        } else {
            menuOrderItemOnTable.setText(getString(R.string.lbOrderItemOnTable));
        }

        if (!selectedItem.isDiscountable()) {
            menuItemDiscount.setVisibility(View.GONE);
        }

        // Reprinting needs both printer ids on the item and at least one kitchen printer in the
        // app.
        if (TextUtils.isEmpty(selectedItem.getPrinterIds()) || app.getKitchenPrinters().isEmpty()) {
            menuReprintOrderItem.setVisibility(View.GONE);
        }

        if (selectedItem.isGift()) {
            menuChangeItemPrice.setVisibility(View.GONE);
            menuItemDiscount.setVisibility(View.GONE);
            menuTransferOrderItem.setVisibility(View.GONE);
        }

        // An item that already has a discount amount cannot have its price changed, which matches
        // the price dialog's rule of clearing discounts.
        if (selectedItem.getDiscountAmt() != 0) {
            menuChangeItemPrice.setVisibility(View.GONE);
        }

        // status 1: voided
        if (selectedItem.getStatus() == 1) {
            menuChangeItemPrice.setVisibility(View.GONE);
            menuItemDiscount.setVisibility(View.GONE);
            menuTransferOrderItem.setVisibility(View.GONE);
            menuOrderItemOnTable.setVisibility(View.GONE);
            menuVoidOrderItem.setVisibility(View.GONE);
            menuReprintOrderItem.setVisibility(View.GONE);
        }

    }

    private void configureItemMenu() {
        // The opposite of updateActionButtons: the summary, payment and add-order are hidden while
        // an item is selected.
        summaryLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        btnPayment.setVisibility(View.GONE);
        btnAddOrder.setVisibility(View.GONE);
        showOrderItemMenu();
        // Saved while the list is still on screen, so the next refreshItemList can restore this
        // scroll position.
        savedListState = expandableListView.onSaveInstanceState();
    }

    public void settleOrder(Order order) {
        // Totals are recomputed first, so the payment PosHelper builds uses current amounts and
        // the activity's chosen payment method.
        OrderTotalCalculator.calculateOrderTotals(order, activity.getOrderItems());
        OrderPayment orderPayment = PosHelper.createOrderPayment(order, activity.getPaymentMethod());
        presenter.closeOrderQuick(order, orderPayment, activity.getOrderItems());
    }

    public void releaseOrder() {
        // Only asks the presenter to reload the current order by id; this method redraws nothing
        // itself.
        presenter.loadOrderDetail(activity.getOrder().getId());
    }

    public void refreshIfAttached() {
        // orderAdapter is set only once a refresh has found items, so an order that has never had
        // items is not redrawn here. updateActionButtons runs last, so any selection is cleared.
        if (orderAdapter != null) {
            refreshSummary();
            refreshItemList();
            updateActionButtons();
        }
    }
}
