/*
 * Orders items by name with String.compareTo, which is case-sensitive and throws
 * NullPointerException on a null first name.
 */
package app.pos;

import com.dormevo.pos.bean.OrderItem;

import java.util.Comparator;

public class OrderItemComparator implements Comparator<OrderItem> {

    /*
    Sort order Item by name
     */
    @Override
    public int compare(OrderItem orderItem, OrderItem orderItem1) {
        return orderItem.getItemName().compareTo(orderItem1.getItemName());
    }
}
