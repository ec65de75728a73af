/*
 * Shows CustomerZipcode entries in a RecyclerView, one row per entry with its zip code, street and
 * city, and formatted delivery fee. BaseRecyclerAdapter calls createItemViewHolder to inflate a
 * row and bindItem to fill it. Both use state from the base class (resources, currencyFormatter)
 * and the current zipcodes list, which also sets getItemCount.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerZipcodeAdapter extends BaseRecyclerAdapter<CustomerZipcodeAdapter.ZipcodeViewHolder> {

    /**
     * Not final, so setZipcodes can swap it. Every bind and count reads whichever list is current,
     * so bound positions must stay within its size.
     */
    private List<CustomerZipcode> zipcodes;
    private final LayoutInflater inflater;
    private final List<ZipcodeViewHolder> holders;


    public CustomerZipcodeAdapter(Context context, List<CustomerZipcode> zipcodes) {
        super(context);
        this.zipcodes = zipcodes;
        this.inflater = LayoutInflater.from(context);
        holders = new ArrayList<>();
    }

    @Override
    protected void bindItem(ZipcodeViewHolder holder, int position) {
        if(!holders.contains(holder)){
            holders.add(holder);
        }
        CustomerZipcode zipcode = zipcodes.get(position);
        holder.zipcodeView.setText(zipcode.getZipCode());
        // Street and city are joined with two spaces. For example, "Main St" and "Springfield"
        // give "Main St  Springfield".
        holder.addressView.setText(zipcode.getStreetName()+"  "+zipcode.getCityName());
        holder.feeView.setText(currencyFormatter.MoneyFormat(zipcode.getDeliveryFee()));
    }

    @Override
    protected ZipcodeViewHolder createItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_mgr_zipcode, parent, false);
        // Sets the minimum row height from the shared dimension resource. The float pixel value is
        // cast to int, which truncates it.
        v.setMinimumHeight((int) resources.getDimension(R.dimen.adapter_height_activity));
        return new ZipcodeViewHolder(v);
    }

    /**
     * Set zipcodes.
     *
     * @param zps the zipcode list
     */
    public void setZipcodes(List<CustomerZipcode> zps) {
        // Only replaces the reference that bindItem and getItemCount read. Nothing here tells the
        // RecyclerView that the data changed.
        zipcodes = zps;
    }

    @Override
    public int getItemCount() {
        return zipcodes.size();
    }

    /**
     * Recycling ViewHolder used with RecyclerView.
     */
    static class ZipcodeViewHolder extends RecyclerView.ViewHolder {
        final TextView zipcodeView;
        final TextView feeView;
        final TextView addressView;

        ZipcodeViewHolder(View view) {
            super(view);
            zipcodeView = (TextView) view.findViewById(R.id.txt_zipcode);
            feeView = (TextView) view.findViewById(R.id.txt_deliveryFee);
            addressView = (TextView) view.findViewById(R.id.tv_address);
        }
    }
}
