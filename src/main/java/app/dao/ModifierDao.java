/*
 * Reads and writes rows of the rest_modifier table through the inherited database handle, and
 * reads rest_modifier_group rows with their modifiers attached. The list insert just loops over
 * the single-row insert, and each query method closes its cursors before returning. The group
 * lookup runs one nested modifier query per group row. Ids and group id lists are pasted straight
 * into the selection text, so callers must pass plain numbers, with groupIds as a comma-separated
 * list such as "3,7".
 */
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
 * Modifier Data Access Object The Dao is to access SQLite database. It provides
 * insert, update, delete and select functions.
 */
public class ModifierDao extends BaseDao {

	/**
	 * Constructor.
	 * 
	 * @param database
	 *            database
	 */
	public ModifierDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * insert the modifier.
	 *
	 */
	private void insertModifier(Modifier modifier) {
		ContentValues values = new ContentValues();
		// A zero or negative id is left out of the row, so the id column gets whatever the table
		// assigns; a positive id is stored as given.
		if (modifier.getId() > 0) {
			values.put("id", modifier.getId());
		}
		values.put("groupId", modifier.getGroupId());
		values.put("name", modifier.getName());
		values.put("price", modifier.getPrice());
		values.put("cost", modifier.getCost());
		values.put("type", modifier.getType());
		values.put("qty", modifier.getQty());
		// Queries below read this column back as required only when the stored value equals 1.
		values.put("required", modifier.isRequired());
		values.put("sequence", modifier.getSequence());
		database.insert("rest_modifier", null, values);
	}

	/**
	 * insert the modifier list.
	 * 
	 * @param modifierList
	 *            the data to insert to the database
	 */
	public void insertModifiers(List<Modifier> modifierList) {
		for (Modifier modifier : modifierList) {
			insertModifier(modifier);
		}
	}

	/**
	 * delete all modifiers.
	 */
	public void deleteAll() {
		database.delete("rest_modifier", null, null);
	}

	/**
	 * get modifiers based on the modifier group id.
	 * 
	 * @param groupId
	 *            group id
	 * @return a list of modifiers
	 */
	public List<Modifier> getModifiersByGroupId(long groupId) {
		List<Modifier> list = new ArrayList<Modifier>();
		String[] columns = {"id", "name", "price", "cost", "type", "qty",
				"required", "sequence" };
		// Results are ordered with the highest sequence first: sequences 1, 3, 2 come back as 3,
		// 2, 1. groupId is not selected because it is set from the argument.
		Cursor cursor = database.query(false, "rest_modifier",
				columns, "groupId=" + groupId, null,
				null, null, "sequence desc", null);
		if (cursor.moveToFirst()) {
			do {
				Modifier item = new Modifier();
				item.setGroupId(groupId);
				item.setId(cursor.getLong(0));
				item.setName(cursor.getString(1));
				item.setPrice(cursor.getDouble(2));
				item.setCost(cursor.getDouble(3));
				item.setType(cursor.getInt(4));
				// qty keeps its fraction here; getModifierGroupsByIds reads it with getInt, so 1.5
				// comes back as 1 there.
				item.setQty(cursor.getDouble(5));
				item.setRequired(cursor.getInt(6) == 1);
				item.setSequence(cursor.getInt(7));
				list.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * get modifier groups based on modifier group ids.
	 * 
	 * @param groupIds
	 *            group ids
	 * @return a list of modifier groups
	 */
	public List<ModifierGroup> getModifierGroupsByIds(String groupIds) {
		List<ModifierGroup> list = new ArrayList<ModifierGroup>();

		// Groups come back in descending group sequence, not in the order the ids appear in
		// groupIds.
		Cursor mgCursor = database.query(false,
				"rest_modifier_group", new String[] {
						"id",
						"name",
						"defaultModifierMinQty",
						"defaultModifierMaxQty" },
				"id in (" + groupIds + ")", null,
				null, null, " sequence desc ",
				null);

		if (mgCursor.moveToFirst()) {
			do {
				ModifierGroup modifierGroup = new ModifierGroup();
				long groupId = mgCursor.getLong(0);
				modifierGroup.setId(groupId);
				modifierGroup.setName(mgCursor.getString(1));
				modifierGroup.setDefaultModifierMinQty(mgCursor.getInt(2));
				modifierGroup.setDefaultModifierMaxQty(mgCursor.getInt(3));

				Cursor mCursor = database.query(false, "rest_modifier", new String[] {
								"id",
								"name",
								"price",
								"cost",
								"type",
								"qty",
								"required",
								"sequence" }, "groupId = "
								+ groupId, null, null, null,
						"sequence desc", null);

				// A group with no modifier rows never reaches setModifiers, so its modifier list
				// stays as a new ModifierGroup has it.
				if (mCursor.moveToFirst()) {
					List<Modifier> itemList = new ArrayList<Modifier>();
					do {
						Modifier modifier = new Modifier();
						modifier.setGroupId(groupId);
						modifier.setId(mCursor.getLong(0));
						modifier.setName(mCursor.getString(1));
						modifier.setPrice(mCursor.getDouble(2));
						modifier.setCost(mCursor.getDouble(3));
						modifier.setType(mCursor.getInt(4));
						modifier.setQty(mCursor.getInt(5));
						modifier.setRequired(mCursor.getInt(6) == 1);
						modifier.setSequence(mCursor.getInt(7));
						itemList.add(modifier);
						// The same list object is set on every pass, so the group ends up holding
						// all modifiers added in this loop.
						modifierGroup.setModifiers(itemList);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
				list.add(modifierGroup);
			} while (mgCursor.moveToNext());
		}
		mgCursor.close();
		return list;
	}

	/**
	 * update the sequence of the modifiers.
	 * 
	 * @param pos
	 *            the ids and sequence
	 */
	public void updateSequences(Map<String, Integer> pos) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Integer> entry : pos.entrySet()) {
			// The ContentValues is reused, so it is cleared for each entry. For example, the entry
			// "12" -> 5 sets sequence 5 on modifier 12. A key with no matching row updates
			// nothing.
			values.clear();
			values.put("sequence", entry.getValue());
			database.update("rest_modifier", values, "id="
					+ entry.getKey(), null);
		}
	}
}
