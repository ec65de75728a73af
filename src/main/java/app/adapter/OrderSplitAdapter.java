/*
 * Shows the orders a check is being split into, each as a card holding its own OrderItemAdapter.
 * Tapping rows in one card toggles their positions in selectedItems and records that card's index
 * in selectedPosition. The add buttons of the other cards then appear, and pressing one moves one
 * unit of each selected item from the selected order into that card's order. The selection is then
 * cleared and every card rebinds. selectedViews keeps the add buttons of bound cards so that a tap
 * can show or hide them without a full rebind. Each bind recomputes the card's subtotal and item
 * count.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pos.MoneyMath;
import app.pos.OrderItemUtils;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.OpOrderSplitActivity;
import com.dormevo.retail.pos.server.R;

import model.OrderTotalCalculator;

import java.util.ArrayList;
import java.util.List;

public class OrderSplitAdapter extends BaseRecyclerAdapter<OrderSplitAdapter.OrderSplitViewHolder>{

    /**
     * Add buttons collected by bindItem since the last clearSelectedViews. A card that rebinds
     * adds its button again, so the list may hold a button more than once; setting the same
     * visibility twice has no effect.
     */
    private final List<TextView> selectedViews;
    /**
     * Row positions within the item list of orders[selectedPosition]; each tap toggles a position,
     * so none appears twice.
     */
    private final List<Integer> selectedItems;
    private final List<Order> orders;
    /**
     * Index of the order whose rows are selected. It is reset to 0 when the selection clears, so
     * it means something only while selectedItems is non-empty.
     */
    private int selectedPosition;
    private final OpOrderSplitActivity activity;

    public OrderSplitAdapter(OpOrderSplitActivity activity, List<Order> orders) {
        super(activity);
        this.activity = activity;
        this.orders = orders;
        this.selectedViews = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    @Override
    protected void bindItem(OrderSplitViewHolder holder, int position) {
        Order order = orders.get(position);
        List<OrderItem> items = order.getOrderItems();
        // A new nested adapter is made on every bind and receives this card's position as its
        // index, so it can compare it with selectedPosition.
        OrderItemAdapter adapter = new OrderItemAdapter(activity,order,items, position, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.itemList.setHasFixedSize(true);
        holder.itemList.setLayoutManager(mLayoutManager);
        holder.itemList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, int viewPosition) {
                // Tapping an item in another order moves the selection there, and positions
                // already picked in the old order are dropped.
                if(selectedPosition != position){
                    selectedItems.clear();
                }
                selectedPosition = position;
                // indexOf boxes the int and searches by value, then remove(int) deletes by index.
                // For example, selected [0, 2] with a tap on row 2 gives index 1, which leaves
                // [0].
                int duplicatePosition = selectedItems.indexOf(viewPosition);
                if(duplicatePosition < 0){
                    selectedItems.add(viewPosition);
                }else{
                    selectedItems.remove(duplicatePosition);
                }
                // An empty selection goes through clearSelection, whose full rebind hides every
                // add button through the visibility rule in bindItem.
                if(selectedItems.isEmpty()){
                    clearSelection();
                } else{
                    // Shows the add button on every card except the one being tapped, which cannot
                    // be its own destination.
                    for(int i =0;i < selectedViews.size(); i++){
                        TextView selectedView = selectedViews.get(i);
                        if(selectedView != holder.addButton) {
                            selectedView.setVisibility(View.VISIBLE);
                        }else{
                            selectedView.setVisibility(View.GONE);
                        }
                    }
                    // Only this card's nested list is refreshed, to repaint the row highlights.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        holder.orderNumberText.setText(order.getInvoiceNum());
        // Registers this card's button so that later taps can toggle it directly.
        selectedViews.add(holder.addButton);
        // The button is hidden when nothing is selected, or when this card is the source of the
        // selection.
        if(selectedItems.isEmpty() || selectedPosition == position){
            holder.addButton.setVisibility(View.GONE);
        }else {
            holder.addButton.setVisibility(View.VISIBLE);
        }
        holder.addButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // get order
                Order targetOrder = orders.get(selectedPosition);
                // clone all
                List<OrderItem> clones = OrderItemUtils.cloneItems(targetOrder.getOrderItems());
                // Positions are looked up in the clone list, which does not change while the
                // source order's real list is being altered, so each selected position still
                // points at the item it meant.
                for(Integer itemPosition : selectedItems){
                    OrderItem targetItem = clones.get(itemPosition);
                    // The first argument is the source order, the one the items were selected in.
                    // The destination is this card's order, captured as order.
                    splitItem(targetOrder,targetItem);
                }
                // Resets the selection and rebinds every card, which also recomputes the totals of
                // both orders.
                clearSelection();
            }

            /**
             * split item
             */
            private void splitItem(Order source,OrderItem targetItem){
                // The destination list: items of the order whose add button was pressed.
                List<OrderItem> orderItems = order.getOrderItems();
                // A quantity of 1 or less moves whole: the clone is added here and the matching
                // item is removed from the source by id.
                if(targetItem.getQty() <= 1){
                    // one item
                    orderItems.add(targetItem);
                    OrderItemUtils.removeItemById(source.getOrderItems(),targetItem);
                }else{
                    // An explicit discount percentage wins. Otherwise a percentage is derived with
                    // MoneyMath.percentage from the discount amount and the gross: amount 8
                    // against price 10 × qty 4 = 40.
                    double discountPercent = 0;
                    if(targetItem.getDiscountPercentage() != 0){
                        discountPercent = targetItem.getDiscountPercentage();
                    }else if(targetItem.getDiscountAmt() != 0){
                        discountPercent = MoneyMath.percentage(targetItem.getDiscountAmt(),targetItem.getPrice() * targetItem.getQty());
                    }
                    // clone target item with qty 1
                    OrderItem item = targetItem.clone();
                    resetSplitItem(item, discountPercent);
                    // add to target order
                    orderItems.add(item);

                    // need reduce original item
                    OrderItem sourceItem = OrderItemUtils.findOrderItemById(source.getOrderItems(),targetItem);
                    reduceItem(sourceItem,discountPercent);
                }
                // Called after each move on the destination list, which may now hold more than one
                // entry taken from the same item.
                OrderItemUtils.mergeDuplicateItemsById(orderItems);
            }


            /**
             * reset split item qty and modifier qty
             */
            private void resetSplitItem(OrderItem targetItem, double discountPercent){
                // qty 1
                targetItem.setQty(1);
                //Discount
                if(discountPercent != 0){
                    // The discount of the single unit is taken as the percentage of one unit's
                    // price: price 10 with the derived percentage.
                    targetItem.setDiscountAmt(MoneyMath.multiplyPercent(targetItem.getPrice(), discountPercent));
                }
                // Modifiers
                for (int i = 0; i < targetItem.getOrderModifiers().size(); i++) {
                    OrderModifier orderModifier = targetItem.getOrderModifiers().get(i);
                    if (orderModifier.getQty() != 0) {
                        // Modifiers with quantity 0 stay at 0; every other modifier is set to 1,
                        // whatever its count was.
                        orderModifier.setQty(1);
                    }
                }
            }
            /**
             * reduce item qty and modifier qty
             */
            private void reduceItem(OrderItem targetItem, double discountPercent){
                // The source keeps one unit fewer, and its discount is recomputed as the
                // percentage of what remains: for price 10 and qty 4, the gross is now 10 × 3 =
                // 30.
                targetItem.setQty(targetItem.getQty() - 1);
                //Discount
                if (discountPercent != 0) {
                    targetItem.setDiscountAmt(MoneyMath.multiplyPercent(targetItem.getPrice() * targetItem.getQty(), discountPercent));
                }
                // Modifiers
                for (int i = 0; i < targetItem.getOrderModifiers().size(); i++) {
                    OrderModifier orderModifier = targetItem.getOrderModifiers().get(i);
                    if (orderModifier.getQty() != 0) {
                        // Each non-zero modifier quantity drops by one, in step with the item.
                        orderModifier.setQty(orderModifier.getQty() - 1);
                    }
                }

            }
        });
        // An order with a total quantity of 0 has its amount line hidden.
        double num = OrderItemUtils.sumQuantity(order.getOrderItems());
        if (num == 0) {
            holder.amountText.setVisibility(View.GONE);
        } else {
            holder.amountText.setVisibility(View.VISIBLE);
            // Totals are recalculated before display because items may have moved in or out since
            // the last bind; the text reads "subtotal/quantity".
            OrderTotalCalculator.calculateOrderTotals(order, order.getOrderItems());
            holder.amountText.setText(currencyFormatter.MoneyFormat(order.getSubTotal())
                    + "/" + NumberFormatter2.formatDecimal(num, 2));
        }
    }

    @Override
    protected OrderSplitViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_op_order_split, parent, false);
        return new OrderSplitViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public List<Integer> getSelectedItems(){
        return selectedItems;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void clearSelectedViews(){
        // The button registry is emptied before notifyDataSetChanged, because the rebind adds each
        // bound card's button again.
        selectedViews.clear();
        notifyDataSetChanged();
    }

    public void clearSelection(){
        // Position 0 doubles as "nothing selected", which is why readers also check selectedItems.
        this.selectedPosition = 0;
        this.selectedItems.clear();
        clearSelectedViews();
    }

    static class OrderSplitViewHolder extends RecyclerView.ViewHolder{
        final TextView addButton;
        final RecyclerView itemList;
        final TextView orderNumberText;
        final TextView amountText;

        OrderSplitViewHolder(View itemView) {
            super(itemView);
            addButton = (TextView)itemView.findViewById(R.id.tvAdd);
            itemList = (RecyclerView)itemView.findViewById(R.id.recyclerView);
            orderNumberText = (TextView)itemView.findViewById(R.id.tv_order_number);
            amountText = (TextView)itemView.findViewById(R.id.tvAmount);
        }
    }
}
