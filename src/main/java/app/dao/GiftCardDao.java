package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormevo.pos.bean.GiftCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift Card Data Access Object.
 */
public class GiftCardDao extends BaseDao {
	/**
	 * Positions here match the reads in getGiftCards.
	 */
	private static final String[] COLUMNS = { "id",
			"cardNumber",
			"createTime", "balance",
            "operator", "note"};

	/**
	 * Constructor.
	 * 
	 * @param database
	 *            database
	 */
	public GiftCardDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * insert the gift card.
	 * 
	 */
	public void insertGiftCard(GiftCard giftCard) {
		ContentValues values = new ContentValues();
		if (giftCard.getId() > 0) {
			values.put("id", giftCard.getId());
		}
		values.put("cardNumber", giftCard.getCardNumber());
		values.put("createTime", giftCard.getCreateTime());
		values.put("balance", giftCard.getBalance());
        values.put("operator", giftCard.getOperator());
        values.put("note", giftCard.getNote());
		// A failed insert yields -1, which the bean keeps as its id.
		int id = (int) database.insert("rest_gift_card", null, values);
		giftCard.setId(id);
	}

	/**
	 * insert the gift card list.
	 * 
	 * @param giftCardList
	 *            the data to insert to the database
	 */
	public void insertGiftCards(List<GiftCard> giftCardList) {
		for (GiftCard giftCard : giftCardList) {
			insertGiftCard(giftCard);
		}
	}

	/**
	 * delete all gift cards.
	 */
	public void deleteAll() {
		// Logs are cleared with the cards so none refer to a removed card.
		database.delete("rest_gift_card", null, null);
		database.delete("rest_gift_card_log", null, null);
	}

	/**
	 * delete one gift card.
	 * 
	 * @param id
	 *            the id of gift card
	 */
	public void deleteGiftCard(int id) {
		// The card and its logs go in two statements with no transaction.
		database.delete("rest_gift_card", "id"
				+ "=" + id, null);
		database.delete("rest_gift_card_log", "giftCardId"
				+ "=" + id, null);
	}

	/**
	 * get gift cards.
	 * 
	 * @return a list of gift cards
	 */
	public List<GiftCard> getGiftCards(int sortType) {
		List<GiftCard> giftCardList = new ArrayList<GiftCard>();

		// Every sort type other than 4 falls back to newest id first.
		String orderBy = "id desc";
		// sort type 4 orders by balance
		if (sortType == 4) {
			orderBy = "balance desc";
		}

		Cursor cursor = database.query(false, "rest_gift_card", COLUMNS, null,
				null, null, null, orderBy, null);
		if (cursor.moveToFirst()) {
			do {
				GiftCard giftCard = new GiftCard();
				giftCard.setId(cursor.getInt(0));
				giftCard.setCardNumber(cursor.getString(1));
				giftCard.setCreateTime(cursor.getString(2));
				giftCard.setBalance(cursor.getDouble(3));
				giftCard.setOperator(cursor.getString(4));
                giftCard.setNote(cursor.getString(5));
				giftCardList.add(giftCard);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return giftCardList;
	}

	/**
	 * get GiftCard balance.
	 * 
	 * @param id
	 *            the id of gift card
	 * @return the balance, 0 if the card is not found
	 */
	public double getGiftCardBalance(long id) {
		// Zero is returned both for a missing card and for a card with zero balance.
		String sql = " select balance from rest_gift_card where id = " + id;
		Cursor cursor = database.rawQuery(sql, null);
		double amt = 0.0;
		if (cursor.moveToFirst()) {
			amt = cursor.getDouble(0);
		}
		cursor.close();
		return amt;
	}

	/**
	 * One compiled statement is reused for all cards; ids are always assigned by SQLite. Each bind
	 * replaces the previous value, so no clear is needed between rows.
	 */
	public void insertGiftCardsInBatch(List<GiftCard> giftCardList) {
        String sql = "insert into rest_gift_card(cardNumber,createTime,balance,operator,note) values(?,?,?,?,?)";
        SQLiteStatement insert = database.compileStatement(sql);
        for (GiftCard giftCard : giftCardList) {
            // bindString fails on null, so card number, time, operator and note must all be set.
            insert.bindString(1, giftCard.getCardNumber());
            insert.bindString(2, giftCard.getCreateTime());
            insert.bindDouble(3, giftCard.getBalance());
            insert.bindString(4, giftCard.getOperator());
            insert.bindString(5, giftCard.getNote());
            insert.execute();
        }
    }

    /**
     * Only the note changes; balance and other columns are left as they are.
     */
    public void updateGiftCardNote(GiftCard giftCard) {
        ContentValues values = new ContentValues();
        values.put("note", giftCard.getNote());
        database.update("rest_gift_card", values, "id"
                + "=" + giftCard.getId(), null);
    }
}
