/*
 * Loads member reward log entries for a date-time range and a keyword through the host activity's
 * presenter, which returns them through setRewardLogs. The range start and end are kept in the
 * inherited pairFirst and pairSecond strings and edited with date pickers. The keyword is taken
 * from the search box only when the search button is pressed, and the same range and keyword are
 * used for the reload on resume and for delete-all. setRewardLogs toggles the header, sums the
 * points and hands the list to a lazily created adapter.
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

import com.dormevo.pos.bean.MemberRewardLog;
import com.dormevo.restpos.MgrMemberRewardRecordActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import app.adapter.MemberRewardLogAdapter;
import app.dialog2.TwoButtonDialog;
import app.core.DateFormatter;
import model.DateTimeHelper;
import model.FlexboxUtils;
import model.RecyclerViewHelper;
import app.presenter.MemberRewardRecordPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists member reward log entries between pairFirst and pairSecond, optionally narrowed by a
 * keyword, with an entry count and a point total.
 */
public class MemberRewardRecordFragment extends OrderTakeInfoFragment {
  private EditText searchEdit;
  private Button searchButton;
  /**
   * Keyword of the last search, not the text currently in the box. It starts empty and is sent
   * that way on the first load.
   */
  private String searchKeyword = "";
  private TextView tvAmount;
  private TextView tvCount;
  private LinearLayout totalLayout;
  private TextView emptyView;
  private EditText startDateTime;
  private EditText endDateTime;
  private LinearLayout headerLayout;
  private FlexboxLayout flexboxLayout;
  private RecyclerView recyclerView;
  private MemberRewardLogAdapter adapter;
  private MgrMemberRewardRecordActivity activity;
  private MemberRewardRecordPresenter presenter;

  /**
   * Current entries. The list starts empty in onActivityCreated and is replaced by each presenter
   * result.
   */
  private List<MemberRewardLog> rewardLogs;

