/*
 * Lets the user pick orders from a grid and assign them to a delivery user. showOrders builds an
 * OrderDeliveryAdapter over the order list and shares its selected array as checkedStates, so grid
 * taps and the Departure button read the same flags. The Departure button needs at least one flag
 * set, then lists the delivery users' accounts. After a user is picked, selected orders of type 6
 * go through confirmDelivery when the network is up, while the rest wait in otherOrders until
 * submitOrders appends them. With no type 6 order selected, the whole selection goes straight to
 * assignOrders.
 */
package com.dormevo.restpos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.OrderDeliveryAdapter;
import app.core.NetworkUtils;
import app.dialog2.DialogWrapper;
import app.dialog2.RadioListDialog;
import app.dialog2.SelectionDialog;
import app.dialog2.SingleButtonDialog;
import app.presenter.DeliveryManagePresenter;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryFragment extends DeliveryBaseFragment implements
        AdapterView.OnItemClickListener {

    private TextView emptyText;
    private ArrayList<Order> orderList;
    private Button departureButton;
    private GridView deliveryGrid;
    private OrderDeliveryAdapter deliveryAdapter;
    private DeliveryManagePresenter orderService;
    /**
     * Filled from the checked flags when a delivery user is chosen, and cleared first so repeated
     * choices do not accumulate.
     */
    private List<Order> selectedOrders;
    /**
     * Selected orders not of type 6, held between the confirmDelivery call and submitOrders; null
     * until a delivery user has been chosen once.
     */
    private List<Order> otherOrders;
    /**
     * The adapter's own selected array rather than a copy, replaced whenever showOrders builds a
     * new adapter.
     */
    private boolean[] checkedStates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_op_delivery_no, container, false);
        emptyText = view.findViewById(R.id.emptyView);
        departureButton = view.findViewById(R.id.btnDeparture);
        // The fragment is the listener, and onClick calls super first, so the base class also sees
        // clicks on this button.
        departureButton.setOnClickListener(this);
        deliveryGrid = view.findViewById(R.id.deliveryGridView);
        deliveryGrid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnDeparture:
                // One true flag is enough. With none, a toast is shown and no user menu opens.
                boolean selected = false;
                for (boolean b : checkedStates) {
                    if (b) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    Toast.makeText(context, R.string.msgDeliverySelectOrder, Toast.LENGTH_LONG).show();
                    return;
                }
                showDeliveryMenu(activity.getDeliveryUsers());
                break;
            default:
                break;
        }
    }

    /**
     * Builds one account string per delivery user, index-aligned with the list, and opens a
     * single-choice dialog that preselects index 0; the chosen index maps back through the same
     * array. An empty user list shows a toast instead.
     */
    private void showDeliveryMenu(List<User> deliveryManList) {
        if (deliveryManList.size() > 0) {
            final String[] accounts = new String[deliveryManList.size()];
            for (int i = 0; i < deliveryManList.size(); i++) {
                accounts[i] = deliveryManList.get(i).getAccount();
            }
            RadioListDialog dialog = new RadioListDialog(context, accounts, 0);
            dialog.setTitle(R.string.titleSelectDeliveryMan);
            dialog.setCallback(new SelectionDialog.SelectionCallback<Integer>() {

                @Override
                public void onSelected(Integer selectedIndex) {

                    String account = accounts[selectedIndex];

                    selectedOrders.clear();
                    for (int i = 0; i < checkedStates.length; i++) {
                        if (checkedStates[i]) {
                            selectedOrders.add(orderList.get(i));
                            deliveryAdapter.setChecked(i, true);
                        }
                    }


                    // When any type 6 order is selected, only those are sent now and the others
                    // are held in otherOrders.
                    List<Order> onlineOrderList = new ArrayList<>();
                    otherOrders = new ArrayList<>();
                    for (Order order : selectedOrders) {
                        if (order.getOrderType() == 6) {
                            onlineOrderList.add(order);
                        } else {
                            otherOrders.add(order);
                        }
                    }

                    if (onlineOrderList.size() > 0) {
                        // Without a connection a message dialog is shown and nothing is sent for
                        // either group.
                        if (NetworkUtils.isNetworkConnected(context)) {
                            orderService.confirmDelivery(onlineOrderList, account, 1);
                        } else {
                            DialogWrapper d = new SingleButtonDialog(context);
                            d.setMessage(R.string.lanMsgChecking);
                            d.show();
                        }

                    } else {
                        // With no type 6 order, the whole selection is assigned at once with next
                        // status 1.
                        orderService.assignOrders(selectedOrders, account, 1);
                    }

                }
            });
            dialog.show();
        } else {
            Toast.makeText(context, R.string.msgNoDeliveryBoy, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Orders are looked up by grid position, so orderList must match the adapter's list in
        // order and length.
        Order order = orderList.get(position);
        // With Kooxl on (its upload sends the first payment name), an unpaid order cannot be selected.
        if (prefs.isKooxlEnable()
                && TextUtils.isEmpty(order.getPaymentNameFirst())) {
            Toast.makeText(context, R.string.msgDeliveryCloseOrder, Toast.LENGTH_LONG)
                    .show();

        } else {
            deliveryAdapter.setChecked(position, deliveryAdapter.selected[position]);
            deliveryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are optional. Without them no grid is built, but the selection list and
            // presenter are still set up.
            this.orderList = bundle.getParcelableArrayList("bundleOrderList");
            showOrders(orderList);
        }
        initSelectedOrders();
        orderService = activity.getPresenter();
    }

    private void initSelectedOrders() {
        selectedOrders = new ArrayList<>();
    }

    /**
     * Appends the held-back otherOrders to the given list, changing it in place, and assigns them
     * all with one account and status. It needs an earlier delivery-user choice to have set
     * otherOrders.
     */
    public void submitOrders(List<Order> list, String account, int nextStatus) {
        list.addAll(otherOrders);
        orderService.assignOrders(list, account, nextStatus);
    }

    public void showOrders(List<Order> currentOrderList) {
        if (currentOrderList.size() > 0) {
            deliveryGrid.setVisibility(View.VISIBLE);
            departureButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            deliveryAdapter = new OrderDeliveryAdapter(context, currentOrderList);
            deliveryGrid.setAdapter(deliveryAdapter);
            // Sharing the array lets onClick read checks made in the grid directly.
            checkedStates = deliveryAdapter.selected;
        } else {
            deliveryGrid.setVisibility(View.GONE);
            departureButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void setOrderList(ArrayList<Order> currentOrderList) {
        this.orderList = currentOrderList;
    }

    /**
     * Removes every matching order from orderList, then rebuilds the adapter and checkedStates
     * from it.
     */
    public void removeOrders(List<Order> removeOrderList) {
        orderList.removeAll(removeOrderList);
        showOrders(orderList);
    }
}
