/*
 * Shows a list of Report objects passed in the arguments under a header of company, title, date
 * range, print time and staff. The user can print the list, email it or export it as CSV. onCreate
 * reads the arguments and stamps the print time, onCreateView binds the views and wires an
 * in-layout toolbar when showingType is non-zero, and onActivityCreated loads the report printer,
 * creates the ReceiptPrinter and fills the header and list. The options menu offers the same three
 * actions and drops them when the user lacks permission for the report type. Printing runs off the
 * main thread through AsyncTaskRunner and PrintTaskCallback, which shows a failure as a toast.
 */
package app.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.ReportItem;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ReportItemAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.print.ErrorCodeUtil;
import app.print.ReceiptPrinter;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.CsvFileHelper;
import app.util.NumberFormatter2;
import model.ActivityLauncher;

/**
 * This fragment is to print out the report.
 */
public class ReportDetailFragment extends BaseDialogFragment {

    /**
     * Created in onActivityCreated and used for background printing and for email, so both actions
     * depend on that step having run.
     */
    private ReceiptPrinter exporter;
    private String fromDate;
    private String toDate;
    private ArrayList<Report> reports;
    /**
     * Comes from app.getReportPrinter in onActivityCreated, not from the arguments; printReport
     * checks isEnable on it.
     */
    private POSPrinterSetting printerSetting;
    private RecyclerView recyclerView;
    private TextView dateText;
    private TextView fromText;
    private TextView toText;
    private TextView companyText;
    private TextView titleText;
    private TextView staffText;
    private String staffName;
    /**
     * Captured once in onCreate and reused by the header, the CSV footer, printing and email, so
     * all of them share one timestamp.
     */
    private String printTime;
    /**
     * Selects which permission pair onCreateOptionsMenu checks.
     */
    private int reportType;
    private String title;
    /**
     * 0 hides the in-layout toolbar; any other value shows it with its own print, email and export
     * buttons.
     */
    private int showingType;
    /**
     * Stored in onAttach before super runs. It is the context for toasts, the printer, the cache
     * file and the email intent.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //init data
        staffName = app.getCurrentUser().getAccount();
        printerSetting = app.getReportPrinter();
        exporter = new ReceiptPrinter(activity);

        companyText.setText(company.getName());
        // The title is wrapped in stars, so "Sales" shows as "*** Sales ***".
        titleText.setText("*** " + title + " ***");

        // Header times are formatted with dateFormat and timeFormat, which this class reads but
        // never assigns.
        dateText.setText(DateFormatter.formatDateTime(printTime, dateFormat, timeFormat));
        fromText.setText(DateFormatter.formatDateTime(fromDate, dateFormat, timeFormat));
        toText.setText(DateFormatter.formatDateTime(toDate, dateFormat, timeFormat));
        staffText.setText(staffName);

        // The adapter gets the same list object that printing and export use.
        ReportItemAdapter ria = new ReportItemAdapter(reports);
        recyclerView.setAdapter(ria);

    }

    /**
     * Builds rows of strings, writes them to a CSV in the cache directory and hands the file to an
     * email intent addressed to the company's email. The rows are: company name, title, from and
     * to rows, and a blank row. Each report then adds its name, its item rows (or one "empty" row)
     * and a blank row. The print time and staff name end the file. An empty reports list shows a
     * toast and writes nothing.
     */
    private void exportCsv() {
        if (reports.size() > 0) {
            List<String[]> data = new ArrayList<>();
            data.add(new String[]{company.getName()});
            data.add(new String[]{title});
            data.add(new String[]{
                    resources.getString(R.string.rpFrom) + fromDate });
            data.add(new String[]{
                    resources.getString(R.string.rpTo) + toDate });
            data.add(new String[]{"", "", ""});

            for (Report rs : reports) {
                data.add(new String[]{rs.getName()});

                if (rs.getReportItems().isEmpty()) {
                    data.add(new String[]{resources.getString(R.string.empty)});
                } else {
                    for (ReportItem ri : rs.getReportItems()) {
                        if (ri != null) {
                            // sub total rows are not exported
                            if (ri.getId() == -2L) {
                                continue;
                            }
                            String col1 = ri.getName();
                            String col2 = "";
                            String col3 = "";
                            // The report id decides which item values fill columns two and three.
                            // Ids not listed below fall to the last branch, which puts the count
                            // in column two and the amount in column three.
                            int type = rs.getId();
                            // Percentages and counts use two decimal places; amounts use
                            // company.getDecimalPlace().
                            if (type == 19) {
                                col2 = NumberFormatter2.format(ri.getPercentage(), 2);
                                col3 = NumberFormatter2.format(ri.getAmount(),
                                        company.getDecimalPlace());
                            } else if (type == 1) {
                                col2 = NumberFormatter2.format(ri.getPercentage(), 2);
                                col3 = NumberFormatter2.format(ri.getCount(), 2);
                            } else if (type == 16) {
                                // Id 16: item id 1 shows a count and other items an amount, while
                                // column two stays empty.
                                if (ri.getId() == 1L) {
                                    col3 = NumberFormatter2.format(ri.getCount(), 2);
                                } else {
                                    col3 = NumberFormatter2.format(ri.getAmount(),
                                            company.getDecimalPlace());
                                }
                            } else if (type == 22) {
                                col3 = NumberFormatter2.format(ri.getCount(), 2);
                            } else if (type == 13 || type == 27) {
                                // Ids 13 and 27: item id -1 or an unnamed item gets an empty value
                                // column, item id 15 a count, and any other item an amount.
                                if (ri.getId() == -1L || TextUtils.isEmpty(col1)) {
                                    col3 = "";
                                } else if (ri.getId() == 15L) {
                                    col3 = NumberFormatter2.format(ri.getCount(), 2);
                                } else {
                                    col3 = NumberFormatter2.format(ri.getAmount(),
                                            company.getDecimalPlace());
                                }
                            } else if (type == 10
                                    || type == 2
                                    || type == 14
                                    || type == 12
                                    || type == 28) {
                                // In these reports item id 15 shows its count and every other item
                                // an amount; column two stays empty.
                                if (ri.getId() == 15L) {
                                    col3 = NumberFormatter2.format(ri.getCount(), 2);
                                } else {
                                    col3 = NumberFormatter2.format(ri.getAmount(),
                                            company.getDecimalPlace());
                                }
                            } else {
                                col2 = NumberFormatter2.format(ri.getCount(), 2);
                                col3 = NumberFormatter2.format(ri.getAmount(),
                                        company.getDecimalPlace());
                            }
                            data.add(new String[]{col1, col2, col3});
                        } else {
                            // A null item still produces a one-cell row and so keeps its place in
                            // the output.
                            data.add(new String[]{""});
                        }
                    }
                }
                data.add(new String[]{"", "", ""});
            }
            data.add(new String[]{DateFormatter.formatDateTime(printTime, dateFormat,
                    timeFormat)});
            data.add(new String[]{getString(R.string.lbStaffM) + " " + staffName});

            try {
                // The file name comes from fromDate: "Report_" plus that date as yyyy_MM_dd plus
                // ".csv". The email subject reuses the same date.
                String fileName = "Report_"
                        + DateFormatter.formatDate(fromDate, "yyyy_MM_dd")
                        + ".csv";
                String filePath = activity.getCacheDir().getPath() + "/" + fileName;
                CsvFileHelper.writeCsv(filePath, null, data);
                ActivityLauncher.sendCsvByEmail(activity, filePath, new String[]{company.getEmail()},
                        company.getName() + " - " + getString(R.string.lbReport) + "_"
                                + DateFormatter.formatDate(fromDate, "yyyy_MM_dd"));
            } catch (IOException e) {
                // A write or send failure is only logged; the user sees no message.
                CrashReporter.logException(e);
            }

        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Prints only when the report printer is enabled and shows a toast otherwise. The job runs on
     * the thread pool executor so printer I/O stays off the UI thread.
     */
    private void printReport() {
        if (printerSetting.isEnable()) {
            AsyncTaskRunner runner = new AsyncTaskRunner(new PrintTaskCallback(), activity);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            Toast.makeText(activity, R.string.msgNoReportPrinter, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Reads the dates, report type, showing type, title and report list from the arguments and
     * enables the options menu. Without arguments these fields stay unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        //get data from argument
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromDate = bundle.getString("fromDate");
            toDate = bundle.getString("toDate");
            reportType = bundle.getInt("bundleReportType");
            showingType = bundle.getInt("bundleShowingType");
            title = bundle.getString("bundleTitle");
            reports = bundle.getParcelableArrayList("bundleReport");
        }

        // The print time is fixed when the fragment is created, not when the user later prints or
        // exports.
        printTime = DateUtil.getCurrentDateTime();
    }

    /**
     * Removes print, export and email together when the user lacks permission: reportType 1 checks
     * permission 1014 with 4, and any other type checks 1013 with 2.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.report, menu);
        if (reportType == 1) {
            if (!app.hasPermission(1014, 4)) {
                menu.removeItem(R.id.menu_print);
                menu.removeItem(R.id.menu_export);
                menu.removeItem(R.id.menu_email);
            }
        }else {
            if (!app.hasPermission(1013, 2)) {
                menu.removeItem(R.id.menu_print);
                menu.removeItem(R.id.menu_export);
                menu.removeItem(R.id.menu_email);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_detail, container, false);

        // init UI Views
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        companyText = (TextView) rootView.findViewById(R.id.tvCompany);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        fromText = (TextView) rootView.findViewById(R.id.end_report_from);
        toText = (TextView) rootView.findViewById(R.id.end_report_to);
        dateText = (TextView) rootView.findViewById(R.id.end_report_date);
        staffText = (TextView) rootView.findViewById(R.id.end_report_staff);

        // Set up RecyclerView
        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayout toolbar = (LinearLayout) rootView.findViewById(R.id.toolbar);
        // With showingType 0 the actions come from the options menu. Otherwise the layout's own
        // toolbar gets the title and buttons that call the same actions as onOptionsItemSelected.
        if (showingType == 0) {
            //set up toolbar
            toolbar.setVisibility(View.GONE);
        } else {
            TextView mtitle = (TextView) rootView.findViewById(R.id.dlgTitle);
            mtitle.setText(title);

            // The toolbar buttons use the same id constants as the menu items.
            rootView.findViewById(R.id.menu_print).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            printReport();
                        }
                    });

            rootView.findViewById(R.id.menu_email).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exporter.emailReport(company.getEmail(), printerSetting, reports,
                                    title, fromDate, toDate, printTime, staffName);
                        }
                    });

            rootView.findViewById(R.id.menu_export).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exportCsv();
                        }
                    });
        }

        return rootView;
    }

    /**
     * Dispatches the three report actions by item id and passes every item, these included, to the
     * superclass, returning its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_print) {
            printReport();
        } else if (item.getItemId() == R.id.menu_email) {
            exporter.emailReport(company.getEmail(), printerSetting, reports, title,
                    fromDate, toDate, printTime, staffName);
        } else if (item.getItemId() == R.id.menu_export) {
            exportCsv();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the print in the background and reports back in onPostExecute. errorMessageRes carries
     * the result between the two: 0 means success, and any other value is a string resource from
     * ErrorCodeUtil.
     */
    private class PrintTaskCallback implements AsyncTaskCallback {

        private int errorMessageRes;

        @Override
        public void onPostExecute() {
            if (errorMessageRes != 0) {
                Toast.makeText(activity, errorMessageRes, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doInBackground() {
            try {
                exporter.printReports(printerSetting, reports, title, fromDate, toDate, printTime,
                        staffName);
                // 0 marks success, so onPostExecute shows no toast.
                errorMessageRes = 0;
            } catch (Exception e) {
                // Any exception from printing is mapped to a message resource and logged instead
                // of being thrown further.
                errorMessageRes = ErrorCodeUtil.getErrorCode(e);
                CrashReporter.logException(e);
            }

        }
    }

}
