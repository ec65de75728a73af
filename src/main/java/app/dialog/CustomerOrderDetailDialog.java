/*
 * Shows a read-only receipt view of one customer-app order inside a dialog, and offers a delete
 * action. The constructor looks up the view fields in bindViews, then bindOrder fills the header
 * and calls bindOrderTotals, renderItems and renderPayments in turn. These share the order, the
 * company tax settings and the inherited formatters. Deleting asks for confirmation through a
 * TwoButtonDialog and passes the order to the presenter taken from the host history activity. The
 * host must be a CustomerAppOrderHistoryActivity, because the constructor casts to it.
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
import com.dormevo.restpos.CustomerAppOrderHistoryActivity;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.presenter.CustomerOrderHistoryTask;
import app.util.NumberFormatter2;

import java.util.List;

public class CustomerOrderDetailDialog extends SaveCancelDialog {

  /**
   * The order being shown. It is set once in the constructor, and every bind and render step reads
   * from it.
   */
  private final Order order;
  /**
   * Taken from the host activity. It is used only when the user confirms a delete.
   */
  private CustomerOrderHistoryTask presenter;
  private List<OrderItem> orderItems;
  private List<OrderPayment> orderPayments;
  /**
   * Copied from the company in bindOrder before bindOrderTotals runs. It decides whether each tax
   * appears as an added line or as an included-tax line.
   */
  private boolean itemPriceIncludeTax;
  private Company company;

  private LinearLayout itemsLayout;
  private LinearLayout paymentsLayout;

  private TextView subTotalText;
  private TextView tax1AmountText;
  private TextView tax2AmountText;
  private TextView tax3AmountText;
  private TextView serviceFeeText;
  private TextView discountText;
  private TextView deliveryFeeText;
  private TextView totalText;
  private TextView tableText;
  private TextView invoiceNumText;
  private TextView noteText;
  private TextView customerText;
  private TextView taxNumText;
  private TextView voidText;
  private TextView minimumChargeText;
  private TextView splitText;
  private TextView roundingText;
  private TextView discountReasonText;
  private TextView orderTimeText;
  private TextView serviceFeeNameText;
  private TextView tax1NameText;
  private TextView tax2NameText;
  private TextView tax3NameText;
  private TextView tax1ExcludeNameText;
  private TextView tax2ExcludeNameText;
  private TextView tax3ExcludeNameText;
  private TextView tax1ExcludeAmountText;
  private TextView tax2ExcludeAmountText;
  private TextView tax3ExcludeAmountText;
  private LayoutInflater inflater;
  private LinearLayout customerLayout;
  private LinearLayout minimumChargeLayout;

  private TextView deliveryTimeText;
  private LinearLayout deliveryTimeLayout;

  private TextView pickupTimeText;
  private LinearLayout pickupTimeLayout;

  private TextView refundTimeText;
  private LinearLayout refundTimeLayout;

  /**
   * The host activity, cast from the constructor argument. It supplies the presenter and the
   * reward label string.
   */
  private CustomerAppOrderHistoryActivity historyActivity;

  public CustomerOrderDetailDialog(Activity c, Order order, Company com, String date, String time) {
    super(c, R.layout.dialog_customer_app_order_detail);
    this.historyActivity = (CustomerAppOrderHistoryActivity) c;
    this.order = order;
    this.company = com;
    // The inflater is created before bindOrder, because renderItems and renderPayments inflate row
    // layouts with it.
    pos.prepare();
    this.inflater = LayoutInflater.from(context);
    pos.refresh();
    this.presenter = historyActivity.getPresenter();
    // bindViews must run before bindOrder, since every text and layout field written there is
    // assigned here.
    bindViews();

    bindOrder();
  }

  /**
   * Rebuilds the item list from orderItems, one inflated row per item, with modifier rows nested
   * inside. Clearing the container first keeps rows from doubling if this runs again. orderItems
   * must be non-null, or the loop throws.
   */
  private void renderItems() {
    itemsLayout.removeAllViews();
    for (OrderItem oi : orderItems) {
      View rowView = inflater.inflate(R.layout.adapter_dialog_receipt_item, null);
      TextView itemName = (TextView) rowView.findViewById(R.id.valName);
      TextView itemQty = (TextView) rowView.findViewById(R.id.valNum);
      TextView itemPrice = (TextView) rowView.findViewById(R.id.valPrice);
      TextView itemRemark = (TextView) rowView.findViewById(R.id.valRemark);
      LinearLayout layoutModifier = (LinearLayout) rowView.findViewById(R.id.layoutModifier);
      itemName.setSingleLine(false);

      String nameStr;
      String priceStr;
      double qty = oi.getQty();
      int itemStatus = oi.getStatus();
      // Status 1 marks a voided item: its name gets the void label and any cancel reason on a
      // second line, and its price shows as "-".
      if (itemStatus == 1) {
        if (TextUtils.isEmpty(oi.getCancelReason())) {
          nameStr = oi.getItemName() + "\n" + context.getString(R.string.lbVoid);
        } else {
          nameStr = oi.getItemName() + "\n" + context.getString(R.string.lbVoid)
                  + ":" + oi.getCancelReason();
        }

        priceStr = "-";

      } else if (itemStatus == 5) {
        nameStr = oi.getItemName() + "(" + context.getString(R.string.lbRefund) + ")";
        priceStr = "-" + currencyFormatter.format(oi.getPrice() * qty);
      } else {
        nameStr = oi.getItemName();
        priceStr = currencyFormatter.format(oi.getPrice() * qty);
      }

      itemName.setText(nameStr);
      itemQty.setText("" + NumberFormatter2.formatNumber(qty));
      itemPrice.setText(priceStr);

      // A per-item discount takes priority over the gift note, and neither appears on voided
      // items. The discount shown is the unit discount times qty, so 1.00 with qty 2 shows
      // "(-2.00)".
      if (oi.getDiscountAmt() != 0 && oi.getStatus() != 1) {
        itemRemark.setText(
                oi.getDiscountName() + " (-" + currencyFormatter.format(oi.getDiscountAmt() * qty) + ")");
        itemRemark.setVisibility(View.VISIBLE);
      } else if (oi.isGift() && oi.getStatus() != 1) {
        // Gift items show their reward points times qty, formatted as a plain number rather than
        // as currency.
        itemRemark.setText(
                historyActivity.getString(R.string.lbReward) + "(-" + NumberFormatter2.formatNumber(
                        oi.getGiftRewardPoint() * qty) + ")");
        itemRemark.setVisibility(View.VISIBLE);
      } else {
        itemRemark.setVisibility(View.GONE);
      }

      List<OrderModifier> modifiers = oi.getOrderModifiers();
      if (modifiers != null && !modifiers.isEmpty()) {
        for (OrderModifier orderModifier : modifiers) {
          View modifierRow = inflater.inflate(R.layout.adapter_dialog_receipt_modifier, null);
          TextView modifierName = (TextView) modifierRow.findViewById(R.id.valName);
          TextView modifierQty = (TextView) modifierRow.findViewById(R.id.valNum);
          TextView modifierPrice = (TextView) modifierRow.findViewById(R.id.valPrice);

          String qtyStr;
          String modifierPriceStr = "";
          // Modifier type 1 shows a "+" sign before its quantity and any other type shows "-". The
          // quantity is appended as is, without NumberFormatter2.
          if (orderModifier.getType() == 1) {
            qtyStr = "+";
          } else {
            qtyStr = "-";
          }

          // On a voided item the modifier price is just "-". Otherwise the sign follows the
          // modifier type, and it is flipped for refunded items. A type-1 modifier costing 0.50
          // with qty 2 shows 1.00 normally and -1.00 on a refunded item.
          if (oi.getStatus() == 1) {
            modifierPriceStr = "-";
          } else {
            if (itemStatus == 5) {
              if (orderModifier.getType() == 1) {
                modifierPriceStr = "-" + currencyFormatter.format(orderModifier.getPrice() * orderModifier.getQty());
              } else {
                modifierPriceStr = currencyFormatter.format(orderModifier.getPrice() * orderModifier.getQty());
              }
            } else {
              if (orderModifier.getType() == 1) {
                modifierPriceStr = currencyFormatter.format(orderModifier.getPrice() * orderModifier.getQty());
              } else {
                modifierPriceStr = "-" + currencyFormatter.format(orderModifier.getPrice() * orderModifier.getQty());
              }
            }
          }

          modifierName.setText(orderModifier.getModifierName());
          modifierQty.setText(qtyStr + orderModifier.getQty());
          modifierPrice.setText(modifierPriceStr);
          layoutModifier.addView(modifierRow);

        }
      }

      itemsLayout.addView(rowView);
    }
  }

  /**
   * Only opens the confirmation. The order is deleted through the presenter when the positive
   * button is pressed, after onClick has already dismissed this dialog.
   */
  private void confirmDelete() {

    TwoButtonDialog dialog = new TwoButtonDialog(context);
    dialog.setTitle(String.format(context.getString(R.string.msgConfirmDeleteId), order.getInvoiceNum()));
    dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {

      @Override
      public void onPositiveClick() {
        presenter.deleteOrder(order);
      }
    });
    dialog.show();
  }

  /**
   * Looks up every view used later. It also shows the delete button wired to onClick and hides the
   * refuse and accept buttons.
   */
  private void bindViews() {

    tableText = (TextView) findViewById(R.id.tvTable);
    invoiceNumText = (TextView) findViewById(R.id.tvInvoiceNum);
    orderTimeText = (TextView) findViewById(R.id.tvOrderTime);
    noteText = (TextView) findViewById(R.id.tvNote);
    customerText = (TextView) findViewById(R.id.tvCustomer);

    customerLayout = (LinearLayout) findViewById(R.id.layoutCustomer);
    minimumChargeLayout = (LinearLayout) findViewById(R.id.layoutMinimumCharge);
    taxNumText = (TextView) findViewById(R.id.tvTaxNum);
    Button deleteBtn = (Button) findViewById(R.id.btnDelete);
    // these button will not use
    findViewById(R.id.btnRefuse).setVisibility(View.GONE);
    findViewById(R.id.btnAccept).setVisibility(View.GONE);

    minimumChargeText = (TextView) findViewById(R.id.tvMinimumCharge);
    subTotalText = (TextView) findViewById(R.id.tvSubTotal);
    tax1NameText = (TextView) findViewById(R.id.tvTax1Name);
    tax2NameText = (TextView) findViewById(R.id.tvTax2Name);
    tax3NameText = (TextView) findViewById(R.id.tvTax3Name);
    tax1AmountText = (TextView) findViewById(R.id.tvTax1Amount);
    tax2AmountText = (TextView) findViewById(R.id.tvTax2Amount);
    tax3AmountText = (TextView) findViewById(R.id.tvTax3Amount);
    serviceFeeText = (TextView) findViewById(R.id.tvServiceFee);
    roundingText = (TextView) findViewById(R.id.tvRounding);
    discountText = (TextView) findViewById(R.id.tvDiscount);
    deliveryFeeText = (TextView) findViewById(R.id.tvDeliveryFee);
    discountReasonText = (TextView) findViewById(R.id.tvDiscountReason);
    serviceFeeNameText = (TextView) findViewById(R.id.tvServiceFeeName);

    totalText = (TextView) findViewById(R.id.tvTotal);
    voidText = (TextView) findViewById(R.id.tvVoid);
    tax1ExcludeNameText = (TextView) findViewById(R.id.tvTax1ExcludeName);
    tax2ExcludeNameText = (TextView) findViewById(R.id.tvTax2ExcludeName);
    tax3ExcludeNameText = (TextView) findViewById(R.id.tvTax3ExcludeName);
    tax1ExcludeAmountText = (TextView) findViewById(R.id.tvTax1ExcludeAmount);
    tax2ExcludeAmountText = (TextView) findViewById(R.id.tvTax2ExcludeAmount);
    tax3ExcludeAmountText = (TextView) findViewById(R.id.tvTax3ExcludeAmount);
    splitText = (TextView) findViewById(R.id.tvSplit);
    itemsLayout = (LinearLayout) findViewById(R.id.layoutItems);
    paymentsLayout = (LinearLayout) findViewById(R.id.layoutPayments);

    deleteBtn.setOnClickListener(this);
    deleteBtn.setVisibility(View.VISIBLE);

    deliveryTimeText = (TextView) findViewById(R.id.tvDeliveryTime);
    pickupTimeText = (TextView) findViewById(R.id.tvPickupTime);
    refundTimeText = (TextView) findViewById(R.id.tvRefundTime);
    deliveryTimeLayout = (LinearLayout) findViewById(R.id.layoutDeliveryTime);
    pickupTimeLayout = (LinearLayout) findViewById(R.id.layoutPickupTime);
    refundTimeLayout = (LinearLayout) findViewById(R.id.layoutRefundTime);
    LinearLayout butttonLayout = (LinearLayout) findViewById(R.id.layButton);
    // The whole button bar is hidden when the first check of permission 1030 passes and the second
    // fails, and the delete button goes with it.
    if (pos.hasPermission(1030, 1) && !pos.hasPermission(1030, 2)) {
      butttonLayout.setVisibility(View.GONE);
    }

  }

  /**
   * Fills the header rows from the order and company, then hands off to the totals, item and
   * payment renderers in that order.
   */
  private void bindOrder() {
    // This must be set before bindOrderTotals, which reads it for every tax row.
    itemPriceIncludeTax = company.isItemPriceIncludeTax();
    orderPayments = order.getOrderPayments();
    orderItems = order.getOrderItems();
    order.getCustomer();
    tableText.setText(order.getTableName() + ", " + order.getPersonNum() + " " + context
            .getString(R.string.lbPersonNum));
    invoiceNumText.setText(order.getInvoiceNum());
    orderTimeText.setText(
            DateFormatter.formatDateTime(order.getOrderTime(), currentDate, currentTime));
    // The company tax number is shown only when tax is enabled and the number is non-empty.
    if (!TextUtils.isEmpty(company.getTaxNumber()) && company.isTaxEnable()) {
      findViewById(R.id.layoutTaxNum).setVisibility(View.VISIBLE);
      taxNumText.setText(company.getTaxNumber());
    } else {
      findViewById(R.id.layoutTaxNum).setVisibility(View.GONE);
    }

    bindOrderTotals();
    renderItems();
    renderPayments();
  }

  /**
   * Sets the title and shows or hides each totals row depending on whether its amount is non-zero.
   * A status banner then replaces the total for void, transferred, combined or refunded orders.
   */
  private void bindOrderTotals() {
    setTitle(context.getString(R.string.lbInvoiceNumM) + order.getInvoiceNum());
    if (!TextUtils.isEmpty(order.getCustomerName())) {
      customerLayout.setVisibility(View.VISIBLE);
      customerText.setText(order.getCustomerName());
    } else {
      customerLayout.setVisibility(View.GONE);
    }

    // Both the delivery and pickup rows are filled from the delivery arrival time. Order type 5
    // then hides the delivery row and type 6 hides the pickup row.
    deliveryTimeText.setText(DateFormatter.formatDateTime(order.getDeliveryArriveTime(), currentDate, currentTime));
    pickupTimeText.setText(DateFormatter.formatDateTime(order.getDeliveryArriveTime(), currentDate, currentTime));
    refundTimeText.setText(DateFormatter.formatDateTime(order.getRefundTime(), currentDate, currentTime));
    if (order.getOrderType() == 5) {
      deliveryTimeLayout.setVisibility(View.GONE);
    } else if (order.getOrderType() == 6) {
      pickupTimeLayout.setVisibility(View.GONE);
    }

    // The refund row is visible only when the order carries a refund time.
    if (!TextUtils.isEmpty(order.getRefundTime())) {
      refundTimeLayout.setVisibility(View.VISIBLE);
    } else {
      refundTimeLayout.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(order.getReceiptNote())) {
      findViewById(R.id.layoutNote).setVisibility(View.VISIBLE);
      noteText.setText(order.getReceiptNote());
    } else {
      findViewById(R.id.layoutNote).setVisibility(View.GONE);
    }

    totalText.setText(currencyFormatter.format(order.getAmount()));

    splitText.setVisibility(View.GONE);

    // The subtotal row is hidden when the order has no discount, service fee, minimum charge or
    // rounding. It also needs either tax-inclusive prices or all three taxes at zero, so that it
    // would repeat the total. The delivery fee plays no part in this test.
    if (order.getDiscountAmt() == 0 && order.getServiceAmt() == 0 && (itemPriceIncludeTax
            || (order.getTax1Amt() == 0 && order.getTax2Amt() == 0 && order.getTax3Amt() == 0))
            && order.getMinimumCharge() == 0 && order.getRounding() == 0) {
      findViewById(R.id.layoutSubTotal).setVisibility(View.GONE);
    } else {
      findViewById(R.id.layoutSubTotal).setVisibility(View.VISIBLE);
      subTotalText.setText(currencyFormatter.format(order.getSubTotal()));

    }

    minimumChargeLayout.setVisibility(order.getMinimumCharge() == 0 ? View.GONE : View.VISIBLE);
    minimumChargeText.setText(currencyFormatter.format(order.getMinimumCharge()));
    if (order.getDiscountAmt() != 0) {
      findViewById(R.id.layoutDiscount).setVisibility(View.VISIBLE);
      // The discount amount is negated for display, so a discount of 5 shows as the formatted -5.
      discountText.setText(currencyFormatter.format(-order.getDiscountAmt()));
      if (!TextUtils.isEmpty(order.getDiscountReason())) {
        discountReasonText.setText(order.getDiscountReason() + ":");
      } else {
        discountReasonText.setText(context.getString(R.string.lbDiscountM));
      }
    } else {
      findViewById(R.id.layoutDiscount).setVisibility(View.GONE);
    }

    // With tax-exclusive prices, each non-zero tax appears as its own added line. The matching
    // "Exclude" rows further down handle the tax-inclusive case, so a tax never appears in both
    // places.
    if (!itemPriceIncludeTax && order.getTax1Amt() != 0) {
      findViewById(R.id.layoutTax1).setVisibility(View.VISIBLE);
      tax1NameText.setText(order.getTax1Name() + ":");
      tax1AmountText.setText(currencyFormatter.format(order.getTax1Amt()));
    } else {
      findViewById(R.id.layoutTax1).setVisibility(View.GONE);
    }

    if (!itemPriceIncludeTax && order.getTax2Amt() != 0) {
      findViewById(R.id.layoutTax2).setVisibility(View.VISIBLE);
      tax2NameText.setText(order.getTax2Name() + ":");
      tax2AmountText.setText(currencyFormatter.format(order.getTax2Amt()));
    } else {
      findViewById(R.id.layoutTax2).setVisibility(View.GONE);
    }

    if (!itemPriceIncludeTax && order.getTax3Amt() != 0) {
      findViewById(R.id.layoutTax3).setVisibility(View.VISIBLE);
      tax3NameText.setText(order.getTax3Name() + ":");
      tax3AmountText.setText(currencyFormatter.format(order.getTax3Amt()));
    } else {
      findViewById(R.id.layoutTax3).setVisibility(View.GONE);
    }

    if (order.getServiceAmt() != 0) {
      findViewById(R.id.layoutServiceFee).setVisibility(View.VISIBLE);
      serviceFeeText.setText(currencyFormatter.format(order.getServiceAmt()));
      if (!TextUtils.isEmpty(order.getServiceFeeName())) {
        serviceFeeNameText.setText(order.getServiceFeeName() + ":");
      } else {
        serviceFeeNameText.setText(context.getString(R.string.lbServiceFeeM));
      }
    } else {
      findViewById(R.id.layoutServiceFee).setVisibility(View.GONE);
    }

    if (order.getDeliveryFee() != 0) {
      findViewById(R.id.layoutDeliveryFee).setVisibility(View.VISIBLE);
      deliveryFeeText.setText(currencyFormatter.format(order.getDeliveryFee()));
    } else {
      findViewById(R.id.layoutDeliveryFee).setVisibility(View.GONE);
    }

    // With tax-inclusive prices, each non-zero tax is shown through the msgReceiptTaxInclude
    // format as already contained in the total.
    if (itemPriceIncludeTax && order.getTax1Amt() != 0) {
      findViewById(R.id.layoutTax1Exclude).setVisibility(View.VISIBLE);
      String text = String.format(context.getString(R.string.msgReceiptTaxInclude),
              order.getTax1Name());
      tax1ExcludeNameText.setText(text + ":");
      tax1ExcludeAmountText.setText(currencyFormatter.format(order.getTax1Amt()));
    } else {
      findViewById(R.id.layoutTax1Exclude).setVisibility(View.GONE);
    }

    if (itemPriceIncludeTax && order.getTax2Amt() != 0) {
      findViewById(R.id.layoutTax2Exclude).setVisibility(View.VISIBLE);
      String text = String.format(context.getString(R.string.msgReceiptTaxInclude),
              order.getTax2Name());
      tax2ExcludeNameText.setText(text + ":");
      tax2ExcludeAmountText.setText(currencyFormatter.format(order.getTax2Amt()));
    } else {
      findViewById(R.id.layoutTax2Exclude).setVisibility(View.GONE);
    }

    if (itemPriceIncludeTax && order.getTax3Amt() != 0) {
      findViewById(R.id.layoutTax3Exclude).setVisibility(View.VISIBLE);
      String text = String.format(context.getString(R.string.msgReceiptTaxInclude),
              order.getTax3Name());
      tax3ExcludeNameText.setText(text + ":");
      tax3ExcludeAmountText.setText(currencyFormatter.format(order.getTax3Amt()));
    } else {
      findViewById(R.id.layoutTax3Exclude).setVisibility(View.GONE);
    }

    if (order.getRounding() != 0) {
      findViewById(R.id.layoutRounding).setVisibility(View.VISIBLE);
      roundingText.setText(currencyFormatter.format(order.getRounding()));
    } else {
      findViewById(R.id.layoutRounding).setVisibility(View.GONE);
    }

    // Order status 2 (void), 3 (transferred) and 7 (combined) each show a banner in voidText and
    // hide the total row. The cancel reason is appended for 2 and 3, and the order remark is
    // formatted in for 7.
    if (order.getStatus() == 2) {
      String label = context.getString(R.string.lbVoid);
      if (!TextUtils.isEmpty(order.getCancelReason())) {
        label += ": " + order.getCancelReason();
      }
      voidText.setVisibility(View.VISIBLE);
      voidText.setText(label);
      findViewById(R.id.layoutTotal).setVisibility(View.GONE);
    } else if (order.getStatus() == 3) {
      String label = context.getString(R.string.lbTransferOrderItem);
      if (!TextUtils.isEmpty(order.getCancelReason())) {
        label += ": " + order.getCancelReason();
      }
      voidText.setVisibility(View.VISIBLE);
      voidText.setText(label);
      findViewById(R.id.layoutTotal).setVisibility(View.GONE);
    } else if (order.getStatus() == 7) {
      voidText.setVisibility(View.VISIBLE);
      voidText
              .setText(String.format(resources.getString(R.string.lbCombineRemark), order.getRemark()));
      findViewById(R.id.layoutTotal).setVisibility(View.GONE);
    }

    // Customer order status 5 or 6 also shows the banner and hides the total. It runs after the
    // status checks above, so it overwrites any label they set. With no refund reason the banner
    // is visible but empty.
    if (order.getCustomerOrderStatus() == 5) {
      String label = "";
      if (!TextUtils.isEmpty(order.getRefundReason())) {
        label = context.getString(R.string.lbRefund) + ": " + order.getRefundReason();
      }
      voidText.setVisibility(View.VISIBLE);
      voidText.setText(label);
      findViewById(R.id.layoutTotal).setVisibility(View.GONE);
    }

    if (order.getCustomerOrderStatus() == 6) {
      String label = "";
      if (!TextUtils.isEmpty(order.getRefundReason())) {
        label = context.getString(R.string.lbRefund) + ": " + order.getRefundReason();
      }
      voidText.setVisibility(View.VISIBLE);
      voidText.setText(label);
      findViewById(R.id.layoutTotal).setVisibility(View.GONE);
    }

  }

  /**
   * Rebuilds one row per payment with its method name and paid amount. A change row appears only
   * when the change amount is non-zero. orderPayments must be non-null.
   */
  private void renderPayments() {
    paymentsLayout.removeAllViews();
    for (OrderPayment orderPayment : orderPayments) {
      View rowView = inflater.inflate(R.layout.inflate_receipt_payment, null);
      TextView payName = (TextView) rowView.findViewById(R.id.valName);
      TextView payAmount = (TextView) rowView.findViewById(R.id.valAmount);
      TextView payChangeName = (TextView) rowView.findViewById(R.id.valChangeName);
      TextView payChangeAmount = (TextView) rowView.findViewById(R.id.valChangeAmount);
      LinearLayout layoutChange = (LinearLayout) rowView.findViewById(R.id.layoutChange);

      payName.setText(orderPayment.getPaymentMethodName() + ":");
      payAmount.setText(currencyFormatter.format(orderPayment.getPaidAmt()));
      if (orderPayment.getChangeAmt() != 0) {
        layoutChange.setVisibility(View.VISIBLE);
        payChangeName.setText(context.getString(R.string.lbChangeM));
        payChangeAmount.setText(currencyFormatter.format(orderPayment.getChangeAmt()));
      } else {
        layoutChange.setVisibility(View.GONE);
      }
      paymentsLayout.addView(rowView);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnDelete) {
      confirmDelete();
      dismiss();
    }
  }

}
