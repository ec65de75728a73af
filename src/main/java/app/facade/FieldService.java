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

    // 远程操作
    private final InventoryCategoryService remoteDao;
    // 本地操作
    private final app.service.FieldService localDao;

    /**
     * The remote side stores fields as inventory categories.
     */
    public FieldService(Context context) {
        super(context);
        this.localDao = new app.service.FieldService();
        this.remoteDao = new InventoryCategoryService(context);
    }

    /**
     * Adds a field. Remotely only the name is stored; locally the whole Field is sent. Results are
     * copied into a new HashMap, so a null backend result throws NullPointerException from putAll.
     */
    public Map<String, Object> addField(Field field) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(this.remoteDao.addCategory(field.getName()));
        } else {
            map.putAll(localDao.addField(field));
        }
        return map;
    }

    /**
     * Removes the field. Locally only the id is used.
     */
    public Map<String, Object> removeField(Field field) {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(this.remoteDao.deleteCategory(field.getId()));
        } else {
            map.putAll(localDao.removeField(field));
        }
        return map;
    }

    /**
     * Lists all fields as categories remotely and as fields locally.
     */
    public Map<String, Object> queryAllFields() {
        Map<String, Object> map = new HashMap<>();
        if (service.isEnableServer()) {
            map.putAll(this.remoteDao.fetchCategories());
        } else {
            map.putAll(localDao.listFields());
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
            map.putAll(remoteDao.updateCategory(field));
        } else {
            map.putAll(localDao.updateField(field));
        }
        return map;
    }
}
