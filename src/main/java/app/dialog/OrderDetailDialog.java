/*
 * Shows a receipt-style breakdown of one order and lets the user accept or refuse it. The
 * breakdown covers the header, line items with their modifiers, summary amounts, taxes and
 * payments. The constructor looks up the views in bindViews, then bindOrder fills the header and
 * calls bindAmounts, renderItems and renderPayments in that order. Which summary rows appear
 * depends on the company's tax-inclusive setting, the order's status and type, and which amounts
 * are non-zero. Accept and Refuse each wrap the order in a one-element list, pass it to the
 * CustomerOrderTask taken from the hosting activity with true or false, and close the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.restpos.CustomerAppOrderActivity;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.presenter.CustomerOrderTask;
import app.util.NumberFormatter2;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity passed in must be a CustomerAppOrderActivity, because the constructor casts it and
 * reads the order task from it.
 */
public class OrderDetailDialog extends SaveCancelDialog {

    private final LayoutInflater inflater;
    private final CustomerAppOrderActivity activity;
    private TextView tableView;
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
    private TextView roundingView;
    private TextView discountView;
    private TextView discountReasonView;
    private TextView serviceFeeNameView;
    private TextView totalView;
    private TextView tax1ExcludeNameView;
    private TextView tax1ExcludeAmountView;
    private TextView tax2ExcludeNameView;
    private TextView tax2ExcludeAmountView;
    private TextView tax3ExcludeNameView;
    private TextView tax3ExcludeAmountView;
    private TextView noteView;
    private TextView customerView;
    private TextView taxNumView;
    private TextView voidView;
    private TextView splitView;
    private TextView deliveryTimeView;
    private TextView pickupTimeView;
    private TextView refundTimeView;
    private TextView deliveryFeeView;
    private LinearLayout itemsLayout;
    private LinearLayout paymentsLayout;
    private LinearLayout customerLayout;
    private LinearLayout minimumChargeLayout;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout pickupTimeLayout;
    private LinearLayout refundTimeLayout;
    private final Order order;
    /**
     * Set by bindOrder from the order and read by renderItems and renderPayments, so those two
     * must run after it.
     */
    private List<OrderItem> items;
    private List<OrderPayment> payments;
    /**
     * Fetched once in the constructor; both button handlers send their result through it.
     */
    private final CustomerOrderTask orderActionListener;
    /**
     * Copied from the company in bindOrder. When true, taxes appear as "included" lines; when
     * false, as separate added lines. The subtotal row's condition also depends on it.
     */
    private boolean itemPriceIncludesTax;
    private Company company;

    public OrderDetailDialog(Activity context, Order order, Company mCompany, String ip,
                             String password) {
        super(context, R.layout.dialog_customer_app_order_detail);
        // The cast throws ClassCastException if any other Activity is passed.
        this.activity = (CustomerAppOrderActivity) context;
        this.order = order;
        this.company = mCompany;
        this.inflater = LayoutInflater.from(this.context);
        pos.begin();
        this.orderActionListener = activity.getCustomerOrderTask();
        pos.end();
        // bindViews must come first: bindOrder writes into the view fields it assigns, and they
        // would still be null otherwise.
        bindViews();
        bindOrder();
    }

