/*
 * Manages inventory vendors. Shows them in a RecyclerView, or an empty-state text when there are
 * none, and opens an edit dialog to add, change or delete one. onAttach keeps the hosting
 * IsMgrVendorActivity, and onCreate reads the initial vendors from the arguments.
 * onActivityCreated takes the VendorTask presenter and draws the list. Saves and deletes go to the
 * presenter, and new data returns through reloadData, which replaces the list and rebuilds the
 * adapter. The adapter reads the fragment's vendors field directly, so it shows whichever list was
 * last assigned there.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.dialog.EditDialog;
import app.dialog.InventoryVendorDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.VendorTask;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IsMgrVendorActivity;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;
import model.FlexboxUtils;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VendorListFragment extends BaseAppFragment {

    private IsMgrVendorActivity mgrActivity;
    private List<InventoryVendor> vendors;
    private VendorTask presenter;
    private TextView emptyView;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; a null bundle here throws a
        // NullPointerException.
        vendors = bundle.getParcelableArrayList("bundleInventoryVendor");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_simple_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // Passing null opens the dialog for a new vendor instead of an existing one.
            showVendorDialog(null);
        }
        // Returns false even after handling the add item, so the menu event is not marked as
        // consumed here.
        return false;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mgrActivity = (IsMgrVendorActivity) activity;
    }

    public void reloadData(Map<String, Object> returnData) {
        vendors = (List<InventoryVendor>) returnData.get("serviceData");
        updateView();
    }

    private void showVendorDialog(final InventoryVendor vendorToEdit) {
        // The dialog receives the whole current list as well as the vendor being edited.
        final InventoryVendorDialog dialog = new InventoryVendorDialog(context, vendorToEdit, vendors);
        dialog.setSaveListener(new EditDialog.SaveListener<InventoryVendor>() {
            @Override
            public void onSave(InventoryVendor vendor) {
                // Wraps the single vendor in a one-element list, because saveVendors takes a list.
                List<InventoryVendor> vendors = new ArrayList<>(1);
                vendors.add(vendor);
                presenter.saveVendors(vendors);
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                final TwoButtonDialog deleteDialog = new TwoButtonDialog(mgrActivity);
                // Reads vendorToEdit, so this delete path needs a non-null vendor being edited.
                String quotedName = "\"" + vendorToEdit.getCompanyName() + "\"";
                deleteDialog.setTitle(String.format(getString(R.string.dlgTitleConfirmDelete), quotedName));
                deleteDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        Set<Integer> ids = new HashSet<>(1);
                        // The long id is narrowed to int to fit the Set of Integer that
                        // deleteVendors takes.
                        ids.add((int) vendorToEdit.getId());
                        presenter.deleteVendors(ids);
                    }
                });
                deleteDialog.show();
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycle_empty, container, false);
        emptyView = v.findViewById(R.id.emptyView);
        recyclerView = v.findViewById(R.id.recyclerView);
        RecyclerViewHelper.setup(recyclerView, mgrActivity);
        return v;
    }

    private void updateView() {
        // An empty list hides the RecyclerView and shows the empty text instead.
        if (vendors.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, starting with an empty holders list.
            final VendorAdapter adapter = new VendorAdapter(mgrActivity);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the vendors field at click time, which is the list this
                    // adapter shows.
                    showVendorDialog(vendors.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
            // setOnScrollListener replaces any earlier listener, so scrolling refreshes only the
            // newest adapter's holders.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    adapter.refreshTags();
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = mgrActivity.getPresenter();
        updateView();
    }

    private class VendorAdapter extends BaseRecyclerAdapter<VendorAdapter.VendorViewHolder> {

        /**
         * Collects every holder this adapter has bound, each once; refreshTags walks all of them.
         */
        private final List<VendorViewHolder> holders = new ArrayList<>();

        public VendorAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return vendors.size();
        }

        @Override
        protected VendorViewHolder createItemViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(VendorListFragment.this.context).inflate(R.layout.adapter_is_vendor, parent, false);
            return new VendorViewHolder(v);
        }

        @Override
        protected void bindItem(VendorViewHolder viewHolder, int position) {
            // The contains check keeps a holder rebound to another position from being listed
            // twice.
            if (!holders.contains(viewHolder)) {
                holders.add(viewHolder);
            }
            InventoryVendor vendor = vendors.get(position);
            viewHolder.contactView.setText(vendor.getContactPerson());
            viewHolder.companyView.setText(vendor.getCompanyName());
            viewHolder.phoneView.setText(vendor.getPhone());
            viewHolder.emailView.setText(vendor.getEmail());
            viewHolder.addressView.setText(vendor.getAddress());
            // Each bind re-aligns the tag layouts of all known holders, not only the one just
            // bound.
            refreshTags();
        }

        public void refreshTags() {
            for (VendorViewHolder holder : holders) {
                if (holder != null) {
                    FlexboxUtils.alignLinesToStart(holder.tagLayout);
                }
            }
        }

        static class VendorViewHolder extends RecyclerView.ViewHolder {
            final TextView contactView;
            final TextView phoneView;
            final TextView emailView;
            final TextView addressView;
            final TextView companyView;
            final FlexboxLayout tagLayout;

            VendorViewHolder(View view) {
                super(view);
                contactView = view.findViewById(R.id.tvContactPerson);
                companyView = view.findViewById(R.id.tvCompanyName);
                phoneView = view.findViewById(R.id.tvPhone);
                emailView = view.findViewById(R.id.tvEmail);
                addressView = view.findViewById(R.id.tvAddress);
                tagLayout = view.findViewById(R.id.flexboxLayout);
            }
        }
    }
}
