package com.dormevo.restpos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GiftCardLogAdapter;
import app.dialog.ConfirmCancelDialog;
import app.dialog.GiftCardNoteDialog;
import app.dialog.GiftCardTopUpDialog;
import app.dialog.SaveCancelDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.GiftCardLogPresenter;
import app.task.AsyncTaskRunner;
import app.ui.PrintGiftCardTask;
import model.RecyclerViewHelper;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One gift card (extra "bundleGiftCard"): its balance, note and log, topping it up or withdrawing
 * from it (a pay in/out of the open close-out when ticked), changing its note, printing it and
 * deleting it.
 */
public class OpGiftCardLogActivity extends BaseActivity<OpGiftCardLogActivity, GiftCardLogPresenter> {

    private GiftCard giftCard;
    private CashCloseOut cashCloseOut;
    private List<GiftCardLog> logs = new ArrayList<>();
    private TextView balanceText;
    private TextView noteText;
    private TextView emptyView;
    private RecyclerView recyclerView;

    @Override
    protected GiftCardLogPresenter createPresenter() {
        return new GiftCardLogPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftCard = getIntent().getParcelableExtra("bundleGiftCard");
        setTitle(giftCard.getCardNumber());
        setContentView(R.layout.activity_op_gift_card_log);
        balanceText = findViewById(R.id.tvBalance);
        noteText = findViewById(R.id.tvNote);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, this);
        showCard();
        presenter.loadCashCloseOut(configSettings.getPrinterSetting().getId());
        presenter.loadGiftCardLogs(giftCard.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gift_card_log, menu);
        boolean canTopUp = configSettings.hasPermission(1028, 1);
        menu.findItem(R.id.menu_top_up).setVisible(canTopUp);
        menu.findItem(R.id.menu_withdraw).setVisible(canTopUp);
        menu.findItem(R.id.menu_note).setVisible(configSettings.hasPermission(1028, 4));
        menu.findItem(R.id.menu_delete).setVisible(configSettings.hasPermission(1028, 2));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_top_up) {
            showTopUpDialog(1, R.string.menuTopUp);
            return true;
        } else if (id == R.id.menu_withdraw) {
            showTopUpDialog(5, R.string.lbWithdraw);
            return true;
        } else if (id == R.id.menu_note) {
            showNoteDialog();
            return true;
        } else if (id == R.id.menu_print) {
            print(logs.isEmpty() ? null : logs.get(0));
            return true;
        } else if (id == R.id.menu_delete) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgConfirmDelete);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    presenter.deleteGiftCard(giftCard.getId());
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Type 1 tops the card up, type 5 withdraws from it.
     */
    private void showTopUpDialog(int transactionType, int title) {
        final CashInOut cashInOut = new CashInOut();
        cashInOut.setCloseOutId(cashCloseOut == null ? 0 : cashCloseOut.getId());
        GiftCardTopUpDialog dialog = new GiftCardTopUpDialog(this, giftCard, cashInOut, transactionType);
        dialog.setTitle(title);
        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<GiftCardLog>() {
            @Override
            public void onResult(GiftCardLog log) {
                // GiftCardLogPresenter.saveLog stores the log (and the pay in/out).
                presenter.saveLog(log, cashInOut);
            }
        });
        dialog.show();
    }

    private void showNoteDialog() {
        GiftCardNoteDialog dialog = new GiftCardNoteDialog(this, giftCard.getNote(), false);
        dialog.setTitle(R.string.lbNote);
        dialog.setCallback(new SaveCancelDialog.ResultCallback<String>() {
            @Override
            public void onResult(String note) {
                giftCard.setNote(note);
                presenter.updateGiftCard(giftCard);
                showCard();
            }
        });
        dialog.show();
    }

    private void print(GiftCardLog log) {
        POSPrinterSetting printerSetting = configSettings.getPrinterSetting();
        if (printerSetting.isEnable()) {
            new AsyncTaskRunner(new PrintGiftCardTask(this, printerSetting, giftCard, log, currentUser.getAccount()), this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    private void showCard() {
        balanceText.setText(currencyFormatter.format2(giftCard.getBalance()));
        noteText.setText(giftCard.getNote());
        noteText.setVisibility(TextUtils.isEmpty(giftCard.getNote()) ? View.GONE : View.VISIBLE);
    }

    public void showCashCloseOut(CashCloseOut cashCloseOut) {
        this.cashCloseOut = cashCloseOut;
    }

    /**
     * The card's log, newest first.
     */
    public void showGiftCardLogs(List<GiftCardLog> logs) {
        this.logs = logs;
        recyclerView.setAdapter(new GiftCardLogAdapter(this, logs));
        emptyView.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A top-up or withdrawal was stored: the new balance and log show, and its receipt prints.
     */
    public void onLogSaved(GiftCardLog log, List<GiftCardLog> logs) {
        showCard();
        showGiftCardLogs(logs);
        print(log);
    }
}
