/*
 * Note operations, each forwarded by the inherited server flag to VoidReasonService or to the
 * local NoteService. Both are built in the constructor. Ids and notes pass unchanged, and each
 * call returns the source's map.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Note;

import java.util.Map;

import app.service.NoteService;
import app.service2.VoidReasonService;

/**
 * Notes such as void reasons, sent to the POS server or the local database by the server flag.
 */
public class NoteManager extends BaseFacade {
    private final VoidReasonService remoteSource;
    private final NoteService localSource;

    public NoteManager(Context context) {
        super(context);
        remoteSource = new VoidReasonService(context);
        localSource = new NoteService();
    }

    public Map<String, Object> saveNote(Note note) {
        return service.isEnableServer()
                ? remoteSource.addNote(note)
                : localSource.saveNote(note);
    }

    public Map<String, Object> deleteNote(int noteId) {
        return service.isEnableServer()
                ? remoteSource.deleteNote(noteId)
                : localSource.deleteNote(noteId);
    }

    /**
     * The type value goes to fetchNotesByType or getNotes unchanged. The sources decide which
     * notes it selects.
     */
    public Map<String, Object> loadNotes(int type) {
        return service.isEnableServer()
                ? remoteSource.fetchNotesByType(type)
                : localSource.getNotes(type);
    }

    /**
     * Writes the edited note.
     */
    public Map<String, Object> updateNote(Note note) {
        return service.isEnableServer()
                ? remoteSource.updateNote(note)
                : localSource.updateNote(note);
    }
}
