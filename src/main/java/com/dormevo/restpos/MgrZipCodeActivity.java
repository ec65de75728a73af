/*
 * Manages delivery zip codes, each with a street, a city and a delivery fee, shown in a
 * RecyclerView instead of the base list. loadZipcodes answers in showZipcodes, which stores the
 * rows in items and calls refreshList. A tap comes back through onItemClick into showItem, whose
 * dialog sends a save, update or delete. The import and delete-all menu entries reach importCsv
 * and deleteAll, and onZipcodesCleared empties the list locally without a reload.
 */
package com.dormevo.restpos;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.CustomerZipcodeAdapter;
import app.presenter.ZipCodePresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import model.RecyclerViewHelper;

import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Delivery zip codes and their fees: add, change, delete, delete all and import from CSV
 * (zip code, street, city, fee).
 */
public class MgrZipCodeActivity extends MgrListActivity<MgrZipCodeActivity, ZipCodePresenter, CustomerZipcode>
        implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * The rows live here rather than in the base list, so refreshList sets the adapter on it
     * directly.
     */
    private RecyclerView recyclerView;

    @Override
    protected ZipCodePresenter createPresenter() {
        return new ZipCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrZipCodeTitle, R.layout.activity_mgr_recycler_list,
                R.id.menu_import, R.id.menu_delete_all);
        recyclerView = findViewById(R.id.recyclerView);
        // The vertical layout is set up once, before any adapter is attached.
        RecyclerViewHelper.setupVerticalList(recyclerView, this);
        presenter.loadZipcodes();
    }

    @Override
    protected void deleteAll() {
        presenter.clearZipcodes();
    }

    @Override
    protected void importCsv(Uri uri) {
        presenter.importZipcodes(uri);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes items, the same list refreshList gave the adapter, so the two stay in
        // step until the next reload.
        showItem(items.get(position));
    }

    @Override
    protected void showItem(final CustomerZipcode zipcode) {
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_zipcode, null);
        final EditText zipEdit = view.findViewById(R.id.etZipCode);
        final EditText streetEdit = view.findViewById(R.id.etStreet);
        final EditText cityEdit = view.findViewById(R.id.etCity);
        final EditText feeEdit = view.findViewById(R.id.etDeliveryFee);
        if (zipcode != null) {
            zipEdit.setText(zipcode.getZipCode());
            streetEdit.setText(zipcode.getStreetName());
            cityEdit.setText(zipcode.getCityName());
            feeEdit.setText(NumberFormatter2.formatNumberUs(zipcode.getDeliveryFee()));
        }
        showFormDialog(R.string.mgrZipCodeTitle, view, zipcode != null, new FormCallback() {
            @Override
            public boolean save() {
                String zip = zipEdit.getText().toString().trim();
                // Only the zip code is required; street, city and fee may be left blank.
                if (TextUtils.isEmpty(zip)) {
                    zipEdit.setError(getString(R.string.errorEmpty));
                    return false;
                }
                // An existing entry is edited in place, so the object in items carries the new
                // values into updateZipcode.
                CustomerZipcode z = zipcode == null ? new CustomerZipcode() : zipcode;
                z.setZipCode(zip);
                z.setStreetName(streetEdit.getText().toString().trim());
                z.setCityName(cityEdit.getText().toString().trim());
                z.setDeliveryFee(NumberParser.parseDouble(feeEdit.getText().toString()));
                // Save or update is chosen by whether the dialog opened with an entry, not by the
                // entry's id.
                if (zipcode == null) {
                    presenter.saveZipcode(z);
                } else {
                    presenter.updateZipcode(z);
                }
                return true;
            }

            @Override
            public void delete() {
                // ZipCodePresenter.deleteZipcode deletes it by id (ZipcodeFacade.deleteZipcode).
                presenter.deleteZipcode(zipcode);
            }
        });
    }

    public void showZipcodes(Map<String, Object> result) {
        items = rows(result);
        refreshList();
    }

    public void onZipcodesCleared() {
        // Cleared here directly instead of asking the presenter for the now empty list.
        items = new ArrayList<>();
        refreshList();
    }

    private void refreshList() {
        // A new adapter is built on each refresh, so the click listener has to be set on it again.
        CustomerZipcodeAdapter adapter = new CustomerZipcodeAdapter(this, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The empty view is shown for zero rows and hidden otherwise, after every load or clear.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
