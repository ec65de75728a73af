/*
 * Displays one order as an on-screen receipt: a header with table, server, times and customer; a
 * list of item lines with their modifiers and discounts; a block of totals, taxes and fees; and
 * the list of payments. onCreate takes the activity's inflater, onCreateView inflates the layout
 * and binds every view once, and setOrder stores the order, merging its items first when grouping
 * is configured. onActivityCreated reads the tax settings, runs OrderItemUtil.calculateOrder on
 * the order, then renders the summary, items and payments in that order. All rendering reads the
 * shared order field and the bound views, so setOrder must run before onActivityCreated or nothing
 * is drawn.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DateFormatter;
import app.util.NumberFormatter2;
import app.pos.MoneyMath;
import app.pos.OrderItemUtils;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.restpos.util.OrderItemUtil;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Uses the inherited fields config, setting, activity, context, currencySymbol, currencyPattern,
 * decimalPlaces, dateFormat and timeFormat, so every amount on screen is formatted with the same
 * currency settings.
 */
public class OrderDetailFragment extends BaseReceiptFragment {

    /**
     * The inflated root. It is used both for the bound fields below and for direct findViewById
     * lookups of rows whose visibility alone is switched.
     */
    private View rootView;
    private LinearLayout tableLayout;
    private TextView invoiceNum;
    private TextView table;
    private TextView server;
    private TextView orderNum;
    private TextView orderTime;
    private TextView note;
    private TextView customerName;
    private TextView customerPhone;
    private TextView taxNumber;
    private TextView arriveTime;
    private TextView otherTable;
    private TextView subTotal;
    private TextView minimumCharge;
    private TextView tax1Name;
    private TextView tax2Name;
    private TextView tax3Name;
    private TextView tax1Amount;
    private TextView tax2Amount;
    private TextView tax3Amount;
    private TextView serviceFee;
    private TextView deliveryFee;
    private TextView gratuity;
    private TextView rounding;
    private TextView gratuityName;
    private TextView gratuityNote;
    private TextView total;
    private TextView split;
    /**
     * Container that showItems empties and refills with one inflated row per order item.
     */
    private LinearLayout itemsLayout;
    /**
     * Container that showPayments empties and refills with one inflated row per payment.
     */
    private LinearLayout paymentsLayout;
    private LinearLayout customerLayout;
    private LinearLayout phoneLayout;
    private LinearLayout minimumChargeLayout;
    private TextView status;
    private LayoutInflater layoutInflater;
    /**
     * The order being shown. It stays null until setOrder is called, and while it is null
     * onActivityCreated renders nothing.
     */
    private Order order;
    private TextView itemQty;
    /**
     * Read from setting in onActivityCreated before rendering. When true, showOrderSummary hides
     * the plain tax rows and shows the per-tax breakdown rows instead.
     */
    private boolean itemPriceIncludeTax;
    /**
     * Tax registration number read from setting. Its row is shown only when this is non-empty and
     * tax is enabled.
     */
    private String taxNumberValue;

    //discount
    private TextView discount;
    private TextView discountReason;
    private TextView serviceFeeName;

    // if setting is price include tax
    private TextView tax1NetExclude;
    private TextView tax2NetExclude;
    private TextView tax3NetExclude;
    private TextView tax1ExclExclude;
    private TextView tax2ExclExclude;
    private TextView tax3ExclExclude;
    private TextView tax1RateExclude;
    private TextView tax2RateExclude;
    private TextView tax3RateExclude;
    private TextView tax1TotalExclude;
    private TextView tax2TotalExclude;
    private TextView tax3TotalExclude;
    private LinearLayout processFeeLayout;
    private TextView processName;
    private TextView processFee;
    private LinearLayout cashDiscountLayout;
    private TextView cashDiscountAmount;


    public LinearLayout getCustomerLayout() {
        return customerLayout;
    }

