package com.dormevo.restpos;

import android.os.Bundle;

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
public class MgrPaymentGatewayActivity
        extends MgrListActivity<MgrPaymentGatewayActivity, PaymentGatewayPresenter, PaymentGateway> {

    @Override
    protected PaymentGatewayPresenter createPresenter() {
        return new PaymentGatewayPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.lbPaymentGateway, R.layout.simple_list);
        presenter.loadPaymentGateways();
    }

    @Override
    protected void showItem(final PaymentGateway gateway) {
        PaymentGatewayDialog dialog = new PaymentGatewayDialog(this, gateway);
        dialog.setSaveListener(new EditDialog.SaveListener<PaymentGateway>() {
            @Override
            public void onSave(PaymentGateway result) {
                if (result.getId() == 0) {
                    presenter.savePaymentGateway(result);
                } else {
                    // PaymentGatewayPresenter.updatePaymentGateway writes the changed gateway
                    // (PaymentGatewayFacade.updateGateway).
                    presenter.updatePaymentGateway(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // The dialog offers delete for a new gateway too; that one has nothing stored.
                if (gateway != null) {
                    // PaymentGatewayPresenter.deletePaymentGateway deletes it by id
                    // (PaymentGatewayFacade.deleteGateway).
                    presenter.deletePaymentGateway(gateway);
                }
            }
        });
        dialog.show();
    }

    public void showGateways(Map<String, Object> result) {
        items = rows(result);
        List<String> labels = new ArrayList<>();
        for (PaymentGateway gateway : items) {
            labels.add(gateway.isEnable() ? gateway.getName()
                    : gateway.getName() + " (" + getString(R.string.disable) + ")");
        }
        showLabels(labels);
    }
}
