/*
 * Shows the unpaid orders passed in the fragment arguments as a grid, with a count and a total
 * amount. The number of grid columns comes from a column width dimension. A tap selects the order
 * only for its own waiter or for a user holding the pay permission for the order's type, and the
 * selection is handed to the host activity. The totals row is hidden at view creation unless the
 * user has the totals permission for at least one of four order types, and updateTotals shows it
 * when the activity's selected type has that permission.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.User;
import com.dormevo.restpos.OpOrderUnpaidActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.UnpaidOrderAdapter;
import model.PermissionHelper2;
import model.PosHelper;

import java.util.List;

public class UnpaidOrderListFragment extends BaseAppFragment {

  private TextView tvCount;
  private TextView tvAmount;
  private LinearLayout totalLayout;
  private UnpaidOrderAdapter adapter;
  private RecyclerView recyclerView;

  private OpOrderUnpaidActivity activity;
  private User user;

  /**
   * In two-pane mode the activity records the selection and the grid is redrawn before the
   * activity's selectOrder runs; in single-pane mode only selectOrder is called.
   */
  private void selectOrder(Order order) {
    if (activity.isTwoPane()) {
      activity.setSelectedOrder(order);
      adapter.notifyDataSetChanged();
    }
    activity.selectOrder(order);
  }

  /**
   * The count is the list size and the amount is the sum of order amounts, formatted as money. For
   * example, orders of 12.5 and 7.5 sum to 20.0 before formatting.
   */
  private void updateTotals(List<Order> unpaidOrderList) {
    tvCount.setText(unpaidOrderList.size() + "");
    double total = 0;
    for (Order order : unpaidOrderList) {
      total = total + (order.getAmount());
    }
    String totalStr = currencyFormatter.MoneyFormat(total);
    tvAmount.setText(totalStr);

    if (PermissionHelper2.hasItemPermission(activity.getSelectType(), 17)) {
      totalLayout.setVisibility(View.VISIBLE);
    }
  }

  private void setupOrderList(final List<Order> unpaidOrderList) {
    int columnWidth = (int) resources.getDimension(R.dimen.grid_column_width_unpaid_order);
    int columns = PosHelper.columnCount(activity, columnWidth);

    GridLayoutManager layoutManager = new GridLayoutManager(activity, columns);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);

    adapter = new UnpaidOrderAdapter(activity, unpaidOrderList);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Order order = unpaidOrderList.get(position);

        String orderWaiter = order.getWaiterName();
        String account = user.getAccount();
        // other waiters' orders need the pay permission of the order type
        if (orderWaiter.equals(account)
                || (order.getOrderType() == 0 && app.hasPermission(1001, 8))
                || ((order.getOrderType() == 2 || order.getOrderType() == 7)
                && app.hasPermission(1002, 2048))
                || (order.getOrderType() == 3 && app.hasPermission(1004, 32768))
                || (order.getOrderType() == 10 && app.hasPermission(1030, 2))) {
          selectOrder(order);
        } else {
          // The waiter's name replaces every "?" in the message.
          String msg = getString(R.string.msgNotOwnOrder).replace("?", orderWaiter);
          Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }

      }
    });
    recyclerView.setAdapter(adapter);

    updateTotals(unpaidOrderList);
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Orders arrive only through the "bundleOrder" parcelable list; without arguments the grid
    // gets no adapter.
    Bundle bundle = getArguments();
    if (bundle != null) {
      List<Order> unpaidOrderList = bundle.getParcelableArrayList("bundleOrder");
      setupOrderList(unpaidOrderList);
    }
  }

  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (OpOrderUnpaidActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onAttach runs before onCreate, so activity is already set here. The current user's account
    // is what the tap check compares each order's waiter against.
    user = activity.getCurrentUser();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_op_order_unpaid_list, container, false);

    tvCount = rootView.findViewById(R.id.tvCount);
    tvAmount = rootView.findViewById(R.id.tvAmount);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    totalLayout = rootView.findViewById(R.id.totalLayout);

    if (!(PermissionHelper2.hasItemPermission(0, 17)
            || PermissionHelper2.hasItemPermission(2, 17)
            || PermissionHelper2.hasItemPermission(7, 17)
            || PermissionHelper2.hasItemPermission(3, 17))) {
      totalLayout.setVisibility(View.GONE);
    }

    return rootView;
  }

}
