package com.dormevo.restpos;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.presenter.ServiceFeePresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service fees: the list and a dialog to add, change or delete a fee (a percentage or an amount).
 */
public class MgrServiceFeeActivity extends BaseActivity<MgrServiceFeeActivity, ServiceFeePresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<ServiceFee> serviceFees = new ArrayList<>();

    @Override
    protected ServiceFeePresenter createPresenter() {
        return new ServiceFeePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrServiceFeeTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadServiceFees();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showServiceFeeDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showServiceFeeDialog(serviceFees.get(position));
    }

    private void showServiceFeeDialog(final ServiceFee serviceFee) {
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_rate, null);
        final EditText nameEdit = view.findViewById(R.id.etName);
        final EditText amountEdit = view.findViewById(R.id.etAmount);
        final CheckBox percentageCheck = view.findViewById(R.id.cbPercentage);
        if (serviceFee != null) {
            nameEdit.setText(serviceFee.getName());
            amountEdit.setText(NumberFormatter2.formatNumberUs(serviceFee.getAmount()));
            percentageCheck.setChecked(serviceFee.isPercentage());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.mgrServiceFeeTitle)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);
        if (serviceFee != null) {
            builder.setNeutralButton(R.string.mgrDelete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.deleteServiceFee(serviceFee);
                }
            });
        }
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.errorEmpty));
                    return;
                }
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    amountEdit.setError(getString(R.string.errorEmpty));
                    return;
                }
                ServiceFee fee = serviceFee == null ? new ServiceFee() : serviceFee;
                fee.setName(name);
                fee.setAmount(NumberParser.parseDouble(amountEdit.getText().toString()));
                fee.setPercentage(percentageCheck.isChecked());
                if (serviceFee == null) {
                    presenter.saveServiceFee(fee);
                } else {
                    presenter.updateServiceFee(fee);
                }
                dialog.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void onServiceFeesLoaded(Map<String, Object> result) {
        serviceFees = (List<ServiceFee>) result.get("serviceData");
        List<String> labels = new ArrayList<>();
        for (ServiceFee fee : serviceFees) {
            labels.add(fee.getName() + "  " + (fee.isPercentage()
                    ? NumberFormatter2.formatPercentage(fee.getAmount()) + "%"
                    : currencyFormatter.format(fee.getAmount())));
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_list_item, R.id.name, labels));
        emptyView.setVisibility(serviceFees.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
