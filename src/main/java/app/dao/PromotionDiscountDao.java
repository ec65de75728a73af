/*
 * Persists PromotionDiscount beans in rest_promotion_discount. toValues flattens a promotion into
 * columns, storing the seven weekday flags as 1/0 and both id lists as text through
 * ArrayConverter.joinIds. query reverses this with parseIdList and == 1 tests. Reads come back
 * highest sequence first, and updateSequences rewrites that order by id. queryEnabled differs from
 * queryAll only by its enable=1 filter.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.pos.ArrayConverter;

import com.dormevo.pos.bean.PromotionDiscount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Promotions (price schedules), table rest_promotion_discount. The item id lists are stored as
 * comma-separated text. Lists are in descending sequence.
 */
public class PromotionDiscountDao extends BaseDao {

    /**
     * The array order is the index order query reads: 0 for id, 9 to 15 for sun to sat, 16 and 17
     * for the two id lists, and 21 for sequence.
     */
    private static final String[] COLUMNS = {"id", "name", "startDate", "endDate", "startTime",
            "endTime", "enable", "amtRate", "requireQuantity", "sun", "mon", "tue", "wed", "thu",
            "fri", "sat", "itemIds", "itemDiscountIds", "discountType", "promotionType",
            "discountItemType", "sequence"};

    public PromotionDiscountDao(SQLiteDatabase db) {
        super(db);
    }

    private ContentValues toValues(PromotionDiscount p) {
        ContentValues values = new ContentValues();
        values.put("name", p.getName());
        values.put("startDate", p.getStartDate());
        values.put("endDate", p.getEndDate());
        values.put("startTime", p.getStartTime());
        values.put("endTime", p.getEndTime());
        // Booleans are stored as 1 or 0, matching the == 1 tests in query.
        values.put("enable", p.isEnable());
        values.put("amtRate", p.getAmtRate());
        values.put("requireQuantity", p.getRequireQuantity());
        values.put("sun", p.isSun());
        values.put("mon", p.isMon());
        values.put("tue", p.isTue());
        values.put("wed", p.isWed());
        values.put("thu", p.isThu());
        values.put("fri", p.isFri());
        values.put("sat", p.isSat());
        // The lists are stored as text from joinIds and read back with parseIdList, so those two
        // must stay inverses of each other.
        values.put("itemIds", ArrayConverter.joinIds(p.getItemIds()));
        values.put("itemDiscountIds", ArrayConverter.joinIds(p.getItemDiscountIds()));
        values.put("discountType", p.getDiscountType());
        values.put("promotionType", p.getPromotionType());
        values.put("discountItemType", p.getDiscountItemType());
        values.put("sequence", p.getSequence());
        return values;
    }

    /**
     * An id of zero or less lets the database assign one.
     */
    public void insert(PromotionDiscount p) {
        ContentValues values = toValues(p);
        if (p.getId() > 0) {
            values.put("id", p.getId());
        }
        db.insert("rest_promotion_discount", null, values);
    }

    public void insertAll(List<PromotionDiscount> list) {
        for (PromotionDiscount p : list) {
            insert(p);
        }
    }

    public void update(PromotionDiscount p) {
        // id appears only in the where clause, so update never moves a row to a new id.
        db.update("rest_promotion_discount", toValues(p), "id=?", new String[]{String.valueOf(p.getId())});
    }

    public void deleteById(long id) {
        db.delete("rest_promotion_discount", "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete("rest_promotion_discount", null, null);
    }

    /**
     * New sequences keyed by promotion id.
     */
    public void updateSequences(Map<String, Integer> sequences) {
        // Keys are promotion ids as text. Each entry runs one update, and a key with no row
        // changes nothing.
        for (Map.Entry<String, Integer> entry : sequences.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("sequence", entry.getValue());
            db.update("rest_promotion_discount", values, "id=?", new String[]{entry.getKey()});
        }
    }

    public List<PromotionDiscount> queryAll() {
        return query(null);
    }

    public List<PromotionDiscount> queryEnabled() {
        // Filters on the stored flag alone. Dates, times and weekday flags are not checked here.
        return query("enable=1");
    }

    private List<PromotionDiscount> query(String selection) {
        List<PromotionDiscount> list = new ArrayList<>();
        // Sorts by sequence descending, then id: sequences 5, 2, 5 with ids 1, 2, 3 come back as
        // 1, 3, 2.
        Cursor c = db.query("rest_promotion_discount", COLUMNS, selection, null, null, null, "sequence desc, id");
        while (c.moveToNext()) {
            PromotionDiscount p = new PromotionDiscount();
            p.setId(c.getLong(0));
            p.setName(c.getString(1));
            // Dates and times stay strings exactly as stored, with no parsing.
            p.setStartDate(c.getString(2));
            p.setEndDate(c.getString(3));
            p.setStartTime(c.getString(4));
            p.setEndTime(c.getString(5));
            p.setEnable(c.getInt(6) == 1);
            p.setAmtRate(c.getDouble(7));
            p.setRequireQuantity(c.getDouble(8));
            p.setSun(c.getInt(9) == 1);
            p.setMon(c.getInt(10) == 1);
            p.setTue(c.getInt(11) == 1);
            p.setWed(c.getInt(12) == 1);
            p.setThu(c.getInt(13) == 1);
            p.setFri(c.getInt(14) == 1);
            p.setSat(c.getInt(15) == 1);
            p.setItemIds(ArrayConverter.parseIdList(c.getString(16)));
            p.setItemDiscountIds(ArrayConverter.parseIdList(c.getString(17)));
            p.setDiscountType(c.getInt(18));
            p.setPromotionType(c.getInt(19));
            p.setDiscountItemType(c.getInt(20));
            p.setSequence(c.getInt(21));
            list.add(p);
        }
        c.close();
        return list;
    }
}
