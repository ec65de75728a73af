/*
 * Gift card operations, each sent by the inherited server flag either to the app.service2 client
 * or to the local app.service class that shares this class's simple name. Both are built in the
 * constructor. The flag is read on every call, so mode switches apply immediately. Creation
 * carries the card, its log and its cash movement together, while the other calls work on cards
 * alone.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;

import java.util.List;
import java.util.Map;

/**
 * Gift cards, sent to the POS server or the local database by the server flag.
 */
public class GiftCardService extends BaseFacade {
    private final app.service2.GiftCardService remoteSource;
    private final app.service.GiftCardService localSource;

    public GiftCardService(Context context) {
        super(context);
        remoteSource = new app.service2.GiftCardService(context);
        localSource = new app.service.GiftCardService();
    }

    /**
     * Stores the card with its first log and cash movement.
     */
    public Map<String, Object> saveGiftCard(GiftCard card, GiftCardLog log, CashInOut cashInOut) {
        return service.isEnableServer()
                ? remoteSource.addGiftCard(card, log, cashInOut)
                : localSource.addGiftCard(card, log, cashInOut);
    }

    /**
     * Delegates to saveGiftCard, so a transaction follows the same add path with its card, log and
     * cash movement.
     */
    public Map<String, Object> saveTransaction(GiftCard card, GiftCardLog log, CashInOut cashInOut) {
        return saveGiftCard(card, log, cashInOut);
    }

    public Map<String, Object> deleteGiftCard(int cardId) {
        return service.isEnableServer()
                ? remoteSource.deleteGiftCard(cardId)
                : localSource.deleteGiftCard(cardId);
    }

    /**
     * The sort value passes unchanged to fetchGiftCards or getGiftCards. Any meaning it has is
     * defined by the sources.
     */
    public Map<String, Object> fetchGiftCards(int sort) {
        return service.isEnableServer()
                ? remoteSource.fetchGiftCards(sort)
                : localSource.getGiftCards(sort);
    }

    /**
     * A whole list goes in one call: an import on the server, a batch insert locally.
     */
    public Map<String, Object> saveCards(List<GiftCard> cards) {
        return service.isEnableServer()
                ? remoteSource.importGiftCards(cards)
                : localSource.batchInsertGiftCards(cards);
    }

    /**
     * The server is sent only a note update (updateGiftCardNote), while locally the whole card
     * goes to updateGiftCard.
     */
    public Map<String, Object> updateGiftCard(GiftCard card) {
        return service.isEnableServer()
                ? remoteSource.updateGiftCardNote(card)
                : localSource.updateGiftCard(card);
    }
}
