/*
 * Hosts the working-hour screen. onCreate places a WorkingHourFragment in the content container,
 * and the WorkingHourTask presenter from createPresenter reports back through the public
 * callbacks, each of which hands its list to that fragment. The callbacks use the fragment field,
 * so they only work after onCreate has run.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.presenter.WorkingHourTask;
import app.print.ReceiptPrinter;

import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.fragment.WorkingHourFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Working Hour Controller
 */

public class OpWorkingHourActivity extends BaseActivity<OpWorkingHourActivity, WorkingHourTask> {
    private WorkingHourFragment fragment;

    @Override
    protected WorkingHourTask createPresenter() {
        return new WorkingHourTask(this);
    }

    public void onWorkTimesDeleted() {
        fragment.clearList();
    }

    public void showWorkTimes(List<WorkTime> list) {
        fragment.setWorkTimes(list);
    }

    public void showUsers(List<User> users) {
        fragment.setUsers(users);
    }

    /**
     * Returns a new printer bound to this activity on each call; nothing is kept between calls.
     */
    public ReceiptPrinter getPrintManager() {
        return new ReceiptPrinter(this);
    }

    public void onWorkTimeSaved(List<WorkTime> workTimes) {
        fragment.setWorkTimes2(workTimes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTitle(R.string.workingHourTitle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new WorkingHourFragment();
        ft.replace(R.id.contentFragment, fragment);
        ft.commit();
    }
}