    /**
     * Builds one inflated row per order item inside itemsLayout, with the item's modifiers nested
     * in that row. The container is cleared first, so a repeat call replaces the rows instead of
     * appending duplicates.
     */
    private void renderItems() {
        itemsLayout.removeAllViews();
        for (OrderItem item : items) {

            View view = inflater.inflate(R.layout.adapter_dialog_receipt_item, itemsLayout, false);
            TextView nameView = (TextView) view.findViewById(R.id.valName);
            TextView qtyView = (TextView) view.findViewById(R.id.valNum);
            TextView priceView = (TextView) view.findViewById(R.id.valPrice);
            TextView remarkView = (TextView) view.findViewById(R.id.valRemark);
            LinearLayout modifierLayout = (LinearLayout) view.findViewById(R.id.layoutModifier);
            // Multi-line because a voided item's name gets the void label, and any reason, on a
            // second line.
            nameView.setSingleLine(false);

            // Item name
            String itemNameStr;
            // Item price
            String priceStr;

            // The quantity multiplies every per-unit amount on the row. For example, a price of
            // 2.50 with qty 3 shows 7.50.
            double qty = item.getQty();

            int status = item.getStatus();
            // 1: voided item, 5: refunded item
            if (status == 1) {
                if (TextUtils.isEmpty(item.getCancelReason())) {
                    itemNameStr = item.getItemName() + "\n"
                            + context.getString(R.string.lbVoid);
                } else {
                    itemNameStr = item.getItemName() + "\n"
                            + context.getString(R.string.lbVoid)
                            + ":" + item.getCancelReason();
                }
                // Voided items show a dash instead of an amount.
                priceStr = "-";
            } else if (status == 5) {
                itemNameStr = item.getItemName() + "("
                        + context.getString(R.string.lbRefund) + ")";
                // Refunded items show the extended price negated as text. For example, a price of
                // 4.00 with qty 2 shows "-" followed by the formatted 8.00.
                priceStr = "-" + currencyFormatter.format(item.getPrice() * qty);
            } else {
                itemNameStr = item.getItemName();
                priceStr = currencyFormatter.format(item.getPrice() * qty);
            }


            nameView.setText(itemNameStr);
            qtyView.setText(NumberFormatter2.formatNumber(qty) + "");
            priceView.setText(priceStr);


            // Discount takes precedence over the gift remark, and voided items never get a remark.
            // For example, a discount of 0.50 with qty 2 shows the discount name followed by "(-"
            // and the formatted 1.00.
            if (item.getDiscountAmt() != 0 && item.getStatus() != 1) {
                remarkView.setText(item.getDiscountName()
                        + " (-"
                        + currencyFormatter.format(item.getDiscountAmt() * qty) + ")");
                remarkView.setVisibility(View.VISIBLE);
            } else if (item.isGift() && item.getStatus() != 1) {
                // Gift items show reward points times quantity as a plain number, not a currency
                // amount.
                remarkView.setText(activity.getString(R.string.lbReward) + "(-"
                        + NumberFormatter2.formatNumber(item.getGiftRewardPoint() * qty) + ")");
                remarkView.setVisibility(View.VISIBLE);
            } else {
                remarkView.setVisibility(View.GONE);
            }
            List<OrderModifier> modifiers = item.getOrderModifiers();
            // A null or empty modifier list adds no modifier rows.
            if (modifiers != null && !modifiers.isEmpty()) {
                for (OrderModifier modifier : modifiers) {
                    String priceMe;
                    String preText;
                    View viewMe = inflater.inflate(R.layout.adapter_dialog_receipt_modifier,
                            modifierLayout, false);
                    TextView modifierName = (TextView) viewMe.findViewById(R.id.valName);
                    TextView modifierNum = (TextView) viewMe.findViewById(R.id.valNum);
                    TextView modifierPrice = (TextView) viewMe.findViewById(R.id.valPrice);
                    // type 1 adds to the item, others take away
                    if (modifier.getType() == 1) {
                        preText = "+";
                    } else {
                        preText = "-";
                    }
                    // The modifier price sign follows the item's state. On a voided item it is a
                    // dash. On a refunded item the sign is flipped, so type 1 is negative and
                    // others positive. Otherwise type 1 is positive and others negative. For
                    // example, type 1 at 1.00 with qty 2 shows 2.00 normally and -2.00 on a
                    // refund.
                    if (item.getStatus() == 1) {
                        priceMe = "-";
                    } else if (status == 5) {
                        if (modifier.getType() == 1) {
                            priceMe = "-" + currencyFormatter.format(modifier.getPrice() * modifier.getQty());
                        } else {
                            priceMe = currencyFormatter.format(modifier.getPrice() * modifier.getQty());
                        }
                    } else {
                        if (modifier.getType() == 1) {
                            priceMe = currencyFormatter.format(modifier.getPrice() * modifier.getQty());
                        } else {
                            priceMe = "-" + currencyFormatter.format(modifier.getPrice() * modifier.getQty());
                        }
                    }
                    modifierName.setText(modifier.getModifierName());
                    // The quantity carries the type's sign, for example "+2" for type 1 or "-1"
                    // otherwise.
                    modifierNum.setText(preText + NumberFormatter2.formatNumber(modifier.getQty()));
                    modifierPrice.setText(priceMe);
                    // Modifier rows go into the freshly inflated row's own layout, so they belong
                    // only to this item.
                    modifierLayout.addView(viewMe);
                }
            }
            // The item row is attached only after its modifiers are filled in.
            itemsLayout.addView(view);

        }
    }

