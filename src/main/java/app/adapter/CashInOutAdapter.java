/*
 * Lists cash pay-ins, pay-outs and start amounts, one row per record, using the same inflate-once
 * holder scheme as the close-out list. Each row shows the date and time, an optional note, a type
 * label coloured by kind and the formatted amount. Formats and resources come from PosBaseAdapter.
 * Here the date uses the localized date format rather than the raw stored one.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.core.DateFormatter;

public class CashInOutAdapter extends PosBaseAdapter {

    /**
     * Held by reference; the adapter reads it but never changes it.
     */
    private List<CashInOut> cashInOuts;

    public CashInOutAdapter(OpCashInOutActivity context, List<CashInOut> list) {
        super(context);
        this.cashInOuts = list;
    }

    @Override
    public int getCount() {
        return cashInOuts.size();
    }

    @Override
    public Object getItem(int position) {
        return cashInOuts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashInOutHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_op_cash_in_out,
                    parent, false);
            holder = new CashInOutHolder();
            holder.dateTime = (TextView) convertView
                    .findViewById(R.id.cashDateTime);
            holder.comment = (TextView) convertView
                    .findViewById(R.id.cashComment);
            holder.type = (TextView) convertView.findViewById(R.id.cashType);
            holder.name = (TextView) convertView.findViewById(R.id.cashName);
            convertView.setTag(holder);
        } else {
            holder = (CashInOutHolder) convertView.getTag();
        }

        CashInOut item = (CashInOut) getItem(position);

        // Hiding the comment view when the note is empty stops a recycled row from keeping room
        // for a blank note.
        if (TextUtils.isEmpty(item.getNote())) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
        }

        // A row renders the localized date, one space, then the time in the user's time format.
        holder.dateTime.setText(DateFormatter.formatDate(item.getDate(),
                localizedDateFormat)
                + " "
                + DateFormatter.reformatTime(item.getTime(), timeFormat));
        holder.comment.setText(item.getNote());

        String transType = "";
        // 1 = pay in, 2 = pay out, anything else = start amount
        if (item.getTranxType() == 1) {
            // Pay-in rows colour both the type label and the amount green from resources. Pay-out
            // rows use plain red.
            transType = resources.getString(R.string.lbPayIn);
            holder.type.setTextColor(resources
                    .getColor(R.color.pay_in_out_green));
            holder.name.setTextColor(resources
                    .getColor(R.color.pay_in_out_green));
        } else if (item.getTranxType() == 2) {
            transType = resources.getString(R.string.lbPayOut);
            holder.type.setTextColor(Color.RED);
            holder.name.setTextColor(Color.RED);
        } else {
            transType = resources.getString(R.string.lbStart);
        }
        holder.type.setText(transType);
        holder.name.setText(String.valueOf(currencyFormat.format2(item.getAmount())));
        return convertView;
    }

    /**
     * Holds the four row views. The field called name shows the formatted amount, not a name.
     */
    private static class CashInOutHolder {
        TextView dateTime;
        TextView comment;
        TextView type;
        TextView name;
    }

}
