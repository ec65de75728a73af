/*
 * Keeps notes for the POS: save, update and delete each write through noteDao, then reread notes
 * of type 1 as the response data, while getNotes reads whichever type the caller asks for. Every
 * method here runs through daoManager.runAndFinish, writes included.
 */
package app.service;

import com.dormevo.pos.bean.Note;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.DaoManager.Action;
import app.dao.NoteDao;

public class NoteService extends BaseService {

	private final NoteDao noteDao = daoManager.getNoteDao();

	public Map<String, Object> saveNote(final Note note) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// save note.
				noteDao.insertNote(note);

				// The refreshed list is always type 1, whatever the saved note's type.
				List<Note> noteList = noteDao.getNotesByType(1);
				result.put("serviceStatus", "1");
				result.put("serviceData", noteList);
			}
		});
		return result;
	}

	public Map<String, Object> deleteNote(final int id) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// delete note.
				noteDao.deleteNote(id);

				// get all notes.
				List<Note> userList = noteDao.getNotesByType(1);
				// The reread after deleting also uses type 1, so the reply shows the remaining
				// type 1 notes.
				result.put("serviceStatus", "1");
				result.put("serviceData", userList);
			}
		});
		return result;
	}

	public Map<String, Object> getNotes(final int type) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				// get all notes.
				List<Note> userList = noteDao.getNotesByType(type);
				result.put("serviceStatus", "1");
				result.put("serviceData", userList);
			}
		});
		return result;
	}

	public Map<String, Object> updateNote(final Note note) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				noteDao.updateNote(note);

				// As with saving, the response lists type 1 notes regardless of the updated note.
				List<Note> noteList = noteDao.getNotesByType(1);
				result.put("serviceStatus", "1");
				result.put("serviceData", noteList);
			}
		});
		return result;
	}
}
