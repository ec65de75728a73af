/*
 * Lets the user pick a date range, an optional staff member and a set of report titles, then asks
 * the presenter to load those reports. onAttach keeps the hosting ReportListActivity, and
 * onCreateView binds the views and decides whether the staff spinner shows. onActivityCreated
 * builds checkStates from saved preferences, filters the visible titles and runs the first query.
 * Check state is kept per title text in checkStates and copied into checkedItems, by reportTitles
 * index, before each save or search. Results return through setUsers and saveAndSubmit;
 * saveAndSubmit persists checkedItems and hands the reports to the activity.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PosBaseAdapter;
import app.adapter.UserSpinnerAdapter;
import app.core.DateCalculator;
import app.core.DateFormatter;
import app.core.CrashReporter;
import app.presenter.ReportListPresenter;
import app.util.ConnectionChecker;
import app.util.DateUtils;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.ReportListActivity;
import com.dormevo.retail.pos.server.R;
import model.DateTimeHelper;
import model.PermissionHelper2;
import model.PosHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportCriteriaFragment extends OrderTakeInfoFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private EditText startDateView;
	private EditText endDateView;
	private Button searchButton;
	private Button saveEndDayButton;
	private Spinner staffSpinner;

	private List<User> users;
	private User selectedUser;

	private ListView listView;
	private ConnectionChecker reportHelper;

	private ReportListActivity activity;

	/**
	 * reportKeys and reportTitles are paired by index: key i builds the preference name for title
	 * i.
	 */
	private String[] reportKeys;
	private String[] reportTitles;
	private String[] visibleTitles;
	/**
	 * Rebuilt from checkStates by searchReport and saveReportPrefs. saveAndSubmit reads it, so a
	 * search must have filled it first.
	 */
	private boolean[] checkedItems;
	private Map<Integer, String[]> titleMap;

	/**
	 * Keyed by title text, so the filtered visibleTitles and the full reportTitles share one check
	 * state.
	 */
	private Map<String, Boolean> checkStates;

	private boolean staffFilterEnabled;
	private ReportListPresenter reportPresenter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		reportPresenter = activity.getPresenter();
		reportHelper = new ConnectionChecker(activity);

		reportKeys = activity.getReportKeys();
		titleMap = activity.getReportTitleMap();
		// The loop below indexes this array with the positions of reportKeys, so it needs at least
		// that many entries.
		reportTitles = titleMap.get(30);

		// get checkbox status
		checkStates = new HashMap<>();
		for (int i = 0; i < reportKeys.length; i++) {
			boolean isChecked;
			// Report type 1 reads the staff-prefixed flag and any other type reads the
			// company-prefixed flag; saveAndSubmit writes the same two prefixes.
			if (activity.getReportType() == 1) {
				isChecked = preferences.getBoolean("prefReportStaff_" + reportKeys[i]);
			} else {
				isChecked = preferences.getBoolean("prefReportCompany_" + reportKeys[i]);
			}

			// Two equal titles would share one entry, with the later key's value winning.
			checkStates.put(reportTitles[i], isChecked);
		}
		loadReportTitles();
		ReportTitleAdapter adapter = new ReportTitleAdapter(activity);
		listView.setAdapter(adapter);
		startDateView.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
		endDateView.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));

		if (!preferences.isUseEndOfDayReport()) {
			saveEndDayButton.setVisibility(View.GONE);
		}

		// Runs last, so the dates, titles and checkStates exist before any searchReport call.
		runInitialQuery();
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach. The cast throws ClassCastException if the host is not a
		// ReportListActivity.
		this.activity = (ReportListActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes users directly, because the spinner adapter is built from that same
		// list in setUsers.
		selectedUser = users.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_report_criterial, container, false);

		listView = (ListView) v.findViewById(R.id.listView);
		startDateView = (EditText) v.findViewById(R.id.startDateTime);
		endDateView = (EditText) v.findViewById(R.id.endDateTime);
		staffSpinner = (Spinner) v.findViewById(R.id.spStaff);
		searchButton = (Button) v.findViewById(R.id.btnSearch);
		saveEndDayButton = (Button) v.findViewById(R.id.btnSaveEndDayReport);

		// set listener
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		saveEndDayButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		staffSpinner.setOnItemSelectedListener(this);

		if (activity.getReportType() == 1) {
			saveEndDayButton.setText(R.string.btnSaveShiftReport);
		}

		// staff selection is only offered for shift reports with permission 1014/2
		staffFilterEnabled = activity.getReportType() == 1
                && app.hasPermission(1014, 2);

		if (staffFilterEnabled) {
			staffSpinner.setVisibility(View.VISIBLE);
			// without the permission the selected staff can't be changed
			if (!app.hasPermission(1014, 2)) {
				staffSpinner.setOnItemSelectedListener(null);
			}
		} else {
			staffSpinner.setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public void onClick(View view) {
		// The base fragment handles its own clicks first, then this switch handles the four views
		// wired here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.startDateTime:
			DateTimeHelper.showDatePicker(pairFirst, activity, new DateTimePickerFragment.OnDateTimeSetListener() {

				@Override
				public void onDateTimeSet(String date, String time) {
					// Keeps the raw "date time" string from the picker; only the text field shows
					// the formatted value.
					pairFirst = date + " " + time;
					startDateView.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
				}
			});
			break;

		case R.id.endDateTime:
			pickEndDate();
			break;

		case R.id.btnSearch:
			searchReport();

			break;
		case R.id.btnSaveEndDayReport:
			saveReportPrefs();
			break;

		default:
			break;
		}
	}

	private void pickEndDate() {
		DateTimeHelper.showDatePicker(pairSecond, activity, new DateTimePickerFragment.OnDateTimeSetListener() {

			@Override
			public void onDateTimeSet(final String date, final String time) {
				String fullDateTime;
				// If endDate is before startDate
				if (DateCalculator.isNotBefore(pairFirst, date + " " + time)) {
					// Cuts the start down to a yyyy-MM-dd date, so isFirstDayOfMonth tests only
					// the day.
					String startDate = DateCalculator.normalizeDateTime(pairFirst, "yyyy-MM-dd");
					if (DateCalculator.isNotBefore(pairFirst, date + " " + time)) {
						// If start date is first day of month
						if (DateCalculator.isFirstDayOfMonth(startDate)) {
							// Move the start date back one day.
							pairFirst = DateUtils.addDays(pairFirst, -1);
							startDateView.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
							fullDateTime = date + " " + time;
							setEndDate(fullDateTime);
						}
					} else {
						fullDateTime = date + " " + time;
						DateTimeHelper.validateStartDateTime(fullDateTime, pairFirst, activity,
								new DateTimeHelper.DateValidationCallback() {
									@Override
									public void onValid() {
										setEndDate(date + " " + time);
									}

									@Override
									public void onInvalid() {
										pickEndDate();
									}
								});
					}
				} else {
					// If endDate is valid
					setEndDate(date + " " + time);
				}
			}
		});
	}

	private void saveReportPrefs() {
		// Sized by reportKeys but filled by reportTitles index. A title missing from checkStates
		// gives a null Boolean, and unboxing it throws.
		checkedItems = new boolean[reportKeys.length];
		// get all checked items
		for (int i = 0; i < reportTitles.length; i++) {
			checkedItems[i] = checkStates.get(reportTitles[i]);
		}

		// save checkbox status
		for (int i = 0; i < checkedItems.length; i++) {
			if (activity.getReportType() == 1) {
				preferences.putBoolean("prefReportShift_" + reportKeys[i], checkedItems[i]);
			} else {
				preferences.putBoolean("prefReportEndDay_" + reportKeys[i], checkedItems[i]);
			}
		}

		Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
	}

	private void searchReport() {
		long start = System.currentTimeMillis();

		// get all checked items
		checkedItems = new boolean[reportKeys.length];
		for (int i = 0; i < reportTitles.length; i++) {
			checkedItems[i] = checkStates.get(reportTitles[i]);
		}

		// Both the year check and the load use these same two values.
		String finalStartDate = pairFirst;
		String finalEndDate = pairSecond;
		try {
			// Spans over 365 days stop here with a message, for example a 400-day range. A
			// ParseException is only logged, and the load still runs.
			long daysOfTimePeriod = DateUtils.daysBetween(finalStartDate, finalEndDate);
			if (daysOfTimePeriod > 365) {
				Toast.makeText(activity, R.string.msgTimePeriodLimitYear, Toast.LENGTH_LONG).show();
				return;
			}
		} catch (ParseException e) {
			CrashReporter.logException(e);
		}
		// selectedUser is null when runInitialQuery took the path without a staff member.
		reportPresenter.loadReport(
				checkedItems, titleMap, finalStartDate, finalEndDate, selectedUser);

		long elapsedMilliSeconds = System.currentTimeMillis() - start;
		new StringBuilder().append("===>execution time:").append(elapsedMilliSeconds);
	}

	/**
	 * Lists visibleTitles, showing and updating each title's entry in checkStates.
	 */
	private class ReportTitleAdapter extends PosBaseAdapter {

		ReportTitleAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return visibleTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return visibleTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final ViewHolder holder;
			// Reuses a recycled row's ViewHolder from its tag, so findViewById runs only for new
			// rows.
			if (v == null) {
				v = inflater.inflate(R.layout.adapter_report_text_checkbox, parent, false);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
				holder.titleView = (TextView) v.findViewById(R.id.reportTitle);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// get check status
			boolean isChecked = checkStates.get(visibleTitles[position]);
			if (isChecked) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// A new listener is set on every bind, so the captured position always matches the row
			// now shown in a recycled view.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkStates.put(visibleTitles[position], holder.checkBox.isChecked());
				}
			});
			holder.titleView.setText(visibleTitles[position]);
			return v;
		}

		private class ViewHolder {
			CheckBox checkBox;
			TextView titleView;
		}
	}

	/**
	 * toggles the clicked report item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap anywhere on the row toggles its checkbox and stores the new state, the same as
		// tapping the box.
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
		cb.setChecked(!cb.isChecked());
		boolean checked = cb.isChecked();
		checkStates.put(visibleTitles[position], checked);
	}

	private void setEndDate(String s) {
		pairSecond = s;
		endDateView.setText(DateFormatter.formatDateTime(s, dateFormat, timeFormat));
	}

	/**
	 * load different list of report items according to different functions.
	 */
	private void loadReportTitles() {
		// Works on a copy, so the reportTitles array and checkStates keep every title, hidden or
		// not. remove drops the first equal title and does nothing if it is absent.
		List<String> titles = new ArrayList<>();
		Collections.addAll(titles, reportTitles);

		// delivery report titles
		if (PermissionHelper2.isFunctionHidden(1002)) {
			titles.remove(getString(R.string.titleDelivery));
		}
		// expense report
		if (PermissionHelper2.isFunctionHidden(1008)) {
			titles.remove(getString(R.string.titleExpense));
		}
		// cash sales report
		if (PermissionHelper2.isFunctionHidden(1009)) {
			titles.remove(getString(R.string.reportTitleCashSales));
		}

		// staff salary report
		if (reportHelper.getSalaryMode() == 0) {
			titles.remove(getString(R.string.reportTitleStaffSalary));
		}

		// department report
		titles.remove(getString(R.string.prefDepartmentTitle));

		// Hidden titles are still in checkStates, so their saved flags still go into checkedItems.
		visibleTitles = titles.toArray(new String[titles.size()]);
	}

	public void saveAndSubmit(List<Report> reportList) {
		// checkedItems comes from the last searchReport, and is written with the same prefixes
		// that onActivityCreated reads.
		for (int i = 0; i < checkedItems.length; i++) {
			// staff report or company report
			if (activity.getReportType() == 1) {
				preferences.putBoolean("prefReportStaff_" + reportKeys[i],
                        checkedItems[i]);
			} else {
				preferences.putBoolean("prefReportCompany_" + reportKeys[i],
                        checkedItems[i]);
			}
		}
		activity.showReport(this, reportList, pairFirst, pairSecond);
	}

	private void runInitialQuery() {
		// With the staff filter, users load first and the search waits for setUsers. Type 1
		// without the permission uses the current user, and every other case uses no user. In both
		// of those cases autoQuery decides whether to search at once.
		if (staffFilterEnabled) {
			// get all staffs
			reportPresenter.loadUsers();
		} else {
			if (activity.getReportType() == 1
                    && !app.hasPermission(1014, 2)) {
				selectedUser = activity.getCurrentUser();
				if (activity.autoQuery) {
					searchReport();
				}
			} else {
				selectedUser = null;
				if (activity.autoQuery) {
					searchReport();
				}
			}
		}
	}

	/**
	 * shows the loaded staffs in the staff spinner.
	 */
	public void setUsers(List<User> userList) {
		this.users = userList;

		Iterator<User> iterator = userList.iterator();
		while (iterator.hasNext()) {
			// Removes only the first user whose role is -1, then stops scanning.
			if (iterator.next().getRole() == -1) {
				iterator.remove();
				break;
			}
		}

		// Preselects the current user; the returned index is used directly on the list.
		int index = PosHelper.indexOfUser(userList, activity.getCurrentUser());
		selectedUser = userList.get(index);

		UserSpinnerAdapter adapter = new UserSpinnerAdapter(activity, userList);
		staffSpinner.setAdapter(adapter);
		// Shows the preselected current user. A later selection callback indexes users, which was
		// already set at the top of this method.
		staffSpinner.setSelection(index);


		if (activity.autoQuery) {
			searchReport();
		}
	}
}
