/*
 * Shows staff punch-in and punch-out records for a chosen date range and staff member, with total
 * hours and pay, and lets the user edit, delete, export or print them. The host activity, stored
 * in onAttach, supplies the presenter that every load, save and delete goes through, using the
 * shared staffId and the pairFirst and pairSecond range strings. setUsers fills the staff spinner,
 * and setWorkTimes or setWorkTimes2 store, sort and display a work-time list. groupByUser turns a
 * flat list into per-user summary rows followed by that user's entries, for both the on-screen
 * list and the CSV export.
 */
package com.dormevo.restpos.fragment;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserSpinnerAdapter;
import app.adapter.WorkTimeAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.dialog.EditDialog;
import app.dialog.WorkTimeDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.WorkingHourTask;
import app.print.ErrorCodeUtil;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.CsvFileHelper;
import app.util.DateUtils;
import app.util.NumberFormatter2;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.OpWorkingHourActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;
import model.DateTimeHelper;
import model.RecyclerViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkingHourFragment extends OrderTakeInfoFragment implements OnItemSelectedListener {

    private TextView totalAmountView;
    private TextView totalHoursView;
    private TextView emptyView;
    private TextView countView;
    private EditText startDateField;
    private EditText endDateField;
    private RecyclerView recyclerView;
    private LinearLayout totalLayout;
    private Spinner staffSpinner;

    private List<User> users;

    private WorkingHourTask workTimeService;
    private List<WorkTime> workTimes;

    private POSPrinterSetting printerSetting;

    private OpWorkingHourActivity activity;
    private WorkTimeAdapter workTimeAdapter;
    /**
     * Id of the spinner's selected user, passed as the filter to every load, save and delete; it
     * keeps the long default 0 until a selection arrives.
     */
    private long staffId;

    /**
     * Inserts an "All" placeholder at index 0 of the caller's own list, which keeps spinner
     * positions equal to list indexes for onItemSelected; each call adds another placeholder to
     * the list it is given.
     */
    public void setUsers(List<User> users) {
        this.users = users;
        User all = new User();
        all.setAccount(getString(R.string.all));
        users.add(0, all);
        UserSpinnerAdapter adapter = new UserSpinnerAdapter(activity, users);
        staffSpinner.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startDateField.setText(DateFormatter.formatDateTime(pairFirst,
                dateFormat, timeFormat));
        endDateField.setText(DateFormatter.formatDateTime(pairSecond, dateFormat,
                timeFormat));
        // The presenter must be fetched before reloadWorkTimes, which sends both loads through it.
        printerSetting = app.getReportPrinter();
        workTimeService = activity.getPresenter();

        reloadWorkTimes();
    }

    /**
     * Loads the staff list and the work times for the current staffId and date range.
     */
    private void reloadWorkTimes() {
        workTimeService.loadUsers();
        loadWorkTimes(staffId, pairFirst, pairSecond);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (OpWorkingHourActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.endDateTime:
                pickEndDateTime();
                break;
            case R.id.startDateTime:
                // Unlike the end date, a new start date is stored without being checked against
                // the end date.
                DateTimeHelper.showDatePicker(pairFirst, activity,
                        new DateTimePickerFragment.OnDateTimeSetListener() {

                            @Override
                            public void onDateTimeSet(String newDate, String newTime) {
                                // Stored as date and time joined by one space, the same shape
                                // pickEndDateTime gives pairSecond.
                                pairFirst = newDate + " " + newTime;
                                startDateField.setText(DateFormatter.formatDateTime(pairFirst, dateFormat,
                                        timeFormat));
                            }
                        });
                break;
            case R.id.btnSearch:
                loadWorkTimes(staffId, pairFirst, pairSecond);
            default:
                break;
        }
    }

    /**
     * After confirmation, deletes every record that matches the current staff filter and date
     * range, not only the rows on screen.
     */
    private void confirmDelete() {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(activity);
        twoButtonDialog.setTitle(R.string.msgConfirmDelete);
        twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {

            @Override
            public void onPositiveClick() {
                workTimeService.deleteWorkTimes(staffId, pairFirst, pairSecond);
            }
        });
        twoButtonDialog.show();
    }

    /**
     * The emptiness check reads the field this.workTimes, while the rows come from the grouped
     * copy of the argument. Every row must have as many cells as headers has, so the optional
     * salary column is added in both places under the same preference.
     */
    private void exportCsv(List<WorkTime> workTimes) {
        workTimes = groupByUser(workTimes);
        if (!this.workTimes.isEmpty()) {
            List<String> headers = new ArrayList<>();
            headers.add(getString(R.string.lbStaff));
            headers.add(getString(R.string.btnPunchIn));
            headers.add(getString(R.string.btnPunchOut));
            headers.add(getString(R.string.lbWorkHours));

            if (preferences.isUseStaffSalary()) {
                headers.add(getString(R.string.lbSalary));
            }

            List<String[]> data = new ArrayList<>();
            List<String> row;
            for (WorkTime workTime : workTimes) {
                row = new ArrayList<>();
                double workHour;
                // Summary rows fill only the staff name and total hours. Entry rows leave the name
                // blank, and an entry with no punch-out leaves hours blank and keeps workHour at
                // 0, so its salary is 0. Example: punch-in 09:00, punch-out 17:30 gives 8.50
                // hours, and with hourly pay 12 the salary is 102.00.
                if (workTime.getDataType() == 1) {
                    row.add(workTime.getUserName());
                    row.add("");
                    row.add("");
                    workHour = workTime.getWorkHour();
                    row.add(NumberFormatter2.format(workHour, 2));
                } else {
                    row.add("");
                    row.add(workTime.getPunchIn());
                    row.add(workTime.getPunchOut());
                    workHour = 0;
                    if (!TextUtils.isEmpty(workTime.getPunchOut())) {
                        workHour = DateUtils.hoursBetween(workTime.getPunchIn(), workTime.getPunchOut());
                        row.add(NumberFormatter2.format(workHour, 2));
                    } else {
                        row.add("");
                    }
                }

                if (preferences.isUseStaffSalary()) {
                    // Salary is hours times the row's hourly pay; a summary row uses the total
                    // salary computed by groupByUser.
                    double salary = workTime.getDataType() == 1 ? workTime.getSalary()
                            : workHour * workTime.getHourlyPay();
                    row.add(NumberFormatter2.format(salary, 2));
                }

                data.add(row.toArray(new String[row.size()]));
            }

            try {
                // The file name comes from the start date in yyyy_MM_dd form. The file is written
                // to the cache directory and then handed to an email intent addressed to the
                // company; an IOException is only logged, with no toast.
                String fileNameSuffix = DateFormatter.formatDate(pairFirst, "yyyy_MM_dd");
                String fileName = "WorkingHour_" + fileNameSuffix;
                String path = activity.getCacheDir().getPath() + "/" + fileName + ".csv";
                CsvFileHelper.writeCsv(path, headers.toArray(new String[headers.size()]), data);
                ActivityLauncher.sendCsvByEmail(activity, path, new String[]{activity.getCompany().getEmail()},
                        activity.getCompany().getName() + " - " + fileName);
            } catch (IOException e) {
                CrashReporter.logException(e);
            }
        } else {
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.working_hour_menu, menu);
        menu.removeItem(R.id.menu_print);
        // Delete-all and export stay in the menu only when this permission check passes.
        if (!app.hasPermission(1011, 2)) {
            menu.removeItem(R.id.menu_delete_all);
            menu.removeItem(R.id.menu_export);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_op_working_hour, container, false);
        startDateField = (EditText) rootView.findViewById(R.id.startDateTime);
        endDateField = (EditText) rootView.findViewById(R.id.endDateTime);
        staffSpinner = (Spinner) rootView.findViewById(R.id.spStaff);
        Button btnSearch = (Button) rootView.findViewById(R.id.btnSearch);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, activity);

        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        staffSpinner.setOnItemSelectedListener(this);

        totalHoursView = (TextView) rootView.findViewById(R.id.tv_total_hours);
        totalAmountView = (TextView) rootView.findViewById(R.id.tv_total_amount);
        countView = (TextView) rootView.findViewById(R.id.tvCount);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        totalLayout = (LinearLayout) rootView.findViewById(R.id.totalLayout);
        // The total-amount view is shown only when staff salary is enabled, matching the salary
        // column in the CSV.
        if (preferences.isUseStaffSalary()) {
            totalAmountView.setVisibility(View.VISIBLE);
        } else {
            totalAmountView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> viewSpinner, View arg1, int arg2,
                               long arg3) {

        // The position indexes users directly, which is correct because the adapter was built from
        // the same list, placeholder included.
        staffId = users.get(arg2).getId();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete_all) {
            confirmDelete();
        } else if (item.getItemId() == R.id.menu_export) {
            // exportCsv reads the workTimes field as it stands when loadWorkTimes returns; the
            // field is replaced only when setWorkTimes or setWorkTimes2 runs.
            loadWorkTimes(staffId, pairFirst, pairSecond);
            exportCsv(workTimes);
        } else if (item.getItemId() == R.id.menu_print) {
            loadWorkTimes(staffId, pairFirst, pairSecond);
            printReport();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the new end against pairFirst. An invalid choice reopens this picker, so pairSecond
     * and the field change only on a valid pick.
     */
    private void pickEndDateTime() {
        DateTimeHelper.showDatePicker(pairSecond,
                activity,
                new DateTimePickerFragment.OnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(final String newDate, final String newTime) {
                        String datetime = newDate + " " + newTime;
                        DateTimeHelper.validateStartDateTime(datetime, pairFirst, activity, new DateTimeHelper.DateValidationCallback() {

                            @Override
                            public void onInvalid() {
                                pickEndDateTime();
                            }

                            @Override
                            public void onValid() {
                                pairSecond = newDate + " " + newTime;
                                endDateField.setText(DateFormatter.formatDateTime(pairSecond,
                                        dateFormat, timeFormat));

                            }
                        });
                    }
                });
    }

    private void printReport() {
        // The printer setting is checked first, so the no-record toast appears only when a report
        // printer is enabled.
        if (printerSetting.isEnable()) {
            if (workTimes != null && !workTimes.isEmpty()) {
                printWorkTimes(workTimes);
            } else {
                Toast.makeText(activity, R.string.msgNoRecordPrint,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, R.string.msgNoReportPrinter,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Printing runs on the thread-pool executor. errorCode is written in doInBackground and read
     * in onPostExecute, where any nonzero value is shown as a string resource toast. The ungrouped
     * list is printed.
     */
    private void printWorkTimes(final List<WorkTime> workTimes) {
        AsyncTaskRunner ipCheck = new AsyncTaskRunner(new AsyncTaskCallback() {
            int errorCode;

            @Override
            public void onPostExecute() {
                if (errorCode != 0) {
                    Toast.makeText(activity, errorCode, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void doInBackground() {
                try {
                    activity.getPrintManager().printWorkTime(printerSetting, workTimes);
                    errorCode = 0;
                } catch (Exception e) {
                    errorCode = ErrorCodeUtil.getErrorCode(e);
                    CrashReporter.logException(e);
                }

            }
        });
        ipCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    private void showWorkTimes(List<WorkTime> workTimes) {
        // The adapter gets the grouped list, while the totals below come from the ungrouped list
        // so summary rows are not counted twice.
        List<WorkTime> grouped = groupByUser(workTimes);
        if (workTimeAdapter == null) {
            workTimeAdapter = new WorkTimeAdapter(activity, grouped);
            recyclerView.setAdapter(workTimeAdapter);
        } else {
            workTimeAdapter.setWorkTimes(grouped);
            workTimeAdapter.notifyDataSetChanged();
        }
        // The listener is set again on each call, so edit and delete act on the rows of the latest
        // list.
        workTimeAdapter.setListener(new WorkTimeAdapter.WorkTimeListener() {
            @Override
            public void onWorkTimeSelected(final WorkTime selected) {
                WorkTimeDialog dialog = new WorkTimeDialog(activity, selected);
                dialog.titleView.setText(R.string.titleWorkTimeUpdate);
                dialog.setSaveListener(new EditDialog.SaveListener() {
                    @Override
                    public void onSave(Object item) {
                        WorkTime workTime = (WorkTime) item;
                        selected.setPunchIn(workTime.getPunchIn());
                        selected.setPunchOut(workTime.getPunchOut());
                        // A record with status 1 is moved to status 3 once the edit supplies a
                        // punch-out.
                        if (!TextUtils.isEmpty(workTime.getPunchOut())
                                && workTime.getPunchStatus() == 1) {
                            selected.setPunchStatus(3);
                        }
                        workTimeService.saveWorkTime(selected, staffId, pairFirst, pairSecond);
                    }
                });
                dialog.setDeleteListener(new EditDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        TwoButtonDialog d = new TwoButtonDialog(activity);
                        d.setTitle(R.string.msgConfirmDelete);
                        d.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick() {
                                workTimeService.deleteWorkTime(selected.getId(), staffId, pairFirst, pairSecond);
                            }
                        });
                        d.show();
                    }
                });
                dialog.show();
            }
        });
        // Only entries with a non-null punch-out count toward the totals. Example: 4 hours at pay
        // 10 plus 3 hours at pay 12 gives 7.00 hours and an amount of 76.
        double totalHours = 0;
        double totalAmount = 0;
        for (WorkTime w : workTimes) {
            if (w.getPunchOut() != null) {
                double hours = DateUtils.hoursBetween(w.getPunchIn(), w.getPunchOut());
                totalHours += hours;
                totalAmount += w.getHourlyPay() * hours;
            }
        }
        if (workTimes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.VISIBLE);
            totalHoursView.setText(NumberFormatter2.format(totalHours, 2)
                    + getString(R.string.lbWorkHourShort));
            totalAmountView.setText(currencyFormatter.format(totalAmount));
            // The count shows raw entries, not the grouped rows the adapter displays.
            countView.setText("#" + workTimes.size());
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.GONE);
        }
    }

    private void loadWorkTimes(long userId, String startDate, String endDate) {
        workTimeService.loadWorkTimes(userId, startDate, endDate);
    }

    // Each user gets a summary row (data type 1) followed by that user's entries
    private List<WorkTime> groupByUser(List<WorkTime> workTimes) {
        // array records user names in order of first appearance, because the HashMap does not keep
        // insertion order. Example: A 2h, B 3h, A 1h becomes [A total 3h, A 2h, A 1h, B total 3h,
        // B 3h].
        List<WorkTime> list = new ArrayList<>();
        List<String> array = new ArrayList<>();
        Map<String, List<WorkTime>> map = new HashMap<>();

        for (WorkTime workTime : workTimes) {
            List<WorkTime> temp;
            String userName = workTime.getUserName();
            temp = map.get(userName);
            if (temp == null) {
                temp = new ArrayList<>();
                map.put(userName, temp);
                array.add(userName);
            }
            // Hours and salary are written onto the input objects themselves. An entry with a null
            // punch-out keeps whatever workHour and salary it already held, and those values still
            // go into its user's totals.
            if (workTime.getPunchOut() != null) {
                double hour = DateUtils.hoursBetween(workTime.getPunchIn(), workTime.getPunchOut());
                workTime.setWorkHour(hour);
                workTime.setSalary(workTime.getHourlyPay() * workTime.getWorkHour());
            }
            temp.add(workTime);
        }

        for (String name : array) {
            double totalHours = 0;
            double totalSalary = 0;
            List<WorkTime> temp = map.get(name);
            for (WorkTime t : temp) {
                totalHours += t.getWorkHour();
                totalSalary += t.getSalary();
            }
            WorkTime workTime = new WorkTime();
            workTime.setUserName(name);
            workTime.setWorkHour(totalHours);
            workTime.setSalary(totalSalary);
            workTime.setDataType(1);
            list.add(workTime);
            list.addAll(temp);
        }
        return list;
    }

    public void clearList() {
        showWorkTimes(new ArrayList<WorkTime>());
    }

    public void setWorkTimes(List<WorkTime> workTimes) {
        this.workTimes = workTimes;
        // Sorts the caller's list in place and keeps a reference to it, so later changes to that
        // list show up in this fragment's export and print.
        Collections.sort(this.workTimes, new WorkTimeComparator());
        showWorkTimes(this.workTimes);
    }

    public void setWorkTimes2(List<WorkTime> workTimes) {
        this.workTimes = workTimes;
        Collections.sort(this.workTimes, new WorkTimeComparator());
        showWorkTimes(this.workTimes);
    }

    /**
     * Puts the newest punch-in first by comparing the strings in reverse, which matches time order
     * only if every punch-in string uses the same sortable format. Equal punch-ins are ordered by
     * user name, ignoring case. A null punch-in or user name throws NullPointerException.
     */
    private static class WorkTimeComparator implements Comparator<WorkTime> {

        @Override
        public int compare(WorkTime lhs, WorkTime rhs) {
            String d1 = lhs.getPunchIn();
            String d2 = rhs.getPunchIn();
            if (d1.equals(d2)) {
                return lhs.getUserName().toUpperCase().compareTo(rhs.getUserName().toUpperCase());
            } else {
                return d2.compareTo(d1);
            }
        }
    }
}
