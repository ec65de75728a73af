/*
 * Shows the order held by the host PosActivity as an expandable item list, a totals summary and an
 * action menu for the selected item. The activity owns the order and its item list; this fragment
 * reads them, edits single items through dialogs, and hands changes back with setSelectedItem or
 * updateOrderItem. refreshSummary recomputes totals with OrderTotalCalculator and shows only the
 * summary rows whose amount is non-zero. Server replies come back through handleServiceResult,
 * which chooses between an inventory warning, dispatching the order and an error message.
 * Lifecycle order matters: onAttach stores the activity, onCreateView binds views,
 * onActivityCreated loads presenter and order and builds the menu, and onResume builds the adapter
 * that clearSelection needs.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.PosActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import app.adapter.OrderItemAdapter2;
import app.core.DateUtil;
import app.dialog.ConfirmCancelDialog;
import app.dialog.DiscountDialog2;
import app.dialog.InventoryZeroDialog;
import app.dialog.OrderItemQuantityDialog;
import app.dialog.PriceEditDialog;
import app.dialog2.SingleButtonDialog;
import app.presenter.OrderServicePresenter;
import app.util.NumberFormatter2;
import model.ActivityLauncher;
import model.DebouncedClickListener;
import model.OrderTotalCalculator;
import model.PermissionHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class OrderingFragment extends BaseAppFragment {

    /**
     * Set in onAttach by casting the host, so hosting this fragment in any other activity type
     * throws ClassCastException there.
     */
    private PosActivity orderActivity;
    /**
     * Taken from the activity in onActivityCreated and refresh, and replaced by the server's
     * returned order in handleServiceResult on status "1".
     */
    private Order order;

    /**
     * Kept from onCreateView so setupButtons can inflate a new menu each time an item is selected.
     */
    private LayoutInflater inflater;

    /**
     * Visible only while the activity's item list is empty; setupList toggles it.
     */
    private TextView emptyView;

    // Views.
    private ExpandableListView itemList;
    /**
     * Each summary row's container; refreshSummary hides a row whenever its amount is zero.
     */
    private LinearLayout discountLayout, serviceLayout, deliveryFeeLayout, tax1Layout,
            tax2Layout, tax3Layout, roundingLayout, minimumChargeLayout, subTotalLayout;
    private LinearLayout cashDiscountLayout, processFeeLayout, orderDetailLayout;
    private TextView discountNameText, processFeeNameText, cashDiscountText, processFeeText;
    private TextView serviceNameText, tax1NameText, tax2NameText, tax3NameText;
    private TextView discountText, serviceText, deliveryFeeText, tax1Text, tax2Text,
            tax3Text, roundingText, totalText, subTotalText, quantityText, minimumChargeText, tableNumberText;
    private LinearLayout summaryLayout, totalSummaryLayout;
    private ImageView hideImage;

    /**
     * Points into the menu most recently inflated by setupButtons, so it changes each time
     * setupButtons runs.
     */
    private LinearLayout menuLayout;
    private FrameLayout menuContainer;
    /**
     * paymentButton is assigned only in setupButtons' first branch and sendButton only in its else
     * branch, so either can stay null; clearSelection and showItemActions check for that.
     */
    private Button modifierButton, kitchenNoteButton, clearButton, qtyButton, sendButton, paymentButton;
    /**
     * discountButton is likewise assigned only in the first branch of setupButtons, hence the null
     * check in showItemActions.
     */
    private Button priceButton, discountButton,staffButton;

    /**
     * The activity's presenter, fetched in onActivityCreated; used to send orders, load discounts
     * and assign staff.
     */
    private OrderServicePresenter orderController;
    /**
     * Created anew on every setupList call; null until the first one, which is why refresh checks
     * it.
     */
    private OrderItemAdapter2 adapter;


    /**
     * The item the action menu acts on; set by showItemActions and reset to null by
     * clearSelection.
     */
    private OrderItem selectedItem;

    /**
     * Read once from company settings in onActivityCreated; refreshSummary uses it to decide
     * whether taxes alone make the subtotal row appear.
     */
    private boolean itemPriceIncludeTax;

    /**
     * Rebuilds the list from the activity's item list, creating a new adapter each call, then
     * scrolls to the last group and expands every group.
     */
    private void setupList() {
        if (orderActivity.getOrderItems().size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // A null indicator hides the expand/collapse arrow for groups; the same is done for
        // children below.
        itemList.setGroupIndicator(null);
        adapter = new OrderItemAdapter2(orderActivity, this, orderActivity.getOrderItems());
        itemList.setChildIndicator(null);
        itemList.setDividerHeight(0);
        itemList.setAdapter(adapter);
        // Returning true consumes group clicks, so the expanded groups cannot be collapsed by
        // tapping.
        itemList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Disable default group collapse onClick.
                return true;
            }
        });
        // Scrolls to the newest item: with five items this selects group index 4.
        itemList.setSelectedGroup(orderActivity.getOrderItems().size() - 1);

        // Expand all
        for (int i = 0; i < orderActivity.getOrderItems().size(); i++) {
            // Every group is expanded up front because group clicks are consumed above and could
            // not open them.
            itemList.expandGroup(i);
        }

    }

    /**
     * Opens the price dialog for the given item; on confirm the item's discount is cleared before
     * the typed price is stored.
     */
    private void editPrice(final OrderItem orderItem) {
        PriceEditDialog priceDialog = new PriceEditDialog(orderActivity, orderItem);
        priceDialog.setCallback(new ConfirmCancelDialog.ResultCallback<Float>() {
            @Override
            public void onResult(Float inputPrice) {
                // Discount type becomes 3 while amount, percentage and name are reset, so no
                // earlier discount stays on the item with the new price.
                orderItem.setDiscountType(3);
                orderItem.setDiscountAmt(0);
                orderItem.setDiscountPercentage(0);
                orderItem.setDiscountName("");
                orderItem.setPrice(inputPrice);
                // Passing the edited item back to the activity is how the price change reaches the
                // rest of the screen.
                orderActivity.setSelectedItem(orderItem);
            }
        });
        priceDialog.show();
    }

    /**
     * Edits the quantity of selectedItem, so it must only run while an item is selected through
     * showItemActions.
     */
    private void editQuantity() {
        OrderItemQuantityDialog quantityDialog = new OrderItemQuantityDialog(orderActivity, selectedItem);
        quantityDialog.setCallback(new ConfirmCancelDialog.ResultCallback<OrderItem>() {
            @Override
            public void onResult(OrderItem orderItem) {
                // A quantity of zero removes the selected item object from the activity's list
                // rather than keeping a zero line.
                if (orderItem.getQty()==0){
                    orderActivity.getOrderItems().remove(selectedItem);
                }else{
                    // Keeps modifiers in step with the item: an item changed to qty 3 with two
                    // modifiers leaves each modifier at qty 3.
                    if (orderItem.getOrderModifiers().size() > 0) {
                        for (OrderModifier modifier : orderItem.getOrderModifiers()) {
                            modifier.setQty(orderItem.getQty());
                        }
                    }
                    // The order date and time are reset to now whenever the quantity changes to a
                    // non-zero value.
                    orderItem.setOrderTime(DateUtil.getCurrentDate());
                    orderItem.setCurrentOrderTime(DateUtil.getCurrentTime());
                }
                // Runs after the removal above, which still needs selectedItem before
                // clearSelection sets it to null.
                clearSelection();
                orderActivity.updateOrderItem(orderItem);

            }
        });
        quantityDialog.show();

    }

    /**
     * Inflates one of two menu layouts depending on the order type, wires every button to this
     * fragment's onClick, and replaces whatever menu the container held. Needs inflater and
     * menuContainer from onCreateView and order from onActivityCreated; showItemActions calls it
     * again so visibilities start fresh for each selection.
     */
    private void setupButtons() {

        View menuView = null;

        // takeout and take away.
        if (order.getOrderType() == 1 || order.getOrderType() == 8) {
            // Order types 1 and 8 get the layout that has payment and discount buttons but no send
            // button.
            menuView = inflater.inflate(R.layout.menu_ordering_takeout_retail_button, menuContainer, false);
            menuLayout = (LinearLayout) menuView.findViewById(R.id.menuLayout);

            paymentButton = (Button) menuView.findViewById(R.id.btnPayment);
            paymentButton.setOnClickListener(this);
            discountButton = (Button) menuView.findViewById(R.id.menuDiscount);
            discountButton.setOnClickListener(this);
            priceButton = (Button) menuView.findViewById(R.id.menuItemPrice);
            staffButton = (Button) menuView.findViewById(R.id.menuStaff);
            // Without item permission 6 for this order type the discount button is hidden.
            if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 6)) {
                discountButton.setVisibility(View.GONE);
            }

        } else {
            // Every other order type gets the layout with a send button and no payment or discount
            // button.
            menuView = inflater.inflate(R.layout.menu_ordering_button, menuContainer, false);
            menuLayout = (LinearLayout) menuView.findViewById(R.id.menuLayout);
            staffButton = (Button) menuView.findViewById(R.id.menuStaff);
            sendButton = (Button) menuView.findViewById(R.id.btnSend);
            // The debounced listener sends only when the activity holds items; an empty order
            // shows a message and sends nothing.
            sendButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick() {
                    if (orderActivity.getOrderItems().size() > 0) {
                        orderController.sendOrder(order, orderActivity.getOrderItems(), false);
                    } else {
                        Toast.makeText(orderActivity, R.string.msgSendNoRecord, Toast.LENGTH_LONG).show();
                    }
                }
            });
            priceButton = (Button) menuView.findViewById(R.id.menuItemPrice);
            // Price editing is hidden in this layout, whatever the permission check below returns.
            priceButton.setVisibility(View.GONE);
        }

        clearButton = (Button) menuView.findViewById(R.id.menuClear);
        kitchenNoteButton = (Button) menuView.findViewById(R.id.menuKitchenNote);
        qtyButton = (Button) menuView.findViewById(R.id.menuItemQty);
        modifierButton = (Button) menuView.findViewById(R.id.menuModifier);

        clearButton.setOnClickListener(this);
        kitchenNoteButton.setOnClickListener(this);
        qtyButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        staffButton.setOnClickListener(this);
        modifierButton.setOnClickListener(this);
        // Kitchen note and staff buttons start hidden; showItemActions hides the modifier button
        // for items without modifier groups.
        modifierButton.setVisibility(View.VISIBLE);
        kitchenNoteButton.setVisibility(View.GONE);
        staffButton.setVisibility(View.GONE);

        // Clearing the container first keeps only one menu inside it; without this each selection
        // would stack another menu.
        menuContainer.removeAllViewsInLayout();
        menuContainer.addView(menuView);

        // Without item permission 1 the price button is hidden in both layouts.
        if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 1)) {
            priceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the item at the adapter's selected index from the activity's list, refreshes totals,
     * then clears the activity's selected item.
     */
    private void deleteItem() {
        orderActivity.getOrderItems().remove(adapter.getSelectedPosition());
        refreshSummary();
        orderActivity.setSelectedItem(null);
    }


    /**
     * Offers the presenter's discount list for one item; the discounted item from the dialog is
     * passed back to the activity.
     */
    private void showDiscountDialog(OrderItem orderItem) {
        List<Discount> discounts = orderController.getDiscounts();
        DiscountDialog2 discountDialog = new DiscountDialog2(orderActivity, discounts, orderItem);
        discountDialog.setTitle(R.string.titleDiscount);
        discountDialog.setCallback(new ConfirmCancelDialog.ResultCallback<OrderItem>() {
            @Override
            public void onResult(OrderItem discountedItem) {
                orderActivity.setSelectedItem(discountedItem);
            }
        });
        discountDialog.show();
    }

    /**
     * Decides where to go after the order is sent, from the action-after-send preference and the
     * order type.
     */
    private void dispatchOrder() {
        // Preference "0" opens table selection and "2" opens login, but only when order type is
        // not 1; any other case, such as "2" with type 1, reloads the same order by id.
        if ("0".equals(preferences.getActionAfterSendOrder()) && order.getOrderType() != 1) {
            ActivityLauncher.openTableSelection(orderActivity);
        } else if ("2".equals(preferences.getActionAfterSendOrder()) && order.getOrderType() != 1) {
            // pop up server login activity
            ActivityLauncher.openLogin(orderActivity);
        } else {
            orderController.loadOrderForEdit(order.getId());
        }
    }

    /**
     * Lists each inventory entry as its key, then quantity formatted by NumberFormatter2 with 2
     * and unit in parentheses, one per line, followed by the warning text.
     */
    private void showInventoryWarning(Map<String, InventoryDishRecipe> inventoryDishRecipeMap) {
        StringBuilder warningMessage = new StringBuilder();
        for (Map.Entry<String, InventoryDishRecipe> entry : inventoryDishRecipeMap.entrySet()) {
            warningMessage.append(entry.getKey()).append("(")
                    .append(NumberFormatter2.format(entry.getValue().getQty(), 2))
                    .append(" ").append(entry.getValue().getUnit()).append(") \n");
        }
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(orderActivity);
        // Not cancelable, so confirming is the only way out, and confirming always continues to
        // dispatchOrder.
        singleButtonDialog.setCancelable(false);
        // The whole message, entry list plus warning string, is shown as the dialog's title.
        singleButtonDialog.setTitle(warningMessage + orderActivity.getString(R.string.msgWarnQty));
        singleButtonDialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dispatchOrder();
            }
        });
        singleButtonDialog.show();
    }

    /**
     * Recomputes the order's totals from the current items first, since every row below reads
     * amounts back from the order. Each row appears only when its amount is non-zero, and the
     * method ends by applying the hide and permission rules to the summary panels.
     */
    private void refreshSummary() {
        OrderTotalCalculator.calculateOrderTotals(order, orderActivity.getOrderItems());
        // order level discount summary
        if (order.getDiscountAmt() != 0) {
            // The order discount is stored positive and shown negated, so a discount of 5 displays
            // as the formatted value of -5.
            discountText.setText(currencyFormatter.format(-order.getDiscountAmt()));


            discountNameText.setText(String.format(orderActivity.getString(R.string.semicolon), order
                    .getDiscountReason()));
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // order level delivery fee summary
        if (order.getDeliveryFee() != 0) {
            deliveryFeeText.setText(currencyFormatter.format(order.getDeliveryFee()));
            deliveryFeeLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryFeeLayout.setVisibility(View.GONE);
        }

        // order level service fee summary
        if (order.getServiceAmt() != 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceText.setText(currencyFormatter.format(order.getServiceAmt()));
            // Falls back to the generic service fee label when the order has no service fee name.
            if (!TextUtils.isEmpty(order.getServiceFeeName())) {
                serviceNameText.setText(String.format(
                        orderActivity.getString(R.string.semicolon), order
                                .getServiceFeeName()));
            } else {
                serviceNameText.setText(orderActivity.getString(R.string.lbServiceFeeM));
            }
        } else {
            serviceLayout.setVisibility(View.GONE);
        }

        // order level tax1 summary
        if (order.getTax1Amt() != 0) {
            tax1Layout.setVisibility(View.VISIBLE);
            tax1NameText.setText(String.format(
                    orderActivity.getString(R.string.semicolon), company.getTax1Name()));
            tax1Text.setText(currencyFormatter.format(order.getTax1Amt()));
        } else {
            tax1Layout.setVisibility(View.GONE);
        }

        // order level tax2 summary
        if (order.getTax2Amt() != 0) {
            tax2Layout.setVisibility(View.VISIBLE);
            tax2NameText.setText(String.format(
                    orderActivity.getString(R.string.semicolon), company.getTax2Name()));
            tax2Text.setText(currencyFormatter.format(order.getTax2Amt()));
        } else {
            tax2Layout.setVisibility(View.GONE);
        }

        // order level tax3 summary
        if (order.getTax3Amt() != 0) {
            tax3Layout.setVisibility(View.VISIBLE);
            tax3NameText.setText(String.format(
                    orderActivity.getString(R.string.semicolon), company.getTax3Name()));
            tax3Text.setText(currencyFormatter.format(order.getTax3Amt()));
        } else {
            tax3Layout.setVisibility(View.GONE);
        }

        // order level process fee
        if (order.getProcessFee() != 0 && preferences.isCashDiscountAdd()) {
            processFeeNameText.setText(String.format(orderActivity.getString(R.string.semicolon), preferences.getCashDiscountName()));
            processFeeText.setText(currencyFormatter.format(order.getProcessFee()));
            processFeeLayout.setVisibility(View.VISIBLE);
        } else {
            processFeeLayout.setVisibility(View.GONE);
        }

        // order level cashDiscount
        if (order.getCashDiscount() != 0) {
            // Unlike the order discount, the minus sign is added as text in front of the formatted
            // positive amount.
            cashDiscountText.setText("-" + currencyFormatter.format(order.getCashDiscount()));
            cashDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            cashDiscountLayout.setVisibility(View.GONE);
        }

        // order level rounding
        if (order.getRounding() != 0) {
            roundingText.setText(currencyFormatter.format(order.getRounding()));
            roundingLayout.setVisibility(View.VISIBLE);
        } else {
            roundingLayout.setVisibility(View.GONE);
        }

        // order level minimum charge
        if (order.getMinimumCharge() == 0) {
            minimumChargeLayout.setVisibility(View.GONE);
        } else {
            minimumChargeLayout.setVisibility(View.VISIBLE);
            minimumChargeText.setText(currencyFormatter.format(order.getMinimumCharge()));
        }

        // Item quantity summary, items with status 1 are not counted
        double qty = 0;
        for (OrderItem orderItem : orderActivity.getOrderItems()) {
            // Example: items of qty 2 with status 0 and qty 1 with status 1 give a count of 2.
            if (orderItem.getStatus() != 1) {
                qty += orderItem.getQty();
            }
        }
        quantityText.setText(NumberFormatter2.format(qty, 2));

        // Subtotal summary
        if (order.getDiscountAmt() != 0 ||
                order.getServiceAmt() != 0 ||
                order.getDeliveryFee() != 0 ||
                order.getRounding() != 0 ||
                order.getMinimumCharge() != 0 ||
                !itemPriceIncludeTax &&
                        (order.getTax1Amt() != 0 || order.getTax2Amt() != 0 || order.getTax3Amt() != 0)) {
            // Because && binds tighter than ||, taxes count here only when item prices exclude
            // tax: with only tax1 non-zero and prices including tax, the subtotal stays hidden.
            subTotalLayout.setVisibility(View.VISIBLE);
            subTotalText.setText(currencyFormatter.format(order.getSubTotal()));

        } else {
            subTotalLayout.setVisibility(View.GONE);
        }

        // Overall total summary
        totalText.setText(currencyFormatter.format(order.getAmount()));

        updateHideToggle();
    }

    /**
     * Empties the table number label.
     */
    private void resetTableInfo(Order o) {
        o.getTableName();


        tableNumberText.setText("");

    }

    /**
     * The hide-order-info preference chooses the arrow icon and whether the summary panel shows;
     * item permission 17 separately decides whether the total panel shows.
     */
    private void updateHideToggle() {
        if (!preferences.isHideOrderInfo()) {

            hideImage.setImageDrawable(orderActivity.getDrawable(R.drawable.ic_order_down));
            summaryLayout.setVisibility(View.VISIBLE);
        } else {
            hideImage.setImageDrawable(orderActivity.getDrawable(R.drawable.ic_order_up));
            summaryLayout.setVisibility(View.GONE);
        }

        if (!PermissionHelper2.hasItemPermission(orderActivity.getOrderType(), 17)) {
            totalSummaryLayout.setVisibility(View.GONE);
        } else {
            totalSummaryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a message on an empty order; otherwise sends the items to the kitchen through the
     * presenter.
     */
    private void checkAndSave() {
        if (orderActivity.getOrderItems().size() == 0) {
            Toast.makeText(orderActivity, R.string.empty, Toast.LENGTH_LONG).show();
        } else {
            orderController.sendKitchenOrder(orderActivity.getOrderItems());
        }
    }


    /**
     * Handles a presenter reply whose map carries "serviceStatus" and "serviceData"; the status
     * string chooses the branch and the type of the data.
     */
    public void handleServiceResult(Map<String, Object> map) {
            String serviceStatus = (String) map.get("serviceStatus");
            if ("1".equals(serviceStatus)) {
                // On "1" the data is the updated order, which replaces the field so later dispatch
                // and payment use the server's copy.
                order = (Order) map.get("serviceData");
                Map<String, InventoryDishRecipe> inventoryDishRecipeMap = order.getInventoryDishRecipeMap();


                // A null or empty recipe map skips the warning and dispatches at once; otherwise
                // dispatch waits for the warning's confirm.
                if (!(inventoryDishRecipeMap == null || inventoryDishRecipeMap.isEmpty())) {
                    showInventoryWarning(inventoryDishRecipeMap);
                } else {
                    dispatchOrder();
                }
            } else if ("21".equals(serviceStatus)) {
                // On "21" the data is a map from name to check items; keys and values are copied
                // in the map's iteration order, so index i of both lists refers to the same entry.
                Map<String, List<CheckOrderItem>> inventoryMap = (Map<String, List<CheckOrderItem>>) map.get("serviceData");
                List<String> itemName = new ArrayList<>(inventoryMap.keySet());
                List<List<CheckOrderItem>> qty = new ArrayList<>(inventoryMap.values());
                InventoryZeroDialog inventoryZeroDialog = new InventoryZeroDialog(orderActivity, itemName, qty);
                inventoryZeroDialog.show();
            } else if ("22".equals(serviceStatus)) {
                Toast.makeText(orderActivity, R.string.msgErrorUpdateOrder, Toast.LENGTH_LONG).show();
            } else if ("10".equals(serviceStatus) || "11".equals(serviceStatus)) {
                // pop up server login activity
                ActivityLauncher.openLogin(orderActivity);
                // Statuses "10" and "11" both open the login screen and also show a log-in-again
                // message.
                Toast.makeText(orderActivity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
            } else if ("9".equals(serviceStatus)) {
                Toast.makeText(orderActivity, R.string.errorServerException, Toast.LENGTH_LONG).show();
            } else {
                // Any other status, including a missing one, shows the generic server error.
                Toast.makeText(orderActivity, R.string.errorServer, Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Runs on every resume: rebuilds the list and clears the selection, and recomputes totals only
     * while the activity reports the order as not loaded.
     */
    public void refreshAll() {
        setupList();
        clearSelection();
        if (!orderActivity.isOrderLoaded()) {
            refreshSummary();
        }
    }

    /**
     * Shows the action menu for one item, rebuilding the buttons first so hiding done for an
     * earlier item does not carry over.
     */
    public void showItemActions(OrderItem orderItem) {
        selectedItem = orderItem;
        setupButtons();
        // Gift items cannot have their quantity, price or discount changed, so those buttons are
        // hidden.
        if (orderItem.isGift()) {
            qtyButton.setVisibility(View.GONE);
            priceButton.setVisibility(View.GONE);
            if (discountButton != null)
                discountButton.setVisibility(View.GONE);
        }
        // An item with no modifier group ids gets no modifier button.
        if (TextUtils.isEmpty(orderItem.getModifierGroupIds())) {
            modifierButton.setVisibility(View.GONE);
        }
        menuLayout.setVisibility(View.VISIBLE);
        // Menu and order details swap places; clearSelection swaps them back.
        orderDetailLayout.setVisibility(View.GONE);
        if (sendButton != null) {
            sendButton.setVisibility(View.GONE);
        }
        if (paymentButton != null) {
            paymentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only writes table id and name onto the order; nothing on screen is refreshed here.
     */
    public void setTable(Table table) {
        order.setTableId(table.getId());
        order.setTableName(table.getName());
    }

    /**
     * Stores customer object, id and name on the order, each taken as given; the screen is not
     * refreshed.
     */
    public void setCustomer(Customer customer, long customerId, String customerName) {
        order.setCustomer(customer);
        order.setCustomerId(customerId);
        order.setCustomerName(customerName);
    }

    /**
     * Runs after onAttach and onCreateView, so the activity and views exist; order must be set
     * before setupButtons reads its type.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderController = orderActivity.getPresenter();
        itemPriceIncludeTax = (company.isItemPriceIncludeTax());
        order = orderActivity.getOrder();
        resetTableInfo(order);
        setupButtons();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        orderActivity = (PosActivity) activity;
    }

    /**
     * Matches the clicked view against the current button fields, which setupButtons points at the
     * newly inflated menu each time.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == paymentButton) {
            // When payment is ready, the order takes the current item list before the payment
            // screen opens; otherwise the items go to the kitchen instead.
            if (orderActivity.isPaymentReady()) {
                order.setOrderItems(orderActivity.getOrderItems());
                ActivityLauncher.openPayment(orderActivity, order);
            } else {
                checkAndSave();
            }
        } else if (v == kitchenNoteButton) {
            orderActivity.editKitchenNote(selectedItem);
        } else if (v == modifierButton) {
            orderActivity.editModifier(selectedItem);
        } else if (v == discountButton) {
            showDiscountDialog(selectedItem);
        } else if (v == qtyButton) {
            editQuantity();
        } else if (v == priceButton) {
            editPrice(selectedItem);
        } else if (v == clearButton) {
            deleteItem();
        } else if (v == hideImage) {
            // Flips the stored hide flag and redraws at once, so the arrow and summary panel
            // follow each tap.
            preferences.putBoolean("prefIsHideOrderInfo", !preferences.isHideOrderInfo());
            updateHideToggle();
        } else if (v == staffButton) {
            orderController.assignStaffName(selectedItem);
        }
    }

    /**
     * Binds all summary views once; the menu buttons are bound later by setupButtons because their
     * layout depends on the order type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_op_ordering, container, false);
        // Inflate the layout for this fragment
        itemList = view.findViewById(R.id.expandableListView);
        emptyView = view.findViewById(R.id.emptyView);
        menuContainer = view.findViewById(R.id.itemMenu);

        discountLayout = (LinearLayout) view.findViewById(R.id.layoutDiscount);
        serviceLayout = (LinearLayout) view.findViewById(R.id.layoutService);
        deliveryFeeLayout = (LinearLayout) view.findViewById(R.id.layoutDeliveryFee);
        tax1Layout = (LinearLayout) view.findViewById(R.id.layoutTax1);
        tax2Layout = (LinearLayout) view.findViewById(R.id.layoutTax2);
        tax3Layout = (LinearLayout) view.findViewById(R.id.layoutTax3);
        roundingLayout = (LinearLayout) view.findViewById(R.id.layoutRounding);
        minimumChargeLayout = (LinearLayout) view.findViewById(R.id.layoutMinimumCharge);
        processFeeLayout = (LinearLayout) view.findViewById(R.id.layoutProcessFee);
        cashDiscountLayout = (LinearLayout) view.findViewById(R.id.layoutCashDiscount);
        subTotalLayout = (LinearLayout) view.findViewById(R.id.llSubtotal);
        orderDetailLayout = (LinearLayout) view.findViewById(R.id.ll_order_detail);

        subTotalText = (TextView) view.findViewById(R.id.tvSubTotal);
        quantityText = (TextView) view.findViewById(R.id.tvQuantity);
        tableNumberText = (TextView) view.findViewById(R.id.tvTableNumber);
        discountNameText = (TextView) view.findViewById(R.id.tvDiscountName);
        serviceNameText = (TextView) view.findViewById(R.id.tvServiceName);
        tax1NameText = (TextView) view.findViewById(R.id.tvTax1Name);
        tax2NameText = (TextView) view.findViewById(R.id.tvTax2Name);
        tax3NameText = (TextView) view.findViewById(R.id.tvTax3Name);
        minimumChargeText = (TextView) view.findViewById(R.id.tvMinimumCharge);
        processFeeNameText = (TextView) view.findViewById(R.id.tvProcessFeeName);
        processFeeText = (TextView) view.findViewById(R.id.tvProcessFee);
        cashDiscountText = (TextView) view.findViewById(R.id.tvCashDiscount);

        discountText = (TextView) view.findViewById(R.id.tvDiscount);
        serviceText = (TextView) view.findViewById(R.id.tvService);
        deliveryFeeText = (TextView) view.findViewById(R.id.tvDeliveryFee);
        tax1Text = (TextView) view.findViewById(R.id.tvTax1);
        tax2Text = (TextView) view.findViewById(R.id.tvTax2);
        tax3Text = (TextView) view.findViewById(R.id.tvTax3);
        roundingText = (TextView) view.findViewById(R.id.tvRounding);

        totalText = (TextView) view.findViewById(R.id.tvTotal);
        summaryLayout = (LinearLayout) view.findViewById(R.id.layoutSummary);
        totalSummaryLayout = (LinearLayout) view.findViewById(R.id.layoutTotalSummary);
        hideImage = (ImageView) view.findViewById(R.id.imgBtHide);
        hideImage.setOnClickListener(this);

        // Without item permission 17 the summary panel and its hide toggle start hidden.
        if (!PermissionHelper2.hasItemPermission(orderActivity.getOrderType(), 17)) {
            summaryLayout.setVisibility(View.GONE);
            hideImage.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first refreshAll here creates the adapter, which clearSelection and refresh depend on.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAll();
    }

    /**
     * Attaches the activity's current items to the order and opens payment, as the payment button
     * does when payment is ready.
     */
    public void saveOrder() {
        order.setOrderItems(orderActivity.getOrderItems());
        ActivityLauncher.openPayment(orderActivity, order);
    }

    /**
     * Needs the adapter from setupList and menuLayout from setupButtons, or it throws a
     * NullPointerException. Shows send and payment buttons again only when their permissions
     * allow.
     */
    public void clearSelection() {
        selectedItem = null;
        adapter.setSelectedPosition(-1);
        menuLayout.setVisibility(View.GONE);
        orderDetailLayout.setVisibility(View.VISIBLE);
        if (sendButton != null) {
            // The send button comes back only with item permission 0 for this order type.
            if (PermissionHelper2.hasItemPermission(order.getOrderType(), 0)) {
                sendButton.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.GONE);
            }
        }
        if (paymentButton != null) {
            if (!app.hasPermission(1003, 1) && !app.hasPermission(1003, 1)) {
                paymentButton.setVisibility(View.GONE);
            } else {
                paymentButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Does nothing until the first setupList has created the adapter; afterwards it rereads the
     * order from the activity and rebuilds list, totals and selection in that order.
     */
    public void refresh() {
        if (adapter != null) {
            order = orderActivity.getOrder();
            setupList();
            refreshSummary();
            clearSelection();
        }
    }

}
