/*
 * Shows one customer-app pre-order as a read-only receipt inside CustomerAppPreOrderActivity, with
 * buttons to delete it, send it for settlement or open it for editing. onAttach stores the host
 * activity, onCreate reads the order from the arguments and takes the activity's inflater, and
 * onCreateView binds the views. onActivityCreated then reads the company tax settings and either
 * fills the receipt through showOrderDetails and showOrderItems or shows only the empty view.
 * Button clicks hand the order to the activity's PreOrderTask. handleServiceResult reads a service
 * response map: on success it calls activity.onOrderUpdated, sometimes after an inventory warning,
 * and for other status codes it shows a stock dialog, sends the user to login, or shows an error
 * toast.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.InventoryZeroDialog;
import app.dialog2.TwoButtonDialog;
import app.core.DateFormatter;
import app.presenter.PreOrderTask;
import app.util.NumberFormatter2;
import model.ActivityLauncher;
import model.CfdOrderSender;

import com.dormevo.pos.bean.CheckOrderItem;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.CustomerAppPreOrderActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreOrderDetailFragment extends BaseFragment {

    /**
     * Order on display; set from the "bundleOrder" argument and replaced by the returned order
     * when handleServiceResult gets status "1". When null, every button only shows a toast.
     */
    private Order order;
    /**
     * Taken from the host activity in onActivityCreated, so clicks that reach it must come after
     * that step.
     */
    private PreOrderTask orderHandler;
    /**
     * Inflater of the host activity, kept for showOrderItems; it is separate from the inflater
     * passed into onCreateView.
     */
    private LayoutInflater inflater;
    private CustomerAppPreOrderActivity activity;
    private String taxNumber;

    /**
     * When true, item prices already contain tax, so tax lines are shown as included amounts
     * rather than as added rows, and the sub total row is hidden when there are no other
     * adjustments.
     */
    private boolean itemPriceIncludeTax;

    private TextView tableView;
    private TextView serverView;
    private TextView invoiceNumView;
    private TextView orderTimeView;
    private TextView minimumChargeView;
    private TextView subTotalView;
    private TextView tax1AmountView;
    private TextView tax2AmountView;
    private TextView tax3AmountView;
    private TextView tax1NameView;
    private TextView tax2NameView;
    private TextView tax3NameView;
    private TextView serviceFeeView;
    private TextView deliveryFeeView;
    private TextView discountView;
    private TextView discountReasonView;
    private TextView roundingView;
    private TextView serviceFeeNameView;
    private TextView totalView;
    private TextView tax1ExcludeNameView;
    private TextView tax1ExcludeAmountView;
    private TextView tax2ExcludeNameView;
    private TextView tax2ExcludeAmountView;
    private TextView tax3ExcludeNameView;
    private TextView tax3ExcludeAmountView;
    private TextView splitView;
    private TextView noteView;
    private TextView customerView;
    private TextView taxNumView;
    private TextView otherTableView;

    private LinearLayout tableLayout;
    private LinearLayout itemsLayout;
    private LinearLayout minimumChargeLayout;
    private LinearLayout staffLayout;
    private LinearLayout customerLayout;

    private Button deleteButton;
    private Button sendButton;
    private Button openButton;

    private View rootView;

    /**
     * Relies on onAttach, which the fragment lifecycle runs before onCreate, to have set activity;
     * without it the inflater line would throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            order = bundle.getParcelable("bundleOrder");
        }
        inflater = activity.getLayoutInflater();

    }

    /**
     * Only binds views and click listeners here; content is filled in onActivityCreated, once
     * company settings and the task are available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_customer_app_pre_order_detail, container, false);

        tableLayout = (LinearLayout) rootView.findViewById(R.id.layoutTable);
        tableView = (TextView) rootView.findViewById(R.id.tvTable);
        serverView = (TextView) rootView.findViewById(R.id.tvServer);
        invoiceNumView = (TextView) rootView.findViewById(R.id.tvInvoiceNum);
        orderTimeView = (TextView) rootView.findViewById(R.id.tvOrderTime);
        noteView = (TextView) rootView.findViewById(R.id.tvNote);
        customerView = (TextView) rootView.findViewById(R.id.tvCustomer);
        customerLayout = (LinearLayout) rootView.findViewById(R.id.layoutCustomer);
        taxNumView = (TextView) rootView.findViewById(R.id.tvTaxNum);
        otherTableView = (TextView) rootView.findViewById(R.id.tvOtherTable);

        minimumChargeView = (TextView) rootView.findViewById(R.id.tvMinimumCharge);
        subTotalView = (TextView) rootView.findViewById(R.id.tvSubTotal);
        tax1NameView = (TextView) rootView.findViewById(R.id.tvTax1Name);
        tax2NameView = (TextView) rootView.findViewById(R.id.tvTax2Name);
        tax3NameView = (TextView) rootView.findViewById(R.id.tvTax3Name);
        tax1AmountView = (TextView) rootView.findViewById(R.id.tvTax1Amount);
        tax2AmountView = (TextView) rootView.findViewById(R.id.tvTax2Amount);
        tax3AmountView = (TextView) rootView.findViewById(R.id.tvTax3Amount);
        serviceFeeView = (TextView) rootView.findViewById(R.id.tvServiceFee);
        deliveryFeeView = (TextView) rootView.findViewById(R.id.tvDeliveryFee);
        roundingView = (TextView) rootView.findViewById(R.id.tvRounding);
        discountView = (TextView) rootView.findViewById(R.id.tvDiscount);
        discountReasonView = (TextView) rootView.findViewById(R.id.tvDiscountReason);
        serviceFeeNameView = (TextView) rootView.findViewById(R.id.tvServiceFeeName);
        totalView = (TextView) rootView.findViewById(R.id.tvTotal);

        tax1ExcludeNameView = (TextView) rootView.findViewById(R.id.tvTax1ExcludeName);
        tax1ExcludeAmountView = (TextView) rootView.findViewById(R.id.tvTax1ExcludeAmount);
        tax2ExcludeNameView = (TextView) rootView.findViewById(R.id.tvTax2ExcludeName);
        tax2ExcludeAmountView = (TextView) rootView.findViewById(R.id.tvTax2ExcludeAmount);
        tax3ExcludeNameView = (TextView) rootView.findViewById(R.id.tvTax3ExcludeName);
        tax3ExcludeAmountView = (TextView) rootView.findViewById(R.id.tvTax3ExcludeAmount);


        splitView = (TextView) rootView.findViewById(R.id.tvSplit);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layoutItems);
        minimumChargeLayout = (LinearLayout) rootView.findViewById(R.id.layoutMinimumCharge);
        staffLayout = (LinearLayout) rootView.findViewById(R.id.layoutStaff);

        deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
        sendButton = (Button) rootView.findViewById(R.id.btnSend);
        openButton = (Button) rootView.findViewById(R.id.btnOpen);

        // The fragment itself is the listener, so all three buttons go through onClick below.
        deleteButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        return rootView;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CustomerAppPreOrderActivity) activity;

    }

    /**
     * Reads tax settings before showing the order, because showOrderDetails uses
     * itemPriceIncludeTax and taxNumber.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.orderHandler = activity.getPreOrderTask();
        itemPriceIncludeTax = company.isItemPriceIncludeTax();
        taxNumber = company.getTaxNumber();

        // A missing order shows only the empty view; the receipt and the button area stay hidden.
        if (order != null) {
            rootView.findViewById(R.id.scrollReceipt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.scrollButton).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            showOrderDetails(order);
            showOrderItems(order);
        } else {
            rootView.findViewById(R.id.scrollReceipt).setVisibility(View.GONE);
            rootView.findViewById(R.id.scrollButton).setVisibility(View.GONE);
            rootView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each button checks for a null order first and shows the same operation message instead of
     * acting.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnDelete:
                if (order != null) {
                    orderHandler.deleteOrder(order);
                } else {
                    Toast.makeText(activity, getString(R.string.msgOrderOperation),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnSend:
                if (order != null) {
                    // Status is reset to 0 on the held order before it is passed to settleOrder
                    // with false as the second argument.
                    order.setStatus(0);
                    orderHandler.settleOrder(order, false);

                } else {
                    Toast.makeText(activity, getString(R.string.msgOrderOperation),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnOpen:
                if (order != null) {
                    ActivityLauncher.openTakeOrder(activity, order, false);
                } else {
                    Toast.makeText(activity, getString(R.string.msgOrderOperation),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Writes every header and totals row of the receipt from the order. Each optional row is shown
     * only when its value is non-zero or non-empty, so an order with no discount, fee or rounding
     * gets a shorter receipt. The method also changes the order: it copies customer id and name
     * onto it and sets its end time to its order time.
     */
    private void showOrderDetails(Order order) {
        Customer customer = order.getCustomer();
        // Sends the order to the customer display before the order fields below are changed.
        CfdOrderSender.printOrderToCfd(activity, preferences, order);
        if (customer != null) {
            // Copies customer details onto the order so the customer row below can use
            // getCustomerName.
            order.setCustomerId(customer.getId());
            order.setCustomerName(customer.getName());
        }
        int orderType = order.getOrderType();
        // Order type 4 shows table name and person count; 5 and 6 hide the table row and show a
        // takeout or delivery label; any other type leaves these views as they are.
        if (orderType == 4) {
            tableView.setText(
                    order.getTableName() + ", " + order.getPersonNum() + " " + getString(R.string.lbPersonNum));
            otherTableView.setVisibility(View.GONE);
        } else if (orderType == 5) {
            tableLayout.setVisibility(View.GONE);
            otherTableView.setVisibility(View.VISIBLE);
            otherTableView.setText(getString(R.string.lbTakeout));
        } else if (orderType == 6) {
            tableLayout.setVisibility(View.GONE);
            otherTableView.setVisibility(View.VISIBLE);
            otherTableView.setText(getString(R.string.lbDelivery));
        }

        if (!TextUtils.isEmpty(order.getWaiterName())) {
            serverView.setText(order.getWaiterName());
        } else {
            staffLayout.setVisibility(View.GONE);
        }

        invoiceNumView.setText("" + order.getInvoiceNum());
        // The invoice row is hidden only when the preference is on and the order type is 1; for
        // other types the number still shows.
        if (preferences.isHideInvoiceNumber()) {
            if (order.getOrderType() == 1) {
                rootView.findViewById(R.id.llInvoiceNum).setVisibility(View.GONE);
            }
        }

        // The displayed time is the order time, stored into end time first so that the formatter
        // reads it back from there.
        order.setEndTime(order.getOrderTime());
        orderTimeView.setText(DateFormatter.formatDateTime(order.getEndTime(), dateFormat, timeFormat));


        if (!TextUtils.isEmpty(taxNumber)) {
            rootView.findViewById(R.id.layoutTaxNum).setVisibility(View.VISIBLE);
            taxNumView.setText(taxNumber);
        } else {
            rootView.findViewById(R.id.layoutTaxNum).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getCustomerName())) {
            customerLayout.setVisibility(View.VISIBLE);
            customerView.setText(order.getCustomerName());
        } else {
            customerLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getReceiptNote())) {
            rootView.findViewById(R.id.layoutNote).setVisibility(View.VISIBLE);
            noteView.setText(order.getReceiptNote());
        } else {
            rootView.findViewById(R.id.layoutNote).setVisibility(View.GONE);
        }

        // A minimum charge of 0 hides its row; the text is set either way.
        minimumChargeLayout.setVisibility(order.getMinimumCharge() == 0 ? View.GONE : View.VISIBLE);
        minimumChargeView.setText(currencyFormatter.format(order.getMinimumCharge()));
        totalView.setText(currencyFormatter.format(order.getAmount()));
        splitView.setVisibility(View.GONE);

        // The sub total row is shown when any of discount, service fee, delivery fee or rounding
        // is non-zero. Example: all four are 0, prices exclude tax and tax1 is 1.50, so the inner
        // else shows the sub total; with tax-inclusive prices the same order hides it.
        if (order.getDiscountAmt() == 0 && order.getServiceAmt() == 0 && order.getDeliveryFee() == 0 && order.getRounding() == 0) {
            if (itemPriceIncludeTax) {
                rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.GONE);
            } else {
                if (order.getTax1Amt() == 0 && order.getTax2Amt() == 0 && order.getTax3Amt() == 0) {
                    rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
                    subTotalView.setText(currencyFormatter.format(order.getSubTotal()));
                }
            }
        } else {
            rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
            subTotalView.setText(currencyFormatter.format(order.getSubTotal()));
        }
        // have minimum charge, show sub total
        if (order.getMinimumCharge() != 0) {
            rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
            subTotalView.setText(currencyFormatter.format(order.getSubTotal()));
        }
        if (order.getDiscountAmt() != 0) {
            rootView.findViewById(R.id.layoutDiscount).setVisibility(View.VISIBLE);
            // The discount is stored as a positive amount and shown negated, so 5.00 is shown as
            // the formatted value of -5.00.
            discountView.setText(currencyFormatter.format(-order.getDiscountAmt()));
            // Uses the discount reason as the label when present, otherwise the default discount
            // label.
            if (!TextUtils.isEmpty(order.getDiscountReason())) {
                discountReasonView.setText(order.getDiscountReason() + ":");
            } else {
                discountReasonView.setText(getString(R.string.lbDiscountM));
            }

        } else {
            rootView.findViewById(R.id.layoutDiscount).setVisibility(View.GONE);
        }
        // Added tax rows appear only for tax-exclusive prices; the included-tax rows further down
        // cover the other case, so a non-zero tax shows in one set only.
        if (!itemPriceIncludeTax && order.getTax1Amt() != 0) {
            rootView.findViewById(R.id.layoutTax1).setVisibility(View.VISIBLE);
            tax1NameView.setText(order.getTax1Name() + ":");
            tax1AmountView.setText(currencyFormatter.format(order.getTax1Amt()));
        } else {
            rootView.findViewById(R.id.layoutTax1).setVisibility(View.GONE);

        }
        if (!itemPriceIncludeTax && order.getTax2Amt() != 0) {
            rootView.findViewById(R.id.layoutTax2).setVisibility(View.VISIBLE);
            tax2NameView.setText(order.getTax2Name() + ":");
            tax2AmountView.setText(currencyFormatter.format(order.getTax2Amt()));
        } else {
            rootView.findViewById(R.id.layoutTax2).setVisibility(View.GONE);

        }
        if (!itemPriceIncludeTax && order.getTax3Amt() != 0) {
            rootView.findViewById(R.id.layoutTax3).setVisibility(View.VISIBLE);
            tax3NameView.setText(order.getTax3Name() + ":");
            tax3AmountView.setText(currencyFormatter.format(order.getTax3Amt()));
        } else {
            rootView.findViewById(R.id.layoutTax3).setVisibility(View.GONE);

        }
        if (order.getServiceAmt() != 0) {
            rootView.findViewById(R.id.layoutServiceFee).setVisibility(View.VISIBLE);
            serviceFeeView.setText(currencyFormatter.format(order.getServiceAmt()));

            // Falls back to the default service fee label when the order has no service fee name.
            if (!TextUtils.isEmpty(order.getServiceFeeName())) {
                serviceFeeNameView.setText(order.getServiceFeeName() + ":");
            } else {
                serviceFeeNameView.setText(getString(R.string.lbServiceFeeM));
            }

        } else {
            rootView.findViewById(R.id.layoutServiceFee).setVisibility(View.GONE);
        }

        if (order.getDeliveryFee() != 0) {
            rootView.findViewById(R.id.layoutDeliveryFee).setVisibility(View.VISIBLE);
            deliveryFeeView.setText(currencyFormatter.format(order.getDeliveryFee()));
        } else {
            rootView.findViewById(R.id.layoutDeliveryFee).setVisibility(View.GONE);
        }
        // Used only for tax-inclusive prices: the label is built from the msgReceiptTaxInclude
        // format with the tax name, and the amount is shown as part of the price rather than added
        // on top.
        if (itemPriceIncludeTax && order.getTax1Amt() != 0) {
            rootView.findViewById(R.id.layoutTax1Exclude).setVisibility(View.VISIBLE);
            String info = String.format(getString(R.string.msgReceiptTaxInclude), order.getTax1Name());
            tax1ExcludeNameView.setText(info + ":");
            tax1ExcludeAmountView.setText(currencyFormatter.format(order.getTax1Amt()));
        } else {
            rootView.findViewById(R.id.layoutTax1Exclude).setVisibility(View.GONE);
        }
        if (itemPriceIncludeTax && order.getTax2Amt() != 0) {
            rootView.findViewById(R.id.layoutTax2Exclude).setVisibility(View.VISIBLE);
            String info = String.format(getString(R.string.msgReceiptTaxInclude), order.getTax2Name());
            tax2ExcludeNameView.setText(info + ":");
            tax2ExcludeAmountView.setText(currencyFormatter.format(order.getTax2Amt()));
        } else {
            rootView.findViewById(R.id.layoutTax2Exclude).setVisibility(View.GONE);
        }
        if (itemPriceIncludeTax && order.getTax3Amt() != 0) {
            rootView.findViewById(R.id.layoutTax3Exclude).setVisibility(View.VISIBLE);
            String info = String.format(getString(R.string.msgReceiptTaxInclude), order.getTax3Name());
            tax3ExcludeNameView.setText(info + ":");
            tax3ExcludeAmountView.setText(currencyFormatter.format(order.getTax3Amt()));
        } else {
            rootView.findViewById(R.id.layoutTax3Exclude).setVisibility(View.GONE);
        }
        if (order.getRounding() != 0) {
            rootView.findViewById(R.id.layoutRounding).setVisibility(View.VISIBLE);
            roundingView.setText(currencyFormatter.format(order.getRounding()));
        } else {
            rootView.findViewById(R.id.layoutRounding).setVisibility(View.GONE);
        }

        // Runs last, so for every order type the table row, the other-table label and the order
        // number row end up hidden.
        tableLayout.setVisibility(View.GONE);
        otherTableView.setVisibility(View.GONE);
        rootView.findViewById(R.id.llOrderNum).setVisibility(View.GONE);


    }

    /**
     * Builds one receipt row per order item, with nested rows for its modifiers. The list is
     * cleared first so that a repeated call does not add the rows twice.
     */
    private void showOrderItems(Order order) {
        itemsLayout.removeAllViews();
        String valName;
        String valPrice;
        for (OrderItem oi : order.getOrderItems()) {
            // Inflated with itemsLayout as parent but not attached, so the row gets that parent's
            // layout params and is added at the end of the loop.
            View convertView = inflater.inflate(R.layout.adapter_dialog_receipt_item, itemsLayout, false);
            TextView valNameView = (TextView) convertView.findViewById(R.id.valName);
            TextView valNumView = (TextView) convertView.findViewById(R.id.valNum);
            TextView valPriceView = (TextView) convertView.findViewById(R.id.valPrice);
            TextView valRemarkView = (TextView) convertView.findViewById(R.id.valRemark);
            LinearLayout layoutModifier = (LinearLayout) convertView.findViewById(R.id.layoutModifier);
            valNameView.setSingleLine(false);
            double qty = oi.getQty();
            // Status 1 items are shown as void: the name gets a void line, plus the cancel reason
            // if one exists, and the price, remark and modifier prices become "-".
            if (oi.getStatus() == 1) {
                if (TextUtils.isEmpty(oi.getCancelReason())) {
                    valName = oi.getItemName() + "\n" + getString(R.string.lbVoid);
                } else {
                    valName = oi.getItemName() + "\n" + getString(R.string.lbVoid) + ":" + oi.getCancelReason();
                }
                valPrice = "-";
            } else {
                valName = oi.getItemName();
                // For other items, a discountable name, when present, is added on a second line
                // under the item name.
                if (!TextUtils.isEmpty(oi.getDiscountableName())) {
                    valName = valName + "\n" + oi.getDiscountableName();
                }
                // Line price is unit price times quantity, e.g. 3.50 x 2 gives 7.00.
                valPrice = currencyFormatter.format(oi.getPrice() * qty);

            }
            valNameView.setText(valName);
            valNumView.setText(NumberFormatter2.formatQty(qty));
            valPriceView.setText(valPrice);
            // The discount remark is shown only for non-void items with a discount; the per-unit
            // discount is scaled by quantity, e.g. 1.00 x 2 shows "(-2.00)".
            if (oi.getDiscountAmt() == 0 || oi.getStatus() == 1) {
                valRemarkView.setVisibility(View.GONE);
            } else {
                valRemarkView.setText(oi.getDiscountName() + " (-" + currencyFormatter.format(oi.getDiscountAmt() * qty) + ")");
                valRemarkView.setVisibility(View.VISIBLE);
            }
            List<OrderModifier> orderModifiers = oi.getOrderModifiers();
            if (orderModifiers != null && !orderModifiers.isEmpty()) {
                for (OrderModifier orderModifier : orderModifiers) {
                    View modifierView = inflater.inflate(R.layout.adapter_dialog_receipt_modifier, null, false);
                    TextView modifierNameTextView = (TextView) modifierView.findViewById(R.id.valName);
                    TextView modifierNumTextView = (TextView) modifierView.findViewById(R.id.valNum);
                    TextView modifierPriceTextView = (TextView) modifierView.findViewById(R.id.valPrice);
                    // Modifier type 1 is shown with "+" before its quantity and any other type
                    // with "-".
                    String modifierNum = orderModifier.getType() == 1 ? "+" : "-";
                    String modifierPrice;
                    if (oi.getStatus() == 1) {
                        modifierPrice = "-";
                    } else {
                        // Modifier price is modifier price times modifier quantity only; the
                        // parent item's quantity is not applied.
                        modifierPrice = currencyFormatter.format(orderModifier.getPrice() * orderModifier.getQty());
                    }
                    modifierNameTextView.setText(orderModifier.getModifierName());
                    modifierNumTextView.setText(modifierNum + NumberFormatter2.formatQty(orderModifier.getQty()));
                    modifierPriceTextView.setText(modifierPrice);
                    layoutModifier.addView(modifierView);
                }
            }
            itemsLayout.addView(convertView);
        }
    }

    /**
     * Single place where a successful result continues, used both directly and from the inventory
     * warning's positive button.
     */
    private void proceedWithOrder() {
        activity.onOrderUpdated();
    }

    /**
     * Lists each recipe key with its quantity to two decimals and its unit, one per line, above
     * the warning text. The dialog cannot be cancelled, and only the positive choice continues the
     * order from here.
     */
    private void showInventoryWarning(Map<String, InventoryDishRecipe> dishRecipeMap) {
        final StringBuilder items = new StringBuilder();
        for (Map.Entry<String, InventoryDishRecipe> entry : dishRecipeMap.entrySet()) {
            items.append(entry.getKey());
            items.append("(");
            items.append(NumberFormatter2.formatNumber(entry.getValue().getQty(), 2));
            items.append(" ").append(entry.getValue().getUnit()).append(") ");
            items.append("\n");
        }
        TwoButtonDialog connectDialog = new TwoButtonDialog(activity);
        connectDialog.setCancelable(false);
        connectDialog.setTitle(items + getString(R.string.msgWarnQty));
        connectDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                proceedWithOrder();
            }
        });
        connectDialog.show();
    }

    /**
     * Dispatches on the "serviceStatus" string in the result map; "serviceData" holds an Order for
     * status "1" and a map of item lists for status "21".
     */
    public void handleServiceResult(Map<String, Object> result) {

        String serviceStatus = (String) result
                .get("serviceStatus");
        if ("1".equals(serviceStatus)) {
            // Replaces the held order with the returned one before checking its inventory recipes;
            // a null or empty recipe map continues at once, without a warning.
            order = (Order) result.get("serviceData");
            Map<String, InventoryDishRecipe> dishRecipeMap = order.getInventoryDishRecipeMap();
            if (dishRecipeMap == null || dishRecipeMap.isEmpty()) {
                proceedWithOrder();
            } else {
                showInventoryWarning(dishRecipeMap);
            }
        } else if ("21".equals(serviceStatus)) {
            // Unchecked cast from the Object stored in the map. The keys and values are read one
            // after the other from the same unchanged map, so their positions match when they are
            // given to the dialog.
            Map<String, List<CheckOrderItem>> menuItemQuantities = (Map<String, List<CheckOrderItem>>) result.get("serviceData");
            List<String> keys = new ArrayList<>(menuItemQuantities.keySet());
            List<List<CheckOrderItem>> values = new ArrayList<>(menuItemQuantities.values());
            new InventoryZeroDialog(activity, keys, values).show();
        } else if ("10".equals(serviceStatus)
                || "11".equals(serviceStatus)) {
            ActivityLauncher.openLogin(activity);
            Toast.makeText(activity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
        } else if ("9".equals(serviceStatus)) {
            Toast.makeText(activity, R.string.errorServerException, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.errorServer, Toast.LENGTH_LONG).show();
        }

    }

}
