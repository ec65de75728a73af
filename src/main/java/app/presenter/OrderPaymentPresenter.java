/*
 * Drives the order payment screen: each public operation wraps a facade call in a handler and runs
 * it as a task on AsyncTask's thread pool, and its onSuccess takes the "serviceData" entry of the
 * returned map and passes it back to the activity. Payment paths (new, old, partial, update,
 * refund) end in handlePaymentResult. That method sends the order through CfdOrderSender, may open
 * the drawer, and then chooses between auto printing, a change dialog and a print prompt before
 * finishOrder navigates on. Member prepaid and reward logs are attached to the customer inside
 * fetch, before the facade call, so they go into the same save as the order.
 */
package app.presenter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog.PaymentChangeDialog;
import app.dialog2.SingleButtonDialog;
import app.dialog2.TwoButtonDialog;
import app.facade.CashCloseOutFacade;
import app.facade.CustomerFacade;
import app.facade.CustomerService;
import app.facade.DiscountFacade;
import app.facade.GiftCardLogService;
import app.facade.GiftCardService;
import app.facade.OrderPaymentReportFacade;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.remote.LogOrderResponseHandler;
import app.remote.LogOrderSyncTask;
import app.remote.KooxlOrderUploader;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.pos.bean.MemberPrepaidLog;
import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.OpOrderPaymentActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;
import model.CfdOrderSender;
import model.DefaultData;
import model.OrderLogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Methods that start a task return at once, and results arrive only through the handlers'
 * onSuccess callbacks. Callers must not expect the order to be saved when a pay or update method
 * returns.
 */
public class OrderPaymentPresenter extends BasePresenter<OpOrderPaymentActivity> {

	/**
	 * A GiftCardLogService, used only by refillGiftCard to add a log entry together with its cash
	 * in/out record.
	 */
	private final GiftCardLogService            giftCardService;
	/**
	 * A GiftCardService, used to save and list gift cards.
	 */
	private final GiftCardService               paymentDataService;
	/**
	 * The facade behind every order payment write here: pay, refund, void and the update calls.
	 */
	private final OrderPaymentReportFacade      orderDataService;
	private final CashCloseOutFacade          cashCloseOutService;
	/**
	 * A CustomerFacade, used only to list customers in loadCustomers.
	 */
	private final CustomerFacade               memberService;
    /**
     * A CustomerService, used only to change the customer attached to an order.
     */
    private final CustomerService                customerService;
	private final OpOrderPaymentActivity        activity;
	private final ReceiptPrinter                receiptPrinter;
	private final POSPrinterSetting             printerSetting;

	public OrderPaymentPresenter(OpOrderPaymentActivity activity) {
		super(activity);
		this.activity = activity;
		receiptPrinter = new ReceiptPrinter(activity);
		orderDataService = new OrderPaymentReportFacade(activity);
		paymentDataService = new GiftCardService(activity);
		cashCloseOutService = new CashCloseOutFacade(activity);
		giftCardService = new GiftCardLogService(activity);
		memberService = new CustomerFacade(activity);
        customerService = new CustomerService(activity);
        // Read once at construction and used by handlePaymentResult for the drawer and print
        // checks. printOrder reads the printer setting again instead of using this field.
        printerSetting = posApp.getReceiptPrinter();
    }