  /**
   * Picks a new end date-time, starting from the current one. The combined "date time" string is
   * checked against pairFirst; if the check fails the picker opens again, so pairSecond and the
   * end field change only for an accepted value.
   */
  private void showEndDateTimePicker() {
    DateTimeHelper.showDatePicker(pairSecond, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
      public void onDateTimeSet(String date, String time) {
        String dateTemp = date + " " + time;
        // the end time must not be before the start time; ask again otherwise
        DateTimeHelper.validateStartDateTime(dateTemp, pairFirst, activity, new DateTimeHelper.DateValidationCallback() {
          @Override
          public void onValid() {
            pairSecond = date + " " + time;
            endDateTime.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
          }

          @Override
          public void onInvalid() {
            showEndDateTimePicker();
          }
        });
      }
    });
  }

  /**
   * Inflates one row layout as a fixed column header above the list, with the note column hidden.
   * flexboxLayout is kept so setRewardLogs can align its lines.
   */
  private void initHeader() {
    headerLayout.removeAllViews();
    // setup header layout
    View view = LayoutInflater.from(activity).inflate(R.layout.adapter_op_member_reward_record, headerLayout, false);
    view.findViewById(R.id.tvNote).setVisibility(View.GONE);
    flexboxLayout = view.findViewById(R.id.flexboxLayout);

    headerLayout.addView(view);
  }

  /**
   * The first call creates the adapter and attaches it with a scroll listener that asks it to
   * refresh its flex layouts on each scroll. Later calls pass the new list to setLogs. In both
   * cases the data set is redrawn and the empty view follows whether the list has entries.
   */
  private void updateRewardList() {
    if (adapter == null) {
      adapter = new MemberRewardLogAdapter(activity, rewardLogs);
      recyclerView.setAdapter(adapter);
      recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          adapter.refreshFlexLayouts();
        }
      });

    } else {
      adapter.setLogs(rewardLogs);
    }
    adapter.notifyDataSetChanged();

    if (rewardLogs.size() > 0) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Delete-all uses the current range and the last searched keyword, so text typed but not yet
   * searched is ignored.
   */
  private void confirmDeleteAll() {
    TwoButtonDialog dialog = new TwoButtonDialog(activity);
    dialog.setMessage(R.string.dlgTitleRewardLogDeleteAll);
    dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
      @Override
      public void onPositiveClick() {
        presenter.deleteAllRewardRecords(pairFirst, pairSecond, searchKeyword);
      }
    });
    dialog.show();
  }

  /**
   * The inherited range is shown formatted in the date fields. rewardLogs starts empty so a
   * configuration change before the first result binds nothing.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    presenter = activity.getPresenter();

    startDateTime.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
    endDateTime.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));

    rewardLogs = new ArrayList<>();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (MgrMemberRewardRecordActivity) activity;
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    int id = view.getId();

    if (id == R.id.btnSearch) {
      // The keyword is stored here so that later reloads and delete-all reuse it.
      searchKeyword = searchEdit.getText().toString();
      presenter.loadRewardRecords(pairFirst, pairSecond, searchKeyword);
    } else if (id == R.id.endDateTime) {
      showEndDateTimePicker();
    } else if (id == R.id.startDateTime) {
      // Unlike the end picker, a new start value is accepted without being checked against the
      // end.
      DateTimeHelper.showDatePicker(pairFirst, activity, new DateTimePickerFragment.OnDateTimeSetListener() {
        public void onDateTimeSet(String date, String time) {
          pairFirst = date + " " + time;
          startDateTime.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
        }
      });
    }
  }

  /**
   * Rebinding the list after a configuration change redraws the rows for the new layout.
   */
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
    updateRewardList();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.member_log, menu);
    // Without this permission the delete item is removed, so confirmDeleteAll cannot be reached
    // from the menu.
    if (!app.hasPermission(1010, 16)) {
      menu.removeItem(R.id.menu_delete);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_op_member_record, container, false);

    recyclerView = rootView.findViewById(R.id.recyclerView);
    RecyclerViewHelper.setupVerticalList(this.recyclerView, activity);

    totalLayout = rootView.findViewById(R.id.totalLayout);
    tvCount = rootView.findViewById(R.id.tvCount);
    tvAmount = rootView.findViewById(R.id.tvAmount);

      headerLayout = rootView.findViewById(R.id.layoutHeader);
      initHeader();
      startDateTime = rootView.findViewById(R.id.startDateTime);
      endDateTime = rootView.findViewById(R.id.endDateTime);
      searchEdit = rootView.findViewById(R.id.edSearchData);
      searchButton = rootView.findViewById(R.id.btnSearch);

    // Totals stay invisible until setRewardLogs receives a non-empty list.
    totalLayout.setVisibility(View.INVISIBLE);

    startDateTime.setOnClickListener(this);
    endDateTime.setOnClickListener(this);
    searchButton.setOnClickListener(this);

    emptyView = rootView.findViewById(R.id.emptyView);

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_delete) {
      confirmDeleteAll();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Reloads on each resume with the current range and keyword, so returning to the screen
   * refreshes the list.
   */
  public void onResume() {
    super.onResume();
    presenter.loadRewardRecords(pairFirst, pairSecond, searchKeyword);
  }

  public void setRewardLogs(List<MemberRewardLog> rewardLogs) {
    this.rewardLogs = rewardLogs;
    if (rewardLogs.size() > 0) {
      headerLayout.setVisibility(View.VISIBLE);
      FlexboxUtils.alignLinesToStart(flexboxLayout);
    } else {
      headerLayout.setVisibility(View.GONE);
    }

    // Points are summed in a double and shown by string concatenation; for example, entries of 5
    // and 3 points show a count of 2 and an amount of 8.0. With an empty list the count and amount
    // keep their previous text and visibility.
    double rewardPoints = 0;
    if (rewardLogs.size() > 0) {
      for (MemberRewardLog log : rewardLogs) {
        rewardPoints = rewardPoints + log.getRewardPoint();
      }
      tvCount.setText(rewardLogs.size() + "");
      totalLayout.setVisibility(View.VISIBLE);
      tvAmount.setText(rewardPoints + "");
    }

    updateRewardList();
  }
}
