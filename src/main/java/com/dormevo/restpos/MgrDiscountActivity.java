package com.dormevo.restpos;

import android.content.DialogInterface;
import android.content.Intent;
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
public class MgrDiscountActivity extends BaseActivity<MgrDiscountActivity, DiscountPresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<Discount> discounts = new ArrayList<>();

    @Override
    protected DiscountPresenter createPresenter() {
        return new DiscountPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.titleDiscount);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadDiscounts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        menu.findItem(R.id.menu_promotion).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showDiscountDialog(null);
            return true;
        } else if (item.getItemId() == R.id.menu_promotion) {
            startActivity(new Intent(this, PromotionDiscountFragment.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDiscountDialog(discounts.get(position));
    }

    private void showDiscountDialog(final Discount discount) {
        View view = getLayoutInflater().inflate(R.layout.dialog_mgr_rate, null);
        final EditText nameEdit = view.findViewById(R.id.etName);
        final EditText amountEdit = view.findViewById(R.id.etAmount);
        final CheckBox percentageCheck = view.findViewById(R.id.cbPercentage);
        if (discount != null) {
            nameEdit.setText(discount.getReason());
            amountEdit.setText(NumberFormatter2.formatNumberUs(discount.getAmount()));
            percentageCheck.setChecked(discount.isPercentage());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.titleDiscount)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null);
        if (discount != null) {
            builder.setNeutralButton(R.string.mgrDelete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.deleteDiscount(discount);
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
                Discount d = discount == null ? new Discount() : discount;
                d.setReason(name);
                d.setAmount(NumberParser.parseDouble(amountEdit.getText().toString()));
                d.setPercentage(percentageCheck.isChecked());
                if (discount == null) {
                    presenter.saveDiscount(d);
                } else {
                    // DiscountPresenter.loadDiscount writes the changed discount.
                    presenter.loadDiscount(d);
                }
                dialog.dismiss();
            }
        });
    }

    public void showDiscounts(List<Discount> list) {
        discounts = list;
        List<String> labels = new ArrayList<>();
        for (Discount d : discounts) {
            labels.add(d.getReason() + "  " + (d.isPercentage()
                    ? NumberFormatter2.formatPercentage(d.getAmount()) + "%"
                    : currencyFormatter.format(d.getAmount())));
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_list_item, R.id.name, labels));
        emptyView.setVisibility(discounts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
