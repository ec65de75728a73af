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

    // 远程操作
    private final FieldOptionService remoteDao;
    // 本地操作
    private final InventoryLocationService localDao;

    /**
     * The local side stores field options as inventory locations.
     */
    public FieldQueryService(Context context) {
        super(context);
        this.remoteDao = new FieldOptionService();
        this.localDao = new InventoryLocationService(context);
    }

    /**
     * Adds an option. Locally only the field name is used; remotely the whole Field is sent.
     */
    public Map<String, Object> addFieldOption(Field field) {
        if (service.isEnableServer()) {
            return this.localDao.addLocation(field.getName());
        } else {
            return this.remoteDao.addFieldOption(field);
        }
    }

    /**
     * Deletes by field id on both backends.
     */
    public Map<String, Object> removeFieldOption(Field field) {
        if (service.isEnableServer()) {
            return this.localDao.deleteLocation(field.getId());
        } else {
            return this.remoteDao.removeFieldOption(field.getId());
        }
    }

    public Map<String, Object> queryFieldList() {
        if (service.isEnableServer()) {
            return this.localDao.fetchLocations();
        } else {
            return this.remoteDao.listFieldOptions();
        }
    }

    /**
     * Updates the option on either side with the full Field.
     */
    public Map<String, Object> saveFieldValue(Field field) {
        if (service.isEnableServer()) {
            return this.localDao.updateLocation(field);
        } else {
            return this.remoteDao.updateFieldOption(field);
        }
    }
}
