/*
 * Maintains modifier groups and their modifiers, and guards removal with an in-use check.
 * clearModifierGroup and checkModifiersInUse walk the group's modifiers and stop at the first one
 * the group DAO reports in use, setting status "23" with no serviceData. When none is in use, the
 * group is deleted or status "1" is returned. Saves and reorderings go through transact, and group
 * saves return the refreshed list of all groups.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.ModifierDao;
import app.dao.ModifierGroupDao;
import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierService extends BaseService {

    private final ModifierGroupDao modifierGroupManager = daoManager.getModifierGroupDao();
    private final ModifierDao modifierManager = daoManager.getModifierDao();

    public Map<String, Object> clearModifierGroup(final long modifierGroupId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Every modifier is checked before anything is deleted, so the group is removed
                // only when none is in use. A group with no modifiers passes straight to deletion.
                List<Modifier> modifiers = modifierManager.getModifiersByGroupId(modifierGroupId);
                for (Modifier modifier : modifiers) {
                    if (modifierGroupManager.isModifierInUse(modifier.getId())) {
                        result.put("serviceStatus", "23");
                        // Returning from execute leaves the result holding only status "23", and
                        // deleteModifierGroup below is never reached.
                        return;
                    }
                }

                modifierGroupManager.deleteModifierGroup(modifierGroupId);
                List<ModifierGroup> list = modifierGroupManager.getAllModifierGroups();

                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> listModifierGroups() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<ModifierGroup> list = modifierGroupManager.getAllModifierGroups();
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> checkModifierInUse(final long modifierId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // A single lookup decides the status: "23" when the modifier is in use, otherwise
                // "1". No serviceData is set in either case.
                if (modifierGroupManager.isModifierInUse(modifierId)) {
                    result.put("serviceStatus", "23");
                    return;
                }
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> checkModifiersInUse(final long modifierGroupId) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // Runs the same scan as clearModifierGroup without the delete. For example, with
                // three modifiers where the second is in use, the third is never checked.
                List<Modifier> modifiers = modifierManager.getModifiersByGroupId(modifierGroupId);
                for (Modifier modifier : modifiers) {
                    if (modifierGroupManager.isModifierInUse(modifier.getId())) {
                        result.put("serviceStatus", "23");
                        return;
                    }
                }
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

    public Map<String, Object> saveModifierGroup(final ModifierGroup modifierGroup, final List<Modifier> modifierList) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // The group and its modifier list are passed together in one DAO call, and the DAO
                // handles how they are stored together.
                modifierGroupManager.saveModifierGroup(modifierGroup, modifierList);
                List<ModifierGroup> list = modifierGroupManager.getAllModifierGroups();
                result.put("serviceStatus", "1");
                result.put("serviceData", list);
            }
        });
        return result;
    }

    public Map<String, Object> saveModifierOrder(final boolean isGroup, final Map<String, Integer> map) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                // isGroup selects which DAO receives the map. The map itself is passed through
                // unchanged, and nothing is returned beyond the status.
                if (isGroup) {
                    modifierGroupManager.updateSequences(map);
                } else {
                    modifierManager.updateSequences(map);
                }
                result.put("serviceStatus", "1");
            }
        });
        return result;
    }

}
