/*
 * Manages gift cards in the database: creating a card together with its log entry and an optional
 * cash in/out record, deleting, listing by page, batch inserting and editing a card's note. Each
 * public method builds a result map and runs its DAO calls inside an anonymous DaoManager.Action.
 * The writes hand that Action to daoManager.transact and the list read hands it to runAndFinish.
 * Each method returns the map with "serviceStatus" set to "1", and the add and list methods also
 * put the card list under "serviceData". The three DAOs come from the daoManager inherited from
 * BaseService and are fixed at construction.
 */
package app.service;

import app.dao.CashInOutDao;
import app.dao.DaoManager;
import app.dao.GiftCardDao;
import app.dao.GiftCardLogDao;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;

import app.core.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftCardService extends BaseService {

    private final GiftCardDao giftCardDao;

    private final GiftCardLogDao giftCardLogDao;

    private final CashInOutDao cashInOutDao;

    public GiftCardService() {

        giftCardDao = daoManager.getGiftCardDao();

        giftCardLogDao = daoManager.getGiftCardLogDao();

        cashInOutDao = daoManager.getCashInOutDao();

    }

    /**
     * This method is used to add gift card
     */
    public Map<String, Object> addGiftCard(
            final GiftCard giftCard,
            final GiftCardLog giftCardLog,
            final CashInOut cashInOut) {
        // Final so the anonymous Action below can put entries into it; the method returns whatever
        // the Action stored.
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {

                // The creation time is stamped here, not by the caller, just before the row is
                // written.
                giftCard.setCreateTime(DateUtil.now());
                giftCardDao.insertGiftCard(giftCard);

                // The log is linked using giftCard.getId() read after insertGiftCard, so the card
                // must be inserted first for the log to point at it.
                giftCardLog.setGiftCardId(giftCard.getId());
                giftCardLogDao.insertLog(giftCardLog);

                // A cash in/out row is written only when the log is flagged as pay in/out and the
                // record carries a close-out id above 0; for example closeOutId 0 skips the insert
                // even if isPayInOut() is true.
                if (giftCardLog.isPayInOut() && cashInOut.getCloseOutId() > 0) {
                    cashInOutDao.insert(cashInOut);
                }

                // Reads the list with pagination argument 1 after the inserts, so the caller gets
                // a fresh read instead of building the list itself.
                List<GiftCard> cardList = giftCardDao.getGiftCards(1);

                result.put("serviceStatus", "1");
                result.put("serviceData", cardList);

            }

        });

        return result;
    }

    /**
     * This method is used to delete gift card
     */
    public Map<String, Object> deleteGiftCard(final int id) {

        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {

                giftCardDao.deleteGiftCard(id);

                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to get gift cards
     */
    public Map<String, Object> getGiftCards(final int pagination) {

        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<GiftCard> cardList = giftCardDao.getGiftCards(pagination);
                result.put("serviceStatus", "1");
                result.put("serviceData", cardList);
            }
        });

        return result;
    }

    /**
     * This method is used to batch insert gift card
     *
     * @param cards cards
     */
    public Map<String, Object> batchInsertGiftCards(final List<GiftCard> cards) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // This runs in one transaction, so all cards are stored or none are.
                giftCardDao.insertGiftCardsInBatch(cards);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    /**
     * This method is used to update gift card note
     */
    public Map<String, Object> updateGiftCard(final GiftCard giftCard) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {

                giftCardDao.updateGiftCardNote(giftCard);

                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