	/**
	 * Handle payment Result.
	 * 
	 * @param order the order
	 * @param payment the order payment
	 */
	private void handlePaymentResult(final Order order, final OrderPayment payment) {
        boolean isShowMsg;
        // The order is sent before any drawer or printing step, so it goes out even for partial
        // payments and orders that are not printed.
        CfdOrderSender.sendPaymentToCfd(activity, settings, company, order);

        // Open cash drawer.
        if (order.isOpenDrawer() && printerSetting.isEnable() && printerSetting.isEnableDrawer()) {
            // Reduces to "not partial, or partial with partial-pay printing on". A partial payment
            // opens the drawer only when that setting is enabled.
            if (!order.isPartialPayment() || (order.isPartialPayment() && settings.isPartialPayPrint())) {
                ActivityLauncher.openCashDrawer(activity, printerSetting);
            }
        }

        // Settings are refreshed before the auto-print flag is read just below.
        settings.refresh();

        //if auto print receipt, use auto print instead of reminder dialog
        if (!printerSetting.isEnable() || !settings.isAutoPrintReceipt()) {
            isShowMsg = printerSetting.isEnable();
        } else {
            isShowMsg = false;
            printReceipts(order, payment);
        }
		// For a partial payment nothing more happens here: no dialog and no finishOrder, so the
		// screen stays on the order. Auto-printing above still applies to partial payments.
		if (!order.isPartialPayment()) {
            // Change is due, for example with amount 18.50 and 20.00 paid the change is 1.50. The
            // dialog shows all three values and is given isShowMsg.
            if (payment.getChangeAmt() > 0) {
                final PaymentChangeDialog changeDialog = new PaymentChangeDialog(activity
                        , payment.getAmount(), payment.getPaidAmt()
                        , payment.getChangeAmt(), isShowMsg);
                changeDialog.setConfirmListener(new PaymentChangeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        changeDialog.dismiss();
                    }
                });
                changeDialog.setPrintListener(new PaymentChangeDialog.OnPrintListener() {
                    @Override
                    public void onPrint() {
                        // Printing is followed by dismissing the dialog, which calls finishOrder
                        // through the dismiss listener.
                        printReceipts(order, payment);
                        changeDialog.dismiss();
                    }
                });
                // Both buttons dismiss the dialog, so this listener is the single point where the
                // order is finished, whether or not a receipt was printed.
                changeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        finishOrder(order);
                    }
                });
                changeDialog.show();
                // Tells the activity the paid and change amounts while the dialog is open.
                activity.onAmountChanged(payment.getPaidAmt(), payment.getChangeAmt());
            } else if (isShowMsg) {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(activity);
                twoButtonDialog.setTitle(R.string.msgConfirmPrintReceipt);
                // The prompt cannot be cancelled, so one of its two buttons must be pressed, and
                // both end in finishOrder.
                twoButtonDialog.setCancelable(false);
                twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        printReceipts(order, payment);
                        finishOrder(order);
                    }
                });
                twoButtonDialog.setNegativeListener(new TwoButtonDialog.NegativeListener() {
                    @Override
                    public void onNegativeClick() {
                        finishOrder(order);
                    }
                });
                twoButtonDialog.show();
            } else {
                // Printer disabled, or receipts already auto-printed, with no change due: the
                // order finishes at once.
                finishOrder(order);
            }
		}
	}

    /**
     * Ends a completed payment. For an order of type 2, with both settings flags on, it queues an
     * upload of that order first. Navigation does not wait for the upload task.
     */
    private void finishOrder(final Order order) {
        if (settings.isKooxlEnable() && settings.isKooxlAuto()) {
            if (order.getOrderType() == 2) {
                // upload online order
                List<Order> orders = new ArrayList<>(1);
                orders.add(order);
                KooxlOrderUploader handler = new KooxlOrderUploader(activity, orders);
                new AsyncTaskRunner(handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        }
        activity.goToNextActivity(order);
    }

    /**
     * Shown when the saved order carries inventory recipe entries. Each map key becomes one
     * warning line holding the quantity passed through NumberFormatter2 with 2 as its second
     * argument, plus the unit when one is set, and the msgWarnQty text follows the list.
     */
    private void confirmInventoryDeduction(Map<String, InventoryDishRecipe> dishMap, final Order order, final OrderPayment payment) {
        StringBuilder warn = new StringBuilder();
        for (Map.Entry<String, InventoryDishRecipe> entry: dishMap.entrySet()) {
            InventoryDishRecipe idr = entry.getValue();
            // With an empty or null unit the line holds only the quantity, and with a unit it
            // reads "key (qty unit)".
            if (TextUtils.isEmpty(idr.getUnit())) {
                warn.append(entry.getKey()).append(" (")
                        .append(NumberFormatter2.formatNumber(idr.getQty(), 2))
                        .append(") \n");
            } else {
                warn.append(entry.getKey()).append(" (")
                        .append(NumberFormatter2.formatNumber(idr.getQty(), 2))
                        .append(" ").append(idr.getUnit()).append(") \n");
            }
        }

        final SingleButtonDialog dialog = new SingleButtonDialog(activity);
        // Not cancellable, so confirming is the only way forward. Confirming runs the same two
        // steps that payNewOrder runs when there is no warning, so the warning only delays them.
        dialog.setCancelable(false);
        dialog.setTitle(warn + activity.getString(R.string.msgWarnQty));
        dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener(){
            @Override
            public void onConfirm() {
                printKitchenTickets(order);
                handlePaymentResult(order, payment);
            }
        });
        dialog.show();
    }

    /**
     * Only order types 1 and 10 print kitchen tickets. Other types return without printing or
     * sending anything.
     */
    private void printKitchenTickets(Order order) {
        if (order.getOrderType() == 1
                || order.getOrderType() == 10) {
            boolean isPrintReceipt = false;
            // Both types print with code 4. Type 10 then prints with code 7 and type 1 with code
            // 8, and all their items are sent to the kitchen display last.
            ActivityLauncher.printReceipt(activity, order, order.getOrderItems(), 4, isPrintReceipt);
            if (order.getOrderType() == 10){
                ActivityLauncher.printReceipt(activity, order, order.getOrderItems(), 7, isPrintReceipt);
            } else {
                ActivityLauncher.printReceipt(activity, order, order.getOrderItems(), 8, isPrintReceipt);
            }
            ActivityLauncher.sendKitchenDisplayItems(activity, order.getOrderItems());
        }
    }
    /**
     * Print Receipts.
     */
    private void printReceipts(Order order, OrderPayment payment) {
        //print credit card receipt
        if (payment != null && payment.getPaymentGatewayId() != 0) {
            int receiptCopy = settings.getPrintCreditCardReceiptNum();
            for (int i = 0; i < receiptCopy; i++) {
                ActivityLauncher.startPrinting(activity, order, payment, order.getOrderItems(), 9, false);
            }
        }
        //print customer receipt
        boolean isPrintReceipt = false;
        // The customer receipt is printed in every case, after any credit card copies.
        ActivityLauncher.printReceipt(activity, order, order.getOrderItems(), 0, isPrintReceipt);
    }

    /**
     * Apply member prepaid log and reward Log.
     *
     * @param order       the order
     * @param operation  operation
     */
    private void applyMemberLog(Order order, int operation) {
        Customer customer = order.getCustomer();
        MemberType memberType = customer.getMemberType();
        if (memberType != null) {
            // Member prepaid.
            if (memberType.getIsPrepaid()) {
                MemberPrepaidLog prepaidLog = buildPrepaidLog(customer, order, operation);
                // A zero deposit clears any earlier prepaid log. Otherwise the balance moves by
                // the deposit: with a balance of 100 and 30 paid by prepaid, the deposit is -30
                // and the balance becomes 70.
                if (prepaidLog.getDepositAmount() == 0) {
                    customer.setMemberPrepaidLog(null);
                } else {
                    customer.setPrepaidAmount(customer.getPrepaidAmount() + prepaidLog.getDepositAmount());
                    customer.setMemberPrepaidLog(prepaidLog);
                }
            }
            // Member reward.
            if (memberType.getIsReward()) {
                // Reward point.
                MemberRewardLog rewardLog = buildRewardLog(order, customer,
                        operation);
                // A zero point change leaves any earlier payment reward log and the point balance
                // as they were.
                if (rewardLog.getRewardPoint() != 0) {
                    customer.setPaymentRewardLog(rewardLog);
                    customer.setRewardPoint(rewardLog.getRemainingRewardPoint());
                }
                // Gift reward point.
                rewardLog = buildRedeemLog(customer, order,
                        order.getOrderItems(), operation);
                if (rewardLog.getRewardPoint() != 0) {
                    customer.setRedeemRewardLog(rewardLog);
                    customer.setRewardPoint(rewardLog.getRemainingRewardPoint());
                }
            }
        }
    }

    /**
     * Build MemberPrepaidLog.
     *
     * @param customer  customer
     * @param order     order
     * @param operation operation
     * @return prepaid log
     */
    private MemberPrepaidLog buildPrepaidLog(Customer customer, Order order,
                                             int operation) {
        // Adds up the amounts of payments with method type 5, the prepaid payments. When that sum
        // is not positive, the log is returned with none of its fields set here.
        MemberPrepaidLog log = new MemberPrepaidLog();
        MemberType memberType = customer.getMemberType();
        double amount = 0;
        for (OrderPayment payment: order.getOrderPayments()) {
            if (payment.getPaymentMethodType() == 5) {
                amount += payment.getAmount();
            }
        }
        if (amount > 0) {
            log.setCustomerId(customer.getId());
            log.setCustomerName(customer.getName());
            log.setMemberTypeName(memberType.getName());
            log.setOperationTime(order.getEndTime());
            // Only a payment (operation 0) sets a deposit, as the negative of the prepaid total.
            // For any other operation no deposit is set here.
            if (operation == 0) {
                log.setDepositAmount(-amount);
                log.setOperation(activity.getString(R.string.lbPayment));
            } else {
                log.setOperation(activity.getString(R.string.lbUpdate));
            }
            log.setPayMethodName(activity.getString(R.string.lbPrepaid));
            // The remaining balance is the customer's current prepaid amount plus the deposit set
            // above.
            log.setRemainingAmount(customer.getPrepaidAmount() + log.getDepositAmount());
            log.setOperator(order.getCashierName());
            log.setCustomerPhone(customer.getTel());
        }
        return log;
    }

    /**
     * Build MemberRewardLog
     *
     * @param order            order
     * @param customer         customer
     * @param operation operate type
     * @return log
     */
    private MemberRewardLog buildRewardLog(Order order, Customer customer,
                                           int operation) {
        MemberRewardLog log = null;
        MemberType memberType = customer.getMemberType();
        // Points earned are the subtotal divided by the member type's point unit, cast to int so
        // the fraction is dropped. For example, 45 / 10 gives 4.
        int rewardTime = (int) (order.getSubTotal() / memberType
                .getRewardPointUnit());
        if (rewardTime >= 0) {
            log = new MemberRewardLog();
            // A payment adds the points, and any other operation subtracts them to reverse an
            // earlier payment.
            if (operation == 0) {
                log.setRewardPoint(rewardTime);
                log.setOperation(activity.getString(R.string.lbPayment));
            } else {
                log.setRewardPoint(-rewardTime);
                log.setOperation(activity.getString(R.string.lbUpdate));
            }
            log.setOperationTime(order.getEndTime());
            log.setCustomerId(customer.getId());
            log.setCustomerName(customer.getName());
            log.setMemberTypeName(memberType.getName());
            log.setOperator(order.getCashierName());
            log.setCustomerPhone(customer.getTel());
            // The remaining points are the customer's current points plus the signed change, so
            // the result depends on what the customer's balance is when this is called.
            log.setRemainingRewardPoint(customer.getRewardPoint()
                    + log.getRewardPoint());
        }
        return log;
    }

    /**
     * Build MemberRewardLog entity
     *
     * @param customer         customer
     * @param order       order
     * @param operation operate type
     * @return log
     */
    private MemberRewardLog buildRedeemLog(Customer customer,
                                           Order order, List<OrderItem> orderItemList, int operation) {
        StringBuilder notes = new StringBuilder();
        double reward = 0;
        List<MemberGiftLog> memberGiftLogList = new ArrayList<>();
        // Only gift items whose status is not 1 count. Each one gets its own MemberGiftLog, and
        // its points times its quantity are added to the total. For example, 2 of an item worth 10
        // points adds 20.
        for (OrderItem item : orderItemList) {
            if (item.isGift()) {
                if (item.getStatus() != 1) {
                    // Each gift name is added to the notes after two spaces, so the notes list
                    // every counted gift.
                    notes.append("  ").append(item.getItemName());
                    MemberGiftLog log = new MemberGiftLog();
                    log.setCustomerId(customer.getId());
                    log.setCustomerName(customer.getName());
                    log.setCustomerPhone(customer.getTel());
                    log.setGiftQty(item.getQty());
                    log.setGiftName(item.getItemName());
                    log.setOperator(order.getCashierName());
                    log.setOperationTime(DateUtil.getCurrentDateTime());
                    log.setRewardPoint(item.getGiftRewardPoint());
                    log.setMemberTypeName(customer.getMemberType().getName());
                    memberGiftLogList.add(log);
                    reward += item.getGiftRewardPoint() * item.getQty();
                }
            }
        }
        // The customer's gift log list is replaced every time, even with an empty list when there
        // are no gifts.
        customer.setMemberGiftLogList(memberGiftLogList);
        MemberRewardLog log = new MemberRewardLog();
        log.setCustomerId(customer.getId());
        log.setOperationTime(DateUtil.getCurrentDateTime());
        log.setOperator(order.getCashierName());
        // A payment deducts the gift points as a redemption, and any other operation gives them
        // back.
        if (operation == 0) {
            log.setRewardPoint(-reward);
            log.setOperation(activity.getString(R.string.btnRedeem));
        } else {
            log.setRewardPoint(reward);
            log.setOperation(activity.getString(R.string.lbUpdate));
        }
        log.setRemainingRewardPoint(customer.getRewardPoint() + log.getRewardPoint());
        log.setCustomerId(customer.getId());
        log.setCustomerName(customer.getName());
        log.setMemberTypeName(customer.getMemberType().getName());
        log.setCustomerPhone(customer.getTel());
        log.setNotes(notes.toString());
        return log;
    }

	/**
	 * Printing runs in the background. errorResId is set there and read in onPostExecute, where 0
	 * means success and no toast is shown.
	 */
	public void printTestPage(final POSPrinterSetting printerSetting) {
        AsyncTaskCallback task = new AsyncTaskCallback() {
            private int errorResId;

            @Override
            public void onPostExecute() {
                if (errorResId != 0) {
                    Toast.makeText(activity, errorResId, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void doInBackground() {
                try {
                    receiptPrinter.printTestPage(printerSetting);
                    errorResId = 0;
                } catch (Exception e) {
                    // Any failure is turned into a message resource id for the toast and also sent
                    // to the crash reporter.
                    errorResId = ErrorCodeUtil.getErrorCode(e);
                    CrashReporter.logException(e);
                }
            }
        };
        new AsyncTaskRunner(task, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	/**
	 * Saves the order as pay-later, with no payment, member log or printing. The order the facade
	 * returns, not the one passed in, is used to navigate on.
	 */
	public void payLater(final Order order) {
        order.setLogEvent("payLater");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return orderDataService.payLater(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order order = (Order) map.get("serviceData");
                activity.goToNextActivity(order);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

	public void payOldOrder(final Order order, final OrderPayment payment) {
        order.setLogEvent("payOldOrder");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, order, payment)) {
            @Override
            public Map<String, Object> fetch() {
                if (order.getCustomer() != null) {
                    // Member logs are attached before the facade call so the save of the old order
                    // includes them.
                    applyMemberLog(order, 0);
                }
                return orderDataService.paymentFullOldOrder(order, payment);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order order = (Order) map.get("serviceData");
                handlePaymentResult(order, payment);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

	public void payPartial(final Order order, final OrderPayment payment) {
        order.setLogEvent("payPartial");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, order, payment)) {
            @Override
            public Map<String, Object> fetch() {
                return orderDataService.paymentPartial(order, payment);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The activity receives the updated order before handlePaymentResult runs. For a
                // partial payment that method shows no dialog and does not finish the order.
                Order order = (Order) map.get("serviceData");
                activity.onOrderUpdated(order);
                handlePaymentResult(order, payment);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void payNewOrder(final Order order, final OrderPayment payment) {
        order.setLogEvent("payNewOrder");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, order, payment)) {
            @Override
            public Map<String, Object> fetch() {
                if (order.getCustomer() != null) {
                    // Member logs must be applied before paymentFullNewOrder so they are saved
                    // with the new order.
                    applyMemberLog(order, 0);
                }
                return orderDataService.paymentFullNewOrder(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order order = (Order) map.get("serviceData");
                // This map is read from the order the facade returned. A non-empty map means the
                // quantity warning must be confirmed before kitchen tickets and payment handling
                // go ahead.
                Map<String, InventoryDishRecipe> dishMap = order.getInventoryDishRecipeMap();
                if (dishMap != null && !dishMap.isEmpty()) {
                    confirmInventoryDeduction(dishMap, order, payment);
                } else {
                    printKitchenTickets(order);
                    handlePaymentResult(order, payment);
                }
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	public void refundOrder(final Order order, final OrderPayment payment) {
        order.setLogEvent("refundOrder");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, order, payment)) {
            @Override
            public Map<String, Object> fetch() {
                // Only reward points are reversed on refund. The prepaid balance is not touched
                // here, and unlike applyMemberLog the customer's point balance field is not
                // changed, only the logs are attached.
                Customer customer = order.getCustomer();
                if (customer != null) {
                    MemberType memberType = customer.getMemberType();
                    if (memberType != null) {
                        if (memberType.getIsReward()) {
                            // Reward point.
                            MemberRewardLog rewardLog = buildRefundRewardLog(customer, 3);
                            if (rewardLog.getRewardPoint() != 0) {
                                customer.setPaymentRewardLog(rewardLog);
                            }
                            // Gift reward point.
                            rewardLog = buildRefundRedeemLog(customer, order.getOrderItems());
                            if (rewardLog.getRewardPoint() != 0) {
                                customer.setRedeemRewardLog(rewardLog);
                            }
                        }
                    }
                }
                return orderDataService.refund(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order order = (Order) map.get("serviceData");
                handlePaymentResult(order, payment);
            }

            // Mirrors buildRedeemLog with the sign fixed: gift points are given back as a positive
            // amount. For example, 2 gifts of 10 points on a 34-point balance give a remaining
            // balance of 54.
            private MemberRewardLog buildRefundRedeemLog(Customer customer, List<OrderItem> orderItems) {
                StringBuilder notes = new StringBuilder();
                double reward = 0;
                List<MemberGiftLog> memberGiftLogList = new ArrayList<>();
                for (OrderItem item : orderItems) {
                    if (item.isGift()) {
                        if (item.getStatus() != 1) {
                            notes.append("  ").append(item.getItemName());
                            MemberGiftLog log = new MemberGiftLog();
                            log.setCustomerId(customer.getId());
                            log.setCustomerName(customer.getName());
                            log.setCustomerPhone(customer.getTel());
                            log.setGiftQty(item.getQty());
                            log.setGiftName(item.getItemName());
                            log.setOperator(order.getCashierName());
                            log.setOperationTime(DateUtil.getCurrentDateTime());
                            log.setRewardPoint(item.getGiftRewardPoint());
                            log.setMemberTypeName(customer.getMemberType().getName());
                            memberGiftLogList.add(log);
                            reward += item.getGiftRewardPoint() * item.getQty();
                        }
                    }
                }
                customer.setMemberGiftLogList(memberGiftLogList);
                // The balance is read before any change, and the log records that balance plus the
                // returned gift points.
                double oldReward = customer.getRewardPoint();
                MemberRewardLog log = new MemberRewardLog();
                log.setCustomerId(customer.getId());
                log.setOperationTime(DateUtil.getCurrentDateTime());
                log.setRemainingRewardPoint(oldReward + reward);
                log.setRewardPoint(reward);
                log.setOperator(order.getCashierName());
                log.setOperation(activity.getString(R.string.lbRefund));
                log.setCustomerId(customer.getId());
                log.setCustomerName(customer.getName());
                log.setMemberTypeName(customer.getMemberType().getName());
                log.setCustomerPhone(customer.getTel());
                log.setNotes(notes.toString());
                return log;
            }

            /**
             * Build MemberRewardLog entity
             * @param customer customer
             * @param action action
             * @return rewardLog
             */
            private MemberRewardLog buildRefundRewardLog(Customer customer, int action) {
                MemberType memberType = customer.getMemberType();
                MemberRewardLog log = null;
                int rewardTime = (int) (order.getSubTotal() / memberType.getRewardPointUnit());
                if (rewardTime >= 0) {
                    log = new MemberRewardLog();
                    // Action 0 adds the points and 3 subtracts them. Action 1 sets no point
                    // change, and any other value sets neither points nor an operation label. The
                    // refund path calls this only with 3.
                    switch (action) {
                        case 0:
                            log.setRewardPoint(rewardTime);
                            log.setOperation(activity.getString(R.string.lbPayment));
                            break;
                        case 1:
                            log.setOperation(activity.getString(R.string.lbUpdate));
                            break;
                        case 3:
                            log.setRewardPoint(-rewardTime);
                            log.setOperation(activity.getString(R.string.lbRefund));
                            break;
                    }
                    log.setOperationTime(order.getEndTime());
                    log.setCustomerId(customer.getId());
                    log.setCustomerName(customer.getName());
                    log.setMemberTypeName(memberType.getName());
                    log.setOperator(order.getCashierName());
                    log.setCustomerPhone(customer.getTel());
                    // The remaining points are the current points plus the signed change. For a
                    // refund of 4 earned points on a 54-point balance, this gives 50.
                    log.setRemainingRewardPoint(customer.getRewardPoint() + log.getRewardPoint());
                }
                return log;
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs on the calling thread with no task. A receipt printer id of 0 means none is set up, so
     * a default setting built with type 1 is used to email the receipt under the given subject.
     */
    public void printOrder(String subject, Order order) {
        POSPrinterSetting printerSetting = posApp.getReceiptPrinter();
        if (printerSetting.getId() == 0) {
            printerSetting = DefaultData.createPrinterSetting(activity, 1);
        }
        receiptPrinter.emailReceipt(printerSetting, order, order.getOrderItems(), subject, false);
    }

    public void updateCustomer(final Order order) {
        order.setLogEvent("updateCustomer");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return customerService.updateOrderCustomer(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The activity swaps in the order the service returned, with its new customer, and
                // refreshes.
                Order newOrder = (Order) map.get("serviceData");
                activity.setOrderAndRefresh(newOrder);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updatePayment(final Order newOrder, final Order oldOrder, final OrderPayment payment) {
        // The returned order carries 6 as its next-screen number.
        newOrder.setGoActivityNumber(6);
        newOrder.setLogEvent("updatePayment");

        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, newOrder, payment)) {
            @Override
            public Map<String, Object> fetch() {
                // Apply customer.
                if (oldOrder.getCustomer() != null) {
                    // The old order's member effects are reversed first (operation 1), taking back
                    // its earned points and restoring its redeemed gifts.
                    applyMemberLog(oldOrder, 1);
                }
                if (newOrder.getCustomer() != null) {
                    // When the customer is unchanged, the new order's customer object takes the
                    // old one's already-reversed points. The new earning then starts from that
                    // balance: 54 reversed by 4 gives 50, and a new subtotal of 60 with a unit of
                    // 10 brings it to 56.
                    if (oldOrder.getCustomer() != null
                            && newOrder.getCustomer().getId() == oldOrder.getCustomer().getId()) {
                        newOrder.getCustomer().setRewardPoint(oldOrder.getCustomer().getRewardPoint());
                    }
                    applyMemberLog(newOrder, 0);
                }
                // Both orders go to the facade, which receives the old order along with the new
                // one.
                return orderDataService.updatePayment(newOrder, oldOrder);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Order order = (Order) map.get("serviceData");
                handlePaymentResult(order, payment);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateOrder(final Order order) {
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return orderDataService.updatePaymentOrder(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Confirms the change with a toast before the activity reloads from the returned
                // map.
                Toast.makeText(activity, R.string.msgChangeSuccess, Toast.LENGTH_LONG).show();
                activity.onOrderLoadedForRefresh(map);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updatePaymentTax(final Order order) {
        order.setLogEvent("updatePaymentTax");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return orderDataService.updatePaymentTax(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Same as updateOrder but without a toast. The activity refreshes from the
                // returned map.
                activity.onOrderLoadedForRefresh(map);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateReceiptNote(final Order order) {
        order.setLogEvent("updateReceiptNote");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderLog(activity, order)) {
            @Override
            public Map<String, Object> fetch() {
                return orderDataService.updateReceiptNote(order);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // After saving the note, the activity is given the map through its print-oriented
                // callback rather than the refresh one.
                activity.onOrderLoadedForPrint(map);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void voidPayment(final Order order, final OrderPayment payment) {
        order.setLogEvent("voidPayment");
        LogOrderResponseHandler handler = new LogOrderResponseHandler(activity, OrderLogFactory.createOrderPaymentLog(activity, order, payment)) {
            @Override
            public Map<String, Object> fetch() {
                return orderDataService.voidPayment(order, payment);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                Toast.makeText(activity, R.string.msgChangeSuccess, Toast.LENGTH_LONG).show();
                // The returned map goes to the activity's payment-loading callback so the screen
                // shows the order without the voided payment.
                activity.onOrderLoadedForPayment(map);
            }
        };
        new LogOrderSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs through a ProgressSyncTask with a plain handler, so no order log is created. The
     * service returns a list of cards.
     */
    public void saveGiftCard(final GiftCard mCurrentPayment, final GiftCardLog giftCardLog, final CashInOut updateCashInOut) {
        RemoteResponseHandler handler = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return paymentDataService.saveGiftCard(mCurrentPayment, giftCardLog, updateCashInOut);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List<GiftCard> paymentList = (List<GiftCard>) map.get("serviceData");
                for (GiftCard payment : paymentList) {
                    // Only the first card whose number matches the current card is reported back.
                    // When no card matches, the activity receives nothing.
                    if (mCurrentPayment.getCardNumber().equals(payment.getCardNumber())) {
                        activity.onGiftCardLogged(payment, giftCardLog);
                        break;
                    }
                }
            }
        };
        new ProgressSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Only the log and its cash in/out record are sent to the service. The activity is given back
     * the same card object that was passed in, not one reloaded after the refill.
     */
    public void refillGiftCard(final GiftCard payment, final GiftCardLog giftCardLog, final CashInOut updateCashInOut) {
        RemoteResponseHandler handler = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return giftCardService.addGiftCardLog(giftCardLog, updateCashInOut);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                activity.onGiftCardLogged(payment, giftCardLog);
            }
        };
        new ProgressSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadCashCloseOut(final int drawerId) {
        RemoteResponseHandler handler = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Loads the open close-out of the drawer; cash in/out type 0 asks for every type.
                return cashCloseOutService.getCashCloseOutPage(drawerId, 0);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The result is handed straight to the activity.
                CashCloseOut cashCloseOut = (CashCloseOut) map.get("serviceData");
                activity.setCashCloseOut(cashCloseOut);
            }
        };
        new ProgressSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadCustomers() {
        RemoteResponseHandler handler = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return memberService.listCustomers();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // The list is stored in the activity first and then shown, so later screens can
                // use the stored copy.
                List customerList = (List) map.get("serviceData");
                activity.setCustomers(customerList);
                activity.showCustomerList(customerList);
            }
        };
        new ProgressSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

	/**
	 * Runs on the calling thread with a new facade on each call, unlike the task-based loaders
	 * around it.
	 */
	public List<Discount> getDiscounts() {
        return new DiscountFacade(activity).listDiscounts();
    }

    public void loadGiftCards() {
        RemoteResponseHandler handler = new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The result list is only shown and is not stored in the activity, unlike in
                // loadCustomers.
                return paymentDataService.fetchGiftCards(1);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                List giftCardList = (List) map.get("serviceData");
                activity.showGiftCardList(giftCardList);
            }
        };
        new ProgressSyncTask(handler, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