    /**
     * Keeps the given order itself, not a copy. With item grouping enabled, the order's own item
     * list is replaced by the merged result, so the caller's order is changed. Call this before
     * onActivityCreated, because that is where rendering happens.
     */
    public void setOrder(Order order) {
        this.order = order;
        if (config.isGroupItems()) {
            this.order.setOrderItems(OrderItemUtils.mergeItemsWithRemark(order.getOrderItems()));
        }
    }

    public TextView getCustomerName() {
        return customerName;
    }

    /**
     * Rebuilds the item list from scratch. Each item gets a row with name, quantity and price,
     * then optional modifier rows and a discount row in its own modifier layout. Status 1 and 5
     * change how the name and price read.
     */
    public void showItems() {
        itemsLayout.removeAllViews();
        for (OrderItem orderItem : order.getOrderItems()) {
            View convertView = layoutInflater.inflate(R.layout.fragment_receipt_item, null, false);
            TextView valName = (TextView) convertView.findViewById(R.id.valName);
            TextView valNum = (TextView) convertView.findViewById(R.id.valNum);
            TextView valPrice = (TextView) convertView.findViewById(R.id.valPrice);
            TextView valRemark = (TextView) convertView.findViewById(R.id.valRemark);
            LinearLayout modifierLayout = (LinearLayout) convertView.findViewById(R.id.layoutModifier);
            // Names can hold a line break, for the void label and reason or the discountable name,
            // so the name view must allow several lines.
            valName.setSingleLine(false);

            double qty = orderItem.getQty();
            String name;
            String disPos = "";

            // item status 1: void, 5: refund
            if (orderItem.getStatus() == 1) {
                if (TextUtils.isEmpty(orderItem.getCancelReason())) {
                    name = orderItem.getItemName() + "\n" + getString(R.string.lbVoid);
                } else {
                    name = orderItem.getItemName() + "\n" + getString(R.string.lbVoid) + ":" + orderItem.getCancelReason();
                }
                // A void line shows only "-" in the price column, whatever its price.
                disPos = "-";
            } else if (orderItem.getStatus() == 5) {
                name = orderItem.getItemName() + "(" + getString(R.string.lbRefund) + ")";
                // A refund line shows price times quantity, with a leading minus.
                disPos = "-" + NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, orderItem.getPrice() * qty, decimalPlaces);

            } else {
                name = orderItem.getItemName();
                if (!TextUtils.isEmpty(orderItem.getDiscountableName())) {
                    name = name + "\n" + orderItem.getDiscountableName();
                }
                // A normal line shows price times quantity, for example 3.25 and quantity 2 give
                // 6.50 before any discount.
                double amount = orderItem.getPrice() * qty;
                disPos = NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, amount, decimalPlaces);
            }

            valName.setText(name);
            valNum.setText(NumberFormatter2.formatQty(qty));
            valPrice.setText(disPos);

