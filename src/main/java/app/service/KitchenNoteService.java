/*
 * Kitchen note service: insert, update and delete each run through daoManager.transact and then
 * call findAll, returning every note under serviceData with serviceStatus "1".
 * updateKitchenNoteStatus instead switches notes on or off and returns only the status, and
 * listKitchenNotes reads the full list through runAndFinish.
 */
package app.service;

import app.dao.DaoManager.Action;
import app.dao.KitchenNoteDao;
import com.dormevo.pos.bean.KitchenNote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitchenNoteService extends BaseService {
  private final KitchenNoteDao kitchenNoteDao = daoManager.getKitchenNoteDao();

  public Map<String, Object> saveKitchenNote(final KitchenNote kitchenNote) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        kitchenNoteDao.insert(kitchenNote);
        List<KitchenNote> allKitchenNotes = kitchenNoteDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allKitchenNotes);
      }
    });
    return result;
  }

  public Map<String, Object> deleteKitchenNote(final long kitchenNoteId) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        kitchenNoteDao.deleteById(kitchenNoteId);
        List<KitchenNote> allKitchenNotes = kitchenNoteDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allKitchenNotes);
      }
    });
    return result;
  }

  public Map<String, Object> listKitchenNotes() {
    final Map<String, Object> result = new HashMap<>();
    daoManager.runAndFinish(new Action() {
      @Override
      public void execute() {
        List<KitchenNote> allKitchenNotes = kitchenNoteDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allKitchenNotes);
      }
    });
    return result;
  }

  public Map<String, Object> updateKitchenNote(final KitchenNote kitchenNote) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        kitchenNoteDao.update(kitchenNote);
        List<KitchenNote> allKitchenNotes = kitchenNoteDao.findAll();
        result.put("serviceStatus", "1");
        result.put("serviceData", allKitchenNotes);
      }
    });
    return result;
  }

  /**
   * The flag only picks which DAO call receives params; the map is passed through untouched, so
   * its keys and their meaning are set by updateStatusOn and updateStatusOff.
   */
  public Map<String, Object> updateKitchenNoteStatus(final boolean isEnabled, final Map<String, Integer> params) {
    final Map<String, Object> result = new HashMap<>();
    daoManager.transact(new Action() {
      @Override
      public void execute() {
        // true goes to updateStatusOn and false to updateStatusOff; a caller disabling notes
        // passes isEnabled false with the same kind of params map it would use to enable them.
        if (isEnabled) {
          kitchenNoteDao.updateStatusOn(params);
        } else {
          kitchenNoteDao.updateStatusOff(params);
        }
        // No list is returned, so callers wanting the refreshed notes must call listKitchenNotes
        // afterwards.
        result.put("serviceStatus", "1");
      }
    });
    return result;
  }
}
