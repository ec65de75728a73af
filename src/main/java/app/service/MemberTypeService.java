/*
 * Adds, deletes, updates and lists member types through MemberTypeDao, each inside
 * daoManager.runAndFinish. Each change method re-reads the full list after its write and returns
 * it under "serviceData" with "serviceStatus" "1", so callers get the state after the change.
 * getMemberTypes returns the bare list instead of a map.
 */
package app.service;

import app.dao.DaoManager;
import app.dao.MemberTypeDao;

import com.dormevo.pos.bean.MemberType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberTypeService extends BaseService {

    private final MemberTypeDao memberTypeDao;
    /**
     * Carries the list out of the anonymous Action in getMemberTypes, since Java lets the inner
     * class assign a field but not a local; it keeps the last list read between calls.
     */
    private List<MemberType> memberTypes;

    public MemberTypeService() {
        memberTypeDao = daoManager.getMemberTypeDao();
    }

    public Map<String, Object> addMemberType(final MemberType memberType) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                memberTypeDao.addMemberType(memberType);
                // The list is re-read after the insert so the reply reflects the new row; this
                // local hides the memberTypes field, which stays untouched here.
                List<MemberType> memberTypes = memberTypeDao.getMemberTypes();
                result.put("serviceData", memberTypes);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    public Map<String, Object> deleteMemberType(final int id) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                memberTypeDao.deleteMemberType(id);
                List<MemberType> memberTypes = memberTypeDao.getMemberTypes();
                result.put("serviceData", memberTypes);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    public Map<String, Object> queryMemberTypes() {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                List<MemberType> memberTypes = memberTypeDao.getMemberTypes();
                result.put("serviceData", memberTypes);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }

    public List<MemberType> getMemberTypes() {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                memberTypes = memberTypeDao.getMemberTypes();
            }
        });
        // Returns the field the Action just set, so callers get the list object the DAO produced.
        return memberTypes;

    }

    public Map<String, Object> updateMemberType(final MemberType memberType) {
        final Map<String, Object> result = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                memberTypeDao.updateMemberType(memberType);
                List<MemberType> memberTypes = memberTypeDao.getMemberTypes();
                result.put("serviceData", memberTypes);
                result.put("serviceStatus", "1");
            }
        });

        return result;
    }
}
