/*
 * Shows reservations grouped by date in an expandable list. The dates list fixes the group order
 * and the map supplies each date's reservations. Group rows show the formatted date. Child rows
 * show the name, guest count, time and phone, and highlight the one whose id matches the selected
 * id. Clicking a child stores its id, redraws so the highlight moves, and asks the hosting
 * MgrReservationActivity to show its details, so the context passed in must be that activity.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Reservation;
import com.dormevo.restpos.MgrReservationActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.core.DateFormatter;

public class ReservationListAdapter extends PosBaseExpandableAdapter {

    /**
     * Every entry in dates must be a key in this map; a missing key makes the get(...) lookups
     * throw NullPointerException.
     */
    private Map<String, List<Reservation>> reservationsByDate;
    private List<String> dates;
    /**
     * A value of -1 means nothing is selected. It is compared against reservation ids when child
     * rows are bound.
     */
    private int selectedId;

    public ReservationListAdapter(Context context,
                                  Map<String, List<Reservation>> map, List<String> dates) {
        super(context);
        this.reservationsByDate = map;
        this.dates = dates;
        this.selectedId = -1;
    }

    private void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group position picks the date, then the child position picks the reservation within
        // that date's list.
        return reservationsByDate.get(dates.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ReservationChildHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_op_reservation_child, parent, false);
            holder = new ReservationChildHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_reservation_item);
            holder.reservationName = (TextView) convertView.findViewById(R.id.reservationName);
            holder.guestNumber = (TextView) convertView.findViewById(R.id.reservationGuestNumber);
            holder.reservedTime = (TextView) convertView.findViewById(R.id.reservationTime);
            holder.phone = (TextView) convertView.findViewById(R.id.reservationPhone);

            convertView.setTag(holder);
        } else {
            holder = (ReservationChildHolder) convertView.getTag();
        }
        String date = dates.get(groupPosition);
        final Reservation reservation = reservationsByDate.get(date).get(childPosition);
        String name = reservation.getName();
        int guestNumber = reservation.getGuestNumber();
        String time = reservation.getReservedTime();
        String phone = reservation.getPhone();

       // The background is set in both branches because a recycled row otherwise keeps its old
       // colour.
       if (selectedId == reservation.getId()) {
            holder.itemLayout.setBackgroundColor(resources.getColor(R.color.item_selected));
        } else {
            holder.itemLayout.setBackgroundColor(resources.getColor(R.color.transparent));
        }

        // A new listener is attached on each bind so that it captures this row's reservation and
        // positions.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the id and then calling notifyDataSetChanged rebinds the visible rows,
                // which moves the highlight to the clicked row.
                setSelectedId(reservation.getId());
                notifyDataSetChanged();
                ((MgrReservationActivity) context).showDetail(reservationsByDate.get(dates.get(groupPosition)).get(childPosition));
            }
        });
        holder.reservationName.setText(name);
        // The guest count is shown in brackets; for example, 4 becomes "(4)".
        holder.guestNumber.setText("(" + guestNumber + ")");
        holder.reservedTime.setText(DateFormatter.reformatTime(time, timeFormat));
        holder.phone.setText(phone);

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChild; a date with an empty list gives a group with no
        // children.
        return reservationsByDate.get(dates.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dates.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dates.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ReservationGroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_op_reservation_parent, parent, false);
            holder = new ReservationGroupHolder();
            holder.date = (TextView) convertView.findViewById(R.id.reservationDate);

            convertView.setTag(holder);
        } else {
            holder = (ReservationGroupHolder) convertView.getTag();
        }
        String date = dates.get(groupPosition);
        // Group keys are date strings, reformatted to the stored date format for display.
        holder.date.setText(DateFormatter.formatDate(date, dateFormat));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ReservationGroupHolder {
        TextView date;
    }

    private static class ReservationChildHolder {
        LinearLayout itemLayout;
        TextView reservationName;
        TextView guestNumber;
        TextView reservedTime;
        TextView phone;
    }

}
