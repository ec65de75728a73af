/*
 * Shows payment settlements between a start and an end date-time held in the inherited pairFirst
 * and pairSecond, together with the settlement count and the total amount. A search runs on every
 * onResume and on the Search button. It goes to the presenter only when the range is no longer
 * than 31 days. The presenter's results arrive through setPaymentSettlements, which rebuilds the
 * list and the totals. Date pickers update the range, and the end picker is checked against the
 * start. A permission-gated delete item asks for confirmation and then calls the presenter with
 * the current range.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PosBaseAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.presenter.SettlementHistoryPresenter;
import app.util.DateUtils;
import com.dormevo.pos.bean.PaymentSettlement;
import com.dormevo.restpos.OpSettlementHistoryActivity;
import com.dormevo.retail.pos.server.R;
import model.DateTimeHelper;
import com.dormevo.restpos.fragment.DateTimePickerFragment.OnDateTimeSetListener;

import java.text.ParseException;
import java.util.List;

public class SettlementHistoryFragment extends OrderTakeInfoFragment {

  private OpSettlementHistoryActivity activity;
  private SettlementHistoryPresenter settlementService;

  private EditText startDateEdit;
  private EditText endDateEdit;
  private Button searchButton;
  private TextView emptyView;
  private LinearLayout totalLayout;
  private TextView countView;
  private TextView amountView;

  private SettlementHistoryAdapter adapter;
  private ListView listView;

  /**
   * Stays null until the first setPaymentSettlements call.
   */
  private List<PaymentSettlement> paymentSettlements;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (OpSettlementHistoryActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_op_settlement_history, container, false);
    totalLayout = view.findViewById(R.id.totalLayout);
    listView = view.findViewById(R.id.listView);
    emptyView = view.findViewById(R.id.emptyView);
    startDateEdit = view.findViewById(R.id.startDateTime);
    endDateEdit = view.findViewById(R.id.endDateTime);
    searchButton = view.findViewById(R.id.btnSearch);
    countView = view.findViewById(R.id.tvCount);
    amountView = view.findViewById(R.id.tvAmount);

    // The fragment itself handles these clicks through onClick.
    startDateEdit.setOnClickListener(this);
    endDateEdit.setOnClickListener(this);
    searchButton.setOnClickListener(this);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // pairFirst, pairSecond, dateFormat and timeFormat are inherited; the pickers store the pairs
    // as date, a space, then time.
    startDateEdit.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
    endDateEdit.setText(DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
    // Obtained here, before onResume first runs in the fragment lifecycle, so searchSettlements
    // always has a presenter.
    settlementService = activity.getPresenter();
  }

  @Override
  public void onResume() {
    // Re-queries every time the fragment resumes, not just on first display.
    searchSettlements();
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    // The superclass handles the click first; the switch then handles this layout's own ids.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btnSearch:
        searchSettlements();
        break;

      case R.id.endDateTime:
        showEndDatePicker();

        break;

      case R.id.startDateTime:
        // The start value is accepted without any check against the current end value.
        DateTimeHelper.showDatePicker(pairFirst, activity, new OnDateTimeSetListener() {
          @Override
          public void onDateTimeSet(String date, String time) {
            pairFirst = date + " " + time;
            startDateEdit.setText(DateFormatter.formatDateTime(pairFirst, dateFormat, timeFormat));
          }
        });
        break;

      default:
        break;
    }
  }

  private void showEndDatePicker() {
    DateTimeHelper.showDatePicker(pairSecond, activity, new OnDateTimeSetListener() {
      @Override
      public void onDateTimeSet(String date, String time) {
        String dateEnd = date + " " + time;
        // The new end value is passed first and the current start value second.
        DateTimeHelper.validateStartDateTime(dateEnd, pairFirst, activity, new DateTimeHelper.DateValidationCallback() {
          @Override
          public void onValid() {
            // pairSecond changes only once validation succeeds; otherwise the old end value stays.
            pairSecond = date + " " + time;
            endDateEdit.setText(
                DateFormatter.formatDateTime(pairSecond, dateFormat, timeFormat));
          }

          @Override
          public void onInvalid() {
            // ask again until a valid end time is picked
            showEndDatePicker();
          }
        });

      }
    });
  }

  private void searchSettlements() {

    try {
      // the search range may not exceed 31 days
      if (DateUtils.daysBetween(pairFirst, pairSecond) > 31) {
        Toast.makeText(activity, R.string.msgTimePeriodLimitMonth, Toast.LENGTH_LONG).show();

        return;
      }
    } catch (ParseException e) {
      // If the dates cannot be parsed, the exception is only logged and the search still runs with
      // the same strings.
      CrashReporter.logException(e);
    }

    settlementService.loadSettlementHistory(pairFirst, pairSecond);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.settlement_history, menu);
    // When app.hasPermission(1012, 2) is false, the delete item is hidden.
    if (!app.hasPermission(1012, 2)) {
      menu.findItem(R.id.menu_delete).setVisible(false);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The delete tap is not consumed here; super is still called for every item.
    if (item.getItemId() == R.id.menu_delete) {
      // paymentSettlements is set only by setPaymentSettlements; a delete tap before the first
      // load returns is treated as an empty list.
      if (paymentSettlements != null && paymentSettlements.size() > 0) {
        confirmDeleteAll();
      } else {
        Toast.makeText(activity, getString(R.string.empty), Toast.LENGTH_LONG).show();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private void confirmDeleteAll() {
    final var dialog = new TwoButtonDialog(activity);
    dialog.setTitle(R.string.msgconfirmDeleteAll);
    dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
      @Override
      public void onPositiveClick() {
        // Confirming deletes the settlements in the current range: loadSettlementSummary goes to
        // PaymentSettlementFacade.getSettlementReport, which deletes them on either side.
        settlementService.loadSettlementSummary(pairFirst, pairSecond);
      }
    });
    dialog.show();

  }

  /**
   * Replaces the list reference with the presenter's result and redraws; it must be non-null
   * because refreshList calls size on it.
   */
  public void setPaymentSettlements(List<PaymentSettlement> paymentSettlements) {
    this.paymentSettlements = paymentSettlements;
    refreshList();
  }

  private void refreshList() {
    if (paymentSettlements.size() > 0) {
      emptyView.setVisibility(View.GONE);
      totalLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.VISIBLE);
      // Example: settlements of 10.00, 5.50 and 4.50 give a count of 3 and a total of 20.00.
      double totalAmt = 0;
      for (PaymentSettlement s : paymentSettlements) {
        s.getNumTrans();
        double tt = s.getTotalAmt();
        totalAmt = totalAmt + tt;
      }

      // The count shown is the number of settlements, not the sum of their transaction counts.
      countView.setText(paymentSettlements.size() + "");
      amountView.setText(currencyFormatter.MoneyFormat(totalAmt));

      // The adapter reads the paymentSettlements field directly, so it always shows whatever list
      // the field holds at that moment.
      adapter = new SettlementHistoryAdapter(activity);
      listView.setAdapter(adapter);
    } else {
      emptyView.setVisibility(View.VISIBLE);
      totalLayout.setVisibility(View.GONE);
      listView.setVisibility(View.GONE);
    }
  }

  private class SettlementHistoryAdapter extends PosBaseAdapter {

    SettlementHistoryAdapter(Context context) {
      super(context);
    }

    public int getCount() {
      return paymentSettlements.size();
    }

    public Object getItem(int position) {
      return paymentSettlements.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

      ViewHolder holder;
      View view = convertView;
      if (view == null) {
        view = inflater.inflate(R.layout.adapter_settlement_history, parent, false);
        holder = new ViewHolder();
        holder.dateText = view.findViewById(R.id.tvDate);
        holder.batchNumText = view.findViewById(R.id.tvBatchNum);
        holder.countText = view.findViewById(R.id.tvCount);
        holder.amountText = view.findViewById(R.id.tvAmount);
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }

      PaymentSettlement s = (PaymentSettlement) getItem(position);

      holder.batchNumText.setText(s.getBatchNum());
      // The per-row count is that settlement's number of transactions.
      holder.countText.setText(s.getNumTrans() + "");

      // The settlement time uses the same date and time formats as the range fields.
      holder.dateText.setText(
          DateFormatter.formatDateTime(s.getSettlementTime(), dateFormat, timeFormat));

      holder.amountText.setText(currencyFormatter.MoneyFormat(s.getTotalAmt()));

      return view;
    }

    private class ViewHolder {

      TextView dateText;
      TextView batchNumText;
      TextView countText;
      TextView amountText;

    }

  }
}
