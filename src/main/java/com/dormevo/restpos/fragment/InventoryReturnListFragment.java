/*
 * Lists inventory returns for the inherited pairFirst/pairSecond range, optionally filtered by a
 * vendor picked from a spinner. Vendor names come from the "bundleInventoryVendor" parcelable list
 * in the fragment arguments, with an all-vendors entry added at position 0. Loads go through the
 * presenter taken from the host activity, and the list arrives through onDataLoaded, which stores
 * it and rebuilds the adapter. Tapping a row asks the presenter to load that return's stock. The
 * menu either starts the item activity or, after confirmation, deletes every loaded return.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.restpos.IaOpReturnActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.BaseRecyclerAdapter;
import app.core.DateFormatter;
import app.dialog2.SingleButtonDialog;
import model.RecyclerViewHelper;
import app.presenter.InventoryReturnPresenter;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * this is inventory return list screen.
 */
public class InventoryReturnListFragment extends DateRangeFragment {

    /**
     * Set in onAttach. It provides the presenter and serves as the context for adapters and
     * dialogs.
     */
    private IaOpReturnActivity returnActivity;
    private InventoryReturnPresenter presenter;
    /**
     * Filled by onDataLoaded. The adapter and click handlers read this field directly rather than
     * a copy, so every reassignment must be followed by a new adapter, as showReturns does.
     */
    private List<InventoryReturn> returns;
    private Spinner vendorSpinner;
    /**
     * Index-aligned with the spinner: 0 is the all-vendors label, and index n is the nth vendor
     * from the arguments.
     */
    private List<String> vendorNames;

    private void showReturns() {
        if (returns.size() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built each time. The click handler looks up returns at click time,
            // so it uses whichever list is current.
            ReturnListAdapter adapter = new ReturnListAdapter(returnActivity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    presenter.loadReturnStock(returns.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments carrying this list; a missing bundle or list throws here.
        List<InventoryVendor> vendors = bundle.getParcelableArrayList("bundleInventoryVendor");
        vendorNames = new ArrayList<>();
        vendorNames.add(getString(R.string.inventoryAllVendor));
        for (InventoryVendor vendor : vendors) {
            vendorNames.add(vendor.getCompanyName());
        }
        ArrayAdapter<String> vendorAdapter = new ArrayAdapter<>(returnActivity,
                android.R.layout.simple_spinner_dropdown_item, vendorNames);
        vendorSpinner.setAdapter(vendorAdapter);

        presenter = returnActivity.getPresenter();
        // The search button's handler is set only here, after the presenter is assigned, so a
        // click can never reach a null presenter.
        button.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                int position = vendorSpinner.getSelectedItemPosition();
                // Position 0 sends a null vendor to mean no filter. Any other position sends that
                // vendor's name; for example, position 2 sends the second vendor from the bundle.
                if (position == 0) {
                    presenter.loadReturns(pairFirst, pairSecond, null);
                } else {
                    presenter.loadReturns(pairFirst, pairSecond, vendorNames.get(position));
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an IaOpReturnActivity.
        returnActivity = (IaOpReturnActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ia_op_list_return, container, false);
        vendorSpinner = rootView.findViewById(R.id.spVendor);
        startDateTimeEdit = rootView.findViewById(R.id.startDateTime);
        endDateTimeEdit = rootView.findViewById(R.id.endDateTime);
        textView = rootView.findViewById(R.id.emptyView);
        button = rootView.findViewById(R.id.btnSearch);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, returnActivity);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_add) {
            IaOpItemActivity.start(returnActivity, "returnItemFragment");
        } else if (item.getItemId() == R.id.menu_delete_all) {
            // Deletes exactly the returns currently loaded, passing the list itself to the
            // presenter rather than re-querying by range.
            if (returns.size() > 0) {
                SingleButtonDialog dialog = new SingleButtonDialog(returnActivity);
                dialog.setTitle(R.string.msgconfirmDeleteAll);
                dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.deleteReturns(returns);
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(returnActivity, getString(R.string.empty), Toast.LENGTH_LONG).show();
            }
        }

        // Handled or not, the item is passed on to the superclass, whose return value is used.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
       super.onResume();
        // Reloads on every resume with no vendor filter, whatever the spinner currently shows.
        presenter.loadReturns(pairFirst, pairSecond, null);
    }

    /**
     * Also loads without a vendor filter, ignoring the spinner selection.
     */
    public void refreshReturns() {
        presenter.loadReturns(pairFirst, pairSecond, null);
    }

    public void onDataLoaded(Map<String, Object> map) {
        // Unchecked cast: the map's "serviceData" entry must be a List of InventoryReturn, or the
        // mismatch surfaces later when items are read.
        returns = (List<InventoryReturn>) map.get("serviceData");
        showReturns();
    }

    /**
     * Inner class so it can read the fragment's returns, dateFormat and timeFormat. Its item count
     * follows the field, not a snapshot.
     */
    private class ReturnListAdapter extends BaseRecyclerAdapter<ReturnListAdapter.ReturnViewHolder> {

        public ReturnListAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void bindItem(@NonNull ReturnViewHolder holder, int i) {
            InventoryReturn re = returns.get(i);
            holder.numberText.setText(re.getNumber());
            holder.dateTimeText.setText(DateFormatter.formatDateTime(re.getReturnDate(), dateFormat, timeFormat));
            holder.vendorText.setText(re.getVendorName());
            holder.creatorText.setText(re.getCreator());
            // Null and empty remarks are both hidden. The explicit GONE matters because holders
            // are recycled and may still be visible from an earlier row.
            if (re.getRemark() != null && !re.getRemark().isEmpty()) {
                holder.remarkText.setVisibility(View.VISIBLE);
                holder.remarkText.setText(re.getRemark());
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        protected ReturnViewHolder createItemViewHolder(ViewGroup viewGroup) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // requires.
            View holderView = LayoutInflater.from(InventoryReturnListFragment.this.context).inflate(R.layout.adapter_ia_op_return,
                    viewGroup, false);
            return new ReturnViewHolder(holderView);
        }

        @Override
        public int getItemCount() {
            return returns.size();
        }

        private static class ReturnViewHolder extends RecyclerView.ViewHolder {
            final TextView numberText;
            final TextView dateTimeText;
            final TextView vendorText;
            final TextView creatorText;
            final TextView remarkText;

            ReturnViewHolder(View itemView) {
                super(itemView);
                numberText = itemView.findViewById(R.id.tvNumber);
                dateTimeText = itemView.findViewById(R.id.tvDateTime);
                vendorText = itemView.findViewById(R.id.tvVendor);
                creatorText = itemView.findViewById(R.id.tvCreator);
                remarkText = itemView.findViewById(R.id.tvRemark);
            }
        }
    }
}
