/*
 * Only binds the member-category activity to the presenter base class; it issues no requests
 * itself.
 */
package app.presenter;

import com.dormevo.restpos.MgrMemberCategoryActivity;

public class MemberCategoryPresenter extends BasePresenter<MgrMemberCategoryActivity> {
    private final MgrMemberCategoryActivity activity;

    public MemberCategoryPresenter(MgrMemberCategoryActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
