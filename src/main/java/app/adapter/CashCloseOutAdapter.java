/*
 * Shows one row per cash close-out record in a list, turning each record's times and amounts into
 * labelled text. The list given to the constructor is read directly for count, item and row
 * lookups, so its order and size decide the rows shown. getView inflates a row once and caches its
 * eleven TextViews in a holder stored as the view's tag, so a reused row is only rebound. Date,
 * time and currency formats come from PosBaseAdapter, which fills them when the adapter is built.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.core.DateFormatter;

public class CashCloseOutAdapter extends PosBaseAdapter {

    /**
     * Held by reference, not copied, so the caller's list is the one the rows are read from.
     */
    private final List<CashCloseOut> cashCloseOuts;

    public CashCloseOutAdapter(OpCashInOutActivity context, List<CashCloseOut> list) {
        super(context);
        this.cashCloseOuts = list;
    }

    @Override
    public int getCount() {
        return cashCloseOuts.size();
    }

    @Override
    public Object getItem(int position) {
        return cashCloseOuts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not tied to a record and changes if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashCloseOutHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_op_cash_close_out, parent, false);
            holder = new CashCloseOutHolder();
            holder.fromTime = (TextView) convertView.findViewById(R.id.fromTime);
            holder.toTime = (TextView) convertView.findViewById(R.id.toTime);
            holder.inAmount = (TextView) convertView.findViewById(R.id.inAmount);
            holder.outAmount = (TextView) convertView.findViewById(R.id.outAmount);
            holder.startAmount = (TextView) convertView.findViewById(R.id.startAmount);
            holder.endAmount = (TextView) convertView.findViewById(R.id.endAmount);
            holder.cashInDrawer = (TextView) convertView.findViewById(R.id.tv_cash_in_drawer);
            holder.cashSaleAmount = (TextView) convertView.findViewById(R.id.cashSaleAmount);
            holder.overShortAmount = (TextView) convertView.findViewById(R.id.overShortAmount);
            holder.drawerName = (TextView) convertView.findViewById(R.id.drawerName);
            holder.note = (TextView) convertView.findViewById(R.id.note);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the inflate branch; the cast holds
            // because this adapter only tags rows with CashCloseOutHolder.
            holder = (CashCloseOutHolder) convertView.getTag();
        }

        CashCloseOut item = (CashCloseOut) getItem(position);

        // The note view is hidden for a null or empty note so it takes no space. Visibility is set
        // in both branches because a recycled row may still carry the state of an earlier record.
        if (TextUtils.isEmpty(item.getNote())) {
            holder.note.setVisibility(View.GONE);
        } else {
            holder.note.setVisibility(View.VISIBLE);
        }

        holder.drawerName.setText(item.getDrawerName());
        // Each time line is a label, then the date in the stored date format, then the time in the
        // stored time format, joined by single spaces.
        holder.fromTime.setText(context.getString(R.string.lbCashStartTimeM) + " "
                + DateFormatter.formatDate(item.getStartDate(), dateFormat) + " "
                + DateFormatter.reformatTime(item.getStartTime(), timeFormat));
        holder.toTime.setText(context.getString(R.string.lbCashEndTimeM) + " "
                + DateFormatter.formatDate(item.getEndDate(), dateFormat) + " "
                + DateFormatter.reformatTime(item.getEndTime(), timeFormat));


        // Every amount goes through the company currency formatter, so the sign, its position and
        // the decimal places follow the company settings.
        holder.inAmount.setText(context.getString(R.string.lbCashPayInM) + " " + currencyFormat.format2(item.getInAmount()));
        holder.outAmount.setText(context.getString(R.string.lbCashPayOutM) + " " + currencyFormat.format2(item.getOutAmount()));
        holder.startAmount.setText(context.getString(R.string.lbCashStartAmountM) + " " + currencyFormat.format2(item.getStartAmount()));
        holder.endAmount.setText(context.getString(R.string.lbCashNextAmountM) + " " + currencyFormat.format2(item.getEndAmount()));
        holder.cashSaleAmount.setText(context.getString(R.string.lbCashSalesAmountM) + " " + currencyFormat.format2(item.getCashSaleAmount()));

        // Cash in drawer shows the record's end cash total, and the balance line shows its
        // over/short amount.
        holder.cashInDrawer.setText(context.getString(R.string.lbCashInDrawerM) + " " + currencyFormat.format2(item.getEndCashTotal()));
        holder.overShortAmount.setText(context.getString(R.string.lbCashBalanceM) + " " + currencyFormat.format2(item.getOverShortAmount()));

        holder.note.setText(item.getNote());

        return convertView;
    }

    /**
     * Field bag reused per row so that binding skips findViewById. It is static, so it holds no
     * reference to the adapter.
     */
    private static class CashCloseOutHolder {
        TextView fromTime;
        TextView toTime;
        TextView inAmount;
        TextView outAmount;
        TextView startAmount;
        TextView endAmount;
        TextView cashInDrawer;
        TextView cashSaleAmount;
        TextView overShortAmount;
        TextView drawerName;

        TextView note;
    }

}
