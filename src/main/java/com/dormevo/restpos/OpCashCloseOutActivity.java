/*
 * Closes the cash drawer's open session in steps driven by the presenter. loadCashCloseOut answers
 * in showCashCloseOut, which stamps the end time and asks for the session's totals.
 * showCashAmounts then fills in pay ins, pay outs, cash sales and the expected cash, and
 * showOrderIds records the cash orders. The counted cash, typed in or filled by the cash
 * calculator, updates the over/short figure on every edit. cashCloseOut is null until the first
 * reply, so both the over/short display and the save check it.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.dialog.BaseDialog2;
import app.dialog.CashCalculatorDialog;
import app.presenter.CashCloseOutPresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.retail.pos.server.R;

/**
 * Close-out of the cash drawer's open session: the cash expected in the drawer (starting cash, pay
 * ins, pay outs and cash sales since the start) against the cash counted, and the cash left for
 * the next session, which the save opens.
 */
public class OpCashCloseOutActivity extends BaseActivity<OpCashCloseOutActivity, CashCloseOutPresenter> {

    private TextView startView;
    private TextView startAmountView;
    private TextView inAmountView;
    private TextView outAmountView;
    private TextView cashSaleView;
    private TextView expectedView;
    private TextView overShortView;
    private EditText countedEdit;
    private EditText nextAmountEdit;
    private EditText noteEdit;

    /**
     * Null until showCashCloseOut accepts a session; the presenter's later replies fill it in.
     */
    private CashCloseOut cashCloseOut;

    @Override
    protected CashCloseOutPresenter createPresenter() {
        return new CashCloseOutPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op_cash_close_out);
        setTitle(R.string.titleCloseOut);
        startView = findViewById(R.id.tvStartTime);
        startAmountView = findViewById(R.id.startAmount);
        inAmountView = findViewById(R.id.inAmount);
        outAmountView = findViewById(R.id.outAmount);
        cashSaleView = findViewById(R.id.cashSaleAmount);
        expectedView = findViewById(R.id.tvCashExpected);
        overShortView = findViewById(R.id.overShortAmount);
        countedEdit = findViewById(R.id.etCounted);
        nextAmountEdit = findViewById(R.id.etNextAmount);
        noteEdit = findViewById(R.id.etNote);
        findViewById(R.id.btnCount).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        countedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so the over/short figure always matches the counted
                // field.
                showOverShort();
            }
        });
        // The session is looked up for the drawer set in the configuration.
        presenter.loadCashCloseOut(configSettings.getCashDrawer().getId());
    }

    /**
     * The drawer's open session; without one (no starting cash entered) there is nothing to close.
     */
    public void showCashCloseOut(CashCloseOut cashCloseOut) {
        // An id of 0 means the drawer has no open session; the message shows and the screen closes
        // without setting cashCloseOut.
        if (cashCloseOut.getId() == 0) {
            Toast.makeText(this, R.string.msgExpenseStartCash, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        this.cashCloseOut = cashCloseOut;
        // The end is stamped when the session loads, and that same moment bounds the summary
        // below, so the totals and the saved end time agree.
        cashCloseOut.setEndDate(DateUtil.getCurrentDate());
        cashCloseOut.setEndTime(DateUtil.currentTime());
        String start = cashCloseOut.getStartDate() + " " + cashCloseOut.getStartTime();
        startView.setText(DateFormatter.formatDateTime(start, dateFormat, timeFormat));
        startAmountView.setText(currencyFormatter.format(cashCloseOut.getStartAmount()));
        presenter.loadCashSummary(start, cashCloseOut.getEndDate() + " " + cashCloseOut.getEndTime(),
                cashCloseOut.getId(), cashCloseOut.getDrawerId());
    }

    public void showCashAmounts(Double inAmount, Double outAmount, Double cashSaleAmount) {
        cashCloseOut.setInAmount(inAmount);
        cashCloseOut.setOutAmount(outAmount);
        cashCloseOut.setCashSaleAmount(cashSaleAmount);
        // Expected cash is start plus pay ins minus pay outs plus cash sales: with 100 start, 20
        // in, 15 out and 250 in cash sales it is 355.
        cashCloseOut.setCashExpected(cashCloseOut.getStartAmount() + inAmount - outAmount + cashSaleAmount);
        inAmountView.setText(currencyFormatter.format(inAmount));
        outAmountView.setText(currencyFormatter.format(outAmount));
        cashSaleView.setText(currencyFormatter.format(cashSaleAmount));
        expectedView.setText(currencyFormatter.format(cashCloseOut.getCashExpected()));
        // Called again here because the counted field may already hold a value typed before the
        // totals arrived.
        showOverShort();
    }

    /**
     * The orders paid in cash in the session, tagged with this close-out when it is saved.
     */
    public void showOrderIds(String orderIds) {
        cashCloseOut.setOrderIds(orderIds);
    }

    private void showOverShort() {
        if (cashCloseOut != null) {
            double counted = NumberParser.parse(countedEdit.getText().toString());
            // Positive means more cash was counted than expected: 350 counted against 355 expected
            // shows -5.
            overShortView.setText(currencyFormatter.format(counted - cashCloseOut.getCashExpected()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnCount) {
            CashCalculatorDialog dialog = new CashCalculatorDialog(this);
            dialog.setListener(new BaseDialog2.AmountListener() {
                @Override
                public void onSelected(double amount) {
                    // Setting the field fires the text watcher, so the over/short figure updates
                    // as well.
                    countedEdit.setText(NumberFormatter2.formatAmount(amount));
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.btnSave && cashCloseOut != null) {
            if (TextUtils.isEmpty(countedEdit.getText().toString())) {
                countedEdit.setError(getString(R.string.errorEmpty));
                return;
            }
            double counted = NumberParser.parse(countedEdit.getText().toString());
            cashCloseOut.setEndCashTotal(counted);
            // Worked out again from the field rather than read from the display, so the saved
            // figure matches the counted total exactly.
            cashCloseOut.setOverShortAmount(counted - cashCloseOut.getCashExpected());
            // The cash left for the next session is taken from its own field, separate from the
            // counted total above.
            cashCloseOut.setEndAmount(NumberParser.parse(nextAmountEdit.getText().toString()));
            cashCloseOut.setNote(noteEdit.getText().toString());
            // The close-out is recorded under the current user's account.
            cashCloseOut.setWaiterName(currentUser.getAccount());
            presenter.submitCashCloseOut(cashCloseOut);
        }
    }
}
