package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.MemberRewardRecordPresenter;

import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.restpos.fragment.MemberRewardRecordFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward point records (points earned, adjusted and spent) in a date range, searched by member
 * name or phone (MemberRewardRecordFragment), and deleting them.
 */
public class MgrMemberRewardRecordActivity extends BaseActivity<MgrMemberRewardRecordActivity, MemberRewardRecordPresenter> {

    private MemberRewardRecordFragment fragment;

    @Override
    protected MemberRewardRecordPresenter createPresenter() {
        return new MemberRewardRecordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleMemberRewardRecord);
        setContentView(R.layout.activity_fragment_middle);
        fragment = new MemberRewardRecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.listFragment, fragment).commit();
    }

    @SuppressWarnings("unchecked")
    public void showRewardRecords(List records) {
        fragment.setRewardLogs((List<MemberRewardLog>) records);
    }

    /**
     * The records of the shown range and search were deleted, so none are left to show.
     */
    public void onRewardRecordsDeleted() {
        fragment.setRewardLogs(new ArrayList<MemberRewardLog>());
    }
}
