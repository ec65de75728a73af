package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Field;

import app.service2.InventoryCategoryService;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段管理（本地、远程操作）
 */
public class FieldService extends BaseFacade {

    // 本地操作
    private final InventoryCategoryService localDao;
    // 远程操作
    private final app.service.FieldService remoteDao;

    /**
     * The local side stores fields as inventory categories.
     */
    public FieldService(Context context) {
        super(context);
        this.remoteDao = new app.service.FieldService();
        this.localDao = new InventoryCategoryService(context);
    }

    /**
     * Adds a field. Locally only the name is stored; remotely the whole Field is sent. Results are
     * copied into a new HashMap, so a null backend result throws NullPointerException from putAll.
     */
    public Map<String, Object> addField(Field field) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(this.localDao.addCategory(field.getName()));
        } else {
            map.putAll(remoteDao.addField(field));
        }
        return map;
    }

    /**
     * Removes the field. Locally only the id is used.
     */
    public Map<String, Object> removeField(Field field) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(this.localDao.deleteCategory(field.getId()));
        } else {
            map.putAll(remoteDao.removeField(field));
        }
        return map;
    }

    /**
     * Lists all fields as categories locally and as fields remotely.
     */
    public Map<String, Object> queryAllFields() {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(this.localDao.fetchCategories());
        } else {
            map.putAll(remoteDao.listFields());
        }
        return map;
    }

    /**
     * Updates the field on either side. The caller always receives its own mutable copy of the
     * result.
     */
    public Map<String, Object> saveField(Field field) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(localDao.updateCategory(field));
        } else {
            map.putAll(remoteDao.updateField(field));
        }
        return map;
    }
}
