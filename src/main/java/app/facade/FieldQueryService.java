/*
 * Routes field-option operations to one of two backends. When the inherited service reports the
 * server enabled, calls go to an InventoryLocationService built with the Context; otherwise they
 * go to a FieldOptionService built without one. The check runs on every call, so each operation
 * follows the current setting. Backend result maps are returned without copying.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Field;

import app.service.FieldOptionService;
import app.service2.InventoryLocationService;

import java.util.Map;

/**
 * 字段选项（本地操作，远程操作）
 */
public class FieldQueryService extends BaseFacade {

    // 本地操作
    private final FieldOptionService localDao;
    // 远程操作
    private final InventoryLocationService remoteDao;

    /**
     * The remote side stores field options as inventory locations.
     */
    public FieldQueryService(Context context) {
        super(context);
        this.localDao = new FieldOptionService();
        this.remoteDao = new InventoryLocationService(context);
    }

    /**
     * Adds an option. Remotely only the field name is used; locally the whole Field is sent.
     */
    public Map<String, Object> addFieldOption(Field field) {
        if (service.isEnableServer()) {
            return this.remoteDao.addLocation(field.getName());
        } else {
            return this.localDao.addFieldOption(field);
        }
    }

    public Map<String, Object> removeFieldOption(Field field) {
        if (service.isEnableServer()) {
            // Removal goes by id on both sides, so the Field must already carry the id that its
            // backend assigned.
            return this.remoteDao.deleteLocation(field.getId());
        } else {
            return this.localDao.removeFieldOption(field.getId());
        }
    }

    public Map<String, Object> queryFieldList() {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchLocations();
        } else {
            return this.localDao.listFieldOptions();
        }
    }

    public Map<String, Object> saveFieldValue(Field field) {
        if (service.isEnableServer()) {
            // Unlike add, an update hands the whole Field to the remote side.
            return this.remoteDao.updateLocation(field);
        } else {
            return this.localDao.updateFieldOption(field);
        }
    }
}
