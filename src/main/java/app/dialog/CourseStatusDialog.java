/*
 * Loads an order's items in the background and shows them as an expandable list grouped by course
 * name, with one header per course and that course's items as children. The constructor and the
 * refresh icon both start a LoadCourseStatusTask inside a ProgressSyncTask. Its fetch goes through
 * ItemReportFacade, and its onSuccess hands the list to buildCourseGroups. That method fills the
 * shared orderItems and orderItemsByCourse fields, which the click listeners and
 * CourseStatusAdapter read by group and child position, and then installs a new adapter. Each
 * header shows either a printed label or the time its course is due to print, and its button
 * prints that course's items through the activity.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.PosBaseExpandableAdapter;
import app.core.DateCalculator;
import app.core.DateFormatter;
import app.facade.ItemReportFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This dialog provides course status in an order.
 */
public class CourseStatusDialog extends SaveCancelDialog {

    /**
     * Hosting activity; the constructor casts the context, so the dialog can only be opened from a
     * PosActivity.
     */
    private final PosActivity activity;
    private final ItemReportFacade dataManager;
    private ExpandableListView expandableList;

    private final Order order;
    /**
     * Course settings keyed by course id; getGroupView reads the delay in minutes from here for
     * every header whose course id is not 0.
     */
    private final Map<Integer, Course> courseMap;
    private ImageView refreshView;

    /**
     * Group headers, one clone per distinct course name, in the order each name first appears;
     * null until the first load finishes.
     */
    private List<OrderItem> orderItems;
    /**
     * Items of each course keyed by course name; group position n maps to the list stored under
     * the course name of orderItems.get(n).
     */
    private Map<String, List<OrderItem>> orderItemsByCourse;

    public CourseStatusDialog(Context context, Order order, Map<Integer, Course> courseMap) {
        super(context, R.layout.dialog_op_course_status);
        this.setTitle(R.string.lbCourse);

        activity = (PosActivity) context;
        dataManager = new ItemReportFacade(activity);
        this.order = order;
        this.courseMap = courseMap;

        initViews();

        // The views must be bound before the load starts, because onSuccess calls
        // buildCourseGroups, which writes into expandableList.
        new ProgressSyncTask(new LoadCourseStatusTask(order), activity)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    private void initViews() {
        expandableList = findViewById(R.id.expandableListView);
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);
        // Both buttons are hidden; the cancel listener is still registered.
        saveButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.GONE);

