/*
 * Shows the staff still clocked in, each with the hours worked since punch-in, and offers one
 * button to force clock-out. The list comes from the caller, and WorkTimeAdapter renders each
 * WorkTime row through a recycled view holder. Pressing the button reports null to the result
 * listener, if one is set, and then dismisses. No WorkTime is changed here.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.WorkTime;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.core.DateUtil;
import app.util.DateUtils;
import app.util.NumberFormatter2;

public class ForceClockOutDialog extends ResultDialog implements View.OnClickListener {

    private final Button forceButton;
    private final ListView listView;
    private final List<WorkTime> workTimes;

    public ForceClockOutDialog(Context context, List<WorkTime> workTimes) {
        super(context, R.layout.dialog_op_force_clock_out);
        this.setTitle(R.string.titleStaffClockIn);
        this.workTimes = workTimes;
        listView = findViewById(R.id.listView);
        forceButton = findViewById(R.id.btnForceClockOut);
        forceButton.setOnClickListener(this);
        setupList();
    }

    private void setupList() {
        WorkTimeAdapter workTimeAdapter = new WorkTimeAdapter(context, workTimes);
        listView.setAdapter(workTimeAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == forceButton) {
            if (resultListener != null) {
                // The result carries no data; only the call itself signals the force action.
                resultListener.onResult(null);
            }
            dismiss();
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so the rows reflect that list's
     * contents whenever they are bound.
     */
    private static class WorkTimeAdapter extends BaseAdapter {

        private final Context context;
        private final List<WorkTime> workTimes;
        private final LayoutInflater inflater;

        WorkTimeAdapter(Context context, List<WorkTime> workTimes) {
            this.context = context;
            this.workTimes = workTimes;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return workTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return workTimes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WorkTimeViewHolder holder;
            // A row is inflated and its two labels cached in a holder tag only when the ListView
            // has no view to recycle; otherwise the cached holder is reused and findViewById is
            // not repeated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_dialog_setting_force_clock_out, parent, false);
                holder = new WorkTimeViewHolder();
                holder.nameLabel = convertView.findViewById(R.id.name);
                holder.hourLabel = convertView.findViewById(R.id.hour);
                convertView.setTag(holder);
            } else {
                holder = (WorkTimeViewHolder) convertView.getTag();
            }

            final WorkTime item = workTimes.get(position);
            holder.nameLabel.setText(item.getUserName());
            // Hours are measured up to the current time at bind, so a row shows the elapsed time
            // as of its last redraw rather than a live count. The value is then formatted with a
            // decimal count of 2 and given the short hour suffix.
            double hour = DateUtils.hoursBetween(item.getPunchIn(), DateUtil.currentDateTime());
            String s = NumberFormatter2.formatDecimals(hour, 2);
            s = s + context.getString(R.string.lbWorkHourShort);
            holder.hourLabel.setText(s);
            return convertView;
        }

        private static class WorkTimeViewHolder {
            TextView nameLabel, hourLabel;
        }
    }
}