    /**
     * Resolves every view the dialog writes to and registers this dialog as the click handler for
     * Refuse and Accept. The buttons are not kept in fields; onClick tells them apart by view id.
     */
    private void bindViews() {
        tableView = (TextView) findViewById(R.id.tvTable);
        invoiceNumView = (TextView) findViewById(R.id.tvInvoiceNum);
        orderTimeView = (TextView) findViewById(R.id.tvOrderTime);
        noteView = (TextView) findViewById(R.id.tvNote);
        customerView = (TextView) findViewById(R.id.tvCustomer);
        customerLayout = (LinearLayout) findViewById(R.id.layoutCustomer);
        minimumChargeLayout = (LinearLayout) findViewById(R.id.layoutMinimumCharge);
        taxNumView = (TextView) findViewById(R.id.tvTaxNum);
        minimumChargeView = (TextView) findViewById(R.id.tvMinimumCharge);
        subTotalView = (TextView) findViewById(R.id.tvSubTotal);
        tax1NameView = (TextView) findViewById(R.id.tvTax1Name);
        tax2NameView = (TextView) findViewById(R.id.tvTax2Name);
        tax3NameView = (TextView) findViewById(R.id.tvTax3Name);
        tax1AmountView = (TextView) findViewById(R.id.tvTax1Amount);
        tax2AmountView = (TextView) findViewById(R.id.tvTax2Amount);
        tax3AmountView = (TextView) findViewById(R.id.tvTax3Amount);
        serviceFeeView = (TextView) findViewById(R.id.tvServiceFee);
        roundingView = (TextView) findViewById(R.id.tvRounding);
        discountView = (TextView) findViewById(R.id.tvDiscount);
        deliveryFeeView = (TextView) findViewById(R.id.tvDeliveryFee);
        discountReasonView = (TextView) findViewById(R.id.tvDiscountReason);
        serviceFeeNameView = (TextView) findViewById(R.id.tvServiceFeeName);
        totalView = (TextView) findViewById(R.id.tvTotal);
        voidView = (TextView) findViewById(R.id.tvVoid);
        tax1ExcludeNameView = (TextView) findViewById(R.id.tvTax1ExcludeName);
        tax1ExcludeAmountView = (TextView) findViewById(R.id.tvTax1ExcludeAmount);
        tax2ExcludeNameView = (TextView) findViewById(R.id.tvTax2ExcludeName);
        tax2ExcludeAmountView = (TextView) findViewById(R.id.tvTax2ExcludeAmount);
        tax3ExcludeNameView = (TextView) findViewById(R.id.tvTax3ExcludeName);
        tax3ExcludeAmountView = (TextView) findViewById(R.id.tvTax3ExcludeAmount);
        splitView = (TextView) findViewById(R.id.tvSplit);
        itemsLayout = (LinearLayout) findViewById(R.id.layoutItems);
        paymentsLayout = (LinearLayout) findViewById(R.id.layoutPayments);
        Button btnRefuse = (Button) findViewById(R.id.btnRefuse);
        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        btnRefuse.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        deliveryTimeView = (TextView) findViewById(R.id.tvDeliveryTime);
        pickupTimeView = (TextView) findViewById(R.id.tvPickupTime);
        refundTimeView = (TextView) findViewById(R.id.tvRefundTime);
        deliveryTimeLayout = (LinearLayout) findViewById(R.id.layoutDeliveryTime);
        pickupTimeLayout = (LinearLayout) findViewById(R.id.layoutPickupTime);
        refundTimeLayout = (LinearLayout) findViewById(R.id.layoutRefundTime);
        LinearLayout layButton = (LinearLayout) findViewById(R.id.layButton);
        // hide accept/refuse when permission 1 is granted for resource 1030 but permission 2 is not
        if (pos.hasPermission(1030, 1) && !pos.hasPermission(1030, 2)) {
            // The button bar is checked only here, when the dialog is built; otherwise it keeps
            // its layout visibility.
            layButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header and drives the rest of the binding. The company's tax-inclusive flag is
     * read first because bindAmounts depends on it. items and payments are stored before the two
     * render methods read them.
     */
    private void bindOrder() {
        itemPriceIncludesTax = company.isItemPriceIncludeTax();
        payments = order.getOrderPayments();
        items = order.getOrderItems();
        order.getCustomer();

        // table name and guest num
        tableView.setText(order.getTableName() + ", "
                + order.getPersonNum() + " "
                + context.getString(R.string.lbPersonNum));
        // The same invoice number is also used in the title set by bindAmounts.
        invoiceNumView.setText(order.getInvoiceNum());


        orderTimeView.setText(DateFormatter.formatDateTime(order.getOrderTime(), currentDate, currentTime));
        // tax number
        if (!TextUtils.isEmpty(company.getTaxNumber()) && company.isTaxEnable()) {
            findViewById(R.id.layoutTaxNum).setVisibility(View.VISIBLE);
            taxNumView.setText(company.getTaxNumber());
        } else {
            findViewById(R.id.layoutTaxNum).setVisibility(View.GONE);
        }

        bindAmounts();
        renderItems();
        renderPayments();

    }

    /**
     * Sets the title and toggles each summary row from the order's amounts and status. Most rows
     * are set both visible and gone on opposite branches. The delivery, pickup and refund time
     * rows are only ever hidden here, so otherwise they keep the layout's visibility.
     */
    private void bindAmounts() {
        // receipt number
        setTitle(context.getString(R.string.lbInvoiceNumM)
                + order.getInvoiceNum());

        // customer name
        if (!TextUtils.isEmpty(order.getCustomerName())) {
            customerLayout.setVisibility(View.VISIBLE);
            customerView.setText(order.getCustomerName());
        } else {
            customerLayout.setVisibility(View.GONE);
        }
        deliveryTimeView.setText(DateFormatter.formatDateTime(order.getDeliveryArriveTime(), currentDate, currentTime));
        pickupTimeView.setText(DateFormatter.formatDateTime(order.getDeliveryArriveTime(), currentDate, currentTime));
        refundTimeView.setText(DateFormatter.formatDateTime(order.getRefundTime(), currentDate, currentTime));
        // Type 5 hides the delivery time row and type 6 hides the pickup row. Any other type
        // leaves both as the layout defines them.
        if (order.getOrderType() == 5) {
            deliveryTimeLayout.setVisibility(View.GONE);
        } else if (order.getOrderType() == 6) {
            pickupTimeLayout.setVisibility(View.GONE);
        }
        // customer order status 4: refunded
        if (order.getCustomerOrderStatus() != 4) {
            // The refund time row is hidden unless the customer order status is 4.
            refundTimeLayout.setVisibility(View.GONE);
        }
        // note
        if (!TextUtils.isEmpty(order.getReceiptNote())) {
            findViewById(R.id.layoutNote).setVisibility(View.VISIBLE);
            noteView.setText(order.getReceiptNote());
        } else {
            findViewById(R.id.layoutNote).setVisibility(View.GONE);
        }

        // The total text is always filled in, even though a status block below may hide the whole
        // total row.
        totalView.setText(currencyFormatter.format(order.getAmount()));
        // The split marker is never shown in this dialog.
        splitView.setVisibility(View.GONE);

        // subtotal
        if (order.getDiscountAmt() == 0 && order.getServiceAmt() == 0 &&
                (itemPriceIncludesTax
                        || (order.getTax1Amt() == 0
                        && order.getTax2Amt() == 0
                        && order.getTax3Amt() == 0))
                && order.getMinimumCharge() == 0
                && order.getRounding() == 0) {
            // The subtotal row is hidden only when discount, service, minimum charge and rounding
            // are all zero and taxes add nothing extra. Taxes add nothing when prices include tax
            // or all three tax amounts are zero. For example, with tax-exclusive pricing, a tax1
            // of 0.80 and nothing else, the row is shown.
            findViewById(R.id.layoutSubTotal).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
            subTotalView.setText(currencyFormatter.format(order.getSubTotal()));
        }


        // minimum charge
        minimumChargeLayout.setVisibility(
                order.getMinimumCharge() == 0 ? View.GONE : View.VISIBLE);
        // The text is written even when the row is hidden, so the view always holds the current
        // value.
        minimumChargeView.setText(currencyFormatter.format(order.getMinimumCharge()));

        // discount
        if (order.getDiscountAmt() != 0) {
            findViewById(R.id.layoutDiscount).setVisibility(View.VISIBLE);
            // The stored discount is positive and is shown negated. For example, 3.00 is shown as
            // the formatted -3.00.
            discountView.setText(currencyFormatter.format(-order.getDiscountAmt()));
            if (!TextUtils.isEmpty(order.getDiscountReason())) {
                discountReasonView.setText(order.getDiscountReason() + ":");
            } else {
                // Without a discount reason, the generic discount label is used in its place.
                discountReasonView.setText(context
                        .getString(R.string.lbDiscountM));
            }
        } else {
            findViewById(R.id.layoutDiscount).setVisibility(View.GONE);
        }

        // tax1
        if (!itemPriceIncludesTax && order.getTax1Amt() != 0) {
            // With tax-exclusive pricing, each non-zero tax gets its own added line. With
            // tax-inclusive pricing these rows stay hidden and the matching "included" rows
            // further down carry the same amount.
            findViewById(R.id.layoutTax1).setVisibility(View.VISIBLE);
            tax1NameView.setText(order.getTax1Name() + ":");
            tax1AmountView.setText(currencyFormatter
                    .format(order.getTax1Amt()));
        } else {
            findViewById(R.id.layoutTax1).setVisibility(View.GONE);
        }

        // tax2
        if (!itemPriceIncludesTax && order.getTax2Amt() != 0) {
            findViewById(R.id.layoutTax2).setVisibility(View.VISIBLE);
            tax2NameView.setText(order.getTax2Name() + ":");
            tax2AmountView.setText(currencyFormatter
                    .format(order.getTax2Amt()));
        } else {
            findViewById(R.id.layoutTax2).setVisibility(View.GONE);
        }

        // tax3
        if (!itemPriceIncludesTax && order.getTax3Amt() != 0) {
            findViewById(R.id.layoutTax3).setVisibility(View.VISIBLE);
            tax3NameView.setText(order.getTax3Name() + ":");
            tax3AmountView.setText(currencyFormatter.format(order.getTax3Amt()));
        } else {
            findViewById(R.id.layoutTax3).setVisibility(View.GONE);
        }

        // service charge
        if (order.getServiceAmt() != 0) {
            findViewById(R.id.layoutServiceFee).setVisibility(View.VISIBLE);
            serviceFeeView.setText(currencyFormatter.format(order.getServiceAmt()));
            if (!TextUtils.isEmpty(order.getServiceFeeName())) {
                serviceFeeNameView.setText(order.getServiceFeeName() + ":");
            } else {
                // Without a service fee name, the generic service fee label is used in its place.
                serviceFeeNameView.setText(context.getString(R.string.lbServiceFeeM));
            }
        } else {
            findViewById(R.id.layoutServiceFee).setVisibility(View.GONE);
        }
        // Delivery fee
        if (order.getDeliveryFee() != 0) {
            // The delivery fee row appears only for a non-zero fee.
            findViewById(R.id.layoutDeliveryFee).setVisibility(View.VISIBLE);
            deliveryFeeView.setText(currencyFormatter.format(order.getDeliveryFee()));
        } else {
            findViewById(R.id.layoutDeliveryFee).setVisibility(View.GONE);
        }

        // tax include
        if (itemPriceIncludesTax && order.getTax1Amt() != 0) {
            // Only with tax-inclusive pricing. The tax name is inserted into the
            // msgReceiptTaxInclude format string, and a colon is appended. For any non-zero tax,
            // exactly one of its plain and its included rows is visible.
            findViewById(R.id.layoutTax1Exclude).setVisibility(View.VISIBLE);
            String taxNameInclude = String.format(context.getString(R.string.msgReceiptTaxInclude), order.getTax1Name());
            tax1ExcludeNameView.setText(taxNameInclude + ":");
            tax1ExcludeAmountView.setText(currencyFormatter.format(order.getTax1Amt()));
        } else {
            findViewById(R.id.layoutTax1Exclude).setVisibility(View.GONE);
        }
        if (itemPriceIncludesTax && order.getTax2Amt() != 0) {
            findViewById(R.id.layoutTax2Exclude).setVisibility(View.VISIBLE);
            String taxNameInclude = String.format(context.getString(R.string.msgReceiptTaxInclude), order.getTax2Name());
            tax2ExcludeNameView.setText(taxNameInclude + ":");
            tax2ExcludeAmountView.setText(currencyFormatter.format(order.getTax2Amt()));
        } else {
            findViewById(R.id.layoutTax2Exclude).setVisibility(View.GONE);
        }
        if (itemPriceIncludesTax && order.getTax3Amt() != 0) {
            findViewById(R.id.layoutTax3Exclude).setVisibility(View.VISIBLE);
            String taxNameInclude = String.format(context.getString(R.string.msgReceiptTaxInclude), order.getTax3Name());
            tax3ExcludeNameView.setText(taxNameInclude + ":");
            tax3ExcludeAmountView.setText(currencyFormatter.format(order.getTax3Amt()));
        } else {
            findViewById(R.id.layoutTax3Exclude).setVisibility(View.GONE);
        }

        // rounding
        if (order.getRounding() != 0) {
            // The rounding row appears only when the order's rounding amount is non-zero.
            findViewById(R.id.layoutRounding).setVisibility(View.VISIBLE);
            roundingView.setText(currencyFormatter
                    .format(order.getRounding()));
        } else {
            findViewById(R.id.layoutRounding).setVisibility(View.GONE);
        }


        // order status 2: void, 3: transferred
        if (order.getStatus() == 2) {
            // For status 2, the void label is shown with ": reason" appended when a cancel reason
            // exists, and the total row is hidden.
            String text = context.getString(R.string.lbVoid);
            if (!TextUtils.isEmpty(order.getCancelReason())) {
                text = text + ": " + order.getCancelReason();
            }
            voidView.setVisibility(View.VISIBLE);
            voidView.setText(text);
            findViewById(R.id.layoutTotal).setVisibility(View.GONE);
        } else if (order.getStatus() == 3) {
            // For status 3, the transfer label and optional reason are shown the same way, and the
            // total row is hidden.
            String text = context.getString(R.string.lbTransferOrderItem);
            if (!TextUtils.isEmpty(order.getCancelReason())) {
                text = text + ": " + order.getCancelReason();
            }
            voidView.setVisibility(View.VISIBLE);
            voidView.setText(text);
            findViewById(R.id.layoutTotal).setVisibility(View.GONE);
        } else if (order.getStatus() == 3) {
            voidView.setVisibility(View.VISIBLE);
            voidView.setText(String.format(resources.getString(R.string.lbCombineRemark), order.getRemark()));
            findViewById(R.id.layoutTotal).setVisibility(View.GONE);
        }
        if (order.getCustomerOrderStatus() == 4) {
            // Runs after the status blocks, so for a refunded order it overwrites any void or
            // transfer text in voidView. With no refund reason the text is empty, but the view is
            // still shown and the total row still hidden.
            String text = "";
            if (!TextUtils.isEmpty(order.getRefundReason())) {
                text = context.getString(R.string.lbRefund) + ": " + order.getRefundReason();
            }
            voidView.setVisibility(View.VISIBLE);
            voidView.setText(text);
            findViewById(R.id.layoutTotal).setVisibility(View.GONE);
        }
    }


    /**
     * Adds one row per payment to a cleared paymentsLayout, showing the method name and paid
     * amount. payments comes from bindOrder, so this must run after it.
     */
    private void renderPayments() {
        paymentsLayout.removeAllViews();
        for (OrderPayment payment : payments) {
            View view = inflater.inflate(R.layout.inflate_receipt_payment,
                    paymentsLayout, false);
            TextView nameView = (TextView) view.findViewById(R.id.valName);
            TextView amountView = (TextView) view.findViewById(R.id.valAmount);
            TextView changeName = (TextView) view
                    .findViewById(R.id.valChangeName);
            TextView changeAmount = (TextView) view
                    .findViewById(R.id.valChangeAmount);
            LinearLayout layoutChange = (LinearLayout) view
                    .findViewById(R.id.layoutChange);
            nameView.setText(payment.getPaymentMethodName() + ":");
            amountView.setText(currencyFormatter.format(payment.getPaidAmt()));

            // show change amount when there is change
            if (payment.getChangeAmt() != 0) {
                // The change sub-row is shown only for a non-zero change amount, so exact payments
                // show a single line.
                layoutChange.setVisibility(View.VISIBLE);
                changeName.setText(context.getString(R.string.lbChangeM));
                changeAmount.setText(currencyFormatter
                        .format(payment.getChangeAmt()));
            } else {
                layoutChange.setVisibility(View.GONE);
            }

            paymentsLayout.addView(view);
        }
    }

    /**
     * Refuse and Accept both send a one-element list holding this order, with false for refuse and
     * true for accept, then close the dialog. Clicks from any other view id fall through and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        List<Order> orders;
        switch (v.getId()) {
            case R.id.btnRefuse:
                orders = new ArrayList<>();
                orders.add(order);
                orderActionListener.refreshOrderStatus(orders, false);
                dismiss();
                break;
            case R.id.btnAccept:
                orders = new ArrayList<>();
                orders.add(order);
                orderActionListener.refreshOrderStatus(orders, true);
                dismiss();
                break;
        }
    }
}
