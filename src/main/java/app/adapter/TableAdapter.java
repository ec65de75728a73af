/*
 * Renders table cards. Each card shows the name, waiter and customer. Open tables also show the
 * party size, order time, elapsed time and amount, on a background chosen from the open order's
 * status and hold flag. Closed tables get the normal background with those fields hidden. The
 * amount is hidden without a specific permission, and setTables swaps in a new list and rebinds
 * all cards.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.util.DateUtils;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Table;
import com.dormevo.retail.pos.server.R;

import model.PermissionHelper2;

import java.util.List;

public class TableAdapter extends BaseRecyclerAdapter<TableAdapter.TableViewHolder> {

    private List<Table> tables;

    public TableAdapter(Context context, List<Table> tables) {
        super(context);
        this.tables = tables;
    }

    @Override
    public void bindItem(TableViewHolder holder, int position) {
        Table table = tables.get(position);
        holder.nameText.setText(table.getName());
        // The font size is read from settings on every bind, so a change applies on the next
        // refresh.
        holder.nameText.setTextSize(settings.getItemFontSize());
        holder.waiterText.setText(table.getWaiterName());
        holder.customerText.setText(table.getCustomerName());
        if (table.isOpen()) {
            // Concatenating with "" makes a String; setText with a bare int would be taken as a
            // resource id.
            holder.peopleText.setText("" + table.getPersonNum());
            holder.timeText.setText(DateFormatter.reformatDateTime(table.getOrderTime(), settings.getTimeFormat()));
            // If computing the duration throws, the error is logged and durationText keeps
            // whatever text it held before.
            try {
                String minBetween = NumberFormatter2.formatDuration(resources, DateUtils.minutesBetween(table.getOrderTime(), DateUtil.getCurrentDateTime()));
                holder.durationText.setText(minBetween);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }

            holder.amountText.setText(currencyFormatter.MoneyFormat(table.getAmount()));
            String status = table.getOpenOrderStatus();
            // An empty or "0" status uses red with the hold label when the table has held items,
            // otherwise orange. A "1" is tested before a "2", so a status of "12" shows green with
            // the receipt label.
            if (TextUtils.isEmpty(status) || status.equals("0")) {
                if (table.isHasHoldItem()) {
                    holder.rootLayout.setBackgroundResource(R.drawable.table_red_bg);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(R.string.lbHold);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                    holder.rootLayout.setBackgroundResource(R.drawable.table_orange_bg);
                }
            } else if (status.contains("1")) {
                holder.rootLayout.setBackgroundResource(R.drawable.table_green_bg);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.lbReceipt);
            } else if (status.contains("2")) {
                holder.rootLayout.setBackgroundResource(R.drawable.table_blue_bg);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.lbNotify);
            }
            // durationText is hidden for closed tables, so it is made visible again here.
            holder.durationText.setVisibility(View.VISIBLE);
            // Closed tables hide these views, so a recycled holder needs them shown again.
            holder.peopleText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.amountText.setVisibility(View.VISIBLE);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.table_normal_bg);
            holder.statusText.setVisibility(View.GONE);
            holder.peopleText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
            holder.amountText.setVisibility(View.GONE);
        }
        // This check runs after the open/closed branch, so it overrides the visibility set there.
        if (!PermissionHelper2.hasItemPermission(131072, 17)) {
            holder.amountText.setVisibility(View.GONE);
        }

        // Both icons are set in both directions so that recycled holders do not keep the previous
        // table's state.
        if (table.isHasCookedItem()) {
            holder.cookedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.cookedIcon.setVisibility(View.GONE);
        }
        if (table.isReserved()) {
            holder.reservedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.reservedIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public TableViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_op_order_table, parent, false);
        return new TableViewHolder(view);
    }

    /**
     * The list is held by reference, not copied, and every card is rebound.
     */
    public void setTables(List<Table> tables) {
        this.tables = tables;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the current tables list, so it matches whatever setTables last assigned.
        return tables.size();
    }

    public static class TableViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView statusText;
        final TextView waiterText;
        final TextView peopleText;
        final TextView timeText;
        final TextView durationText;
        final TextView customerText;
        final TextView amountText;
        final ImageView cookedIcon;
        final ImageView reservedIcon;
        final RelativeLayout rootLayout;

        TableViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.valName);
            statusText = (TextView) itemView.findViewById(R.id.valStatus);
            waiterText = (TextView) itemView.findViewById(R.id.valWaiterName);
            peopleText = (TextView) itemView.findViewById(R.id.valPeople);
            timeText = (TextView) itemView.findViewById(R.id.valTime);
            durationText = (TextView) itemView.findViewById(R.id.tvDuration);
            customerText = (TextView) itemView.findViewById(R.id.valCustomerName);
            amountText = (TextView) itemView.findViewById(R.id.valTotalAmount);
            cookedIcon = (ImageView) itemView.findViewById(R.id.valCooked);
            reservedIcon = (ImageView) itemView.findViewById(R.id.valIsReservationTime);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_all_item);
        }
    }

}
