/*
 * Lists inventory adjustments for a date range and an optional warehouse, and hands loading,
 * detail lookup and bulk delete to the presenter that the host activity supplies. The host must be
 * an IaOpAdjustActivity: onAttach casts the context to it, and onActivityCreated takes the
 * presenter from it, so no load can run before that. The presenter reports back through
 * onDataLoaded, which replaces the adjusts list and builds a new adapter. The inner adapter reads
 * the fragment's adjusts field directly, so the list and the adapter share that state.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DateFormatter;
import app.presenter.InventoryAdjustPresenter;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.restpos.IaOpAdjustActivity;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.retail.pos.server.R;
import app.adapter.BaseRecyclerAdapter;
import model.PosHelper;
import model.RecyclerViewHelper;
import app.dialog2.TwoButtonDialog;
import app.util.ThrottledClickListener;

import java.util.List;
import java.util.Map;

public class InventoryAdjustListFragment extends DateRangeFragment {

    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException.
     */
    private IaOpAdjustActivity adjustActivity;
    private InventoryAdjustPresenter presenter;

    /**
     * Replaced as a whole by onDataLoaded; the adapter, the item click handler and the delete-all
     * menu all index into this one list.
     */
    private List<InventoryAdjust> adjusts;
    private Spinner locationSpinner;
    /**
     * Warehouse names with an "all locations" label inserted at index 0, so a spinner position is
     * also an index into this list.
     */
    private List<String> warehouseNames;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adjustActivity = (IaOpAdjustActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_op_list_adjust, container, false);
        locationSpinner = rootView.findViewById(R.id.spLocation);
        startDateTimeEdit = rootView.findViewById(R.id.startDateTime);
        endDateTimeEdit = rootView.findViewById(R.id.endDateTime);
        textView = rootView.findViewById(R.id.emptyView);
        button = rootView.findViewById(R.id.btnSearch);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupVerticalList(recyclerView, adjustActivity);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // The add action opens the item activity with the "adjustItemFragment" string.
            IaOpItemActivity.start(adjustActivity, "adjustItemFragment");
        } else if (item.getItemId() == R.id.menu_delete_all) {
            // A confirmation is shown only when entries exist, and nothing is deleted unless the
            // positive button is pressed; with no entries a toast shows instead.
            if (adjusts.size() > 0) {
                TwoButtonDialog confirmDialog = new TwoButtonDialog(adjustActivity);
                confirmDialog.setMessage(R.string.msgconfirmDeleteAll);
                confirmDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // Passes the whole list as it is at click time, not as it was when the
                        // dialog opened.
                        presenter.deleteInventoryAdjusts(adjusts);
                    }
                });
                confirmDialog.show();
            } else {
                Toast.makeText(adjustActivity, R.string.empty, Toast.LENGTH_LONG).show();
            }
        }
        // Returns the superclass result even for the two items handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        warehouseNames = PosHelper.getFieldNames(b.getParcelableArrayList("bundleInventoryWarehouse"));
        // add(0, ...) needs the list returned by getFieldNames to be modifiable; it shifts every
        // warehouse down by one position.
        warehouseNames.add(0, getString(R.string.inventoryAnalysisAllLoc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(adjustActivity, android.R.layout.simple_spinner_dropdown_item, warehouseNames);
        locationSpinner.setAdapter(dataAdapter);

        presenter = adjustActivity.getPresenter();
        button.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                // Position 0 is the prepended "all locations" entry and is sent as an empty
                // string. For example, position 2 sends warehouseNames.get(2), the second real
                // warehouse.
                int location = locationSpinner.getSelectedItemPosition();
                if (location == 0) {
                    presenter.loadInventoryAdjusts(pairFirst, pairSecond, "");
                } else {
                    presenter.loadInventoryAdjusts(pairFirst, pairSecond, warehouseNames.get(location));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads with null as the location, not the spinner's choice and not the
        // empty string the search button sends for position 0.
        presenter.loadInventoryAdjusts(pairFirst, pairSecond, null);
    }

    public void reload() {
        presenter.loadInventoryAdjusts(pairFirst, pairSecond, null);
    }


    public void onDataLoaded(Map<String, Object> map) {
        // Unchecked cast: the presenter must put a List<InventoryAdjust> under "serviceData".
        this.adjusts = (List<InventoryAdjust>) map.get("serviceData");
        refreshList();
    }

    private void refreshList() {
        // Each load sets a new adapter rather than notifying the old one. An empty list shows the
        // empty view in place of the recycler.
        if (adjusts.size() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter adapter = new InventoryAdjustAdapter(adjustActivity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes adjusts, the same list bindItem reads, so a click maps
                    // to the row that was drawn.
                    presenter.loadAdjustDetail(adjusts.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private class InventoryAdjustAdapter extends BaseRecyclerAdapter<InventoryAdjustAdapter.InventoryAdjustViewHolder> {
        public InventoryAdjustAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void bindItem(InventoryAdjustViewHolder holder, int position) {
            InventoryAdjust adjust = adjusts.get(position);
            // Joining with an empty string turns the number into text before it is set.
            holder.number.setText("" + adjust.getNumber());
            holder.dateTime.setText(DateFormatter.formatDateTime(adjust.getAdjustDate(), dateFormat, timeFormat));
            holder.location.setText(adjust.getLocation());
            holder.amount.setText(currencyFormatter.format(adjust.getAmount()));
            holder.creator.setText(adjust.getCreator());
            // Visibility is set in both branches because holders are reused: a holder that hid its
            // remark for one row must show it again for the next.
            if (adjust.getRemark() == null || adjust.getRemark().isEmpty()) {
                holder.remark.setVisibility(View.GONE);
            } else {
                holder.remark.setText(adjust.getRemark());
                holder.remark.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return adjusts.size();
        }

        @Override
        protected InventoryAdjustViewHolder createItemViewHolder(ViewGroup parent) {
            // Inflates with the fragment's context field rather than the parent's context.
            View v = LayoutInflater.from(InventoryAdjustListFragment.this.context).inflate(
                    R.layout.adapter_ia_op_adjust, parent, false);
            return new InventoryAdjustViewHolder(v);
        }

        private static class InventoryAdjustViewHolder extends RecyclerView.ViewHolder {
            final TextView number;
            final TextView dateTime;
            final TextView location;
            final TextView creator;
            final TextView remark;
            final TextView amount;

            InventoryAdjustViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.tvNumber);
                creator = itemView.findViewById(R.id.tvCreator);
                amount = itemView.findViewById(R.id.tvAmount);
                dateTime = itemView.findViewById(R.id.tvDateTime);
                location = itemView.findViewById(R.id.tvLocation);
                remark = itemView.findViewById(R.id.tvRemark);
            }
        }
    }
}
