/*
 * Forwards kitchen note operations to KitchenNoteService2 when service.isEnableServer() is true
 * and to KitchenNoteService otherwise, reading the flag on every call. The two services use
 * different method names (for example addNote versus saveKitchenNote), so each facade method pairs
 * one call from each.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.KitchenNote;

import java.util.Map;

import app.service.KitchenNoteService;
import app.service2.KitchenNoteService2;

public class KitchenNoteFacade extends BaseFacade {

    private final KitchenNoteService mKitchenNoteService;

    private final KitchenNoteService2 mKitchenNoteService2;

    public KitchenNoteFacade(Context context) {
        super(context);
        mKitchenNoteService2 = new KitchenNoteService2(context);
        mKitchenNoteService = new KitchenNoteService();
    }

    /**
     * The same KitchenNote instance reaches either service, so any field a service sets on it is
     * visible to the caller afterwards.
     */
    public Map<String, Object> addNote(KitchenNote note) {
        if (service.isEnableServer()) {
            return mKitchenNoteService2.addNote(note);
        } else {
            return mKitchenNoteService.saveKitchenNote(note);
        }
    }

    /**
     * Deletion is by id only; the long is forwarded unchanged.
     */
    public Map<String, Object> deleteNote(long noteId) {
        if (service.isEnableServer()) {
            return mKitchenNoteService2.deleteNote(noteId);
        } else {
            return mKitchenNoteService.deleteKitchenNote(noteId);
        }
    }
    public Map<String, Object> findNotes() {
        if (service.isEnableServer()) {
            return mKitchenNoteService2.findNotes();
        } else {
            return mKitchenNoteService.listKitchenNotes();
        }
    }

    public Map<String, Object> updateNote(KitchenNote note) {
        if (service.isEnableServer()) {
            return mKitchenNoteService2.updateNote(note);
        } else {
            return mKitchenNoteService.updateKitchenNote(note);
        }
    }

    /**
     * Both branches get the boolean and the String-to-Integer map as given; the map is not copied
     * or checked here.
     */
    public Map<String, Object> updateNoteStatus(boolean isSelect, Map<String, Integer> priceList) {
        if (service.isEnableServer()) {
            return mKitchenNoteService2.updateNoteStatus(isSelect, priceList);
        } else {
            return mKitchenNoteService.updateKitchenNoteStatus(isSelect, priceList);
        }
    }
}
