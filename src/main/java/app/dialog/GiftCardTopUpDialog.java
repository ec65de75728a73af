/*
 * Collects an amount and a note for a gift-card top-up or withdrawal, then on confirm fills the
 * caller's CashInOut record, adjusts the GiftCard balance and hands a new GiftCardLog to the
 * callback. validateInput reads the fields into amountText and noteText, and applyTopUp then uses
 * them, so validation must run first; both run only from onClick on the confirm button. The
 * transactionType passed in picks the sign of the amount and the type codes of the cash record.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.retail.pos.server.R;

import app.core.DateUtil;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

public class GiftCardTopUpDialog extends ConfirmCancelDialog {

    private final EditText valueEdit;
    private final EditText noteEdit;
    private final CheckBox payInOutCheck;

    private final GiftCard giftCard;
    private GiftCardLog giftCardLog;
    /**
     * Owned by the caller and changed in place by applyTopUp; its close-out id also decides
     * whether the pay-in/out option may be confirmed.
     */
    private final CashInOut cashInOut;
    private String amountText;

    private String noteText;
    private final int transactionType;

    public GiftCardTopUpDialog(Context context, GiftCard giftCard, CashInOut cashInOut, int transactionType) {
        super(context, R.layout.dialog_op_gift_card_top_up_with_draw);
        this.giftCard = giftCard;
        this.cashInOut = cashInOut;
        this.transactionType = transactionType;
        payInOutCheck = findViewById(R.id.cbPayInOut);
        valueEdit = findViewById(R.id.etStoredValue);
        noteEdit = findViewById(R.id.etNote);
        // Without this permission the pay-in/out option is hidden from the user.
        if (!pos.hasPermission(1009, 1)) {
            payInOutCheck.setVisibility(View.GONE);
        }
        // Limits input to 13 characters and to decimalPlace digits after the point, decimalPlace
        // coming from the base dialog.
        valueEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)
        });
    }

    private void applyTopUp() {
        giftCardLog = new GiftCardLog();
        double amount = NumberParser.toDouble(amountText);

        // Type 5 is a withdrawal; any other type tops the card up.
        if (transactionType == 5) {
            // Negating lets the same balance addition below subtract: a balance of 50 with a
            // withdrawal of 20 becomes 50 + (-20) = 30, and both the cash record and the log store
            // -20.
            amount = -amount;
            cashInOut.setNote(resources.getString(R.string.lbGiftCardWithdraw));
            cashInOut.setCashInOutType(5);
            cashInOut.setTranxType(2);
        } else {
            cashInOut.setNote(resources.getString(R.string.lbGiftCardTopUp));
            cashInOut.setCashInOutType(4);
            cashInOut.setTranxType(1);
        }
        cashInOut.setAmount(amount);
        cashInOut.setDate(DateUtil.getCurrentDate());
        cashInOut.setTime(DateUtil.getCurrentTime());

        giftCardLog.setAmount(amount);
        // The card balance is updated before the log copies it, so the log records the balance
        // after this transaction.
        giftCard.setBalance(giftCard.getBalance() + giftCardLog.getAmount());
        giftCardLog.setPayInOut(payInOutCheck.isChecked());
        giftCardLog.setGiftCardId(giftCard.getId());
        giftCardLog.setTransactionTime(DateUtil.getCurrentDateTime());
        giftCardLog.setTransactionType(transactionType);
        giftCardLog.setBalance(giftCard.getBalance());
        giftCardLog.setNote(noteText);
        giftCardLog.setOperator(pos.getLoginUser().getAccount());

    }

    private boolean validateInput() {
        amountText = valueEdit.getText().toString();
        if (TextUtils.isEmpty(amountText)) {
            valueEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }
        noteText = noteEdit.getText().toString();
        // A checked pay-in/out with a close-out id of 0 is refused with a toast; by this point the
        // note has been read and the amount is known to be non-empty.
        if (payInOutCheck.isChecked() && cashInOut.getCloseOutId() == 0) {
            Toast.makeText(context, R.string.msgExpenseStartCash, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // Validation runs first and fills amountText and noteText; with no callback set nothing is
        // applied and the dialog stays open, and super.onClick still runs for every click.
        if (v == confirmButton && validateInput()) {
            if (callback != null) {
                applyTopUp();
                callback.onResult(giftCardLog);
                dismiss();
            }
        }
        super.onClick(v);
    }

}
