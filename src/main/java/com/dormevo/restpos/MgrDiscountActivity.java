package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.presenter.DiscountPresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.Discount;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Order discounts: the list and a dialog to add, change or delete one (a percentage or an
 * amount). The promotions menu opens the promotion manager.
 */
public class MgrDiscountActivity extends MgrListActivity<MgrDiscountActivity, DiscountPresenter, Discount> {

    @Override
    protected DiscountPresenter createPresenter() {
        return new DiscountPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.titleDiscount, R.layout.simple_list, R.id.menu_promotion);
        presenter.loadDiscounts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_promotion) {
            startActivity(new Intent(this, PromotionDiscountFragment.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showItem(final Discount discount) {
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_rate, null);
        final EditText nameEdit = view.findViewById(R.id.etName);
        final EditText amountEdit = view.findViewById(R.id.etAmount);
        final CheckBox percentageCheck = view.findViewById(R.id.cbPercentage);
        if (discount != null) {
            nameEdit.setText(discount.getReason());
            amountEdit.setText(NumberFormatter2.formatNumberUs(discount.getAmount()));
            percentageCheck.setChecked(discount.isPercentage());
        }
        showFormDialog(R.string.titleDiscount, view, discount != null, new FormCallback() {
            @Override
            public boolean save() {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.errorEmpty));
                    return false;
                }
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    amountEdit.setError(getString(R.string.errorEmpty));
                    return false;
                }
                Discount d = discount == null ? new Discount() : discount;
                d.setReason(name);
                d.setAmount(NumberParser.parseDouble(amountEdit.getText().toString()));
                d.setPercentage(percentageCheck.isChecked());
                if (discount == null) {
                    presenter.saveDiscount(d);
                } else {
                    // DiscountPresenter.updateDiscount writes the changed discount.
                    presenter.updateDiscount(d);
                }
                return true;
            }

            @Override
            public void delete() {
                presenter.deleteDiscount(discount);
            }
        });
    }

    public void showDiscounts(List<Discount> list) {
        items = list;
        List<String> labels = new ArrayList<>();
        for (Discount d : items) {
            labels.add(d.getReason() + "  " + (d.isPercentage()
                    ? NumberFormatter2.formatPercentage(d.getAmount()) + "%"
                    : currencyFormatter.format(d.getAmount())));
        }
        showLabels(labels);
    }
}
