/*
 * Routes modifier and modifier-group operations to a remote or local ModifierService, choosing by
 * the inherited service's isEnableServer on each call. The two sides often name the same step
 * differently, so each method maps to its counterpart and returns that result map unchanged.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;

import java.util.List;
import java.util.Map;

public class ModifierService extends BaseFacade {

    private final app.service2.ModifierService remoteDao;
    private final app.service.ModifierService localDao;

    /**
     * remoteDao comes from service2 and localDao from service. Both classes share the simple name
     * ModifierService, so they are fully qualified.
     */
    public ModifierService(Context context) {
        super(context);
        remoteDao = new app.service2.ModifierService(context);
        localDao = new app.service.ModifierService();
    }

    /**
     * This removes the group: deleteModifierGroup remotely, clearModifierGroup locally.
     */
    public Map<String, Object> deleteModifierGroup(long id) {
        if (service.isEnableServer()) {
            return this.remoteDao.deleteModifierGroup(id);
        } else {
            return this.localDao.clearModifierGroup(id);
        }
    }

    /**
     * Groups are listed through fetchModifierGroups remotely and listModifierGroups locally.
     */
    public Map<String, Object> queryModifierGroups() {
        if (service.isEnableServer()) {
            return this.remoteDao.fetchModifierGroups();
        } else {
            return this.localDao.listModifierGroups();
        }
    }

    /**
     * Returns an in-use check for a modifier. Check the map before deleting.
     */
    public Map<String, Object> isModifierInUse(long id) {
        if (service.isEnableServer()) {
            return this.remoteDao.isModifierInUse(id);
        } else {
            return this.localDao.checkModifierInUse(id);
        }
    }

    /**
     * Locally the group check maps to checkModifiersInUse, not to a method named for groups.
     */
    public Map<String, Object> isModifierGroupInUse(long id) {
        if (service.isEnableServer()) {
            return this.remoteDao.isModifierGroupInUse(id);
        } else {
            return this.localDao.checkModifiersInUse(id);
        }
    }

    /**
     * The group and its modifier list are saved in one call. Remotely that call is
     * updateModifierGroup, so save and update share one path there.
     */
    public Map<String, Object> saveModifierGroup(ModifierGroup modifierGroup, List<Modifier> list) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateModifierGroup(modifierGroup, list);
        } else {
            return this.localDao.saveModifierGroup(modifierGroup, list);
        }
    }

    /**
     * isGroup and the map are forwarded unchanged, and the facade reads neither.
     */
    public Map<String, Object> updateModifierSequence(boolean isGroup, Map<String, Integer> idMap) {
        if (service.isEnableServer()) {
            return this.remoteDao.updateModifierSequence(isGroup, idMap);
        } else {
            return this.localDao.saveModifierOrder(isGroup, idMap);
        }
    }
}
