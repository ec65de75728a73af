package com.dormevo.restpos;

import android.os.Bundle;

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
public class MgrPaymentMethodActivity extends MgrListActivity<MgrPaymentMethodActivity, PaymentMethodTask, PaymentMethod> {

    @Override
    protected PaymentMethodTask createPresenter() {
        return new PaymentMethodTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrPaymentMethodTitle, R.layout.simple_list);
        presenter.loadPaymentMethods();
    }

    @Override
    protected void showItem(final PaymentMethod method) {
        PaymentMethodDialog dialog = new PaymentMethodDialog(this, method, items);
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

    public void refreshPaymentMethods(Map<String, Object> result) {
        items = rows(result);
        List<String> labels = new ArrayList<>();
        for (PaymentMethod method : items) {
            labels.add(method.isEnable() ? method.getName()
                    : method.getName() + " (" + getString(R.string.disable) + ")");
        }
        showLabels(labels);
    }
}
