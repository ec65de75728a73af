package com.dormevo.restpos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.DateFormatter;
import app.dialog.ConfirmCancelDialog;
import app.dialog.TaxRateDialog;
import app.presenter.ReportTaxTask;
import app.setting.ReportDetailFragment;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import model.DateTimeHelper;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.ReportItem;
import com.dormevo.restpos.fragment.DateTimePickerFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tax report: the paid orders of a date range, summed into sales, each tax and its taxable total,
 * counted at the report tax rate (a percentage, set with TaxRateDialog and kept in the settings).
 * The figures show in ReportDetailFragment, which prints, e-mails and exports them.
 */
public class ReportTaxActivity extends BaseActivity<ReportTaxActivity, ReportTaxTask> {

    /** listOrders applies no order-type filter to this value: all orders. */
    private static final int ALL_ORDER_TYPES = -1;

    private EditText startDateView;
    private EditText endDateView;
    private TextView taxRateView;
    private String startDate;
    private String endDate;
    private float taxRate;

    @Override
    protected ReportTaxTask createPresenter() {
        return new ReportTaxTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_tax);
        setTitle(R.string.homeReportTax);
        startDateView = findViewById(R.id.startDateTime);
        endDateView = findViewById(R.id.endDateTime);
        taxRateView = findViewById(R.id.tvTaxRate);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        taxRateView.setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);

        String[] businessHours = DateTimeHelper.getBusinessHours();
        startDate = businessHours[0];
        endDate = businessHours[1];
        startDateView.setText(DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
        endDateView.setText(DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
        taxRate = appSettings.getReportTaxRate();
        taxRateView.setText(NumberFormatter2.formatFloat(taxRate) + "%");
        search();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.startDateTime) {
            DateTimeHelper.showDatePicker(startDate, this, new DateTimePickerFragment.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(String date, String time) {
                    startDate = date + " " + time;
                    startDateView.setText(DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
                }
            });
        } else if (id == R.id.endDateTime) {
            pickEndDate();
        } else if (id == R.id.tvTaxRate) {
            TaxRateDialog dialog = new TaxRateDialog(this, taxRate);
            dialog.setCallback(new ConfirmCancelDialog.ResultCallback<String>() {
                @Override
                public void onResult(String rate) {
                    taxRate = NumberParser.parseFloat(rate);
                    appSettings.setReportTaxRate(taxRate);
                    taxRateView.setText(NumberFormatter2.formatFloat(taxRate) + "%");
                    search();
                }
            });
            dialog.show();
        } else if (id == R.id.btnSearch) {
            search();
        }
    }

    /**
     * A rejected end time opens the picker again and keeps the previous end.
     */
    private void pickEndDate() {
        DateTimeHelper.showDatePicker(endDate, this, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(final String date, final String time) {
                DateTimeHelper.validateStartDateTime(date + " " + time, startDate, ReportTaxActivity.this,
                        new DateTimeHelper.DateValidationCallback() {
                            @Override
                            public void onValid() {
                                endDate = date + " " + time;
                                endDateView.setText(DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
                            }

                            @Override
                            public void onInvalid() {
                                pickEndDate();
                            }
                        });
            }
        });
    }

    private void search() {
        presenter.loadTaxReport(startDate, endDate, ALL_ORDER_TYPES);
    }

    public void displayReport(List<Order> orders) {
        ArrayList<Report> reports = new ArrayList<>();
        reports.add(buildReport(orders));
        ReportDetailFragment detail = new ReportDetailFragment();
        Bundle args = new Bundle();
        args.putString("fromDate", startDate);
        args.putString("toDate", endDate);
        args.putInt("bundleShowingType", 0);
        args.putString("bundleTitle", getTitle().toString());
        args.putParcelableArrayList("bundleReport", reports);
        detail.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, detail).commit();
    }

    /**
     * Sales, then for each named tax its amount and its taxable total, each times the tax rate.
     */
    Report buildReport(List<Order> orders) {
        double rate = taxRate / 100d;
        double sales = 0;
        double[] tax = new double[3];
        double[] taxTotal = new double[3];
        int[] taxed = new int[3];
        for (Order order : orders) {
            sales += order.getAmount();
            double[] amounts = {order.getTax1Amt(), order.getTax2Amt(), order.getTax3Amt()};
            double[] totals = {order.getTax1TotalAmt(), order.getTax2TotalAmt(), order.getTax3TotalAmt()};
            for (int i = 0; i < 3; i++) {
                tax[i] += amounts[i];
                taxTotal[i] += totals[i];
                if (amounts[i] != 0) {
                    taxed[i]++;
                }
            }
        }
        List<ReportItem> items = new ArrayList<>();
        items.add(item(1, getString(R.string.rpSales), orders.size(), sales * rate));
        String[] names = {appConfig.getTax1Name(), appConfig.getTax2Name(), appConfig.getTax3Name()};
        for (int i = 0; i < 3; i++) {
            if (!TextUtils.isEmpty(names[i])) {
                items.add(item(2 + 2 * i, names[i], taxed[i], tax[i] * rate));
                items.add(item(3 + 2 * i, names[i] + " " + getString(R.string.lbTotal), taxed[i], taxTotal[i] * rate));
            }
        }
        Report report = new Report();
        report.setName(getTitle().toString());
        report.setReportItems(items);
        return report;
    }

    private static ReportItem item(long id, String name, double count, double amount) {
        ReportItem item = new ReportItem();
        item.setId(id);
        item.setName(name);
        item.setCount(count);
        item.setAmount(amount);
        return item;
    }
}
