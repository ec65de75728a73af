package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.MemberGiftRecordPresenter;

import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.restpos.fragment.MemberGiftRecordFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift redemption records in a date range, searched by member name or phone
 * (MemberGiftRecordFragment), and deleting them.
 */
public class MgrMemberGiftRecordActivity extends BaseActivity<MgrMemberGiftRecordActivity, MemberGiftRecordPresenter> {

    private MemberGiftRecordFragment fragment;

    @Override
    protected MemberGiftRecordPresenter createPresenter() {
        return new MemberGiftRecordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleMemberGiftRecord);
        setContentView(R.layout.activity_fragment_middle);
        fragment = new MemberGiftRecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.listFragment, fragment).commit();
    }

    @SuppressWarnings("unchecked")
    public void showGiftRecords(List records) {
        fragment.showLogs((List<MemberGiftLog>) records);
    }

    /**
     * The records of the shown range and search were deleted, so none are left to show.
     */
    public void onGiftRecordsDeleted() {
        fragment.showLogs(new ArrayList<MemberGiftLog>());
    }
}
