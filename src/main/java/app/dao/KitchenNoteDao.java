/*
 * Stores kitchen notes on two levels: a group row in rest_kitchen_note_group and its note rows in
 * rest_kitchen_note, linked by groupId, with the same KitchenNote bean carrying both. insert and
 * update write the group and then its notes through insertGroupNotes, which stamps each note with
 * the group id before insertNote writes it. update replaces a group's notes wholesale, and
 * deleteById removes both levels. queryKitchenNotes reads the groups and fills each listNote with
 * one further query per group. The bulk methods at the end load groups and notes separately, each
 * with the ids it is given.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.KitchenNote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Kitchen notes. A KitchenNote read or written here as a group is a row of
 * rest_kitchen_note_group whose listNote holds its rows of rest_kitchen_note (groupId). Lists are
 * in descending sequence, the order the drag-sort screens number them in.
 */
public class KitchenNoteDao extends BaseDao {

    public KitchenNoteDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Inserts a group and its notes.
     */
    public void insert(KitchenNote group) {
        ContentValues values = new ContentValues();
        if (group.getId() > 0) {
            values.put("id", group.getId());
        }
        values.put("name", group.getName());
        values.put("sequence", group.getSequence());
        // The returned row id becomes the notes' groupId, so the notes link to the group even when
        // the database assigned its id.
        long groupId = db.insert("rest_kitchen_note_group", null, values);
        insertGroupNotes(groupId, group.getListNote());
    }

    private void insertGroupNotes(long groupId, List<KitchenNote> notes) {
        // A null list writes the group without notes. In update this leaves the group empty,
        // because its old notes were already deleted.
        if (notes == null) {
            return;
        }
        for (KitchenNote note : notes) {
            // Mutates the caller's note beans. The groupId field takes an int, so the long id is
            // cast.
            note.setGroupId((int) groupId);
            insertNote(note);
        }
    }

    private void insertNote(KitchenNote note) {
        ContentValues values = new ContentValues();
        if (note.getId() > 0) {
            values.put("id", note.getId());
        }
        values.put("groupId", note.getGroupId());
        values.put("name", note.getName());
        values.put("sequence", note.getSequence());
        db.insert("rest_kitchen_note", null, values);
    }

    /**
     * Renames the group and replaces its notes with the group's list.
     */
    public void update(KitchenNote group) {
        ContentValues values = new ContentValues();
        values.put("name", group.getName());
        values.put("sequence", group.getSequence());
        String[] args = {String.valueOf(group.getId())};
        db.update("rest_kitchen_note_group", values, "id=?", args);
        // Old notes are deleted and the list is reinserted rather than matched, so notes missing
        // from the new list disappear. Notes with a positive id keep it. Both statements bind the
        // same group id.
        db.delete("rest_kitchen_note", "groupId=?", args);
        insertGroupNotes(group.getId(), group.getListNote());
    }

    /**
     * Deletes a group and its notes.
     */
    public void deleteById(long groupId) {
        String[] args = {String.valueOf(groupId)};
        db.delete("rest_kitchen_note_group", "id=?", args);
        // Notes are removed by groupId with the same argument, so none are left pointing at the
        // deleted group.
        db.delete("rest_kitchen_note", "groupId=?", args);
    }

    /**
     * Every group with its notes.
     */
    public List<KitchenNote> findAll() {
        return queryKitchenNotes(null);
    }

    public List<KitchenNote> getKitchenNotes() {
        return findAll();
    }

    /**
     * Groups matching the where clause (on rest_kitchen_note_group), each with its notes.
     */
    public List<KitchenNote> queryKitchenNotes(String where) {
        List<KitchenNote> groups = new ArrayList<>();
        // The where clause is used with no bound arguments, so any values must be written into the
        // clause itself; null selects every group. Rows sort by sequence descending, then id:
        // sequences 3, 1, 3 with ids 7, 8, 9 come back as 7, 9, 8.
        Cursor c = db.query("rest_kitchen_note_group", new String[]{"id", "name", "sequence"}, where,
                null, null, null, "sequence desc, id");
        while (c.moveToNext()) {
            KitchenNote group = new KitchenNote();
            group.setId(c.getLong(0));
            group.setName(c.getString(1));
            group.setSequence(c.getInt(2));
            // Runs one extra query per group to fill its notes.
            group.setListNote(getGroupNotes(group.getId()));
            groups.add(group);
        }
        c.close();
        return groups;
    }

    private List<KitchenNote> getGroupNotes(long groupId) {
        List<KitchenNote> notes = new ArrayList<>();
        // Notes follow the same rule as groups: highest sequence first, with ids breaking ties.
        Cursor c = db.rawQuery("select id, groupId, name, sequence from rest_kitchen_note where groupId=?"
                + " order by sequence desc, id", new String[]{String.valueOf(groupId)});
        while (c.moveToNext()) {
            KitchenNote note = new KitchenNote();
            note.setId(c.getLong(0));
            note.setGroupId(c.getInt(1));
            note.setName(c.getString(2));
            note.setSequence(c.getInt(3));
            notes.add(note);
        }
        c.close();
        return notes;
    }

    /**
     * Group names keyed by group id.
     */
    public Map<Integer, String> getKitchenNoteGroups() {
        // LinkedHashMap keeps the query's sequence order when the map is iterated.
        Map<Integer, String> map = new LinkedHashMap<>();
        Cursor c = db.rawQuery("select id, name from rest_kitchen_note_group order by sequence desc, id", null);
        while (c.moveToNext()) {
            map.put(c.getInt(0), c.getString(1));
        }
        c.close();
        return map;
    }

    /**
     * New group sequences, keyed by group id.
     */
    public void updateStatusOn(Map<String, Integer> sequences) {
        updateSequences("rest_kitchen_note_group", sequences);
    }

    /**
     * New note sequences, keyed by note id.
     */
    public void updateStatusOff(Map<String, Integer> sequences) {
        updateSequences("rest_kitchen_note", sequences);
    }

    /**
     * Each key is an id as text, bound directly as the where argument. A key with no matching row
     * updates nothing and raises no error. Each entry runs its own update statement.
     */
    private void updateSequences(String table, Map<String, Integer> sequences) {
        for (Map.Entry<String, Integer> entry : sequences.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("sequence", entry.getValue());
            db.update(table, values, "id=?", new String[]{entry.getKey()});
        }
    }

    /**
     * Only id and name are written, and id is always included, even when zero. sequence is not set
     * here.
     */
    public void insertGroups(List<Field> groups) {
        for (Field group : groups) {
            ContentValues values = new ContentValues();
            values.put("id", group.getId());
            values.put("name", group.getName());
            db.insert("rest_kitchen_note_group", null, values);
        }
    }

    /**
     * Each note is written with the groupId it already carries, and nothing checks that the group
     * exists.
     */
    public void insertNotes(List<KitchenNote> notes) {
        for (KitchenNote note : notes) {
            insertNote(note);
        }
    }

    public void deleteAllGroups() {
        // Clears only the group table. The notes stay until deleteAllNotes is also called.
        db.delete("rest_kitchen_note_group", null, null);
    }

    public void deleteAllNotes() {
        db.delete("rest_kitchen_note", null, null);
    }
}
