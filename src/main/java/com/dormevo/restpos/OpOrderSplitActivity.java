/*
 * Keeps the order and its split bills in one list, shown as horizontal cards by OrderSplitAdapter,
 * which works on that same list to move items between bills. onCreate starts with the order plus
 * one empty bill, and the add button appends more. splitOrderItem divides one item across
 * consecutive bills. Saving collects the order and every bill that holds items, and passes them to
 * the presenter.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderSplitAdapter;
import app.pos.MoneyMath;
import app.pos.OrderItemUtils;
import app.presenter.OrderSplitPresenter;

import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Split bill, opened from the payment screen with the order under "bundleOrder". Each bill is a
 * card: items are moved between the cards (OrderSplitAdapter), or one item is shared out over
 * several bills (splitOrderItem). Saving hands the bills to OrderSplitPresenter, which returns the
 * bill picked for payment to the payment screen.
 */
public class OpOrderSplitActivity extends BaseActivity<OpOrderSplitActivity, OrderSplitPresenter> {

    /**
     * The order received from the intent. It stays at index 0 of orders and is always the first of
     * the saved bills.
     */
    private Order order;
    /** The order itself first, then the bills split off it. */
    private List<Order> orders;
    private OrderSplitAdapter adapter;
    private Button addButton;
    private Button saveButton;

    @Override
    protected OrderSplitPresenter createPresenter() {
        return new OrderSplitPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op_order_split);
        order = getIntent().getParcelableExtra("bundleOrder");
        // Without an order there is nothing to split, so the screen closes at once.
        if (order == null) {
            finish();
            return;
        }
        orders = new ArrayList<>();
        orders.add(order);
        orders.add(newBill());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new OrderSplitAdapter(this, orders);
        recyclerView.setAdapter(adapter);

        addButton = findViewById(R.id.btnAdd);
        saveButton = findViewById(R.id.btnSave);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * An empty bill for the same table, customer and order type, without the order's own
     * numbers, payments and fixed charges.
     */
    private Order newBill() {
        // A clone carries over table, customer and order type, and the resets below give each bill
        // no items, payments or charges of its own.
        Order bill = order.clone();
        bill.setId(0);
        bill.setInvoiceNum(null);
        bill.setOrderNum(null);
        bill.setOrderItems(new ArrayList<OrderItem>());
        bill.setOrderPayments(new ArrayList<OrderPayment>());
        bill.setGiftCardLogs(new ArrayList<GiftCardLog>());
        bill.setDiscountAmt(0);
        bill.setDeliveryFee(0);
        bill.setGratuityAmount(0);
        bill.setMinimumCharge(0);
        bill.setMinimumChargeSet(0);
        return bill;
    }

    /**
     * Shares one item out over num bills: the bill holding it keeps one share and the bills after
     * it take one share each, new bills being added when there are too few. Quantity, discount
     * and modifier quantities are divided; the holding bill keeps what rounding leaves over.
     */
    public void splitOrderItem(int num, Order order, OrderItem item) {
        // indexOf finds the bill by equals. A bill not in the list, or num below 2, leaves
        // everything unchanged.
        int index = orders.indexOf(order);
        if (num < 2 || index < 0) {
            return;
        }
        // Makes sure bills index+1 to index+num-1 exist. For example, an item on bill 1 with num 3
        // needs size 4, so with two cards two new bills are added.
        while (orders.size() < index + num) {
            orders.add(newBill());
        }
        // Each share is the result of divide2. If that gives 0.33 for a quantity of 1 over 3, two
        // bills get 0.33 and the holding bill keeps 1 - 0.66 = 0.34.
        double qty = MoneyMath.divide2(item.getQty(), num);
        double discount = MoneyMath.divide2(item.getDiscountAmt(), num);
        for (int i = 1; i < num; i++) {
            OrderItem part = item.clone();
            part.setQty(qty);
            part.setDiscountAmt(discount);
            // Each modifier quantity of the part becomes a share of that modifier's quantity at
            // this point.
            for (OrderModifier modifier : part.getOrderModifiers()) {
                modifier.setQty(MoneyMath.divide2(modifier.getQty(), num));
            }
            List<OrderItem> items = orders.get(index + i).getOrderItems();
            items.add(part);
            // Lines with the same id on the receiving bill are merged, so a bill that gets two
            // shares of one item keeps a single line.
            OrderItemUtils.mergeDuplicateItemsById(items);
        }
        // The holding bill keeps the remainder, so the shares add up to the original quantity and
        // discount.
        item.setQty(MoneyMath.subtract2(item.getQty(), qty * (num - 1)));
        item.setDiscountAmt(MoneyMath.subtract2(item.getDiscountAmt(), discount * (num - 1)));
        for (OrderModifier modifier : item.getOrderModifiers()) {
            double share = MoneyMath.divide2(modifier.getQty(), num);
            modifier.setQty(MoneyMath.subtract2(modifier.getQty(), share * (num - 1)));
        }
        // Clears the adapter's selection once the item is split.
        adapter.clearSelection();
    }

    /**
     * Saves the order and every bill that holds items; the order must keep at least one item and
     * one bill must have been given some.
     */
    private void saveBills() {
        // The order is always included, and later bills only when they hold items, so empty cards
        // are dropped.
        List<Order> bills = new ArrayList<>();
        bills.add(order);
        for (int i = 1; i < orders.size(); i++) {
            if (!orders.get(i).getOrderItems().isEmpty()) {
                bills.add(orders.get(i));
            }
        }
        // Fewer than two bills means no bill got an item. An emptied order is refused, since it
        // must keep at least one item.
        if (bills.size() < 2) {
            Toast.makeText(this, R.string.msgSelectItem, Toast.LENGTH_LONG).show();
        } else if (order.getOrderItems().isEmpty()) {
            Toast.makeText(this, R.string.msgSplitSelectAll, Toast.LENGTH_LONG).show();
        } else {
            presenter.splitOrders(bills);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A new bill is appended to the list the adapter shares, and the selected views are
        // cleared.
        if (view == addButton) {
            orders.add(newBill());
            adapter.clearSelectedViews();
        } else if (view == saveButton) {
            saveBills();
        }
    }
}
