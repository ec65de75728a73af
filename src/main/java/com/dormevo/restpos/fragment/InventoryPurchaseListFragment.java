/*
 * Lists inventory purchases in the date range kept by DateRangeFragment, optionally filtered by a
 * vendor picked in a spinner, and offers add and delete-all actions. Vendors come from the
 * arguments under "bundleInventoryVendor", and position 0 of the spinner is an all-vendors entry.
 * The presenter loads purchases on resume, on reload and on search. It delivers them back through
 * handleServiceData, which replaces the purchases list and rebuilds the recycler adapter. The
 * adapter, item clicks and delete-all all read that same list.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.restpos.IaOpPurchaseActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.BaseRecyclerAdapter;
import app.core.DateFormatter;
import app.dialog2.TwoButtonDialog;
import app.util.ThrottledClickListener;
import app.presenter.PurchasePresenter;
import model.ActivityLauncher;
import model.RecyclerViewHelper;

public class InventoryPurchaseListFragment extends DateRangeFragment {
    private Spinner vendorSpinner;
    private IaOpPurchaseActivity purchaseActivity;

    /**
     * Null until handleServiceData first runs; each result replaces the whole list.
     */
    private List<InventoryPurchase> purchases;
    /**
     * Indexes match spinner positions: element 0 is the localized all-vendors label, and vendor k
     * sits at position k + 1.
     */
    private List<String> vendorNames;
    private PurchasePresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each vendor adds its company name in list order, which keeps spinner positions aligned
        // with the vendor list.
        List<InventoryVendor> vendors =
                getArguments().getParcelableArrayList("bundleInventoryVendor");
        vendorNames = new ArrayList<>();
        vendorNames.add(getString(R.string.inventoryAllVendor));
        for (InventoryVendor v : vendors) {
            vendorNames.add(v.getCompanyName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(purchaseActivity,
                android.R.layout.simple_spinner_dropdown_item, vendorNames);
        vendorSpinner.setAdapter(dataAdapter);

        presenter = purchaseActivity.getPresenter();

        // pairFirst and pairSecond hold the date range. Position 0 sends an empty vendor string;
        // any other position sends that company name. For example, with vendors A and B, picking
        // position 2 sends "B".
        button.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                int index = vendorSpinner.getSelectedItemPosition();
                if (index == 0) {
                    presenter.loadPurchases(pairFirst, pairSecond, "");
                } else {
                    presenter.loadPurchases(pairFirst, pairSecond, vendorNames.get(index));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IaOpPurchaseActivity; it supplies the presenter and is the context
        // for dialogs, toasts and adapters.
        this.purchaseActivity = (IaOpPurchaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ia_op_list_purchase, container, false);
        vendorSpinner = (Spinner) rootView.findViewById(R.id.spVendor);
        // These fields belong to the base class and are assigned from this layout.
        startDateTimeEdit = (EditText) rootView.findViewById(R.id.startDateTime);
        endDateTimeEdit = (EditText) rootView.findViewById(R.id.endDateTime);
        textView = (TextView) rootView.findViewById(R.id.emptyView);
        button = (Button) rootView.findViewById(R.id.btnSearch);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, purchaseActivity);
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // The item screen opens only when ActivityLauncher reports the named module as
            // connected; otherwise an upgrade dialog is shown instead.
            if (ActivityLauncher.isConnected("com.dormevo.restpos.inventory.analyze", purchaseActivity, "inventory_purchase")) {
                IaOpItemActivity.start(purchaseActivity,
                        "purchaseItemFragment");
            } else {
                ActivityLauncher.showUpgradeDialog(purchaseActivity, "com.dormevo.restpos.inventory.analyze");
            }
        } else if (item.getItemId() == R.id.menu_delete_all) {
            // Confirmation is asked only when the list has entries, and then the whole current
            // list goes to the presenter; an empty list only shows a toast.
            if (purchases.size() > 0) {
                final TwoButtonDialog confirmDialog = new TwoButtonDialog(purchaseActivity);
                confirmDialog.setTitle(R.string.msgconfirmDeleteAll);
                confirmDialog
                        .setPositiveListener(new TwoButtonDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick() {
                                presenter.deletePurchases(purchases);
                            }
                        });
                confirmDialog.show();
            } else {
                Toast.makeText(purchaseActivity, getString(R.string.empty), Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads with an empty vendor string whatever the spinner shows; reload does the same.
        presenter.loadPurchases(pairFirst, pairSecond, "");
    }

    public void reload() {
        presenter.loadPurchases(pairFirst, pairSecond, "");
    }

    public void handleServiceData(Map<String, Object> result) {
        // The "serviceData" value is cast unchecked and assumed to be a list of InventoryPurchase.
        purchases = (List<InventoryPurchase>) result.get("serviceData");
        updateList();
    }

    /**
     * A new adapter is built each time, and it reads purchases directly rather than a copy of it.
     */
    private void updateList() {
        if (purchases.size() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter adapter = new PurchaseAdapter(purchaseActivity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes purchases directly, which holds because getItemCount
                    // and bindItem use the same list.
                    presenter.editPurchase(purchases.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    private class PurchaseAdapter extends BaseRecyclerAdapter<PurchaseViewHolder> {

        public PurchaseAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void bindItem(PurchaseViewHolder holder, int position) {
            InventoryPurchase purchase = purchases.get(position);
            holder.dateText.setText(DateFormatter.formatDateTime(purchase.getPurchaseDate(),
                    dateFormat, timeFormat));
            // Visibility is set both ways because recycled holders may still carry the state from
            // an earlier item.
            if (purchase.getRemark() == null || purchase.getRemark().isEmpty()) {
                holder.remarkText.setVisibility(View.GONE);
            } else {
                holder.remarkText.setVisibility(View.VISIBLE);
                holder.remarkText.setText(purchase.getRemark());
            }

            holder.vendorText.setText(purchase.getVendorName());
            holder.numberText.setText(purchase.getNumber());
            holder.creatorText.setText(purchase.getCreator());
        }

        @Override
        protected PurchaseViewHolder createItemViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_ia_op_purchase,
                    parent, false);
            return new PurchaseViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // The row count is the current size of purchases, so a replaced list only shows once a
            // new adapter is set.
            return purchases.size();
        }
    }

    /**
     * Caches the row's text views once per holder so bindItem does not look them up again.
     */
    private static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView creatorText;
        final TextView remarkText;
        final TextView vendorText;
        final TextView numberText;

        PurchaseViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tvDateTime);
            numberText = (TextView) itemView.findViewById(R.id.tvNumber);
            creatorText = (TextView) itemView.findViewById(R.id.tvCreator);
            vendorText = (TextView) itemView.findViewById(R.id.tvVendor);
            remarkText = (TextView) itemView.findViewById(R.id.tvRemark);
        }
    }


}
