/*
 * Shows inventory vendors in a RecyclerView, one card per vendor with contact person, company,
 * phone, email and address. It overrides the base recycler adapter's bindItem and
 * createItemViewHolder hooks and takes its context from that base. Each bind records its holder,
 * tags the card with its position, fills the fields, then re-aligns the flexbox layout of every
 * holder recorded so far.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import model.FlexboxUtils;

import java.util.ArrayList;
import java.util.List;

public class VendorAdapter extends BaseRecyclerAdapter<VendorAdapter.VendorViewHolder> {
    /**
     * Kept by reference in a final field and read directly for the row count, so changes must be
     * made to this same list.
     */
    private final List<InventoryVendor> vendors;
    /**
     * Every distinct holder that has been bound. The contains check keeps out duplicates, and
     * entries are never removed.
     */
    private final List<VendorViewHolder> boundHolders;

    public VendorAdapter(List<InventoryVendor> vendors, Activity activity) {
        super(activity);
        this.vendors = vendors;
        this.boundHolders = new ArrayList<>();
    }

    /**
     * Each text is set straight from the vendor, with no null or empty handling here.
     */
    private void bindVendor(VendorViewHolder holder, int position) {
        InventoryVendor vendor = vendors.get(position);
        holder.contactNameView.setText(vendor.getContactPerson());
        holder.companyNameView.setText(vendor.getCompanyName());
        holder.phoneView.setText(vendor.getPhone());
        holder.emailView.setText(vendor.getEmail());
        holder.addressView.setText(vendor.getAddress());
    }

    @Override
    protected void bindItem(VendorViewHolder holder, int position) {
        // Track bound holders so refreshLayouts() can process their flexbox layouts
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }

        // Store the position on the row's root view
        holder.itemView.setTag(position);

        // The position tag is set before the fields are filled, so the card's root view carries
        // the index of the vendor it shows.
        bindVendor(holder, position);
        // Process all FlexboxLayouts after binding
        refreshLayouts();
    }

    @Override
    protected VendorViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_ia_vendor, parent, false);
        return new VendorViewHolder(view);
    }

    /**
     * Applies FlexboxUtils to the FlexboxLayout of every bound holder.
     */
    public void refreshLayouts() {
        // Runs over all recorded holders, not just the one just bound, so each bind re-aligns
        // every card seen so far.
        for (VendorViewHolder holder : boundHolders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexboxView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return vendors.size();
    }

    protected static class VendorViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view as the holder's itemView, kept under its own name.
         */
        final View rootView;
        final TextView companyNameView;
        final TextView phoneView;
        final TextView contactNameView;
        final TextView addressView;
        final TextView emailView;
        final FlexboxLayout flexboxView;

        VendorViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            companyNameView = itemView.findViewById(R.id.tvCompanyName);
            phoneView = itemView.findViewById(R.id.tvPhone);
            contactNameView = itemView.findViewById(R.id.tvContactName);
            addressView = itemView.findViewById(R.id.tvAddress);
            emailView = itemView.findViewById(R.id.tvEmail);
            flexboxView = itemView.findViewById(R.id.flexboxLayout);
        }
    }
}