        refreshView = findViewById(R.id.ivRefresh);
        // Tapping the refresh icon reaches onClick, which starts a fresh load.
        refreshView.setOnClickListener(this);
        initListeners();

    }

    private void initListeners() {
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                OrderItem orderItem = orderItems.get(groupPosition);
                List<OrderItem> childList = orderItemsByCourse.get(orderItem.getCourseName());
                // Returning true consumes the click, so ExpandableListView does not toggle the
                // group; since buildCourseGroups expands every group, groups stay open.
                return true;
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                OrderItem groupItem = orderItems.get(groupPosition);
                OrderItem orderItem = orderItemsByCourse.get(groupItem.getCourseName())
                        .get(childPosition);
                // Returning true marks the child click as handled, so tapping an item changes
                // nothing.
                return true;
            }
        });
    }

    /**
     * Adapter over the group headers and the per-course lists; a child is found by taking the
     * header at the group position and looking up its course name in the map.
     */
    private class CourseStatusAdapter extends PosBaseExpandableAdapter {
        private final List<OrderItem> items;
        private final Map<String, List<OrderItem>> itemsByCourse;

        CourseStatusAdapter(Context context, List<OrderItem> items, Map<String, List<OrderItem>> itemsByCourse) {
            super(context);
            this.items = items;
            this.itemsByCourse = itemsByCourse;

        }

        /**
         * Returns a group's whole child list, which the header's print button passes to the
         * activity.
         */
        List<OrderItem> getCourseItems(int groupPosition) {
            OrderItem groupItem = items.get(groupPosition);
            return itemsByCourse.get(groupItem.getCourseName());
        }

        public Object getChild(int groupPosition, int childPosition) {
            OrderItem orderItem = items.get(groupPosition);
            return itemsByCourse.get(orderItem.getCourseName()).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ChildViewHolder();
                convertView = this.inflater.inflate(
                        R.layout.adapter_dialog_op_order_course_status_child, parent, false);
                mHolder.nameView = convertView.findViewById(R.id.tvName);
                mHolder.statusView = convertView.findViewById(R.id.tvStatus);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ChildViewHolder) convertView.getTag();
            }
            OrderItem childItem = (OrderItem) getChild(groupPosition, childPosition);
            mHolder.nameView.setText(childItem.getItemName());
            // The status column is hidden on every child row, so only the item name shows.
            mHolder.statusView.setVisibility(View.GONE);

            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            OrderItem orderItem = items.get(groupPosition);
            return itemsByCourse.get(orderItem.getCourseName()).size();
        }

        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        public int getGroupCount() {
            return items.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder mHolder;
            View v = convertView;
            if (v == null) {
                mHolder = new GroupViewHolder();
                v = this.inflater.inflate(R.layout.adapter_dialog_op_order_course_status_header,
                        parent, false);
                mHolder.titleView = v.findViewById(R.id.tvName);
                mHolder.minView = v.findViewById(R.id.tvMin);
                mHolder.printButton = v.findViewById(R.id.btnPrint);
                v.setTag(mHolder);
            } else {
                mHolder = (GroupViewHolder) v.getTag();
            }
            OrderItem orderItem = (OrderItem) getGroup(groupPosition);
            mHolder.titleView.setText(orderItem.getCourseName());
            String orderTime = orderItem.getOrderTime();
            // The header carries the smallest kitchen count among its course's items, so the
            // printed label appears only when every item in the course has a count above zero.
            if (orderItem.getKitchenCount() > 0) {
                mHolder.minView.setText(" - " + resources.getString(R.string.lbPrinted));
            } else {
                String time;
                // Course id 0 has no course entry to read, so its due time is the order time plus
                // zero minutes.
                if (orderItem.getCourseId() == 0) {
                    time = DateFormatter
                            .formatMillis(DateCalculator.addMinutes(orderTime, 0), timeFormat);
                    mHolder.minView.setText(" - " + String
                            .format(resources.getString(R.string.lbDelayPrint), time));
                } else {
                    // Worked example: a header order time of 12:05 and a course minute value of 15
                    // give a due time of 12:20, formatted with timeFormat into the delay-print
                    // text.
                    int courseMin = 0;
                    Course course = courseMap.get(orderItem.getCourseId());
                    courseMin = course.getMinute();
                    time = DateFormatter
                            .formatMillis(DateCalculator.addMinutes(orderTime, courseMin), timeFormat);
                    mHolder.minView.setText(" - " + String
                            .format(resources.getString(R.string.lbDelayPrint), time));
                }
            }
            // A new listener is set on every bind, so a recycled header view prints the course of
            // its current group position.
            mHolder.printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<OrderItem> list = getCourseItems(groupPosition);
                    activity.printOrderItems(order, list, false);
                }
            });
            return v;
        }

        /**
         * Ids are group and child positions, which hold only until a refresh installs a new
         * adapter.
         */
        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class GroupViewHolder {
            TextView titleView;
            TextView minView;
            Button printButton;
        }

        private class ChildViewHolder {
            TextView nameView;
            TextView statusView;
        }
    }

    /**
     * Rebuilds both shared collections from a freshly loaded list and replaces the adapter, so a
     * refresh discards the previous grouping. Only items with status 0, 2, 6 or 7 are kept, and
     * they are cloned so later edits to headers leave the loaded objects untouched.
     */
    private void buildCourseGroups(List<OrderItem> list) {
        // remove unnecessary status item
        List<OrderItem> tempList = new ArrayList<>();
        for (OrderItem orderItem : list) {
            if (orderItem.getStatus() == 0
                    || orderItem.getStatus() == 6
                    || orderItem.getStatus() == 7
                    || orderItem.getStatus() == 2) {
                tempList.add(orderItem.clone());
            }
        }

        orderItems = new ArrayList<>();
        orderItemsByCourse = new HashMap<>();
        for (OrderItem orderItem : tempList) {

            List<OrderItem> childList = orderItemsByCourse.get(orderItem.getCourseName());
            String courseName = orderItem.getCourseName();
            if (childList == null) {
                childList = new ArrayList<>();
                // The first item of a course name not yet seen is cloned again to serve as its
                // group header; the header's time and kitchen count are overwritten below, which
                // leaves the child copy unchanged.
                OrderItem orderItemClone = orderItem.clone();
                orderItems.add(orderItemClone);
            }
            childList.add(orderItem);
            // Putting the list back again is harmless for a known course and stores the new list
            // for a first-seen one.
            orderItemsByCourse.put(courseName, childList);
        }
        // For each header, computes the latest order time and the smallest kitchen count among its
        // course's items. Example: items at 12:00 and 12:05 with kitchen counts 1 and 0 give the
        // header 12:05 and 0, so it shows a delay-print time instead of the printed label.
        for (OrderItem o : orderItems) {
            List<OrderItem> childList = orderItemsByCourse.get(o.getCourseName());
            String orderTime = "";
            int minCount = 0;
            for (int i = 0; i < childList.size(); i++) {
                OrderItem orderItem = childList.get(i);
                if (i == 0) {
                    orderTime = orderItem.getOrderTime();
                    minCount = orderItem.getKitchenCount();
                    continue;
                }

                String newTime = orderItem.getOrderTime();
                // Takes the new time whenever it is not before the current one, so the loop ends
                // on the latest time in the course.
                if (DateCalculator.isNotBefore(newTime, orderTime)) {
                    orderTime = newTime;
                }

                // get minimum print count when do multiply item print
                if (minCount > orderItem.getKitchenCount()) {
                    minCount = orderItem.getKitchenCount();
                }
            }
            o.setOrderTime(orderTime);
            o.setKitchenCount(minCount);
        }
        CourseStatusAdapter courseStatusAdapter =
                new CourseStatusAdapter(context, orderItems, orderItemsByCourse);
        expandableList.setAdapter(courseStatusAdapter);
        // Removes the default expand arrow from the group rows.
        expandableList.setGroupIndicator(null);

        // Expand All elements
        int count = expandableList.getCount();
        for (int i = 0; i < count; i++) {
            expandableList.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        // The save button is hidden in initViews; this branch dismisses only when a callback is
        // set.
        if (v == saveButton) {
            if (callback != null) {
                dismiss();
            }
        } else if (v == refreshView) {
            // Each refresh runs a separate task whose onSuccess rebuilds the list from scratch.
            new ProgressSyncTask(new LoadCourseStatusTask(order), activity)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
        // Every click, including cancel, is also passed to the parent class.
        super.onClick(v);
    }

    /**
     * fetch asks for the order's items. onSuccess needs a List<OrderItem> under
     * "serviceData"; the cast is unchecked.
     */
    private class LoadCourseStatusTask extends RemoteResponseHandler {
        private final Order order;

        LoadCourseStatusTask(Order order) {
            super(activity);
            this.order = order;
        }

        @Override
        public Map<String, Object> fetch() {
            // The result map comes straight from the facade, asked for this dialog's order id.
            return dataManager.fetchOrderItem(order.getId());
        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            List<OrderItem> tableList = (List<OrderItem>) map.get("serviceData");
            buildCourseGroups(tableList);
        }

    }

}
