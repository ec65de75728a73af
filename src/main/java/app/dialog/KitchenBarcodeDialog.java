/*
 * Lets a user type or pick a kitchen barcode, loads the order it belongs to through the activity's
 * TableOrderPresenter, and lists that order's items and modifiers in an expandable list. Typing
 * filters the known barcodes into a drop-down popup, and choosing a result or pressing Enter on an
 * exact match calls handleBarcode. While rows are drawn, items whose comma-separated kitchen
 * barcodes contain the current barcode are collected in pendingItems. The next handled barcode, or
 * closing the dialog, moves their status from 0 to 4 and saves them through the presenter before
 * the list is cleared.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.presenter.TableOrderPresenter;
import app.util.NumberFormatter2;
import app.util.ThemeUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.OpOrderTableActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class KitchenBarcodeDialog extends BaseDialog {

    private final LayoutInflater inflater;
    private final TableOrderPresenter orderService;
    private final OpOrderTableActivity activity;
    /**
     * Known barcodes. The popup search filters them by substring, and the Enter key accepts only
     * an exact member.
     */
    private final List<String> barcodes;

    private EditText barcodeInput;
    private TextView textTable;
    private TextView textOrderNum;
    private TextView textStaff;
    private TextView textOrderTime;
    private LinearLayout layoutOrderItems;
    private ExpandableListView expandableListView;

    private Order order;
    /**
     * The barcode being handled. requestOrder looks it up, and both adapters compare each item's
     * kitchen barcodes against it while drawing rows; it is null until the first barcode is
     * handled.
     */
    private String barcode;

    /**
     * popupWindow, searchView, listView, searchResults and searchAdapter are all assigned in the
     * BarcodeTextWatcher constructor, which bindViews runs from this class's constructor, so they
     * are set before any callback uses them.
     */
    private PopupWindow popupWindow;
    private View searchView;
    private ListView listView;
    private List<String> searchResults;
    private BaseAdapter searchAdapter;

    /**
     * Items matched against the current barcode while rows are drawn; emptied each time
     * handleBarcode or dismiss saves them.
     */
    private final List<OrderItem> pendingItems;

    public KitchenBarcodeDialog(Context context, List<String> barcodes) {
        super(context, R.layout.dialog_op_scan_kitchen_barcode);
        this.barcodes = barcodes;
        // The context must be an OpOrderTableActivity or this cast throws ClassCastException; both
        // the inflater and the presenter come from it.
        this.activity = (OpOrderTableActivity) context;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderService = activity.getPresenter();
        pendingItems = new ArrayList<>();
        // bindViews runs last because the text watcher it creates uses the inflater and activity
        // assigned above.
        bindViews();
    }

    private void clearBarcodeText() {
        barcodeInput.getText().clear();
    }

    /**
     * The barcode is stored first so that requestOrder and the adapters' matching use the new
     * value.
     */
    private void handleBarcode(String barcode) {
        this.barcode = barcode;
        if (pendingItems.size() > 0) {
            // Items still waiting from the previous scan are marked and saved first
            for (OrderItem orderItem : pendingItems) {
                if (orderItem.getStatus() == 0) {
                    orderItem.setStatus(4);
                }
            }
            // A copy is passed so that clearing pendingItems on the next line does not empty the
            // list the presenter received; this dialog is passed along with it.
            orderService.saveOrderItems(new ArrayList<>(pendingItems), this);
            pendingItems.clear();
        } else {
            // Only when nothing is pending does this method start the order lookup; the branch
            // above starts none.
            requestOrder();
        }
    }

    private void bindViews() {
        barcodeInput = (EditText) findViewById(R.id.etBarcode);
        textTable = (TextView) findViewById(R.id.textTable);
        textOrderNum = (TextView) findViewById(R.id.textOrderNum);
        textStaff = (TextView) findViewById(R.id.textStaff);
        textOrderTime = (TextView) findViewById(R.id.textOrderTime);
        layoutOrderItems = (LinearLayout) findViewById(R.id.layoutOrderItems);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Returning true consumes child clicks, so tapping a modifier row has no further effect.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        // Constructing the watcher also builds the search popup and its list, so this must happen
        // before anything touches popupWindow.
        barcodeInput.addTextChangedListener(new BarcodeTextWatcher());

        // Enter is handled apart from the watcher and accepts only an exact barcode.
        barcodeInput.setOnKeyListener(new BarcodeKeyListener());
    }

    /**
     * The toast is centred on screen and shown for the long duration.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Needs a non-null order; its only caller, onOrderFound, checks for null first.
     */
    private void fillOrderInfo() {
        layoutOrderItems.setVisibility(View.VISIBLE);
        // Order types 4 and 0 show the table name and person count, 1 and 5 takeout, 2 and 6
        // delivery, 3 bar tab and 7 pickup; any other value leaves textTable as it was.
        if (order.getOrderType() == 4 || order.getOrderType() == 0) {
            textTable.setText(context.getString(R.string.lbTableM) + " " + order.getTableName() + ", " + order.getPersonNum() + " " + context.getString(R.string.lbPersonNum));
        } else if (order.getOrderType() == 1 || order.getOrderType() == 5) {
            textTable.setText(context.getString(R.string.lbTakeout));
        } else if (order.getOrderType() == 2 || order.getOrderType() == 6) {
            textTable.setText(context.getString(R.string.lbDelivery));
        } else if (order.getOrderType() == 3) {
            textTable.setText(context.getString(R.string.lbBarTab));
        } else if (order.getOrderType() == 7) {
            textTable.setText(context.getString(R.string.lbPickup));
        }
        textTable.setTextSize(20);
        // Each of these three labels is set only when its value is non-empty.
        if (!TextUtils.isEmpty(order.getOrderNum())) {
            textOrderNum.setText(context.getString(R.string.lbOrderNumM) + " " + order.getOrderNum());
        }
        if (!TextUtils.isEmpty(order.getWaiterName())) {
            textStaff.setText(context.getString(R.string.lbStaffM) + " " + order.getWaiterName());
        }
        if (!TextUtils.isEmpty(order.getOrderTime())) {
            textOrderTime.setText(context.getString(R.string.lbOrderTimeM) + " " + order.getOrderTime());
        }
        fillOrderItems();
    }

    private void fillOrderItems() {
        // With no items the whole items area is hidden, even though fillOrderInfo made it visible
        // just before.
        if (order.getOrderItems().size() > 0) {
            layoutOrderItems.setVisibility(View.VISIBLE);
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(order.getOrderItems());
            expandableListView.setAdapter(orderItemAdapter);
            // A null indicator removes the default expand arrow; all groups are expanded below
            // instead.
            expandableListView.setGroupIndicator(null);
            // The count is read once, before any group is expanded; with a fresh adapter every
            // group starts collapsed, so each index below count is a group.
            int count = expandableListView.getCount();
            for (int i = 0; i < count; i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            layoutOrderItems.setVisibility(View.GONE);
        }
    }

    /**
     * Result of loadOrderByBarcode. A null order shows the not-found toast; the search popup is
     * closed in either case.
     */
    public void onOrderFound(Order order) {
        this.order = order;
        popupWindow.dismiss();
        if (order != null) {
            fillOrderInfo();
        } else {
            showToast(activity.getString(R.string.msgBarcodeNotFounds));
        }
    }

    public void requestOrder() {
        orderService.loadOrderByBarcode(barcode, this);
    }

    /**
     * Pending items are flushed here as in handleBarcode, but only after the window has closed and
     * with a null callback.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (pendingItems.size() > 0) {
            for (OrderItem orderItem : pendingItems) {
                if (orderItem.getStatus() == 0) {
                    orderItem.setStatus(4);
                }
            }
            orderService.saveOrderItems(new ArrayList<>(pendingItems), null);
            pendingItems.clear();
        }
    }

    private class OrderItemAdapter extends BaseExpandableListAdapter {
        /**
         * This is the order's own item list. Group positions index it directly, and child
         * positions index each item's modifier list.
         */
        final List<OrderItem> orderItems;

        OrderItemAdapter(List<OrderItem> orderItems) {
            this.orderItems = orderItems;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are the item's modifiers, in list order.
            return orderItems.get(groupPosition).getOrderModifiers().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
                                 ViewGroup parent) {
            ChildHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_dialog_scan_bar_code_child, parent, false);
                holder = new ChildHolder();
                holder.nameText = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ChildHolder) view.getTag();
            }
            // Tracks whether this item's kitchen barcodes contain the current barcode; it picks
            // the row colour below.
            boolean isFound = false;

            OrderItem orderItem = (OrderItem) getGroup(groupPosition);
            if (!TextUtils.isEmpty(orderItem.getKitchenBarcode())) {
                // An item can carry several barcodes, so "A1,B2" matches when barcode is "B2". The
                // comparison is exact and case-sensitive, and entries are not trimmed, so "A1, B2"
                // would not match "B2".
                String[] strings = orderItem.getKitchenBarcode().split(",");
                for (String string : strings) {
                    if (string.equals(barcode)) {
                        // This runs on every redraw of a child row, so the item is added to the
                        // pending list only when it is not already there.
                        if (!pendingItems.contains(orderItem)) {
                            pendingItems.add(orderItem);
                        }
                        isFound = true;
                    }
                }
            }

            OrderModifier orderModifier = orderItem.getOrderModifiers().get(childPosition);
            // Modifier type 1 shows "+" before the quantity and every other type shows "-". A
            // type-1 modifier named Cheese reads "+", its quantity, a space, then Cheese.
            String type = "-";
            if (orderModifier.getType() == 1) {
                type = "+";
            }

            holder.nameText.setText(type + orderModifier.getQty() + " " + orderModifier.getModifierName());
            // Child rows use the same colours as their group but are never struck through; status
            // 1 children are plain black.
            if (orderItem.getStatus() == 0) {
                if (isFound) {
                    holder.nameText.setTextColor(Color.GREEN);
                } else {
                    holder.nameText.setTextColor(Color.BLACK);
                }
            } else if (orderItem.getStatus() == 4) {
                if (isFound) {
                    holder.nameText.setTextColor(Color.RED);
                } else {
                    holder.nameText.setTextColor(ThemeUtils.getThemeColorAccent(activity));
                }
            } else if (orderItem.getStatus() == 1) {
                holder.nameText.setTextColor(Color.BLACK);
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return orderItems.get(groupPosition).getOrderModifiers().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return orderItems.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return orderItems.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view,
                                 ViewGroup parent) {
            GroupHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_dialog_scan_bar_code_group, parent, false);
                holder = new GroupHolder();
                holder.nameText = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }
            boolean isFound = false;
            OrderItem orderItem = (OrderItem) getGroup(groupPosition);
            if (!TextUtils.isEmpty(orderItem.getKitchenBarcode())) {
                String[] strings = orderItem.getKitchenBarcode().split(",");
                for (String string : strings) {
                    if (string.equals(barcode)) {
                        // Group rows add to the pending list just as child rows do, skipping
                        // items that are already queued.
                        if (!pendingItems.contains(orderItem)) {
                            pendingItems.add(orderItem);
                        }
                        isFound = true;
                    }
                }
            }

            // The group text is the quantity formatted with NumberFormatter2, then "  X  ", then
            // the item name.
            holder.nameText.setText(NumberFormatter2.format(orderItem.getQty(), 2) + "  X  " + orderItem.getItemName());

            // Views are recycled, so each status sets the strike-through flag explicitly: it is
            // cleared for statuses 0 and 1 and set for 4.
            if (orderItem.getStatus() == 0) {
                holder.nameText.getPaint().setFlags(holder.nameText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                if (isFound) {
                    holder.nameText.setTextColor(Color.GREEN);
                } else {
                    holder.nameText.setTextColor(Color.BLACK);
                }
            } else if (orderItem.getStatus() == 4) {
                // Status 4 rows are always struck through; only the colour shows whether they
                // matched this barcode (red) or not (theme accent).
                if (isFound) {
                    holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.nameText.setTextColor(Color.RED);
                } else {
                    holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.nameText.setTextColor(ThemeUtils.getThemeColorAccent(activity));
                }
            } else if (orderItem.getStatus() == 1) {
                // Status 1 replaces the text set above, appending the void label in brackets.
                holder.nameText.setText(NumberFormatter2.format(orderItem.getQty(), 2) + "  X  " + orderItem.getItemName() + " (" + context.getString(R.string.lbVoid) + ")");
                holder.nameText.getPaint().setFlags(holder.nameText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.nameText.setTextColor(Color.BLACK);
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupHolder {
            private TextView nameText;
        }

        class ChildHolder {
            private TextView nameText;
        }
    }

    private class SearchResultAdapter extends BaseAdapter {
        final List<String> searchItems;

        SearchResultAdapter(List<String> searchItems) {
            this.searchItems = searchItems;
        }

        @Override
        public int getCount() {
            return searchItems.size();
        }

        @Override
        public Object getItem(int position) {
            return searchItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            SearchResultHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_dialog_op_barcode_search, parent, false);
                holder = new SearchResultHolder();
                holder.textView = (TextView) view.findViewById(R.id.tvListItem);
                holder.divider = view.findViewById(R.id.dividerLine);
                view.setTag(holder);
            } else {
                holder = (SearchResultHolder) view.getTag();
            }

            holder.textView.setText(searchItems.get(position));

            // The divider is hidden only on the last row; because views are recycled, every other
            // row must turn it back on.
            if (position == searchItems.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class SearchResultHolder {
            private TextView textView;
            private View divider;
        }

    }

    private class BarcodeTextWatcher implements TextWatcher {

        /**
         * Besides watching text, this constructor builds the popup and its result list and assigns
         * them to the dialog's fields.
         */
        BarcodeTextWatcher() {
            popupWindow = new PopupWindow(activity);
            searchView = inflater.inflate(R.layout.simple_list, null, false);
            popupWindow.setContentView(searchView);
            popupWindow.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.search_width));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // Outside touches close the popup; a background drawable is also set, which some
            // platform versions need before outside touches work.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            searchResults = new ArrayList<>();
            listView = (ListView) searchView.findViewById(R.id.listView);
            searchAdapter = new SearchResultAdapter(searchResults);
            listView.setAdapter(searchAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (searchResults.isEmpty()) {
                        barcode = barcodes.get(position);
                    } else {
                        barcode = searchResults.get(position);
                    }
                    // After a choice the popup closes and the input is cleared. Clearing triggers
                    // afterTextChanged with empty text, which restores the hint.
                    if (barcode != null) {
                        handleBarcode(barcode);
                    }
                    popupWindow.dismiss();
                    clearBarcodeText();
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Results are rebuilt from scratch on every edit.
            searchResults.clear();
            String str = s.toString();
            if (TextUtils.isEmpty(str)) {
                barcodeInput.setHint(R.string.hintBarcode);
                popupWindow.dismiss();
            } else {
                // One trailing newline is dropped before matching, so text ending in an Enter
                // still filters.
                if (str.length() > 0 && str.charAt(str.length() - 1) == '\n') {
                    str = str.subSequence(0, str.length() - 1).toString();
                }
                // Pattern.quote makes the typed text literal, so "." or "*" only match themselves.
                // With find() and CASE_INSENSITIVE, typing "ab" lists both "XAB1" and "cab".
                Pattern pattern = Pattern.compile(Pattern.quote(str), Pattern.CASE_INSENSITIVE);
                for (String name : barcodes) {
                    if (!TextUtils.isEmpty(name) && pattern.matcher(name).find()) {
                        searchResults.add(name);
                    }
                }

                // When nothing matches, the popup is closed.
                searchAdapter.notifyDataSetChanged();
                if (!searchResults.isEmpty()) {
                    // The popup is shown only when it is not already showing, so each keystroke
                    // does not reopen it.
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(barcodeInput);
                    }
                } else {
                    popupWindow.dismiss();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private class BarcodeKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The text is trimmed before the exact lookup, unlike the popup search, which only
            // drops a trailing newline.
            String barcode = barcodeInput.getText().toString().trim();
            // The key action is not checked, so both the press and the release of Enter reach this
            // point. Clearing the text on the first event leaves an empty string for the second,
            // and that is ignored.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!TextUtils.isEmpty(barcode)) {
                    // Unlike the popup, Enter accepts only an exact, case-sensitive member of
                    // barcodes.
                    if (barcodes.contains(barcode)) {
                        handleBarcode(barcode);
                    } else {
                        showToast(activity.getString(R.string.msgBarcodeNotFounds));
                    }
                    clearBarcodeText();
                }
            }

            // Returning false lets the EditText handle the key as well.
            return false;
        }
    }
}
