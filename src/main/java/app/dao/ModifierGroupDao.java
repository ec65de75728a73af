package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Modifier Group Data Access Object The Dao is to access SQLite database. It
 * provides insert, update, delete and select functions.
 */
public class ModifierGroupDao extends BaseDao {

	/**
	 * Constructor.
	 * 
	 * @param database
	 *            database
	 */
	public ModifierGroupDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * insert the modifier group.
	 *
	 */
	private void insertModifierGroup(ModifierGroup modifierGroup) {
		ContentValues values = new ContentValues();
		// A positive id is kept so the group id referenced by modifiers and items stays the same.
		if (modifierGroup.getId() > 0) {
			values.put("id", modifierGroup.getId());
		}
		values.put("name", modifierGroup.getName());
		values.put("defaultModifierMinQty",
				modifierGroup.getDefaultModifierMinQty());
		values.put("defaultModifierMaxQty",
				modifierGroup.getDefaultModifierMaxQty());
		values.put("sequence", modifierGroup.getSequence());
		database.insert("rest_modifier_group", null, values);
	}

	/**
	 * insert the modifier group list.
	 * 
	 * @param modifierGroupList
	 *            the data to insert to the database
	 */
	public void insertModifierGroups(List<ModifierGroup> modifierGroupList) {
		for (ModifierGroup modifierGroup : modifierGroupList) {
			insertModifierGroup(modifierGroup);
		}
	}

	/**
	 * delete all modifier groups.
	 */
	public void deleteAll() {
		database.delete("rest_modifier_group", null, null);
	}

	/**
	 * delete one modifier group with its modifiers.
	 * 
	 * @param groupId
	 *            group id
	 */
	public void deleteModifierGroup(long groupId) {
		// The group and its modifiers are deleted in separate statements with no transaction, so a
		// failure can leave modifiers without their group.
		database.delete("rest_modifier_group",
				"id=" + groupId, null);

		database.delete("rest_modifier",
				"groupId=" + groupId, null);

		// remove the group id from the comma separated lists of the items
		database.execSQL("update rest_item set modifierGroupId=replace(modifierGroupId, '," + groupId
				+ ",', ',') where modifierGroupId like '%," + groupId + ",%'");
		// Start of a list: "5,8" becomes "8". Only the leading "5," is cut, so other ids in the
		// list stay intact.
		database.execSQL("update rest_item set modifierGroupId=substr(modifierGroupId, "
				+ (String.valueOf(groupId).length() + 2) + ") where modifierGroupId like '" + groupId + ",%'");
		// End of a list: "3,5" becomes "3".
		database.execSQL("update rest_item set modifierGroupId=substr(modifierGroupId, 1, length(modifierGroupId) - "
				+ (String.valueOf(groupId).length() + 1) + ") where modifierGroupId like '%," + groupId + "'");
		// A list holding only this id is cleared to an empty string.
		database.execSQL("update rest_item set modifierGroupId='' where modifierGroupId='" + groupId + "'");
	}

