/*
 * Supplies a list view with one row per Currency, showing its sign, code and description. Rows
 * follow the view-holder pattern: a row view is inflated only when no recycled view is passed in,
 * and its child views are looked up once and stored in the view's tag so later binds skip the
 * lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.pos.bean.Currency;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter {
    /**
     * Kept by reference as given; a change to the caller's list shows up at the next redraw.
     */
    private final List<Currency> currencies;
    private final LayoutInflater inflater;

    public CurrencyAdapter(Context context, List<Currency> currencies) {
        this.currencies = currencies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Currency currency = (Currency) getItem(position);
        CurrencyViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_setting_currency, parent, false);

            holder = new CurrencyViewHolder();
            holder.signView = convertView.findViewById(R.id.currencySign);
            holder.codeView = convertView.findViewById(R.id.currencyCode);
            holder.descView = convertView.findViewById(R.id.currencyDesc);
            holder.defaultIcon = convertView.findViewById(R.id.currencyDefault);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set on it when it was first inflated.
            holder = (CurrencyViewHolder) convertView.getTag();
        }

        holder.signView.setText(currency.getSign());
        holder.codeView.setText(currency.getCode());
        holder.descView.setText(currency.getDesc());
        // The default marker is hidden on every row whatever the currency; INVISIBLE keeps its
        // space in the layout, unlike GONE.
        holder.defaultIcon.setVisibility(View.INVISIBLE);

        return convertView;
    }

    private static class CurrencyViewHolder {
        TextView signView, codeView, descView;
        ImageView defaultIcon;
    }
}
