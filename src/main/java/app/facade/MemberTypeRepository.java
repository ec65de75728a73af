/*
 * Member type operations, sent by the inherited server flag either to the app.service2 client or
 * to the local MemberTypeService of the same simple name. Both are built in the constructor, and
 * the flag is read on every call. Three read methods exist, and all of them end in the same fetch.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.MemberType;

import java.util.Map;

import app.service.MemberTypeService;

/**
 * Member types, sent to the POS server or the local database by the server flag.
 */
public class MemberTypeRepository extends BaseFacade {
    private final app.service2.MemberTypeService remoteSource;
    private final MemberTypeService localSource;

    public MemberTypeRepository(Context context) {
        super(context);
        remoteSource = new app.service2.MemberTypeService(context);
        localSource = new MemberTypeService();
    }

    public Map<String, Object> addMemberType(MemberType memberType) {
        return service.isEnableServer()
                ? remoteSource.addMemberType(memberType)
                : localSource.addMemberType(memberType);
    }

    public Map<String, Object> deleteMemberType(int memberTypeId) {
        return service.isEnableServer()
                ? remoteSource.deleteMemberType(memberTypeId)
                : localSource.deleteMemberType(memberTypeId);
    }

    /**
     * Remotely fetchMemberTypes, locally queryMemberTypes.
     */
    public Map<String, Object> fetchMemberTypes() {
        return service.isEnableServer()
                ? remoteSource.fetchMemberTypes()
                : localSource.queryMemberTypes();
    }

    /**
     * An alias: it calls fetchMemberTypes, so it follows the same flag check and gives the same
     * map.
     */
    public Map<String, Object> listMemberTypes() {
        return fetchMemberTypes();
    }

    /**
     * Another alias of fetchMemberTypes. A change to the read path made there applies to all three
     * names.
     */
    public Map<String, Object> loadAll() {
        return fetchMemberTypes();
    }

    public Map<String, Object> updateMemberType(MemberType memberType) {
        return service.isEnableServer()
                ? remoteSource.updateMemberType(memberType)
                : localSource.updateMemberType(memberType);
    }
}