	/**
	 * get all modifier groups.
	 * 
	 * @return a list of modifier groups
	 */
	public List<ModifierGroup> getAllModifierGroups() {
		List<ModifierGroup> list = new ArrayList<ModifierGroup>();
		String[] mgColumns = { "id",
				"name",
				"defaultModifierMinQty",
				"defaultModifierMaxQty",
				"sequence" };

		Cursor mgCursor = database.query(false, "rest_modifier_group", mgColumns, null,
				null, null, null,
				"sequence desc ", null);
		if (mgCursor.moveToFirst()) {
			do {
				ModifierGroup modifierGroup = new ModifierGroup();
				modifierGroup.setId(mgCursor.getLong(0));
				modifierGroup.setName(mgCursor.getString(1));
				modifierGroup.setDefaultModifierMinQty(mgCursor.getInt(2));
				modifierGroup.setDefaultModifierMaxQty(mgCursor.getInt(3));
				modifierGroup.setSequence(mgCursor.getInt(4));
				String[] mColumns = { "id",
						"groupId",
						"name", "price",
						"cost", "type",
						"qty",
						"required" };
				List<Modifier> itemList = new ArrayList<Modifier>();

				// One query per group, ordered by highest sequence; sequence itself is not read
				// into the beans.
				Cursor mCursor = database
						.query(false, "rest_modifier", mColumns,
								"groupId="
										+ modifierGroup.getId(), null, null,
								null, "sequence desc ",
								null);
				if (mCursor.moveToFirst()) {
					do {
						Modifier modifier = new Modifier();
						modifier.setId(mCursor.getLong(0));
						// The group id is read with getInt, so ids beyond the int range would be
						// cut.
						modifier.setGroupId(mCursor.getInt(1));
						modifier.setName(mCursor.getString(2));
						modifier.setPrice(mCursor.getDouble(3));
						modifier.setCost(mCursor.getDouble(4));
						modifier.setType(mCursor.getInt(5));
						modifier.setQty(mCursor.getInt(6));
						modifier.setRequired(mCursor.getInt(7) == 1);
						itemList.add(modifier);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
				// Every group gets a list, which is empty when it has no modifiers.
				modifierGroup.setModifiers(itemList);
				list.add(modifierGroup);
			} while (mgCursor.moveToNext());
		}
		mgCursor.close();
		return list;
	}

	/**
	 * get all modifier group summary.
	 * 
	 * @return a list of modifier groups
	 */
	public List<ModifierGroup> getModifierGroupSummaries() {
		String sql = "select id,name from rest_modifier_group order by name collate nocase";
		Cursor cursor = database.rawQuery(sql, null);
		List<ModifierGroup> list = new ArrayList<ModifierGroup>();
		// moveToNext on a fresh cursor moves to the first row, so an empty table simply skips the
		// loop.
		while (cursor.moveToNext()) {
			ModifierGroup group = new ModifierGroup();
			group.setId(cursor.getLong(0));
			group.setName(cursor.getString(1));
			list.add(group);
		}
		cursor.close();
		return list;
	}

	/**
	 * find out if the modifier is used by an order with status 0 or 10.
	 * 
	 * @param modifierId
	 *            modifier id
	 * @return true, if the modifier is in use
	 */
	public boolean isModifierInUse(long modifierId) {
		// Only orders in status 0 or 10 count; modifiers used only in orders of other statuses are
		// not in use.
		String sql = "select a.id from rest_order_modifier a join rest_order b on a.orderId=b.id where a.modifierId="
				+ modifierId
				+ " and (b.status=0 or b.status=10)";
		Cursor cursor = database.rawQuery(sql, null);
		// moveToFirst already fails on an empty result, so the count test adds nothing further.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * save a modifier group and its modifiers.
	 * 
	 * @param modifierGroup
	 *            modifier group bean
	 * @param modifiers
	 *            modifiers
	 */
	public void saveModifierGroup(ModifierGroup modifierGroup,
			List<Modifier> modifiers) {
		ContentValues values = new ContentValues();
		values.put("name", modifierGroup.getName());
		if (modifierGroup.getId() > 0) {
			values.put("id", modifierGroup.getId());
		}
		values.put("defaultModifierMinQty",
				modifierGroup.getDefaultModifierMinQty());
		values.put("defaultModifierMaxQty",
				modifierGroup.getDefaultModifierMaxQty());
		values.put("sequence",
				modifierGroup.getSequence());

		// replace deletes and reinserts a row with the same id, so columns not set here fall back
		// to their defaults. On failure it returns -1 and the following steps then use group id
		// -1.
		long groupId = database.replace("rest_modifier_group", null, values);

		// The stored modifier ids are collected before any change so the stale ones can be found.
		List<Integer> mIds = new ArrayList<Integer>();
		Cursor cursor = database.query(false, "rest_modifier",
				new String[] { "id" },
				"groupId=" + groupId, null, null,
				null, null, null);
		if (cursor.moveToFirst()) {
			do {
				mIds.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}
		cursor.close();

		// delete the stored modifiers that are no longer in the list
		for (Integer id : mIds) {
			boolean isExist = false;
			for (Modifier modifier : modifiers) {
				// An Integer compared with the long id is unboxed, so this compares values, not
				// references.
				if (modifier.getId() == id) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				database.delete("rest_modifier", "id"
						+ "=" + id, null);
			}
		}

		// Sequence is not written, so an update keeps the stored order and a new modifier gets the
		// column default.
		for (Modifier modifier : modifiers) {
			values.clear();
			values.put("groupId", groupId);
			values.put("name", modifier.getName());
			values.put("price", modifier.getPrice());
			values.put("cost", modifier.getCost());
			values.put("type", modifier.getType());
			values.put("qty", modifier.getQty());
			values.put("required", modifier.isRequired());
			// A positive id updates the existing row, and its group id is rewritten too; otherwise
			// a new row is added.
			if (modifier.getId() > 0) {
				database.update("rest_modifier", values,
						"id=" + modifier.getId(), null);
			} else {
				database.insert("rest_modifier", null, values);
			}
		}
	}

	/**
	 * update the sequence of the modifier groups.
	 * 
	 * @param pos
	 *            the ids and sequence
	 */
	public void updateSequences(Map<String, Integer> pos) {
		// Each key is pasted into the where clause as an id and must be numeric.
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Integer> entry : pos.entrySet()) {
			values.clear();
			values.put("sequence", entry.getValue());
			database.update("rest_modifier_group", values,
					"id=" + entry.getKey(), null);
		}
	}
}