            double discount = orderItem.getDiscountAmt();
            if (discount != 0 && orderItem.getStatus() != 1) {
                // A discounted line shows the price times quantity less the discount, replacing
                // the text chosen above. For example, price 4.50, quantity 2 and discount 1.00
                // give 8.00. A void line keeps its "-" and a refund line keeps its leading minus.
                double discountPrice = MoneyMath.subtract2(orderItem.getPrice() * orderItem.getQty(), discount);
                valPrice.setText((orderItem.getStatus() == 5 ? "-" : "") + NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, discountPrice, decimalPlaces));
            }

            // Gift lines that are not void show the reward points spent, scaled by quantity: 10
            // points on quantity 3 reads "(-30)". All other lines hide the remark view, so a row
            // never keeps a stale remark.
            if (orderItem.isGift() && orderItem.getStatus() != 1) {
                valRemark.setText(
                        activity.getString(R.string.lbReward)
                                + "(-"
                                + NumberFormatter2.formatQty(orderItem.getGiftRewardPoint() * qty) + ")");
                valRemark.setVisibility(View.VISIBLE);
            } else {
                valRemark.setVisibility(View.GONE);
            }

            // Modifier rows are added to the item's own modifier layout, under its name. A null or
            // empty list adds none.
            List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();
            if (orderModifiers != null && !orderModifiers.isEmpty()) {
                for (OrderModifier orderModifier : orderModifiers) {
                    View modifierView = layoutInflater.inflate(R.layout.fragment_receipt_modifier, null, false);
                    TextView valModifierName = (TextView) modifierView
                            .findViewById(R.id.valName);
                    TextView valModifierPrice = (TextView) modifierView
                            .findViewById(R.id.valPrice);
                    String modifierDisPos;
                    // On a void item every modifier shows "-", matching the item's own price
                    // column.
                    if (orderItem.getStatus() == 1) {
                        modifierDisPos = "-";
                    } else {
                        modifierDisPos = NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, orderModifier.getPrice() * orderModifier.getQty(), decimalPlaces);
                        // Modifiers of type 2 with a non-zero price get a leading minus. For
                        // example, price 0.50 and quantity 2 read "-" followed by the formatted
                        // 1.00. A zero price stays unsigned.
                        if (orderModifier.getType() == 2
                                && orderModifier.getPrice() != 0) {
                            modifierDisPos = "-" + modifierDisPos;
                        }
                    }
                    valModifierName.setText("--> " + orderModifier.getModifierName());
                    valModifierPrice.setText(modifierDisPos);
                    modifierLayout.addView(modifierView);
                }
            }

            // After the modifiers, a non-void line with a discount gets one more row naming the
            // discount with its amount in parentheses and a minus sign, for example "Promo(-1.00)"
            // with the formatted currency.
            if (orderItem.getDiscountAmt() != 0 && orderItem.getStatus() != 1){
                View modifierView = layoutInflater.inflate(R.layout.fragment_receipt_discount, null);
                TextView discountName = (TextView) modifierView.findViewById(R.id.valName);
                double discountAmount = orderItem.getDiscountAmt();
                discountName.setText(
                        orderItem.getDiscountName() +
                        "(-" + NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, discountAmount, decimalPlaces) + ")");
                modifierLayout.addView(modifierView);
            }
            // The item row is added only after its modifier and discount rows are attached, so the
            // row appears complete.
            itemsLayout.addView(convertView);
        }
    }

    /**
     * Fills the header, the totals block and the status line from the order. Each optional row is
     * shown only when its value is present or positive and is hidden otherwise, so calling this
     * again for another order leaves no stale rows.
     */
    public void showOrderSummary() {
        Customer customer = order.getCustomer();
        // Copies the attached customer's id and name onto the order itself, which changes the
        // order. The customer row further down then reads that name.
        if (customer != null) {
            order.setCustomerId(customer.getId());
            order.setCustomerName(customer.getName());
        }

        // Order type 0 shows the table name and person count. Types 2, 3 and 7 hide the table row
        // and put the table name in the other-table view. Type 1 does the same, except that with
        // order status 4 it shows the refund label. Any other type leaves these views untouched
        // here.
        switch (order.getOrderType()) {
            case 0: {
                table.setText(order.getTableName() + ", " + order.getPersonNum() + " " + getString(R.string.lbPersonNum));
                otherTable.setVisibility(View.GONE);
                break;
            }
            case 2:
            case 3:
            case 7: {
                tableLayout.setVisibility(View.GONE);
                otherTable.setVisibility(View.VISIBLE);
                otherTable.setText(order.getTableName());
                break;
            }
            case 1:{
                tableLayout.setVisibility(View.GONE);
                otherTable.setVisibility(View.VISIBLE);
                otherTable.setText(order.getTableName());
                if (order.getStatus() == 4) {
                    otherTable.setText(getString(R.string.lbRefund));
                }
                break;
            }
            default:
        }

        server.setText(order.getWaiterName());

        // The order-number and invoice-number rows are hidden when the value is empty rather than
        // showing a blank field.
        if (TextUtils.isEmpty(order.getOrderNum())) {
            rootView.findViewById(R.id.llOrderNum).setVisibility(View.GONE);
        } else {
            orderNum.setText(order.getOrderNum());
        }

        if (TextUtils.isEmpty(order.getInvoiceNum())) {
            rootView.findViewById(R.id.llInvoiceNum).setVisibility(View.GONE);
        } else {
            invoiceNum.setText(order.getInvoiceNum());
        }

        // The time shown is the order's end time, formatted with the configured date and time
        // patterns.
        orderTime.setText(DateFormatter.formatDateTime(order.getEndTime(),dateFormat,timeFormat));

        // Only types 2 and 7 show an arrival line. With no arrival time it reads the "now" label.
        // Otherwise it shows the weekday name of the arrival date followed by the date and time,
        // which are joined with a space before being formatted together.
        if (order.getOrderType() == 2
                || order.getOrderType() == 7) {
            String arrivalTime = TextUtils.isEmpty(order.getDeliveryArriveTime()) ?
                    context.getString(R.string.lbNow) :
                    DateFormatter.getWeekdayName(order.getDeliveryArriveDate()) + " " + DateFormatter.formatDateTime(order.getDeliveryArriveDate() + " " + order.getDeliveryArriveTime(),dateFormat,timeFormat);
            arriveTime.setVisibility(View.VISIBLE);
            arriveTime.setText(arrivalTime);
        } else {
            arriveTime.setVisibility(View.GONE);
        }

        // The tax number row needs both a non-empty number and tax enabled in the settings.
        if (!TextUtils.isEmpty(taxNumberValue) && setting.isTaxEnable()) {
            rootView.findViewById(R.id.layoutTaxNum).setVisibility(View.VISIBLE);
            taxNumber.setText(taxNumberValue);
        } else {
            rootView.findViewById(R.id.layoutTaxNum).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getCustomerName())) {
            customerLayout.setVisibility(View.VISIBLE);
            customerName.setText(order.getCustomerName());
        } else {
            customerLayout.setVisibility(View.GONE);
        }

        // The phone row appears only for order type 2, and only when a phone number is present.
        if (!TextUtils.isEmpty(order.getCustomerPhone()) && order.getOrderType() == 2) {
            phoneLayout.setVisibility(View.VISIBLE);
            customerPhone.setText(order.getCustomerPhone());
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getReceiptNote())) {
            rootView.findViewById(R.id.layoutNote).setVisibility(View.VISIBLE);
            note.setText(order.getReceiptNote());
        } else {
            rootView.findViewById(R.id.layoutNote).setVisibility(View.GONE);
        }

        // The minimum-charge row is hidden when the charge is exactly zero. Its text is still set,
        // so it is correct if another path makes the row visible.
        minimumChargeLayout.setVisibility(order.getMinimumCharge() == 0 ? View.GONE : View.VISIBLE);
        minimumCharge.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getMinimumCharge(), decimalPlaces));

        // Builds text such as "label 3, label 4.50": the count of active items with no decimals
        // and the summed quantity with two decimals.
        String summary = getString(R.string.lb_printer_item_num) + " "
                + NumberFormatter2.formatNumber(OrderItemUtils.countActiveItems(order.getOrderItems()), 0)
                + ", ";
        summary += getString(R.string.lb_printer_item_qty) + " "
                + NumberFormatter2.formatNumber(OrderItemUtils.sumQuantity(order.getOrderItems()), 2);
        itemQty.setText(summary);
        itemQty.setVisibility(View.GONE);

        // The total and subtotal are always filled in and the subtotal row is always made visible.
        // The split view is hidden.
        total.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getAmount(), decimalPlaces));
        split.setVisibility(View.GONE);
        rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
        subTotal.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getSubTotal(), decimalPlaces));
        if (order.getMinimumCharge() > 0) {
        	rootView.findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
            subTotal.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getSubTotal(), decimalPlaces));
        }

        // Only a positive order discount is shown. It is formatted as a negative amount, so a
        // discount of 5.00 shows as the formatted -5.00. The label is the discount reason followed
        // by a colon, or the generic discount label when there is no reason.
        if (order.getDiscountAmt() > 0) {
            rootView.findViewById(R.id.layoutDiscount).setVisibility(View.VISIBLE);
            discount.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, -order.getDiscountAmt(), decimalPlaces));
            if (!TextUtils.isEmpty(order.getDiscountReason())) {
                discountReason.setText(order.getDiscountReason() + ":");
            } else {
                discountReason.setText(activity.getString(R.string.lbDiscountM));
            }
            
        } else {
            rootView.findViewById(R.id.layoutDiscount).setVisibility(View.GONE);
        }

        // The three plain tax rows are decided separately. Each one shows only when prices exclude
        // tax and that tax amount is positive.
        if (!itemPriceIncludeTax && order.getTax1Amt() > 0) {
            rootView.findViewById(R.id.layoutTax1).setVisibility(View.VISIBLE);
            tax1Name.setText(order.getTax1Name() + ":");
            tax1Amount.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax1Amt(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutTax1).setVisibility(View.GONE);
        }

        if (!itemPriceIncludeTax && order.getTax2Amt() > 0) {
            rootView.findViewById(R.id.layoutTax2).setVisibility(View.VISIBLE);
            tax2Name.setText(order.getTax2Name() + ":");
            tax2Amount.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax2Amt(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutTax2).setVisibility(View.GONE);
        }

        if (!itemPriceIncludeTax && order.getTax3Amt() > 0) {
            rootView.findViewById(R.id.layoutTax3).setVisibility(View.VISIBLE);
            tax3Name.setText(order.getTax3Name() + ":");
            tax3Amount.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax3Amt(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutTax3).setVisibility(View.GONE);
        }

        // The service fee label is the order's own fee name followed by a colon, falling back to
        // the generic service-fee label.
        if (order.getServiceAmt() > 0) {
            rootView.findViewById(R.id.layoutServiceFee).setVisibility(View.VISIBLE);
            serviceFee.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getServiceAmt(), decimalPlaces));
            if(!TextUtils.isEmpty(order.getServiceFeeName())){
                serviceFeeName.setText(order.getServiceFeeName() + ":");
            }else{
                serviceFeeName.setText(activity.getString(R.string.lbServiceFeeM));
            }
        } else {
            rootView.findViewById(R.id.layoutServiceFee).setVisibility(View.GONE);
        }

        if(order.getDeliveryFee() > 0){
            rootView.findViewById(R.id.layoutDeliveryFee).setVisibility(View.VISIBLE);
            deliveryFee.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getDeliveryFee(), decimalPlaces));
        }else {
            rootView.findViewById(R.id.layoutDeliveryFee).setVisibility(View.GONE);
        }

        // The gratuity label falls back in the same way. The note line is toggled only inside this
        // branch, so it matters only while the gratuity row is visible.
        if (order.getGratuityAmount() > 0) {
            rootView.findViewById(R.id.layoutGratuity).setVisibility(View.VISIBLE);
            gratuity.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getGratuityAmount(), decimalPlaces));
            if(!TextUtils.isEmpty(order.getGratuityName())){
                gratuityName.setText(order.getGratuityName() + ":");
            }else{
                gratuityName.setText(activity.getString(R.string.lbGratuityM));
            }
            if (!TextUtils.isEmpty(order.getGratuityNote())) {
                rootView.findViewById(R.id.tvGratuityNote).setVisibility(View.VISIBLE);
                gratuityNote.setText((order.getGratuityNote()));
            }else{
                rootView.findViewById(R.id.tvGratuityNote).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.layoutGratuity).setVisibility(View.GONE);
        }

        // With tax-inclusive prices, the breakdown header appears when at least one of the three
        // taxes is positive. Each breakdown row below is still decided by its own tax.
        if (itemPriceIncludeTax && (order.getTax1Amt() > 0 || order.getTax2Amt() > 0 || order.getTax3Amt() > 0)) {
            rootView.findViewById(R.id.layoutTaxHeaderExclude).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutTaxHeaderExclude).setVisibility(View.GONE);
        }

        // Each breakdown row shows the tax name, the tax amount, the tax total minus the tax
        // amount, and the tax total. For example, a tax total of 110.00 with tax 10.00 gives
        // 100.00 in the middle column, computed with MoneyMath.subtract2.
        if (itemPriceIncludeTax && order.getTax1Amt() > 0) {
            rootView.findViewById(R.id.layoutTax1Exclude).setVisibility(View.VISIBLE);
            tax1RateExclude.setText(order.getTax1Name());
            tax1NetExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax1Amt(), decimalPlaces));
            tax1ExclExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, MoneyMath.subtract2(order.getTax1TotalAmt(), order.getTax1Amt()), decimalPlaces));
            tax1TotalExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax1TotalAmt(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutTax1Exclude).setVisibility(View.GONE);
        }

        if (itemPriceIncludeTax && order.getTax2Amt() > 0) {
            rootView.findViewById(R.id.layoutTax2Exclude).setVisibility(View.VISIBLE);
            tax2RateExclude.setText(order.getTax2Name());
            tax2NetExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax2Amt(), decimalPlaces));
            tax2ExclExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, MoneyMath.subtract2(order.getTax2TotalAmt(), order.getTax2Amt()), decimalPlaces));
            tax2TotalExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax2TotalAmt(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutTax2Exclude).setVisibility(View.GONE);
        }

        if (itemPriceIncludeTax && order.getTax3Amt() > 0) {
            rootView.findViewById(R.id.layoutTax3Exclude).setVisibility(View.VISIBLE);
            tax3RateExclude.setText(order.getTax3Name());
            tax3NetExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax3Amt(), decimalPlaces));
            tax3ExclExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, MoneyMath.subtract2(order.getTax3TotalAmt(), order.getTax3Amt()), decimalPlaces));
            tax3TotalExclude.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getTax3TotalAmt(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutTax3Exclude).setVisibility(View.GONE);
        }

        // Rounding is shown for any non-zero value, positive or negative, and is printed with its
        // own sign.
        if (order.getRounding() != 0) {
            rootView.findViewById(R.id.layoutRounding).setVisibility(View.VISIBLE);
            rounding.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getRounding(), decimalPlaces));
        } else {
            rootView.findViewById(R.id.layoutRounding).setVisibility(View.GONE);
        }

        // The processing fee needs both a non-zero amount and the feature enabled in config. Its
        // label comes from config, not from the order.
        if (order.getProcessFee() != 0 && config.isProcessFeeEnable()) {
            processName.setText(config.getProcessFeeName() + ":");
            processFee.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, order.getProcessFee(), decimalPlaces));
            processFeeLayout.setVisibility(View.VISIBLE);
        } else {
            processFeeLayout.setVisibility(View.GONE);
        }

        // The cash discount is printed as "-" followed by the formatted stored amount, so the
        // stored value is expected to be positive.
        if (order.getCashDiscount() != 0) {
            cashDiscountAmount.setText("-" + NumberFormatter2.formatCurrency(currencySymbol, currencyPattern,
                    order.getCashDiscount(), decimalPlaces));
            cashDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            cashDiscountLayout.setVisibility(View.GONE);
        }

        // order status 2: void, 4: refund, 7: combined
        if (order.getStatus() == 2
                || order.getStatus() == 4
                || order.getStatus() == 7) {
            // Void status shows the void label with the cancel reason. Refund status shows the
            // refund reason alone. Combined status shows the combined label with the order's
            // remark. Any other status hides the line.
            if (order.getStatus() == 2) {
                status.setText(
                        getString(R.string.lbVoid) + ": " + order.getCancelReason());
            } else if (order.getStatus() == 4) {
                status.setText(order.getRefundReason());
            } else if (order.getStatus() == 7){
                status.setText(context.getString(R.string.lbCombined)
                        + ": " + order.getRemark());
            }
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        // These three calls run after everything above, so the table row, the other-table text and
        // the order-number row always end up hidden, whatever the switch and the order-number
        // check set earlier.
        tableLayout.setVisibility(View.GONE);
        otherTable.setVisibility(View.GONE);
        rootView.findViewById(R.id.llOrderNum).setVisibility(View.GONE);
    }

    /**
     * Rebuilds the payment list, with one row per payment showing the method name with a colon and
     * the paid amount. The change line appears only when that payment's change is positive, for
     * example 20.00 paid against 17.50 with 2.50 change.
     */
    public void showPayments() {
        paymentsLayout.removeAllViews();
        for (OrderPayment orderPayment : order.getOrderPayments()) {
            View paymentView = layoutInflater.inflate(R.layout.fragment_receipt_payment, null, false);
            TextView valName = (TextView) paymentView.findViewById(R.id.valName);
            TextView valAmount = (TextView) paymentView.findViewById(R.id.valAmount);
            TextView valChangeName = (TextView) paymentView.findViewById(R.id.valChangeName);
            TextView valChangeAmount = (TextView) paymentView.findViewById(R.id.valChangeAmount);
            LinearLayout changeLayout = (LinearLayout) paymentView.findViewById(R.id.layoutChange);

            valName.setText(orderPayment.getPaymentMethodName() + ":");
            valAmount.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, orderPayment.getPaidAmt(), decimalPlaces));

            if (orderPayment.getChangeAmt() > 0) {
                changeLayout.setVisibility(View.VISIBLE);
                valChangeName.setText(getString(R.string.lbChangeM));
                valChangeAmount.setText(NumberFormatter2.formatCurrency(currencySymbol, currencyPattern, orderPayment.getChangeAmt(), decimalPlaces));
            } else {
                changeLayout.setVisibility(View.GONE);
            }

            paymentsLayout.addView(paymentView);
        }
    }

    /**
     * Rendering happens here and not in onCreateView. Config is refreshed and the tax settings are
     * read first because showOrderSummary depends on them. The order's amounts are then computed
     * from its items before the summary, items and payments are drawn.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        config.refresh();
        itemPriceIncludeTax = setting.isItemPriceIncludeTax();
        taxNumberValue = setting.getTaxNumber();

        if (order != null) {
            OrderItemUtil.calculateOrder(order, order.getOrderItems());
            showOrderSummary();
            showItems();
            showPayments();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's inflater is kept for the per-item and per-payment rows, so it must be set
        // before showItems or showPayments run.
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated against the container without attaching it, and the fragment
        // framework adds the returned view.
        rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);

        // Every field used by the show methods is bound here. They stay null until this runs,
        // which is why rendering waits for onActivityCreated.
        tableLayout = (LinearLayout) rootView.findViewById(R.id.layoutTable);
        table = (TextView) rootView.findViewById(R.id.tvTable);
        server = (TextView) rootView.findViewById(R.id.tvServer);
        orderNum = (TextView) rootView.findViewById(R.id.tvOrderNum);
        invoiceNum = (TextView) rootView.findViewById(R.id.tvInvoiceNum);
        orderTime = (TextView) rootView.findViewById(R.id.tvOrderTime);
        note = (TextView) rootView.findViewById(R.id.tvNote);
        customerName = (TextView) rootView.findViewById(R.id.tvCustomer);
        customerPhone = (TextView) rootView.findViewById(R.id.tv_phone_number);
        arriveTime = (TextView) rootView.findViewById(R.id.tv_arrive_time);
        customerLayout = (LinearLayout) rootView.findViewById(R.id.layoutCustomer);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone_number);
        taxNumber = (TextView) rootView.findViewById(R.id.tvTaxNum);
        otherTable = (TextView) rootView.findViewById(R.id.tvOtherTable);
        minimumCharge = (TextView) rootView.findViewById(R.id.tvMinimumCharge);
        subTotal = (TextView) rootView.findViewById(R.id.tvSubTotal);
        tax1Name = (TextView) rootView.findViewById(R.id.tvTax1Name);
        tax2Name = (TextView) rootView.findViewById(R.id.tvTax2Name);
        tax3Name = (TextView) rootView.findViewById(R.id.tvTax3Name);
        tax1Amount = (TextView) rootView.findViewById(R.id.tvTax1Amount);
        tax2Amount = (TextView) rootView.findViewById(R.id.tvTax2Amount);
        tax3Amount = (TextView) rootView.findViewById(R.id.tvTax3Amount);
        serviceFee = (TextView) rootView.findViewById(R.id.tvServiceFee);
        deliveryFee = (TextView) rootView.findViewById(R.id.tvDeliveryFee);
        gratuity = (TextView) rootView.findViewById(R.id.tvGratuity);
        rounding = (TextView) rootView.findViewById(R.id.tvRounding);
        discount = (TextView) rootView.findViewById(R.id.tvDiscount);
        discountReason = (TextView) rootView.findViewById(R.id.tvDiscountReason);
        serviceFeeName = (TextView) rootView.findViewById(R.id.tvServiceFeeName);
        gratuityName = (TextView) rootView.findViewById(R.id.tvGratuityName);
        gratuityNote = (TextView) rootView.findViewById(R.id.tvGratuityNote);
        total = (TextView) rootView.findViewById(R.id.tvTotal);
        itemQty = (TextView) rootView.findViewById(R.id.tvItemQty);

        tax1RateExclude = (TextView) rootView.findViewById(R.id.tvTax1RateExclude);
        tax1NetExclude = (TextView) rootView.findViewById(R.id.tvTax1NetExclude);
        tax1ExclExclude = (TextView) rootView.findViewById(R.id.tvTax1ExclExclude);
        tax1TotalExclude = (TextView) rootView.findViewById(R.id.tvTax1TotalExclude);
        tax2RateExclude = (TextView) rootView.findViewById(R.id.tvTax2RateExclude);
        tax2NetExclude = (TextView) rootView.findViewById(R.id.tvTax2NetExclude);
        tax2ExclExclude = (TextView) rootView.findViewById(R.id.tvTax2ExclExclude);
        tax2TotalExclude = (TextView) rootView.findViewById(R.id.tvTax2TotalExclude);
        tax3RateExclude = (TextView) rootView.findViewById(R.id.tvTax3RateExclude);
        tax3NetExclude = (TextView) rootView.findViewById(R.id.tvTax3NetExclude);
        tax3ExclExclude = (TextView) rootView.findViewById(R.id.tvTax3ExclExclude);
        tax3TotalExclude = (TextView) rootView.findViewById(R.id.tvTax3TotalExclude);

        split = (TextView) rootView.findViewById(R.id.tvSplit);
        itemsLayout = (LinearLayout) rootView.findViewById(R.id.layoutItems);
        paymentsLayout = (LinearLayout) rootView.findViewById(R.id.layoutPayments);

        minimumChargeLayout = (LinearLayout) rootView.findViewById(R.id.layoutMinimumCharge);
        processFeeLayout = (LinearLayout) rootView.findViewById(R.id.ll_process_fee);
        processName = (TextView) rootView.findViewById(R.id.tv_process_name);
        processFee = (TextView) rootView.findViewById(R.id.tv_process_fee);
        cashDiscountLayout = (LinearLayout) rootView.findViewById(R.id.ll_cash_discount);
        cashDiscountAmount = (TextView) rootView.findViewById(R.id.tv_cash_discount_amount);
        status = (TextView) rootView.findViewById(R.id.tvStatus);
        TextView totalBeforeTax = (TextView) rootView.findViewById(R.id.tvTotalBeforeTax);
        TextView totalBeforeTaxAmount = (TextView) rootView.findViewById(R.id.tvTotalBeforeTaxAmount);

        return rootView;
    }
}
