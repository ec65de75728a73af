package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Note Data Access Object The Dao is to access SQLite database. It
 * provides insert, update, delete and select functions.
 */
public class NoteDao extends BaseDao {

	/**
	 * Constructor.
	 * 
	 * @param database
	 *            database
	 */
	public NoteDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * insert the note .
	 */
	public void insertNote(Note note) {
		ContentValues values = new ContentValues();
		// Zero or negative ids let SQLite assign one; positive ids are kept.
		if (note.getId() > 0) {
			values.put("id", note.getId());
		}
		values.put("name", note.getName());
		values.put("type", note.getType());
		// The assigned id is not written back to the bean, unlike the gift card dao.
		database.insert("rest_note", null, values);
	}

	/**
	 * insert the note list.
	 * 
	 * @param noteList
	 *            the data to insert to the database
	 */
	public void insertNotes(List<Note> noteList) {
		// No transaction is opened here, so a partial failure keeps the notes already written.
		for (Note note : noteList) {
			insertNote(note);
		}
	}

	/**
	 * delete all notes.
	 */
	public void deleteAll() {
		database.delete("rest_note", null, null);
	}

	/**
	 * delete one note.
	 * 
	 * @param id
	 *            the id of the note
	 */
	public void deleteNote(int id) {
		database.delete("rest_note", "id=" + id, null);
	}

	/**
	 * get all notes based on the type.
	 * 
	 * @param type
	 *            note type
	 * @return list list of notes.
	 */
	public List<Note> getNotesByType(int type) {
		List<Note> list = new ArrayList<Note>();
		String[] columns = { "id", "name",
				"type" };
		// Notes of the type are sorted by name ignoring case; an unknown type gives an empty list.
		Cursor cursor = database.query(false, "rest_note", columns,
				"type=" + type, null, null, null,
				"name COLLATE NOCASE", null);
		if (cursor.moveToFirst()) {
			do {
				Note note = new Note();
				note.setId(cursor.getInt(0));
				note.setName(cursor.getString(1));
				note.setType(cursor.getInt(2));
				list.add(note);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return list;
	}

	/**
	 * update one note.
	 */
	public void updateNote(Note note) {
		ContentValues values = new ContentValues();
		values.put("name", note.getName());
		values.put("type", note.getType());
		// The type may change too, which moves the note to another list.
		database.update("rest_note", values, "id"
				+ "=" + note.getId(), null);
	}
}
