/*
 * Shows one stored receipt as a dialog and runs the actions on it: receipt and kitchen printing,
 * email, CSV export, delete, void, full refund, tip adjustment and reopening payment. onCreate
 * reads the order from the "bundleOrder" argument and onCreateView wires the buttons and icons to
 * onClick. onActivityCreated then loads the printer setting and hides the actions that the order,
 * the permissions and the host activity rule out. Most actions end in the ReceiptListActivity
 * presenter. For card payments on a gateway, sendTerminalPayment or sendTerminalAdjust first sends
 * a tip-adjust or void request to the terminal, and the presenter call runs only after the
 * terminal approves.
 */
package app.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.CrashReporter;
import app.core.DateFormatter;
import app.dialog.ConfirmCancelDialog;
import app.dialog.GratuityDialog;
import app.dialog.GratuityDialog2;
import app.dialog.PaymentListDialog;
import app.dialog.SaveCancelDialog;
import app.dialog.VoidReasonDialog;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;
import app.presenter.ReceiptPresenter;
import app.print.ReceiptPrinter;
import app.task.AsyncTaskRunner;
import app.task.BatchTask;
import app.ui.PrintOrderTask;
import app.ui.PrintTask;
import app.util.CsvFileHelper;
import app.util.NumberFormatter2;
import app.pos.MoneyMath;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.BaseActivity;
import com.dormevo.restpos.ReceiptListActivity;
import com.dormevo.restpos.fragment.OpOrderDetailFragment;
import com.dormevo.retail.pos.server.R;
import com.welrador.dejapay.exception.JalvarioThrowable;
import transport.TransactionCallback;
import model.ActivityLauncher;
import model.DefaultData;
import model.PermissionHelper2;
import model.TerminalRequest;
import payment.terminal.TransactionResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiptDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Parcelable read from the arguments in onCreate. Refund and update-payment work on clones of
     * it, while the cancel listener changes this instance through getOrder.
     */
    private Order order;
    /**
     * The order's own payment list, taken once in onCreate. Its size decides the void and
     * tip-adjust branches, and it feeds the CSV payment rows and the amount due.
     */
    private List<OrderPayment> orderPayments;
    private Button refundItemButton;
    private Button refundAllButton;
    private Button voidButton;
    private Button printReceiptButton;
    private Button printKitchenButton;
    private Button tipAdjustButton;
    private Button updatePaymentButton;
    private ImageView emailImage;
    private ImageView csvImage;
    private ImageView deleteImage;
    /**
     * Set in onAttach. It is cast to ReceiptListActivity wherever the presenter is needed, so
     * those actions only work under that host. updateButtonVisibility hides them for any other
     * host.
     */
    private BaseActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Child fragment found in the layout in onCreateView. It is removed and nulled in onDismiss,
     * so it must not be used after the dialog is dismissed.
     */
    private OpOrderDetailFragment orderDetailFragment;
    /**
     * Loaded in onActivityCreated. Button visibility and emailReceipt read it, and an id of 0
     * makes emailReceipt fall back to a default setting.
     */
    private POSPrinterSetting printerSetting;

    /**
     * sendTerminalAdjust calls this only when the terminal approves without asking for a
     * signature. Errors, failed results and signature-required results never reach it.
     */
    interface TerminalCallback {
        void onComplete();
    }

    /**
     * Package-visible for the cancel listener and callback. It hands out the live order, so their
     * changes are visible to this dialog.
     */
    Order getOrder() {
        return order;
    }

    /**
     * Delete receipt from order id.
     *
     */
    private void confirmDeleteOrder() {
        // Nothing is deleted until the positive button is pressed. The title shows the invoice
        // number prefixed with "#".
        TwoButtonDialog confirmDialog = new TwoButtonDialog(context);
        confirmDialog.setTitle(String.format(context.getString(R.string.msgConfirmDeleteId),"#" +this.order.getInvoiceNum()));
        confirmDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                // The presenter takes a list of ids, so the single receipt is wrapped in a
                // one-element list.
                List<Long> orderIds = new ArrayList<>();
                orderIds.add(order.getId());
                ((ReceiptListActivity) activity).getPresenter().deleteReceipts(orderIds);
            }
        });
        confirmDialog.show();
    }

    /**
     * Export receipt csv file to email.
     *
     */
    private void exportReceiptCsv() {

        // Each String[] becomes one CSV row. Header text sits in single-cell rows, and items use
        // qty, name, price cells. Totals, fees, taxes and payments start with an empty cell so
        // that label and amount fall in the second and third columns under the item names and
        // prices.
        List<String[]> info = new ArrayList<String[]>();

        // Invoice number information
        if (!TextUtils.isEmpty(order.getInvoiceNum())) {
            info.add(new String[]{getString(R.string.lbInvoiceNumM) + " " + order.getInvoiceNum()});
        }

        // Operator information
        info.add(new String[]{getString(R.string.lbPrintServerM) + " " + order.getWaiterName()});
        info.add(new String[]{getString(R.string.lbPrintOrderTimeM) + " "
                + DateFormatter.formatDateTime(order.getEndTime(), dateFormat, timeFormat)});
        // The company tax number is printed only when it is non-empty and tax is enabled.
        if (!TextUtils.isEmpty(company.getTaxNumber()) && company.isTaxEnable()) {
            info.add(new String[]{company.getTaxNumber()});
        }

        // Customer information
        if (!TextUtils.isEmpty(order.getCustomerName())) {
            info.add(new String[]{getString(R.string.lbCustomerM) + " " + order.getCustomerName()});
        }

        // The customer phone is added only for order type 2. The delivery block below covers types
        // 2 and 7.
        if (!TextUtils.isEmpty(order.getCustomerPhone()) && order.getOrderType() == 2) {
            info.add(new String[]{getString(R.string.lbPrintTel) + " " + order.getCustomerPhone()});
        }

        // Delivery information
        if (order.getOrderType() == 2 || order.getOrderType() == 7) {
            String deliveryTime = "";
            // An empty arrive time prints the "now" label. Otherwise the weekday of the arrive
            // date is followed by the date and time strings, joined and then formatted.
            if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                deliveryTime = getString(R.string.lbNow);
            } else {
                deliveryTime = DateFormatter.getWeekdayName(order.getDeliveryArriveDate()) + " "
                        + DateFormatter.formatDateTime(
                        order.getDeliveryArriveDate() + "" + order.getDeliveryArriveTime(), dateFormat,
                        timeFormat);
            }
            info.add(new String[]{getString(R.string.lbDeliveryTimeM) + " " + deliveryTime});
        }
        if (!TextUtils.isEmpty(order.getReceiptNote())) {
            info.add(new String[]{getString(R.string.lbNoteM) + " " + order.getReceiptNote()});
        }
        // Order item list information
        for (OrderItem orderItem : order.getOrderItems()) {
            double qty = orderItem.getQty();
            String itemName = "";
            String allPrice = "";
            // Status 1 items show the cancel reason on a second line and a bare "- " price. The
            // later discount, gift and modifier rows also skip or blank out their amounts for this
            // status.
            if (orderItem.getStatus() == 1) {
                itemName = TextUtils.isEmpty(orderItem.getCancelReason()) ? orderItem.getItemName()
                        : orderItem.getItemName() + "\n" + orderItem.getCancelReason();
                allPrice = "- ";
            } else if (orderItem.getStatus() == 5) {
                itemName = orderItem.getItemName() + "(" + getString(R.string.lbRefund) + ")";
                allPrice = "-" + formatter.format(orderItem.getPrice() * qty);
            } else {
                itemName = orderItem.getItemName();
                if (!TextUtils.isEmpty(orderItem.getDiscountableName())) {
                    itemName += "\n" + orderItem.getDiscountableName();
                }
                allPrice = formatter.format(orderItem.getPrice() * qty);
            }

            // With an item discount, the price cell is replaced by the line total minus the
            // discount. Price 4.5, qty 2 and discount 1 give 9 - 1 = 8, shown as "-8" for status
            // 5.
            if (orderItem.getDiscountAmt() != 0 && orderItem.getStatus() != 1) {
                double priceBeforeDiscount = MoneyMath.subtract2(orderItem.getPrice() * orderItem.getQty(),
                        orderItem.getDiscountAmt());
                allPrice = (orderItem.getStatus() == 5 ? "-" : "") + formatter.format(priceBeforeDiscount);
            }
            info.add(new String[]{NumberFormatter2.format(qty), itemName, allPrice});

            // gift
            String gift = "";
            // Gift items show the reward points used, multiplied by qty. For example, 50 points
            // with qty 2 shows "(-100)".
            if (orderItem.isGift() && orderItem.getStatus() != 1) {
                gift = getString(R.string.lbReward) + "(-" + NumberFormatter2.format(orderItem.getGiftRewardPoint() * qty) + ")";
            }

            if (!TextUtils.isEmpty(gift)) {
                info.add(new String[]{"", gift});
            }

            List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();
            if (orderModifiers != null && !orderModifiers.isEmpty()) {
                for (OrderModifier orderModifier : orderModifiers) {
                    String modifierPrize = "";
                    // Modifier prices follow the item. A status 1 item shows "-", and otherwise
                    // each price is price times modifier qty, negated for type 2 modifiers with a
                    // non-zero price.
                    if (orderItem.getStatus() == 1) {
                        modifierPrize = "-";
                    } else {
                        modifierPrize = formatter.format(orderModifier.getPrice() * orderModifier.getQty());
                        if (orderModifier.getType() == 2
                                && orderModifier.getPrice() != 0) {
                            modifierPrize = "-" + modifierPrize;
                        }
                    }
                    info.add(new String[]{"", "--> " + orderModifier.getModifierName(), modifierPrize});
                }
            }

            // The item discount gets its own row after the modifiers, even though the price cell
            // above already had it subtracted.
            if (orderItem.getDiscountAmt() != 0 && orderItem.getStatus() != 1) {
                double amt = orderItem.getDiscountAmt();
                info.add(new String[]{"", orderItem.getDiscountName() + "(-" + formatter.format(amt) + ")"});
            }

        }
        // The subtotal row follows all item rows. Order-level adjustments come after it and lead
        // up to the total.
        info.add(new String[]{"", getString(R.string.lbSubTotalM),
                formatter.format(order.getSubTotal())});

        // Order discount information
        if (order.getDiscountAmt() != 0) {
            String discountName = getString(R.string.lbDiscountM);
            if (!TextUtils.isEmpty(order.getDiscountReason())) {
                discountName = String.format(getString(R.string.semicolon), order.getDiscountReason());
            }
            info.add(new String[]{"", discountName, formatter.format(-order.getDiscountAmt())});
        }

        // Tax excluded from item price
        if (!company.isItemPriceIncludeTax()) {
            // Tax information 1,2,3
            if (order.getTax1Amt() != 0) {
                String taxName1 = String.format(getString(R.string.semicolon), order.getTax1Name());
                info.add(new String[]{"", taxName1, formatter.format(order.getTax1Amt())});
            }

            if (order.getTax2Amt() != 0) {
                String taxName2 = String.format(getString(R.string.semicolon), order.getTax2Name());
                info.add(new String[]{"", taxName2, formatter.format(order.getTax2Amt())});
            }

            if (order.getTax3Amt() != 0) {
                String taxName3 = String.format(getString(R.string.semicolon), order.getTax3Name());
                info.add(new String[]{"", taxName3, formatter.format(order.getTax3Amt())});
            }
        }

        // Service fee and delivery fee information.
        if (order.getServiceAmt() != 0) {
            String serviceName = getString(R.string.lbServiceFeeM);
            if (!TextUtils.isEmpty(order.getServiceFeeName())) {
                serviceName = String.format(getString(R.string.semicolon), order.getServiceFeeName());
            }
            info.add(new String[]{"", serviceName, formatter.format(order.getServiceAmt())});
        }

        if (order.getDeliveryFee() != 0) {
            String amt = formatter.format(order.getDeliveryFee());
            info.add(new String[]{"", getString(R.string.lbDeliveryFeeM), amt});
        }

        if (order.getMinimumCharge() != 0) {
            String amt = formatter.format(order.getMinimumCharge());
            info.add(new String[]{"", getString(R.string.lbMinimumChargeM), amt});
        }

        // Rounding information.
        if (order.getRounding() != 0) {
            String rounding = formatter.format(order.getRounding());
            info.add(new String[]{"", getString(R.string.lbRoundingM), rounding});
        }

        // The process fee is shown only when the settings add it, and it is labelled with the
        // settings' cash discount name rather than a fixed label.
        if (order.getProcessFee() != 0 && settings.isCashDiscountAdd()) {
            String value = formatter.format(order.getProcessFee());
            String name = String.format(getString(R.string.semicolon), settings.getCashDiscountName());
            info.add(new String[]{"", name, value});

        }

        if (order.getCashDiscount() != 0) {
            String amt = formatter.format(order.getCashDiscount());
            info.add(new String[]{"", getString(R.string.lbCashDiscountM), amt});
        }
        // Order total information
        info.add(new String[]{"", getString(R.string.lbTotalM), formatter.format(order.getAmount())});

        // Order payment information
        for (OrderPayment orderPayment : orderPayments) {
            String paymentMethod = String.format(getString(R.string.semicolon),
                    orderPayment.getPaymentMethodName());
            String amt = formatter.format(orderPayment.getPaidAmt() + orderPayment.getGratuityAmount());
            info.add(new String[]{"", paymentMethod, amt});
            if (orderPayment.getGratuityAmount() != 0) {
                String gratuityAmount = formatter.format(orderPayment.getGratuityAmount());
                String gratuityName = getString(R.string.lbGratuityM);
                if (!TextUtils.isEmpty(orderPayment.getGratuityName())) {
                    gratuityName = String.format(getString(R.string.semicolon), orderPayment.getGratuityName());
                }
                info.add(new String[]{"", gratuityName, gratuityAmount});
                if (!TextUtils.isEmpty(orderPayment.getGratuityNote())) {
                    info.add(new String[]{orderPayment.getGratuityNote()});
                }
            }

            if (orderPayment.getChangeAmt() != 0) {
                String changeAmt = formatter.format(orderPayment.getChangeAmt());
                info.add(new String[]{"", getString(R.string.lbChangeM), changeAmt});
            }
        }

        // The amount due is the order amount minus OrderCalculator.totalPaid over the payments. It
        // is shown for statuses other than 1 and 4 and only when there is at least one payment;
        // amount 50 with 30 paid shows 20.
        if (order.getStatus() != 1 && order.getStatus() != 4) {
            if (!orderPayments.isEmpty()) {
                double amountDue = MoneyMath.subtract2(order.getAmount(), OrderCalculator.totalPaid(orderPayments));
                info.add(new String[]{"", getString(R.string.lbAmountDue), formatter.format(amountDue)});
            }
        }

        // Tax included in item price
        if (company.isItemPriceIncludeTax()) {
            // Tax information 1,2,3
            if (!settings.isEuReceipt()) {
                if (order.getTax1Amt() != 0) {
                    String taxName1 = String.format(getString(R.string.msgReceiptTaxInclude), order.getTax1Name());
                    info.add(new String[]{"", String.format(getString(R.string.semicolon), taxName1),
                            formatter.format(order.getTax1Amt())});
                }

                if (order.getTax2Amt() != 0) {
                    String taxName2 = String.format(getString(R.string.msgReceiptTaxInclude), order.getTax2Name());
                    info.add(new String[]{"", String.format(getString(R.string.semicolon), taxName2),
                            formatter.format(order.getTax2Amt())});
                }

                if (order.getTax3Amt() != 0) {
                    String taxName3 = String.format(getString(R.string.msgReceiptTaxInclude), order.getTax3Name());
                    info.add(new String[]{"", String.format(getString(R.string.semicolon), taxName3),
                            formatter.format(order.getTax3Amt())});
                }
            } else {

                // The EU layout prints one four-label header row if any tax is non-zero. Each tax
                // row then holds name, tax amount, total minus tax, and total; a total of 110 with
                // tax 10 gives 100 in the third cell.
                if (order.getTax1Amt() != 0 || order.getTax2Amt() != 0 || order.getTax3Amt() != 0) {
                    info.add(new String[]{getString(R.string.lbVat), getString(R.string.lbNet), getString(R.string.lbExcl), getString(R.string.lbTotal)});
                }

                if (order.getTax1Amt() != 0) {
                    String taxName1 = order.getTax1Name();
                    double excTax1 = MoneyMath.subtract2(order.getTax1TotalAmt(),
                            order.getTax1Amt());
                    info.add(new String[]{taxName1, formatter.format(order.getTax1Amt()), formatter.format(excTax1),
                            formatter.format(order.getTax1TotalAmt())});

                }

                if (order.getTax2Amt() != 0) {
                    String taxName2 = order.getTax2Name();
                    double excTax2 = MoneyMath.subtract2(order.getTax2TotalAmt(),
                            order.getTax2Amt());
                    info.add(new String[]{taxName2, formatter.format(order.getTax2Amt()), formatter.format(excTax2),
                            formatter.format(order.getTax2TotalAmt())});
                }

                if (order.getTax3Amt() != 0) {
                    String taxName3 = order.getTax3Name();
                    double excTax3 = MoneyMath.subtract2(order.getTax3TotalAmt(),
                            order.getTax3Amt());
                    info.add(new String[]{taxName3, formatter.format(order.getTax3Amt()), formatter.format(excTax3),
                            formatter.format(order.getTax3TotalAmt())});
                }
            }
        }

        // Order note information
        if (order.getStatus() == 2 || order.getStatus() == 4
                || order.getStatus() == 7) {
            // Status 2 gives the void label with the cancel reason, 4 the bare refund reason, and
            // 7 the combined label followed by the remark.
            if (order.getStatus() == 2) {
                // void reason
                String additionalText = String.format(getString(R.string.semicolon), getString(R.string.lbVoid)) + " " + order.getCancelReason();
                info.add(new String[]{additionalText});
            } else if (order.getStatus() == 4) {
                info.add(new String[]{order.getRefundReason()});
            } else if (order.getStatus() == 7) {
                String additionalText = String.format(getString(R.string.semicolon), getString(R.string.lbCombined)) + order.getRemark();
                info.add(new String[]{additionalText});
            }
        }

        try {
            // The file goes into the activity's cache directory as Order_ plus the invoice number.
            // It is mailed to the company's own address with the company name and that file name
            // as subject.
            String orderNumberCsv = "Order_" + order.getInvoiceNum();
            String filePath = activity.getCacheDir().getPath() + "/" + orderNumberCsv + ".csv";
            CsvFileHelper.writeCsv(filePath, null, info);
            String title = this.company.getName() + " - " + orderNumberCsv;
            String to = this.company.getEmail();
            String[] tos = new String[]{to};
            ActivityLauncher.sendCsvByEmail(this.activity, filePath, tos, title);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }

    }

    private void emailReceipt() {
        String title = company.getName() + " - " + getString(R.string.lbReceipt);
        ReceiptPrinter rp = new ReceiptPrinter(this.context);
        POSPrinterSetting ps = this.printerSetting;
        // An id of 0 makes the receipt email use a setting built by DefaultData instead of the
        // stored one.
        if (ps.getId() == 0) {
            ps = DefaultData.createPrinterSetting(context, 1);
        }

        // ReceiptPrinter builds and sends the email from the order and its items. This dialog only
        // picks the printer setting and the subject.
        rp.emailReceipt(ps, this.order, this.order.getOrderItems(), title, true);
    }

    /**
     * Used when the order has exactly one payment. The gratuity dialog returns the edited payment.
     */
    private void showTipAdjustDialog(OrderPayment orderPayment) {
        GratuityDialog dialog = new GratuityDialog(context, orderPayment);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<OrderPayment>() {
            @Override
            public void onResult(OrderPayment method) {
                int gatewayId = method.getPaymentGatewayId();
                // Gateway id 0, or no enabled gateway with that id, records the tip through the
                // presenter at once. Otherwise the terminal has to approve first, and
                // sendTerminalPayment calls adjustTip itself. Unlike the void path, the gateway
                // type is not checked here.
                if (gatewayId != 0) {
                    List<PaymentGateway> gateways = app.getGateways();
                    PaymentGateway gateway = OrderItemUtils.findEnabledGateway(gateways, gatewayId);
                    if (gateway != null) {
                        sendTerminalPayment(order, method, gateway);
                    } else {
                        ((ReceiptListActivity) activity).getPresenter().adjustTip(method);
                    }
                } else {
                    ((ReceiptListActivity) activity).getPresenter().adjustTip(method);
                }
            }

        });
        dialog.show();
    }

    /**
     * Used when the order has more than one payment, or none. The dialog lets the user pick the
     * payment and the tip, and the routing matches showTipAdjustDialog.
     */
    private void showPaymentPicker(Order order) {
        GratuityDialog2 dialog = new GratuityDialog2(context, order);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<OrderPayment>() {
            @Override
            public void onResult(OrderPayment method) {
                int gatewayId = method.getPaymentGatewayId();
                if (gatewayId != 0) {
                    List<PaymentGateway> gateways = app.getGateways();
                    PaymentGateway gateway = OrderItemUtils.findEnabledGateway(gateways, gatewayId);
                    if (gateway != null) {
                        sendTerminalPayment(order, method, gateway);
                    } else {
                        ((ReceiptListActivity) activity).getPresenter().adjustTip(method);
                    }
                } else {
                    ((ReceiptListActivity) activity).getPresenter().adjustTip(method);
                }
                // The receipt dialog is dismissed right after dispatch, without waiting for any
                // terminal result.
                dismiss();
            }

        });
        dialog.show();
    }

    /**
     * onClick passes a clone, so the shown order stays as it was if the reason dialog is
     * cancelled.
     */
    private void refundOrder(final Order order) {
        VoidReasonDialog cancelOrderDialog = new VoidReasonDialog(activity, "", null);
        cancelOrderDialog.setTitle(R.string.lbRefund);
        cancelOrderDialog.setCallback(new SaveCancelDialog.ResultCallback<String>() {
            @Override
            public void onResult(String reason) {
                // An explicit Iterator is needed to remove items while walking the list without a
                // ConcurrentModificationException. Items of status 1 or 5 are dropped and all
                // others become 5, so statuses [0, 1, 5] leave one item of status 5.
                Iterator<OrderItem> iterator = order.getOrderItems().iterator();
                while (iterator.hasNext()){
                    OrderItem item =iterator.next();
                    if(item.getStatus() == 1 || item.getStatus() == 5){
                        iterator.remove();
                    }else {
                        item.setStatus(5);
                    }
                }
                // The order gets status 4, the entered reason and the refund flag before the
                // presenter receives it with the refund label.
                order.setStatus(4);
                order.setRefundReason(reason);
                order.setHasRefund(true);
                ((ReceiptListActivity) activity).getPresenter().refundOrder(order, getString(R.string.lbRefund));
                dismiss();
            }
        });

        cancelOrderDialog.show();
    }

    private void sendTerminalPayment(Order order, OrderPayment payment, PaymentGateway pg) {
        // The screen stays on and the orientation is locked to the current one. Rotating would
        // recreate the activity while the terminal call is pending and its callbacks still refer
        // to it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A non-cancelable progress fragment blocks input until the terminal answers. Both
        // callbacks dismiss it.
        final ProcessingDialogFragment processingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msgTerminal));
        processingDialog.setCancelable(false);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(processingDialog, "loadingFragment");
        ft.commit();

        TerminalRequest terminalRequest = new TerminalRequest(pg);

        // The request is a tip adjustment built from the payment and sent through the gateway's
        // service. Results arrive asynchronously in the callback below.
        terminalRequest.service().send(terminalRequest.createTipAdjustRequest(payment), new TransactionCallback<TransactionResult>() {
            @Override
            public void onError(JalvarioThrowable throwable) {
                // The error dialog is shown only if the activity is still running, but the
                // exception is always logged. The progress dialog is dismissed only on the running
                // branch.
                if (!activity.isFinishing()) {
                    processingDialog.dismiss();

                    DialogWrapper dialog = new SingleButtonDialog(activity);
                    dialog.setMessage(getString(R.string.errorTerminalException) + ": " + throwable);
                    dialog.show();
                }

                CrashReporter.logException(throwable);
            }

            @Override
            public void onSuccess(TransactionResult input) {
                processingDialog.dismiss();

                // If a signature is required, nothing more happens. A failed status shows the
                // terminal's response message, and any other status records the tip through the
                // presenter.
                if (!input.isSignatureRequired()) {
                    if (input.getResultStatus() == TransactionResult.ApprovalStatus.Failed) {
                        DialogWrapper dialog = new SingleButtonDialog(activity);
                        dialog.setMessage(getString(R.string.errorTerminalFail) + ": " + input.getResponseMessage());
                        dialog.show();
                    } else {
                        ((ReceiptListActivity) activity).getPresenter().adjustTip(payment);
                    }
                }
            }
        });

    }

    /**
     * Same terminal flow as sendTerminalPayment, but it sends a void request, and on approval it
     * runs the given callback instead of calling the presenter. A null callback makes approval do
     * nothing further.
     */
    void sendTerminalAdjust(final OrderPayment payment, PaymentGateway pg, final TerminalCallback callback) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final ProcessingDialogFragment processingDialog = ProcessingDialogFragment.newInstance(getString(R.string.msgTerminal));
        processingDialog.setCancelable(false);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(processingDialog, "loadingFragment");
        ft.commit();

        TerminalRequest terminalRequest = new TerminalRequest(pg);

        terminalRequest.service().send(terminalRequest.createVoidRequest(payment),
                new TransactionCallback<TransactionResult>() {
                    @Override
                    public void onError(JalvarioThrowable throwable) {
                        if (!activity.isFinishing()) {
                            processingDialog.dismiss();

                            DialogWrapper dialog = new SingleButtonDialog(activity);
                            dialog.setMessage(getString(R.string.errorTerminalException) + ": " + throwable);
                            dialog.show();
                        }

                        CrashReporter.logException(throwable);
                    }

                    @Override
                    public void onSuccess(TransactionResult input) {
                        processingDialog.dismiss();

                        if (!input.isSignatureRequired()) {
                            if (input.getResultStatus() == TransactionResult.ApprovalStatus.Failed) {
                                DialogWrapper dialog = new SingleButtonDialog(activity);
                                dialog.setMessage(getString(R.string.errorTerminalFail) + ": " + input.getResponseMessage());
                                dialog.show();
                            } else {
                                if(callback !=null){
                                    callback.onComplete();
                                }

                            }
                        }
                    }
                });

    }

    /**
     * This method only hides views and never shows them, so each button starts as the layout
     * defines it. It runs once from onActivityCreated.
     */
    private void updateButtonVisibility() {
        // The print-receipt button needs an enabled printer setting and the permission check.
        // printerSetting must already be loaded.
        if (!printerSetting.isEnable() || !app.hasPermission(1012, 16)) {
            printReceiptButton.setVisibility(View.GONE);
        }

        List<POSPrinterSetting> list = app.getPrinterList();
        // Without any printer in the app's list, kitchen printing is hidden. Otherwise it depends
        // on the item permission for this order type.
        if (list.isEmpty()) {
            printKitchenButton.setVisibility(View.GONE);
        } else {
            boolean allowKitchenPrinter = PermissionHelper2.hasItemPermission(this.order.getOrderType(), 8);
            if (!allowKitchenPrinter) {
                printKitchenButton.setVisibility(View.GONE);
            }
        }

        // Order types 5 and 6 lose refund, void and update-payment.
        if (this.order.getOrderType() == 6 || this.order.getOrderType() == 5) {
            refundItemButton.setVisibility(View.GONE);
            refundAllButton.setVisibility(View.GONE);
            voidButton.setVisibility(View.GONE);
            updatePaymentButton.setVisibility(View.GONE);
        }

        // Update payment is hidden for statuses 2, 4 and 7, the same statuses that get a closing
        // note in the CSV export.
        if (this.order.getStatus() == 2 || this.order.getStatus() == 4
                || this.order.getStatus() == 7) {
            updatePaymentButton.setVisibility(View.GONE);
        }


        if (!app.hasPermission(1012, 2)) {
            deleteImage.setVisibility(View.GONE);
        }

        if (!app.hasPermission(1012, 8)) {
            updatePaymentButton.setVisibility(View.GONE);
        }

        // Void and refund actions need status 1 plus the permission check.
        if (this.order.getStatus() != 1
                || !app.hasPermission(1012, 4)) {
            voidButton.setVisibility(View.GONE);
            refundAllButton.setVisibility(View.GONE);
            refundItemButton.setVisibility(View.GONE);
        }

        // Tip adjust needs gratuity enabled, status 1, at least one non-zero gratuity percentage,
        // and the permission check.
        if (!company.isGratuityEnable() || this.order.getStatus() != 1
                || (company.getGratuityPercentage1() == 0 && company.getGratuityPercentage2() == 0 && company.getGratuityPercentage3() == 0)
                || !app.hasPermission(1012, 128)) {
            tipAdjustButton.setVisibility(View.GONE);
        }
        refundItemButton.setVisibility(View.GONE);

        // Other hosts lose every action that casts activity to ReceiptListActivity. Printing and
        // email stay available.
        if (!(activity instanceof ReceiptListActivity)) {
            deleteImage.setVisibility(View.GONE);
            updatePaymentButton.setVisibility(View.GONE);
            voidButton.setVisibility(View.GONE);
            refundAllButton.setVisibility(View.GONE);
            refundItemButton.setVisibility(View.GONE);
            tipAdjustButton.setVisibility(View.GONE);
        }
        tipAdjustButton.setVisibility(View.GONE);
        refundAllButton.setVisibility(View.GONE);
        voidButton.setVisibility(View.GONE);

        // Passes the order to the child detail fragment and shows it. This runs after onCreateView
        // has found that fragment.
        orderDetailFragment.setOrder(order);
        orderDetailFragment.showOrder();

    }


    /**
     * Offers the presenter's stored notes as reason choices. CancelOrderListener receives the
     * chosen reason and cancels the whole order.
     */
    private void showCancelOrderDialog() {
        ReceiptPresenter presenter = ((ReceiptListActivity) activity).getPresenter();
        User user = app.getCurrentUser();
        List<Note> cancelNotes = presenter.getNotes();
        VoidReasonDialog cancelOrderDialog = new VoidReasonDialog(activity, null, cancelNotes);
        cancelOrderDialog.setTitle(R.string.titleCancelOrder);
        cancelOrderDialog.setCallback(new CancelOrderListener(this, user, presenter));
        cancelOrderDialog.show();

    }

    /**
     * The user picks one payment to void, and VoidPaymentListener handles it with the order passed
     * here.
     */
    private void showVoidPaymentDialog(Order order, List<OrderPayment> orderPayments) {
        ReceiptPresenter presenter = ((ReceiptListActivity) activity).getPresenter();
        PaymentListDialog paymentListDialog = new PaymentListDialog(activity, orderPayments);
        paymentListDialog.setTitle(R.string.titlePaymentOrder);
        paymentListDialog.setResultListener(new VoidPaymentListener(this,presenter,order));
        paymentListDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The printer setting must be loaded before updateButtonVisibility reads it.
        printerSetting = app.getPrinterSetting();
        updateButtonVisibility();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrintKitchen:
                // Kitchen printing runs in the background on the thread pool and only when the
                // order has items. Otherwise a toast explains there is nothing to print.
                if (order.getOrderItems().size() > 0) {
                    BatchTask task = new BatchTask(new PrintTask(activity, order, order.getOrderItems(),
                            5, true), activity, true);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                } else {
                    Toast.makeText(context, R.string.msgPrintNoRecord, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnPrintReceipt:
                // Each online payment gets its own card slip, printed as many times as the
                // settings ask. The full receipt then prints once; two online payments at two
                // copies give four slips plus one receipt.
                List<OrderPayment> onlinePayments = OrderItemUtils.filterOnlinePayments(order.getOrderPayments());
                for (OrderPayment orderPayment : onlinePayments) {
                    int receiptCopies = settings.getPrintCreditCardReceiptNum();
                    for (int i = 0; i < receiptCopies; i++) {
                        AsyncTaskRunner task = new AsyncTaskRunner(new PrintOrderTask(context, order, orderPayment, order.getOrderItems(), true), context);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                }

                BatchTask task = new BatchTask(new PrintTask(context, order, order.getOrderItems(),
                        0, true), context, true);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                break;
            case R.id.ivEmail:
                emailReceipt();
                break;
            case R.id.ivCsv:
                exportReceiptCsv();
                break;
            case R.id.ivDelete:
                confirmDeleteOrder();
                break;


            case R.id.btnVoid:
                // Exactly one payment cancels the whole order. Any other count, zero included,
                // opens the per-payment void list.
                if (orderPayments.size() == 1) {
                    showCancelOrderDialog();
                } else {
                    showVoidPaymentDialog(order, orderPayments);
                }

                break;
            case R.id.btnRefundAll:
                // Refund works on a clone, and refundOrder edits that copy before handing it to
                // the presenter.
                refundOrder(this.order.clone());
                break;
            case R.id.btnTipAdjust:
                // One payment goes straight to its tip dialog, and other counts open the payment
                // picker.
                if (orderPayments.size() == 1) {
                    showTipAdjustDialog(orderPayments.get(0));
                } else {
                    showPaymentPicker(order);
                }
                break;
            case R.id.btnUpdatePayment:
                // Payment is reopened on a clone, and this dialog closes immediately.
                ActivityLauncher.openPayment(activity, this.order.clone());
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a parcelable under "bundleOrder". If it is missing,
        // getParcelable returns null and the next line throws.
        order = getArguments().getParcelable("bundleOrder");
        orderPayments = order.getOrderPayments();
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_receipt_detail, container, false);
        // The detail fragment lives in this dialog's child fragment manager. onDismiss uses the
        // same manager to remove it.
        this.fragmentManager = getChildFragmentManager();
        orderDetailFragment =
                (OpOrderDetailFragment) fragmentManager.findFragmentById(R.id.fragment_receipt_order_detail);
        refundItemButton = rootView.findViewById(R.id.btnRefundItem);
        refundAllButton = rootView.findViewById(R.id.btnRefundAll);
        voidButton = rootView.findViewById(R.id.btnVoid);
        printReceiptButton = rootView.findViewById(R.id.btnPrintReceipt);
        printKitchenButton = rootView.findViewById(R.id.btnPrintKitchen);
        tipAdjustButton = rootView.findViewById(R.id.btnTipAdjust);
        updatePaymentButton = rootView.findViewById(R.id.btnUpdatePayment);
        refundAllButton.setOnClickListener(this);
        voidButton.setOnClickListener(this);
        refundItemButton.setOnClickListener(this);
        printReceiptButton.setOnClickListener(this);
        printKitchenButton.setOnClickListener(this);
        tipAdjustButton.setOnClickListener(this);
        updatePaymentButton.setOnClickListener(this);
        emailImage = rootView.findViewById(R.id.ivEmail);
        emailImage.setOnClickListener(this);
        csvImage = rootView.findViewById(R.id.ivCsv);
        csvImage.setOnClickListener(this);
        deleteImage = rootView.findViewById(R.id.ivDelete);
        deleteImage.setOnClickListener(this);
        csvImage.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(orderDetailFragment);
        // commitAllowingStateLoss lets the removal go through even when the dismiss comes after
        // the host saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
        orderDetailFragment = null;
        super.onDismiss(dialog);
    }

}
