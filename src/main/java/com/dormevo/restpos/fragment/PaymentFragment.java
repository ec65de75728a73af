/*
 * Drives the order payment screen. A keypad builds the amount being tendered, a row of payment
 * method buttons chooses how it is paid, and the pay button turns that amount into an OrderPayment
 * handed to the activity's presenter. refreshTotals recalculates the order for the selected method
 * and seeds the total, paid and pay amounts, and updateChange derives the displayed change from
 * those fields. Key entry keeps its state in decimalMode, decimalScale, replaceInput and
 * exactPending, which appendDigit and roundByDecimalPlace read and update. A submitted payment
 * passes through createPayment and processPayment, then either the partial-payment path or
 * payOrder, which picks the presenter call from the order's status and type.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.restpos.OpOrderPaymentActivity;
import com.dormevo.retail.pos.server.R;
import app.presenter.OrderPaymentPresenter;
import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;
import app.core.DateUtil;
import app.ui.PrintTask;
import app.util.ThemeUtils;
import app.util.ThrottledClickListener;
import app.dialog2.TwoButtonDialog;
import model.OrderTotalCalculator;
import model.PermissionHelper2;
import model.DebouncedClickListener;
import app.task.BatchTask;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends BaseFragment {

    /**
     * Host activity, cast in onAttach; it supplies the order, its backup, the presenter and the
     * current user.
     */
    private OpOrderPaymentActivity activity;
    /**
     * Methods shown as buttons: either the app's own list or, with permission 1028/8, a fresh list
     * of clones plus an extra gift card entry.
     */
    private List<PaymentMethod> paymentMethods;
    private TextView totalText;
    private TextView payText;
    private TextView paidText;
    private TextView changeText;
    private TextView customerButton;
    private TextView pointButton;
    private TextView drawerButton;
    private TextView printReceiptButton;
    private Button payButton;
    private OrderPaymentPresenter presenter;
    /**
     * Used for order recalculation, the overpay rule in inputDigit and the new payment's name and
     * type; inputDigit, submitPayment and createPayment call methods on it, so a method has to be
     * selected before they run.
     */
    private PaymentMethod selectedMethod;
    private TextView selectedMethodView;
    /**
     * The type 5 method found while building the buttons; its view stays disabled until
     * updateCustomer enables it for a prepaid customer.
     */
    private PaymentMethod giftCardMethod;
    private TextView giftMethodView;
    private LinearLayout paymentMethodLayout;
    /**
     * Place value for decimal entry: 1 right after the point key, then 0.1 and about 0.01 as
     * digits are added. refreshTotals sets it to 0.1 or 0.01 to match the total's decimals, and
     * roundByDecimalPlace lowers it again on backspace.
     */
    private double decimalScale;
    /**
     * True after the point key, so digits fill tenths and hundredths instead of shifting the
     * integer part.
     */
    private boolean decimalMode;
    /**
     * Amounts for the current order: the total after method recalculation, the sum of recorded
     * payments, the amount being tendered and the change. changeAmount is only refreshed by
     * updateChange.
     */
    private double totalAmount;
    private double paidAmount;
    private double payAmount;
    private double changeAmount;
    /**
     * When true, the next digit clears payAmount first; it is set after choosing a method or after
     * a partial payment, so a prefilled amount is replaced rather than extended.
     */
    private boolean replaceInput;
    /**
     * Loaded in onActivityCreated; if it is null or disabled, both the drawer and receipt buttons
     * are turned off.
     */
    private POSPrinterSetting printerSetting;
    /** Set by the exact button; the next digit starts a new amount. */
    private boolean exactPending;
    /** Gift card method view that was clicked; used when the gift card payment comes back. */
    private TextView giftPaidView;

    /**
     * Removes the last entered digit of the amount.
     */
    private double roundByDecimalPlace(double value) {
        // Backspace, whose effect depends on how many decimals are present. Example: a prefilled
        // 12.34 sets decimalScale to 0.01, so successive presses give 12.3 (scale 0.1), then 12
        // (scale 0), then 1 by dividing the integer by ten. In decimal mode the same truncations
        // apply, except that cutting back to the integer also leaves decimal mode.
        if (decimalMode) {
            if (decimalScale >= 0.1) {
                // Multiplying and dividing by ten cancel out, so this just truncates to the
                // integer part.
                value = (int) (value * 10.0 / 10.0);
                decimalMode = false;
            } else if (decimalScale >= 0.01) {
                // Truncates to one decimal: 12.34 becomes (int) 123.4 = 123, then 12.3.
                value = (int) (value * 100.0 / 10.0) / 10.0;
                decimalScale = 0.1;
            }
        } else {
            if (decimalScale >= 0.1) {
                value = (int) (value * 10.0 / 10.0);
                decimalScale = 0;
            } else if (decimalScale >= 0.01) {
                value = (int) (value * 100.0 / 10.0) / 10.0;
                decimalScale = 0.1;
            } else {
                value = (int) (value / 10.0);
            }
        }
        return value;
    }

    /**
     * Recomputes changeAmount with MoneyMath from payAmount, paidAmount and totalAmount. A
     * negative result is what processPayment treats as a partial payment.
     */
    private void updateChange() {
        changeAmount = MoneyMath.addThenSubtract(payAmount, paidAmount, totalAmount);
        changeText.setText(currencyFormatter.format(changeAmount));
        // Zero counts as covered and shows green; only a shortfall is red.
        if (changeAmount >= 0) {
            changeText.setTextColor(resources.getColor(R.color.green));
        } else {
            changeText.setTextColor(resources.getColor(R.color.red));
        }
    }

    /**
     * Handles every numeric key; the value 100 stands for the 00 key.
     */
    private void inputDigit(int digit) {
        // After the exact button, the next digit starts a fresh amount instead of appending to the
        // prefilled balance.
        if (exactPending) {
            payAmount = 0;
            exactPending = false;
        }
        // Ignores the key once the integer part already has more than 13 digits.
        if (MoneyMath.intDigitCount(payAmount) > 13) {
            return;
        }
        payAmount = appendDigit(payAmount, digit);
        // Types 0 and 3 may exceed the balance and leave positive change. Example: with 20 still
        // due on any other type, typing 25 is clamped to 20.
        int methodType = selectedMethod.getType();
        if (methodType != 0 && methodType != 3) {
            // Other method types cannot pay more than what is still due
            payAmount = Math.min(payAmount, totalAmount - paidAmount);
        }
        payText.setText(currencyFormatter.format(payAmount));
        updateChange();
    }

    /**
     * Entry point of the pay button. For a type 5 method it refuses a tender larger than the
     * customer's prepaid balance when their member type is prepaid; otherwise it builds the
     * payment and hands it on.
     */
    private void submitPayment() {
        Order order = activity.getOrder();
        if (selectedMethod.getType() == 5) {
            Customer customer = order.getCustomer();
            MemberType memberType = customer.getMemberType();
            if (memberType != null && memberType.getIsPrepaid() && customer.getPrepaidAmount() < payAmount) {
                Toast.makeText(activity, R.string.depositInsufficient, Toast.LENGTH_LONG).show();
                return;
            }
        }
        OrderPayment payment = createPayment(order);
        processPayment(order, payment);
    }

    /**
     * Append a digit to the amount.
     *
     * @param value the current value
     * @param digit the digit to append
     * @return the updated value
     */
    private double appendDigit(double value, int digit) {
        // The first key after a method change or partial payment overwrites the prefilled balance
        // instead of extending it.
        if (replaceInput) {
            value = 0;
            replaceInput = false;
        }

        if (decimalMode) {
            // decimal mode: left to right (10ths, 100ths); only 0-9 allowed
            if (decimalScale >= 0.1 && digit < 10) {
                // The scale shrinks before it is used. Starting from 1, the first digit adds digit
                // × 0.1 and the second adds digit × 0.01; a third digit fails the 0.1 test and
                // only shows the invalid-input toast. The 00 key is always rejected here.
                value += digit * (decimalScale *= 0.1);
            } else {
                Toast.makeText(activity, R.string.msgInputInvalid, Toast.LENGTH_LONG).show();
            }
        } else {
            // left to right: 00 after 1-9 appends "00"; 0 after 1-9 appends single zero
            if ((digit == 100 || digit == 0) && value != 0) {
                // Example: 12 then 00 gives 1200, and 12 then 0 gives 120.
                value *= digit == 0 ? 10 : (digit == 100 ? 100 : digit);
            } else {
                // 00 on empty = 0
                if (value == 0 && digit == 100) {
                    digit = 0;
                }
                // Shifts left and adds the digit, so 12 then 3 gives 123; on an empty amount the
                // 00 key yields 0.
                value = value * 10 + digit;
            }
        }
        return value;
    }

    /**
     * Splits any gratuity off the payment, then chooses between partial and full payment using the
     * change computed before the split.
     */
    private void processPayment(Order order, OrderPayment payment) {
        // If gratuity exists, separate it from the payment amount
        if (order.getGratuityAmount() != 0) {
            payment.setGratuityAmount(order.getGratuityAmount());
            payment.setGratuityPercentage(order.getGratuityPercentage());
            payment.setGratuityName(order.getGratuityName());
            payment.setGratuityNote(order.getGratuityNote());

            // The gratuity moves into its own fields, so it is subtracted from both the settled
            // and the tendered amounts. Example: a tender of 55 with gratuity 5 and no change
            // leaves amount and paid at 50.
            payment.setAmount(MoneyMath.subtract2(payment.getAmount(), order.getGratuityAmount()));
            payment.setPaidAmt(MoneyMath.subtract2(payment.getPaidAmt(), order.getGratuityAmount()));

            // The order's gratuity is cleared and its totals recalculated with the selected
            // method, so the order no longer carries the amount moved onto this payment.
            order.setGratuityAmount(0d);
            order.setGratuityPercentage(0d);
            order.setGratuityName("");
            order.setGratuityNote("");
            OrderTotalCalculator.calculateOrderWithMethod(order,
                    order.getOrderItems(),
                    selectedMethod);
        }

        // If the customer doesn't pay full amount
        if (changeAmount < 0) {
            // A zero tender only shows an error; the payment is dropped and nothing further is
            // called.
            if (payAmount == 0) {
                // Cannot pay zero amount
                Toast.makeText(activity, R.string.errorZero, Toast.LENGTH_LONG).show();
            } else {
                order.setPartialPayment(true);
                handlePartialPayment(order, payment);
            }
        } else {
            order.setPartialPayment(false);
            // Full payments go through a confirmation dialog when the preference asks for it.
            if (preferences.isConfirmPay()) {
                confirmPayment(order, payment);
            } else {
                payOrder(order, payment);
            }
        }
    }

    /**
     * The point key resets to scale 1 only when not already in decimal mode or when the amount is
     * zero, so a second press mid-entry keeps the decimals typed so far. If replaceInput is still
     * set, the next digit clears the amount first: point then 5 after choosing a method gives 0.5.
     */
    private void enableDecimalMode() {
        if (!decimalMode || payAmount == 0) {
            decimalMode = true;
            decimalScale = 1;
        }
    }

    /**
     * Dispatches a full payment by order status and type. Status 1 adds the payment to a clone and
     * sends it to updatePayment along with the activity's backup. Status 4 adds it to a clone and
     * sends it to refundOrder. Types 1 and 8 under any other status add it to a clone and send it
     * to payNewOrder. Status 5, and every remaining case, passes order and payment separately to
     * payOldOrder.
     */
    private void payOrder(final Order order, final OrderPayment payment) {
        if(order.getStatus()== 1){
            invokeCallback(order, payment, new PaymentCallback() {
                @Override
                public void onPayment(Order order, OrderPayment payment) {
                    Order newOrder=order.clone();
                    newOrder.getOrderPayments().add(payment);
                    presenter.updatePayment(newOrder, activity.getOrderBackup(), payment);
                }
            });
        }else if(order.getStatus()== 4){
            // Refunds skip invokeCallback and call the presenter directly.
            Order newOrder=order.clone();
            newOrder.getOrderPayments().add(payment);
            presenter.refundOrder(newOrder,payment);
        }else if(order.getStatus()==5){
            invokeCallback(order, payment, new PaymentCallback() {
                @Override
                public void onPayment(Order order, OrderPayment payment) {
                    presenter.payOldOrder(order, payment);
                }
            });
        }else{
            if(order.getOrderType()== 1||order.getOrderType()== 8){
                invokeCallback(order, payment, new PaymentCallback() {
                    @Override
                    public void onPayment(Order order, OrderPayment payment) {
                        Order newOrder=order.clone();
                        newOrder.getOrderPayments().add(payment);
                        presenter.payNewOrder(newOrder, payment);
                    }
                });
            }else{
                invokeCallback(order, payment, new PaymentCallback() {
                    @Override
                    public void onPayment(Order order, OrderPayment payment) {
                        presenter.payOldOrder(order, payment);
                    }
                });
            }
        }

    }
    /**
     * A partial payment is kept on the order locally, with fragments refreshed and the balance
     * reminder shown, when the status is not 5 and either the type is 1 or 8 or the status is 1 or
     * 4. In every other case it goes straight to presenter.payPartial.
     */
    private void handlePartialPayment(final Order order, final OrderPayment payment) {

        if (order.getStatus() != 5 && (order.getOrderType() == 1 || order.getOrderType() == 8
                || order.getStatus() == 1 || order.getStatus() == 4)) {
            order.getOrderPayments().add(payment);
            activity.refreshFragments();
            // showRemindPayment reads the old paidAmount before refreshing, so its message
            // subtracts this tender exactly once.
            showRemindPayment();
        } else {
            invokeCallback(order, payment, new PaymentCallback() {
                @Override
                public void onPayment(Order order, OrderPayment payment) {
                    presenter.payPartial(order, payment);
                }
            });
        }

    }

    /**
     * Pass the order and payment to the callback.
     *
     * @param order    the order to pay
     * @param payment  the OrderPayment
     * @param callback callback
     */
    private void invokeCallback(Order order, OrderPayment payment, PaymentCallback callback) {
        // Runs the callback synchronously, so each anonymous callback in payOrder and
        // handlePartialPayment executes before that method returns.
        callback.onPayment(order, payment);
    }

    /**
     * Refresh the payment method table.
     */
    private void refreshPaymentMethods() {

        // Rebuilds every button from scratch. The type 5 references are set again whenever such a
        // method is in the list, and each default method is selected as its button is added, so
        // with several defaults the last one wins.
        paymentMethodLayout.removeAllViewsInLayout();

        for (int i = 0; i < paymentMethods.size(); i++) {
            final PaymentMethod method = paymentMethods.get(i);

            View layout = activity.getLayoutInflater().inflate(R.layout.adapter_order_payment_method, paymentMethodLayout, false);

            final TextView methodView = (TextView) layout.findViewById(R.id.btnPaymentMethod);

            methodView.setText(method.getName());
            methodView.setTextColor(ThemeUtils.getThemeColorAccent(activity));
            methodView.setTextSize(16);
            methodView.setTypeface(Typeface.DEFAULT);

            // A type 5 method starts disabled; updateCustomer enables it once a prepaid customer
            // is chosen.
            if (method.getType() == 5) {
                giftCardMethod = method;
                giftMethodView = methodView;
                methodView.setEnabled(false);
            }
            paymentMethodLayout.addView(layout);
            if (method.isBeDefault()) {
                selectPaymentMethod(method, methodView);
            }

            if(preferences.isPaymentAllowed()){
                methodView.setOnClickListener(new ThrottledClickListener(resources) {
                    @Override
                    protected void onSafeClick() {
                        // The type 4 entry does not select itself. It remembers its view and asks
                        // the presenter for gift cards, and setGiftCardPayment later completes the
                        // payment with that view. A negative tender, or a zero tender while the
                        // balance is still open, only shows the amount still due.
                        if (method.getType() == 4) {
                            if (payAmount < 0 || (payAmount == 0 && changeAmount < 0)) {
                                String message = String.format(
                                        getString(R.string.msgRemindPay),
                                        currencyFormatter.format(totalAmount - paidAmount));
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            } else {
                                giftPaidView = methodView;
                                presenter.loadGiftCards();
                            }
                        } else {
                            // Choosing any other method recalculates the order with it, which also
                            // resets payAmount to the new balance.
                            selectPaymentMethod(method, methodView);
                            refreshTotals();
                            updateButtonStates();
                            activity.refreshFragments();
                        }
                    }
                });
            }else{
                // Without the payment preference, the buttons stay visible but inert and grey.
                methodView.setEnabled(false);
                methodView.setTextColor(resources.getColor(R.color.disable_grey));
            }
        }
    }

    /**
     * Ask if the user really wants to pay.
     *
     * @param order   the order to pay
     * @param payment the payment info
     */
    private void confirmPayment(final Order order, final OrderPayment payment) {
        // Only the positive button continues to payOrder; the negative listener does nothing, so
        // the payment object is discarded.
        TwoButtonDialog d = new TwoButtonDialog(activity);
        d.setTitle(R.string.msgConfirmPay);
        d.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                payOrder(order, payment);
            }
        });
        d.setNegativeListener(new TwoButtonDialog.NegativeListener() {
            @Override
            public void onNegativeClick() {
            }
        });
        d.show();
    }

    /**
     * Add gift card method.
     *
     * @param paymentMethods payment method list
     */
    private void addGiftCardMethod(List<PaymentMethod> paymentMethods) {
        // Only called on the fresh list built in onActivityCreated, so this button appears after
        // all the configured methods.
        PaymentMethod giftCardMethod = new PaymentMethod(0, getString(R.string.lbGiftCard), 4, false, true, false);
        paymentMethods.add(giftCardMethod);
    }

    /**
     * Select the payment method.
     *
     * @param paymentMethod payment method
     * @param methodView    payment method view
     */
    private void selectPaymentMethod(PaymentMethod paymentMethod, TextView methodView) {
        // Restores the default look of the previously highlighted view before highlighting the new
        // one, so only one button looks selected.
        if (selectedMethodView != null) {
            selectedMethodView.setTextColor(ThemeUtils.getThemeColorAccent(activity));
            selectedMethodView.setTextSize(16);
            selectedMethodView.setTypeface(Typeface.DEFAULT);
        }

        // Makes the next digit replace the prefilled amount instead of extending it.
        replaceInput = true;

        methodView.setTextColor(resources.getColor(R.color.green));
        methodView.setTextSize(18);
        methodView.setTypeface(Typeface.DEFAULT_BOLD);
        selectedMethodView = methodView;

        selectedMethod = paymentMethod;
    }

    /**
     * Update the button states.
     */
    private void updateButtonStates() {
        // Only disables controls and never enables them, so a button switched off here stays off
        // until the views are inflated again. The drawer needs permission 1005/1, receipt printing
        // needs item permission 7 for the order type, and a missing or disabled printer turns off
        // both.
        Order order = activity.getOrder();

        if (!app.hasPermission(1005, 1)) {
            drawerButton.setEnabled(false);
        }
        if (!PermissionHelper2.hasItemPermission(order.getOrderType(), 7)) {
            printReceiptButton.setEnabled(false);
        }
        if (printerSetting == null || !printerSetting.isEnable()) {
            printReceiptButton.setEnabled(false);
            drawerButton.setEnabled(false);
            drawerButton.setTextColor(resources.getColor(R.color.disable_grey));
            printReceiptButton.setTextColor(resources.getColor(R.color.disable_grey));
        }
        if(!preferences.isPaymentAllowed()){
            payButton.setEnabled(false);
            payButton.setTextColor(resources.getColor(R.color.disable_grey));
            payButton.setBackgroundColor(resources.getColor(R.color.foreground_ordering));
        }
    }

    /**
     * Whether the order does not contain any gifts.
     *
     * @param order order object
     * @return boolean, whether the order does not contain any gifts.
     */
    private boolean hasNoGiftItems(Order order) {
        // Stops at the first gift item and returns true for an order with no items.
        boolean result = true;
        for (OrderItem orderItem : order.getOrderItems()) {
            if (orderItem.isGift()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Update the total, paid, pay and change display.
     */
    private void refreshTotals() {
        // Recalculates the order for the selected method, then prefills payAmount with the
        // balance, so any amount typed so far is discarded.
        Order order = activity.getOrder();
        OrderTotalCalculator.calculateOrderWithMethod(order, order.getOrderItems(), selectedMethod);
        totalAmount = order.getAmount();
        paidAmount = OrderCalculator.totalPaid(order.getOrderPayments());

        // Matches decimalScale to the total's decimals, so backspace on the prefilled amount
        // removes one decimal at a time. For a whole-number total the scale is left as it was.
        int decPlaces = MoneyMath.decimalPlaces(totalAmount);
        if(decPlaces==1){
            decimalScale=0.1;
        }else if(decPlaces == 2){
            decimalScale=0.01;
        }
        payAmount = MoneyMath.subtract2(totalAmount, paidAmount);

        payText.setText(currencyFormatter.format(payAmount));
        totalText.setText(currencyFormatter.format(totalAmount));
        paidText.setText(currencyFormatter.format(paidAmount));
        payText.setText(currencyFormatter.format(payAmount));
        updateChange();
        order.setAmount(totalAmount);

    }

    /**
     * Completes a gift card payment built elsewhere. The tender becomes the card payment's paid
     * amount and change is recomputed. A fresh gift card method is then selected on the remembered
     * view, and the given payment goes to processPayment without passing through createPayment.
     */
    public void setGiftCardPayment(Order order, OrderPayment giftPayment) {
        payAmount = giftPayment.getPaidAmt();
        updateChange();
        PaymentMethod giftMethod = new PaymentMethod(0, getString(R.string.lbGiftCard),
                4, false, true, false);
        selectPaymentMethod(giftMethod, giftPaidView);
        processPayment(order, giftPayment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is attached by now, so the presenter and order can be read from it.
        presenter = activity.getPresenter();
        // Without decimals in the company settings the point key gets no listener, so decimal
        // entry is unavailable.
        if (company.getDecimalPlace() > 0) {
            pointButton.setOnClickListener(this);
        }
        printerSetting = app.getPrinterSetting();

        // With permission 1028/8 the methods are cloned into a new list, so the gift card entry is
        // not added to the list returned by app.getPaymentMethods().
        if (app.hasPermission(1028, 8)) {
            paymentMethods = new ArrayList<PaymentMethod>();
            for (PaymentMethod method : app.getPaymentMethods()) {
                paymentMethods.add(method.clone());
            }
            addGiftCardMethod(paymentMethods);
        } else {
            paymentMethods = app.getPaymentMethods();
        }

        // Order matters here: building the buttons selects the default method that refreshTotals
        // then recalculates with, and updateButtonStates needs the printerSetting loaded above.
        refreshPaymentMethods();
        refreshTotals();
        updateButtonStates();
        String name=activity.getOrder().getCustomerName();
        if (!TextUtils.isEmpty(name)) {
            customerButton.setText(name);
        }
        // For status 4 the pay button is relabelled for a refund and the customer can't be
        // changed.
        if(activity.getOrder().getStatus()==4){
            payButton.setText(R.string.lbRefund);
            customerButton.setEnabled(false);
            customerButton.setTextColor(resources.getColor(R.color.disable_grey));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is an OpOrderPaymentActivity.
        this.activity = (OpOrderPaymentActivity) activity;
    }

    /**
     * Show the amount still due and reset the input.
     *
     */
    public void showRemindPayment() {
        // The message is built before refreshTotals because that call replaces paidAmount and
        // payAmount. Example: total 50, nothing paid before and 20 tendered shows 30 still due.
        String message = String.format(getString(R.string.msgRemindPay),
                currencyFormatter.format(totalAmount - paidAmount - payAmount));
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        refreshTotals();
        // Clears decimal mode and arms replaceInput, so the next digit starts a fresh amount over
        // the new prefilled balance.
        decimalMode = false;
        replaceInput = true;
    }

    /**
     * Reset payment screen.
     *
     * @param order order object
     */
    public void resetPayment(Order order) {
        // payAmount is cleared here, but refreshTotals below sets it to the balance again.
        decimalMode = false;
        payAmount = 0;

        refreshPaymentMethods();
        // Clears the order's gift card logs and its drawer flag, which createPayment sets from the
        // chosen method.
        order.getGiftCardLogs().clear();
        order.setOpenDrawer(false);
        refreshTotals();
        updateButtonStates();

        String customerName = order.getCustomerName();
        if (TextUtils.isEmpty(customerName)) {
            customerButton.setText(getString(R.string.lbCustomer));
        } else {
            customerButton.setText(customerName);
        }
    }

    /**
     * Create payment.
     *
     * @param order order object
     * @return payment object
     */
    public OrderPayment createPayment(Order order) {
        // Builds the payment from the current screen state, so payAmount, changeAmount and
        // selectedMethod must be up to date.
        OrderPayment payment = new OrderPayment();
        payment.setCashierName(activity.getCurrentUser().getAccount());
        payment.setOrderId(order.getId());
        payment.setPaymentMethodName(selectedMethod.getName());
        payment.setPaymentMethodType(selectedMethod.getType());
        payment.setPaidAmt(payAmount);
        // paidAmt keeps the full tender while amount is what settles the order. Example: 100
        // tendered with 15 change stores paid 100, change 15 and amount 85.
        if (changeAmount > 0) {
            payment.setChangeAmt(changeAmount);
            payment.setAmount(MoneyMath.subtract2(payAmount, changeAmount));
        } else {
            payment.setAmount(payAmount);
        }

        // Mark whether need open drawer
        order.setOpenDrawer(selectedMethod.isOpenDrawer());

        // set time
        String currentTime = DateUtil.getCurrentTime();
        payment.setPaymentTime(currentTime);

        return payment;
    }

    /**
     * Show the chosen customer and enable or reset the prepaid payment method.
     *
     * @param customerName customer name
     * @param isPrepaid    whether the prepaid payment method is enabled
     * @param maxAmount    the highest amount to pay
     */
    public void updateCustomer(String customerName, boolean isPrepaid, double maxAmount) {
        // Apart from the label, this only acts when the list held a type 5 method. A prepaid
        // customer enables and selects it; otherwise rebuilding the buttons disables it again and
        // restores the default selection.
        customerButton.setText(customerName);
        if (giftMethodView != null) {
            if (isPrepaid) {
                giftMethodView.setEnabled(true);
                selectPaymentMethod(giftCardMethod, giftMethodView);
            } else {
                refreshPaymentMethods();
            }
            // The prefilled tender is the balance capped at maxAmount. Example: 80 due with 50
            // allowed gives 50.
            payAmount = MoneyMath.subtract2(totalAmount, paidAmount);
            if (payAmount > maxAmount) {
                payAmount = maxAmount;
            }
            payText.setText(currencyFormatter.format(payAmount));
            updateChange();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the keypad and the action buttons wired in onCreateView. The pay button has its
        // own listener, and the point key is only wired when decimals are enabled.
        switch (v.getId()) {

            case R.id.btnCustomer:
                // A customer can only be chosen when no item is marked as a gift.
                boolean isChooseCustomer = hasNoGiftItems(activity.getOrder());
                if (isChooseCustomer) {
                    presenter.loadCustomers();
                } else {
                    Toast.makeText(activity, R.string.msgIsChooseCustomer,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnDrawer:
                presenter.printTestPage(printerSetting);
                break;
            case R.id.number0:
                inputDigit(0);
                break;
            case R.id.number00:
                inputDigit(100);
                break;
            case R.id.number1:
                inputDigit(1);
                break;
            case R.id.number2:
                inputDigit(2);
                break;
            case R.id.number3:
                inputDigit(3);
                break;
            case R.id.number4:
                inputDigit(4);
                break;
            case R.id.number5:
                inputDigit(5);
                break;
            case R.id.number6:
                inputDigit(6);
                break;
            case R.id.number7:
                inputDigit(7);
                break;
            case R.id.number8:
                inputDigit(8);
                break;
            case R.id.number9:
                inputDigit(9);
                break;
            case R.id.btnExact:
                // Fills in the whole balance and sets exactPending, so the next digit starts over.
                payAmount = MoneyMath.subtract2(totalAmount, paidAmount);
                payText.setText(currencyFormatter.format(payAmount));
                updateChange();
                exactPending = true;
                break;
            case R.id.btnBack:
                // Backspace on a zero amount does nothing.
                if (payAmount != 0) {
                    payAmount = roundByDecimalPlace(payAmount);
                    payText.setText(currencyFormatter.format(payAmount));
                    updateChange();
                }
                break;
            case R.id.btnPoint:
                enableDecimalMode();
                break;
            case R.id.btnClear:
                Order order=activity.getOrder();
                // When OrderItemUtils.shouldPrint holds for the order's type and status, the
                // recorded payments are dropped too; otherwise only the entry is reset and earlier
                // payments stay.
                if(OrderItemUtils.shouldPrint(order.getOrderType(),order.getStatus())){
                    paidAmount=0;
                    order.getOrderPayments().clear();
                }
                resetPayment(order);
                activity.refreshFragments();
                break;
            case R.id.btnPrintReceipt:
                // Receipt printing works on a clone recalculated with calculateOrderTotals and
                // flagged for receipt, and the task runs on AsyncTask.THREAD_POOL_EXECUTOR instead
                // of the UI thread.
                Order newOrder=activity.getOrder().clone();
                OrderTotalCalculator.calculateOrderTotals(newOrder,newOrder.getOrderItems());
                newOrder.setPrintReceipt(true);
                PrintTask task=new PrintTask(activity,newOrder,newOrder.getOrderItems(),1,false);
                BatchTask print= new BatchTask(task,activity,true);
                print.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[]) null);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only finds views and wires listeners; the amounts and method buttons are filled in by
        // onActivityCreated once the activity is available.
        final View rootView = inflater.inflate(R.layout.fragment_op_order_payment_pay, container, false);
        paymentMethodLayout = (LinearLayout) rootView.findViewById(R.id.paymentMethodLayout);
        totalText = (TextView) rootView.findViewById(R.id.tvTotal);
        payText = (TextView) rootView.findViewById(R.id.tvPay);
        paidText = (TextView) rootView.findViewById(R.id.tvPaid);
        changeText = (TextView) rootView.findViewById(R.id.tvChange);

        TextView number0 = (TextView) rootView.findViewById(R.id.number0);
        TextView number00 = (TextView) rootView.findViewById(R.id.number00);
        TextView number1 = (TextView) rootView.findViewById(R.id.number1);
        TextView number2 = (TextView) rootView.findViewById(R.id.number2);
        TextView number3 = (TextView) rootView.findViewById(R.id.number3);
        TextView number4 = (TextView) rootView.findViewById(R.id.number4);
        TextView number5 = (TextView) rootView.findViewById(R.id.number5);
        TextView number6 = (TextView) rootView.findViewById(R.id.number6);
        TextView number7 = (TextView) rootView.findViewById(R.id.number7);
        TextView number8 = (TextView) rootView.findViewById(R.id.number8);
        TextView number9 = (TextView) rootView.findViewById(R.id.number9);
        TextView btnClear = (TextView) rootView.findViewById(R.id.btnClear);
        pointButton = (TextView) rootView.findViewById(R.id.btnPoint);
        drawerButton = (TextView) rootView.findViewById(R.id.btnDrawer);
        payButton = (Button) rootView.findViewById(R.id.btnPay);
        customerButton = (TextView) rootView.findViewById(R.id.btnCustomer);
        printReceiptButton = (TextView) rootView.findViewById(R.id.btnPrintReceipt);
        TextView btnExact = (TextView) rootView.findViewById(R.id.btnExact);
        Button btnBack = (Button) rootView.findViewById(R.id.btnBack);

        number0.setOnClickListener(this);
        number00.setOnClickListener(this);
        number1.setOnClickListener(this);
        number2.setOnClickListener(this);
        number3.setOnClickListener(this);
        number4.setOnClickListener(this);
        number5.setOnClickListener(this);
        number6.setOnClickListener(this);
        number7.setOnClickListener(this);
        number8.setOnClickListener(this);
        number9.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // The pay button bypasses onClick and goes through DebouncedClickListener straight to
        // submitPayment.
        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                submitPayment();
            }
        });
        printReceiptButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        btnExact.setOnClickListener(this);
        return rootView;
    }

    /**
     * Receives the order and payment to pay.
     *
     */
    interface PaymentCallback {
        /**
         * Invoked synchronously by invokeCallback with the order and payment to hand to the
         * presenter.
         */
        void onPayment(Order order, OrderPayment payment);
    }

}
