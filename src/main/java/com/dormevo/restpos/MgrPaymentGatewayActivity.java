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
import app.dialog.PaymentGatewayDialog;
import app.presenter.PaymentGatewayPresenter;

import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Card terminals and payment gateways: the list and PaymentGatewayDialog to add, change or delete
 * one.
 */
public class MgrPaymentGatewayActivity extends BaseActivity<MgrPaymentGatewayActivity, PaymentGatewayPresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<PaymentGateway> gateways = new ArrayList<>();

    @Override
    protected PaymentGatewayPresenter createPresenter() {
        return new PaymentGatewayPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lbPaymentGateway);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadPaymentGateways();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showGatewayDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showGatewayDialog(gateways.get(position));
    }

    private void showGatewayDialog(final PaymentGateway gateway) {
        PaymentGatewayDialog dialog = new PaymentGatewayDialog(this, gateway);
        dialog.setSaveListener(new EditDialog.SaveListener<PaymentGateway>() {
            @Override
            public void onSave(PaymentGateway result) {
                if (result.getId() == 0) {
                    presenter.savePaymentGateway(result);
                } else {
                    // PaymentGatewayPresenter.deletePaymentGateway writes the changed gateway
                    // (PaymentGatewayFacade.saveGateway).
                    presenter.deletePaymentGateway(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // The dialog offers delete for a new gateway too; that one has nothing stored.
                if (gateway != null) {
                    // PaymentGatewayPresenter.loadPaymentGateway deletes it by id
                    // (PaymentGatewayFacade.getGatewayById).
                    presenter.loadPaymentGateway(gateway);
                }
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    public void showGateways(Map<String, Object> result) {
        gateways = (List<PaymentGateway>) result.get("serviceData");
        List<String> labels = new ArrayList<>();
        for (PaymentGateway gateway : gateways) {
            labels.add(gateway.isEnable() ? gateway.getName()
                    : gateway.getName() + " (" + getString(R.string.disable) + ")");
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_list_item, R.id.name, labels));
        emptyView.setVisibility(gateways.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
