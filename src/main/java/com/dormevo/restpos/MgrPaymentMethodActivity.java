package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.EditDialog;
import app.dialog.PaymentMethodDialog;
import app.presenter.PaymentMethodTask;

import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Payment methods: the list and PaymentMethodDialog to add, change or delete one.
 */
public class MgrPaymentMethodActivity extends BaseActivity<MgrPaymentMethodActivity, PaymentMethodTask>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<PaymentMethod> paymentMethods = new ArrayList<>();

    @Override
    protected PaymentMethodTask createPresenter() {
        return new PaymentMethodTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrPaymentMethodTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadPaymentMethods();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showPaymentMethodDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showPaymentMethodDialog(paymentMethods.get(position));
    }

    private void showPaymentMethodDialog(final PaymentMethod method) {
        PaymentMethodDialog dialog = new PaymentMethodDialog(this, method, paymentMethods);
        dialog.setTitle(R.string.mgrPaymentMethodTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<PaymentMethod>() {
            @Override
            public void onSave(PaymentMethod result) {
                if (result.getId() == 0) {
                    presenter.addPaymentMethod(result);
                } else {
                    presenter.updatePaymentMethod(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deletePaymentMethod(method);
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    public void refreshPaymentMethods(Map<String, Object> result) {
        paymentMethods = (List<PaymentMethod>) result.get("serviceData");
        List<String> labels = new ArrayList<>();
        for (PaymentMethod method : paymentMethods) {
            labels.add(method.isEnable() ? method.getName()
                    : method.getName() + " (" + getString(R.string.disable) + ")");
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_list_item, R.id.name, labels));
        emptyView.setVisibility(paymentMethods.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
