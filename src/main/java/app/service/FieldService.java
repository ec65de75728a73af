/*
 * Follows the same add, remove, update and list pattern as the option service, but is backed by
 * the category DAO. Each change is followed by a reread of all categories, which is returned as
 * serviceData beside status "1". Every method runs its work through runAndFinish.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.InventoryCategoryDao;
import com.dormevo.pos.bean.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldService extends BaseService {

    private final InventoryCategoryDao fieldManager = daoManager.getInventoryCategoryDao();

    public Map<String, Object> addField(final Field field) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Only the name reaches insertCategory; the id of the passed Field is not used
                // when adding.
                fieldManager.insertCategory(field.getName());
                List<Field> list = new ArrayList<>(fieldManager.getCategories());
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> removeField(final Field field) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Removal is keyed by field.getId(), so the caller's Field needs a valid id even
                // though its other properties are ignored.
                fieldManager.deleteCategory(field.getId());
                List<Field> fields = new ArrayList<>(fieldManager.getCategories());
                result.put("serviceStatus", "1");
                result.put("serviceData", fields);
            }
        });
        return result;
    }

    public Map<String, Object> listFields() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Unlike the other methods, this one stores the list from getCategories as is
                // rather than copying it into a new ArrayList, so serviceData is the DAO's own
                // list object.
                ArrayList<Field> list = fieldManager.getCategories();
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> updateField(final Field field) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // The whole Field is handed to updateCategory, which decides which properties are
                // written. The list read next reflects the update.
                fieldManager.updateCategory(field);
                List<Field> fields = new ArrayList<>(fieldManager.getCategories());
                result.put("serviceStatus", "1");
                result.put("serviceData", fields);
            }
        });
        return result;
    }
}
