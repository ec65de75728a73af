package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.MemberType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles database operations for the member type table.
 */
public class MemberTypeDao extends BaseDao {

    /**
     * database table columns.
     */
    private static final String[] COLUMNS = {
            "id",
            "name",
            "discountId",
            "memberPriceId",
            "isPrepaid",
            "isReward",
            "rewardPointUnit"
    };


    public MemberTypeDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * add member type.
     *
     * @param o the member type.
     */
    public void addMemberType(MemberType o) {
        ContentValues values = new ContentValues();
        // An id of zero or less is left out so the database assigns one; a positive id is kept as
        // given, so inserting an id that already exists fails for that row.
        if (o.getId() > 0) {
            values.put("id", o.getId());
        }
        values.put("name", o.getName());
        values.put("memberPriceId", o.getMemberPriceId());
        values.put("isPrepaid", o.getIsPrepaid());
        values.put("isReward", o.getIsReward());
        values.put("rewardPointUnit", o.getRewardPointUnit());
        values.put("discountId", o.getDiscountId());
        database.insert("rest_member_type", null, values);
    }

    /**
     * add member type.
     *
     * @param list a list of member type.
     */
    public void addMemberTypes(List<MemberType> list) {
        // Each type is inserted on its own; a failing row does not stop the rest of the list.
        for (MemberType o : list) {
            addMemberType(o);
        }
    }

    /**
     * Delete all member type from database.
     */
    public void deleteAllMemberTypes() {
        database.delete("rest_member_type", null, null);
    }

    /**
     * delete member type and reset it on the customers using it.
     *
     * @param id member type id.
     */
    public void deleteMemberType(int id) {
        // Customers holding this type fall back to memberTypeId 0, which the code treats as "no
        // member type".
        database.delete("rest_member_type", "id=" + id, null);
        String sql = "update rest_customer set memberTypeId"
                + "=0 where memberTypeId=" + id;
        database.execSQL(sql);
    }

    /**
     * Load all member type from database.
     *
     * @return a list of member type information.
     */
    public List<MemberType> getMemberTypes() {
        List<MemberType> results = new ArrayList<MemberType>();
        Cursor cursor = database.query(false, "rest_member_type",
                COLUMNS, null, null, null, null,
                "name", null);
        // The getInt calls at indexes 2 and 3 read discountId and memberPriceId, matching the
        // order of COLUMNS, not the order used in addMemberType.
        while (cursor.moveToNext()) {
            MemberType memberType = new MemberType();
            memberType.setId(cursor.getInt(0));
            memberType.setName(cursor.getString(1));
            memberType.setDiscountId(cursor.getInt(2));
            memberType.setMemberPriceId(cursor.getInt(3));
            // Flags are stored as integers, and only the value 1 reads as true.
            memberType.setIsPrepaid(cursor.getInt(4) == 1);
            memberType.setIsReward(cursor.getInt(5) == 1);
            memberType.setRewardPointUnit(cursor.getDouble(6));
            results.add(memberType);
        }
        cursor.close();
        return results;
    }

    /**
     * load single member type from database.
     *
     * @param id member type id.
     * @return member type, or null if not found.
     */
    public MemberType getMemberType(int id) {
        MemberType memberType = null;
        Cursor cursor = database.query(false, "rest_member_type",
                COLUMNS, "id=" + id, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            memberType = new MemberType();
            memberType.setId(cursor.getInt(0));
            memberType.setName(cursor.getString(1));
            memberType.setDiscountId(cursor.getInt(2));
            memberType.setMemberPriceId(cursor.getInt(3));
            memberType.setIsPrepaid(cursor.getInt(4) == 1);
            memberType.setIsReward(cursor.getInt(5) == 1);
            memberType.setRewardPointUnit(cursor.getDouble(6));

            // The discount is loaded only here, not in getMemberTypes, so list entries keep a null
            // discount.
            if (memberType.getDiscountId() > 0) {
                memberType.setDiscount(new DiscountDao(database).getDiscount(memberType.getDiscountId()));
            }
        }
        cursor.close();
        return memberType;
    }

    /**
     * update the information of member type.
     *
     * @param o member type
     */
    public void updateMemberType(MemberType o) {
        // The id is never written; it only picks the row to update.
        ContentValues values = new ContentValues();
        values.put("name", o.getName());
        values.put("memberPriceId", o.getMemberPriceId());
        values.put("isPrepaid", o.getIsPrepaid());
        values.put("isReward", o.getIsReward());
        values.put("rewardPointUnit", o.getRewardPointUnit());
        values.put("discountId", o.getDiscountId());

        database.update("rest_member_type", values, "id=" + o.getId(), null);
    }

}
