package com.dormevo.restpos;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.GiftCardAdapter;
import app.dialog.GiftCardDialog;
import app.dialog.GiftCardFindDialog;
import app.presenter.GiftCardTask;
import app.task.AsyncTaskRunner;
import app.ui.PrintGiftCardTask;
import model.ActivityLauncher;
import model.RecyclerViewHelper;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * Gift cards (home menu "gift card"): the list, issuing a card with its opening value (printed on
 * the receipt printer), looking one up by number, importing cards from CSV (number, balance,
 * note); a card opens its log in OpGiftCardLogActivity.
 */
public class OpGiftCardListActivity extends MgrListActivity<OpGiftCardListActivity, GiftCardTask, GiftCard>
        implements BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private CashCloseOut cashCloseOut;

    @Override
    protected GiftCardTask createPresenter() {
        return new GiftCardTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.lbGiftCard, R.layout.activity_mgr_recycler_list);
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, this);
        // The open close-out of this terminal's drawer takes a paid-in opening value.
        presenter.loadCashCloseOut(configSettings.getPrinterSetting().getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances change in the log screen; sort 1 lists the newest card first.
        presenter.loadGiftCards(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gift_card_list, menu);
        boolean canAdd = configSettings.hasPermission(1028, 1);
        menu.findItem(R.id.menu_add).setVisible(canAdd);
        menu.findItem(R.id.menu_import).setVisible(canAdd);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            showIssueDialog(new GiftCard());
            return true;
        } else if (id == R.id.menu_search) {
            showFindDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void importCsv(Uri uri) {
        presenter.importGiftCards(uri, items);
    }

    @Override
    public void onItemClick(View view, int position) {
        showItem(items.get(position));
    }

    /**
     * A card opens its log.
     */
    @Override
    protected void showItem(GiftCard card) {
        ActivityLauncher.openGiftCardLog(this, card);
    }

    private void showFindDialog() {
        GiftCardFindDialog dialog = new GiftCardFindDialog(this, items);
        dialog.setTitle(R.string.lbGiftCard);
        dialog.setGiftCardCallback(new GiftCardFindDialog.GiftCardCallback() {
            @Override
            public void onFound(boolean found, GiftCard giftCard) {
                if (found) {
                    showItem(giftCard);
                } else if (configSettings.hasPermission(1028, 1)) {
                    // An unknown number (allowed with permission 1028/1) is issued as a new card.
                    showIssueDialog(giftCard);
                }
            }
        });
        dialog.show();
    }

    private void showIssueDialog(GiftCard card) {
        GiftCardDialog dialog = new GiftCardDialog(this, card, items,
                cashCloseOut == null ? 0 : cashCloseOut.getId());
        dialog.setTitle(R.string.lbGiftCard);
        dialog.setSaveListener(new GiftCardDialog.OnGiftCardSaveListener() {
            @Override
            public void onSave(GiftCard giftCard, GiftCardLog log, CashInOut cashInOut) {
                presenter.saveGiftCardTransaction(giftCard, log, cashInOut);
            }
        });
        dialog.show();
    }

    public void onCashCloseOutLoaded(CashCloseOut cashCloseOut) {
        this.cashCloseOut = cashCloseOut;
    }

    public void onGiftCardsLoaded(List<GiftCard> cards) {
        items = cards;
        GiftCardAdapter adapter = new GiftCardAdapter(cards, this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The issued card is in the returned list, with its id; its receipt goes to the printer.
     */
    public void onTransactionSaved(GiftCard card, GiftCardLog log, List<GiftCard> cards) {
        onGiftCardsLoaded(cards);
        POSPrinterSetting printerSetting = configSettings.getPrinterSetting();
        if (printerSetting.isEnable()) {
            new AsyncTaskRunner(new PrintGiftCardTask(this, printerSetting, card, log, currentUser.getAccount()), this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    public void onCardsImported() {
        presenter.loadGiftCards(1);
    }
}
