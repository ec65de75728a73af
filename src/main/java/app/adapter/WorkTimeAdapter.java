/*
 * Shows staff work time in a RecyclerView as one flat list that mixes per-user header rows with
 * punch records. The kind of each row is read from the entry's data type. onCreateViewHolder picks
 * the layout from that type and onBindViewHolder casts to the matching holder, so both must treat
 * type 1 the same way. Item rows are clickable and report their entry to the optional listener.
 * Salary text is shown only when staff salary is enabled in preferences. Currency, date and time
 * formats are read once in the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.core.DateFormatter;
import app.util.NumberFormatter;
import app.util.NumberFormatter2;
import app.util2.ResourceStrings;
import model.PosPreferences;

public class WorkTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Views of a header row: user name, total hours and salary.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView workHour;
        final TextView salary;

        HeaderHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tvName);
            workHour =  v.findViewById(R.id.tvWorkHour);
            salary =  v.findViewById(R.id.tvSalary);

        }
    }

    /**
     * Views of a punch row: punch range, hours and salary.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView punchInOut;
        final TextView workHour;
        final TextView salary;

        ItemHolder(View v) {
            super(v);
            punchInOut = v.findViewById(R.id.tvPunchInOut);
            workHour = v.findViewById(R.id.tvWorkHour);
            salary = v.findViewById(R.id.tvSalary);
        }
    }

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private WorkTimeListener listener = null;

    public interface WorkTimeListener {
        void onWorkTimeSelected(WorkTime workTime);
    }

    private final Context context;
    /**
     * Not final because setWorkTimes swaps it; it is held by reference, not copied.
     */
    private List<WorkTime> workTimes;
    private final PosPreferences settings;
    private final String dateFormat;
    private final String localizedDateFormat;
    private final String timeFormat;
    private final NumberFormatter currencyFormat;

    public WorkTimeAdapter(Context context, List<WorkTime> workTimes) {
        this.context = context;
        this.workTimes = workTimes;
        Company company = POSApp.getInstance().getCompany();
        settings = new PosPreferences(context);
        dateFormat = settings.getDateFormat();
        localizedDateFormat = ResourceStrings.findContainedString(context.getResources(), dateFormat);
        timeFormat = settings.getTimeFormat();
        currencyFormat = new NumberFormatter(
                company.getCurrencySign(), company.getCurrencyPosition(), company.getDecimalPlace());
    }


    public void setListener(WorkTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference. getItemCount and binding read the new list from then on, and
     * nothing here notifies the RecyclerView.
     */
    public void setWorkTimes(List<WorkTime> workTimes) {
        this.workTimes = workTimes;
    }

    @Override
    public int getItemCount() {
        return workTimes.size();
    }

    /** Return the view type of the item at position for the purposes of view recycling. */
    @Override
    public int getItemViewType(int position) {
        // Returns the raw data type. onCreateViewHolder maps 1 to the header layout and any other
        // value to the item layout.
        WorkTime workTime = workTimes.get(position);
        return workTime.getDataType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkTime workTime = workTimes.get(position);
        // data type 1 marks a per-user header row
        if (workTime.getDataType() == 1) {
            bindHeader((HeaderHolder) holder, workTime);
        } else {
            bindItem((ItemHolder) holder, workTime);
            // The listener is set on every bind, replacing any earlier one on a recycled view, so
            // a click reports this row's entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onWorkTimeSelected(workTime);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the item layout, which matches the ItemHolder cast in
        // onBindViewHolder.
        if (viewType == 1) {
            View row = LayoutInflater.from(context).inflate(R.layout.adapter_op_working_hour_header, parent, false);
            return new HeaderHolder(row);
        } else {
            View row = LayoutInflater.from(context).inflate(R.layout.adapter_op_working_hour, parent, false);
            return new ItemHolder(row);
        }
    }


    private void bindHeader( HeaderHolder holder, WorkTime workTime) {
        holder.name.setText(workTime.getUserName());
        // Hours are formatted by NumberFormatter2 with 2 as the decimal argument, followed by the
        // short hours label.
        holder.workHour.setText(NumberFormatter2.formatDecimal(workTime.getWorkHour(),2) + context.getString(R.string.lbWorkHourShort));
        holder.salary.setText(currencyFormat.format2(workTime.getSalary()));
        // The salary text is always set but only shown when staff salary is enabled. Visibility is
        // set both ways because holders are recycled.
        if (settings.isUseStaffSalary()) {
            holder.salary.setVisibility(View.VISIBLE);
        } else {
            holder.salary.setVisibility(View.GONE);
        }
    }

    private void bindItem(ItemHolder holder, WorkTime workTime) {
        // A missing punch-out means the shift is still open. Only the punch-in shows, and the
        // hours text is cleared so a recycled row drops any old hours.
        if (workTime.getPunchOut() == null) {
            holder.workHour.setText("");
            holder.punchInOut.setText(DateFormatter.formatDateTime(workTime.getPunchIn(), localizedDateFormat, timeFormat));
        } else {
            // A closed shift shows "in - out", each part formatted as the localized date plus the
            // time.
            holder.punchInOut.setText(DateFormatter.formatDateTime(workTime.getPunchIn(), localizedDateFormat, timeFormat)
                    + " - " + DateFormatter.formatDateTime(workTime.getPunchOut(), localizedDateFormat, timeFormat));
            holder.workHour.setText(NumberFormatter2.formatDecimal(workTime.getWorkHour(),2) + context.getString(R.string.lbWorkHourShort));
        }
        holder.salary.setText(currencyFormat.format2(workTime.getSalary()));
        if (settings.isUseStaffSalary()) {
            holder.salary.setVisibility(View.VISIBLE);
        } else {
            holder.salary.setVisibility(View.GONE);
        }
    }
}
