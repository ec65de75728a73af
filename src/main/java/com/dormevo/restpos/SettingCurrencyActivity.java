package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CurrencyAdapter;
import app.dialog.CurrencyDialog;
import app.dialog.EditDialog;
import app.presenter.CurrencyPresenter;

import com.dormevo.pos.bean.Currency;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Currencies. The company screen opens it for a result: tapping a currency hands it back under
 * "currency"; a long press edits or deletes it, and the menu adds one.
 */
public class SettingCurrencyActivity extends BaseActivity<SettingCurrencyActivity, CurrencyPresenter>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<Currency> currencies = new ArrayList<>();

    @Override
    protected CurrencyPresenter createPresenter() {
        return new CurrencyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrCurrencyTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        presenter.loadCurrencies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showCurrencyDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("currency", currencies.get(position));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showCurrencyDialog(currencies.get(position));
        return true;
    }

    private void showCurrencyDialog(final Currency currency) {
        CurrencyDialog dialog = new CurrencyDialog(this, currency);
        dialog.setTitle(R.string.mgrCurrencyTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<Currency>() {
            @Override
            public void onSave(Currency result) {
                if (currency == null) {
                    presenter.saveCurrency(result);
                } else {
                    presenter.updateCurrency(result, result.getCode());
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteCurrency(currency);
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    public void showCurrencies(Map<String, Object> result) {
        currencies = (List<Currency>) result.get("serviceData");
        listView.setAdapter(new CurrencyAdapter(this, currencies));
        emptyView.setVisibility(currencies.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
