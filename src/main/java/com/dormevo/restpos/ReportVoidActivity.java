package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.presenter.ReportVoidTask;
import app.setting.ReportDetailFragment;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.ReportItem;
import com.dormevo.restpos.fragment.VoidReportFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Void report: VoidReportFragment lists the voided orders of a date range. The menu sorts them,
 * e-mails them as CSV, and prints them through ReportDetailFragment.
 */
public class ReportVoidActivity extends BaseActivity<ReportVoidActivity, ReportVoidTask> {

    /** The list's sort: 0 invoice number, 1 order, 2 amount. */
    public int sortType;
    private boolean sortAscending = true;
    private VoidReportFragment reportFragment;
    private List<Order> orders = new ArrayList<>();
    private String fromDate;
    private String toDate;

    /**
     * Keeps the range of the last search, which the printed report names.
     */
    @Override
    protected ReportVoidTask createPresenter() {
        return new ReportVoidTask(this) {
            @Override
            public void loadVoidReport(String startDate, String endDate) {
                fromDate = startDate;
                toDate = endDate;
                super.loadVoidReport(startDate, endDate);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_host);
        setTitle(R.string.homeReportVoid);
        reportFragment = (VoidReportFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        if (reportFragment == null) {
            reportFragment = new VoidReportFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, reportFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_void, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_export) {
            reportFragment.exportCsv();
            return true;
        } else if (id == R.id.menu_print) {
            printReport();
            return true;
        } else if (id == R.id.menuSortInvoice) {
            sort(0);
            return true;
        } else if (id == R.id.menuSortTime) {
            sort(1);
            return true;
        } else if (id == R.id.menuSortAmount) {
            sort(2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Choosing the current sort again turns its direction round.
     */
    private void sort(int type) {
        sortAscending = type != sortType || !sortAscending;
        sortType = type;
        reportFragment.sortOrders(sortType, sortAscending);
    }

    public void displayReport(List<Order> orders) {
        this.orders = orders;
        reportFragment.setOrders(orders);
    }

    /**
     * One line per voided order: its invoice number, who voided it and why, and its amount.
     */
    private void printReport() {
        if (orders.isEmpty()) {
            Toast.makeText(this, R.string.empty, Toast.LENGTH_LONG).show();
            return;
        }
        List<ReportItem> items = new ArrayList<>();
        for (Order order : orders) {
            ReportItem item = new ReportItem();
            item.setName(order.getInvoiceNum() + " " + order.getCancelPerson() + ", " + order.getCancelReason());
            item.setCount(-1);
            item.setAmount(order.getAmount());
            items.add(item);
        }
        Report report = new Report();
        report.setName(getTitle().toString());
        report.setReportItems(items);
        ArrayList<Report> reports = new ArrayList<>();
        reports.add(report);

        ReportDetailFragment detail = new ReportDetailFragment();
        Bundle args = new Bundle();
        args.putString("fromDate", fromDate);
        args.putString("toDate", toDate);
        args.putInt("bundleShowingType", 1);
        args.putString("bundleTitle", getTitle().toString());
        args.putParcelableArrayList("bundleReport", reports);
        detail.setArguments(args);
        detail.show(getSupportFragmentManager(), "reportDialog");
    }
}
