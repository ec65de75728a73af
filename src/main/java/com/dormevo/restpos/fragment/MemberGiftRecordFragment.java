/*
 * Lists member gift log records between a start and end date-time, filtered by optional search
 * text, and can delete every record matching the same filter. The range (pairFirst, pairSecond)
 * and the dateFormat/timeFormat used for display are inherited from OrderTakeInfoFragment.
 * onResume and the search button call presenter.loadGiftRecords with the current range and
 * searchData. The presenter answers through showLogs, which shows or hides the header row and
 * refreshes the RecyclerView. A new end date-time is accepted only after it is checked against the
 * start; otherwise the picker reopens.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MemberGiftLogAdapter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.presenter.MemberGiftRecordPresenter;

import com.dormevo.pos.bean.MemberGiftLog;
import com.dormevo.restpos.MgrMemberGiftRecordActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import model.DateTimeHelper;
import model.FlexboxUtils;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MemberGiftRecordFragment extends OrderTakeInfoFragment {

	private MgrMemberGiftRecordActivity gActivity;
	private MemberGiftRecordPresenter presenter;
	private List<MemberGiftLog> logs;

	private RecyclerView recyclerView;
	private MemberGiftLogAdapter adapter;
	private LinearLayout totalLayout;
	private LinearLayout headerLayout;

	private FlexboxLayout flexboxLayout;
	private TextView countView;
	private TextView amountView;
	private EditText startDateEdit;
	private EditText endDateEdit;
	private EditText searchEdit;
	private Button searchButton;
	private TextView emptyView;
	/**
	 * Changes only when the search button is pressed. Text typed but not submitted affects neither
	 * reloads in onResume nor delete-all.
	 */
	private String searchData = "";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		gActivity = (MgrMemberGiftRecordActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//to add a menu item to Actionbar
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.member_log, menu);		
		// Without permission 1010/16 the delete item is removed from the menu, so confirmDeleteAll
		// cannot be reached from the menu.
		if (!app.hasPermission(1010, 16)) {
			menu.removeItem(R.id.menu_delete);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_op_member_record, container, false);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		RecyclerViewHelper.setupVerticalList(recyclerView,gActivity);
		
		totalLayout = (LinearLayout) view.findViewById(R.id.totalLayout);
		countView = (TextView) view.findViewById(R.id.tvCount);
		amountView = (TextView) view.findViewById(R.id.tvAmount);
		headerLayout = (LinearLayout) view.findViewById(R.id.layoutHeader);
		// Must run after headerLayout is assigned; it fills the header with a copy of the row
		// layout.
		resetHeader();
		startDateEdit = (EditText) view.findViewById(R.id.startDateTime);
		endDateEdit = (EditText) view.findViewById(R.id.endDateTime);
		searchEdit = (EditText) view.findViewById(R.id.edSearchData);
		searchButton = (Button) view.findViewById(R.id.btnSearch);

		// INVISIBLE hides the totals but keeps their space in the layout, unlike GONE.
		totalLayout.setVisibility(View.INVISIBLE);

		// These clicks reach this class's onClick, which calls the superclass handler first and
		// then handles the three views below.
		startDateEdit.setOnClickListener(this);
		endDateEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.emptyView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter = gActivity.getPresenter();
		
		// Both fields show the inherited range in the configured date and time formats before any
		// pick is made.
		startDateEdit.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
		endDateEdit.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
		// Starts empty until the presenter delivers records through showLogs.
		logs = new ArrayList<>();
	}
	
	public void onResume() {
		super.onResume();
		// Reloads on every resume with the current range and the last submitted search text.
		presenter.loadGiftRecords(pairFirst, pairSecond, searchData);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.startDateTime:
				DateTimeHelper.showDatePicker(pairFirst, gActivity, new DateTimePickerFragment.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(String date, String time) {
						// The start is stored as "date time" and shown at once; unlike the end, it
						// is not validated.
						pairFirst = date +" "+ time;
						getStartDateEdit(MemberGiftRecordFragment.this)
								.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
					}
				});
				break;
			case R.id.endDateTime:
				pickEndDateTime();
				break;
			case R.id.btnSearch:
				// The submitted text becomes the filter for this load and for later reloads and
				// delete-all.
				searchData = searchEdit.getText().toString();
				presenter.loadGiftRecords(pairFirst, pairSecond, searchData);
				break;
			default:
				break;
		}
	}

	private void pickEndDateTime() {
		DateTimeHelper.showDatePicker(pairSecond, gActivity, new DateTimePickerFragment.OnDateTimeSetListener() {
			@Override
			public void onDateTimeSet(String date, String time) {
				String selectedDateTime = date + " " + time;
				// pairFirst is passed so DateTimeHelper can check the chosen end against it.
				// pairSecond changes only in onValid.
				DateTimeHelper.validateStartDateTime(selectedDateTime, pairFirst, getGiftActivity(MemberGiftRecordFragment.this), new DateTimeHelper.DateValidationCallback() {
					@Override
					public void onValid() {
						pairSecond = date +" "+ time;
						getEndDateEdit(MemberGiftRecordFragment.this)
								.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
					}

					// Reopening starts a new pick with the unchanged pairSecond as its initial
					// value.
					@Override
					public void onInvalid() {
						//if not valid, reopen the date picker (pick again)
						reopenEndDatePicker(MemberGiftRecordFragment.this);
					}
				});
			}
		});
	}

	private void resetHeader() {
		// Clearing first keeps a single header row when this runs again.
		headerLayout.removeAllViews();
		// headerLayout is passed only for layout parameters (attach is false); the view is added
		// explicitly below.
		View view = LayoutInflater.from(gActivity).inflate(R.layout.adapter_op_member_gift_record, headerLayout, false);
		// The header's flexbox is kept so showLogs can align its lines when records exist.
		flexboxLayout = view.findViewById(R.id.flexboxLayout);
		headerLayout.addView(view);
	}

	public void showLogs(List<MemberGiftLog> logs) {
		// The given list replaces the field, and refreshList hands it to the adapter.
		this.logs = logs;
		if (logs.size() > 0) {
			headerLayout.setVisibility(View.VISIBLE);
			FlexboxUtils.alignLinesToStart(flexboxLayout);
		} else {
			headerLayout.setVisibility(View.GONE);
		}
		refreshList();
	}

	/**
	 * Populate UI from dataList.
	 */
	private void refreshList() {
		// The adapter is created on the first call and reused afterwards. Its scroll listener asks
		// it to refresh row flex layouts on every scroll.
		if (adapter == null) {
			adapter = new MemberGiftLogAdapter(gActivity, logs);
			recyclerView.setAdapter(adapter);
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					getAdapter(MemberGiftRecordFragment.this).refreshFlexLayouts();
				}
			});
		} else {
			// Later calls give the new list to the existing adapter instead of rebuilding it.
			adapter.setLogs(logs);
		}
		// Runs on both paths, so the rows are redrawn whether the adapter is new or reused.
		adapter.notifyDataSetChanged();
		
		if (logs.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebinds the rows after a configuration change so the adapter lays them out for the new
		// configuration.
		refreshList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete:
				confirmDeleteAll();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void confirmDeleteAll() {
		TwoButtonDialog twoButtonDialog = new TwoButtonDialog(gActivity);
		twoButtonDialog.setTitle(R.string.dlgTitleGiftLogDeleteAll);
		twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
			@Override
			public void onPositiveClick() {
				// Uses the same range and submitted search text as the listing, so the delete
				// matches the records on screen.
				presenter.deleteAllGiftRecords(pairFirst, pairSecond, searchData);
			}
		});
		twoButtonDialog.show();
	}

	/**
	 * --------------------- helper methods (to use inner classes)
	 */
	static EditText getStartDateEdit(MemberGiftRecordFragment activity) {
		return activity.startDateEdit;
	}

	static EditText getEndDateEdit(MemberGiftRecordFragment activity) {
		return activity.endDateEdit;
	}

	static MgrMemberGiftRecordActivity getGiftActivity(MemberGiftRecordFragment activity) {
		return activity.gActivity;
	}

	static MemberGiftRecordPresenter getPresenter(MemberGiftRecordFragment activity) {
		return activity.presenter;
	}

	static MemberGiftLogAdapter getAdapter(MemberGiftRecordFragment activity) {
		return activity.adapter;
	}

	static String getSearchData(MemberGiftRecordFragment activity) {
		return activity.searchData;
	}
	/**
	 * Lets the onInvalid callback start the end-date pick again through the fragment reference.
	 */
	private static void reopenEndDatePicker(MemberGiftRecordFragment activity) {
		activity.pickEndDateTime();
	}
}
