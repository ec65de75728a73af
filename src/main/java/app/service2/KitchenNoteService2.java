/*
 * Sends kitchen note calls to the POS server. Adding, deleting, updating and fetching notes all
 * read the reply as the full list of notes, so the caller can refresh its view from one reply.
 * Changing a note's status returns only a status.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.KitchenNote;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * POS server side of app.service.KitchenNoteService (the facade pairs addNote with
 * saveKitchenNote, deleteNote with deleteKitchenNote, updateNote with updateKitchenNote and
 * updateNoteStatus with updateKitchenNoteStatus), so the calls do what those do.
 */
public class KitchenNoteService2 extends ServerBaseService {

    /**
     * One list type is shared by the four calls whose reply is the note list.
     */
    private static final Type LIST = new TypeToken<List<KitchenNote>>() {
    }.getType();

    public KitchenNoteService2(Context context) {
        super(context);
    }

    public Map<String, Object> addNote(KitchenNote note) {
        return request("kitchenNoteService/add.action", params("kitchenNote", note), "[", LIST);
    }

    public Map<String, Object> deleteNote(long id) {
        return request("kitchenNoteService/delete.action", params("id", id), "[", LIST);
    }

    public Map<String, Object> findNotes() {
        return request("kitchenNoteService/fetch.action", null, "[", LIST);
    }

    public Map<String, Object> updateNote(KitchenNote note) {
        return request("kitchenNoteService/update.action", params("kitchenNote", note), "[", LIST);
    }

    /**
     * Sends the enable flag and the id map together. Because no reply type is passed, the result
     * holds a status and no list.
     */
    public Map<String, Object> updateNoteStatus(boolean enable, Map<String, Integer> idMap) {
        return request("kitchenNoteService/updateStatus.action",
                params("enable", enable, "idMap", idMap), null, null);
    }
}
