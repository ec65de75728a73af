package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.MemberGiftTask;
import app.setting.MemberGiftEditFragment;
import app.setting.MemberGiftFragment;
import app.ui.DualPaneActivity;

import com.dormevo.pos.bean.MemberGift;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Member gifts, the items members redeem with reward points: MemberGiftFragment lists them and
 * picks their items, MemberGiftEditFragment changes one (name, points, enabled) or deletes it.
 */
public class MgrMemberGiftManagementActivity extends DualPaneActivity<MgrMemberGiftManagementActivity, MemberGiftTask> {

    private MemberGiftFragment listFragment;
    private MemberGiftEditFragment editFragment;

    @Override
    protected MemberGiftTask createPresenter() {
        return new MemberGiftTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pmMemberGiftManagement);
        listFragment = new MemberGiftFragment();
        fragmentManager.beginTransaction().replace(R.id.listFragment, listFragment).commit();
    }

    @Override
    protected boolean hasUnsavedData() {
        return false;
    }

    public MemberGiftTask getGiftService() {
        return presenter;
    }

    /**
     * Opens a gift in the form; null (an empty list) shows the form's empty view.
     */
    public void showGift(MemberGift gift) {
        editFragment = new MemberGiftEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundleGift", gift);
        editFragment.setArguments(args);
        showDetail(editFragment);
    }

    public boolean isGiftListVisible() {
        return dualPane;
    }

    public void updateGiftList(List<MemberGift> gifts) {
        listFragment.replaceGifts(gifts);
    }

    /**
     * The gifts after the list was loaded, its items picked or all deleted.
     */
    public void onGiftsLoaded(List<MemberGift> gifts) {
        listFragment.setGifts(gifts);
    }

    /**
     * The gifts after one was changed or deleted in the form.
     */
    public void onGiftUpdated(List<MemberGift> gifts) {
        editFragment.onGiftListUpdated(gifts);
    }
}
