package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.fragment.WorkingHourFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import m2.WorkingHourViewPresenter;

import n2.WorkingHourPresenter;

/**
 * Working Hour Controller
 */

public class WorkingHourActivity extends BaseActivity<WorkingHourActivity, WorkingHourViewPresenter> {
    /**
     * A second presenter, separate from the view presenter made in createPresenter; the fragment
     * reaches it through getPresenter.
     */
    private WorkingHourPresenter presenter;
    private WorkingHourFragment fragment;

    @Override
    protected WorkingHourViewPresenter createPresenter() {
        return new WorkingHourViewPresenter(this);
    }

    /**
     * Every view call is passed on to the fragment, which exists only after onCreate, so calling
     * one earlier throws a NullPointerException.
     */
    public void reset() {
        fragment.clear();
    }

    public void showWorkTimes(List<WorkTime> list) {
        fragment.showWorkTimes(list);
    }

    public void showUsers(List<User> users) {
        fragment.showUsers(users);
    }

    public WorkingHourPresenter getPresenter() {
        return presenter;
    }

    public void updateWorkTimes(List<WorkTime> workTimes) {
        fragment.updateWorkTimes(workTimes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTitle(R.string.workingHourTitle);
        // Made before the fragment transaction so the presenter is set when the fragment asks for
        // it.
        presenter = new WorkingHourPresenter(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new WorkingHourFragment();
        ft.replace(R.id.contentFragment, fragment);
        ft.commit();
    }
}
