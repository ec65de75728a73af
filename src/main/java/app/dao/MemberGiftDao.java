/*
 * Stores reward-point gifts in rest_member_gift and reads them back as MemberGift beans,
 * optionally paired in memory with their menu item and category. Readers rely on the columns array
 * order, reading indexes 0 to 4 as id, name, rewardPoint, enable and itemId. The bulk writers bind
 * enable as 1 or 0, and only rows whose enable equals 1 count as enabled.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MemberGift;

import java.util.ArrayList;
import java.util.List;

public class MemberGiftDao extends BaseDao {

	/**
	 * Order must match the index reads in findAll and findEnabledWithItems.
	 */
	private final String[] columns = {
			"id",
			"name",
			"rewardPoint",
			"enable",
			"itemId"
	};

	public MemberGiftDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * No id is put, so the stored id does not come from the bean.
	 */
	public void insert(MemberGift memberGift) {
		ContentValues values = new ContentValues();
		values.put("name", memberGift.getName());
		values.put("rewardPoint", memberGift.getRewardPoint());
		values.put("enable", memberGift.isEnable());
		values.put("itemId", memberGift.getItemId());
		database.insert("rest_member_gift", null, values);
	}

	/**
	 * One compiled statement is rebound and executed per gift, and no id is bound. bindString
	 * throws IllegalArgumentException on a null name, and gifts before it stay written unless a
	 * surrounding transaction rolls back.
	 */
	public void insertReplaceAll(List<MemberGift> gifts) {
		String sql = "Replace into rest_member_gift(name,rewardPoint,enable,itemId) values(?,?,?,?)";
		SQLiteStatement stmt = this.database.compileStatement(sql);
		for (MemberGift gift : gifts) {
			stmt.bindString(1, gift.getName());
			stmt.bindDouble(2, gift.getRewardPoint());
			stmt.bindLong(3, (gift.isEnable() ? 1 : 0));
			stmt.bindLong(4, gift.getItemId());
			stmt.executeInsert();
		}
	}

	/**
	 * Same as insertReplaceAll, but binds each gift's own id as the first value.
	 */
	public void insertAll(List<MemberGift> gifts) {
		String sql = "insert into rest_member_gift(id, name,rewardPoint,enable,itemId) values(?,?,?,?,?)";
		SQLiteStatement stmt = this.database.compileStatement(sql);
		for (MemberGift gift : gifts) {
			stmt.bindLong(1, gift.getId());
			stmt.bindString(2, gift.getName());
			stmt.bindDouble(3, gift.getRewardPoint());
			stmt.bindLong(4, (gift.isEnable() ? 1 : 0));
			stmt.bindLong(5, gift.getItemId());
			stmt.executeInsert();
		}
	}

	public void deleteAll() {
		database.delete("rest_member_gift",null,null);
	}

	public void deleteById(int id) {
		database.delete("rest_member_gift", "id= " + id, null);
	}

	/**
	 * One delete statement per gift, matched by its id.
	 */
	public void deleteList(List<MemberGift> array) {
		for (MemberGift gift : array) {
			database.delete("rest_member_gift", "id= " + gift.getId(), null);
		}
	}

	/**
	 * Walks the ids with a cursor and deletes the row for each id as it goes.
	 */
	public void deleteEach() {
		Cursor cursor = database.rawQuery("select id from rest_member_gift", null);
		while (cursor.moveToNext()) {
			long key = cursor.getLong(0);
			database.delete("rest_member_gift", "id= " + key, null);
		}
		cursor.close();
	}

	/**
	 * Sorted by name; enable becomes true only for a stored 1.
	 */
	public List<MemberGift> findAll() {
		List<MemberGift> list = new ArrayList<>();
		String groupBy = null;
		String having = null;
		String orderBy = "name";
		String limit = null;
		boolean distinct = false;
		Cursor c = database.query(distinct, "rest_member_gift",
				this.columns,
				null,
				null,
				groupBy, having, orderBy, limit);
		if (c.moveToFirst()) {
			do {
				MemberGift gift = new MemberGift();
				gift.setId(c.getInt(0));
				gift.setName(c.getString(1));
				gift.setRewardPoint(c.getDouble(2));
				gift.setEnable(c.getInt(3) == 1);
				gift.setItemId(c.getLong(4));
				list.add(gift);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}


	/**
	 * Keeps only enabled gifts whose item ItemDao.getEnabledItem returns; a gift is dropped when
	 * that call gives null. Example: three enabled gifts, one pointing at an item getEnabledItem
	 * does not return, yield a two-element list. Each kept gift carries its Item and the Category
	 * looked up by the item's category id.
	 */
	public List<MemberGift> findEnabledWithItems() {
		List<MemberGift> list = new ArrayList<>();
		// Fresh DAOs on the same handle, used for the per-gift lookups below.
		ItemDao itemDao=new ItemDao(database);
		CategoryDao categoryDao=new CategoryDao(database);
		String groupBy = null;
		String having = null;
		String selection ="enable=1";
		String orderBy = "name";
		String limit = null;
		boolean distinct = false;
		Cursor c = database.query(distinct, "rest_member_gift",
				this.columns,
				selection,
				null,
				groupBy, having, orderBy, limit);
		if (c.moveToFirst()) {
			do {
				MemberGift gift = new MemberGift();
				gift.setId(c.getInt(0));
				gift.setName(c.getString(1));
				gift.setRewardPoint(c.getDouble(2));
				gift.setEnable(c.getInt(3) == 1);
				gift.setItemId(c.getLong(4));
				Item item=itemDao.getEnabledItem(gift.getItemId());
				if(item!=null){
					Category category=categoryDao.getCategory(item.getCategoryId());
					gift.setItem(item);
					gift.setCategory(category);
					list.add(gift);
				}
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}


	/**
	 * Matched by the bean's id, which is not itself changed.
	 */
	public void update(MemberGift gift) {
		ContentValues values = new ContentValues();
		values.put("name", gift.getName());
		values.put("rewardPoint", gift.getRewardPoint());
		values.put("enable", gift.isEnable());
		values.put("itemId", gift.getItemId());
		this.database.update("rest_member_gift", values, "id=" + gift.getId(), null);
	}

}
