/*
 * Lets a cashier pay part or all of an order's outstanding amount from a gift card. The
 * constructor works out what is still due from the order's existing payments and fills that figure
 * in as the default. On confirm, preparePayment checks the entered value and builds a gift card
 * log entry plus an order payment, which go to the payment listener before the dialog closes. The
 * top-up button instead passes the card to the top-up listener. Neither the card nor the order is
 * changed here; the listeners receive the new records.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.DateUtil;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

/**
 * A pop up dialog window for paying with a gift card.
 *
 */
public class GiftCardPaymentDialog extends ConfirmCancelDialog {

    private final Order order;
    private final GiftCard giftCard;
    private final User user;
    private final EditText valueField;
    private final Button topUpButton;
    /**
     * Order total minus everything already paid, fixed at construction; the entered value may not
     * exceed it.
     */
    private final double balanceDue;
    private OrderPayment payment;
    private GiftCardLog giftCardLog;
    private PaymentListener paymentListener;
    private TopUpListener topUpListener;

    /**
     * Constructor.
     *
     * @param context context
     */
    public GiftCardPaymentDialog(Context context, Order o, GiftCard card) {
        super(context, R.layout.dialog_op_gift_card_payment);
        this.giftCard = card;
        user = pos.getLoginUser();
        this.order = o;
        setCanceledOnTouchOutside(false);
        setTitle(context.getString(R.string.lbGiftCardM) + " " + card.getCardNumber());

        topUpButton = (Button) findViewById(R.id.btnTopUp);
        valueField = (EditText) findViewById(R.id.fieldValue);
        topUpButton.setOnClickListener(this);

        TextView tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvBalance.setText(currencyFormatter.format(card.getBalance()));

        double paid = 0d;
        for (OrderPayment op : o.getOrderPayments()) {
            paid += op.getPaidAmt();
        }
        // For example, an order of 50 with payments of 20 and 10 gives 20, which is shown as the
        // default value.
        balanceDue = o.getAmount() - paid;

        valueField.setText(NumberFormatter2.format(balanceDue, decimalPlace));
    }

    private boolean preparePayment() {
        // validate number field
        String valueStr = valueField.getText().toString();
        if (TextUtils.isEmpty(valueStr)) {
            valueField.setError(context.getString(R.string.errorEmpty));
            return false;
        }

        double value = NumberParser.parse(valueStr);
        if (value <= 0) {
            valueField.setError(context.getString(R.string.errorZero));
            return false;
        }
        // Except when the order status is 4, the card must hold at least the value: a card balance
        // of 15 rejects 20 here.
        if (order.getStatus() != 4 && giftCard.getBalance() < value) {
            valueField.setError(context.getString(R.string.errorGiftCardPay1));
            return false;
        }

        if (value > balanceDue) {
            valueField.setError(context.getString(R.string.errorGiftCardPay));
            return false;
        }

        // gift card log
        giftCardLog = new GiftCardLog();
        giftCardLog.setPayInOut(false);
        giftCardLog.setGiftCardId(giftCard.getId());
        giftCardLog.setTransactionTime(DateUtil.now());
        giftCardLog.setNote(order.getInvoiceNum());
        giftCardLog.setOperator(user.getAccount());
        // With status 4 the amount is recorded as a positive credit to the card (type 3);
        // otherwise it is a negative debit (type 2), so the sign follows the direction of money.
        if (order.getStatus() == 4) {
            giftCardLog.setAmount(value);
            giftCardLog.setTransactionType(3);
        } else {
            giftCardLog.setAmount(-value);
            giftCardLog.setTransactionType(2);
        }
        // Resulting card balance after this entry: a balance of 15 paying 12 gives 15 + (-12) = 3.
        giftCardLog.setBalance(giftCard.getBalance() + giftCardLog.getAmount());

        // order payment
        payment = new OrderPayment();
        payment.setAmount(value);
        payment.setPaidAmt(value);
        payment.setChangeAmt(0);
        payment.setPaymentTime(DateUtil.now());
        payment.setPaymentMethodName(context.getString(R.string.lbGiftCard));
        // The payment is recorded as exactly the entered value with no change, and is linked to
        // the card by id.
        payment.setPaymentMethodType(4);
        payment.setCashierName(user.getAccount());
        payment.setGiftCardId(giftCard.getId());

        return true;
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    public void setTopUpListener(TopUpListener topUpListener) {
        this.topUpListener = topUpListener;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (preparePayment()) {
                if (paymentListener != null) {
                    paymentListener.onPayment(giftCardLog, payment);
                }
                dismiss();
            }
        } else if (v == topUpButton) {
            if (topUpListener != null) {
                topUpListener.onTopUp(giftCard);
                // The dialog closes only when a top-up listener is set; otherwise the click does
                // nothing here.
                dismiss();
            }
        }
        // Every click, including confirm and top-up, is also passed to the base class handler.
        super.onClick(v);
    }

    public interface PaymentListener {

        void onPayment(GiftCardLog giftCardLog, OrderPayment payment);
    }

    public interface TopUpListener {

        void onTopUp(GiftCard giftCard);
    }
}
