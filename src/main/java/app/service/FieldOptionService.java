/*
 * Manages a flat list of named Field options stored through the location DAO, with add, remove,
 * update and list operations. Each public method fills a result map inside a DaoManager action.
 * Each one returns status "1" with a fresh copy of the full option list, so callers can redraw
 * without a second request.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryLocationDao;
import com.dormevo.pos.bean.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldOptionService extends BaseService {

    /**
     * Obtained from the inherited daoManager when the instance is built, so BaseService must have
     * set daoManager before this initializer runs.
     */
    private final InventoryLocationDao fieldOptionManager = daoManager.getInventoryLocationDao();

    public Map<String, Object> addFieldOption(final Field field) {
        // Declared final because the anonymous Action can only capture effectively final locals.
        // The action fills this map, and the method returns it after the action has run.
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only the name is passed on, so any id or other property of the incoming Field is
                // ignored here.
                fieldOptionManager.addLocation(field.getName());
                List<Field> list = new ArrayList<>(fieldOptionManager.getLocations());
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> removeFieldOption(final long fieldOptionId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                fieldOptionManager.deleteLocation(fieldOptionId);
                List<Field> list = new ArrayList<>(fieldOptionManager.getLocations());
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> listFieldOptions() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<Field> list = new ArrayList<>(fieldOptionManager.getLocations());
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> updateFieldOption(final Field field) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                fieldOptionManager.updateLocation(field);
                List<Field> list = new ArrayList<>(fieldOptionManager.getLocations());
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }
}
