package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.MemberTypePresenter;
import app.setting.MemberTypeEditFragment;
import app.ui.DualPaneActivity;

import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.restpos.fragment.MemberTypeFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Member types: MemberTypeFragment lists them, MemberTypeEditFragment adds, changes or deletes one
 * (its discount or member price, and its reward point rule).
 */
public class MgrMemberTypeActivity extends DualPaneActivity<MgrMemberTypeActivity, MemberTypePresenter> {

    private MemberTypeFragment listFragment;
    private MemberTypeEditFragment editFragment;
    private List<MemberType> memberTypes = new ArrayList<>();

    @Override
    protected MemberTypePresenter createPresenter() {
        return new MemberTypePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pmMemberType);
        listFragment = new MemberTypeFragment();
        fragmentManager.beginTransaction().replace(R.id.listFragment, listFragment).commit();
        if (dualPane) {
            setEditingMemberType(null);
        }
    }

    @Override
    protected boolean hasUnsavedData() {
        return false;
    }

    public boolean isSelectionAllowed() {
        return dualPane;
    }

    public boolean isTwoPane() {
        return dualPane;
    }

    /**
     * Opens a type in the form; null opens a blank form for a new type.
     */
    public void setEditingMemberType(MemberType memberType) {
        editFragment = new MemberTypeEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundleCustomerType", memberType);
        editFragment.setArguments(args);
        showDetail(editFragment);
    }

    public void saveMemberTypes(List<MemberType> memberTypes) {
        this.memberTypes = memberTypes;
    }

    /**
     * A copy: the form takes the edited type out of it before its duplicate-name check.
     */
    public List<MemberType> getMemberTypes() {
        return new ArrayList<>(memberTypes);
    }

    public void refreshMemberTypes(List<MemberType> memberTypes) {
        listFragment.refreshMemberTypes(memberTypes);
    }

    public void showMemberTypes(List<MemberType> memberTypes) {
        listFragment.saveMemberTypes(memberTypes);
    }

    /**
     * The types left after an add, change or delete.
     */
    @SuppressWarnings("unchecked")
    public void reloadMemberTypes(List memberTypes) {
        editFragment.updateMemberTypes((List<MemberType>) memberTypes);
    }

    @SuppressWarnings("unchecked")
    public void showDiscounts(List discounts) {
        editFragment.setDiscounts((List<Discount>) discounts);
    }
}
