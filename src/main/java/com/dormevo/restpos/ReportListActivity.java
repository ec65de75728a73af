/*
 * Hosts the report screens in a dual-pane layout. onCreate picks the report type, the preference
 * keys and the column titles from ReportUtil, and puts ReportCriteriaFragment in the list pane.
 * ReportListPresenter answers with users and built reports. The criteria fragment reads keys,
 * titles and type through the getters, then calls back with the dates. The four-argument
 * showReport opens a new ReportDetailFragment in the detail pane, passing the dates and reports as
 * arguments.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.ReportListPresenter;
import app.setting.ReportDetailFragment;
import app.ui.DualPaneActivity;
import model.ReportUtil;

import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.fragment.ReportCriteriaFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sales reports: ReportCriteriaFragment picks the sections, the date range and (staff report) the
 * staff; the built report shows in ReportDetailFragment, which prints, e-mails and exports it.
 * Extra bundleReportType 1 makes it the staff report (the shift sections for one user); otherwise
 * it is the company report. On a wide screen both show side by side and the first search runs at
 * once.
 */
public class ReportListActivity extends DualPaneActivity<ReportListActivity, ReportListPresenter> {

    /** Whether the criteria fragment searches as soon as it has its staff. */
    public boolean autoQuery;
    private int reportType;
    private String[] reportKeys;
    private Map<Integer, String[]> reportTitleMap;
    private ReportCriteriaFragment criteriaFragment;

    @Override
    protected ReportListPresenter createPresenter() {
        return new ReportListPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the type is already set for anything the base class's
        // onCreate calls back into.
        reportType = getIntent().getIntExtra("bundleReportType", 0);
        super.onCreate(savedInstanceState);
        setTitle(reportType == 1 ? R.string.homeReportStaff : R.string.homeReport);
        if (reportType == 1) {
            // Keys and titles always come from the same report kind. Type 1 uses the shift
            // variants; any other value, including a missing extra (0), uses the company ones.
            reportKeys = ReportUtil.getShiftColumnPrefKeys();
            reportTitleMap = ReportUtil.getShiftColumnTitles(resources, appConfig, appSettings);
        } else {
            reportKeys = ReportUtil.getColumnPrefKeys();
            reportTitleMap = ReportUtil.getColumnTitles(resources, appConfig, appSettings);
        }
        // dualPane is read only after super.onCreate has run, and is copied once.
        autoQuery = dualPane;
        criteriaFragment = (ReportCriteriaFragment) fragmentManager.findFragmentById(R.id.listFragment);
        if (criteriaFragment == null) {
            criteriaFragment = new ReportCriteriaFragment();
            fragmentManager.beginTransaction().replace(R.id.listFragment, criteriaFragment).commit();
        }
    }

    @Override
    protected boolean hasUnsavedData() {
        // Report criteria never count as unsaved data.
        return false;
    }

    public int getReportType() {
        return reportType;
    }

    public String[] getReportKeys() {
        return reportKeys;
    }

    public Map<Integer, String[]> getReportTitleMap() {
        return reportTitleMap;
    }

    public void showUsers(List<User> users) {
        criteriaFragment.setUsers(users);
    }

    /**
     * The built report comes back here; the criteria fragment keeps the chosen sections and hands
     * it on with its date range.
     */
    public void showReport(List<Report> reports, User user) {
        criteriaFragment.saveAndSubmit(reports);
    }

    public void showReport(ReportCriteriaFragment fragment, List<Report> reports, String fromDate, String toDate) {
        ReportDetailFragment detail = new ReportDetailFragment();
        Bundle args = new Bundle();
        args.putString("fromDate", fromDate);
        args.putString("toDate", toDate);
        args.putInt("bundleReportType", reportType);
        // The showing type sent from this screen is always 0.
        args.putInt("bundleShowingType", 0);
        args.putString("bundleTitle", getTitle().toString());
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        args.putParcelableArrayList("bundleReport", new ArrayList<>(reports));
        detail.setArguments(args);
        showDetail(detail);
    }
}
