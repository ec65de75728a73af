/*
 * Creates a new gift card with an opening stored value and hands the card, a matching top-up log
 * entry and a cash-in/out record to a save listener. The constructor either generates an
 * 8-character number, leaving the number field editable, or locks the field for a card that
 * already has one. On confirm, validateInput checks the fields, writes the entered values onto the
 * card, rejects a card already in the shared list, then calls fillTopUpRecords. That method copies
 * the same stored amount into the card balance, the log and the cash record. Only when all checks
 * pass does onClick call the listener and dismiss.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.core.DateUtil;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.retail.pos.server.R;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class GiftCardDialog extends ConfirmCancelDialog {

    /**
     * Changed in place: the constructor may give it a number, and every validation that gets past
     * the first three checks overwrites its fields, even when the duplicate check then fails.
     */
    private final GiftCard card;
    private final GiftCardLog giftCardLog;
    private final List<GiftCard> cards;
    private final EditText cardNumberEt;
    private final EditText noteEt;

    /**
     * Its close-out id is fixed in the constructor; a zero id makes validateInput refuse a checked
     * pay-in/out box.
     */
    private final CashInOut cashInOut;
    private final EditText storedValueEt;
    private final CheckBox payInOutCb;
    private OnGiftCardSaveListener saveListener;

    /**
     * Constructor.
     *
     * @param context context
     * @param card    current card
     * @param cards   all cards in the app
     */
    public GiftCardDialog(Context context, GiftCard card, List<GiftCard> cards, long cashInOutId) {
        super(context, R.layout.dialog_op_gift_card_new);
        this.cards = cards;
        this.card = card;

        cashInOut = new CashInOut();
        cashInOut.setCloseOutId(cashInOutId);
        giftCardLog = new GiftCardLog();

        cardNumberEt = findViewById(R.id.etCardNumber);
        noteEt = findViewById(R.id.etNote);
        payInOutCb = findViewById(R.id.cbPayInOut);
        storedValueEt = findViewById(R.id.etStoredValue);

        // A blank number gets a generated one and the field stays editable; an existing number is
        // shown but the field is disabled so it cannot be changed.
        if (TextUtils.isEmpty(card.getCardNumber())) {
            String number = generateCardNumber();
            card.setCardNumber(number);
        } else {
            cardNumberEt.setEnabled(false);
        }

        cardNumberEt.setText(card.getCardNumber());
        // Without permission 1009 at level 1 the pay-in/out checkbox is hidden, so the user cannot
        // tick it.
        if (!pos.hasPermission(1009, 1)) {
            payInOutCb.setVisibility(View.GONE);
        }
        // The stored value is limited to 13 characters and to decimalPlace digits after the point.
        storedValueEt.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(13),
                new DecimalDigitsInputFilter(decimalPlace)
        });
    }

    /**
     * Builds 8 characters, each drawn from the digitsNumLetter1 string with SecureRandom. Nothing
     * here checks that the number is unique; a clash is caught later by the duplicate check in
     * validateInput.
     */
    private String generateCardNumber() {
        String allowed = context.getString(R.string.digitsNumLetter1);
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        int len = 8;
        for (int i = 0; i < len; i++) {
            sb.append(allowed.charAt(random.nextInt(allowed.length())));
        }
        return sb.toString();
    }

    private void fillTopUpRecords() {
        // Runs only after validateInput has confirmed the text is not empty.
        double storeValue = NumberParser.parseDouble(storedValueEt.getText().toString());
        cashInOut.setNote(resources.getString(R.string.lbGiftCardTopUp));
        cashInOut.setCashInOutType(4);
        cashInOut.setTranxType(1);
        cashInOut.setAmount(storeValue);
        cashInOut.setDate(DateUtil.currentDate());
        cashInOut.setTime(DateUtil.currentTime());

        // Replaces the zero balance set in validateInput, so the card, the log and the cash record
        // all carry the same amount.
        card.setBalance(storeValue);
        giftCardLog.setAmount(storeValue);
        giftCardLog.setPayInOut(payInOutCb.isChecked());
        giftCardLog.setTransactionTime(DateUtil.currentDateTime());
        giftCardLog.setTransactionType(1);
        giftCardLog.setBalance(storeValue);
        giftCardLog.setOperator(pos.getCurrentUser().getAccount());
    }

    /**
     * Checks run in this order: empty number, empty value, then pay-in/out ticked with a zero
     * close-out id. Each failure shows an error and returns false before the card is touched.
     */
    private boolean validateInput() {
        String number = cardNumberEt.getText().toString();
        if (TextUtils.isEmpty(number)) {
            cardNumberEt.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        String value = storedValueEt.getText().toString();
        if (TextUtils.isEmpty(value)) {
            storedValueEt.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        if (payInOutCb.isChecked() && cashInOut.getCloseOutId() == 0) {
            Toast.makeText(context, R.string.msgExpenseStartCash, Toast.LENGTH_LONG).show();
            return false;
        }

        card.setCardNumber(number);
        card.setCreateTime(DateUtil.currentDateTime());
        card.setBalance(0);
        card.setOperator(pos.getCurrentUser().getAccount());
        card.setNote(noteEt.getText().toString());

        // The card is compared with the list only after its fields are filled, so the comparison
        // sees the entered values.
        if (cards.contains(card)) {
            cardNumberEt.setError(resources.getString(R.string.errorExistGiftCard));
            return false;
        }
        // Called only on success, so the top-up records are filled once per successful confirm.
        fillTopUpRecords();
        return true;
    }

    public void setSaveListener(OnGiftCardSaveListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button triggers validation and saving; super.onClick still runs for
        // every click, including after dismiss.
        if (v == confirmButton) {
            if (validateInput()) {
                if (saveListener != null) {
                    saveListener.onSave(card, giftCardLog, cashInOut);
                }
                dismiss();
            }
        }
        super.onClick(v);
    }

    public interface OnGiftCardSaveListener {
        void onSave(GiftCard card, GiftCardLog giftCardLog, CashInOut cashInOut);
    }
}
