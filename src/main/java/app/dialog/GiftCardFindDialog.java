/*
 * Looks up a gift card by exact card number in a list supplied by the caller and reports it
 * through GiftCardCallback. Confirm runs findCard; if it passes, the callback receives whether the
 * card existed and the card itself, and the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.GiftCard;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class GiftCardFindDialog extends ConfirmCancelDialog {

    private final List<GiftCard> cards;
    private final EditText cardNumberEdit;
    private GiftCardCallback giftCardCallback;
    private boolean found = false;
    private GiftCard giftCard;

    public GiftCardFindDialog(Context context, List<GiftCard> cards) {
        super(context, R.layout.dialog_op_find_gift_card);
        this.cards = cards;

        cardNumberEdit = (EditText) findViewById(R.id.etNum);
    }

    /**
     * Rejects empty input before searching, then takes the first card whose number equals the
     * input exactly. If none matches and the permission check passes, a new card with that number
     * and a zero balance is returned with found false. Otherwise the field shows a not-found
     * error.
     */
    private boolean findCard() {
        String cardNumber = cardNumberEdit.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            cardNumberEdit.setError(resources.getString(R.string.errorEmpty));
            return false;
        }

        for (GiftCard card : cards) {
            // Every card in the list needs a non-null card number, since equals is called on it.
            if (card.getCardNumber().equals(cardNumber)) {
                giftCard = card;
                found = true;
                break;
            }
        }


        // an unknown card number is only accepted when this permission is granted
        if (pos.hasPermission(1028, 1) || found) {
            if (!found) {
                giftCard = new GiftCard();
                giftCard.setCardNumber(cardNumber);
                giftCard.setBalance(0d);
            }
        } else {
            cardNumberEdit.setError(resources.getString(R.string.errorGiftCardNotFound));
            return false;
        }
        return true;
    }

    public void setGiftCardCallback(GiftCardCallback giftCardCallback) {
        this.giftCardCallback = giftCardCallback;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (findCard()) {
                if (giftCardCallback != null) {
                    giftCardCallback.onFound(found, giftCard);
                }
                // Dismisses even when giftCardCallback is not set.
                dismiss();
            }
        }
        super.onClick(v);
    }

    public interface GiftCardCallback {
        void onFound(boolean found, GiftCard giftCard);
    }
}
