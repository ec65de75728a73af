/*
 * Backs the member type manager. Member types are read and changed through MemberTypeRepository,
 * and discounts are read through DiscountFacade; each call runs in a ProgressSyncTask. On success,
 * the serviceData list of the response goes back to the screen: reloadMemberTypes after a change,
 * and showMemberTypes after a plain load. Adding and updating also refresh posApp's member types
 * before the screen reloads, while deleting does not. Loading drops the type whose name matches
 * the demoPrepaidCard string.
 */
package app.presenter;

import com.dormevo.pos.bean.MemberType;
import com.dormevo.restpos.MgrMemberTypeActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.facade.DiscountFacade;
import app.facade.MemberTypeRepository;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class MemberTypePresenter extends BasePresenter<MgrMemberTypeActivity> {

    private final MgrMemberTypeActivity activity;
    private final MemberTypeRepository memberTypeRepository;
    private final DiscountFacade discountRepository;

    public MemberTypePresenter(MgrMemberTypeActivity activity) {
        super(activity);
        this.activity = activity;
        this.memberTypeRepository = new MemberTypeRepository(activity);
        this.discountRepository = new DiscountFacade(activity);
    }

    public void addMemberType(final MemberType memberType) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getMemberTypeRepository(MemberTypePresenter.this).addMemberType(memberType);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // posApp's member types are refreshed before the screen reloads. The screen's list
                // comes from the add response itself rather than from a second fetch.
                posApp.refreshMemberTypes();
                List listTypeItems = (List) response.get("serviceData");
                getActivity(MemberTypePresenter.this).reloadMemberTypes(listTypeItems);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteMemberType(final MemberType memberType) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the id is sent, so no other MemberType field affects the deletion.
                return getMemberTypeRepository(MemberTypePresenter.this).deleteMemberType(memberType.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // Unlike add and update, deletion leaves posApp's member types as they were and
                // only reloads the screen from the response list.
                List listTypeItems = (List) response.get("serviceData");
                getActivity(MemberTypePresenter.this).reloadMemberTypes(listTypeItems);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadMemberTypes() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getMemberTypeRepository(MemberTypePresenter.this).fetchMemberTypes();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // serviceData is cast to List<MemberType> without a check, so a wrong element type
                // only surfaces when the loop reads it.
                List<MemberType> memberTypes = (List<MemberType>) response.get("serviceData");
                List<MemberType> listMemberTypes = new ArrayList<>();;
                // leave out the demo prepaid card type
                final String demoPrepaidCard =getActivity(MemberTypePresenter.this).getString(R.string.demoPrepaidCard);
                // The filtered copy keeps the response's order. For example, three types of which
                // one carries the demo name give a list of two.
                for (MemberType memberType : memberTypes) {
                    // The demo name comes from the screen's string resources, so this is an exact,
                    // case-sensitive match against that resource's text.
                    if (!memberType.getName().equals(demoPrepaidCard)) {
                        listMemberTypes.add(memberType);
                    }
                }
                getActivity(MemberTypePresenter.this).showMemberTypes(listMemberTypes);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadDiscounts() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getDiscountRepository(MemberTypePresenter.this).findDiscounts();
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // Discounts go to the screen as a raw List, and their element type is not checked
                // here.
                List discounts = (List) response.get("serviceData");
                getActivity(MemberTypePresenter.this).showDiscounts(discounts);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void updateMemberType(final MemberType memberType) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return getMemberTypeRepository(MemberTypePresenter.this).updateMemberType(memberType);
            }

            @Override
            public void onSuccess(Map<String, Object> response) {
                // Same refresh-then-reload order as addMemberType, with the list taken from the
                // update response.
                posApp.refreshMemberTypes();
                List listTypeItems = (List) response.get("serviceData");
                getActivity(MemberTypePresenter.this).reloadMemberTypes(listTypeItems);
            }
        }, activity);
        task.executeOnExecutor(ProgressSyncTask.THREAD_POOL_EXECUTOR, null);
    }

    static MemberTypeRepository getMemberTypeRepository(MemberTypePresenter p) {
        return p.memberTypeRepository;
    }

    static DiscountFacade getDiscountRepository(MemberTypePresenter p) {
        return p.discountRepository;
    }

    static MgrMemberTypeActivity getActivity(MemberTypePresenter p) {
        return p.activity;
    }
}
