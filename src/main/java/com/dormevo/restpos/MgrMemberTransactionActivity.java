package com.dormevo.restpos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MemberTransactionAdapter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.presenter.MemberTransactionPresenter;
import model.DateTimeHelper;
import model.RecyclerViewHelper;

import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.fragment.DateTimePickerFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The members' transactions (their orders) in a date range, searched by member name or phone,
 * with their count and total; the records of the range can be deleted.
 */
public class MgrMemberTransactionActivity extends BaseActivity<MgrMemberTransactionActivity, MemberTransactionPresenter> {

    private String startDate;
    private String endDate;
    private String keyword = "";
    private EditText startDateEdit;
    private EditText endDateEdit;
    private EditText searchEdit;
    private LinearLayout totalLayout;
    private LinearLayout headerLayout;
    private TextView countText;
    private TextView amountText;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private MemberTransactionAdapter adapter;

    @Override
    protected MemberTransactionPresenter createPresenter() {
        return new MemberTransactionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleMemberTransaction);
        setContentView(R.layout.fragment_op_member_record);
        String[] businessHours = DateTimeHelper.getBusinessHours();
        startDate = businessHours[0];
        endDate = businessHours[1];
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, this);
        totalLayout = findViewById(R.id.totalLayout);
        countText = findViewById(R.id.tvCount);
        amountText = findViewById(R.id.tvAmount);
        emptyView = findViewById(R.id.emptyView);
        headerLayout = findViewById(R.id.layoutHeader);
        headerLayout.addView(LayoutInflater.from(this).inflate(R.layout.adapter_op_member_transaction, headerLayout, false));
        startDateEdit = findViewById(R.id.startDateTime);
        endDateEdit = findViewById(R.id.endDateTime);
        searchEdit = findViewById(R.id.edSearchData);
        startDateEdit.setText(DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
        endDateEdit.setText(DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        totalLayout.setVisibility(View.INVISIBLE);
        presenter.loadTransactions(startDate, endDate, keyword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.member_log, menu);
        if (!configSettings.hasPermission(1010, 16)) {
            menu.removeItem(R.id.menu_delete);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgconfirmDeleteAll);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    // MemberTransactionPresenter.deleteAllTransactions deletes the range's records.
                    presenter.deleteAllTransactions(startDate, endDate, keyword);
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnSearch) {
            keyword = searchEdit.getText().toString();
            presenter.loadTransactions(startDate, endDate, keyword);
        } else if (id == R.id.startDateTime) {
            DateTimeHelper.showDatePicker(startDate, this, new DateTimePickerFragment.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(String date, String time) {
                    startDate = date + " " + time;
                    startDateEdit.setText(DateFormatter.formatDateTime(startDate, dateFormat, timeFormat));
                }
            });
        } else if (id == R.id.endDateTime) {
            pickEndDate();
        }
    }

    private void pickEndDate() {
        DateTimeHelper.showDatePicker(endDate, this, new DateTimePickerFragment.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(final String date, final String time) {
                DateTimeHelper.validateStartDateTime(date + " " + time, startDate, MgrMemberTransactionActivity.this,
                        new DateTimeHelper.DateValidationCallback() {
                            @Override
                            public void onValid() {
                                endDate = date + " " + time;
                                endDateEdit.setText(DateFormatter.formatDateTime(endDate, dateFormat, timeFormat));
                            }

                            @Override
                            public void onInvalid() {
                                pickEndDate();
                            }
                        });
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void showTransactions(List orders) {
        List<Order> list = (List<Order>) orders;
        if (adapter == null) {
            adapter = new MemberTransactionAdapter(this, list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setOrders(list);
            adapter.notifyDataSetChanged();
        }
        double total = 0;
        for (Order order : list) {
            total += order.getAmount();
        }
        countText.setText(String.valueOf(list.size()));
        amountText.setText(currencyFormatter.MoneyFormat(total));
        totalLayout.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        headerLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The transactions of the shown range and search were deleted, so none are left to show.
     */
    public void onTransactionsDeleted() {
        showTransactions(new ArrayList<Order>());
    }
}
