package com.dormevo.restpos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.CustomerZipcodeAdapter;
import app.dialog2.TwoButtonDialog;
import app.presenter.ZipCodePresenter;
import app.util.CsvFileOpener;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.FileUtil;
import model.RecyclerViewHelper;

import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Delivery zip codes and their fees: add, change, delete, delete all and import from CSV
 * (zip code, street, city, fee).
 */
public class MgrZipCodeActivity extends BaseActivity<MgrZipCodeActivity, ZipCodePresenter>
        implements BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private List<CustomerZipcode> zipcodes = new ArrayList<>();

    @Override
    protected ZipCodePresenter createPresenter() {
        return new ZipCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrZipCodeTitle);
        setContentView(R.layout.activity_mgr_recycler_list);
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, this);
        emptyView = findViewById(R.id.emptyView);
        presenter.loadZipcodes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        menu.findItem(R.id.menu_import).setVisible(true);
        menu.findItem(R.id.menu_delete_all).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showZipcodeDialog(null);
            return true;
        } else if (item.getItemId() == R.id.menu_import) {
            CsvFileOpener.openCsvFile(this, appSettings.getExportFolderUri());
            return true;
        } else if (item.getItemId() == R.id.menu_delete_all) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgconfirmDeleteAll);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onClick2() {
                    presenter.clearZipcodes();
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if ("csv".equals(FileUtil.getFileExtension(this, uri))) {
                presenter.importZipcodes(uri);
            } else {
                Toast.makeText(this, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        showZipcodeDialog(zipcodes.get(position));
    }

    private void showZipcodeDialog(final CustomerZipcode zipcode) {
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.mgrZipCodeTitle)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);
        if (zipcode != null) {
            builder.setNeutralButton(R.string.mgrDelete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ZipCodePresenter.loadZipcode deletes it by id (ZipcodeFacade.findZipcodeById).
                    presenter.loadZipcode(zipcode);
                }
            });
        }
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String zip = zipEdit.getText().toString().trim();
                if (TextUtils.isEmpty(zip)) {
                    zipEdit.setError(getString(R.string.errorEmpty));
                    return;
                }
                CustomerZipcode z = zipcode == null ? new CustomerZipcode() : zipcode;
                z.setZipCode(zip);
                z.setStreetName(streetEdit.getText().toString().trim());
                z.setCityName(cityEdit.getText().toString().trim());
                z.setDeliveryFee(NumberParser.parseDouble(feeEdit.getText().toString()));
                if (zipcode == null) {
                    presenter.saveZipcode(z);
                } else {
                    presenter.updateZipcode(z);
                }
                dialog.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void showZipcodes(Map<String, Object> result) {
        zipcodes = (List<CustomerZipcode>) result.get("serviceData");
        refreshList();
    }

    public void onZipcodesCleared() {
        zipcodes = new ArrayList<>();
        refreshList();
    }

    private void refreshList() {
        CustomerZipcodeAdapter adapter = new CustomerZipcodeAdapter(this, zipcodes);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(zipcodes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
